package com.welratec.report.overview.model

/**
 * One cell of a report row: the text shown, an optional link (for example a map link for a
 * location) and the key of the column it belongs to.
 */
class TableCell @JvmOverloads constructor(text: String?, val link: String? = null, val key: String? = null) {
    /**
     * A null text becomes an empty string, so text is never null.
     */
    val text: String = text ?: ""

    /** A merged cell in column 0 turns its row into one banner that shows [mergedText]. */
    var isMerged: Boolean = false
    var mergedText: String? = null

    /** The form Java callers use for the defaults; the left-out arguments are passed as null. */
    constructor(text: String?, link: String?, key: String?, mask: Int, marker: Any?) : this(text, link, key)
}
