package com.common.ui.tab

import lib.common.text.format.StringFormatter

/**
 * The text follows whatever labels were last given to StringFormatter.setLabels.
 */
object TabTextHelper {
    /** A tab's title, with the user's renamed labels. */
    @JvmStatic
    fun createTabText(title: String): CharSequence = StringFormatter.format(title)
}
