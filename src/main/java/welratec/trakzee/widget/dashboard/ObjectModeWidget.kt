/*
 * Shows a dashboard widget with one bar chart and a row of per-category counts built from an
 * ObjectModeBean. The constructor inflates the layout, styles the chart once and shows the
 * progress panel until setData supplies data. setData fills the title, the x-axis labels, the bars
 * and the count labels, and gives each count label a click listener that opens a dashboard table
 * for that entry. The retry button swaps the retry panel for a progress bar and then runs the
 * onRetryClick callback.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ContentLoadingProgressBar
import app.ViewIds
import app.base.BaseRetryView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.ChartDataObjectMode
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.widget.ChartRenderer
import welratec.trakzee.widget.DashboardLabelTextView
import welratec.trakzee.widget.chart.AxisLabelFormatter
import kotlin.math.roundToInt

class ObjectModeWidget(
    context: Context, attrs: AttributeSet? = null
) : BaseRetryView(context, attrs) {
    /**
     * Inflated with no parent, so it is attached only by the addView call in init.
     */
    val view: View = inflate(context, R.layout.lay_widget_object_mode, null)
    /**
     * Holds the most recent bean passed to setData; stays null until the first call.
     */
    var widgetData: ObjectModeBean? = null

    /**
     * Order matters: the layout must be added before setupChart and getCachedView look up its
     * views.
     */
    init {
        addView(view)
        setupChart()
        showProgress()

        (getCachedView(ViewIds.btnRetry) as AppCompatButton).setOnClickListener {
            (getCachedView(ViewIds.panelRetry) as LinearLayout).visibility = View.GONE
            (getCachedView(ViewIds.progressBar) as ContentLoadingProgressBar).visibility = View.VISIBLE

            // Safe call, so a click with no callback set only changes the panel and progress bar
            // visibility.
            onRetryClick?.invoke()
        }
    }

    /**
     * Sets the chart's fixed styling once; setData later adds the per-data settings and the bars.
     */
    private fun setupChart() {
        val chartRenderer = ChartRenderer(
            view.findViewById(ViewIds.barChartObjectMode),
            view.findViewById<BarChart>(ViewIds.barChartObjectMode).animator,
            view.findViewById<BarChart>(ViewIds.barChartObjectMode).viewPortHandler, 12
        )
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).setDrawBarShadow(true)
        // Draws the chart with ChartRenderer in place of the library's default bar renderer.
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).renderer = chartRenderer
        val xAxis = view.findViewById<BarChart>(ViewIds.barChartObjectMode).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setAvoidFirstLastClipping(false)
        xAxis.yOffset = 5f
        // A granularity of 1 keeps x labels on whole indices, which is what
        // IndexAxisValueFormatter needs to map each bar to its label.
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(5, false)
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisLeft.setDrawGridLines(false)
        val y = view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisRight

        y.setDrawGridLines(false)
        y.xOffset = 5f
        y.setGranularity(1f)
        y.valueFormatter = AxisLabelFormatter()

        view.findViewById<BarChart>(ViewIds.barChartObjectMode).description.isEnabled = false

        // Starting the left axis at 0 makes each bar's height run from zero up to its value.
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisLeft.axisMinimum = 0f

        view.findViewById<BarChart>(ViewIds.barChartObjectMode).legend.isEnabled = false
        // Limits horizontal zoom to ten times, although setData turns off x scaling.
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).viewPortHandler.setMaximumScaleX(10f)

        view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisLeft.setDrawGridLines(true)
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisLeft.gridColor =
            ContextCompat.getColor(context, R.color.colorDashboardWidgetChartShadow)

        //LeftRightXline Color
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).xAxis.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorTransparent, null)

        view.findViewById<BarChart>(ViewIds.barChartObjectMode).xAxis.textColor =
            ResourcesCompat.getColor(
                resources,
                R.color.colorDashboardGraphSelectedLabel,
                null
            )
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).xAxis.textSize = 11f
        //Left Yline Color
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisLeft.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorTransparent, null)

        //Left Y axis label color and size
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisLeft.textColor =
            ResourcesCompat.getColor(
                resources,
                R.color.colorDashboardGraphSelectedLabel,
                null
            )
        view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisLeft.textSize = 11f

        view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisLeft.minWidth = 60f

        view.findViewById<BarChart>(ViewIds.barChartObjectMode).invalidate()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up a view by id once and keeps it in a map that is created on first use; a lookup that
     * finds nothing stores null, so the next call searches again.
     */
    fun getCachedView(@IdRes id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var tempView = viewCache!![id]
        if (tempView == null) {
            tempView = findViewById(id)
            viewCache!![id] = tempView
        }
        return tempView
    }

    /**
     * Hides the panel that covers the chart while loading; showProgress shows it again.
     */
    override fun hideProgress() {
        view.findViewById<View>(ViewIds.panelObjectModeProgress).visibility = View.GONE
    }

    override fun showProgress() {
        view.findViewById<View>(ViewIds.panelObjectModeProgress).visibility = View.VISIBLE
    }

    /**
     * Called with new data at any time; the progress panel is hidden first, so it stays hidden
     * even when chartData is null and nothing else changes.
     */
    fun setData(objectModeBean: ObjectModeBean) {
        hideProgress()
        widgetData = objectModeBean
        view.findViewById<DashboardLabelTextView>(ViewIds.tvTitle).text = objectModeBean.widgetHeader
        try {
            // With null chartData the title is the only change and the previous chart stays as it
            // was.
            objectModeBean.chartData?.let { chartData ->
                view.findViewById<DashboardLabelTextView>(ViewIds.tvLabelVehicle).text = chartData.y1Label
                // An empty no-data text keeps the chart blank instead of showing a message between
                // clear and the new data.
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).setNoDataText("")
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).extraTopOffset=0f
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).extraRightOffset=0f //extra right space
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).extraLeftOffset=0f //extra left space
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).extraBottomOffset = 4f
                // Removes the previous data so that repeated calls do not keep old bars.
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).clear()

                val xVals = ArrayList<String>()
                // One label per entry, in list order, so label i matches the bar placed at x = i
                // below.
                chartData.chartValue.forEach { entity ->
                    xVals.add(AppHelper.utils.getLabel("3015", entity.x))
                }
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).axisRight.setEnabled(false)
                // The right axis stays off for this widget, and the x formatter maps each bar
                // index to the label text gathered above.
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).xAxis.valueFormatter = IndexAxisValueFormatter(xVals.toTypedArray())
                val values = ArrayList<BarEntry>()
                // Each entry becomes a bar at x equal to its index, and entries 0 to 4 also set
                // the text of five fixed count labels.
                for (i in 0 until chartData.chartValue.size) {
                    val entity = chartData.chartValue[i]
                    values.add(BarEntry(i.toFloat(), entity.y1))
                    var valueView: View? = null
                    when (i) {
                        0 -> {
                            valueView = view.findViewById(ViewIds.tvValueGotoGo)
                            // The label shows the value rounded to a whole number; for example y1
                            // = 2.5 shows "3".
                            view.findViewById<DashboardLabelTextView>(ViewIds.tvValueGotoGo).text = chartData.chartValue[i].y1.roundToInt().toString()
                        }
                        1 -> {
                            valueView = view.findViewById(ViewIds.tvValueOnJob)
                            view.findViewById<DashboardLabelTextView>(ViewIds.tvValueOnJob).text = chartData.chartValue[i].y1.roundToInt().toString()
                        }
                        2 -> {
                            valueView = view.findViewById(ViewIds.tvValueAccident)
                            view.findViewById<DashboardLabelTextView>(ViewIds.tvValueAccident).text = chartData.chartValue[i].y1.roundToInt().toString()
                        }
                        3 -> {
                            valueView = view.findViewById(ViewIds.tvValueRepair)
                            view.findViewById<DashboardLabelTextView>(ViewIds.tvValueRepair).text = chartData.chartValue[i].y1.roundToInt().toString()
                        }
                        4 -> {
                            valueView = view.findViewById(ViewIds.tvValueBreakDown)
                            view.findViewById<DashboardLabelTextView>(ViewIds.tvValueBreakDown).text = chartData.chartValue[i].y1.roundToInt().toString()
                        }
                    }
                    // The listener keeps the index, so a tap opens the table for this entry.
                    valueView!!.setOnClickListener(ObjectModeClickListener(chartData, i, this))
                }

                // Becomes true if any entry has a value above zero; return@forEach ends only the
                // current lambda call, so the loop still visits every entry.
                var isSelectableValue = false
                chartData.chartValue.forEach { entity ->
                    if (entity.y1 > 0f) {
                        isSelectableValue = true
                        return@forEach
                    }
                }
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).isDoubleTapToZoomEnabled = false
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).setPinchZoom(false)
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).isScaleYEnabled = false
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).isScaleXEnabled = false
                // Touch is turned on only when some bar has a value, since all zoom gestures are
                // already off.
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).setTouchEnabled(isSelectableValue)

                // A single data set with an empty label; the legend that would show it is disabled
                // in setupChart.
                val set1 = BarDataSet(values, "")
                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                data.setBarWidth(0.5f)
                set1.barShadowColor = ContextCompat.getColor(context, R.color.colorDashboardWidgetChartShadow)
                // The library colours bars by cycling through this list by index, so bar i takes
                // the i-th colour and colours repeat when there are more bars than colours.
                set1.colors = resources.getIntArray(R.array.objectModeColorArray).toList()
                set1.valueTextColor = R.color.colorPrimary
                set1.isHighlightEnabled = false
                set1.setDrawValues(false)
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).data = data
                // Animates both axes over 2000 ms each time new data arrives.
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).animateXY(2000, 2000)
                view.findViewById<BarChart>(ViewIds.barChartObjectMode).invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the dashboard table for one chart entry when its count label is tapped.
     */
    private class ObjectModeClickListener(
        private val chartData: ChartDataObjectMode, private val index: Int, private val widget: ObjectModeWidget) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Skips the tap when the list is empty; the index comes from the loop in setData.
            if (chartData.chartValue.isNotEmpty()){
                val data = chartData.chartValue[index]
                data.tableY1?.let {
                    // Passes the raw float as text, so a value of 3 is sent as "3.0" while the
                    // label shows "3"; entries with a null tableY1 do nothing.
                    AppHelper.utils.openDashboardTable(widget.context, it, data.y1.toString())
                }
            }
        }
    }
}
