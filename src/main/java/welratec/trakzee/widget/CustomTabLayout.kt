/*
 * A TabLayout that listens to its own tab selections and, once tied to a ViewPager, spaces its
 * tabs with margins scaled by screen density. It assumes child 0 is the strip holding one view per
 * tab, and both setTabMargins and setSelectTextFont walk that strip. Each selection resets the
 * text views in every tab, and setupWithViewPager works out the margin and defers the margin pass
 * with post.
 */
package welratec.trakzee.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class CustomTabLayout(context: Context, attrs: AttributeSet) :
    TabLayout(context, attrs), TabLayout.OnTabSelectedListener {
    /**
     * Copy of the constructor context; setupWithViewPager reads display density through it, and
     * the !! there throws if it is null.
     */
    private var context: Context? = null
    private fun init() {
        super.addOnTabSelectedListener(this)
    }

    init {
        this.context = context
        init()
    }

    /**
     * Left and right margins are always set; start and end margins are also set from API 17 up.
     */
    private fun setMarginsCompat(p: MarginLayoutParams, start: Int, end: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            p.marginStart = start
            p.marginEnd = end
        }
        p.leftMargin = start
        p.rightMargin = end
    }

    private fun setTabMargins(outerMargin: Int, innerMargin: Int) {
        // These are raw pixels, not dp: fixed mode gets 0 horizontal padding and other modes get
        // 10.
        val padding = if (tabMode == MODE_FIXED) 0 else 10
        val tab = getChildAt(0)
        if (tab !is ViewGroup) return
        val viewGroup = tab
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val tabView = viewGroup.getChildAt(i)
            tabView.minimumWidth = 0
            // set the horizontal padding of the tab view
            tabView.setPadding(padding, tabView.paddingTop, padding, tabView.paddingBottom)
            if (tabView.layoutParams !is MarginLayoutParams) {
                continue
            }
            val layoutParams = tabView.layoutParams as MarginLayoutParams
            // A strip with a single tab takes this branch, so that tab's end margin is the inner
            // margin, not the outer one.
            if (i == 0) { // margin the first tab from start, depending on the margin param
                setMarginsCompat(layoutParams, outerMargin, innerMargin)
            } else if (i == childCount - 1) { // margin the last tab from end
                setMarginsCompat(layoutParams, innerMargin, outerMargin)
            } else {
                // set margin to each tab
                setMarginsCompat(layoutParams, innerMargin, innerMargin)
            }
        }
        requestLayout()
    }

    private fun setSelectTextFont(position: Int) {
        // The casts throw if the strip or any tab is not a ViewGroup; every TextView in every tab
        // gets a normal typeface and zero padding.
        val vg = getChildAt(0) as ViewGroup
        var j = 0
        val vgTab = vg.childCount
        while (j < vgTab) {
            val vgTabCount = vg.getChildAt(j) as ViewGroup
            var i = 0
            val tabChildCount = vgTabCount.childCount
            while (i < tabChildCount) {
                val tabViewChild = vgTabCount.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.setTypeface(null, Typeface.NORMAL)
                    tabViewChild.setPadding(0, 0, 0, 0)
                }
                i++
            }
            j++
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabSelected(tab: TabLayout.Tab) {
        val position: Int = tab.position
        setSelectTextFont(position)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        // The margin is in dp: 13 by default and 10 when there are exactly six tabs, so at density
        // 3.0 this gives 39 px or 30 px.
        var n = 13
        if (this.tabCount == 6) {
            n = 10
        }
        val margin: Int =
            (n * this.context?.resources?.displayMetrics?.density!!).toInt()
        this.post { setTabMargins(margin, margin) }
    }
}
