/*
 * Shows a fuel history chart for one vehicle and time range, with one selectable fuel port at a
 * time. init restores the checkbox states from FuelDrainGraphViewModel, requests the data and
 * observes the reply. On success, each port's samples are stored in portDataMap and loadChartData
 * builds the line, icon and bar data sets for the selected port. The checkboxes and the port
 * spinner write their state into the view model. updateChartVisibility then shows or hides the
 * data sets and axes. The static fuelDrainGraphModel lets the nested FuelMarkerView read the same
 * toggles to choose which tooltip rows to show.
 */
package welratec.trakzee.reports.fuelfilldrain

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.prosoftek.prosoftektrackingpro.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Hashtable

import kotlin.math.roundToInt
import kotlin.math.roundToLong

import kotlinx.android.synthetic.main.activity_fuel_fill_drain_graph.*
import kotlinx.android.synthetic.main.lay_chart_fuel_drain_marker_view.view.*

import app.adapter.FuelPortAdapter
import app.base.ApiResult
import app.dashboard.FuelDrainGraphViewModel

import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.FuelData
import welratec.trakzee.models.FuelInfo
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseMarkerView
import welratec.trakzee.widget.ComboChartRenderer
import welratec.trakzee.widget.chart.AxisLabelFormatter

/**
 * Listens to its own checkboxes and port spinner. Each toggle is stored in the view model, so the
 * selections outlive the activity instance and are restored in init.
 */
class FuelFillDrainGraphActivity : BaseActivity(),
    CompoundButton.OnCheckedChangeListener,
    AdapterView.OnItemSelectedListener {

    // Data sets for chart
    private var algorithmDataSet: LineDataSet? = null
    /**
     * These stay null until the first loadChartData run and are replaced on every reload; until
     * then the null-safe calls in updateChartVisibility do nothing.
     */
    private var rawDataSet: LineDataSet? = null
    private var speedDataSet: LineDataSet? = null
    private var eventDataSet: LineDataSet? = null
    /**
     * Bars sit on the right axis, so their height is measured on the same scale as speed.
     */
    private var ignitionDataSet: BarDataSet? = null

    // Port adapter
    private lateinit var adFuelDrainPort: FuelPortAdapter
    /**
     * Maps a portId to that port's samples from the most recent successful reply. Keys are
     * overwritten on each reply but never removed.
     */
    private val portDataMap: Hashtable<Int, ArrayList<FuelData>> = Hashtable<Int, ArrayList<FuelData>>()

    companion object {
        // Shared through the companion so that FuelMarkerView, a nested non-inner class, can read
        // the toggle flags; reading it before init assigns it throws.
        lateinit var fuelDrainGraphModel: FuelDrainGraphViewModel
    }

    /**
     * Must run after setContentView, since it uses the synthetic view references; onCreate calls
     * it right after.
     */
    private fun init() {
        initToolbar()
        enableHomeButton()

        // Scoped to this activity, so a configuration change returns the same instance, with its
        // flags and selectedIndex intact.
        fuelDrainGraphModel = ViewModelProvider(this)[FuelDrainGraphViewModel::class.java]
        val vehicleId = intent.getIntExtra("vehicleId", 0)
        intent.getStringExtra("vehicleNumber")?.let { setActionBarTitle(it) }
        fuelDrainGraphModel.selVehicle = vehicleId
        // A missing extra leaves the calendars at epoch 0.
        fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
        toCalendar.timeInMillis = intent.getLongExtra("to", 0)

        // Both ends use the user's date format plus the time format from DateRangeHelper, joined
        // by a space.
        setSubtitle("[ ${DateRangeHelper.formatMillis(
            userPrefs.getUserDateFormat() + " " + DateRangeHelper.getTimeFormat(
                userPrefs
            ), fromCalendar.timeInMillis
        )} - ${
            DateRangeHelper.formatMillis(
                userPrefs.getUserDateFormat() + " " + DateRangeHelper.getTimeFormat(
                    userPrefs
                ), toCalendar.timeInMillis
            )
        } ]")

        adFuelDrainPort = FuelPortAdapter(this)
        spPortSelection.adapter = adFuelDrainPort
        spPortSelection.visibility = View.GONE
        ivSpinnerArrow.visibility = View.GONE

        // The view model flags map as follows: isSpeedDataLoaded for speed, isRefreshEnabled for
        // the fuel algorithm, isDateFromSelected for raw data and isDateToSelected for ignition.
        // The same mapping is used in onCheckedChanged, updateChartVisibility and FuelMarkerView.
        chkSpeed.isChecked = fuelDrainGraphModel.isSpeedDataLoaded
        chkFuelAlgorithm.isChecked = fuelDrainGraphModel.isRefreshEnabled
        chkFuelRawData.isChecked = fuelDrainGraphModel.isDateFromSelected
        chkIgnition.isChecked = fuelDrainGraphModel.isDateToSelected

        // Listeners are attached only after the restored states are set, so restoring them does
        // not run onCheckedChanged before the chart exists.
        chkFuelAlgorithm.setOnCheckedChangeListener(this)
        chkFuelRawData.setOnCheckedChangeListener(this)
        chkIgnition.setOnCheckedChangeListener(this)
        chkSpeed.setOnCheckedChangeListener(this)

        setupChart()
        // The request starts before the observer is registered; the observer still receives the
        // result, because LiveData delivers the latest value once an observer is attached.
        fuelDrainGraphModel.getFuelDrainGraphData(
            vehicleId, fromCalendar, toCalendar
        )
        showLoading()

        // Bound to this activity's lifecycle, so after recreation the new activity receives the
        // cached result again and rebuilds the chart without a new request.
        fuelDrainGraphModel.fuelDrainGraph.observe(this, Observer {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    // The listener is cleared while the adapter items change, so refilling the
                    // spinner cannot run onItemSelected.
                    spPortSelection.onItemSelectedListener = null
                    tvGraphYLabel.text = "${getString(R.string.fuel)} (${it.data.fuelUnit})"
                    tvGraphYLabelRight.text = "${getString(R.string.speed)} (${it.data.speedUnit})"
                    tvGraphXLabel.text = getString(R.string.time)
                    // graphMode holds the rounded maximum speed and becomes the height of an
                    // ignition-on bar. For example, a maxspeed of 87.6 gives 88. vehicleName holds
                    // the fuel unit that is appended to the fuel tooltips.
                    fuelDrainGraphModel.graphMode = it.data.maxspeed.roundToInt()
                    fuelDrainGraphModel.vehicleName = it.data.fuelUnit

                    spPortSelection.visibility = View.VISIBLE
                    ivSpinnerArrow.visibility = View.VISIBLE
                    adFuelDrainPort.setItems(it.data.fuelInfo)
                    var position = 0
                    // One pass fills portDataMap and finds the spinner position of the selected
                    // port.
                    for (index in it.data.fuelInfo.indices) {
                        // A selectedIndex of 0 means no port is chosen yet, so the first port in
                        // the list becomes the selection. Once set, later ports do not replace it.
                        if (fuelDrainGraphModel.selectedIndex == 0) {
                            fuelDrainGraphModel.selectedIndex = it.data.fuelInfo[index].portId
                        }

                        if (fuelDrainGraphModel.selectedIndex == it.data.fuelInfo[index].portId) {
                            position = index
                        }

                        // If a port's id never matches selectedIndex, position stays 0, so the
                        // spinner shows the first item.
                        portDataMap[it.data.fuelInfo[index].portId] = it.data.fuelInfo[index].fuelData
                    }

                    // The listener is cleared while the port is selected in code, then reattached.
                    // loadChartData is then called directly to draw the selected port.
                    spPortSelection.onItemSelectedListener = null
                    spPortSelection.setSelection(position)
                    spPortSelection.onItemSelectedListener = this
                    loadChartData()
                }

                is ApiResult.Failure -> {
                    showServerError()
                }
            }
        })
    }

    /**
     * Only the last assignment of a repeated property counts, so the result is a linear 1-unit
     * line with no circles, no fill and no value labels, and with highlighting on. A null data set
     * leaves everything unchanged.
     */
    private fun styleDataSet(dataSet: LineDataSet?, colorId: Int) {
        dataSet?.color = ContextCompat.getColor(this, colorId)
        dataSet?.lineWidth = 8.0f
        dataSet?.setDrawFilled(false)
        dataSet?.lineWidth = 1.0f
        dataSet?.valueTextColor = R.color.colorPrimary
        dataSet?.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSet?.isHighlightEnabled = true
        dataSet?.mode = LineDataSet.Mode.LINEAR
        dataSet?.setDrawCircles(false)
        dataSet?.setDrawValues(false)
    }

    /**
     * Sets only the static look and axis rules; the data, the x-axis formatter and the renderer
     * are added later by loadChartData.
     */
    private fun setupChart() {
        val combinedChart = lineChartFuelDrain

        val xAxis = combinedChart.xAxis;
        xAxis.position = XAxis.XAxisPosition.BOTTOM;
        xAxis.setDrawGridLines(false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.yOffset = 5f
        // The x values are sample indexes, so a granularity of 1 keeps each axis label on a whole
        // sample index that DateTimeAxisFormatter can look up.
        xAxis.granularity = 1f

        combinedChart.axisLeft.let { axisLeft ->
            axisLeft.setDrawGridLines(true)
            axisLeft.xOffset = 5f
            axisLeft.granularity = 1f
            axisLeft.valueFormatter = AxisLabelFormatter()
        }

        combinedChart.axisRight.let { axisRight ->
            axisRight.setDrawGridLines(false)
            axisRight.xOffset = 5f
            axisRight.granularity = 1f
            axisRight.valueFormatter = AxisLabelFormatter()
        }

        combinedChart.description.isEnabled = false;
        // The right axis starts disabled; updateChartVisibility enables it only while the speed
        // checkbox is checked.
        combinedChart.axisRight.isEnabled = false

        // Both axes start at 0, so the ignition-off bars of height 1 still appear as a thin strip
        // above the baseline.
        combinedChart.axisLeft.axisMinimum = 0f
        combinedChart.axisRight.axisMinimum = 0f

        combinedChart.legend.isEnabled = false;

        // Zoom on the x axis is capped at 10 times.
        combinedChart.viewPortHandler.setMaximumScaleX(10f)

        combinedChart.axisLeft.gridColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)
        combinedChart.xAxis.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)
        combinedChart.xAxis.textColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)
        combinedChart.axisLeft.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)
        combinedChart.axisLeft.textColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)
        combinedChart.axisRight.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)
        combinedChart.axisRight.textColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)
        combinedChart.xAxis.gridColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)

        combinedChart.axisLeft.gridColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)
        combinedChart.axisRight.gridColor =
            ResourcesCompat.getColor(resources, R.color.colorChartAxixLineColor, null)

        combinedChart.xAxis.enableGridDashedLine(12f, 12f, 0f)
        combinedChart.axisLeft.enableGridDashedLine(12f, 12f, 0f)
        combinedChart.axisRight.enableGridDashedLine(12f, 12f, 0f)

        combinedChart.setNoDataText("")
        // Applies the label count for the current orientation once at startup; later changes come
        // through the override below.
        onConfigurationChanged(resources.configuration)
    }

    @SuppressLint("SimpleDateFormat")
    class DateTimeAxisFormatter(
        private val alLabels: ArrayList<String>,
        private val helper: AppPreferences
    ) : com.github.mikephil.charting.formatter.IndexAxisValueFormatter() {
        private var lastDate: String = ""

        /**
         * Each label value is an index into alLabels, whose entries are epoch milliseconds stored
         * as strings. A label shows the date when the date changes from the last label formatted,
         * and the time otherwise.
         */
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val index = value.roundToInt()
            // Indexes outside alLabels get an empty label, so the axis can draw ticks beyond the
            // data without throwing.
            return if (index < 0 || index >= alLabels.size || index != value.roundToInt()) {
                ""
            } else {
                val dateFormat = SimpleDateFormat(helper.getUserDateFormat())
                val currentDate =
                    dateFormat.format(Date(alLabels[index].toLong()))
                val timeFormat = SimpleDateFormat(DateRangeHelper.getTimeFormat(helper))
                val startTime = timeFormat.format(Date(alLabels[index].toLong()))
                // Example: if the previous label was on one day at 23:00 and this one is at 01:00
                // on the next day, the dates differ, so this label shows the new date instead of
                // 01:00.
                var dateLabel = startTime
                // The first label always shows the date
                if (index == 0) {
                    dateLabel = currentDate
                } else {
                    // lastDate lives as long as the formatter, so the result depends on the order
                    // in which the chart asks for labels. Index 0 neither reads nor updates
                    // lastDate.
                    if (lastDate != currentDate) {
                        dateLabel = currentDate
                    }
                    // Remember the date as the last one shown
                    lastDate = currentDate
                }

                dateLabel
            }
        }
    }

    @SuppressLint("SetTextI18n")
    class FuelMarkerView(
        context: Context,
        layoutResource: Int,
        private val tooltipTime: ArrayList<String>,
        private val tooltipFuel: ArrayList<String>,
        private val tooltipRawData: ArrayList<String>,
        private val tooltipSpeed: ArrayList<String>,
        private val tooltipIgnition: ArrayList<String>,
        bitmap: Bitmap
    ) : BaseMarkerView(context, layoutResource, bitmap) {

        /**
         * Centers the marker horizontally and puts it fully above the touched point.
         */
        override fun getOffset(): MPPointF {
            return MPPointF((width / 2).toFloat() * -1, -height.toFloat())
        }

        /**
         * The tooltip lists are filled in the same order as the chart entries, so the entry's x
         * value indexes all of them. Panel visibility follows the same view model flags as the
         * data sets.
         */
        override fun refreshContent(e: Entry, highlight: Highlight) {
            // Icon and bar entries also use the sample index as x, so highlighting any data set
            // maps to the right tooltip row.
            val position = e.x.toInt()
            if (tooltipTime.size > 0) {
                panelFuel.visibility =
                    if (fuelDrainGraphModel.isRefreshEnabled) View.VISIBLE else View.GONE
                panelRawData.visibility =
                    if (fuelDrainGraphModel.isDateFromSelected) View.VISIBLE else View.GONE
                panelSpeed.visibility =
                    if (fuelDrainGraphModel.isSpeedDataLoaded) View.VISIBLE else View.GONE
                panelIgnition.visibility =
                    if (fuelDrainGraphModel.isDateToSelected) View.VISIBLE else View.GONE

                tvFuel.text = tooltipFuel[position]
                tvTime.text = tooltipTime[position]
                tvRawData.text = tooltipRawData[position]
                tvIgnition.text = tooltipIgnition[position]
                // Any ignition text containing "On", in any case, is colored as running; all other
                // text is colored as stopped.
                tvIgnition.setTextColor(ContextCompat.getColor(context, if (tooltipIgnition[position].contains("On", true)) R.color.running else R.color.stop))
                tvSpeed.text = tooltipSpeed[position]
                super.refreshContent(e, highlight)
            }
        }
    }

    // ========================= Chart Widget =========================

    private fun updateChartVisibility() {
        // The event icons follow the fuel algorithm flag, because they are drawn at the algorithm
        // values.
        ignitionDataSet?.isVisible = fuelDrainGraphModel.isDateToSelected

        rawDataSet?.isVisible = fuelDrainGraphModel.isDateFromSelected

        eventDataSet?.isVisible = fuelDrainGraphModel.isRefreshEnabled

        algorithmDataSet?.isVisible = fuelDrainGraphModel.isRefreshEnabled

        speedDataSet?.isVisible = fuelDrainGraphModel.isSpeedDataLoaded

        // The axes follow the checkboxes directly. Their states are kept equal to the view model
        // flags by onCheckedChanged.
        lineChartFuelDrain.axisRight.isEnabled = chkSpeed.isChecked

        lineChartFuelDrain.axisLeft.isEnabled = chkFuelAlgorithm.isChecked ||
                chkFuelRawData.isChecked

        tvGraphYLabelRight.visibility = if (chkSpeed.isChecked) View.VISIBLE else View.GONE

        panelIgnition.visibility =
            if (chkIgnition.isChecked) View.VISIBLE else View.GONE

        tvGraphXLabel.visibility = if (
            lineChartFuelDrain.axisLeft.isEnabled
        ) View.VISIBLE else View.GONE

        // With every series hidden, touch and zoom are turned off and any highlight is cleared, so
        // no marker stays on screen for data that is not shown.
        val isEnable = fuelDrainGraphModel.isDateToSelected ||
                fuelDrainGraphModel.isDateFromSelected ||
                fuelDrainGraphModel.isRefreshEnabled || fuelDrainGraphModel.isSpeedDataLoaded

        lineChartFuelDrain.isDoubleTapToZoomEnabled = isEnable
        lineChartFuelDrain.setPinchZoom(isEnable)
        lineChartFuelDrain.setTouchEnabled(isEnable)
        if (!isEnable) {
            lineChartFuelDrain.highlightValue(null)
        }
        lineChartFuelDrain.invalidate()
    }

    /**
     * The click listener is shared by all four checkboxes; each writes its own flag, then the
     * chart display is updated. It also runs when onItemSelected sets the checkboxes in code.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.chkFuelAlgorithm -> {
                fuelDrainGraphModel.isRefreshEnabled = isChecked
            }

            R.id.chkFuelRawData -> {
                fuelDrainGraphModel.isDateFromSelected = isChecked
            }

            R.id.chkIgnition -> {
                fuelDrainGraphModel.isDateToSelected = isChecked
            }

            R.id.chkSpeed -> {
                fuelDrainGraphModel.isSpeedDataLoaded = isChecked
            }
        }

        updateChartVisibility()
    }

    @SuppressLint("SimpleDateFormat")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // The label count is not forced, so the chart may draw fewer labels than asked: 6 in
        // landscape, 4 in portrait.
        lineChartFuelDrain.xAxis.setLabelCount(if (isLandscape) 6 else 4, false)
        lineChartFuelDrain.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fuel_fill_drain_graph)
        init()
    }

    @SuppressLint("SimpleDateFormat")
    fun loadChartData() {
        // Any exception while building the chart is only printed, so the chart can be left cleared
        // and empty.
        try {
            lineChartFuelDrain.clear()
            // Clearing first and returning when the selected port has no samples leaves an empty
            // chart with no text, because setupChart set the no-data text to an empty string.
            val fuelDataList: ArrayList<FuelData> = portDataMap[fuelDrainGraphModel.selectedIndex] ?: return
            val listLabels = ArrayList<String>()

            val entriesSpeed = ArrayList<Entry>()
            val entriesFuelAlgoritm = ArrayList<Entry>()
            val entriesFuelRawData = ArrayList<Entry>()
            val entriesIgnition = ArrayList<BarEntry>()
            val entriesFuelFillDrain = ArrayList<Entry>()

            val tooltipTime = ArrayList<String>()
            val tooltipFuel = ArrayList<String>()
            val tooltipRawData = ArrayList<String>()
            val tooltipSpeed = ArrayList<String>()
            val tooltipIgnition = ArrayList<String>()

            // Each sample adds exactly one value to every per-sample list, using its index as x.
            // This keeps the axis labels, entries and tooltips aligned by index. Event entries are
            // the exception.
            for (counter in fuelDataList.indices) {
                val timeCurrent = fuelDataList[counter]
                val time =
                    DateRangeHelper.formatMillis(
                        userPrefs.getUserDateFormat() + " " + DateRangeHelper.getTimeFormat(
                            userPrefs
                        ), timeCurrent.militime
                    )
                tooltipTime.add(": $time")
                tooltipFuel.add(": ${timeCurrent.algorithm} ${fuelDrainGraphModel.vehicleName}")
                tooltipRawData.add(": ${timeCurrent.rawdata} ${fuelDrainGraphModel.vehicleName}")
                tooltipSpeed.add(": ${timeCurrent.speed.roundToLong()} ${timeCurrent.unit}")
                tooltipIgnition.add(": ${timeCurrent.ignition}")

                // The raw milliseconds are kept as text; DateTimeAxisFormatter parses them back to
                // dates.
                listLabels.add(timeCurrent.militime.toString())
                entriesFuelAlgoritm.add(Entry(counter.toFloat(), timeCurrent.algorithm.toFloat()))

                // Event points are added only for samples that have an event. The event data set
                // can therefore have fewer entries than samples, but each keeps its sample's index
                // as x.
                timeCurrent.event?.let { event ->
                    if (timeCurrent.eventValue != null) {
                        val eventIcon =
                            ContextCompat.getDrawable(
                                this, if (event.equals("fill", true)) {
                                    R.drawable.ic_fuel_drain_fill
                                } else {
                                    R.drawable.ic_fuel_drain_drain
                                }
                            )
                        entriesFuelFillDrain.add(
                            Entry(
                                counter.toFloat(),
                                timeCurrent.algorithm.toFloat(), eventIcon
                            )
                        )
                    } else {
                        // An event without an eventValue becomes a point at 0 with no icon; it is
                        // not visible because the data set is drawn in a transparent color.
                        entriesFuelFillDrain.add(
                            Entry(
                                counter.toFloat(),
                                0.0f
                            )
                        )
                    }
                }

                entriesFuelRawData.add(Entry(counter.toFloat(), timeCurrent.rawdata.toFloat()))
                entriesSpeed.add(Entry(counter.toFloat(), timeCurrent.speed.toFloat()))

                // Ignition "On", in any case, gives a bar of height graphMode; anything else gives
                // a bar of height 1. For example, with graphMode 88, on-bars reach 88 on the right
                // axis and off-bars reach 1.
                entriesIgnition.add(
                    BarEntry(
                        counter.toFloat(),
                        (if (timeCurrent.ignition.equals("On", true)) fuelDrainGraphModel.graphMode else 1).toFloat()
                    )
                )
            }

            // A new formatter holds this port's labels; its lastDate starts empty for each load.
            lineChartFuelDrain.xAxis.valueFormatter = DateTimeAxisFormatter(listLabels, userPrefs)
            // The renderer is replaced on every load, after lineChartFuelDrain.clear and before
            // the new data is assigned.
            lineChartFuelDrain.renderer = ComboChartRenderer(
                lineChartFuelDrain,
                lineChartFuelDrain.animator,
                lineChartFuelDrain.viewPortHandler
            )

            // ========================= LINE DATA =========================
            val combinedData = CombinedData()
            val portDataSet = ArrayList<ILineDataSet>()

            // Dataset Fuel Algorithm
            algorithmDataSet = LineDataSet(entriesFuelAlgoritm, "")
            styleDataSet(algorithmDataSet, R.color.colorFuelAlgorithm)
            algorithmDataSet?.let { portDataSet.add(it) }

            // Dataset Raw Data
            rawDataSet = LineDataSet(/* values = */ entriesFuelRawData, /* label = */ "")
            styleDataSet(rawDataSet, R.color.colorFuelRawData)
            rawDataSet?.let { portDataSet.add(it) }

            // Dataset Speed
            speedDataSet = LineDataSet(entriesSpeed, "")
            styleDataSet(speedDataSet, R.color.colorSpeed)
            speedDataSet?.axisDependency = com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT
            speedDataSet?.let { portDataSet.add(it) }

            // Dataset Event
            eventDataSet = LineDataSet(entriesFuelFillDrain, "")
            // The line is transparent so that only the per-entry fill and drain icons show at the
            // algorithm values.
            styleDataSet(eventDataSet, android.R.color.transparent)
            eventDataSet?.setDrawIcons(true)
            eventDataSet?.axisDependency = com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT
            eventDataSet?.setDrawValues(false)
            eventDataSet?.let { portDataSet.add(it) }

            // All four lines go into one LineData; the ignition bars are added as separate BarData
            // in the same CombinedData.
            combinedData.setData(LineData(portDataSet))

            // ========================= BAR DATA =========================
            ignitionDataSet = BarDataSet(entriesIgnition, "").apply {
                color = ContextCompat.getColor(
                    this@FuelFillDrainGraphActivity,
                    R.color.colorIgnition
                )
                isHighlightEnabled = true
                setDrawValues(false)
                axisDependency =
                    com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT
            }

            val barData = BarData(ignitionDataSet)
            // A width of half an x unit leaves gaps between bars of neighbouring samples.
            barData.barWidth = .5f
            combinedData.setData(barData)

            // ========================= CHART UPDATE =========================
            val icon = ContextCompat.getDrawable(
                this, R.drawable.ic_dashboard_chart_marker_arrow
            )
            if (icon != null) {
                // Renders the arrow drawable into a bitmap at its intrinsic size for
                // BaseMarkerView. If the drawable cannot be loaded, no new marker is set.
                val bitmap = Bitmap.createBitmap(
                    icon.intrinsicWidth,
                    icon.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(bitmap)
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                icon.draw(canvas)
                // The marker holds the tooltip lists built in this call, so it must be recreated
                // whenever the data is reloaded.
                val mvFuel = FuelMarkerView(
                    this,
                    R.layout.lay_chart_fuel_drain_marker_view,
                    tooltipTime,
                    tooltipFuel,
                    tooltipRawData,
                    tooltipSpeed,
                    tooltipIgnition,
                    bitmap
                )
                mvFuel.chartView = lineChartFuelDrain

                lineChartFuelDrain.marker = mvFuel
            }

            // Runs before the data is assigned, so the new data sets are already shown or hidden
            // when the chart first draws them.
            updateChartVisibility()
            lineChartFuelDrain.data = combinedData
            lineChartFuelDrain.invalidate()
        } catch (e: Exception) {
            // The failure is printed and not shown to the user.
            e.printStackTrace()
        }
    }

    /**
     * Runs when the user picks a port, and also when the listener is reattached after a selection
     * made in code. Choosing a different port resets the toggles to the fuel algorithm only.
     * Picking the same port just reloads it.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fuelDrainGraphModel.selectedIndex != (adFuelDrainPort.getItem(position) as FuelInfo).portId) {
            fuelDrainGraphModel.selectedIndex = (adFuelDrainPort.getItem(position) as FuelInfo).portId
            // Each assignment runs onCheckedChanged, which updates the flag and the old data sets
            // before loadChartData builds the new ones.
            chkFuelAlgorithm.isChecked = true
            chkFuelRawData.isChecked = false
            chkSpeed.isChecked = false
            chkIgnition.isChecked = false
        }
        loadChartData()
    }

    /**
     * With nothing selected, the current chart is left as it is.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
