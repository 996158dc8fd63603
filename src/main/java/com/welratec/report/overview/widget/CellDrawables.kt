package com.welratec.report.overview.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * Cell backgrounds of the report table: the fill colour with a one-pixel divider line on the end
 * and bottom edges. Header cells take their bottom line in the corner colour.
 */
object CellDrawables {

    private fun cell(divider: Int, background: Int, bottomLine: Int = divider): Drawable {
        val layers = LayerDrawable(arrayOf(ColorDrawable(bottomLine), ColorDrawable(divider), ColorDrawable(background)))
        // The divider layer stops 1px above the bottom, so the last pixel row shows layer 0, the
        // bottom line colour.
        layers.setLayerInset(1, 0, 0, 0, 1)
        // The fill stops 1px short of the right and bottom edges. That leaves a 1px divider on the
        // right and the bottom line underneath.
        layers.setLayerInset(2, 0, 0, 1, 1)
        return layers
    }

    /**
     * Header and title cells are built alike. Only their bottom line takes the corner colour.
     */
    fun headerBackground(divider: Int, background: Int, corner: Int): Drawable = cell(divider, background, corner)

    fun titleBackground(divider: Int, background: Int, corner: Int): Drawable = cell(divider, background, corner)

    fun verticalHeaderBackground(divider: Int, background: Int): Drawable = cell(divider, background)

    fun bottomHeaderBackground(divider: Int, background: Int): Drawable = cell(divider, background)

    fun bottomCellBackground(divider: Int, background: Int): Drawable = cell(divider, background)

    fun cellBackground(divider: Int, background: Int): Drawable = cell(divider, background)
}
