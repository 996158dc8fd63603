/*
 * Shows one filter list at a time in a shared recycler: the radio group swaps its adapter between
 * the two selectors inherited from VehicleFilterDialog and the local status adapter. Apply checks
 * both selectors, stores the ids in the base dialog's shared state, reports them, then dismisses
 * and resets. Cancel only rolls back the status choice. defaultStatus connects the two paths:
 * apply writes it, cancel reads it.
 */
package welratec.trakzee.widget

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ViewIds
import app.adapter.RentStatusFilterAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.widget.BaseRecyclerView
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.widget.filter.base.VehicleFilterDialog

/**
 * Rent status filter: company and branch from the shared vehicle filter data, and one rent status
 * of R.array.rent_status. Apply hands the company ids, branch ids and status index to the listener.
 */
class FilterDialog3(mContext: BaseActivity, theme: Int) : VehicleFilterDialog(mContext, false, 0),
    RadioGroup.OnCheckedChangeListener {

    /**
     * applySelection passes the company ids as group, the branch ids as sBranchIds, and the status
     * adapter's selected index as vehicleStatus.
     */
    interface FilterListener {
        fun onFilterApplied(group: String?, sBranchIds: String, vehicleStatus: Int)
    }

    /**
     * Stays null until setFilterListener is called; apply still stores the selection but reports
     * nothing.
     */
    private var listener: FilterListener? = null
    private val statusAdapter = RentStatusFilterAdapter(mContext)

    /** The status that a cancel restores; set before the first show. */
    var defaultStatus: String = ""
        set(value) {
            // The setter also moves the adapter's selection, so assigning here and restoring on
            // cancel stay in step.
            field = value
            statusAdapter.setSelected(value)
        }

    init {
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.filter_fragment_system_log, null))
        findViewById<CustomToolbar>(ViewIds.toolbar)!!.apply {
            title = mContext.getString(R.string.filter)
            inflateMenu(R.menu.menu_filter_apply)
            // Only the menu_apply item runs the apply step; other items do nothing.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.menu_apply) applySelection()
                false
            }
            // Back discards an unapplied status choice by restoring defaultStatus; company and
            // branch choices are left as they are.
            setNavigationOnClickListener {
                statusAdapter.setSelected(defaultStatus)
                dismiss()
            }
        }
        findViewById<BaseRecyclerView>(ViewIds.recyclerFilter)!!.layoutManager = LinearLayoutManager(mContext)
        findViewById<RadioButton>(ViewIds.rbCompany)!!.text = mContext.getString(R.string.company)
        findViewById<RadioButton>(ViewIds.rbBranch)!!.text = mContext.getString(R.string.branch)
        // This filter has no vehicle tab.
        findViewById<View>(ViewIds.rbVehicle)!!.visibility = View.GONE
        // The listener must be registered before rbStatus is checked below, so that the check
        // installs statusAdapter as the first list shown.
        findViewById<RadioGroup>(ViewIds.rgGrpFilter)!!.setOnCheckedChangeListener(this)
        resetFilters()
        findViewById<RadioButton>(ViewIds.rbStatus)!!.isChecked = true
    }

    fun setFilterListener(filterListener: FilterListener) {
        listener = filterListener
    }

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        // Any id other than the two radio buttons, including rbStatus, shows the status list.
        findViewById<BaseRecyclerView>(ViewIds.recyclerFilter)!!.adapter = when (checkedId) {
            R.id.rbCompany -> branchSelector
            R.id.rbBranch -> groupSelector
            else -> statusAdapter
        }
    }

    /** Company and branch must each have a selection, as in the other report filters. */
    private fun applySelection() {
        val companyIds = branchSelector.getSelectedIds()
        val branchIds = groupSelector.serializeCheckedIds()
        // Company is checked first, so with both empty only the company toast shows.
        when {
            companyIds == "" -> AppHelper.utils.showToast(context, context.getString(R.string.please_select_company))
            branchIds == "" -> AppHelper.utils.showToast(context, context.getString(R.string.please_select_branch))
            else -> {
                // Updated before reporting, so a later cancel restores the status just applied.
                defaultStatus = statusAdapter.getSelectedItem()
                // Company ids go to level two and group; branch ids go to level one and branch.
                setLevelTwoIds(companyIds)
                setLevelOneIds(branchIds)
                setGroupIds(companyIds)
                setBranchIds(branchIds)
                listener?.onFilterApplied(companyIds, branchIds, statusAdapter.getSelectedIndex())
                if (isShowing) dismiss()
                // Resets after dismissing, so the next show starts from reset lists.
                resetFilters()
            }
        }
    }
}
