/*
 * Shows one vehicle's travel report day by day as a table, as cards and as a bar chart of daily
 * distance, and opens playback for any day the user taps. readIntentExtras takes the vehicle, the
 * time range and the date position from the summary row that started the activity, then registers
 * the result observer. loadData empties both adapters and asks the view model for the detail. The
 * observer turns the result into chart labels and bars and into table and card rows. onItemClick
 * turns a row's timestamp into a whole-day range for PlaybackActivity.
 */
package welratec.trakzee.reports.travelsummary

import android.content.Intent
import android.view.View
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.TravelDetailCard
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.main.PlaybackActivity
import welratec.trakzee.models.Header
import welratec.trakzee.models.TravelAndStopSummaryItem
import welratec.trakzee.models.TravelDetailItem
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.chart.BaseBarChart
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

class TravelDetailActivity : ReportActivity2<TravelDetailItem>() {

    /**
     * Views found by id, kept for the activity's lifetime. A lookup that returns null is stored as
     * null, and getOrPut treats a null value as absent, so that search is repeated on the next
     * call.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * These stay empty until readIntentExtras copies them from the summary row. speedUnit and
     * vehicleType are passed on to playback, and vehicleNumber is both the toolbar title and the
     * report subtitle.
     */
    private var vehicleType = ""
    private var vehicleNumber = ""
    private var speedUnit = ""
    private var vehicleName = ""
    private var isInitialized = false

    override fun loadData() {
        // Both adapters are emptied before the fetch, so rows from an earlier range don't stay
        // beside the new ones.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.fetchTravelDetail(vehicleId, fromCalendar, toCalendar, filterLabel)
        updatePanelVisibility()
    }

    fun observeGraphData() {
        mBaseReportViewModel.getTravelDetailWithGraph().observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    val days = ArrayList<String>()
                    val distances = ArrayList<Float>()

                    val graphList = result.data.graphData
                    // With an empty graph list the chart is left as it was, but the table and
                    // cards below are still filled.
                    if (graphList.size > 0) {
                        for (data in graphList) {
                            try {
                                val inputSDF =
                                    SimpleDateFormat(userPrefs.getDateFormat(), Locale.ENGLISH)
                                // The date is parsed with the user's date format in an English
                                // locale and then re-formatted as a two-digit day, so a date on
                                // the 7th becomes the label "07".
                                val date = inputSDF.parse(data.rdate)
                                if (date != null) {
                                    val outputSDF =
                                        SimpleDateFormat("dd", Locale.getDefault())
                                    days.add(outputSDF.format(date))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The distance is added for each entry, whether or not its date
                            // parsed.
                            distances.add(data.distance.toFloat())
                        }
                        updateGraph(days, distances)
                    }

                    reportAdapter?.addData(result.data.reportData)
                    cardAdapter?.replaceItems(result.data.reportData)
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, this)
                }

                else -> {}
            }
        }
    }

    override fun getReportId(): String {
        // These are the same ids that TravelSummaryFragment returns.
        return "1228"
    }

    override fun getDetailReportId(): String {
        return "1229"
    }

    override fun readIntentExtras() {
        // Without this extra none of the fields below are set, but isInitialized is still set and
        // the observer is still registered.
        intent.getSerializableExtra("travelSummaryData")?.let {
            val data = it as TravelAndStopSummaryItem
            vehicleId = data.vehicleID
            vehicleType = data.vehicleType
            vehicleNumber = data.vehicleNumber
            speedUnit = data.speedunit
            // Part of the speed unit before the slash, trailing empty parts dropped
            vehicleName = if (speedUnit.contains("/")) {
                val split = speedUnit.split("/")
                // For example, "km/h" splits into "km" and "h" and gives "km". "km/" splits into
                // "km" and an empty part; the empty tail is dropped and the result is still "km".
                split.subList(0, split.indexOfLast { it.isNotEmpty() } + 1)[0]
            } else {
                ""
            }
            // A missing from or to extra gives 0, the start of the epoch. A missing datePosition
            // gives 1.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        isInitialized = true
        observeGraphData()
    }

    override fun getScreenName(): String {
        return "travel_detail"
    }

    override fun getReportType(): String {
        return "Detail"
    }

    override fun getReportTitle(): String {
        return getString(R.string.travel_daily_summary)
    }

    override fun getReportSubtitle(): String {
        return vehicleNumber
    }

    override fun onItemClick(item: TravelDetailItem?) {
        item?.let {
            val fromCalendar = Calendar.getInstance()
            fromCalendar.time = Date(it.millisecond)
            // Both bounds take the item's day in the device's default time zone, from midnight
            // through 23:59:59.999, so playback covers exactly that calendar day.
            fromCalendar[Calendar.HOUR_OF_DAY] = 0
            fromCalendar[Calendar.MINUTE] = 0
            fromCalendar[Calendar.SECOND] = 0
            fromCalendar[Calendar.MILLISECOND] = 0
            val toCalendar = Calendar.getInstance()
            toCalendar.time = Date(it.millisecond)
            toCalendar[Calendar.HOUR_OF_DAY] = 23
            toCalendar[Calendar.MINUTE] = 59
            toCalendar[Calendar.SECOND] = 59
            toCalendar[Calendar.MILLISECOND] = 999
            if (isGpsEnabled()) {
                // Nothing starts when either bound is zero or negative.
                if (fromCalendar.timeInMillis > 0 && toCalendar.timeInMillis > 0) {
                    startActivity(
                        Intent(applicationContext, PlaybackActivity::class.java)
                            .putExtra("vehicleId", vehicleId)
                            .putExtra("speedUnit", speedUnit)
                            .putExtra("vehicleType", vehicleType)
                            .putExtra("fromTripDetail", true)
                            .putExtra("from", fromCalendar.timeInMillis)
                            .putExtra("to", toCalendar.timeInMillis)
                    )
                }
            } else {
                // When isGpsEnabled returns false, clearSession is called instead of opening
                // playback.
                clearSession()
            }
        }
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<TravelDetailItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return TravelDetailItem.getTitleItems(this, headers)
    }

    override fun createAdapter(): TravelDetailCard {
        return TravelDetailCard(this)
    }

    override fun getCornerText(): String {
        return getString(R.string.master_date)
    }

    override fun getToolbarTitle(): String {
        return vehicleNumber
    }

    fun findViewCached(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { findViewById(viewId) }
    }

    /** Draws the daily distances as bars labelled with the day of the month. */
    private fun updateGraph(days: ArrayList<String>, distances: ArrayList<Float>) {
        findViewById<BaseBarChart?>(R.id.barChart)?.let {
            // The chart is made visible only here, so it appears once a non-empty graph list has
            // arrived.
            it.visibility = View.VISIBLE
            // One label per parsed date, in the order of the graph list.
            it.formatterArray = days.toTypedArray()

            it.updateChart(distances, getColor(R.color.blue), null, true, true)
        }
    }


}
