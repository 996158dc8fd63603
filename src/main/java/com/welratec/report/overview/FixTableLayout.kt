/*
 * Builds the whole table tree in code when the view is constructed. Header, body and footer rows
 * sit in a vertical LinearLayout, and a SwipeRefreshLayout wraps it. Each part gets a fixed
 * resource id, because later lookups depend on those ids. Both flags are read once from the raw
 * attribute set. Only the checkbox flag changes anything here; the bottom-view flag is just
 * reported through its getter. Colours are mutable properties for callers to read or replace. The
 * corner colour is fixed and exposed only through cornerColor.
 */
package com.welratec.report.overview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.widget.ObservableScrollView

/**
 * A table whose title row and first column stay in place while the body scrolls. The rows come
 * from a [com.welratec.report.overview.table.TableAdapter], which finds the parts built here by
 * their ids: the title row (titleView), the fixed first column (leftViews), the body
 * (recyclerView inside hs_main), the footer row (bottomView) and the optional checkbox column.
 * The layout attributes app:hasCheckbox and app:hasBottomView switch those two parts on.
 */
class FixTableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * The res-auto namespace reads app:hasCheckbox straight from the AttributeSet without a
     * styleable. A missing attribute, or null attrs when the view is built in code, gives false.
     */
    private val hasCheckbox: Boolean =
        attrs?.getAttributeBooleanValue(RES_AUTO, "hasCheckbox", false) ?: false
    private val hasBottomView: Boolean =
        attrs?.getAttributeBooleanValue(RES_AUTO, "hasBottomView", false) ?: false

    /**
     * Converted from dp when the view is constructed. On a density of 2.0, 48 dp becomes 96 px and
     * 44 dp becomes 88 px.
     */
    val headerCellHeight: Float = dp(48f)
    val cellHeight: Float = dp(44f)

    /**
     * Each instance parses its colours once. A new value affects only code that reads the property
     * afterwards.
     */
    var dividerColor: Int = Color.parseColor("#DDDDDD")
    var dividerColorHeader: Int = Color.parseColor("#C8C8C8")
    var horizontalHeaderBackgroundColor: Int = Color.parseColor("#EEF1F5")
    var horizontalHeaderTextColor: Int = Color.parseColor("#212121")
    var verticalHeaderBackgroundColor: Int = Color.WHITE
    var verticalHeaderTextColor: Int = Color.parseColor("#212121")
    var cellBackgroundColor: Int = Color.WHITE
    var cellTextColor: Int = Color.parseColor("#424242")
    var bottomHeaderBackgroundColor: Int = Color.parseColor("#EEF1F5")
    var bottomHeaderTextColor: Int = Color.parseColor("#212121")
    var customCellBackgroundColor: Int = Color.parseColor("#E3E8F0")
    var customCellTextColor: Int = Color.parseColor("#212121")
    /**
     * Unlike the colours above it, the corner colour is private and fixed, and callers can only
     * read it.
     */
    private val corner: Int = Color.parseColor("#B0B8C4")

    init {
        // Truncated to whole pixels. At density 1.5, 60 dp becomes 90 px.
        val checkboxWidth = dp(60f).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL

        val header = row(context)
        // Header order is checkbox slot, top-left frame, then the title scroller. Width 0 with
        // weight 1 gives the scroller all the width the first two leave.
        header.addView(frame(context, R.id.viewTopCheckbox), LinearLayout.LayoutParams(checkboxWidth, WRAP))
        header.addView(frame(context, R.id.left_top_view), LinearLayout.LayoutParams(WRAP, WRAP))
        header.addView(scroller(context, R.id.titleView), LinearLayout.LayoutParams(0, WRAP, 1f))
        root.addView(header, LinearLayout.LayoutParams(MATCH, WRAP))

        val body = row(context)
        // Uses the same checkboxWidth as viewTopCheckbox, so the header cell and the checkbox
        // column line up.
        body.addView(list(context, R.id.rvCheckbox), LinearLayout.LayoutParams(checkboxWidth, MATCH))
        // The left column sits outside any horizontal scroller, so it stays in place while the
        // body scrolls sideways.
        body.addView(list(context, R.id.leftViews), LinearLayout.LayoutParams(WRAP, MATCH))
        // Only the body list sits inside hs_main. The title row has its own ObservableScrollView,
        // and nothing in this class links the two scroll positions.
        val main = ObservableScrollView(context)
        main.id = R.id.hs_main
        // Wrap-content width lets the list grow as wide as its rows, and that extra width is what
        // the horizontal scroller scrolls.
        main.addView(list(context, R.id.recyclerView), ViewGroup.LayoutParams(WRAP, MATCH))
        body.addView(main, LinearLayout.LayoutParams(0, MATCH, 1f))
        // A zero-size Group whose only job here is to make R.id.groupCheckbox resolvable through
        // findViewById.
        val group = Group(context)
        group.id = R.id.groupCheckbox
        body.addView(group, LinearLayout.LayoutParams(0, 0))
        // Height 0 with weight 1 gives the body all the height left after the header and footer
        // wrap their content.
        root.addView(body, LinearLayout.LayoutParams(MATCH, 0, 1f))

        // The footer has no checkbox slot, unlike the header and body.
        val footer = row(context)
        footer.addView(frame(context, R.id.left_bottom_view), LinearLayout.LayoutParams(WRAP, WRAP))
        footer.addView(scroller(context, R.id.bottomView), LinearLayout.LayoutParams(0, WRAP, 1f))
        root.addView(footer, LinearLayout.LayoutParams(MATCH, WRAP))

        // SwipeRefreshLayout takes one content child, so the whole vertical root goes in as that
        // child.
        val swipeRefresh = SwipeRefreshLayout(context)
        swipeRefresh.id = R.id.swipe_refresh
        swipeRefresh.addView(root, ViewGroup.LayoutParams(MATCH, MATCH))
        addView(swipeRefresh, LayoutParams(MATCH, MATCH))

        // The group is outside a ConstraintLayout, so the checkbox column follows the flag here.
        findViewById<View>(R.id.rvCheckbox).visibility = if (hasCheckbox) View.VISIBLE else View.GONE
        // The lookups come after swipeRefresh is added to this layout. findViewById only searches
        // children already attached.
        findViewById<View>(R.id.viewTopCheckbox).visibility = if (hasCheckbox) View.VISIBLE else View.GONE
    }

    /**
     * Reflects the layout attribute only, and it cannot change after construction.
     */
    fun hasCheckbox(): Boolean = hasCheckbox

    fun hasBottomView(): Boolean = hasBottomView

    fun cornerColor(): Int = corner

    /**
     * TypedValue.applyDimension multiplies by display density. At density 3, 48f gives 144f.
     */
    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun row(context: Context): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        return row
    }

    /**
     * An empty container whose id lets content be placed into it later.
     */
    private fun frame(context: Context, viewId: Int): FrameLayout {
        val frame = FrameLayout(context)
        frame.id = viewId
        return frame
    }

    /**
     * A HorizontalScrollView holds one child, so the cells go into a horizontal LinearLayout added
     * as that single child.
     */
    private fun scroller(context: Context, viewId: Int): ObservableScrollView {
        val scroller = ObservableScrollView(context)
        scroller.id = viewId
        val cells = LinearLayout(context)
        cells.orientation = LinearLayout.HORIZONTAL
        scroller.addView(cells, ViewGroup.LayoutParams(WRAP, WRAP))
        return scroller
    }

    private fun list(context: Context, viewId: Int): RecyclerView {
        val list = RecyclerView(context)
        list.id = viewId
        // Turns off over-scroll effects on every list of the table.
        list.overScrollMode = View.OVER_SCROLL_NEVER
        return list
    }

    private companion object {
        /**
         * The namespace used by app: attributes, and the one the boolean lookups above need.
         */
        const val RES_AUTO = "http://schemas.android.com/apk/res-auto"
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
