/*
 * Draws a dashboard card holding one bar chart built from an ObjectModeBean, with a title, axis
 * titles, a tooltip marker and an optional date-filter button. The constructor inflates the
 * layout, configures the chart's axes and renderer once in setupChart, and shows the progress
 * panel. Later, bindObjectMode hides progress and rebuilds labels, entries and the marker from the
 * bean, then animates the chart. The retry and date-filter buttons report outward through
 * onRetryClick and the PositionCallback; the latter receives the position last stored by
 * setDateFilter.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.prosoftek.prosoftektrackingpro.R
import app.base.BaseRetryView
import app.callbacks.PositionCallback
import kotlin.math.roundToInt
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.widget.BaseMarkerView
import welratec.trakzee.widget.ChartRenderer
import welratec.trakzee.widget.DashboardLabelTextView
import welratec.trakzee.widget.chart.AxisLabelFormatter

class DashboardLogWidget(context: Context, attrs: AttributeSet? = null) : BaseRetryView(context, attrs) {

    /**
     * Inflated without a parent and attached in init; property order makes sure it exists before
     * init runs, and every lookup below depends on it.
     */
    val view = inflate(context, R.layout.lay_widget_log, null)

    /**
     * Position last stored by setDateFilter; the filter button sends it back to filterCallback.
     * Starts at 0.
     */
    private var selectedFilter: Int = 0

    /**
     * getOrPut keeps the first findViewById result per id, so each id resolves to the same view
     * for this widget's life.
     */
    private val viewCache: HashMap<Int, View> = HashMap()

    /**
     * Runs after the primary constructor and init, so this assignment replaces the null
     * initializer of filterCallback.
     */
    constructor(context: Context, openFilterSelectionCallback: PositionCallback) : this(context) {
        this.filterCallback = openFilterSelectionCallback
    }

    // Tooltip background for the given widget type
    private fun getBackgroundResource(widgetId: Int): Int {
        // Any widgetId without its own branch gets the default chart background.
        val resource: Int = when (widgetId) {
            36 -> R.drawable.bg_data_frequency
            31 -> R.drawable.bg_faulty_device
            32 -> R.drawable.bg_sms_log
            33 -> R.drawable.bg_email_log
            34 -> R.drawable.bg_violation_log
            15 -> R.drawable.bg_fleet_work_load
            else -> R.drawable.bg_data_verticle_default_chart
        }
        return resource
    }

    init {
        // findCachedView searches this widget's own children, so the layout must be attached
        // before the listeners below look up their buttons.
        addView(view)
        setupChart()
        showProgress()

        // The retry panel is hidden and the spinner shown before onRetryClick runs, so the reload
        // starts in the loading state.
        findCachedView(R.id.btnRetry).setOnClickListener {
            findCachedView(R.id.panelRetry).visibility = View.GONE
            findCachedView(R.id.progressBar).visibility = View.VISIBLE
            onRetryClick?.invoke()
        }

        findCachedView(R.id.btnDateFilter).setOnClickListener {
            filterCallback?.onPositionSelected(selectedFilter)
        }
    }

    /**
     * Assigned before the chart is parsed, so the bean is kept even if chart building throws.
     */
    var widgetData: ObjectModeBean? = null

    override fun hideProgress() {
        view.findViewById<View>(R.id.panelObjectModeProgress).visibility = View.GONE
    }

    private fun findCachedView(id: Int): View =
        viewCache.getOrPut(id) { findViewById(id) }

    /**
     * widgetId picks both the accent color and the tooltip background. showPercentage changes the
     * tooltip text and the left-axis labels.
     */
    fun bindObjectMode(objData: ObjectModeBean, showPercentage: Boolean = false, widgetId: Int = 34) {
        hideProgress()
        widgetData = objData
        view.findViewById<DashboardLabelTextView>(R.id.tvTitle).text = objData.widgetHeader

        val graphSelectedColor: Int = AppHelper.utils.getAlertColor(context, widgetId)
        view.findViewById<AppCompatImageView>(R.id.ivFilter).setColorFilter(graphSelectedColor)
        // An exception while building the chart is printed and swallowed, which keeps the title
        // and hidden progress already applied.
        try {
            // With null chartData, the axis titles, chart and no-data label keep whatever the
            // previous bind left.
            objData.chartData?.let { chartItem ->

                view.findViewById<DashboardLabelTextView>(R.id.tvLabelYTitle).text = chartItem.y1Label
                view.findViewById<DashboardLabelTextView>(R.id.tvLabelXTitle).text = chartItem.xLabel

                view.findViewById<BarChart>(R.id.barChart).setNoDataText("")
                view.findViewById<BarChart>(R.id.barChart).setExtraOffsets(0f, 0f, 0f, 4f)
                // Drops the previous data so bars from an earlier bind do not remain.
                view.findViewById<BarChart>(R.id.barChart).clear()

                val labelList = ArrayList<String>()
                // One label per chartValue item, in order, so IndexAxisValueFormatter maps x index
                // i to label i.
                chartItem.chartValue.forEachIndexed { _, model ->
                    labelList.add(AppHelper.utils.getLocalizedLabel("3015", model.x))
                }

                view.findViewById<BarChart>(R.id.barChart).axisRight.isEnabled = false
                view.findViewById<BarChart>(R.id.barChart).xAxis.valueFormatter = IndexAxisValueFormatter(labelList.toTypedArray())

                val values: MutableList<BarEntry> = ArrayList()
                val tooltipLabelList: ArrayList<String> = ArrayList()
                for (i in chartItem.chartValue.indices) {
                    val tempY1 = chartItem.chartValue[i].y1

                    // x is the item index; for example, the third item sits at x = 2, which both
                    // the axis labels and the tooltip lookup rely on.
                    values.add(BarEntry(i.toFloat(), tempY1))
                    // For example, y1 = 12.6 gives "13%" when showPercentage is set and "13"
                    // otherwise.
                    tooltipLabelList.add(if (showPercentage) "${chartItem.chartValue[i].y1.roundToInt()}%" else "${chartItem.chartValue[i].y1.roundToInt()}")
                }
                // True when any y1 is positive. Empty, all-zero or negative data shows the no-data
                // text and turns touch off, so no tooltip can appear.
                var bHasValue = false
                chartItem.chartValue.forEach {
                    if (it.y1 > 0) {
                        bHasValue = true
                        return@forEach
                    }
                }
                findCachedView(R.id.tvNoData).visibility = if(bHasValue) View.GONE else View.VISIBLE
                view.findViewById<BarChart>(R.id.barChart).setDoubleTapToZoomEnabled(false)
                view.findViewById<BarChart>(R.id.barChart).setPinchZoom(false)
                view.findViewById<BarChart>(R.id.barChart).setScaleYEnabled(false)
                view.findViewById<BarChart>(R.id.barChart).setScaleXEnabled(false)
                view.findViewById<BarChart>(R.id.barChart).setTouchEnabled(bHasValue)
                val set1: BarDataSet
                // create a dataset and give it a type
                set1 = BarDataSet(values, "")
                set1.highLightColor = graphSelectedColor
                set1.highLightAlpha = 255
                set1.barShadowColor = ContextCompat.getColor(context, R.color.colorDashboardWidgetChartShadow)

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                // Bars sit one x unit apart, so each bar fills a quarter of its slot.
                data.barWidth = 0.25f
                set1.color = graphSelectedColor
                set1.valueTextColor = R.color.colorPrimary
                set1.isHighlightEnabled = true
                // Only set here, never reset, so without showPercentage the left axis keeps the
                // formatter from setupChart or from an earlier percentage bind.
                if (showPercentage) view.findViewById<BarChart>(R.id.barChart).axisLeft.valueFormatter = PercentValueFormatter()

                val markerUnit = ContextCompat.getDrawable(context, R.drawable.ic_dashboard_chart_marker_arrow_blank)
                val dest = Canvas()
                if (markerUnit != null) {
                    // The arrow drawable is rasterized at its intrinsic size into the bitmap
                    // handed to the marker. If the drawable is missing, no new marker is set and
                    // any earlier one stays.
                    val bmp = Bitmap.createBitmap(markerUnit.intrinsicWidth, markerUnit.intrinsicHeight, Bitmap.Config.ARGB_8888)
                    dest.setBitmap(bmp)
                    markerUnit.setBounds(0, 0, markerUnit.intrinsicWidth, markerUnit.intrinsicHeight)
                    markerUnit.draw(dest)

                    val backgroundRes = getBackgroundResource(widgetId)
                    val mv: BaseMarkerView = TooltipMarkerView(
                        context, R.layout.lay_dashboard_log_widget_chart_marker_view, tooltipLabelList, bmp, backgroundRes
                    )
                    mv.chartView = view.findViewById<BarChart>(R.id.barChart) // For bounds control
                    view.findViewById<BarChart>(R.id.barChart).marker = mv
                }
                set1.setDrawValues(false)
                view.findViewById<BarChart>(R.id.barChart).data = data
                // Both axes animate over 2000 ms, and invalidate then forces a redraw with the new
                // data.
                view.findViewById<BarChart>(R.id.barChart).animateXY(2000, 2000)
                view.findViewById<BarChart>(R.id.barChart).invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupChart() {
        // The ChartRenderer is built on the chart's own animator and viewport handler, then
        // installed as its renderer, so bar drawing goes through it.
        val chartRenderer = ChartRenderer(view.findViewById<BarChart>(R.id.barChart), view.findViewById<BarChart>(R.id.barChart).animator, view.findViewById<BarChart>(R.id.barChart).viewPortHandler, 8)
        view.findViewById<BarChart>(R.id.barChart).setDrawBarShadow(true)
        view.findViewById<BarChart>(R.id.barChart).renderer = chartRenderer

        view.findViewById<BarChart>(R.id.barChart).xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setCenterAxisLabels(false)
            setAvoidFirstLastClipping(false)
            yOffset = 5f
            // A granularity of 1 keeps x labels on whole indices, matching the index-based labels
            // built in bindObjectMode.
            granularity = 1f
        }

        view.findViewById<BarChart>(R.id.barChart).axisLeft.apply {
            setDrawGridLines(false)
            xOffset = 5f
            granularity = 1f
            valueFormatter = AxisLabelFormatter()
        }

        /*Disable unwanted optional item*/
        view.findViewById<BarChart>(R.id.barChart).description.isEnabled = false

        view.findViewById<BarChart>(R.id.barChart).axisRight.isEnabled = false
        // Both axes start at zero so bars rise from a zero baseline whatever the data range.
        view.findViewById<BarChart>(R.id.barChart).axisLeft.axisMinimum = 0f
        view.findViewById<BarChart>(R.id.barChart).axisRight.axisMinimum = 0f
        view.findViewById<BarChart>(R.id.barChart).legend.isEnabled = false
        // Caps horizontal zoom at 10x, though bindObjectMode also turns X scaling off.
        view.findViewById<BarChart>(R.id.barChart).viewPortHandler.setMaximumScaleX(10f)

        view.findViewById<BarChart>(R.id.barChart).xAxis.axisLineColor = ResourcesCompat.getColor(resources, R.color.colorTransparent, null)
        view.findViewById<BarChart>(R.id.barChart).xAxis.textColor = ResourcesCompat.getColor(resources, R.color.colorDashboardGraphSelectedLabel, null)

        view.findViewById<BarChart>(R.id.barChart).axisLeft.axisLineColor = ResourcesCompat.getColor(resources, R.color.colorTransparent, null)
        view.findViewById<BarChart>(R.id.barChart).axisLeft.textColor = ResourcesCompat.getColor(resources, R.color.colorDashboardGraphSelectedLabel, null)
        // Reserves a minimum width for the left-axis labels so the plot area does not shift with
        // label length.
        view.findViewById<BarChart>(R.id.barChart).axisLeft.minWidth = 40f

        view.findViewById<BarChart>(R.id.barChart).invalidate()
    }

    override fun showProgress() {
        view.findViewById<View>(R.id.panelObjectModeProgress).visibility = View.VISIBLE
    }

    private var filterCallback: PositionCallback? = null

    override fun setDateFilter(selectedPosition: Int, selectedFilterValue: String, enableFilter: Boolean) {
        this.selectedFilter = selectedPosition
        // Hidden first and shown only when enableFilter is true; the label text is updated only in
        // that case.
        findCachedView(R.id.btnDateFilter).visibility = View.GONE
        if (enableFilter) {
            findCachedView(R.id.btnDateFilter).visibility = View.VISIBLE
            (findCachedView(R.id.btnDateFilter) as AppCompatTextView).text = selectedFilterValue
        }
    }

    /**
     * Tooltip marker that shows the preformatted string for the highlighted bar on the background
     * chosen for the widget type.
     */
    class TooltipMarkerView(context: Context, layoutResource: Int, private val tooltipValueArray: ArrayList<String>, icon: Bitmap, private val backgroundRes: Int) : BaseMarkerView(context, layoutResource, icon) {

        private val viewCache: HashMap<Int, View> = HashMap()

        private fun findCachedView(id: Int): View =
                viewCache.getOrPut(id) { findViewById(id) }

        override fun getOffset(): MPPointF {
            // A negative half width and a negative full height center the marker over the point
            // and place it above it; for example, a 120×60 marker is drawn 60 px left and 60 px
            // up.
            return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
        }

        override fun refreshContent(e: Entry, highlight: Highlight) {
            // The list index is the entry's x, which equals the bar index. With an empty list,
            // nothing is refreshed and super.refreshContent is skipped.
            if (tooltipValueArray.isNotEmpty()) {
                (findCachedView(R.id.tvValue) as DashboardLabelTextView).text = tooltipValueArray[e.x.toInt()]
                // The background is reapplied on each highlight from the resource fixed at
                // construction.
                findCachedView(R.id.tvValue).background = ContextCompat.getDrawable(context, backgroundRes)
                super.refreshContent(e, highlight)
            }
        }
    }

}
