/*
 * Draws a vertical bar chart from a list of numbers, with one bar per list position, index-based
 * bottom labels and a tooltip marker. The constructor sets the axes, colours and the custom
 * ChartRenderer once, so later calls only rebuild data. updateChart clears the chart and turns
 * formatterArray into axis labels. It turns chartData into entries and tooltip strings, shows the
 * optional TextView and blocks touch when no value is above zero, then installs one data set and a
 * marker made from a drawable. formatterArray must be set before updateChart, because only that
 * call reads it.
 */
package welratec.trakzee.widget.chart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.widget.ChartRenderer
import welratec.trakzee.widget.dashboard.DashboardLogWidget.TooltipMarkerView

class BaseBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : BarChart(context, attrs) {

    /**
     * Source labels for the bottom axis, one per bar position. updateChart reads the array on each
     * call, so a new array shows only after the next update.
     */
    var formatterArray = arrayOf<String>()

    init {
        // This renderer is installed once here, so every update draws through it. The horizontal
        // chart instead builds a new renderer on each update.
        val renderer = ChartRenderer(this, mAnimator, mViewPortHandler, 8)

        setDrawBarShadow(true)
        setRenderer(renderer)

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setAvoidFirstLastClipping(false)
        xAxis.yOffset = 5f
        // Granularity 1 keeps x labels on whole steps, which matches the integer x position that
        // updateChart gives each bar, so no index label repeats.
        xAxis.granularity = 1f

        axisLeft.setDrawGridLines(false)
        axisLeft.xOffset = 5f
        axisLeft.granularity = 1f

        axisLeft.valueFormatter = AxisLabelFormatter()

        description.isEnabled = false
        axisRight.isEnabled = false

        axisLeft.axisMinimum = 0f
        axisRight.axisMinimum = 0f

        legend.isEnabled = false

        viewPortHandler.setMaximumScaleX(10f)

        xAxis.setAxisLineColor(
            ResourcesCompat.getColor(
                resources,
                R.color.colorTransparent,
                null
            )
        )
        xAxis.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.colorDashboardGraphSelectedLabel,
                null
            )
        )

        axisLeft.setAxisLineColor(
            ResourcesCompat.getColor(
                resources,
                R.color.colorTransparent,
                null
            )
        )
        axisLeft.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.colorDashboardGraphSelectedLabel,
                null
            )
        )

        axisLeft.minWidth = 50f
        invalidate()
    }

    fun updateChart(
        chartData: ArrayList<Float>,
        highlightColor: Int,
        view: TextView? = null,
        useFormatterLabels: Boolean,
        animate: Boolean
    ) {
        try {
            // Drops the previous data and highlights before the chart is rebuilt. If anything
            // later in this block throws, the catch prints it and the chart is left without the
            // old data.
            clear()
            val formattedArray = ArrayList<String>()

            // "vor" flavors show the formatter labels unchanged
            if (!"trakzee".contains(
                    "vor",
                    true
                )
            ) {
                // The label count follows formatterArray, not chartData. With three formatter
                // entries and useFormatterLabels false, the labels are "1", "2" and "3". Bars past
                // the end of the label list get an empty label from IndexAxisValueFormatter.
                for (i in formatterArray.indices) {
                    formattedArray.add(if (useFormatterLabels) formatterArray[i] else (i + 1).toString())
                }
            }else{
                formattedArray.addAll(formatterArray)
            }


            axisRight.isEnabled = false
            xAxis.valueFormatter = IndexAxisValueFormatter(formattedArray.toTypedArray())

            val values = ArrayList<BarEntry>()
            val toolTipValues = ArrayList<String>()
            for (i in chartData.indices) {
                val value = chartData[i]
                // The x value is the list index, and IndexAxisValueFormatter uses it to pick the
                // label, so bar i lines up with label i. toolTipValues is filled in the same
                // order, so 3f becomes "3.0".
                values.add(BarEntry(i.toFloat(), value))
                toolTipValues.add(chartData[i].toString())
            }
            var anyMoreThanZero = false
            for (bar in chartData) {
                if (bar > 0) {
                    anyMoreThanZero = true
                    break
                }
            }
            // For [0, 0] or an empty list, the hint view is shown and touch is off, so no marker
            // can open. For [0, 2.5], the hint is hidden and touch is enabled.
            if (anyMoreThanZero) {
                view?.visibility = View.GONE
            } else {
                view?.visibility = View.VISIBLE
            }
            isDoubleTapToZoomEnabled = false
            setPinchZoom(false)
            setScaleYEnabled(false)
            setScaleXEnabled(false)
            setTouchEnabled(anyMoreThanZero)

            val set1 = BarDataSet(values, "")
            set1.highLightColor = highlightColor
            set1.highLightAlpha = 255
            set1.barShadowColor =
                ContextCompat.getColor(context, R.color.colorDashboardWidgetChartShadow)


            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(*dataSets.toTypedArray())
            // Bars sit one x unit apart, so a width of 0.25 fills a quarter of each slot.
            data.barWidth = 0.25f

            set1.color = highlightColor
            set1.valueTextColor = R.color.colorPrimary
            set1.setHighlightEnabled(true)
            val markerDrawable =
                ContextCompat.getDrawable(context, R.drawable.ic_dashboard_chart_marker_arrow_blank)
            val canvas = Canvas()
            // The drawable is rendered at its intrinsic size into an ARGB_8888 bitmap for the
            // marker. If the drawable can't be loaded, no new marker is set and any earlier marker
            // stays.
            markerDrawable?.let {
                val bitmap = Bitmap.createBitmap(
                    it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
                canvas.setBitmap(bitmap)
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                it.draw(canvas)
                val markerView = TooltipMarkerView(
                    context as Context,
                    R.layout.lay_dashboard_log_widget_chart_marker_view,
                    toolTipValues,
                    bitmap, R.drawable.bg_sms_log
                )
                markerView.chartView = this
                this.marker = markerView
            }
            set1.setDrawValues(false)
            this.data = data
            if (animate)
                // Both axes animate over 2000 ms. With animate false, the new data appears on the
                // next draw.
                animateXY(2000, 2000)
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
