/*
 * Shows a rent status table of objects (company, object name, rent status) loaded from the
 * tracking service once the user applies a filter. setupViews builds the filter dialog and the
 * table adapter, then opens the dialog at once, so nothing is fetched until onFilterApplied stores
 * the group, branch ids and rent filter and calls fetchRentStatus. That call clears the table and
 * fills it with the server summary on the main thread. Row taps open a detail map screen with the
 * tapped item, header taps sort by column, and the menu reopens the filter, exports the current
 * rows to Excel or PDF, or opens scheduling with the same "2743" value used when building the
 * menu.
 */
package welratec.trakzee.vor.reports.rentstatus

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.base.BasePresenter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import app.network.ApiResponse
import app.report.adapter.OverviewTableAdapter
import app.report.model.RentStatusItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.FilterDialog3
import welratec.trakzee.widget.MySearchView

class RentStatusFragment :
    BaseScreenFragment(),
    FilterDialog3.FilterListener,
    OverviewTableAdapter.RowClickListener {

    private var filterDialog: FilterDialog3? = null
    private var selectedGroup: String? = null
    private var branchIds: String? = null

    /**
     * Indexed by the vehicleStatus value from the filter dialog: 0 gives "All", 1 gives "On Rent",
     * 2 gives "Available". Any other index throws ArrayIndexOutOfBoundsException in
     * onFilterApplied.
     */
    private val rentFilters = arrayOf("All", "On Rent", "Available")
    private var rentFilter: String = "All"
    private var fromDashboard = false
    /**
     * Sent with every request. It stays "Open" until the first filter is applied, and then it is
     * "Filter" for every later fetch.
     */
    private var statusFilter:String = "Open"

    /**
     * Assigned only in setupViews. onCreateOptionsMenu hands it to the search view, so the menu
     * must be built after onViewReady has run, or the lateinit access throws.
     */
    private lateinit var adapter: OverviewTableAdapter

    override fun getLayoutId(): Int = R.layout.fragment_master_object_main

    override fun getScreenName(): String = "rent_status"

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        val screenTitle = getString(R.string.RENT_STATUS)
        val toolbar = rootView.findViewById<CustomToolbar>(R.id.toolbar)
        setupToolbar(screenTitle, toolbar)
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        // The cast is non-nullable, so a menu without a menu_search action view throws here. The
        // search view filters through the same adapter that feeds the table.
        val searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        searchView.setAdapter(adapter)
        updateScheduleMenu(menu, "2743")
    }

    private fun setupViews() {
        // This is true only when arguments exist and carry isFromDashboard = true. In every other
        // case the toolbar loses its navigation icon.
        fromDashboard = arguments != null && requireArguments().getBoolean("isFromDashboard", false)

        if (!fromDashboard) {
            requireView().findViewById<CustomToolbar>(R.id.toolbar).navigationIcon = null
        }

        filterDialog = FilterDialog3(requireActivity() as BaseActivity, R.style.FullScreenDialogFilter)
        // The dialog's default status is the first entry of the rent_status string array.
        filterDialog?.defaultStatus = resources.getStringArray(R.array.rent_status)[0]
        filterDialog?.setFilterListener(this)

        val fixTableLayout = requireView().findViewById<FixTableLayout>(R.id.fixTableLayout)
        val colHeader = RentStatusItem.FACTORY.buildColumns(requireActivity())
        val viewHeader = arrayListOf<TitleItem>()
        val firstCol = requireActivity().getString(R.string.company)

        // The company label is the fixed first column. viewHeader starts empty.
        adapter = OverviewTableAdapter(fixTableLayout, colHeader, viewHeader, firstCol, this)
        adapter.addFilters(RentStatusClickListener())
        // A tapped header index is sorted with RentStatusColumnComparator. Indexes above 2 compare
        // as equal.
        adapter.setHeaderCallback{
                col, _, _ ->
            adapter.sortByColumn(col, RentStatusColumnComparator(col))
        }

        // Show filter initially
        filterDialog?.show()
    }

    override fun onRowClicked(item: RentStatusItem) {
        // The whole item travels as the "dataItem" extra, so RentStatusItem must be a type that
        // Intent.putExtra accepts. The stored search text is reset after the launch.
        startActivity(Intent(requireActivity(),RentStatusDetailMapActivity::class.java).putExtra("dataItem", item))
        prefs.setSearchText("")
    }

    /**
     * If the feature is not allowed, the feature cache is cleared and the table is left as it was.
     * Otherwise the old rows are cleared before the request, the request runs on the io scheduler,
     * and the result is delivered on the main thread, where the adapter is updated. A response
     * with null data leaves the table empty.
     */
    private fun fetchRentStatus() {

        if (!isFeatureAllowed()) {
            clearFeatureCache()
            return
        }

        dismissProgress()
        adapter.clearData()
        vtsService.getRentStatus(
            prefs.getUserId(),
           selectedGroup,
            branchIds,
            rentFilter,
            statusFilter
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<RentStatusItem>>(this@RentStatusFragment) {
                override fun onSuccess(response: ApiResponse<RentStatusItem>) {
                    prefs.setSearchText("")
                    response.data?.let {
                        adapter.addData(it.getRentStatusSummary())
                    }

                }
            })
    }



    // Column comparator
    class RentStatusColumnComparator(private val column: Int) : Comparator<RentStatusItem> {
        /**
         * Columns 0 to 2 compare company, object name and rent status as text, ignoring case. For
         * example, "acme" and "ACME" compare as 0.
         */
        override fun compare(o1: RentStatusItem, o2: RentStatusItem): Int {
            return when (column) {
                0 -> o1.getCompany().compareTo(o2.getCompany(), true)
                1 ->  o1.getObjectName().compareTo(o2.getObjectName(), true)
                2 -> o1.getRentStatus().compareTo(o2.getRentStatus(), true)
                else -> 0
            }
        }
    }
    /**
     * This class has no body, so it adds no members beyond what FilterConsumer declares.
     */
    class RentStatusClickListener : TableAdapter.FilterConsumer<RentStatusItem>

    /**
     * The filter values are stored before fetchRentStatus runs because the request reads them from
     * these fields. Once this is called, statusFilter stays "Filter".
     */
    override fun onFilterApplied(group: String?, sBranchIds: String, vehicleStatus: Int) {
        selectedGroup = group
        this.branchIds = sBranchIds
        this.rentFilter = rentFilters[vehicleStatus]
        requireActivity().invalidateOptionsMenu()
        statusFilter = "Filter"
        fetchRentStatus()
        saveFeature("report_filter",getScreenName())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This string is rebuilt on every menu tap from the fragment's from/to calendars,
        // formatted dd-MM-yyyy, and used as the export sub-header.
        val exportTitle = "${requireActivity().getString(R.string.duration)}: ${
            requireActivity().getString(R.string.from)
        } ${DateRangeHelper.formatDate("dd-MM-yyyy", getFromCalendar().time)} ${
            requireActivity().getString(R.string.to)
        } ${DateRangeHelper.formatDate("dd-MM-yyyy", getToCalendar().time)}"

        when (item.itemId) {


            R.id.menu_filter -> {
                AppHelper.AppUtilsHelper.setupFilterToolbar(
                    requireActivity(),
                    requireView().findViewById(R.id.toolbar)
                )
                filterDialog?.show()
            }

            // The export covers the rows the adapter currently holds, with columns from the same
            // factory that built the table headers.
            R.id.menu_excel -> {
                ExcelExporter<RentStatusItem>(requireActivity()).export(
                    header = requireActivity().getString(R.string.rent_status),
                    subHeader = exportTitle,
                    reportTag = "rent_status",
                    alHeader = RentStatusItem.FACTORY.buildColumns(requireActivity()),
                    filterItems = adapter.getData()
                )
            }

            R.id.menu_pdf -> {
                PdfExporter<RentStatusItem>(requireActivity()).export(
                    header = getString(R.string.rent_status),
                    subHeader = exportTitle,
                    reportTag = "rent_status",
                    alHeader = RentStatusItem.FACTORY.buildColumns(requireActivity()),
                    filterItems = adapter.getData()
                )
            }

            R.id.menu_schedule -> {
                openScheduleReportDetail("2743", null, true)
                saveFeature("report_schedule", getScreenName())
            }
        }

        // Handled items still fall through to super, and its result is returned for every item.
        return super.onOptionsItemSelected(item)
    }
}
