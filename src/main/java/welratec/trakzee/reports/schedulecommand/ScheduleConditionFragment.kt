/*
 * A screen for adding or editing one schedule condition: the user picks a condition from the list
 * held by ScheduleCommandDetailActivity and, for some condition ids, a geofence area fetched from
 * the network. A caller may seed an existing item through setConditionItem before the view is
 * ready, and onViewReady then builds the save menu and two selection dialogs from those fields.
 * The dialog callbacks and the network result write the chosen ids back into the shared fields,
 * which the save handler reads. A new item is posted to the activity-scoped AddConditionViewModel,
 * while an existing item is changed in place and the listener is told; both paths then pop the
 * back stack.
 */
package welratec.trakzee.reports.schedulecommand

import welratec.trakzee.widget.BaseActivity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BasePresenter
import app.callbacks.StringPairCallback
import app.dashboard.AddConditionViewModel
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailTextView
import com.welratec.report.detail.widget.CustomToolbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.models.AddConditionItem
import welratec.trakzee.models.AlertGeofenceBean
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MultiSelectionDialog
import welratec.trakzee.widget.MultiSelectionDialog2

class ScheduleConditionFragment : BaseScreenFragment() {
    /**
     * An empty conditionId on this item marks a new condition; setConditionItem swaps in the
     * caller's own object, so edits made at save time are visible to that caller.
     */
    private var conditionItem = AddConditionItem()
    private var conditionId = ""
    private var conditionName = ""
    /**
     * Holds one id or a comma-separated list of ids, where "0" stands for the "All" entry of the
     * geofence list.
     */
    private var geofenceId = ""
    private lateinit var conditionForDialog: MultiSelectionDialog2
    private var viewModel: AddConditionViewModel? = null
    private lateinit var geofenceDataDialog: MultiSelectionDialog
    /**
     * Called only on the edit path of the save handler, never when a new condition is posted.
     */
    private var onSaveClick: OnSaveClickListener? = null

    interface OnSaveClickListener {
        fun onSave()
    }

    override fun getScreenName(): String {
        return "condition"
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        requireView().findViewById<CustomToolbar>(R.id.toolbar).apply {
            this.setTitle(requireActivity().getString(R.string.condition))
            setNavigationOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }

        val conditionList = ArrayList<SpinnerItem>(ScheduleCommandDetailActivity.getInstance()!!.conditionForList)
        // Scoped to the activity, so the same ViewModel instance is shared with any other screen
        // that asks the activity for it.
        viewModel = ViewModelProvider(requireActivity())[AddConditionViewModel::class.java]
        requireView().findViewById<CustomToolbar>(R.id.toolbar)
            .apply {
                inflateMenu(R.menu.menu_setting_save)
                setOnMenuItemClickListener {

                    // With no conditions to choose from, a save tap does nothing but is still
                    // reported as handled.
                    if (conditionList.isNotEmpty()) {
                        // Usually empty only if the geofence list never loaded, because a
                        // successful load sets an empty id to "0".
                        if (geofenceId.isNotEmpty()) {
                            // An empty id means the item was not seeded from an existing
                            // condition, so it is treated as new.
                            if (conditionItem.conditionId.isEmpty()) {
                                // If the condition is already present, the handler returns without
                                // a message and the screen stays open.
                                if (ScheduleCommandDetailActivity.getInstance()?.isConditionAlreadyAdded(
                                        conditionId
                                    )!!
                                )
                                    return@setOnMenuItemClickListener true
                                conditionItem.conditionId = conditionId
                                conditionItem.condition = conditionName
                                // Condition 4189 is saved without a specific geofence
                                conditionItem.geofenceId =
                                    if (conditionId.equals("4189", true)) "0" else geofenceId
                                // Handed over through LiveData, so the item is added by whatever
                                // observes addCondition rather than here.
                                viewModel?.addCondition?.postValue(conditionItem)
                            } else {
                                // The current item is passed along with the chosen id; a true
                                // result aborts the save silently, as on the add path.
                                if (ScheduleCommandDetailActivity.getInstance()?.checkConditionDuplicate(
                                        conditionId,
                                        conditionItem
                                    )!!
                                )
                                    return@setOnMenuItemClickListener true
                                // Fields are written on the seeded object itself, so the listener
                                // can read the new values from its own reference.
                                conditionItem.geofenceId =
                                    if (conditionId.equals("4189", true)) "0" else geofenceId
                                conditionItem.conditionId = conditionId
                                conditionItem.condition = conditionName
                                onSaveClick?.onSave()
                            }
                            requireActivity().supportFragmentManager.popBackStack()
                        } else {
                            showToast(requireActivity().getString(R.string.error_condition))
                        }
                    }
                    // Returning true consumes every menu click, including the ones that saved
                    // nothing.
                    true
                }
            }

        conditionForDialog = MultiSelectionDialog2(requireActivity(), R.style.FullScreenDialogFilter)
        conditionForDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                requireView().findViewById<ReportDetailTextView>(R.id.tv_condition_for)
                    .setValueText(checkName)
                conditionId = checkId
                conditionName = checkName
                // The geofence area applies only to conditions 4167 and 4168
                requireView().findViewById<ReportDetailTextView>(R.id.rdTvCondition).visibility =
                    if (conditionId.equals(
                            "4167",
                            true
                        ) || conditionId.equals("4168", true)
                    ) View.VISIBLE else android.view.View.GONE
            }
        })
        conditionForDialog.setToolbarTitle(getString(R.string.condition_for))
        conditionForDialog.hideSearch()
        // A new condition defaults to the first entry, so the label and the save path never see an
        // empty id while items exist.
        if (conditionId.isEmpty() && conditionList.isNotEmpty()) {
            conditionName = conditionList[0].spinnerText
            conditionId = conditionList[0].spinnerId
        }
        // The current conditionId is passed so the dialog can show it as selected, and the label
        // below reads its text back.
        conditionForDialog.setItems(conditionList, conditionId)
        requireView().findViewById<ReportDetailTextView>(R.id.tv_condition_for).apply {
            setValueText(conditionForDialog.getSelectedText())
            setOnValueTextViewClick {
                // The dialog opens only when it has items, so an empty list leaves the tap without
                // effect.
                if (conditionForDialog.adapter?.items!!.isNotEmpty())
                    conditionForDialog.show()
            }
        }

        geofenceDataDialog = MultiSelectionDialog(requireActivity(), R.style.FullScreenDialogFilter)
        geofenceDataDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                requireView().findViewById<ReportDetailTextView>(R.id.rdTvCondition)
                    .setValueText(checkName)
                geofenceId = checkId
            }
        })
        geofenceDataDialog.setDialogTitle(getString(R.string.geofence_area))
        requireView().findViewById<ReportDetailTextView>(R.id.rdTvCondition).setOnValueTextViewClick {
            if (geofenceDataDialog.adapter?.items!!.isNotEmpty())
                geofenceDataDialog.show()
        }
        // Runs after geofenceDataDialog is created because the success callback fills that dialog.
        loadGeofenceData()
    }

    private fun loadGeofenceData() {
        // Without GPS enabled no list is requested and geofenceId keeps whatever value it already
        // had.
        if ((requireActivity() as BaseActivity).isGpsEnabled()) {
            dismissProgress()
            vtsService.getGeofenceAreaList(prefs.userId, ScheduleCommandDetailActivity.getInstance()?.getVehicleIds(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    BasePresenter<ApiResponse<ArrayList<AlertGeofenceBean>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<AlertGeofenceBean>>) {
                        try {
                            // For geofenceId "" or "0" every entry starts checked; for "12,15"
                            // only "All" is unchecked and just ids 12 and 15 are checked.
                            val isAllChecked = geofenceId.isEmpty() || geofenceId.equals("0", true)
                            val dataList: ArrayList<SpinnerItem> = ArrayList()
                            dataList.add(SpinnerItem("0", "All", isAllChecked))
                            // Trailing empty pieces are dropped, so "12," yields just ["12"].
                            val inputIds = geofenceId.split(",".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                            val geofenceList = response.getData()
                            if (geofenceList != null) {
                                geofenceList.mapTo(dataList) { data: AlertGeofenceBean ->
                                    val model = SpinnerItem()
                                    model.spinnerId = data.geofenceDataId.toString()
                                    model.spinnerText = data.name.toString()
                                    model.isChecked =
                                        isAllChecked || inputIds.contains(model.spinnerId)
                                    model
                                }
                                // The "All" entry is always first, so an empty geofenceId becomes
                                // "0" here.
                                if (geofenceId.isEmpty() && dataList.isNotEmpty())
                                    geofenceId = dataList[0].spinnerId
                                geofenceDataDialog.setItems(dataList, geofenceId)
                                requireView().findViewById<ReportDetailTextView>(R.id.rdTvCondition).setValueText(
                                    geofenceDataDialog.getSelectionSummary()
                                )
                            }
                        } catch (e: Exception) {
                            // A failure while building the list is only logged, leaving the dialog
                            // without items and the label unchanged.
                            e.printStackTrace()
                        }
                    }

                    // Reapplies the same 4167/4168 visibility rule as the condition callback,
                    // covering an id seeded before the view existed.
                    override fun onComplete() {
                        super.onComplete()
                        requireView().findViewById<ReportDetailTextView>(R.id.rdTvCondition).visibility =
                            if (conditionId.equals("4167", true) || conditionId.equals(
                                    "4168",
                                    true
                                )
                            ) View.VISIBLE else android.view.View.GONE
                    }
                })
        } else {
            clearFeatureCache()
        }
    }

    /**
     * Must be called before the view is ready, since onViewReady and the geofence load read these
     * fields only once.
     */
    fun setConditionItem(it: AddConditionItem) {
        this.conditionItem = it
        this.geofenceId = it.geofenceId
        this.conditionId = it.conditionId
        this.conditionName = it.condition
    }

    fun setOnSaveClick(onSaveClick: OnSaveClickListener) {
        this.onSaveClick = onSaveClick
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_condition
    }
}
