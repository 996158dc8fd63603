/*
 * Shows the tire events of one vehicle, opened from a tire allocation summary row.
 * readIntentExtras takes the vehicle id and number from that row and subscribes to the tire events
 * result. loadData empties both views and asks the view model for that vehicle id. Each successful
 * answer is added to the table and replaces the card list. The toolbar shows the vehicle number.
 */
package welratec.trakzee.reports.vehicletireallocation

import app.base.ApiResult
import app.report.cards.TireEventsAdapter
import app.util.handle
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.TireEventsModel
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel
import welratec.trakzee.reports.ReportActivity2

/**
 * Detail of the tire allocation report (screen 2928): the tires of the vehicle whose summary row
 * ("dataItem") opened it, with their events, from getObjectTireEventSummaryReport.
 */
class TireEvents : ReportActivity2<TireEventsModel>() {

    override fun getReportId(): String = "2927"
    override fun getDetailReportId(): String = "2928"
    override fun getReportType(): String = "Detail"
    override fun getScreenName(): String = "vehicle_tire_allocation_detail"
    /**
     * Uses the vehicle number read from the "dataItem" extra; without that extra it keeps whatever
     * value the base class holds.
     */
    override fun getToolbarTitle(): String = vehicleNo
    override fun getReportTitle(): String = getString(R.string.vehicle_tire)
    override fun getCornerText(): String = getString(R.string.master_object)

    /**
     * The safe cast skips the whole block when the extra is missing or of another type, leaving
     * vehicleId and vehicleNo unchanged.
     */
    override fun readIntentExtras() {
        (intent.getSerializableExtra("dataItem") as? VehicleTireAllocationTireSummaryModel)?.let {
            vehicleId = it.vehicleId
            vehicleNo = it.vehicle
        }
        mBaseReportViewModel.getTireEventsModel().observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // The table appends while the cards replace their items, which is why loadData
                    // clears both before asking again.
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> result.handle(this)
            }
        }
    }

    override fun loadData() {
        // Clearing before the request keeps a reload from doubling the table rows.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getVehicleTierDetailData(vehicleId)
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout, titles: ArrayList<TitleItem>, fixedTitles: ArrayList<TitleItem>, cornerText: String
    ): TableAdapter<TireEventsModel> = TableAdapter(fixTableLayout, titles, fixedTitles, cornerText)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> = TireEventsModel.getTitleItems(this, headers)

    override fun createAdapter(): TireEventsAdapter = TireEventsAdapter(this)

    /**
     * Rows of this detail open nothing.
     */
    override fun onItemClick(item: TireEventsModel) {}
}
