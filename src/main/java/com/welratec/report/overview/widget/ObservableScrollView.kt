/*
 * Passes each horizontal scroll change to one registered listener, after the platform has applied
 * the new position.
 */
package com.welratec.report.overview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import com.welratec.report.overview.interfaces.ScrollListener

/** A horizontal scroller that reports every scroll change, so that several can move together. */
class ObservableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /**
     * Holds one listener. A later setScrollChangeListener call replaces the earlier one.
     */
    private var scrollListener: ScrollListener? = null

    init {
        // The scroll bar is hidden, so the view scrolls without showing a bar.
        isHorizontalScrollBarEnabled = false
    }

    fun setScrollChangeListener(listener: ScrollListener) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // super runs first, so the listener sees the position already applied. The scroller passes
        // itself as source.
        scrollListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
