/*
 * Shows a dashboard card with fleet usage figures and a distance bar chart, built on
 * BaseRetryView. Construction inflates the layout, styles the chart once in setupChart and shows
 * the progress panel. A caller later passes a DashboardFleetUsageBean to setData, which hides that
 * panel, fills the total, average and driving-time texts, and rebuilds the chart's bars, axis
 * labels and tap marker. The retry button swaps the retry panel for the spinner and calls
 * onRetryClick. The date filter text sends the position last stored by showDateFilter to the
 * PositionCallback given to the secondary constructor.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ContentLoadingProgressBar
import app.ViewIds
import app.base.BaseRetryView
import app.callbacks.PositionCallback
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.DashboardFleetUsageBean
import welratec.trakzee.widget.ChartRenderer
import welratec.trakzee.widget.DashboardLabelTextView
import welratec.trakzee.widget.ValueMarkerView
import welratec.trakzee.widget.chart.AxisLabelFormatter

class FleetUsageWidget(context: Context, attrs: AttributeSet? = null) : BaseRetryView(context, attrs) {
    /**
     * Stays null when only the primary constructor is used, and then tapping the date filter does
     * nothing.
     */
    private var filterCallback: PositionCallback? = null
    /**
     * Inflated without a parent, so init adds it explicitly; setData and setupChart look up their
     * views inside it.
     */
    val view = inflate(context, R.layout.lay_widget_fleet_usage, null)
    /**
     * Holds the last bean passed to setData and is null until the first call.
     */
    var widgetData: DashboardFleetUsageBean? = null
    /**
     * Set by showDateFilter and sent back unchanged when the filter text is tapped; it is 0 until
     * then.
     */
    private var filterIndex: Int = 0
    init {
        // This must run before the click listeners are attached, because findCachedView searches
        // this widget's children and would not find the buttons before the layout is added.
        addView(view)
        setupChart()
        // The widget starts in a loading state, which lasts until setData or hideProgress hides
        // the panel.
        showProgress()

        (findCachedView(ViewIds.btnRetry) as AppCompatButton).setOnClickListener {
            (findCachedView(ViewIds.panelRetry) as LinearLayout).visibility = View.GONE
            (findCachedView(ViewIds.progressBar) as ContentLoadingProgressBar).visibility = View.VISIBLE
            // This is a safe call, so with no retry handler set the spinner is shown but nothing
            // reloads.
            onRetryClick?.invoke()
        }

        (findCachedView(ViewIds.btnDateFilter) as AppCompatTextView).setOnClickListener {
            // The callback is read when the tap happens, so one set by the secondary constructor
            // after init is still used.
            filterCallback?.onPositionSelected(filterIndex)
        }
    }

    /**
     * The primary constructor's init has already run here, so the listeners exist before the
     * callback is stored.
     */
    constructor(context: Context, filterCallback: PositionCallback) : this(context, null) {
        this.filterCallback = filterCallback
    }

    /**
     * Created lazily on the first lookup and keyed by view id.
     */
    private var viewCache: HashMap<Int?, View?>? = null
    /**
     * Callers cast the result to the type they expect for each id.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        // A lookup that finds nothing stores null, and the next get returns null again, so missing
        // ids are searched on every call.
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Looks the panel up directly in the inflated layout rather than through the cache.
     */
    override fun hideProgress() {
        view.findViewById<View>(ViewIds.panelFleetUsageProgress).visibility = View.GONE
    }

    override fun showProgress() {
        view.findViewById<View>(ViewIds.panelFleetUsageProgress).visibility = View.VISIBLE
    }

    /**
     * The position is stored even when the filter is hidden, so a later tap reports the latest
     * position.
     */
    override fun showDateFilter(position: Int, selectedFilterValue: String, isVisible: Boolean) {
        filterIndex = position
        (findCachedView(ViewIds.btnDateFilter) as AppCompatTextView).apply {
            // Hiding first means a call with isVisible false leaves the text hidden and keeps its
            // old value.
            visibility = View.GONE
            if (isVisible) {
                visibility = View.VISIBLE
                text = selectedFilterValue
            }
        }
    }

    fun setData(dashboardFleetUsageBean: DashboardFleetUsageBean) {
        widgetData = dashboardFleetUsageBean
        hideProgress()
        view.apply {
            // Each block is skipped when its part of the bean is null, and the texts from an
            // earlier setData call stay on screen.
            dashboardFleetUsageBean.totalDistance?.let { data ->
                findViewById<AppCompatTextView>(ViewIds.tvTotalFleetUsageValue).text = data.value
                findViewById<DashboardLabelTextView>(ViewIds.tvTotalFleetUsageLabel).text = data.label
                findViewById<DashboardLabelTextView>(ViewIds.tvTotalFleetUsageKm).text = data.unit
            }
            dashboardFleetUsageBean.avgDistance?.let { data ->
                findViewById<AppCompatTextView>(ViewIds.tvAvgFleetUsageValue).text = data.value
                findViewById<DashboardLabelTextView>(ViewIds.tvAvgFleetUsageLabel).text = data.label
                findViewById<DashboardLabelTextView>(ViewIds.tvAvgFleetUsageKm).text = data.unit
            }
            dashboardFleetUsageBean.avgDrivingTime?.let { data ->
                findViewById<DashboardLabelTextView>(ViewIds.tvAvgDrivingTime).text = data.value
                // The shown label goes through AppHelper.getLocalizedLabel together with the
                // bean's own label.
                findViewById<DashboardLabelTextView>(ViewIds.tvAvgDrivingTimeLabel).text =
                    AppHelper.getLocalizedLabel("3015", data.label)
            }

            (findCachedView(ViewIds.tvLabelFleetUsage) as DashboardLabelTextView).text =
                dashboardFleetUsageBean.widgetHeader

            // Only the chart part is guarded. Any exception is printed and the chart stays as it
            // was, while the texts set above remain.
            try {
                dashboardFleetUsageBean.chartData?.let { chartData ->
                    val xUnit = if (chartData.xUnit.isEmpty()) "" else " (${chartData.xUnit})"
                    val y1Unit = if (chartData.y1Unit.isEmpty()) "" else " (${chartData.y1Unit})"

                    // With an empty no-data text, a chart without entries shows blank space
                    // instead of a message.
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).setNoDataText("")
                    findViewById<DashboardLabelTextView>(ViewIds.tvGraphXLabel).text = chartData.xLabel + xUnit
                    findViewById<DashboardLabelTextView>(ViewIds.tvGraphYLabel).text = chartData.y1Label + y1Unit

                    // Drops the previous data so old bars and highlights don't mix with the new
                    // set.
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).clear()

                    // Labels follow the order of the values. Bar i is placed at x = i, and the
                    // index formatter shows labelsTmp[i] under it.
                    val labelsTmp = ArrayList<String?>()
                    for (item in chartData.chartValue)
                        labelsTmp.add(item.x)
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).xAxis.valueFormatter =
                        IndexAxisValueFormatter(labelsTmp.toTypedArray())

                    val yVals1 = ArrayList<BarEntry>()
                    val labels = ArrayList<String>()
                    val labels2 = ArrayList<String>()
                    // labels2 holds the marker text for each bar. A y1 of 12.5 with y1Unit " (km)"
                    // gives "12.5  (km)", because y1Unit already starts with a space. Every entry
                    // of labels gets the same distance string.
                    for (i in 0 until chartData.chartValue.size) {
                        val value: Float = chartData.chartValue[i].y1
                        yVals1.add(BarEntry(i.toFloat(), value))
                        labels2.add("${chartData.chartValue[i].y1} $y1Unit")
                        labels.add(context.getString(R.string.distance))
                    }

                    // Touch is only useful when at least one bar has a positive value
                    var isTouchEnabled = false

                    // If every y1 is zero or negative, for example all 0, touch stays off and no
                    // bar can be tapped to show the marker.
                    for (value in chartData.chartValue) {
                        if (value.y1.toDouble() > 0) {
                            isTouchEnabled = true
                            break
                        }
                    }

                    // All zooming and scaling is switched off, so taps are the only touch action
                    // left.
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).isDoubleTapToZoomEnabled = false
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).setPinchZoom(false)
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).isScaleYEnabled = false
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).isScaleXEnabled = false
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).setTouchEnabled(isTouchEnabled)

                    val set1: BarDataSet
                    set1 = BarDataSet(yVals1, "")
                    set1.setHighLightColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorFleetUsageGraphLine
                        )
                    )
                    // An alpha of 255 draws the highlighted bar fully opaque in the line color.
                    set1.highLightAlpha = 255
                    set1.barShadowColor =
                        ContextCompat.getColor(
                            context,
                            R.color.colorDashboardWidgetChartShadow
                        )
                    val dataSets = ArrayList<IBarDataSet>()
                    dataSets.add(set1)

                    val data = BarData(dataSets)
                    // Bars sit one x unit apart, so a width of 0.25 fills a quarter of each slot.
                    data.barWidth = 0.25f
                    set1.color =
                        ContextCompat.getColor(
                            context,
                            R.color.colorFleetUsageGraphLine
                        )
                    set1.valueTextColor = R.color.colorPrimary
                    set1.isHighlightEnabled = true

                    // If the drawable is null, this call attaches no marker.
                    val drawable =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_dashboard_chart_marker_arrow_blank
                        )
                    // The drawable is drawn at its own size into an ARGB_8888 bitmap, and that
                    // bitmap is handed to the marker view.
                    val canvas = Canvas()
                    // Render the marker arrow drawable into a bitmap for the marker view
                    drawable?.let { d ->
                        val bitmap = Bitmap.createBitmap(
                            d.intrinsicWidth,
                            d.intrinsicHeight, Bitmap.Config.ARGB_8888
                        )
                        canvas.setBitmap(bitmap)
                        d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                        d.draw(canvas)

                        // The title and value arrays line up with the bar indices, so the marker
                        // can show the entry for the tapped bar.
                        val mv = ValueMarkerView(
                            context,
                            R.layout.lay_dashboard_chart_marker_view,
                            labels.toTypedArray(),
                            labels2,
                            bitmap,
                            false,
                            false
                        )
                        mv.chartView = findViewById<BarChart>(ViewIds.barChartDashboard)
                        view.findViewById<BarChart>(ViewIds.barChartDashboard).marker = mv
                    }
                    // Values are not drawn above the bars; they appear only in the marker.
                    set1.setDrawValues(false)

                    // The data is attached first, then both axes animate over 2000 ms, and
                    // invalidate requests a redraw.
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).data = data
                    view.findViewById<BarChart>(
                        ViewIds.barChartDashboard
                    ).animateXY(2000, 2000)
                    view.findViewById<BarChart>(ViewIds.barChartDashboard).invalidate()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Called once from init, before any data arrives. It sets the renderer and the axis styling
     * that every later setData call reuses.
     */
    private fun setupChart() {
        val animator = view.findViewById<BarChart>(ViewIds.barChartDashboard)
            .animator
        val viewPortHandler = view.findViewById<BarChart>(ViewIds.barChartDashboard)
            .viewPortHandler
        val mChartRender =
            ChartRenderer(
                view.findViewById(ViewIds.barChartDashboard),
                animator,
                viewPortHandler, 8
            )

        // Shadows are drawn behind the bars in the shadow color that setData sets on the data set.
        view.findViewById<BarChart>(ViewIds.barChartDashboard).setDrawBarShadow(true)
        view.findViewById<BarChart>(ViewIds.barChartDashboard).setRenderer(mChartRender)

        val xAxis = view.findViewById<BarChart>(ViewIds.barChartDashboard).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.yOffset = 5f
        // A granularity of 1 keeps the x labels on whole indices, so each label matches one bar
        // from the index formatter.
        xAxis.granularity = 1f

        val leftAxis = view.findViewById<BarChart>(ViewIds.barChartDashboard).axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.xOffset = 5f
        leftAxis.granularity = 1f
        // With a granularity of 1, the left axis labels step by at least one unit.
        leftAxis.valueFormatter = AxisLabelFormatter()

        view.findViewById<BarChart>(ViewIds.barChartDashboard).description.isEnabled = false
        view.findViewById<BarChart>(ViewIds.barChartDashboard).axisRight.isEnabled = false
        // With the minimum fixed at 0, the bars rise from a zero baseline.
        view.findViewById<BarChart>(ViewIds.barChartDashboard).axisLeft.axisMinimum = 0f

        view.findViewById<BarChart>(ViewIds.barChartDashboard).legend.isEnabled = false

        // Caps horizontal zoom at ten times, although setData turns scaling off.
        view.findViewById<BarChart>(ViewIds.barChartDashboard).viewPortHandler.setMaximumScaleX(10f)

        // A transparent line color hides both axis lines but keeps their labels visible.
        view.findViewById<BarChart>(ViewIds.barChartDashboard).xAxis.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorTransparent, null)
        view.findViewById<BarChart>(ViewIds.barChartDashboard).xAxis.textColor =
            ResourcesCompat.getColor(
                resources,
                R.color.colorDashboardGraphSelectedLabel,
                null
            )
        view.findViewById<BarChart>(ViewIds.barChartDashboard).axisLeft.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorTransparent, null)
        view.findViewById<BarChart>(ViewIds.barChartDashboard).axisLeft.textColor =
            ResourcesCompat.getColor(
                resources,
                R.color.colorDashboardGraphSelectedLabel,
                null
            )

        view.findViewById<BarChart>(ViewIds.barChartDashboard).invalidate()
    }
}
