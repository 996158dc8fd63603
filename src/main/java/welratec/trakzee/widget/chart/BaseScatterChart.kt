package welratec.trakzee.widget.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.charts.ScatterChart.ScatterShape
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import welratec.trakzee.models.AlternateVoltageDetailModel
import welratec.trakzee.models.EngineTemperatureDetailModel
import welratec.trakzee.models.FuelFillDrainWithGraphItem

/**
 * Scatter chart of the report graphs: engine temperature against engine load, alternator voltage
 * against RPM, and fuel fill/drain litres by day. An empty list shows the no-data text instead.
 */
class BaseScatterChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScatterChart(context, attrs) {

    init {
        description.isEnabled = false
        axisRight.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
    }

    /** Colours of the axis labels and of the axis lines. */
    fun setAxisColors(textColor: Int, lineColor: Int) {
        xAxis.textColor = textColor
        axisLeft.textColor = textColor
        xAxis.axisLineColor = lineColor
        axisLeft.axisLineColor = lineColor
    }

    /** Temperature (y, between min and max) against engine load (x). */
    fun showEngineTemperatureData(
        max: Int, min: Int, tvNoData: TextView?, list: ArrayList<EngineTemperatureDetailModel.ReportGraphData>
    ) = show(max, min, tvNoData, list.map { Entry(it.load, it.temperature) }, Color.RED)

    /** Voltage (y, between min and max) against RPM (x). */
    fun showAlternateVoltageData(
        max: Int, min: Int, tvNoData: TextView?, list: ArrayList<AlternateVoltageDetailModel.ReportGraphData>
    ) = show(max, min, tvNoData, list.map { Entry(it.rpm.toFloat(), it.voltage.toFloat()) }, Color.BLUE)

    /**
     * Fuel litres per event, one set per event type, on an x axis from [minX] to [maxX] (the day of
     * the month of the event's date, "dd-..."; the position in the list when the date has no day).
     */
    fun setChartData(
        maxX: Int, minX: Int, tvLabel: TextView?, list: ArrayList<FuelFillDrainWithGraphItem.FuelDetailGraphData>
    ) {
        xAxis.axisMaximum = maxX.toFloat()
        xAxis.axisMinimum = minX.toFloat()
        // One data set per event type, in the order each type first appears in the list.
        val sets = list.withIndex().groupBy({ it.value.eventType }) { (i, item) ->
            val day = item.rdate?.takeWhile { it.isDigit() }?.toIntOrNull() ?: (i + minX)
            Entry(day.toFloat(), item.fuelLtr)
        }.map { (type, entries) ->
            ScatterDataSet(entries.sortedBy { it.x }, type).apply {
                // Any type containing "drain", in any case, is red; all other types are green.
                color = if (type.contains("drain", true)) Color.RED else Color.GREEN
                setScatterShape(ScatterShape.CIRCLE)
            }
        }
        tvLabel?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // A null data set makes the chart show its no-data text.
        data = if (sets.isEmpty()) null else ScatterData(sets)
        invalidate()
    }

    private fun show(max: Int, min: Int, tvNoData: TextView?, entries: List<Entry>, dotColor: Int) {
        tvNoData?.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
        if (entries.isEmpty()) {
            // An empty list leaves the y-axis limits from the last shown data untouched.
            clear()
            return
        }
        // The y axis is fixed to min..max rather than fitted to the points.
        axisLeft.axisMaximum = max.toFloat()
        axisLeft.axisMinimum = min.toFloat()
        val set = ScatterDataSet(entries.sortedBy { it.x }, "").apply {
            color = dotColor
            setScatterShape(ScatterShape.CIRCLE)
            setDrawValues(false)
        }
        // The single set has an empty label, so the legend is off.
        legend.isEnabled = false
        data = ScatterData(set)
        invalidate()
    }
}
