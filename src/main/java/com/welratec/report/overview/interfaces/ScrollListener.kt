/*
 * Callback that gets a scroll change together with the view that scrolled, so one listener can
 * tell several scrollers apart.
 */
package com.welratec.report.overview.interfaces

import android.view.View

interface ScrollListener {
    fun onScrollChanged(source: View, l: Int, t: Int, oldl: Int, oldt: Int)
}
