/*
 * Shows driver behaviour values as a horizontal bar chart, together with a title, two labels, a
 * no-data text, a progress panel and a date filter button. Construction inflates the layout, adds
 * it to this view, sets up the chart's axes and bar renderer, and makes a tap on the progress
 * panel trigger the retry callback. Each setData call hides the progress panel and fills in the
 * texts. It then clears the chart and rebuilds it: one bar per WidgetData item, index-based axis
 * labels and a marker view. getCachedView keeps looked-up child views in a lazily created map,
 * which setDateFilter uses.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.prosoftek.prosoftektrackingpro.R
import app.ViewIds
import app.base.BaseRetryView
import app.callbacks.PositionCallback
import kotlin.math.roundToInt
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.WidgetBean
import welratec.trakzee.models.WidgetData
import welratec.trakzee.widget.ChartBarRenderer
import welratec.trakzee.widget.DashboardLabelTextView
import welratec.trakzee.widget.HorizontalChartXAxisRenderer
import welratec.trakzee.widget.ValueMarkerView
import welratec.trakzee.widget.chart.AxisLabelFormatter

class DriverBehaviourWidget constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseRetryView(context, attrs) {

    /**
     * Holds the bean from the last setData call or from the widgetData setter.
     */
    private var widgetBean: WidgetBean? = null
    /**
     * Created on first use by getCachedView. A null lookup result is stored as null, so that id is
     * searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Inflated without a parent; init attaches it, so the view exists before setUpChart and the
     * click wiring look up children.
     */
    val view: View = inflate(context, R.layout.lay_widget_horizontal_chart, null)

    var widgetData: WidgetBean?
        get() = widgetBean
        set(value) {
            widgetBean = value
        }

    private var filterCallback: PositionCallback? = null

    /**
     * Delegates to the primary constructor, so init has already run when the callback is stored.
     */
    constructor(
        context: Context,
        openFilterSelectionCallback: PositionCallback,
    ) : this(context) {
        this.filterCallback = openFilterSelectionCallback
    }

    init {
        addView(view)
        setUpChart()
        // onRetryClick comes from the base class; if it is null, a tap does nothing.
        view.findViewById<View>(ViewIds.panelDriverBehaviourProgress).setOnClickListener { onRetryClick?.invoke() }
    }

    @Suppress("DEPRECATION")
    private fun setUpChart() {
        val workingHoursChart = view.findViewById<HorizontalBarChart>(ViewIds.horizontalBarChart)

        val mchartAnimator = workingHoursChart.animator
        val viewPortHandler = workingHoursChart.viewPortHandler
        // The renderer is built from this chart's own animator and viewport handler, so it follows
        // animateXY and the viewport scaling, and it replaces the default renderer.
        ChartBarRenderer(
            workingHoursChart, mchartAnimator, viewPortHandler
        ).apply {
            setRadius(8)
            workingHoursChart.renderer = this
        }
        workingHoursChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setCenterAxisLabels(false)
            setAvoidFirstLastClipping(false)
            yOffset = 5f
            // A granularity of 1 puts axis labels only at whole-number positions, which matches
            // bars placed at x = 0, 1, 2 by setData.
            granularity = 1f
        }
        workingHoursChart.axisLeft.apply {
            setDrawGridLines(false)
            xOffset = 5f
            granularity = 1f
            valueFormatter = AxisLabelFormatter()
        }
        workingHoursChart.axisRight.setDrawGridLines(false)
        workingHoursChart.description.isEnabled = false
        workingHoursChart.axisRight.isEnabled = true
        // The left axis gets a zero minimum and the formatter above, but it is then disabled. The
        // right axis also starts at zero, so bars grow from zero.
        workingHoursChart.axisLeft.axisMinimum = 0f
        workingHoursChart.axisLeft.isEnabled = false
        workingHoursChart.axisRight.axisMinimum = 0f
        workingHoursChart.legend.isEnabled = false
        // Limits horizontal zoom to ten times, although setData turns off scaling by touch.
        workingHoursChart.viewPortHandler.setMaximumScaleX(10f)
        workingHoursChart.xAxis.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorTransparent, null)
        workingHoursChart.xAxis.textColor = ResourcesCompat.getColor(
            resources, R.color.colorDashboardGraphSelectedLabel, null
        )
        workingHoursChart.axisLeft.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorTransparent, null)
        workingHoursChart.axisLeft.textColor = ResourcesCompat.getColor(
            resources, R.color.colorDashboardGraphSelectedLabel, null
        )
        workingHoursChart.invalidate()
    }

    fun getCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // For example, the first call with btnDateFilter calls findViewById; later calls return
        // the stored view.
        var v = viewCache!![resId]
        if (v == null) {
            v = findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }


    override fun hideProgress() {
        view.findViewById<View>(ViewIds.panelDriverBehaviourProgress).isVisible = false
    }

    override fun showProgress() {
        view.findViewById<View>(ViewIds.panelDriverBehaviourProgress).isVisible = true
    }

    @Suppress("SameParameterValue")
    override fun setDateFilter(item: Int, selectedFilterValue: String, isClosedRenewal: Boolean) {

        (getCachedView(ViewIds.btnDateFilter) as AppCompatTextView).isVisible = false

        // The button is hidden first, so it shows only when isClosedRenewal is true, with
        // selectedFilterValue as its text.
        if (isClosedRenewal) {
            (getCachedView(ViewIds.btnDateFilter) as AppCompatTextView).isVisible = true
            (getCachedView(ViewIds.btnDateFilter) as AppCompatTextView).text = selectedFilterValue
        }

    }


    @Suppress("GrazieInspection")
    fun setData(widgetBean: WidgetBean) {
        hideProgress()
        this.widgetBean = widgetBean
        view.findViewById<DashboardLabelTextView>(ViewIds.tvTitle).text = widgetBean.widgetHeader
        // Only indices 0 and 1 are used; extra labels are ignored. With fewer than two labels, the
        // missing TextView keeps its earlier text.
        for (anIndex in widgetBean.labels.indices) {
            when (anIndex) {
                0 -> view.findViewById<TextView>(ViewIds.tvLabelTop).text = widgetBean.labels[anIndex]
                1 -> view.findViewById<TextView>(ViewIds.tvLabelBottom).text = widgetBean.labels[anIndex]
            }
        }
        val wdBeans: List<WidgetData> = widgetBean.widgetData
        // Any exception is printed and then swallowed, which can leave the chart cleared or only
        // partly set up.
        try {
            val hourChart = view.findViewById<HorizontalBarChart>(ViewIds.horizontalBarChart)
            hourChart.setNoDataText("")
            hourChart.setExtraOffsets(0f, 0f, 0f, 4f)
            // Removes the previous data so that repeated setData calls do not pile up bars.
            hourChart.clear()
            val labels = ArrayList<String>()
            val displayLabels = ArrayList<String>()
            val currencies = ArrayList<String>()
            // Each item can add several labels, while it adds only one bar. The index formatter
            // maps bar x to labels[x], so labels and bars line up only when each item has exactly
            // one label. From extraValue, only the first entry of each item is collected.
            for (p in wdBeans) {
                p.labels.forEach {
                    labels.add(AppHelper.utils.getLocalizedLabel("3015", it))
                    displayLabels.add(it)
                }
                for (i in p.extraValue.indices) {
                    if (i == 0) currencies.add(p.extraValue[i])
                }
            }

            hourChart.xAxis.valueFormatter = IndexAxisValueFormatter(labels.toTypedArray())
            hourChart.setXAxisRenderer(
                HorizontalChartXAxisRenderer(
                    hourChart.viewPortHandler, hourChart.xAxis, hourChart.getTransformer(
                        YAxis.AxisDependency.LEFT
                    ), hourChart
                )
            )

            val yValues = ArrayList<BarEntry>()
            // count keeps the last positive value, not a sum. For values 0, 3, 0 count ends at 3
            // and the no-data text is hidden; if no value is above 0, it is shown.
            var count = 0f
            wdBeans.indices.forEach { i ->
                val yValue = wdBeans[i].value.toFloat()
                yValues.add(BarEntry(i.toFloat(), yValue))
                if (wdBeans[i].value.toFloat() > 0) {
                    count = wdBeans[i].value.toFloat()
                }
            }
            // Asks for one label per bar without forcing that exact count, so the axis may show
            // fewer labels.
            hourChart.xAxis.setLabelCount(wdBeans.size, false)


            val tvNodata = view.findViewById<AppCompatTextView>(ViewIds.tvNoData)
            tvNodata.isVisible = count == 0f

            hourChart.isDoubleTapToZoomEnabled = false
            hourChart.setPinchZoom(false)
            hourChart.isScaleYEnabled = false
            hourChart.isScaleXEnabled = false
            // Touch is still enabled after all zoom modes are turned off, so taps can highlight a
            // bar and show the marker.
            hourChart.setTouchEnabled(true)
            val set1: BarDataSet
            // create a dataset
            set1 = BarDataSet(yValues, "")
            val mEntries = ArrayList<IBarDataSet>()
            mEntries.add(set1)
            val data = BarData(*mEntries.toTypedArray())
            set1.highLightColor = ContextCompat.getColor(context, R.color.colorFleetWorkLoad)
            set1.highLightAlpha = 255
            // Each bar takes a quarter of the spacing of 1 between x positions.
            data.barWidth = 0.25f
            set1.color = ResourcesCompat.getColor(resources, R.color.colorDriverBehaviour, null)
            set1.valueTextColor = ContextCompat.getColor(context, R.color.colorPrimary)
            set1.isHighlightEnabled = true
            set1.setDrawValues(true)
            set1.valueFormatter = BarValueFormatter()
            set1.valueTextSize = 10f

            // The drawable is drawn at its intrinsic size into a bitmap for the marker. If the
            // drawable is null, no new marker is set and any earlier marker remains.
            val dr = ContextCompat.getDrawable(context, R.drawable.ic_dashboard_chart_marker_arrow)
            val canvas = Canvas()
            dr?.let {
                val bmp = Bitmap.createBitmap(
                    it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
                canvas.setBitmap(bmp)
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight);
                it.draw(canvas);
                val mv = ValueMarkerView(
                    context,
                    R.layout.lay_dashboard_chart_marker_view,
                    displayLabels.toTypedArray(),
                    currencies,
                    bmp,
                    false,
                    false
                )
                mv.chartView = hourChart
                hourChart.marker = mv
            }

            hourChart.data = data
            // Both axes animate for 2000 ms each time data is set.
            hourChart.animateXY(2000, 2000)
            hourChart.invalidate()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rounds each bar's value for display; for example, 3.6 shows as 4 and 2.4 shows as 2.
     */
    class BarValueFormatter :
        ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return value.roundToInt().toString()
        }
    }
}
