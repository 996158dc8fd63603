/*
 * Takes a summary row and a time range from its extras, fixes the range to them and hides the date
 * controls, then builds an empty table. getEventWiseFuelUsageDetail is asked once for the row's
 * vehicleId, the range as dd-MM-yyyy HH:mm:ss, the user and the selected project, and the answer
 * fills the table. The title shows the row's object number.
 */
package welratec.trakzee.reports.eventwisefuelusage

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.base.BasePresenter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.EventWiseFuelUsageDetailModel
import welratec.trakzee.models.EventWiseFuelUsageSummaryModel
import welratec.trakzee.widget.BaseActivity

/**
 * The fuel events of one vehicle for the period of the summary row it was opened from
 * (extras "EventWiseFuelUsage", "from", "to", "datePosition").
 */
class EventWiseFuelUsageDetailActivity : BaseActivity() {

    private var adapter: TableAdapter<EventWiseFuelUsageDetailModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_detail)
        initToolbar()
        enableHomeButton()
        // The period is the one of the summary, so the date filter is hidden.
        findViewById<CustomTextView>(R.id.tvDateFilterTitle).visibility = View.GONE
        findViewById<AppCompatImageButton>(R.id.btnDateFilter).visibility = View.GONE

        val summary = intent.getSerializableExtra("EventWiseFuelUsage") as EventWiseFuelUsageSummaryModel
        // Missing extras leave both calendars at 0 millis, the epoch.
        fromCalendar.timeInMillis = intent.getLongExtra("from", 0L)
        toCalendar.timeInMillis = intent.getLongExtra("to", 0L)
        setActionBarTitle(summary.objectNumber)

        adapter = TableAdapter(
            findViewById<FixTableLayout>(R.id.fixTableLayout),
            EventWiseFuelUsageDetailModel.getTitleItems(this),
            ArrayList(),
            getString(R.string.event)
        )
        // The request runs on the io scheduler and its answer arrives on the main thread; a null
        // data list leaves the table empty.
        vtsService.getEventWiseFuelUsageDetail(
            userPrefs.userId,
            summary.vehicleId,
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.time),
            DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.time),
            userPrefs.selectedProjectId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<EventWiseFuelUsageDetailModel>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<EventWiseFuelUsageDetailModel>>) {
                    response.data?.let { adapter?.addData(it) }
                }
            })
    }
}
