/*
 * Shows a rent overview report: it fetches rent invoice rows for a date range and a company filter
 * from vtsService and puts them in a sortable, searchable InvoiceOverviewAdapter table. The table
 * can be exported to Excel or PDF, and tapping a row starts an attachment download through
 * DownloadService. onViewReady sets up the toolbar and then setupViews, which builds the filter
 * dialog, the table and the date button, registers the download receiver, and either loads data at
 * once or opens the filter dialog. The date dialog result and the filter dialog each update the
 * range or companyIds, switch filterMode to "Filter" and reload. The receiver reports failed
 * downloads until onDestroyView unregisters it.
 */
package app.brinolin

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.ViewIds
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.adapter.InvoiceOverviewAdapter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.report.model.BrinoLin
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.util.DownloadHelper
import welratec.trakzee.util.DownloadService
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.FilterDialog
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class BrinoLinFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener,
    InvoiceOverviewAdapter.InvoiceClickListener {

    /**
     * Sent to and read back from the date dialog, and passed to formatDateRange for the title; 1
     * is also the fallback when the result carries no datePosition extra.
     */
    private var datePosition = 1
    private var adapter: InvoiceOverviewAdapter? = null

    private var filterDialog: FilterDialog? = null
    /**
     * Stays null until a filter is applied, so any load before that sends null company ids.
     */
    private var companyIds: String? = null
    /**
     * "Open" is used only until the first filter or date change sets "Filter"; nothing shown sets
     * it back.
     */
    private var filterMode = "Open"

    /**
     * When the feature is not allowed, the cache is cleared and no request is made. Otherwise the
     * table is emptied before the request, the call runs on the IO scheduler, and the result is
     * delivered on the main thread. Both dates are sent as "yyyy-MM-dd HH:mm:ss" strings.
     */
    private fun loadData(companyIds: String?) {
        if (!isFeatureAllowed()) {
            clearFeatureCache()
            return
        }
        dismissProgress()
        adapter?.clearData()
        vtsService.getBrinoLinData(
            prefs.getUserId(),
            DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", fromCalendar.time),
            DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", toCalendar.time),
            companyIds,
            filterMode
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<BrinoLin>>(this) {
                override fun onSuccess(response: ApiResponse<BrinoLin>) {
                    // Each successful load resets the stored search text.
                    prefs.setSearchText("")
                    // A response without data leaves the table empty, because it was cleared
                    // before the request.
                    response.data?.let {
                        adapter?.addData(it.brinoLinSummary)
                    }
                }
            })
    }

    private fun setupViews() {
        val tv = requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle)
        tv.text = formatDateRange(datePosition, fromCalendar, toCalendar)

        // This fragment is the listener, so applying the dialog calls onFilterApplied; with the
        // vehicle option hidden, only company ids are used.
        filterDialog = FilterDialog(requireActivity() as BaseActivity, this)
        filterDialog?.hideVehicleOption()

        val columns = BrinoLin.HEADERS.createColumns(requireActivity())
        val titles = ArrayList<TitleItem>()
        // The grouping value passed to the adapter is the localized "company" string, not a
        // numeric index.
        val groupColIndex = requireActivity().getString(R.string.company)
        adapter = InvoiceOverviewAdapter(
            requireView().findViewById<FixTableLayout>(ViewIds.fixTableLayout), columns, titles, groupColIndex, this
        )
        adapter?.addFilters(AdapterListener())
        // Sort the table by the tapped header column
        adapter?.setHeaderCallback { columnIndex, _, _ ->
            adapter?.sortByColumn(columnIndex, ColumnComparator(columnIndex))
        }

        val btnDateFilter = requireView().findViewById<AppCompatImageButton>(ViewIds.btnDateFilter)
        btnDateFilter.setOnClickListener {
            // Request code 1015 is the one onActivityResult checks; the dates are passed as epoch
            // milliseconds.
            startActivityForResult(
                Intent(requireActivity(), ReportDateDialogFilter::class.java)
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", datePosition),
                1015
            )
        }
        // The receiver listens for the broadcast sent once an attachment download finishes. It is
        // registered on the activity and unregistered when the fragment view is destroyed.
        requireActivity().registerReceiver(
            receiver,
            IntentFilter("com.prosoftek.prosoftektrackingpro.downloadAttachments")
        )
        // With a single-vehicle list the first load runs directly with companyIds still null;
        // otherwise the user has to apply the filter dialog before anything loads.
        if (AppHelper.utils.isSingleVehicleList()) {
            loadData(companyIds)
        } else {
            filterDialog?.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_report_main
    }

    override fun getScreenName(): String {
        return "rent_overview"
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val toolbarTitle = requireActivity().getString(R.string.RENT_OVERVIEW)
        setupToolbar(
            toolbarTitle, requireView().findViewById<CustomToolbar>(
                ViewIds.toolbar
            )
        )
        setupViews()
    }

    override fun onDestroyView() {
        // Pairs with the registration in setupViews, which runs every time the view is created, so
        // each register has one matching unregister.
        requireActivity().unregisterReceiver(receiver)
        super.onDestroyView()
    }

    /**
     * Only companyIds is kept; branchIds and vehicleIds are ignored.
     */
    override fun onFilterApplied(companyIds: String, branchIds: String, vehicleIds: String) {
        this.companyIds = companyIds
        // Rebuilding the menu runs onCreateOptionsMenu again, which binds the search view to the
        // adapter once more.
        requireActivity().invalidateOptionsMenu()
        filterMode = "Filter"
        loadData(this.companyIds)
        saveFeature("report_filter", getScreenName())
    }

    /**
     * Downloads the row's attachmentPath into a folder named after the app; the outcome arrives
     * later through the receiver's broadcast.
     */
    override fun onInvoiceClick(item: BrinoLin) {
        dismissProgress()
        DownloadHelper.prepare(context)
        requireContext().startService(
            DownloadService.startDownload(
                requireContext(),
                item.attachmentPath,
                getString(R.string.app_name) + "/"
            )
        )
    }

    /**
     * Same flow as onInvoiceClick, but downloads invoiceAttachmentPath instead.
     */
    override fun onDownloadClick(item: BrinoLin) {
        dismissProgress()
        DownloadHelper.prepare(context)
        requireContext().startService(
            DownloadService.startDownload(
                requireContext(),
                item.invoiceAttachmentPath,
                getString(R.string.app_name) + "/"
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val item = menu.findItem(R.id.menu_search)
        (item?.actionView as MySearchView).setAdapter(adapter)
        updateScheduleMenu(menu, "2737")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built on every menu selection and used as the subtitle for both exports, in the form
        // "Duration: From dd-MM-yyyy To dd-MM-yyyy" with localized words.
        val description =
            requireActivity().getString(R.string.duration) + ": " +
                    requireActivity().getString(R.string.from) + " " +
                    DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time) + " " +
                    requireActivity().getString(R.string.to) + " " +
                    DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        when (item.itemId) {
            // Both exports use the same title, the file name "rent_overview", the HEADERS columns
            // and the adapter's current rows.
            R.id.menu_excel -> ExcelExporter<BrinoLin>(requireActivity()).export(
                requireActivity().getString(R.string.rent_overview),
                description, "rent_overview",
                BrinoLin.HEADERS.createColumns(requireActivity()), adapter?.getData()
            )

            R.id.menu_pdf -> PdfExporter<BrinoLin>(requireActivity()).export(
                requireActivity().getString(R.string.rent_overview),
                description, "rent_overview",
                BrinoLin.HEADERS.createColumns(requireActivity()), adapter?.getData()
            )

            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById<CustomToolbar>(ViewIds.toolbar)
                )
                filterDialog?.show()
            }

            R.id.menu_schedule -> {
                openScheduleReportDetail("2738", "2739")
                saveFeature("report_schedule", getScreenName())
            }
        }
        // The super result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the range and table unchanged.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to the current time.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data!!.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            requireActivity().invalidateOptionsMenu()
            requireView().findViewById<CustomTextView>(ViewIds.tvDateFilterTitle).text =
                formatDateRange(datePosition, fromCalendar, toCalendar)
            // Reloads with the companyIds kept from the last applied filter, which may still be
            // null.
            filterMode = "Filter"
            loadData(companyIds)
        }
    }

    /**
     * Adds no members of its own; it is passed to adapter.addFilters in setupViews.
     */
    class AdapterListener : TableAdapter.FilterConsumer<BrinoLin>

    /**
     * Built anew for each header tap with the tapped column index.
     */
    class ColumnComparator(private val columnIndex: Int) :
        Comparator<BrinoLin> {
        override fun compare(o1: BrinoLin, o2: BrinoLin): Int {
            // The indexes follow the column order of BrinoLin.HEADERS. Text columns compare
            // without regard to case, while invoice number and payment columns use their natural
            // ordering. Any other index reports all rows as equal, which leaves the order
            // unchanged.
            return when (columnIndex) {
                0 -> o1.companyName.compareTo(o2.companyName, ignoreCase = true)
                1 -> o1.invoiceNo.compareTo(o2.invoiceNo)
                2 -> o1.vehicle.compareTo(o2.vehicle, ignoreCase = true)
                3 -> o1.rentDateTime.compareTo(o2.rentDateTime, ignoreCase = true)
                4 -> o1.rentDuration.compareTo(o2.rentDuration, ignoreCase = true)
                5 -> o1.totalPayment.compareTo(o2.totalPayment)
                6 -> o1.initialPayment.compareTo(o2.initialPayment)
                7 -> o1.name.compareTo(o2.name, ignoreCase = true)
                8 -> o1.email.compareTo(o2.email, ignoreCase = true)
                9 -> o1.contactNo.compareTo(o2.contactNo, ignoreCase = true)
                else -> 0
            }
        }
    }

    /**
     * Any broadcast with the download action hides the loading indicator. The server-error message
     * is shown only when the download did not succeed.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                "com.prosoftek.prosoftektrackingpro.downloadAttachments" -> {
                    hideLoading()
                    val status =
                        intent.getBooleanExtra("downloadStatus", false)
                    // A missing downloadStatus extra reads as false, so it is reported as a
                    // failure.
                    if (!status)
                        showActivityMessage(this@BrinoLinFragment.context!!.getString(R.string.oops_something_wrong_server))
                }
            }
        }
    }
}
