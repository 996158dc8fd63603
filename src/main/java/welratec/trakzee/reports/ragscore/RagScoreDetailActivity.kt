/*
 * Shows one driver's score breakdown, taken from a RagScoreItem passed in the intent. onCreate
 * sets the layout and toolbar, then runs init, then sets the title. This order matters, because
 * init is what fills driverName. init turns each metric into text, puts the total score in its own
 * view, and adds ten label and value rows to the list adapter. When the extra is missing, the list
 * stays empty and the title is set to an empty string.
 */
package welratec.trakzee.reports.ragscore

import android.os.Bundle
import app.adapter.RagDetailAdapter
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.activity_ragscore_detail.*
import welratec.trakzee.models.RagScoreItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

class RagScoreDetailActivity : BaseActivity() {
    /**
     * Starts as an empty item, so it is never null, even before init runs.
     */
    private var ragItem = RagScoreItem()
    /**
     * Nullable so it can take the item's driver name as is, and starts as "" for the case with no
     * extra.
     */
    private var driverName: String? = ""
    private var totalScoreText = ""
    private var harshAccelOccurrencesText = ""
    private var harshAccelViolationText = ""
    private var harshBrakeOccurrencesText = ""
    private var overspeedText = ""
    private var highestSpeedText = ""
    private var overSpeedingTimeText = ""
    private var decelViolationText = ""
    private var harshCorneringOccurrencesText = ""
    private var harshCorneringViolationText = ""
    private var overSpeedingViolationText = ""

    /**
     * One adapter for the activity's lifetime; init attaches it to the RecyclerView.
     */
    private var adapter = RagDetailAdapter()

    private fun init() {
        // All display work happens inside this branch, so without "ragSummaryData" neither the
        // total nor any row is filled.
        val data = intent.getSerializableExtra("ragSummaryData")
        if (data != null) {
            ragItem = data as RagScoreItem
            driverName = ragItem.driverName
            totalScoreText = ragItem.totalScore.toString()
            harshAccelOccurrencesText = ragItem.harshAccelOccurrences.toString()
            harshAccelViolationText = ragItem.harshAccelViolationScore.toString()
            harshBrakeOccurrencesText = ragItem.harshBreakOccurrences.toString()
            decelViolationText = ragItem.decelerationViolationScore.toString()
            harshCorneringOccurrencesText = ragItem.harshCorneringOccurrences.toString()
            harshCorneringViolationText = ragItem.harshCorneringViolationScore.toString()
            highestSpeedText = ragItem.highestSpeed.toString()
            // This value is already text, so it is used without conversion, unlike the numeric
            // metrics around it.
            overSpeedingTimeText = ragItem.overSpeedingTime
            overspeedText = ragItem.overspeed.toString()
            overSpeedingViolationText = ragItem.overSpeedingViolationScore.toString()
            // The extras are read but their values are not applied to the calendars
            intent.getLongExtra("from", fromCalendar.timeInMillis)
            intent.getLongExtra("to", toCalendar.timeInMillis)

            rvRagScore.adapter = adapter
            // The total score goes in the headline view and is not one of the list rows.
            tvRagScoreValue.text = totalScoreText
            // The ten rows are added in this fixed order. Each label comes from a string resource
            // and each value from the text prepared above.
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.harsh_accel_occur),
                    vehicleStatus = harshAccelOccurrencesText
                )
            )
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.harsh_violation_score),
                    vehicleStatus = harshAccelViolationText
                )
            )
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.harsh_brake_occurences),
                    vehicleStatus = harshBrakeOccurrencesText
                )
            )
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.decel_violation_score),
                    vehicleStatus = decelViolationText
                )
            )
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.harsh_cornering_occurence),
                    vehicleStatus = harshCorneringOccurrencesText
                )
            )
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.harsh_cornering_vialotion),
                    vehicleStatus = harshCorneringViolationText
                )
            )
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.highest_speed),
                    vehicleStatus = highestSpeedText
                )
            )
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.over_speed_time),
                    vehicleStatus = overSpeedingTimeText
                )
            )
            adapter.addItem(VehicleStatusInfo(getString(R.string.overspeed), vehicleStatus = overspeedText))
            adapter.addItem(
                VehicleStatusInfo(
                    getString(R.string.over_speed_violation),
                    vehicleStatus = overSpeedingViolationText
                )
            )
        }
    }

    /**
     * init must run before setTitleText, because setTitleText reads the driverName that init sets.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ragscore_detail)
        initToolbar()
        enableHomeButton()
        init()
        // The title is "" when no extra arrived, and can be null if the item's driver name is
        // null.
        setTitleText(driverName)
    }

}
