/*
 * Decorates a RecyclerView with section headers supplied by a callback. getItemOffsets reserves
 * `headerTopOffset` pixels above each row the callback marks as a section start. onDrawOver then
 * draws one shared header view above each visible row whose header text differs from the previous
 * row's, or which starts a section. The header is inflated and measured once on the first draw and
 * reused by changing its text before each draw. With no callback, no space is reserved and nothing
 * is drawn.
 */
package welratec.trakzee.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import kotlin.math.max

class StickyHeaderDecoration(private val headerTopOffset: Int, private val reverseLayout: Boolean) :
    RecyclerView.ItemDecoration() {
    interface StickyHeaderCallback {
        fun isHeaderPosition(position: Int): Boolean
        fun getHeaderText(position: Int): CharSequence
    }

    private var callback: StickyHeaderCallback? = null
    /**
     * Measured against the parent's size at first draw only; a later change in the parent's width
     * does not remeasure it.
     */
    private lateinit var headerView: View
    private lateinit var headerTextView: TextView

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Without a callback no row is treated as a section start.
        if (callback?.isHeaderPosition(position) == true) {
            outRect.top = headerTopOffset
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val callback = callback ?: return
        if (!::headerView.isInitialized) {
            headerView = inflateHeader(parent)
            headerTextView = headerView.findViewById(R.id.tv_header)
            measureHeader(headerView, parent)
        }
        val childCount = parent.childCount
        // Starts empty, so the first visible row gets a header unless its text is also empty.
        // Example: texts A, A, B give headers above rows 0 and 2.
        var lastHeaderText: CharSequence = ""
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            // This can be RecyclerView.NO_POSITION for views that are being removed, and that
            // value is passed to the callback unchanged.
            val position = parent.getChildAdapterPosition(view)
            val headerText = callback!!.getHeaderText(position)
            // The text is set before the draw decision because the single header view is shared by
            // every row.
            headerTextView.text = headerText

            // Draw a header when the header text changes or the item starts a section
            if (lastHeaderText != headerText || callback!!.isHeaderPosition(position)) {
                drawHeader(c, view, headerView)
                lastHeaderText = headerText
            }
        }
    }

    private fun inflateHeader(parent: RecyclerView): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.lay_sticky_header, parent, false)
    }

    /**
     * Width is the parent's exact width minus horizontal padding, and height is left unbounded so
     * the header takes its own wrap height. Laying it out at 0,0 lets it draw without being
     * attached.
     */
    private fun measureHeader(view: View, parent: ViewGroup) {
        val parentWidthSpec =
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val parentHeightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val usedWidth = parent.paddingLeft + parent.paddingRight
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            parentWidthSpec,
            usedWidth,
            view.layoutParams.width
        )
        val usedHeight = parent.paddingTop + parent.paddingBottom
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            parentHeightSpec,
            usedHeight,
            view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun drawHeader(c: Canvas, child: View, headerView: View) {
        // Saving and restoring keeps the translation from shifting later drawing on the canvas.
        c.save()
        // In reverse layout the top is clamped at 0. Otherwise it may go negative: a child at top
        // 30 under a 50px header gives 0 in reverse and -20 otherwise, partly off screen.
        val top = if (reverseLayout) {
            val topWithMargin = max(0, child.top - headerView.height)
            topWithMargin.toFloat()
        } else {
            val topWithMargin = child.top.toFloat() - headerView.height
            topWithMargin
        }
        c.translate(0f, top)
        headerView.draw(c)
        c.restore()
    }
}
