/*
 * Draws a horizontal bar chart, with one bar per list position, index-based category labels and a
 * tooltip marker. The constructor sets the axes and colours. Each update call builds a new
 * RoundedHorizontalBarRenderer from the current singleCurve, clears the chart and turns
 * formatterArray into labels. It also turns chartData into entries and tooltip strings, toggles
 * the optional TextView and touch on whether any value is above zero, and installs one data set
 * with a marker. updateBarsWithColors colours the bars from a list, while updateBars uses one
 * colour for both bars and highlight.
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
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.widget.RoundedHorizontalBarRenderer
import welratec.trakzee.widget.dashboard.DashboardLogWidget.TooltipMarkerView

class BaseBarHorizontalChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : HorizontalBarChart(context, attrs) {

    /**
     * Category labels, read on each update call. A change shows only after the next update.
     */
    var formatterArray = arrayOf<String>()
    /**
     * Passed to the renderer built inside each update call. Changing it after an update has no
     * effect until the next update.
     */
    var singleCurve = false

    init {
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setAvoidFirstLastClipping(false)
        xAxis.yOffset = 5f
        xAxis.granularity = 1f


        axisLeft.setDrawGridLines(false)
        axisLeft.xOffset = 5f
        axisLeft.granularity = 1f

        axisLeft.valueFormatter = AxisLabelFormatter()

        description.isEnabled = false
        // Overridden further down, where the right axis is switched back on to carry the value
        // labels.
        axisRight.isEnabled = false

        axisLeft.axisMinimum = 0f
        // Both value axes start at zero. This matters because the right axis is enabled below and
        // shows the value scale.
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
        // Only the right axis gets the label colour. Left-axis labels are turned off below, and
        // the right axis carries the value labels.
        axisRight.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.colorDashboardGraphSelectedLabel,
                null
            )
        )

        axisLeft.minWidth = 50f
        axisRight.isEnabled = true
        axisRight.setDrawGridLines(false)
        axisRight.setDrawZeroLine(true)
        axisLeft.isEnabled = true
        // The left axis stays enabled but draws no labels, so the value scale is labelled only
        // once, by the right axis.
        axisLeft.setDrawLabels(false)
        xAxis.setDrawAxisLine(true)
        axisLeft.setDrawGridLines(false)
        invalidate()
    }

    fun updateBarsWithColors(
        chartData: ArrayList<Float>,
        barColors: ArrayList<Int>,
        shadowColor: Int = ContextCompat.getColor(
            context,
            R.color.colorDashboardWidgetChartShadow
        ),
        view: TextView? = null,
        useFormatterLabels: Boolean,
        animate: Boolean
    ) {
        try {
            clear()

            // A new renderer is built on each call, so it picks up the current singleCurve. Until
            // the first update, the chart uses the renderer that HorizontalBarChart installs
            // itself.
            val renderer = RoundedHorizontalBarRenderer(this, mAnimator, mViewPortHandler, 15, singleCurve)
            setDrawBarShadow(true)
            setRenderer(renderer)

            val formattedArray = ArrayList<String>()

            // "vor" flavors show the formatter labels unchanged
            if (!"trakzee".contains(
                    "vor",
                    true
                )
            ) {
                // Labels are either formatterArray entries or 1-based positions. With two entries
                // and useFormatterLabels false, the labels are "1" and "2". Bars beyond the label
                // list get empty labels.
                for (i in formatterArray.indices) {
                    formattedArray.add(if (useFormatterLabels) formatterArray[i] else (i + 1).toString())
                }
            }else{
                formattedArray.addAll(formatterArray)
            }
            // Makes the category axis line visible in the label colour, replacing the transparent
            // line set in the constructor. updateBars does not reset this, so the visible line
            // stays after a later updateBars call.
            xAxis.setAxisLineColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorDashboardGraphSelectedLabel,
                    null
                )
            )
            xAxis.valueFormatter = IndexAxisValueFormatter(formattedArray.toTypedArray())

            val values = ArrayList<BarEntry>()
            val toolTipValues = ArrayList<String>()
            for (i in chartData.indices) {
                val value = chartData[i]
                // Each entry's x value is its list index, and IndexAxisValueFormatter maps it back
                // to the label at that index. The tooltip strings follow the same order.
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
            // If no value is above zero, including an empty list, the hint view is shown and touch
            // is turned off so no marker can appear.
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
            // No highlight colour is set here, so the data set's default highlight colour is drawn
            // at full opacity.
            set1.highLightAlpha = 255
            set1.barShadowColor = shadowColor

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(*dataSets.toTypedArray())
            // Wider than the 0.25 used by updateBars. Bars are one x unit apart, so 0.4 fills 40%
            // of each slot.
            data.barWidth = 0.4f

            // Colours are chosen by entry index modulo the list size. With three colours and five
            // bars, bars 3 and 4 reuse the first two colours.
            set1.setColors(barColors)

            set1.valueTextColor = R.color.colorPrimary
            set1.setHighlightEnabled(true)
            val markerDrawable =
                ContextCompat.getDrawable(context, R.drawable.ic_dashboard_chart_marker_arrow_blank)
            val canvas = Canvas()
            // Renders the marker drawable into an ARGB_8888 bitmap at its intrinsic size. If the
            // drawable is null, the previous marker is kept.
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
                // Animates both axes over 2000 ms. Without animation, the bars appear on the next
                // draw.
                animateXY(2000, 2000)
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Follows the same steps as updateBarsWithColors, but one highlightColor fills every bar and
     * its highlight, the bar width is 0.25, and the axis line colour is left unchanged.
     */
    fun updateBars(
        chartData: ArrayList<Float>,
        highlightColor: Int,
        shadowColor: Int = ContextCompat.getColor(
            context,
            R.color.colorDashboardWidgetChartShadow
        ),
        view: TextView? = null,
        useFormatterLabels: Boolean,
        animate: Boolean
    ) {
        try {
            clear()

            // Rebuilt on each call, as in updateBarsWithColors, so a singleCurve change shows
            // after the next update.
            val renderer = RoundedHorizontalBarRenderer(this, mAnimator, mViewPortHandler, 15, singleCurve)
            setDrawBarShadow(true)
            setRenderer(renderer)

            xAxis
            val formattedArray = ArrayList<String>()

            // "vor" flavors show the formatter labels unchanged
            if (!"trakzee".contains(
                    "vor",
                    true
                )
            ) {
                for (i in formatterArray.indices) {
                    formattedArray.add(if (useFormatterLabels) formatterArray[i] else (i + 1).toString())
                }
            }else{
                formattedArray.addAll(formatterArray)
            }
            xAxis.valueFormatter = IndexAxisValueFormatter(formattedArray.toTypedArray())

            val values = ArrayList<BarEntry>()
            val toolTipValues = ArrayList<String>()
            for (i in chartData.indices) {
                val value = chartData[i]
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
            // Same rule as the coloured variant: a list with no value above zero shows the hint
            // and blocks touch.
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
            set1.barShadowColor = shadowColor

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(*dataSets.toTypedArray())
            data.barWidth = 0.25f

            // Bars and their highlight share one opaque colour, so a selected bar is marked by the
            // tooltip marker rather than a colour change.
            set1.color = highlightColor
            set1.valueTextColor = R.color.colorPrimary
            set1.setHighlightEnabled(true)
            set1.highLightColor = highlightColor
            val markerDrawable =
                ContextCompat.getDrawable(context, R.drawable.ic_dashboard_chart_marker_arrow_blank)
            val canvas = Canvas()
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
            // Per-bar value text is off. The numbers reach the marker as tooltip strings instead.
            set1.setDrawValues(false)
            this.data = data
            if (animate)
                animateXY(2000, 2000)
            invalidate()
        } catch (e: Exception) {
            // Any exception is printed and swallowed. If it was thrown after clear(), the chart
            // stays empty until a later update succeeds.
            e.printStackTrace()
        }
    }

}
