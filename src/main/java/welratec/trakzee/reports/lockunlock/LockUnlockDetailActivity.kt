/*
 * Shows the lock/unlock events of one vehicle as both a table and a card list, opened from the
 * summary screen. readIntentExtras takes the vehicle and date range from the passed summary item
 * and attaches the result observer. loadData clears both adapters and asks the view model for that
 * vehicle's detail rows, and each successful result fills the table and the cards. Tapping a row
 * opens the map screen for that event.
 */
package welratec.trakzee.reports.lockunlock

import android.content.Intent
import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import app.base.ApiResult
import app.util.ErrorHandler
import app.report.cards.LockUnlockDetailAdapter
import welratec.trakzee.models.Header
import welratec.trakzee.models.LockUnlockDetailItem
import welratec.trakzee.models.LockUnlockSummaryItem
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class LockUnlockDetailActivity : ReportActivity2<LockUnlockDetailItem>() {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Creates the cache on first use, then looks each id up with findViewById once and returns the
     * stored view on later calls.
     */
    fun getCachedView21(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        val cache = viewCache ?: return null
        return cache.getOrPut(id) { findViewById(id) }
    }
    override fun getReportType(): String = "Detail"
    override fun getReportId(): String = "3232"
    override fun getDetailReportId(): String = "3233"

    override fun getScreenName(): String = "lock_unlock_summary"
    override fun getReportTitle(): String = vehicleNo
    override fun getReportSubtitle(): String = vehicleNo
    override fun getToolbarTitle(): String = getString(R.string.lock_unlock_detail)
    override fun getCornerText(): String = getString(R.string.master_date_time)
    /**
     * Both adapters are emptied before the request because the success handler appends to the
     * table adapter; without clearing, a reload would stack the new rows under the old ones.
     */
    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        viewModel.loadLockUnlockDetailData(vehicleId, fromCalendar, toCalendar)
        showProgress(true)
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return LockUnlockDetailItem.getTitleItems(this, headers)
    }

    override fun createAdapter(): FilterableRecyclerAdapter<LockUnlockDetailItem> {
        return LockUnlockDetailAdapter(this)
    }

    override fun createTableAdapter(fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<LockUnlockDetailItem> {
        return TableAdapter(fixTableLayout, titleItems, bottomTextItems, cornerText)
    }

    /**
     * Read intent extras - Lock/Unlock specific logic
     */
    override fun readIntentExtras() {
        // When the "lockUnlockData" extra is missing, none of these fields are set and the
        // inherited vehicle and date values stay as they were; a missing "from" or "to" extra
        // gives 0 ms, and a missing "datePosition" gives 1.
        intent.getSerializableExtra("lockUnlockData")?.let {
            val item = it as LockUnlockSummaryItem
            vehicleNo = item.vehicle
            vehicleId = item.vehicleId.toInt()
            getFromCalendar().timeInMillis = intent.getLongExtra("from", 0L)
            getToCalendar().timeInMillis   = intent.getLongExtra("to", 0L)
            datePosition = intent.getIntExtra("datePosition", 1)
        }
        // Sits outside the let, so the observer is attached even when the extras are absent.
        observeData()
    }

    /**
     * Observe report data
     */
    fun observeData() {
        viewModel.lockUnlockDetail.observe(this) { result ->
            hideProgress()
            // Progress is hidden on every emission, and any result other than Success or Failure
            // is ignored.
            when (result) {
                is ApiResult.Success -> {
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, this)
                }
                else -> {}
            }
        }
    }

    /**
     * Show Lock/Unlock on track map
     */
    override fun onItemClick(item: LockUnlockDetailItem?) {
        startActivity(
            Intent(this, LockUnlockMapActivity::class.java)
                .putExtra("vehicleNo", vehicleNo)
                .putExtra("lockUnlockDetailItem", item)
        )
    }
}
