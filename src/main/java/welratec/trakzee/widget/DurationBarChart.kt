/*
 * Draws a bar chart of time spent in each state, with one bar per state. The constructor calls
 * initChart to set up the renderer, axes, legend and fonts once. After that, updateChartData
 * rebuilds the bars each time it is called. Durations come in as "hours:minutes" strings and are
 * turned into minutes for the bar heights. A map from each minute value back to its string lets
 * the label above each bar show the original duration text.
 */
package welratec.trakzee.widget

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.model.GradientColor
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.Widgets

/**
 * The chart view is owned by the caller, and this class only sets its renderer, axes and data.
 */
class DurationBarChart(private val context: Context, private val view: BarChart) {

    init {
        // The chart is set up here, so every instance is configured before updateChartData can
        // run.
        initChart()
    }

    /**
     * Builds one gradient for each entry, in the order of the list. Only the keys "idle", "stop",
     * "inactive" and "running" add a gradient, and any other key adds nothing.
     */
    private fun toGradientColors(list: ArrayList<Widgets>): List<GradientColor> {
        val colors = mutableListOf<GradientColor>()

        list.forEach {
            when (it.keyItem) {

                "idle" -> colors.add(
                    GradientColor(
                        Color.parseColor("#D38C00"),
                        Color.parseColor("#FFBA33")
                    )
                )

                "stop" -> colors.add(
                    GradientColor(
                        Color.parseColor("#970000"),
                        Color.parseColor("#FB0202")
                    )
                )
                "inactive" -> colors.add(
                    GradientColor(
                        Color.parseColor("#2400B2"),
                        Color.parseColor("#373FFE")
                    )
                )
                "running" -> colors.add(
                    GradientColor(
                        Color.parseColor("#3B6E02"),
                        Color.parseColor("#72D900")
                    )
                )

            }
        }
        return colors
    }

    // Converts an "hours:minutes" duration into total minutes
    private fun parseDurationMinutes(duration: String): Int {
        // Stays 0 when parsing fails.
        var min = 0
        try {
            // Destructuring uses only the first two parts, so "1:02:03" gives 62. A string without
            // a colon throws, is caught, and gives 0.
            val (hour, mins) = duration.split(":")
            // Example: "2:30" gives 2*60+30 = 150.
            min = (hour.toInt() * 60) + mins.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return min
    }

    private fun initChart() {
        // Sets the rounded-bar renderer before anything is drawn, replacing the chart's default
        // renderer.
        val renderer = RoundedBarRenderer(view, view.animator, view.viewPortHandler,14)

        view.renderer = renderer

        val xAxis = view.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setAvoidFirstLastClipping(false)
        xAxis.yOffset = 5f
        // A granularity of 1 matches the whole-number x positions that updateChartData gives each
        // bar, so every label lines up with one bar.
        xAxis.granularity = 1f
        xAxis.setLabelCount(4, false)

        val leftAxis: YAxis = view.axisLeft
        // The value axis starts at 0 so bar heights are in proportion to minutes, even though the
        // axis itself is hidden.
        leftAxis.axisMinimum = 0f
        leftAxis.isEnabled = false
        val description = view.description
        description.isEnabled = false

        val legend = view.legend
        legend.isEnabled = false
        view.viewPortHandler.setMaximumScaleX(10f)

        xAxis.axisLineColor = ResourcesCompat.getColor(context.resources, R.color.colorTooltipTodayActivityAxisColor, null)
        xAxis.axisLineWidth = 1.5f
        xAxis.textColor = ResourcesCompat.getColor(context.resources, R.color.colorTooltipTodayActivityTextColor, null)
        xAxis.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
        xAxis.textSize = 11f

        view.invalidate()
    }

    /**
     * Rebuilds the chart from the list, and reorders that list in place. If anything throws, the
     * stack trace is printed and the chart stays as it was left after clear().
     */
    fun updateChartData(alDurationData: ArrayList<Widgets>) {
        try {
            view.setNoDataText("")
            view.setExtraOffsets(0f, 0f, 0f, 4f)
            view.clear()
            val xValues = ArrayList<String>()
            val values = ArrayList<BarEntry>()
            val hashValues = hashMapOf<Float, String>()

            // The sorts are stable and put false before true, so each pass moves one key to the
            // end. After all four passes the order is: other keys, running, stop, idle, inactive.
            if (alDurationData.size > 1) alDurationData.sortBy {
                (it.keyItem == "running")
            }

            if (alDurationData.size > 1) alDurationData.sortBy {
                (it.keyItem == "stop")
            }

            if (alDurationData.size > 1) alDurationData.sortBy {
                (it.keyItem == "idle")
            }

            if (alDurationData.size > 1) alDurationData.sortBy {
                (it.keyItem == "inactive")
            }

            alDurationData.forEachIndexed { index, data ->
                xValues.add(AppHelper.utils.getLocalizedLabel("2032", data.label))
                // The bar height is in minutes, and a duration that cannot be parsed gives a bar
                // of height 0.
                val valueInMin = parseDurationMinutes(data.value).toFloat()
                // The key is the minute value, so two entries with the same minutes share one key
                // and the later string wins. For example, "2:30" and "02:30" are both stored under
                // 150.
                hashValues[valueInMin] = data.value
                // Each bar sits at its list index, which the IndexAxisValueFormatter below uses to
                // pick the matching label from xValues.
                values.add(BarEntry(index.toFloat(), valueInMin))
            }

            val yAxis = view.axisRight
            yAxis.isEnabled = false

            val xAxis = view.xAxis
            xAxis.valueFormatter = IndexAxisValueFormatter(xValues.toTypedArray())

            view.setDoubleTapToZoomEnabled(false)
            view.setPinchZoom(false)
            view.isScaleYEnabled = false
            view.isScaleXEnabled = false
            view.setTouchEnabled(false)

            val set1 = BarDataSet(values, "")

            set1.valueFormatter = object : ValueFormatter() {
                // Turns the bar's minute value back into the duration text, for example 150 shows
                // as "2:30". A value with no entry in the map shows as blank.
                override fun getFormattedValue(value: Float) = hashValues[value] ?: ""
            }

            val colorBarBorder = ContextCompat.getColor(context, R.color.colorBarBorder)
            set1.barBorderColor = colorBarBorder
            set1.barBorderWidth = 3f
            set1.setDrawValues(true)

            // Gradients are built after sorting, so they follow the same order as the bars.
            set1.gradientColors = toGradientColors(alDurationData)

            set1.valueTextColor = ResourcesCompat.getColor(context.resources, R.color.colorBarValueText, null)
            set1.valueTypeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
            set1.valueTextSize = 12f

            set1.isHighlightEnabled = false

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.barWidth = 0.6f
            view.data = data
            view.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
