/*
 * Shows the visits to one POI by one vehicle, opened from the POI summary screen. readIntentExtras
 * takes the summary row, the date range and the date position from the intent, and then registers
 * the observer. loadData empties both adapters, asks the view model for detail rows and shows
 * progress. When a result arrives, the observer hides progress and either hands a failure to
 * ErrorHandler or numbers each row, stamps it with a date format and gives the same list to both
 * the table and the card adapter.
 */
package welratec.trakzee.reports.poisummary

import app.report.cards.PoiDetailAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.POISummaryItem
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class PoiDetailActivity : ReportActivity2<POIDetailItem>() {

    private lateinit var poiItem: POISummaryItem
    /**
     * Stays 0 when no summary row came in the intent; it is sent in the detail request and shown
     * as the report title.
     */
    private var poiId: Int = 0
    override fun getDetailReportId() = "0"
    override fun getScreenName() = "address_visit_detail"
    override fun getReportId() = "2316"
    override fun getReportType() = "Detail"
    override fun getToolbarTitle(): String = getString(R.string.poi_visits)
    /**
     * Shows the numeric POI id, for example "0" when the intent carried no summary row.
     */
    override fun getReportTitle() = poiId.toString()
    override fun getReportSubtitle() = vehicleNo

    override fun getCornerText(): String = getString(R.string.no)

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<POIDetailItem> =
        TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> =
        POIDetailItem.getTitleItem(this)

    override fun createAdapter(): FilterableRecyclerAdapter<POIDetailItem> = PoiDetailAdapter(this)

    /**
     * Tapping a detail row does nothing.
     */
    override fun onItemClick(item: POIDetailItem) = Unit

    /**
     * The old rows are cleared before the request goes out, so even a fast reply lands after the
     * clear.
     */
    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The vehicle and POI ids come from readIntentExtras, so that method must have run first
        // for the request to target the chosen row.
        viewModel.loadPoiDetail(fromCalendar, toCalendar, vehicleId, poiId, filterLabel)
        showProgress(true)
    }

    override fun readIntentExtras() {
        // Without this extra, every field keeps its default and poiItem stays uninitialised.
        val data = intent.getSerializableExtra("poiSummaryData")
        if (data != null) {
            poiItem = data as POISummaryItem
            poiId = poiItem.poiId
            vehicleId = poiItem.vehicleId
            vehicleNo = poiItem.vehicleNumber
            // A missing "from" or "to" extra falls back to 0 ms, the epoch.
            fromCalendar.setTimeInMillis(intent.getLongExtra("from", 0L))
            toCalendar.setTimeInMillis(intent.getLongExtra("to", 0L))
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        // Called outside the if, so results are observed even when no summary row was passed.
        observeViewModel()
    }

    fun observeViewModel() {
        viewModel.getPoiDetail().observe(
            this
        ) { result: ApiResult<ArrayList<POIDetailItem>>? ->
            hideProgress()
            if (result is ApiResult.Success) {
                // the visit number and the user's date format, which the rows don't carry
                val dateFormat = userPrefs.userDateFormat.ifBlank { "dd-MM-yyyy" }
                // Numbers follow the order the server returned: the first row gets "1" and the
                // third gets "3".
                result.data.forEachIndexed { index, item ->
                    item.poiNo = (index + 1).toString()
                    item.dateFormat = dateFormat
                }
                // Both views get the same list; loadData cleared them first, so appending here
                // does not mix in rows from an earlier load.
                reportAdapter?.addData(result.data)
                cardAdapter?.replaceItems(result.data)

            } else if (result is ApiResult.Failure) {
                ErrorHandler.handle(result, this)
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

}
