/*
 * Shows the eco-driving detail report for one driver. The summary passed in the intent supplies
 * the driver name, the pid sent to the view model and the date range. readIntentExtras fills these
 * fields and registers the result observer. loadData then clears both the table and card adapters
 * and asks the view model for rows. Results come back through the LiveData from
 * getEcoDrivingDetail, which fills both adapters or hands a failure to ErrorHandler.
 */
package welratec.trakzee.reports.ecodriving

import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.util.ErrorHandler
import app.base.ApiResult
import app.report.cards.EcoDrivingDetailCard
import welratec.trakzee.models.EcoDrivingDetailItem
import welratec.trakzee.models.EcoDrivingSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2 as BaseReportActivity

class EcoDrivingDetailActivity : BaseReportActivity<EcoDrivingDetailItem.EcoDrivingDetail>() {

    private var viewCache: HashMap<Int, View?>? = null
    private var ecoDrivingSummary = EcoDrivingSummaryItem.EcoDrivingSummary()
    private var driverName: String = ""
    /**
     * Set only in readIntentExtras, and only when the summary extra is present; loadData reads it,
     * so the extra must arrive before loading starts.
     */
    private lateinit var pid: String

    fun getSearchHint(): String = ""
    override fun getDetailReportId(): String = "2812"
    override fun getScreenName(): String = "driver_rating_detail"

    override fun getReportId(): String = "2811"

    override fun readIntentExtras() {
        intent.getSerializableExtra("ecoDrivingSummary")?.let {
            val summary = it as EcoDrivingSummaryItem.EcoDrivingSummary
            driverName = summary.driverName
            pid = summary.pId
            // A missing from or to extra leaves the calendar at 0 milliseconds, the epoch. The
            // summary screen sends no datePosition, so when opened from there it falls back to 1.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
        }

        // Runs even when the summary extra is missing, so the observer is in place before any
        // load.
        observeReport()
    }

    /**
     * The old rows are cleared first and the request is started after; the observer adds the new
     * rows when the result arrives.
     */
    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadEcoDrivingDetail(pid, filterLabel)
        showProgress(true)
    }

    override fun getReportTitle(): String {
        return getString(R.string.eco_driving_detail)
    }
    override fun getReportType(): String {
        return "Detail"
    }
    override fun getToolbarTitle(): String = driverName
    override fun getCornerText(): String = getString(R.string.master_date_time)

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return EcoDrivingDetailItem.EcoDrivingDetail.getTitleItems(this, headers)
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<EcoDrivingDetailItem.EcoDrivingDetail> =
        TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun createAdapter(): EcoDrivingDetailCard =
        EcoDrivingDetailCard(this)

    override fun onItemClick(detail: EcoDrivingDetailItem.EcoDrivingDetail) {
    }

    fun observeReport() {
        viewModel.getEcoDrivingDetail().observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // The table gets the rows through addData while the cards are replaced.
                    // loadData clears the table before each request, so addData always starts from
                    // an empty table.
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handleError(result, this)
                }
            }
        }
    }

    /**
     * Caches lookups by id. A null result is stored too, but the stored null fails the check
     * below, so an id not in the layout is looked up again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
