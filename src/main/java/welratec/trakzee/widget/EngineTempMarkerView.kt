/*
 * Draws a chart marker that, when a point is highlighted, writes the entry's x with a " (%)"
 * suffix, its y, and the time from the entry's attached report data into three text views. Views
 * are found by id once and then served from a cache. The marker is positioned centered
 * horizontally above the highlighted point.
 */
package welratec.trakzee.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import welratec.trakzee.models.EngineTemperatureDetailModel

@SuppressLint("ViewConstructor")
class EngineTempMarkerView(
    context: Context,
    layoutResource: Int,
    bitmap: Bitmap, extraInt1: Int, extraInt2: Int
) : BaseMarkerView(context, layoutResource, bitmap) {
    /**
     * Created on first lookup; it maps view ids to views so that repeated redraws skip
     * findViewById.
     */
    private var viewCache: HashMap<Int?, View>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int?, View>()
        }

        var view = viewCache!!.get(id)

        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }

        return view
    }

    public override fun getOffset(): MPPointF {
        // Shifts left by half the width and up by the full height; a 200x80 marker gets offset
        // (-100, -80), so its bottom-center sits on the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    public override fun refreshContent(e: Entry, highlight: Highlight) {
        // Any failure is printed and the remaining steps are skipped, for example a
        // ClassCastException when the entry's data is not ReportGraphData.
        try {
            Log.d("XYMarkerView", "refreshContent: $e")
            val data = e.data as EngineTemperatureDetailModel.ReportGraphData
            (findCachedView(ViewIds.tvContent) as TextView).text = e.x.toString() + " (%)"
            (findCachedView(ViewIds.tvValue) as TextView).text = e.y.toString()
            (findCachedView(ViewIds.tvTimeValue) as AppCompatTextView).text = data.time
            super.refreshContent(e, highlight)
            invalidate()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
