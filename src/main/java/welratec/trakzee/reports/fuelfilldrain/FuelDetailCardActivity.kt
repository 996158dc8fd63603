/*
 * Shows one vehicle's fuel fill and drain detail for a date range as a list grouped by date, with
 * a scatter chart above it. init reads the summary item and the range from the launching intent,
 * creates the adapter, starts the request and then attaches the adapter to the recycler view.
 * loadFuelData runs the request on the io scheduler and handles the reply on the main thread.
 * onSuccess groups the rows by date, fills the adapter, rewrites each graph point's date to its
 * day of month and passes the points to showGraph. The menu's chart item opens
 * FuelFillDrainGraphActivity for the same vehicle and range.
 */
package welratec.trakzee.reports.fuelfilldrain

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.widget.BaseRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import app.ViewIds
import app.base.BasePresenter
import app.base.ParkingRequestBuilder
import app.network.ApiResponse
import app.report.cards.FuelDrainDetailAdapter
import welratec.trakzee.models.FuelFillDrainDetailItem
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.models.FuelFillDrainWithGraphItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.chart.BaseScatterChart
import welratec.trakzee.extra.DateRangeHelper

class FuelDetailCardActivity : BaseActivity() {
    /**
     * Assigned in init from the "FuelFillDrainSummaryData" extra. Reading it before init runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var itemSummary: FuelFillDrainSummaryItem
    /**
     * Copied from itemSummary in init and used as the toolbar title, the start of the report title
     * and a graph-screen extra.
     */
    private var vehicleNumber: String = ""
    private var vehicleId = 0
    /**
     * Created in init before loadFuelData runs, so the safe calls in the callback find it.
     */
    private var adapter: FuelDrainDetailAdapter? = null

    private fun init() {
        initToolbar()
        enableHomeButton()

        intent?.let {
            itemSummary =
                getIntent().getSerializableExtra("FuelFillDrainSummaryData") as FuelFillDrainSummaryItem
            vehicleId = itemSummary.vehicleId
            // getLongExtra falls back to 0, so a missing "from" or "to" extra sets that calendar
            // to epoch millis 0.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            vehicleNumber = itemSummary.vehicleNumber
        }

        setActionBarTitle("$vehicleNumber")

        adapter = FuelDrainDetailAdapter(this)

        // The reply is delivered through the main-thread scheduler, so it arrives after init
        // returns, and by then the adapter is attached below.
        loadFuelData()

        val rvFuelFillDrain = findViewById<BaseRecyclerView>(ViewIds.rvFuelList)
        rvFuelFillDrain.adapter = adapter
    }

    private fun loadFuelData() {
        // If the GPS check fails, no request is sent and clearSession runs instead.
        if (isGpsEnabled()) {
            // Clearing first keeps a reload from showing the previous rows while the request is
            // pending.
            adapter?.clearItems()
            hideProgress()
            // Both bounds are sent as zero-padded day-month-year text, such as "05-03-" followed
            // by the four-digit year.
            val from =
                DateRangeHelper.formatMillis("dd-MM-yyyy", fromCalendar.timeInMillis)
            val to = DateRangeHelper.formatMillis("dd-MM-yyyy", toCalendar.timeInMillis)
            // is_graph_data is true, so the reply carries graphData as well as reportData.
            vtsService.getFuelFillDrainDetail(
                ParkingRequestBuilder.toJsonParams(
                    "user_id" to userPrefs.getUserId(),
                    "project_id" to userPrefs.selectedProjectId,
                    "vehicle_id" to vehicleId,
                    "is_graph_data" to true,
                    "from_date" to from,
                    "to_date" to to
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<FuelFillDrainWithGraphItem>>(this) {
                    override fun onSuccess(response: ApiResponse<FuelFillDrainWithGraphItem>) {
                        userPrefs.setSearchText("")
                        val data = response.data
                        // When data is null, the list stays cleared and the chart is not drawn.
                        if (data != null) {
                            // Group the report rows by the date part of their timestamp
                            val groupedData = data.reportData.groupBy {
                                // The key is the text before the first space: "<day> <time>"
                                // groups under "<day>", and a value with no space groups under the
                                // whole string. groupBy keeps keys in first-seen order and keeps
                                // row order within each group.
                                it.dateTime.split(" ")[0]
                            }

                            // Adds one entry per distinct date to the response's own dateWiseData
                            // list, in the order the dates first appear.
                            groupedData.forEach { (date, items) ->
                                data.dateWiseData.add(
                                    FuelFillDrainWithGraphItem.FuelFillDrainDateWiseItem(
                                        date,
                                        items as ArrayList<FuelFillDrainDetailItem>
                                    )
                                )
                            }

                            adapter?.replaceItems(data.dateWiseData)

                            if (data.graphData.size > 0) {
                                data.graphData.forEach {
                                    try {
                                        // A new formatter is built for each point, using the
                                        // user's stored date pattern with English month names.
                                        val inputDateFormat =
                                            SimpleDateFormat(
                                                userPrefs.getDateFormat(),
                                                Locale.ENGLISH
                                            )
                                        // If parsing throws, the catch prints the error and leaves
                                        // this point's rdate unchanged, and the loop moves on to
                                        // the next point.
                                        val date = inputDateFormat.parse(it.rdate)
                                        date?.let { notNullDate ->
                                            val outputDateFormat =
                                                SimpleDateFormat(
                                                    "dd",
                                                    Locale.getDefault()
                                                )
                                            // Overwrites rdate in place with the two-digit day of
                                            // month, so a point dated on the 7th becomes "07".
                                            it.rdate =
                                                outputDateFormat.format(
                                                    notNullDate
                                                )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                showGraph(data.graphData)
                            } else {
                                // An empty list still goes through showGraph, so the chart is set
                                // up even when there are no points.
                                showGraph(ArrayList())
                            }
                        }

                    }
                })
        } else {
            clearSession()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must provide rvFuelList, scatterChartFuelDetail and tvChartLabel, because
        // init and showGraph look these ids up.
        setContentView(R.layout.activity_fuel_detail_card)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        // The chart item is forced visible, and the download items are then left to
        // updateDownloadMenuVisibility.
        menu?.findItem(R.id.menu_chart)?.isVisible = true
        menu?.let { updateDownloadMenuVisibility(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var reportTitle =
            vehicleNumber + " " + getString(R.string.from) + " " + DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                fromCalendar.time
            ) + " " + getString(R.string.to) + " " + DateRangeHelper.formatDate(
                "dd-MM-yyyy",
                toCalendar.time
            )
        when (item.itemId) {
            R.id.menu_chart -> {
                // Passes the vehicle id, the vehicle number and the same range millis that this
                // screen received.
                startActivity(
                    Intent(this@FuelDetailCardActivity, FuelFillDrainGraphActivity::class.java)
                        .putExtra("vehicleId", vehicleId)
                        .putExtra("vehicleNumber", vehicleNumber)
                        .putExtra("from", fromCalendar.timeInMillis)
                        .putExtra("to", toCalendar.timeInMillis)
                )
            }
        }
        // Every item, the chart item included, falls through to the base class, so home handling
        // stays there.
        return super.onOptionsItemSelected(item)
    }

    fun showGraph(graphData: ArrayList<FuelFillDrainWithGraphItem.FuelDetailGraphData>) {
        // Every step looks the chart up by id again. Any exception here is printed and swallowed,
        // so a chart failure leaves the list usable.
        try {
            findViewById<BaseScatterChart>(ViewIds.scatterChartFuelDetail).legend.isWordWrapEnabled = true
            findViewById<BaseScatterChart>(ViewIds.scatterChartFuelDetail).setAxisColors(
                ContextCompat.getColor(applicationContext, R.color.chart_gray),
                ContextCompat.getColor(applicationContext, R.color.chart_gray)
            )
            findViewById<BaseScatterChart>(ViewIds.scatterChartFuelDetail).setChartData(
                31, 1,
                findViewById<CustomTextView>(ViewIds.tvChartLabel), graphData
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
