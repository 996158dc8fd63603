/*
 * A chart marker for a highlighted entry that shows the entry's x value, its y value and the time
 * from its AlternateVoltageDetailModel.ReportGraphData payload, under fixed RPM and voltage
 * labels. Views are reached through findCachedViewById, which keeps the result of findViewById for
 * each id.
 */
package welratec.trakzee.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.models.AlternateVoltageDetailModel
import java.util.HashMap

@SuppressLint("ViewConstructor")
class XYMarkerView(
    context: Context,
    @LayoutRes layoutResource: Int,
    driverImage: Bitmap,
    driverImageWidth: Int,
    driverImageHeight: Int,
) : BaseMarkerView(context, layoutResource, driverImage) {

    /**
     * Created on first use; a missing view is stored as null and searched again next time.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    override fun getOffset(): MPPointF {
        // Centres the marker horizontally over the point and rests its bottom on it, so width 200
        // and height 80 give an offset of (-100, -80).
        val offset = MPPointF(-(width / 2).toFloat(), -height.toFloat())
        return offset
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        try {
            Log.d("XYMarkerView", "refreshContent: $e")
            ((findCachedViewById(R.id.tvLoad)) as CustomTextView).text =
                context.getString(R.string.rpm) + " :"
            ((findCachedViewById(R.id.tvTemperature)) as CustomTextView).text = context.getString(R.string.voltage)
            // The cast throws if the entry has no ReportGraphData. The catch below then prints the
            // stack trace and super.refreshContent is skipped, so the labels are updated while the
            // value texts keep the previous entry's values.
            val reportGraphData = e.data as AlternateVoltageDetailModel.ReportGraphData
            (findCachedViewById(R.id.tvContent) as TextView).text = "${e.x}"
            (findCachedViewById(R.id.tvValue) as TextView).text = "${e.y}"
            (findCachedViewById(R.id.tvTimeValue) as AppCompatTextView).text = reportGraphData.time
            super.refreshContent(e, highlight)
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
