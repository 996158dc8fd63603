/*
 * Sets up a fixed-style line chart in init, then draws a list of floats where point i sits at x =
 * i. That lets the index labels from setFormatterArray line up one-to-one with the values. Both
 * public show methods pass only the values and colour resources to the shared show step. An empty
 * list clears the chart and shows the caller's no-data text instead.
 */
package welratec.trakzee.widget.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import welratec.trakzee.models.AlternateVoltageDetailModel
import welratec.trakzee.models.EngineTemperatureDetailModel

/**
 * Line chart of the engine temperature and alternator voltage graphs: one value per x label
 * ([setFormatterArray]); [setTooltipValueArray] holds the text shown for each point when tapped.
 */
class EngineTemperatureLineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LineChart(context, attrs) {

    private var formatterArray = arrayOf<String>()
    /**
     * Only setTooltipValueArray replaces it, and it keeps the caller's list itself.
     */
    var tooltipValues = ArrayList<String>()
        private set

    init {
        description.isEnabled = false
        axisRight.isEnabled = false
        legend.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Whole-number steps keep each axis label on one index, so labels do not repeat or fall
        // between points.
        xAxis.granularity = 1f
    }

    fun setFormatterArray(labels: Array<String>) {
        formatterArray = labels
        // The formatter maps an x value to the label at that index, so the point at x = 2 is
        // labelled labels[2].
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)
    }

    fun setTooltipValueArray(values: ArrayList<String>) {
        tooltipValues = values
    }

    /** Colours of the axis labels and of the axis lines. */
    fun setAxisColors(textColor: Int, lineColor: Int) {
        xAxis.textColor = textColor
        axisLeft.textColor = textColor
        xAxis.axisLineColor = lineColor
        axisLeft.axisLineColor = lineColor
    }

    /**
     * lineColorRes and fillColorRes are colour resource ids; show resolves them through
     * ContextCompat.
     */
    fun showEngineTemperatureData(
        values: ArrayList<Float>, lineColorRes: Int, fillColorRes: Int, tvNoData: TextView?,
        list: ArrayList<EngineTemperatureDetailModel.ReportGraphData>
    ) = show(values, lineColorRes, fillColorRes, tvNoData)

    fun showAlternateVoltageData(
        values: ArrayList<Float>, lineColorRes: Int, fillColorRes: Int, tvNoData: TextView?,
        list: ArrayList<AlternateVoltageDetailModel.ReportGraphData>
    ) = show(values, lineColorRes, fillColorRes, tvNoData)

    private fun show(values: ArrayList<Float>, lineColorRes: Int, fillColorRes: Int, tvNoData: TextView?) {
        tvNoData?.visibility = if (values.isEmpty()) View.VISIBLE else View.GONE
        if (values.isEmpty()) {
            // Clearing removes the previous graph, so stale data is not left under the no-data
            // text.
            clear()
            return
        }
        // Example: values [70.5, 72.0] become entries (0, 70.5) and (1, 72.0).
        val set = LineDataSet(values.mapIndexed { i, v -> Entry(i.toFloat(), v) }, "").apply {
            color = ContextCompat.getColor(context, lineColorRes)
            fillColor = ContextCompat.getColor(context, fillColorRes)
            setDrawFilled(true)
            setDrawCircles(false)
            setDrawValues(false)
        }
        // Setting data alone does not redraw; invalidate triggers the new draw.
        data = LineData(set)
        invalidate()
    }
}
