/*
 * Shows the alert summary report with an alert filter dialog. loadData reads whether the fragment
 * was opened from a notification, fetches alert types for the dialog, then either requests data at
 * once or shows the dialog, and registers observeAlerts. Successful results are kept whole in
 * alFilter and narrowed by the selected type ids in filterAlerts before they reach the table and
 * card adapters. onFilterApplied compares the chosen vehicle ids with lastVehicleIds to choose
 * between re-filtering the cached list and a new request. Tapping a row opens AlertDetailActivity
 * with that row and the current date range.
 */
package welratec.trakzee.reports.alert

import android.content.Intent
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.cards.AlertSummaryCardAdapter
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.AlertSummaryCardItem
import welratec.trakzee.models.AlertTypeBean
import welratec.trakzee.models.Header
import welratec.trakzee.reports.BaseReportFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.filter.AlertFilterDialog
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

class AlertSummaryFragment : BaseReportFragment<AlertSummaryCardItem>(),
    AlertFilterDialog.FilterApplyListener {

    override fun getScreenName(): String = "alert_summary"

    override fun getReportId(): String = "2326"
    override fun getDetailReportId(): String = "2327"
    override fun getReportTitle(): String = requireActivity().getString(R.string.ALERT)
    override fun getToolbarTitle(): String = requireActivity().getString(R.string.alert)
    override fun getCornerText(): String = requireActivity().getString(R.string.master_object)
    override fun getReportType(): String = "Overview"

    /**
     * Vehicle ids from the filter dialog, passed as they are to the summary request; null until a
     * filter is applied.
     */
    private var vehicleIds: String? = null
    /**
     * Full unfiltered result of the last successful load, which filterAlerts reads; loadData
     * resets it before any filtering can run.
     */
    lateinit var alFilter: ArrayList<AlertSummaryCardItem>
    /**
     * Vehicle ids of the last request made through onFilterApplied; cleared on failure, so the
     * next apply fetches again instead of filtering old data.
     */
    private var lastVehicleIds: String? = null
    /**
     * Comma separated alert type ids chosen in the dialog; empty means no type filtering.
     */
    private var alertTypeFilter: String = ""

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AlertSummaryCardItem> {
        return TableAdapter(
            fixTableLayout,
            titleItems,
            bottomTextItems,
            cornerText
        )
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return AlertSummaryCardItem.getTitleItems(requireActivity(), headers)
    }

    private var adapter: AlertSummaryCardAdapter? = null

    override fun createAdapter(): FilterableRecyclerAdapter<AlertSummaryCardItem> {
        return AlertSummaryCardAdapter(requireActivity())
    }

    override fun refreshData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getAlertSummaryData(fromCalendar, toCalendar, vehicleIds, filterLabel)
        // Progress is dismissed right after the request is issued; results arrive through
        // observeAlerts.
        dismissProgress()
    }

    fun observeAlerts() {
        // Bound to viewLifecycleOwner, so the observer lasts only as long as the fragment's view.
        mBaseReportViewModel.getAlertSummaryCard().observe(viewLifecycleOwner, Observer {
            hideLoading()
            when (val result = it) {
                is ApiResult.Success -> {
                    alFilter = ArrayList()
                    alFilter.addAll(result.data)

                    filterAlerts()
                    prefs.setSearchText("")
                }

                is ApiResult.Failure -> {
                    // Forgetting the vehicle ids forces the next filter apply to send a request.
                    lastVehicleIds = null
                    ErrorHandler.handle(result, requireActivity() as BaseActivity)
                }
            }
        })
    }

    private fun filterAlerts() {
        // An empty type filter keeps every alert; otherwise it is a comma separated list of type ids
        val filteredAlerts = if (alertTypeFilter.equals("", true)) {
            arrayListOf<AlertSummaryCardItem>().apply {
                addAll(alFilter)
            }
        } else {
            // For alertTypeFilter "3,7", alertTypes is ["3","7"] and only items whose alertTypeId
            // is 3 or 7 pass; matching is by exact string, so a piece such as " 7" with a space
            // matches nothing.
            val alertTypes = alertTypeFilter.split(",").toTypedArray()
            alFilter.filter {
                alertTypes.contains(it.alertTypeId.toString())
            } as ArrayList
        }
        // Both adapters receive the same filtered list.
        reportAdapter?.addData(filteredAlerts)
        cardAdapter?.replaceItems(filteredAlerts)
    }

    override fun onItemClick(item: AlertSummaryCardItem?) {
        if (item != null) {
            // The dates are sent as epoch milliseconds, which AlertDetailActivity reads back with
            // getLongExtra.
            startActivity(
                Intent(activity, AlertDetailActivity::class.java).putExtra("alertData", item)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("vehicleId", item.vehicleId)
                    .putExtra("datePosition", datePosition)
            )
            prefs.setSearchText("")
        }
    }

    override fun onFilterApplied(
        companyIds: String,
        branchIds: String,
        vehicleIds: String,
        typeIds: String
    ) {
        this.vehicleIds = vehicleIds
        this.alertTypeFilter = typeIds
        requireActivity().invalidateOptionsMenu()
        // The table is cleared on both paths below, before either re-filtering or refetching.
        reportAdapter?.clearData()
        // Applying "12,15" twice with only the type ids changed re-filters alFilter without a
        // request; the first apply, or any change of vehicle ids, records them and calls
        // refreshData.
        if ((lastVehicleIds != null) && (lastVehicleIds == vehicleIds)) {
            filterAlerts()
        } else {
            lastVehicleIds = vehicleIds
            refreshData()
        }
        saveFeature("report_filter", getScreenName())
    }

    private var filterDialog2: AlertFilterDialog? = null

    override fun createFilterDialog(): VehicleFilterDialog {
        // The dialog is kept in filterDialog2 so loadData and loadAlertTypes can call setReady and
        // setAlertTypes on it.
        filterDialog2 = AlertFilterDialog(requireActivity() as BaseActivity, this)
        return filterDialog2 ?: AlertFilterDialog(requireActivity() as BaseActivity, this)
    }

    private var fromNotification = false
    override fun loadData() {
        // A missing arguments bundle counts as not opened from a notification.
        fromNotification = arguments?.getBoolean(
            "isFromNotification", false
        ) ?: false

        alFilter = ArrayList()

        loadAlertTypes()

        // From a notification with auto load off, the dialog is marked not ready, yet data still
        // loads below because fromNotification alone triggers refreshData.
        if (fromNotification && !AppHelper.isAutoLoadEnabled()) {
            filterDialog2?.setReady(false)
        }

        if (fromNotification || AppHelper.isAutoLoadEnabled()) {
            refreshData()
        } else {
            // Otherwise nothing is requested until the user applies the filter dialog.
            filterDialog?.show()
        }

        observeAlerts()
    }

    private fun loadAlertTypes() {
        // Offline, no alert types are requested.
        if (!AppHelper.isOnline()) return

        // The request runs on the io scheduler and delivers on the main thread, where each
        // returned type gets isCheck = true before the list is handed to the dialog.
        vtsService.getAlertTypes(prefs.getUserId())

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<AlertTypeBean>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<AlertTypeBean>>) {
                    // A failure while marking or passing the types is printed and ignored.
                    try {
                        response.data?.apply {
                            this.forEach {
                                it.isCheck = true
                            }
                            filterDialog2?.setAlertTypes(this)
                        }
                    } catch (exp: Exception) {
                        exp.printStackTrace()
                    }
                }
            })
    }
}
