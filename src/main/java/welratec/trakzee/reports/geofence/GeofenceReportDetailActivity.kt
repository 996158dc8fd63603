/*
 * Shows the visit rows of one vehicle for one geofence over a date range. readIntentExtras takes
 * the vehicle, geofence and range from the summary item and millisecond extras that
 * GeofenceSummaryFragment.onItemClick sends, then registers the result observer. loadData empties
 * the table and card adapters and asks the view model for the rows. The observer then numbers the
 * rows and fills both adapters, or hands a failure to ErrorHandler.
 */
package welratec.trakzee.reports.geofence

import android.view.View
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.GeofenceDetailAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.GeofenceReportDetailItem
import welratec.trakzee.models.GeofenceSummaryReportItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class GeofenceReportDetailActivity : ReportActivity2<GeofenceReportDetailItem>() {

    /**
     * Geofence whose rows are requested; stays 0 when the intent lacks the summary item.
     */
    private var geofenceId: Int = 0
    private var viewCache: HashMap<Int, View?>? = null

    override fun readIntentExtras() {
        // When the extra is missing nothing here is set, yet the observer below is still
        // registered.
        intent.getSerializableExtra("geofenceReportData")?.let {
            it as GeofenceSummaryReportItem
            vehicleNo = it.vehicleNo
            vehicleId = it.vehicleId
            // The range arrives as epoch milliseconds; a missing extra gives 0, the start of the
            // epoch.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0L)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0L)
            geofenceId = it.geofenceId
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        observeReport()
    }

    override fun onItemClick(item: GeofenceReportDetailItem) = Unit

    override fun getToolbarTitle(): String {
        return getString(R.string.geofence_detail)
    }

    override fun getReportType(): String = "Overview"

    override fun getReportSubtitle(): String = vehicleNo

    override fun getReportTitle(): String = getString(R.string.geofence_detail)

    override fun getCornerText(): String {
        return getString(R.string.master_no)
    }

    override fun getReportId(): String = "2317"

    override fun getDetailReportId(): String = "2318"

    override fun getScreenName(): String = "geofence_history_detail"

    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // vehicleId and geofenceId come from readIntentExtras, and filterLabel is passed through
        // unchanged.
        mBaseReportViewModel.getGeofenceDetail(
            fromCalendar,
            toCalendar,
            vehicleId,
            geofenceId,
            filterLabel
        )
        // The old rows are cleared before the request, so the table and cards stay empty
        // until the observer adds the new data.
        hideProgress()
    }

    override fun createAdapter(): FilterableRecyclerAdapter<GeofenceReportDetailItem> =
        GeofenceDetailAdapter(this)

    override fun createTableAdapter(
        layout: FixTableLayout,
        titles: ArrayList<TitleItem>,
        bottomText: ArrayList<TitleItem>,
        firstColumn: String
    ): TableAdapter<GeofenceReportDetailItem> {
        return TableAdapter(layout, titles, bottomText, firstColumn)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return GeofenceReportDetailItem.getTitleItems(this, headers)
    }

    fun observeReport() {
        // Observed with the activity as lifecycle owner, so results are delivered only while the
        // activity is active.
        mBaseReportViewModel.getGeofenceReportDetail().observe(this) {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    // The server sends no row number; the rows are numbered in the order received.
                    it.data.forEachIndexed { index, item -> item.geofenceNo = (index + 1).toString() }
                    // The table gets addData and relies on loadData having cleared it, while the
                    // cards get replaceItems. For three rows received, geofenceNo becomes "1", "2"
                    // and "3".
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handleError(it, this@GeofenceReportDetailActivity)
                }
            }
        }
    }

    // Looks a view up once by id and keeps it for later calls.
    fun findCachedView(resId: Int): View? {

        // A lookup that finds nothing stores null, which the next call treats as uncached and
        // looks up again.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
