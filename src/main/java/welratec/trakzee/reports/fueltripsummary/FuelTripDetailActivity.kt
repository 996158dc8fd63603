/*
 * Shows fuel trip detail rows for one vehicle, opened with a FuelTripSummaryItem extra and a date
 * range. readIntentExtras copies the vehicle fields, speed units and calendars, then attaches the
 * observer. loadData clears both adapters and asks the view model for trip detail. observeTrips
 * flattens the per-day groups into one numbered list. Tapping a trip opens a map screen when GPS
 * is enabled and calls clearSession when it is not.
 */
package welratec.trakzee.reports.fueltripsummary

import android.content.Intent
import android.view.View
import app.base.ApiResult
import app.report.cards.FuelTripDetailCard
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.util.ErrorHandler
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.FuelTripSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter
import java.util.HashMap

class FuelTripDetailActivity : ReportActivity2<FuelTripListItem.TripData>() {
    /**
     * These stay empty when the summary extra is missing, and they are forwarded as they are to
     * the map screen.
     */
    private var vehicleType = ""
    private var speedUnit = ""
    private var speedUnitFirst = ""
    val vehicleNumber: String
        get() = vehicleNo

    override fun getScreenName(): String {
        return "fuel_trip_detail"
    }

    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getFuelTripDetail(vehicleId, fromCalendar, toCalendar, filterLabel)
        // hideProgress runs right after the request call, while the observer calls hideLoading
        // when a state arrives.
        hideProgress()
    }

    override fun getCornerText(): String =
        getString(R.string.master_no)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<FuelTripListItem.TripData> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return FuelTripListItem.TripData.getTitleItems(this, headers)
    }

    override fun createAdapter(): FuelTripDetailCard {
        return FuelTripDetailCard(this)
    }

    override fun getDetailReportId(): String {
        return "3288"
    }

    override fun getReportId(): String {
        return "3287"
    }

    override fun getReportType(): String {
        return "Detail"
    }

    override fun getReportTitle(): String {
        return getString(R.string.fuel_trip_detail_summary)
    }

    override fun getToolbarTitle(): String {
        // The title depends on vehicleNo having been set in readIntentExtras.
        return vehicleNo
    }

    fun observeTrips() {
        mBaseReportViewModel.getFuelTripList().observe(this) { state ->
            hideLoading()
            when (state) {
                is ApiResult.Success -> {
                    // count runs across all days rather than restarting per day. For example, a
                    // day with 2 trips gets 1 and 2, and the next day's 3 trips get 3, 4 and 5.
                    // Each trip object is changed in place to hold its number and its parent day's
                    // date.
                    var count = 1
                    val tripList = arrayListOf<FuelTripListItem.TripData>()
                    state.data.forEach { trip ->
                        trip.tripData.indices.forEach {
                            trip.tripData[it].tripNo = count++
                            trip.tripData[it].tripDate = trip.date
                            tripList.add(trip.tripData[it])
                        }
                    }
                    // Both adapters get the same list. The table appends to rows that loadData has
                    // already cleared.
                    reportAdapter?.addData(tripList)
                    cardAdapter?.replaceItems(tripList)
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handleError(state, this)
                }
            }
        }
    }

    override fun onItemClick(data: FuelTripListItem.TripData?) {
        if (data != null) {
            if (isGpsEnabled()) {
                // A null item, or a trip whose startMillis or endMillis is 0 or less, is ignored
                // without any message.
                if (data.startMillis > 0 && data.endMillis > 0) {
                    startActivity(
                        Intent(
                            applicationContext,
                            FuelTripDetailMapActivity::class.java
                        ).apply {
                            putExtra("fuelTripDetailData", data)
                            putExtra("vehicleId", vehicleId)
                            putExtra("vehicleNo", vehicleNo)
                            putExtra("vehicleType", vehicleType)
                            putExtra("speedUnit", speedUnit)
                            putExtra("speedUnitFirst", speedUnitFirst)
                        })
                }
            } else {
                clearSession()
            }
        }
    }

    override fun readIntentExtras() {
        // When the extra is absent, the fields and calendars keep their current values, but the
        // observer is still attached.
        val trip =
            intent.getSerializableExtra("fuelTripSummaryData") as FuelTripSummaryItem?
        if (trip != null) {
            vehicleId = trip.vehicleId
            vehicleType = trip.vehicleType
            vehicleNo = trip.vehicleNo
            speedUnit = trip.spedUnit.toString()
            // Part of the speed unit before the first '/'
            speedUnitFirst = if (speedUnit.contains("/")) {
                // For example, "km/h" splits into [km, h] and gives "km". A leading slash gives an
                // empty first part.
                val speedUnit = speedUnit.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                speedUnit[0]
            } else {
                ""
            }
            // Missing "from" or "to" extras give 0 millis, and datePosition falls back to 1.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        observeTrips()
    }

    /**
     * Finishes directly without calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view of this activity once and keeps it for later calls
    fun findCachedView(id: Int): View? {

        // Unlike the fragment's cache, there is no check for a missing view. A lookup that returns
        // null is stored but repeated on every call.
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!![id]
        if (cached == null) {
            cached = findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }
}
