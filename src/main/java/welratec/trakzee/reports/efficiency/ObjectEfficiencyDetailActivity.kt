/*
 * Shows per-object efficiency rows for one vehicle chosen on the summary screen, as cards and a
 * fixed table. readIntentExtras copies the vehicle, its IMEI number and the date range from the
 * launching intent into inherited state and registers the observer. loadData then empties both
 * adapters and requests the detail data with those values. Each delivered result hides the loading
 * indicator and, on success, fills both adapters.
 */
package welratec.trakzee.reports.efficiency

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.report.cards.ObjectEfficiencyCard
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.EfficiencySummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.models.ObjectEfficiencyDetailItem
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class ObjectEfficiencyDetailActivity :
    ReportActivity2<ObjectEfficiencyDetailItem>() {
    /**
     * Parsed from the summary item's imei_no and passed with every detail load; stays 0 when no
     * item arrives.
     */
    private var imeiNo =0L
    override fun getDetailReportId(): String {
        return "3233"
    }

    override fun getReportId(): String {
        return "2891"
    }

    override fun getReportType(): String {
        return "Detail"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.object_efficiency)
    }

    override fun getReportSubtitle(): String {
        return vehicleNo
    }

    override fun getReportTitle(): String {
        return vehicleNo
    }

    override fun onItemClick(item: ObjectEfficiencyDetailItem) {

    }

    override fun createAdapter(): FilterableRecyclerAdapter<ObjectEfficiencyDetailItem> {
        return ObjectEfficiencyCard(this@ObjectEfficiencyDetailActivity)
    }

    override fun readIntentExtras() {
        // When the extra is missing every inherited field keeps its earlier value, but the
        // observer below is still registered.
        val data:EfficiencySummaryItem? = intent.getSerializableExtra("objectEfficiencySummaryData") as EfficiencySummaryItem?
        data?.let {
            vehicleId = it.vehicleId
            vehicleNo = it.vehicleNo
            // toLong throws NumberFormatException when imei_no is not a whole number.
            imeiNo=it.imei_no.toLong()
            // Missing extras fall back to 0 for both dates and 1 for datePosition.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        observeDetailData()
    }

    override fun loadData() {
        // Cleared before the request so the rows added by the observer start from empty adapters.
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadEfficiencyDetail(fromCalendar,vehicleId.toString(),2,imeiNo)
        showLoading()
    }
    fun observeDetailData() {
        // Observes with the activity as lifecycle owner, so updates stop once it is destroyed.
        viewModel.getObjectEfficiencyDetail().observe(this, Observer {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                    Log.e("Dataaaaaaa", "it.data + " + it.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(it, this)
                }
            }
        })

    }

    override fun getScreenName(): String {
        return "object_efficiency_detail"
    }
    override fun createTableAdapter(
        tableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        fixBottomItem: ArrayList<TitleItem>,
        topLeft: String
    ): TableAdapter<ObjectEfficiencyDetailItem> {
        return TableAdapter(
            tableLayout = tableLayout,
            titles = titleItems,
            cornerText = topLeft,
            bottomItems = fixBottomItem
        )
    }
    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return ObjectEfficiencyDetailItem.getTitleItems(this@ObjectEfficiencyDetailActivity, headers)
    }


    private var viewCache:HashMap<Int,View?>?=null
    /**
     * Kotlin's getOrPut treats a stored null as absent, so an id that findViewById cannot find is
     * looked up again on every call instead of being cached.
     */
    fun getCachedView(id:Int): View? {
        val views = this.viewCache ?: HashMap<Int, View?>().let {
            this.viewCache = it
            it
        }
        return views.getOrPut(id) {
            this.findViewById(id)
        }
    }

    override fun getCornerText(): String {
        return getString(R.string.date)
    }
}
