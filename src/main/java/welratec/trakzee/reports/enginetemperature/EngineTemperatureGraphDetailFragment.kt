/*
 * Draws engine-temperature or alternator-voltage report data either as a scatter chart or as a
 * line chart, both held in one layout. The host first lets onViewReady style both charts, then
 * calls showEngineTemperatureGraph or showAlternateVoltageGraph with a model, a title and a
 * mapTypeWidget flag. A flag of 0 sends the model's max, min and points to the scatter chart. Any
 * other value first turns the points into x labels and y values, setting line-chart tooltips along
 * the way, and then feeds these to the line chart. In both cases the chart used is shown and the
 * other is hidden. Views found by findCachedView are kept in a map that is emptied when the view
 * is destroyed.
 */
package welratec.trakzee.reports.enginetemperature

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.AlternateVoltageDetailModel
import welratec.trakzee.models.EngineTemperatureDetailModel
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.chart.BaseScatterChart
import welratec.trakzee.widget.chart.EngineTemperatureLineChart

class EngineTemperatureGraphDetailFragment : BaseScreenFragment() {
    /**
     * Set in onViewReady; a show call made before that throws on this lateinit field, and the
     * call's own catch block logs the error.
     */
    private lateinit var rootViews: View
    /**
     * Created on first lookup, so it stays null until findCachedView runs.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun getScreenName() = "engine_temperature_graph_detail"
    override fun getLayoutId() = R.layout.fragment_obd_graph


    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        this.rootViews = rootView

        // Both charts get the same gray axis colors and empty no-data text, so an empty chart
        // shows nothing of its own; the tvNoData view passed in later is the one that reports
        // missing data.
        rootViews.findViewById<BaseScatterChart>(R.id.scatterChart).setAxisColors(
            ContextCompat.getColor(requireContext(), R.color.chart_gray),
            ContextCompat.getColor(requireContext(), R.color.chart_gray)
        )
        rootViews.findViewById<BaseScatterChart>(R.id.scatterChart).setNoDataText("")

        // These are the default line-chart x labels; a later call to showEngineTemperatureGraph or
        // showAlternateVoltageGraph with a non-zero flag replaces them with labels built from the
        // data.
        rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).setFormatterArray(
            resources.getStringArray(R.array.LineGraphXAxis)
        )
        rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).setAxisColors(
            ContextCompat.getColor(requireContext(), R.color.chart_gray),
            ContextCompat.getColor(requireContext(), R.color.chart_gray)
        )
        rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).setNoDataText("")
    }


    // Looks views up in the fragment's view once and caches them by id
    fun findCachedView(id: Int): View? {
        // A miss is not cached: when the fragment has no view, or the id is not found, the method
        // returns null and the next call searches again.
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache!![id]
        if (view == null) {
            view = this.view?.findViewById<View>(id) ?: return null
            viewCache!![id] = view
        }
        return view
    }

    /**
     * A null model or null reportGraphData gives an empty graphList, and any exception thrown
     * while drawing is caught and printed, not passed on.
     */
    fun showEngineTemperatureGraph(
        items: EngineTemperatureDetailModel?,
        title: String,
        mapTypeWidget: Int
    ) {
        try {
            rootViews.findViewById<CustomTextView>(R.id.tvGraphLabel).text = title
            val graphList = arrayListOf<EngineTemperatureDetailModel.ReportGraphData>()
            items?.reportGraphData?.let {
                graphList.addAll(it)
            }

            if (mapTypeWidget == 0) {
                // The !! needs items and its max to be non-null; otherwise it throws, and the
                // catch below logs the error.
                rootViews.findViewById<BaseScatterChart>(R.id.scatterChart).showEngineTemperatureData(
                    items?.max!!,
                    items.min,
                    findCachedView(R.id.tvNoData) as CustomTextView,
                    graphList
                )
                rootViews.findViewById<BaseScatterChart>(R.id.scatterChart).visibility = View.VISIBLE
                rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).visibility = View.GONE
            } else {
                // The builder runs once for the labels and again for the y values. Each run also
                // sets the line chart's tooltips, so the tooltips match the points by the time the
                // data is drawn.
                rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).setFormatterArray(buildEngineTemperatureSeries(mapTypeWidget, graphList).first.toTypedArray())
                rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).showEngineTemperatureData(
                    buildEngineTemperatureSeries(mapTypeWidget, graphList).second,
                    R.color.idle,
                    android.R.color.transparent,
                    findCachedView(R.id.tvNoData) as CustomTextView?,
                    graphList
                )
                rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).visibility = View.VISIBLE
                rootViews.findViewById<BaseScatterChart>(R.id.scatterChart).visibility = View.GONE
            }
            // Asks for a new layout pass because the visibility of both charts has just been
            // switched.
            rootViews.requestLayout()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Works like showEngineTemperatureGraph, but looks up its charts with findCachedView, so
     * repeated calls reuse the same View objects.
     */
    fun showAlternateVoltageGraph(
        items: AlternateVoltageDetailModel?,
        title: String,
        mapTypeWidget: Int
    ) {
        try {
            rootViews.findViewById<CustomTextView>(R.id.tvGraphLabel).text = title
            val graphList = arrayListOf<AlternateVoltageDetailModel.ReportGraphData>()
            items?.reportGraphData?.let {
                graphList.addAll(it)
            }

            if (mapTypeWidget == 0) {
                (findCachedView(R.id.scatterChart) as BaseScatterChart).showAlternateVoltageData(
                    items?.max!!,
                    items.min,
                    findCachedView(R.id.tvNoData) as CustomTextView?,
                    graphList
                )
                (findCachedView(R.id.scatterChart) as BaseScatterChart).visibility = View.VISIBLE
                (findCachedView(R.id.lineChart) as EngineTemperatureLineChart).visibility = View.GONE
            } else {
                (findCachedView(R.id.lineChart) as EngineTemperatureLineChart).setFormatterArray(
                    buildAlternateVoltageSeries(
                        mapTypeWidget,
                        graphList
                    ).first.toTypedArray()
                )
                (findCachedView(R.id.lineChart) as EngineTemperatureLineChart).showAlternateVoltageData(
                    buildAlternateVoltageSeries(
                        mapTypeWidget,
                        graphList
                    ).second,
                    R.color.idle,
                    android.R.color.transparent,
                    findCachedView(R.id.tvNoData) as CustomTextView?,
                    graphList
                )
                (findCachedView(R.id.lineChart) as EngineTemperatureLineChart).visibility = View.VISIBLE
                (findCachedView(R.id.scatterChart) as BaseScatterChart).visibility = View.GONE
            }
            rootViews.requestLayout()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns x labels and y values of the same length, in graphList order. For example, with flag
     * 1 and two points at 80.5 and 82.0, Y is [80.5, 82.0], X holds the two values from
     * AppHelper.applyMapType, and the tooltips are the two time strings.
     */
    private fun buildEngineTemperatureSeries(
        mapTypeWidget: Int,
        graphList: ArrayList<EngineTemperatureDetailModel.ReportGraphData>
    ): Pair<ArrayList<String>, ArrayList<Float>> {
        val mainSeriesX = arrayListOf<String>()
        val mainSeriesY = arrayListOf<Float>()
        val tooltipValueArray = arrayListOf<String>()
        // A flag other than 0 or 1 leaves all three lists empty, so the chart gets no labels, no
        // points and no tooltips.
        when (mapTypeWidget) {
            0 -> {
                if (graphList.size > 0) {
                    graphList.forEach { value ->
                        mainSeriesX.add(value.load.toString())
                        mainSeriesY.add(value.temperature)
                        tooltipValueArray.add(value.temperature.toString())
                    }
                }
            }

            // X labels come from the value AppHelper.applyMapType returns for timeMilli, and each
            // tooltip is the point's time string; in case 0 the tooltip is the temperature
            // instead.
            1 -> {
                if (graphList.size > 0) {
                    graphList.forEach { value ->
                        mainSeriesX.add(AppHelper.applyMapType(value.timeMilli).toString())
                        mainSeriesY.add(value.temperature)
                        tooltipValueArray.add(value.time)
                    }
                }
            }
        }
        // This side effect writes to the line chart, so the builder needs rootViews to be set and
        // should be called before the line chart's show method.
        rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).setTooltipValueArray(
            tooltipValueArray
        )
        return Pair(mainSeriesX, mainSeriesY)
    }

    /**
     * Converts voltage to Float for the y values, and in both cases uses time as the tooltip; case
     * 0 uses rpm as the x label.
     */
    private fun buildAlternateVoltageSeries(
        mapTypeWidget: Int,
        graphList: ArrayList<AlternateVoltageDetailModel.ReportGraphData>
    ): Pair<ArrayList<String>, ArrayList<Float>> {
        val mainSeriesX = arrayListOf<String>()
        val mainSeriesY = arrayListOf<Float>()
        val tooltipValueArray = arrayListOf<String>()
        // Here too, any flag other than 0 or 1 returns empty lists.
        when (mapTypeWidget) {
            0 -> {
                if (graphList.size > 0) {
                    graphList.forEach { value ->
                        mainSeriesX.add(value.rpm.toString())
                        mainSeriesY.add(value.voltage.toFloat())
                        tooltipValueArray.add(value.time)
                    }
                }
            }

            1 -> {
                if (graphList.size > 0) {
                    graphList.forEach { value ->
                        mainSeriesX.add(AppHelper.applyMapType(value.timeMilli).toString())
                        mainSeriesY.add(value.voltage.toFloat())
                        tooltipValueArray.add(value.time)
                    }
                }
            }
        }
        rootViews.findViewById<EngineTemperatureLineChart>(R.id.lineChart).setTooltipValueArray(
            tooltipValueArray
        )
        return Pair(mainSeriesX, mainSeriesY)
    }


    fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * The cache is cleared so that, once the fragment's view is rebuilt, findCachedView does not
     * return views from the old, destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
