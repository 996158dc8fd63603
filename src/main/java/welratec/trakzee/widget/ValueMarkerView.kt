/*
 * Fills a chart marker's two text views when a point is selected, then hands drawing over to
 * BaseMarkerView. Two flags set in the constructor decide how each text is found: by the entry's
 * data as a rounded Float, by its data as an Int, or by its x position. Either text is left alone
 * when its array is empty.
 */
package welratec.trakzee.widget

import android.content.Context
import android.graphics.Bitmap
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.prosoftek.prosoftektrackingpro.R
import kotlin.math.roundToInt

class ValueMarkerView(
    context: Context, layoutResource: Int, private val value: Array<String>, private val tooltipValueArray: ArrayList<String>,
    bitmap: Bitmap, private val useIntIndex: Boolean, private val useFloatIndex: Boolean = false) : BaseMarkerView(context, layoutResource, bitmap) {

    override fun getOffset(): MPPointF {
        // Centres the marker over the point horizontally and places it fully above the point.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
       if(value.isNotEmpty()) {
           // With useFloatIndex, the entry's data must be a Float; it is rounded to give the
           // index, so 2.6 picks value[3].
           if(useFloatIndex) findViewById<TextView>(R.id.tvContent).text =
               value[(e.data as Float).roundToInt()]
            else findViewById<TextView>(R.id.tvContent).text = if (useIntIndex) value[e.data as Int] else value[e.x.toInt()]
        }

        if(tooltipValueArray.size > 0) {
            if (useFloatIndex)
                findViewById<TextView>(R.id.tvValue).text =
                    tooltipValueArray[(e.data as Float).roundToInt()]
            else findViewById<TextView>(R.id.tvValue).text =
                if (useIntIndex) e.y.toString() else tooltipValueArray[e.x.toInt()]
        }

        // The superclass is called last, after both texts are set.
        super.refreshContent(e, highlight)
    }
}
