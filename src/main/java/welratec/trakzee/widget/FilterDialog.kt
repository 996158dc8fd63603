package welratec.trakzee.widget

import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ViewIds
import app.adapter.BranchFilterAdapter
import app.adapter.ItemFilterAdapter
import app.base.BasePresenter
import app.network.ApiResponse
import app.report.model.VehicleModelItem
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomRadioButton
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.widget.BaseRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.BranchItem

/**
 * Filter of the rental reports: the branches and vehicle models to report on, and the search text
 * typed in its search view, which also narrows the list shown. Both lists are loaded once, when the
 * dialog is made; all their entries start checked.
 */
class FilterDialog(private val activity: BaseActivity, theme: Int) : AppCompatDialog(activity, theme),
    RadioGroup.OnCheckedChangeListener, BranchFilterAdapter.ChildCheckListener,
    ItemFilterAdapter.OnChildCheckChangeListener {

    interface FilterListener {
        fun onFilterApplied(query: String?, sBranchIds: String, sVehicleModelIds: String)
    }

    private var filterListener: FilterListener? = null
    private val branchAdapter = BranchFilterAdapter(activity)
    private val vehicleModelAdapter = ItemFilterAdapter(activity)

    fun setFilterListener(listener: FilterListener) {
        filterListener = listener
    }

    init {
        setContentView(R.layout.filter_fragment)
        branchAdapter.addFilters(BranchNameExtractor())
        branchAdapter.setChildCheckListener(this)
        vehicleModelAdapter.addFilters(ItemTextExtractor())
        vehicleModelAdapter.setChildCheckListener(this)
        findViewById<BaseRecyclerView>(ViewIds.recyclerFilter)!!.layoutManager = LinearLayoutManager(activity)
        findViewById<View>(ViewIds.rbCompany)!!.visibility = View.GONE
        findViewById<SearchView>(ViewIds.searchView)!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                AppHelper.utils.hideKeyboard(activity, findViewById<SearchView>(ViewIds.searchView))
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                // A blank query restores both lists; any other query filters only the list on the
                // shown tab, and a count of 0 shows the no-data text.
                if (query.isBlank()) showFullLists()
                else shownAdapter().filter.filter(query) { count ->
                    findViewById<View>(ViewIds.tv_no_data)!!.visibility = if (count == 0) View.VISIBLE else View.GONE
                }
                return true
            }
        })
        findViewById<CustomToolbar>(ViewIds.toolbar)!!.apply {
            title = activity.getString(R.string.filter)
            inflateMenu(R.menu.menu_filter_apply)
            setOnMenuItemClickListener {
                // Returns false whether or not apply ran, so the click is never reported as
                // consumed.
                if (it.itemId == R.id.menu_apply) applyFilter()
                false
            }
            setNavigationOnClickListener { dismiss() }
        }
        findViewById<RadioGroup>(ViewIds.rgGrpFilter)!!.setOnCheckedChangeListener(this)
        // Checked after the listener is set, so the change reaches onCheckedChanged, which
        // attaches the branch adapter to the list.
        findViewById<CustomRadioButton>(ViewIds.rbBranch)!!.isChecked = true
        // Labels show counts before the lists arrive; each load below updates them again.
        updateLabels()
        loadLists()
    }

    /**
     * The two requests run independently and may finish in either order; each refreshes the labels
     * on its own.
     */
    private fun loadLists() {
        val prefs = activity.userPrefs
        activity.vtsService.getBranchList(prefs.getUserId(), prefs.getCompanyId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<BranchItem>>>(activity) {
                override fun onSuccess(response: ApiResponse<ArrayList<BranchItem>>) {
                    // A response without data leaves the adapter as it was, but the labels are
                    // still refreshed.
                    response.data?.let { branchAdapter.setBranches(it) }
                    updateLabels()
                }
            })
        activity.vtsService.getVehicleModelData(prefs.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<VehicleModelItem>>(activity) {
                override fun onSuccess(response: ApiResponse<VehicleModelItem>) {
                    response.data?.let { vehicleModelAdapter.replaceItems2(it.vehicleModelData) }
                    updateLabels()
                }
            })
    }

    /**
     * Any checked id other than the branch tab means the vehicle model list.
     */
    private fun shownAdapter(): FilterableRecyclerAdapter<*> =
        if (findViewById<RadioGroup>(ViewIds.rgGrpFilter)!!.checkedRadioButtonId == R.id.rbBranch) branchAdapter
        else vehicleModelAdapter

    /** Each tab shows how many of its entries are checked, e.g. "Branch ( 2 )". */
    private fun updateLabels() {
        findViewById<CustomRadioButton>(ViewIds.rbBranch)!!.text =
            "${activity.getString(R.string.branch)} ( ${branchAdapter.getSelectedCount()} )"
        findViewById<CustomRadioButton>(ViewIds.rbVehicle)!!.text =
            "${activity.getString(R.string.master_vehicle_model)} ( ${vehicleModelAdapter.getSelectedCount()} )"
    }

    /**
     * A search shows only the matching entries, without the "All" row, which the adapters add to
     * the shown list alone; the full lists come back through their setters, which put it back.
     */
    private fun showFullLists() {
        findViewById<View>(ViewIds.tv_no_data)!!.visibility = View.INVISIBLE
        // Copies are passed, so each setter gets a new list rather than the adapter's own
        // filteredItems list.
        branchAdapter.setBranches(ArrayList(branchAdapter.filteredItems))
        vehicleModelAdapter.replaceItems2(ArrayList(vehicleModelAdapter.filteredItems))
    }

    /** A tab change clears the search and shows that tab's full list. */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        findViewById<SearchView>(ViewIds.searchView)!!.setQuery("", false)
        showFullLists()
        findViewById<BaseRecyclerView>(ViewIds.recyclerFilter)!!.adapter = shownAdapter()
    }

    override fun onChildCheckChanged() {
        updateLabels()
    }

    /** A branch must be checked; a blank search text is handed on as null. */
    private fun applyFilter() {
        val branchIds = branchAdapter.getSelectedIds()
        val query = findViewById<SearchView>(ViewIds.searchView)!!.query.toString().trim()
        // Checked before dismiss, so with no branch the dialog stays open and only the toast
        // appears.
        if (branchIds.isEmpty()) {
            AppHelper.utils.showToast(activity, activity.getString(R.string.please_select_branch))
            return
        }
        dismiss()
        // Vehicle models need no selection; their id string is passed even when none is checked.
        filterListener?.onFilterApplied(query.ifEmpty { null }, branchIds, vehicleModelAdapter.getSelectedIdsString())
    }
}
