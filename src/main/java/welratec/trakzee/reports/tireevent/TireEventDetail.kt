/*
 * Shows the event rows of one tire, chosen on the summary screen, as both a table and a list of
 * cards. readIntentExtras takes the tire summary item and the date range from the launching Intent
 * and subscribes to the view model's tire-event-detail data. loadData then requests rows for that
 * tire. Each ApiResult the fetch posts reaches the observer: a success appends its rows to the
 * table adapter and replaces the card list, and a failure goes to ErrorHandler.
 */
package welratec.trakzee.reports.tireevent

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.base.ApiResult
import app.report.cards.TireEventDetailCard
import app.util.ErrorHandler

import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter

import welratec.trakzee.models.Header
import welratec.trakzee.models.TireEventDetailItem
import welratec.trakzee.reports.ReportActivity2

class TireEventDetail : ReportActivity2<TireEventDetailItem>() {

    override fun getReportId(): String = "2671"
    override fun getDetailReportId(): String = "2672"
    override fun getScreenName(): String = "tire_event_detail"
    override fun getCornerText(): String = getString(R.string.event)
    override fun getToolbarTitle(): String = getReportTitle()
    override fun getReportTitle(): String = "${getString(R.string.TIRE_EVENT_DETAIL)}"
    override fun getReportSubtitle(): String = "Tire Event Detail"
    override fun getReportType(): String = "Detail"
    /**
     * This map is created on first use and maps a view id to the View found for it; only
     * getCachedView fills it.
     */
    private var viewCache: java.util.HashMap<Int, android.view.View?>? = null
    /**
     * Returns the cached View for id, calling findViewById on first use. A null lookup is stored,
     * but because null counts as a miss it is looked up again on the next call.
     */
    fun getCachedView(id: Int): android.view.View? {
        if (viewCache == null) viewCache = java.util.HashMap<Int, android.view.View?>()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
    /**
     * Set in readIntentExtras. loadData reads its tireId, so reading the property before
     * readIntentExtras has run throws UninitializedPropertyAccessException.
     */
    lateinit var itemSummary: welratec.trakzee.models.TireEventSummaryItem

    public override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<TireEventDetailItem> = TableAdapter<TireEventDetailItem>(fixTableLayout, titleItems, bottomTextItems, cornerText)

    override fun buildTitleItems(headers: MutableList<Header>): ArrayList<TitleItem> {
        return TireEventDetailItem.getTitleItems(this, headers)
    }

    override fun createAdapter(): TireEventDetailCard {
        return TireEventDetailCard(this)
    }

    override fun readIntentExtras() {
        // The as cast throws if the extra is absent or is not a TireEventSummaryItem;
        // TireEventSummary.onItemClick puts the item under this key.
        itemSummary = intent.getSerializableExtra("tireEventData") as welratec.trakzee.models.TireEventSummaryItem
        // A missing from or to extra defaults to 0 milliseconds, which is the Unix epoch.
        fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
        toCalendar.timeInMillis = intent.getLongExtra("to", 0)
        // Registers the result observer from readIntentExtras, so it is in place for the results
        // that loadData's fetch produces.
        observeData()

        // Every cell TextView the table adapter passes to this callback gets the same
        // object_status_color1 color. The ?. call skips this step when reportAdapter is still
        // null.
        reportAdapter?.setCellCallback { _, textView, _, _ ->
            textView.setTextColor(
                ContextCompat.getColor(
                    this@TireEventDetail,
                    R.color.object_status_color1
                )
            )
        }
    }

    /**
     * The old rows are cleared before the request, so a fast result arriving through the observer
     * is never dropped.
     */
    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The request combines the tire id of the chosen summary row with the current filterLabel.
        mBaseReportViewModel.fetchTireEventDetail(itemSummary.tireId, filterLabel)
        hideProgress()
    }

    fun observeData() {
        mBaseReportViewModel.getTireEventDetail().observe(
this, object : Observer<ApiResult<ArrayList<TireEventDetailItem>>> {
            override fun onChanged(result: ApiResult<ArrayList<TireEventDetailItem>>) {
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        // Table rows are appended with addData while card items are replaced
                        // outright, so the table depends on the clearData call in loadData to keep
                        // rows from piling up.
                        reportAdapter?.addData(result.data)
                        cardAdapter?.replaceItems(result.data)
                    }
                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, this@TireEventDetail)
                    }
                }
            }
        })
    }

    override fun onItemClick(item: TireEventDetailItem?) {
        // Detail rows have no click action.
    }
}
