/*
 * Shows a dashboard card with a grouped bar chart of two value series per entry, plus a title, two
 * series labels, a progress panel, a retry panel and a date-filter button. The constructor
 * inflates the layout, styles the chart once in setupChart and starts in the progress state.
 * setData later hides progress, fills the labels and rebuilds the chart data from a WidgetBean.
 * The retry button swaps the retry panel for the progress bar and calls onRetryClick, while the
 * filter button reports the index last stored by setDateFilter to the PositionCallback.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import app.ViewIds
import app.base.BaseRetryView
import app.callbacks.PositionCallback
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.WidgetBean
import welratec.trakzee.widget.ChartBarRenderer
import welratec.trakzee.widget.DashboardLabelTextView
import welratec.trakzee.widget.chart.AxisLabelFormatter

class FuelVsDistanceWidget : BaseRetryView {

    /**
     * Created lazily by getChildView. A null lookup result is stored, but because the null check
     * also triggers a lookup, the view is searched for again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Assigned once in the constructor, before setupChart and showProgress run, since both read
     * it.
     */
    private val rootView: View

    /**
     * Holds the last bean passed to setData, even when that bean has no chart data. It stays null
     * until then.
     */
    var widgetData: WidgetBean? = null

    /**
     * Set only by the secondary constructor, so with the primary constructor the filter button
     * click does nothing.
     */
    private var filterCallback: PositionCallback? = null
    /**
     * Defaults to 0 until setDateFilter stores the selected index.
     */
    private var filterIndex = 0

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // With a null root, inflate returns the view unattached, so addView attaches it
        // explicitly.
        rootView = inflate(context, R.layout.lay_widget_fuel_vs_distance, null)
        addView(rootView)
        setupChart()
        // The card starts in the loading state until setData hides the progress panel.
        showProgress()
        (getChildView(ViewIds.btnRetry) as AppCompatButton).setOnClickListener {
            (getChildView(ViewIds.panelRetry) as LinearLayout).visibility = GONE
            (getChildView(ViewIds.progressBar) as ContentLoadingProgressBar).visibility = VISIBLE
            // The retry click shows progressBar, not the panel toggled by showProgress. The safe
            // call does nothing when no retry handler is set.
            onRetryClick?.invoke()
        }
        (getChildView(ViewIds.btnDateFilter) as AppCompatTextView).setOnClickListener {
            filterCallback?.onPositionSelected(filterIndex)
        }
    }

    /**
     * Delegates with null attrs and stores the callback after the listeners exist. This works
     * because the click listener reads filterCallback only at click time.
     */
    constructor(context: Context, openFilterSelectionCallback: PositionCallback) : this(context) {
        filterCallback = openFilterSelectionCallback
    }

    private fun setupChart() {
        val chart = rootView.findViewById<BarChart>(ViewIds.barChartObjectMode)

        // Replaces the default bar renderer with ChartBarRenderer, configured with a radius of 8.
        chart.renderer = ChartBarRenderer(
            chart, chart.animator,
            chart.viewPortHandler
        ).apply {
            setRadius(8)
        }
        chart.apply {
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                setCenterAxisLabels(false)
                setAvoidFirstLastClipping(false)
                yOffset = 5F
                granularity = 1f
                isGranularityEnabled = true
                // The label count of 1 is a placeholder. setData sets one label per index, and
                // granularity 1 keeps labels on whole indexes with no fractional positions.
                setLabelCount(1, false)
            }
            axisLeft.apply {
                setDrawGridLines(false)
            }
            axisRight.apply {
                setDrawGridLines(false)
                xOffset = 5f
                granularity = 1f
                // Right-axis values are labelled through AxisLabelFormatter, while the left axis
                // keeps the chart's default formatting.
                valueFormatter = AxisLabelFormatter()
            }
            description.isEnabled = false
            // Both axes start at zero so that bar heights are measured from a common baseline.
            axisLeft.axisMinimum = 0f
            axisRight.axisMinimum = 0f
            legend.isEnabled = false
            // Caps horizontal zoom at 10×, although setData later disables X scaling anyway.
            viewPortHandler.setMaximumScaleX(10f)

            // These calls override the earlier grid settings: in the end only the left axis draws
            // horizontal grid lines. The right axis grid colour has no visible effect while its
            // grid is off.
            axisLeft.setDrawGridLines(true)
            axisLeft.gridColor = ContextCompat.getColor(context, R.color.colorDashboardWidgetChartShadow)
            axisRight.setDrawGridLines(false);
            axisRight.gridColor = ContextCompat.getColor(context, R.color.colorDashboardWidgetChartShadow)

            // Transparent axis lines hide the lines themselves but keep the axis labels visible.
            xAxis.axisLineColor = androidx.core.content.res.ResourcesCompat.getColor(
                resources, R.color.colorTransparent, null
            )
            xAxis.textColor = androidx.core.content.res.ResourcesCompat.getColor(
                resources, R.color.colorDashboardGraphSelectedLabel, null
            )
            xAxis.textSize = 11f
            axisLeft.axisLineColor = androidx.core.content.res.ResourcesCompat.getColor(
                resources, R.color.colorTransparent, null
            )
            axisLeft.textColor = androidx.core.content.res.ResourcesCompat.getColor(
                resources, R.color.colorDashboardGraphSelectedLabel, null
            )
            axisLeft.textSize = 11f

            axisRight.axisLineColor = androidx.core.content.res.ResourcesCompat.getColor(
                resources, R.color.colorTransparent, null
            )
            axisRight.textColor = androidx.core.content.res.ResourcesCompat.getColor(
                resources, R.color.colorDashboardGraphSelectedLabel, null
            )
            axisRight.textSize = 11f

            // Reserves a minimum label width on each side so the plot area does not shift with
            // short values.
            axisLeft.minWidth = 40f
            axisRight.minWidth = 30f

            invalidate()
        }
    }

    /**
     * Searches this widget's own hierarchy, which includes rootView, and memoises each result by
     * id.
     */
    fun getChildView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * Toggles panelFuelVsDistanceProgress, which is a different view from the progressBar shown by
     * the retry click.
     */
    override fun hideProgress() {
        rootView.findViewById<View>(ViewIds.panelFuelVsDistanceProgress).visibility = GONE
    }

    override fun showProgress() {
        rootView.findViewById<View>(ViewIds.panelFuelVsDistanceProgress).visibility = VISIBLE
    }

    /**
     * Hides the button first, then shows it with the new text only when visible is true. When
     * visible is false, the old text is left in place.
     */
    override fun setDateFilter(index: Int, selectedFilterValue: String, visible: Boolean) {
        filterIndex = index
        (getChildView(ViewIds.btnDateFilter) as TextView).visibility = GONE
        if (visible) {
            (getChildView(ViewIds.btnDateFilter) as TextView).visibility = VISIBLE
            (getChildView(ViewIds.btnDateFilter) as TextView).text = selectedFilterValue
        }
    }

    fun getView(): View {
        return rootView
    }

    /**
     * When chartData is null, only the title and widgetData change and the chart keeps its
     * previous content. Any exception is printed after hideProgress has already run, so the chart
     * may be left partly updated.
     */
    fun setData(widgetBean: WidgetBean) {
        hideProgress()
        widgetData = widgetBean
        rootView.findViewById<DashboardLabelTextView>(ViewIds.tvTitle).text = widgetBean.widgetHeader
        try {
            widgetBean.chartData?.let { chartData ->
                rootView.findViewById<DashboardLabelTextView>(ViewIds.tvLabelOne).text = chartData.y1Label
                rootView.findViewById<DashboardLabelTextView>(ViewIds.tvLabelTwo).text = chartData.y2Label
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).setNoDataText("")
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).setExtraOffsets(0f, 0f, 0f, 4f)
                // Clearing removes the previous data before rebuilding, so repeated calls do not
                // stack up data sets.
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).clear()
                val xAxisList = ArrayList<String>()
                // Labels are built in chartValue order, so label i matches the bar group at x = i.
                chartData.chartValue.iterator().forEach {
                    xAxisList.add(AppHelper.utils.getLocalizedLabel("3015", it.x))
                }
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).axisRight.isEnabled = true
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).xAxis.valueFormatter = IndexAxisValueFormatter(xAxisList.toTypedArray())
                // Asks for one label per entry, so with 5 entries each index 0 to 4 gets its own
                // label.
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).xAxis.setLabelCount(xAxisList.size, false)
                val barEntry = ArrayList<BarEntry>()
                val barEntry1 = ArrayList<BarEntry>()
                // Each entry i becomes x = i in both sets. For example, with 3 values, y1 goes to
                // barEntry and y2 to barEntry1 at x 0, 1 and 2.
                repeat(chartData.chartValue.size) { i ->
                    barEntry.add(
                        BarEntry(
                            i.toFloat(),
                            chartData.chartValue[i].y1.toFloat()
                        )
                    )
                    barEntry1.add(
                        BarEntry(
                            i.toFloat(),
                            chartData.chartValue[i].y2.toFloat()
                        )
                    )
                }
                // Touch is only enabled when at least one bar has a value
                val isAnyDataHasValue = chartData.chartValue.any { it.y1.toDouble() > 0 }
                // The touch check above looks only at y1, so y2 values never enable touch.
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).setDoubleTapToZoomEnabled(false)
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).setPinchZoom(false)
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).setScaleYEnabled(false)
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).setScaleXEnabled(false)
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).setTouchEnabled(isAnyDataHasValue)

                val barDataSet = BarDataSet(barEntry, "")
                val barDataSet1 = BarDataSet(barEntry1, "")

                // The first set is plotted against the right axis, while the second keeps the
                // default left axis, so the two series can use different scales.
                barDataSet.axisDependency = YAxis.AxisDependency.RIGHT

                val barData = BarData(barDataSet, barDataSet1)
                // This width is one of the three figures in the group-spacing sum below.
                barData.barWidth = 0.25f

                barDataSet.apply {
                    // Each set cycles through its own colour array by entry index.
                    colors = resources.getIntArray(R.array.fuelVsDistanceGraphColor).toList()
                    valueTextColor = ContextCompat.getColor(context, R.color.colorPrimary)
                    isHighlightEnabled = true
                    setDrawValues(true)
                }
                barDataSet1.apply {
                    colors = resources.getIntArray(R.array.fuelVsDistanceGraphTwo).toList()
                    valueTextColor = ContextCompat.getColor(context, R.color.colorPrimary)
                    isHighlightEnabled = true
                    setDrawValues(true)
                }
                // Data must be assigned before groupBars, because grouping repositions the entries
                // of the current data.
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).data = barData
                // With barWidth 0.25, barSpace 0.02 and groupSpace 0.46, each group of two sets
                // spans (0.25 + 0.02) × 2 + 0.46 = 1 x unit, starting at x = -0.5 so group i is
                // centred on index i. Changing any of these widths changes where the bars sit
                // against the index labels.
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).groupBars(-0.5f, 0.46f, 0.02f)
                // Animates both axes over 2000 ms each, and the animation restarts on every
                // setData call.
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).animateXY(2000, 2000)
                rootView.findViewById<BarChart>(ViewIds.barChartObjectMode).invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
