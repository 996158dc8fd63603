package com.welratec.report.overview.model

import android.view.Gravity
import com.welratec.report.overview.ColumnType

/**
 * One column of a report table: its caption, width in dp, cell gravity, the key that matches the
 * row cells' keys, and how it sorts. A width or gravity of 0 means the default.
 */
class TitleItem(
    title: String?,
    width: Int = 0,
    val isSortable: Boolean = false,
    gravity: Int = 0,
    key: String? = null,
    val columnType: ColumnType? = null,
    val isSorted: Boolean = false
) {
    /**
     * A null caption or key becomes an empty string.
     */
    val title: String = title ?: ""
    val key: String = key ?: ""
    /**
     * Widths of 0 or below fall back to 120dp. For example, TitleItem("Speed", 80) is 80dp wide,
     * and TitleItem("Speed") is 120dp.
     */
    val width: Float = if (width > 0) width.toFloat() else DEFAULT_WIDTH
    /**
     * 0 means no gravity was given, so the cells centre.
     */
    val gravity: Int = if (gravity != 0) gravity else Gravity.CENTER

    /**
     * The form Java callers use for the defaults: each bit set in [mask] stands for an argument
     * left out, and those arguments are passed as 0, false or null, which are the defaults. Some
     * callers pass a left-out column type as a null String, so it is taken as Any.
     */
    constructor(
        title: String?, width: Int, isSortable: Boolean, gravity: Int, key: String?,
        columnType: Any?, isSorted: Boolean, mask: Int, marker: Any?
    ) : this(title, width, isSortable, gravity, key, columnType as ColumnType?, isSorted)

    companion object {
        // This is in dp, like width.
        const val DEFAULT_WIDTH = 120f
    }
}
