/*
 * Shows one vehicle's costs per distance, per day and per hour as three horizontal bar charts,
 * each with up to three periods. onCreate reads the serialized cost item, the date range and the
 * duration type from the intent. It then collects the non-null values of each cost kind into a
 * list in period order and pairs each list with the labels of the same periods. showBarChart picks
 * the chart and its colour by a type string and sets the labels before the bars. Chart views are
 * found through a per-id cache.
 */
package welratec.trakzee.reports.expense

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.prosoftek.prosoftektrackingpro.R
import app.ViewIds
import welratec.trakzee.models.VehicleCostSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.chart.BaseBarHorizontalChart

class VehicleCostCardDetail : BaseActivity() {

    private var costSummary: VehicleCostSummaryItem? = null
    private var vehicleInfo: String = ""
    private var durationType: String = ""

    /**
     * Filled once in onCreate; each list lines up index by index with the labels that
     * presentLabels returns for the same three values.
     */
    private val distanceCosts = ArrayList<Float>()
    private val dayCosts = ArrayList<Float>()
    private val hourCosts = ArrayList<Float>()
    
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A null lookup result is stored but not reused, since the elvis operator treats it as a miss
     * and searches again.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache[id] ?: run {
            val view = findViewById<View>(id)
            cache[id] = view
            view
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_cost_card_details)
        initToolbar()
        enableHomeButton()
        val intent = intent
        if (intent != null) {
            // The extra must be present, because the non-null cast throws on a missing or null
            // value.
            costSummary = intent.getSerializableExtra("vehicleCostDetails") as VehicleCostSummaryItem
            // If the item or its vehicleInfo is null, toString on the null value gives the literal
            // text "null" as the title.
            vehicleInfo = costSummary?.vehicleInfo.toString()
            // Missing time extras set both calendars to epoch millisecond 0.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0L)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0L)
            // Any value other than the monthly id string later produces week labels.
            durationType = intent.getStringExtra("duration_type") ?: ""
        }
        setActionBarTitle(vehicleInfo)

        // Collect the cost values that are present, skipping null ones
        costSummary?.costPerDistance1?.let { distanceCosts.add(it.toFloat()) }
        // Order 1, 2, 3 is kept and null values are skipped, so each list holds 0 to 3 values;
        // each chart gets the labels of its present values only.
        costSummary?.costPerDistance2?.let { distanceCosts.add(it.toFloat()) }
        costSummary?.costPerDistance3?.let { distanceCosts.add(it.toFloat()) }

        costSummary?.costPerDay1?.let { dayCosts.add(it.toFloat()) }
        costSummary?.costPerDay2?.let { dayCosts.add(it.toFloat()) }
        costSummary?.costPerDay3?.let { dayCosts.add(it.toFloat()) }

        costSummary?.costPerHour1?.let { hourCosts.add(it.toFloat()) }
        costSummary?.costPerHour2?.let { hourCosts.add(it.toFloat()) }
        costSummary?.costPerHour3?.let { hourCosts.add(it.toFloat()) }

        // Per-Distance Chart
        showBarChart(
            alChartLabel = presentLabels(costSummary?.costPerDistance1, costSummary?.costPerDistance2, costSummary?.costPerDistance3),
            alChartData = distanceCosts,
            Type = "Distance"
        )

        // Per-Day Chart
        showBarChart(
            alChartLabel = presentLabels(costSummary?.costPerDay1, costSummary?.costPerDay2, costSummary?.costPerDay3),
            alChartData = dayCosts,
            Type = "Days"
        )
        // Per-Hour Chart
        showBarChart(
            alChartLabel = presentLabels(costSummary?.costPerHour1, costSummary?.costPerHour2, costSummary?.costPerHour3),
            alChartData = hourCosts,
            Type = "Hours"
        )
    }

    /**
     * Back only finishes this activity.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Generates three chart bar labels (previous-1, previous, current)
     * based on the selected duration type (monthly or weekly).
     */
    private fun buildChartLabels(durationType: String): ArrayList<String> {
        // The duration type is compared against the monthly id string resource; every other value
        // falls to weeks.
        val unitName = if (durationType == getString(R.string.monthly_id)) {
            getString(R.string.month)
        } else {
            getString(R.string.week)
        }
        val temp = ArrayList<String>()
        // The labels run oldest to newest, for example last month - 1, last month, this month, so
        // index i matches cost field i+1.
        temp.add(getString(R.string.last_label) + " " + unitName + " - 1")
        temp.add(getString(R.string.last_label) + " " + unitName)
        temp.add(getString(R.string.this_label) + " " + unitName)
        return temp
    }

    /** The period labels of the costs that are present, so each bar keeps its own period's label. */
    private fun presentLabels(vararg costs: String?): ArrayList<String> =
        ArrayList(buildChartLabels(durationType).filterIndexed { i, _ -> costs[i] != null })


    /**
     * alChartLabel and alChartData must be the same length and in the same order. For costs (5.0,
     * null, 7.0), the data is [5.0, 7.0] and presentLabels keeps labels 0 and 2, so each bar keeps
     * its own period. The callers always pass exactly three costs, which matches the three labels
     * from buildChartLabels.
     */
    fun showBarChart(alChartLabel: ArrayList<String>, alChartData: ArrayList<Float>, Type: String) {

        try {
            // Only "Distance", "Days" and "Hours" draw anything; any other Type leaves every chart
            // untouched. In each branch, formatterArray is set before updateBars, which is told to
            // use the formatter labels.
            when (Type) {
                "Distance" -> {
                    (findCachedView(ViewIds.barChartDistanceDetail) as BaseBarHorizontalChart).formatterArray =
                        alChartLabel.toTypedArray()
                    (findCachedView(ViewIds.barChartDistanceDetail) as BaseBarHorizontalChart).updateBars(
                        alChartData,
                        ContextCompat.getColor(this, R.color.color_vehicle_per_distance_chart),
                        useFormatterLabels = true,
                        animate = true
                    )
                    (findCachedView(ViewIds.barChartDistanceDetail) as BaseBarHorizontalChart).legend.isWordWrapEnabled =
                        true

                }

                "Days" -> {
                    (findCachedView(ViewIds.barChartPerDayDetail) as BaseBarHorizontalChart).formatterArray =
                        alChartLabel.toTypedArray()
                    (findCachedView(ViewIds.barChartPerDayDetail) as BaseBarHorizontalChart).updateBars(
                        alChartData,
                        ContextCompat.getColor(this, R.color.color_vehicle_chart_per_day),
                        useFormatterLabels = true,
                        animate = true
                    )
                    (findCachedView(ViewIds.barChartPerDayDetail) as BaseBarHorizontalChart).legend.isWordWrapEnabled =
                        true
                }

                "Hours" -> {
                    (findCachedView(ViewIds.barChartPerHoursDetail) as BaseBarHorizontalChart).formatterArray =
                        alChartLabel.toTypedArray()

                    (findCachedView(ViewIds.barChartPerHoursDetail) as BaseBarHorizontalChart).updateBars(
                        alChartData,
                        ContextCompat.getColor(this, R.color.color_vehicle_hour),
                        useFormatterLabels = true,
                        animate = true
                    )
                    (findCachedView(ViewIds.barChartPerHoursDetail) as BaseBarHorizontalChart).legend.isWordWrapEnabled =
                        true
                }

            }
        } catch (e: Exception) {
            // Any failure, such as a failed view cast, is only printed, and that chart stays as it
            // was while later charts are still drawn.
            e.printStackTrace()
        }
    }
}
