/*
 * Screen for creating or editing a reminder. The user picks an admin, reseller, company and
 * reminder type in cascade, chooses one or more based-on criteria, types repeat and notify-before
 * values, and picks vehicles on another screen, and everything goes through a shared
 * ReminderViewModel. The view model's reminderOverview supplies the item being edited, and the
 * fragment changes that same object in place while keeping a field-by-field copy of its first
 * values in initialItem to detect unsaved changes on back. Each pick calls applySelection, which
 * asks the view model for the next level's list; that list's observer then picks a default or the
 * stored id and calls applySelection again, so one admin pick runs down to reminder types. Saving
 * runs saveTextFieldValues, a fixed chain of checks and then addMiniReminder, and a successful
 * save or delete result finishes the activity.
 */
package welratec.trakzee.reports.reminder

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.base.ApiResult
import app.callbacks.StringPairCallback
import app.dashboard.ReminderViewModel
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.fragment_add_reminder.view.*
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.main.expense.selection.dialog.AddableSelectionDialog
import welratec.trakzee.main.expense.selection.dialog.SimpleSelectionDialog
import welratec.trakzee.models.DefaultItem
import welratec.trakzee.models.ReminderOverviewItem
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.VehicleData
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MultiSelectionDialog
import java.util.Locale

/**
 * Needs a host activity that is a BaseActivity, since error handling, toasts and the delete rights
 * check all cast requireActivity() to it.
 */
class AddReminderFragment : BaseScreenFragment() {

    /**
     * Scoped to the activity rather than the fragment, so the same instance and its LiveData are
     * shared with the vehicle list screen reached by navigation and are still there on return.
     */
    private val viewModel: ReminderViewModel by lazy {
        ViewModelProvider(requireActivity())[ReminderViewModel::class.java]
    }
    /**
     * The reminder being edited, the same object the view model emitted; every selection, clear
     * and text save writes into it. It is null until reminderOverview first emits, and every
     * helper uses ?. so edits made before then are dropped.
     */
    private var reminderItem: ReminderOverviewItem? = null
    private lateinit var dropDownDialog: AddableSelectionDialog
    private lateinit var headerDialog: SimpleSelectionDialog
    private lateinit var multiSelectionDialog: MultiSelectionDialog
    /**
     * Recomputed by handleBack only while reminderItem is non-null; otherwise it keeps its last
     * value, false at start.
     */
    private var isChanged: Boolean = false
    /**
     * Records which field opened a dialog so the shared selection listeners know where the pick
     * goes: 0 admin, 1 reseller, 2 company, 3 reminder type. Each click handler sets it before the
     * dialog is shown.
     */
    private var isFromSingleVehicle = 0
    /**
     * Baseline for change detection. Filled from the first reminderOverview emission and then
     * patched by the list observers when they auto-pick a first entry, so an automatic default is
     * not counted as a user change.
     */
    private var initialItem: ReminderOverviewItem = ReminderOverviewItem()
    /**
     * The admin, reseller, company and reminder type lists back the dropdown dialogs. The matching
     * observers refill them, and the clear helpers empty them when a level has no records.
     */
    private var adminList: ArrayList<DefaultItem> = ArrayList()
    private var resellerList: ArrayList<DefaultItem> = ArrayList()
    private var companyList: ArrayList<DefaultItem> = ArrayList()
    private var reminderTypeList: ArrayList<DefaultItem> = ArrayList()
    /**
     * Replaced as a whole by the spinnerItems observer whenever a non-empty list arrives.
     */
    private var basedOnItems: ArrayList<SpinnerItem> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_add_reminder

    override fun getScreenName(): String = "add_reminder"

    /**
     * Builds the three dialogs, hides hierarchy levels by user type and switches to edit mode when
     * viewModel.getFiltered is true. It then wires the observers, click handlers, dialog listeners
     * and back handling.
     */
    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        rootView.apply {
            dropDownDialog = AddableSelectionDialog(requireActivity(), R.style.FullScreenDialogFilter)
            headerDialog = SimpleSelectionDialog(requireActivity(), R.style.FullScreenDialogFilter)
            multiSelectionDialog = MultiSelectionDialog(requireActivity(), R.style.FullScreenDialogFilter)

            // Larger user type values hide more of the admin, reseller and company chain, and
            // values not listed keep all three visible. Hidden fields are still filled by the
            // observers, and their ids are still checked on save.
            when (prefs.userType) {
                2 -> {
                    rdTvAdmin.visibility = View.GONE
                }
                3, 5 -> {
                    rdTvAdmin.visibility = View.GONE
                    rdTvReseller.visibility = View.GONE
                }
                4 -> {
                    rdTvAdmin.visibility = View.GONE
                    rdTvReseller.visibility = View.GONE
                    rdTvCompany.visibility = View.GONE
                }
            }

            // In edit mode the hierarchy and reminder type are read-only and the title reads edit;
            // otherwise the same screen adds a new reminder.
            if (viewModel.getFiltered) {
                rdTvAdmin.setReadOnly(true, true)
                rdTvReseller.setReadOnly(true, true)
                rdTvCompany.setReadOnly(true, true)
                rdTvReminderType.setReadOnly(true, true)
                setupToolbar(getString(R.string.edit_reminder), toolbar)
            } else {
                setupToolbar(getString(R.string.add_reminder), toolbar)
            }

            // Registered before the click handlers below; those handlers open dialogs over the
            // lists the observers fill.
            setupObserver()

            // Each hierarchy field sets isFromSingleVehicle and then opens a dialog preselected
            // with the id stored in reminderItem.
            rdTvAdmin.setOnValueTextViewClick {
                isFromSingleVehicle = 0
                showDropDown(adminList, reminderItem?.adminId, getString(R.string.admin))
            }

            rdTvReseller.setOnValueTextViewClick {
                isFromSingleVehicle = 1
                showDropDown(resellerList, reminderItem?.resellerId, getString(R.string.reseller))
            }

            rdTvCompany.setOnValueTextViewClick {
                isFromSingleVehicle = 2
                showDropDown(companyList, reminderItem?.companyId, getString(R.string.company))
            }

            rdTvReminderType.setOnValueTextViewClick {
                isFromSingleVehicle = 3
                showHeaderDropDown(
                    reminderTypeList,
                    reminderItem?.reminderTypeId,
                    getString(R.string.reminder_type)
                )
            }

            // Passes the stored comma-separated based-on ids so the dialog can pre-check them.
            rdTvBasedOn.setOnValueTextViewClick {
                showMultiSelection(basedOnItems, reminderItem?.basedOn, getString(R.string.based_on))
            }

            // The keyboard is hidden before leaving. onPause then copies the typed values into
            // reminderItem so they are still there after the vehicle list screen.
            rdTvVehicle.setOnValueTextViewClick {
                AppHelper.hideKeyboard(requireActivity(), rdTvVehicle)
                NavHostFragment.findNavController(this@AddReminderFragment).navigate(
                    ReminderFragmentDirections.Companion(null).actionToReminderVehicleList()
                )
            }

            // Picking the id that is already stored is ignored, which keeps the allocated
            // vehicles. Otherwise vehicles are cleared first, because they belong to the old
            // branch of the hierarchy, and applySelection then fetches the next level. For a
            // company, the vehicle pool is rebuilt from filterItems before that.
            dropDownDialog.setSelectionListener { id: Int, name: String ->
                when (isFromSingleVehicle) {
                    0 -> {
                        if (reminderItem != null && reminderItem?.adminId == id) return@setSelectionListener
                        clearVehicles()
                        applySelection(id, name, isFromSingleVehicle)
                    }
                    1 -> {
                        if (reminderItem != null && reminderItem?.resellerId == id) return@setSelectionListener
                        clearVehicles()
                        applySelection(id, name, isFromSingleVehicle)
                    }
                    2 -> {
                        if (reminderItem != null && reminderItem?.companyId == id) return@setSelectionListener
                        clearVehicles()
                        loadVehiclesForCompany(id)
                        applySelection(id, name, isFromSingleVehicle)
                    }
                }
            }

            // Only index 3 is handled here. A reminder type fetches nothing further and leaves the
            // vehicles as they are.
            headerDialog.setSelectionListener { selectedId: Int, selectedName: String ->
                when (isFromSingleVehicle) {
                    3 -> {
                        applySelection(selectedId, selectedName, isFromSingleVehicle)
                    }
                }
            }

            // Receives the joined ids and the display text of the checked based-on items.
            multiSelectionDialog.setIntegration(object : StringPairCallback {
                override fun onValueChanged(checkId: String, checkName: String) {
                    applyBasedOn(checkId, checkName)
                }
            })

            // Tied to this fragment's lifecycle, so system back and the toolbar arrow both go
            // through handleBack only while this screen is active.
            requireActivity().onBackPressedDispatcher.addCallback(
                this@AddReminderFragment,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        handleBack()
                    }
                })

            toolbar.setNavigationOnClickListener {
                handleBack()
            }
        }
    }

    /**
     * Reads the six numeric fields straight from the views rather than from reminderItem, so
     * typing that was not saved still counts. It compares them, along with the ids, basedOn and
     * totalVehicle, against initialItem. Any difference opens the discard dialog; otherwise the
     * activity closes at once.
     */
    private fun handleBack() {
        AppHelper.hideKeyboard(requireActivity(), requireView().rdTvVehicle)
        reminderItem?.apply {
            var repeatEveryMonth = 0
            // Empty text gives 0. Text that toInt cannot parse, such as letters or a value above
            // Int.MAX_VALUE, throws NumberFormatException, which is caught and also gives 0. So
            // "12" gives 12 and "9999999999" gives 0. The same parse repeats for the five fields
            // below.
            requireView().rdEtEveryMonth.valueEditText?.text?.also { text ->
                repeatEveryMonth = try {
                    if (text.isNotEmpty()) {
                        text.toString().toInt()
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }

            var notifyBeforeDays = 0
            requireView().rdEtNotifyBeforeDays.valueEditText?.text?.also { text ->
                notifyBeforeDays = try {
                    if (text.isNotEmpty()) {
                        text.toString().toInt()
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }

            var repeatEveryDistance = 0
            requireView().rdEtEveryDistance.valueEditText?.text?.also { text ->
                repeatEveryDistance = try {
                    if (text.isNotEmpty()) {
                        text.toString().toInt()
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }

            var notifyBeforeDistance = 0
            requireView().rdEtNotifyBeforeDistance.valueEditText?.text?.also { text ->
                notifyBeforeDistance = try {
                    if (text.isNotEmpty()) {
                        text.toString().toInt()
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }

            var repeatEveryHour = 0
            requireView().rdEtEveryEngineHour.valueEditText?.text?.also { text ->
                repeatEveryHour = try {
                    if (text.isNotEmpty()) {
                        text.toString().toInt()
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }

            var notifyBeforeEngineHour = 0
            requireView().rdEtNotifyBeforeEngineHour.valueEditText?.text?.also { text ->
                notifyBeforeEngineHour = try {
                    if (text.isNotEmpty()) {
                        text.toString().toInt()
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }

            // Because blank parses to 0, a field left blank and a field typed as 0 compare the
            // same against a baseline of 0.
            isChanged = !(initialItem.adminId == adminId
                    && initialItem.resellerId == resellerId
                    && initialItem.companyId == companyId
                    && initialItem.reminderTypeId == reminderTypeId
                    && initialItem.basedOn == basedOn
                    && initialItem.repeatEveryMonth == repeatEveryMonth
                    && initialItem.notifyBeforeDays == notifyBeforeDays
                    && initialItem.repeatEveryDistance == repeatEveryDistance
                    && initialItem.notifyBeforeDistance == notifyBeforeDistance
            && initialItem.repeatEveryHour == repeatEveryHour
            && initialItem.notifyBeforeEngineHour == notifyBeforeEngineHour
                    && initialItem.totalVehicle == totalVehicle)
        }

        if (isChanged) {
            showDiscardDialog()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * The edit item is never shown here. Delete appears only when editing an existing reminder and
     * the second value of the rights pair for screen "3021" is true.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_reminder_detail_screen, menu)
        menu.findItem(R.id.menu_edit).isVisible = false
        menu.findItem(R.id.menu_delete).isVisible =
            viewModel.getFiltered && (requireActivity() as BaseActivity).getScreenRights("3021").second as Boolean
    }

    /**
     * Text fields are copied into reminderItem first so the checks see what is typed. Checks run
     * in order and stop at the first failure with a message: admin, reseller, company and reminder
     * type must be non-zero, and basedOn must be non-empty. After that, the first visible group of
     * numeric fields starts the validate chain. Every path returns super's result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_delete) {
            showDeleteDialog()
        } else if (item.itemId == R.id.menu_save) {
            saveTextFieldValues()
            when {
                reminderItem?.adminId == 0 -> showActivityMessage(getString(R.string.add_object_admin_validation))
                reminderItem?.resellerId == 0 -> showActivityMessage(getString(R.string.add_object_reseller_validation))
                reminderItem?.companyId == 0 -> showActivityMessage(getString(R.string.add_object_company_validation))
                reminderItem?.reminderTypeId == 0 -> showActivityMessage(getString(R.string.add_reminder_type_validation_message))
                reminderItem?.basedOn.isNullOrEmpty() -> showActivityMessage(getString(R.string.add_reminder_based_on_validation_message))
                else -> {
                    // Visibility, set by applyBasedOn from the based-on ids, decides which groups
                    // are validated. Example: with distance and engine hour selected, the month
                    // fields are hidden, so validateDistance runs, then validateEngineHour, then
                    // saveReminder.
                    if (requireView().rdEtEveryMonth.visibility == View.VISIBLE) {
                        validateMonth()
                    } else if (requireView().rdEtEveryDistance.visibility == View.VISIBLE) {
                        validateDistance()
                    } else if (requireView().rdEtEveryEngineHour.visibility == View.VISIBLE) {
                        validateEngineHour()
                    } else {
                        saveReminder()
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Rejects a repeat of 0 or above 60 months and a notify-before of 0 days. On success it hands
     * off to the next visible group, so every visible group must pass before saveReminder runs.
     */
    private fun validateMonth() {
        reminderItem?.apply {
            when {
                repeatEveryMonth == 0 -> showActivityMessage(getString(R.string.add_reminder_every_month_validation_message))
                repeatEveryMonth > 60 -> showActivityMessage(getString(R.string.add_reminder_every_month_max_value_validation_message))
                notifyBeforeDays == 0 -> showActivityMessage(getString(R.string.add_reminder_notify_before_days_validation_message))
                else -> {
                    if (requireView().rdEtEveryDistance.visibility == View.VISIBLE) {
                        validateDistance()
                    } else if (requireView().rdEtEveryEngineHour.visibility == View.VISIBLE) {
                        validateEngineHour()
                    } else {
                        saveReminder()
                    }
                }
            }
        }
    }

    /**
     * Zero in either distance field stops with a message; unlike months, no upper bound is
     * checked.
     */
    private fun validateDistance() {
        reminderItem?.apply {
            when {
                repeatEveryDistance == 0 -> showActivityMessage(getString(R.string.add_reminder_every_distance_validation_message))
                notifyBeforeDistance == 0 -> showActivityMessage(getString(R.string.add_reminder_notify_before_distance_validation_message))
                else -> {
                    if (requireView().rdEtEveryEngineHour.visibility == View.VISIBLE) {
                        validateEngineHour()
                    } else {
                        saveReminder()
                    }
                }
            }
        }
    }

    /**
     * Last link of the chain: both engine hour values must be non-zero before saveReminder.
     */
    private fun validateEngineHour() {
        reminderItem?.apply {
            when {
                repeatEveryHour == 0 -> showActivityMessage(getString(R.string.add_reminder_every_engine_hour_validation_message))
                notifyBeforeEngineHour == 0 -> showActivityMessage(getString(R.string.add_reminder_notify_before_engine_hour_validation_message))
                else -> {
                    saveReminder()
                }
            }
        }
    }

    /**
     * Copies the typed values into reminderItem whenever the screen pauses, for example when
     * navigating to the vehicle list. It then turns off focusability of the six inputs.
     */
    override fun onPause() {
        super.onPause()
        saveTextFieldValues()
        requireView().apply {
            rdEtEveryMonth.valueEditText?.isFocusable = false
            rdEtNotifyBeforeDays.valueEditText?.isFocusable = false
            rdEtEveryDistance.valueEditText?.isFocusable = false
            rdEtNotifyBeforeDistance.valueEditText?.isFocusable = false
            rdEtEveryEngineHour.valueEditText?.isFocusable = false
            rdEtNotifyBeforeEngineHour.valueEditText?.isFocusable = false
        }

    }

    /**
     * Setting focusable in touch mode to true also makes a view focusable again, which undoes what
     * onPause turned off.
     */
    override fun onResume() {
        super.onResume()
        requireView().apply {
            rdEtEveryMonth.valueEditText?.isFocusableInTouchMode = true
            rdEtNotifyBeforeDays.valueEditText?.isFocusableInTouchMode = true
            rdEtEveryDistance.valueEditText?.isFocusableInTouchMode = true
            rdEtNotifyBeforeDistance.valueEditText?.isFocusableInTouchMode = true
            rdEtEveryEngineHour.valueEditText?.isFocusableInTouchMode = true
            rdEtNotifyBeforeEngineHour.valueEditText?.isFocusableInTouchMode = true
        }
    }

    /**
     * Same parse as handleBack, but the results are written into reminderItem. If a field's
     * valueEditText is null, the stored value is left alone. Called before save validation and on
     * every pause.
     */
    private fun saveTextFieldValues() {
        requireView().apply {
            rdEtEveryMonth.valueEditText?.text?.also {
                try {
                    reminderItem?.repeatEveryMonth = if (it.isNotEmpty()) it.toString().toInt() else 0
                } catch (e: java.lang.Exception) {
                    reminderItem?.repeatEveryMonth = 0
                    e.printStackTrace()
                }
            }

            rdEtNotifyBeforeDays.valueEditText?.text?.also {
                try {
                    reminderItem?.notifyBeforeDays = if (it.isNotEmpty()) it.toString().toInt() else 0
                } catch (e: java.lang.Exception) {
                    reminderItem?.notifyBeforeDays = 0
                    e.printStackTrace()
                }
            }

            rdEtEveryDistance.valueEditText?.text?.also {
                try {
                    reminderItem?.repeatEveryDistance = if (it.isNotEmpty()) it.toString().toInt() else 0
                } catch (e: java.lang.Exception) {
                    reminderItem?.repeatEveryDistance = 0
                    e.printStackTrace()
                }
            }

            rdEtNotifyBeforeDistance.valueEditText?.text?.also {
                try {
                    reminderItem?.notifyBeforeDistance = if (it.isNotEmpty()) it.toString().toInt() else 0
                } catch (e: java.lang.Exception) {
                    reminderItem?.notifyBeforeDistance = 0
                    e.printStackTrace()
                }
            }

            rdEtEveryEngineHour.valueEditText?.text?.also {
                try {
                    reminderItem?.repeatEveryHour = if (it.isNotEmpty()) it.toString().toInt() else 0
                } catch (e: java.lang.Exception) {
                    reminderItem?.repeatEveryHour = 0
                    e.printStackTrace()
                }
            }

            rdEtNotifyBeforeEngineHour.valueEditText?.text?.also {
                try {
                    reminderItem?.notifyBeforeEngineHour = if (it.isNotEmpty()) it.toString().toInt() else 0
                } catch (e: java.lang.Exception) {
                    reminderItem?.notifyBeforeEngineHour = 0
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Final gate: at least one vehicle must be allocated. The second argument to addMiniReminder
     * is 1 when editing and 0 when adding, and the outcome arrives through reminderResult.
     */
    private fun saveReminder() {
        reminderItem?.apply {
            when {
                totalVehicle == 0 -> showActivityMessage(getString(R.string.add_reminder_vehicle_validation_validation_message))
                else -> {
                    viewModel.addMiniReminder(this, if (viewModel.getFiltered) 1 else 0)
                    dismissProgress()
                }
            }
        }
    }

    /**
     * Registers every LiveData against viewLifecycleOwner, so each observer stops when the view is
     * destroyed and receives the latest value again when the view is recreated.
     */
    private fun setupObserver() {
        // The baseline is captured only from the first emission. Later emissions, for example
        // after returning from the vehicle screen, update reminderItem but leave initialItem as it
        // was. It is registered first, so the reminder is known when lists already held by the
        // view model are delivered.
        viewModel.reminderOverview.observe(viewLifecycleOwner) { result ->
            if (reminderItem == null) {
                // Copied field by field because reminderItem becomes the emitted object itself and
                // is changed by every edit. Holding the same reference would make handleBack
                // always find no change.
                initialItem.adminId = result.adminId
                initialItem.resellerId = result.resellerId
                initialItem.companyId = result.companyId
                initialItem.reminderTypeId = result.reminderTypeId
                initialItem.basedOn = result.basedOn
                initialItem.repeatEveryMonth = result.repeatEveryMonth
                initialItem.notifyBeforeDays = result.notifyBeforeDays
                initialItem.repeatEveryDistance = result.repeatEveryDistance
                initialItem.notifyBeforeDistance = result.notifyBeforeDistance
                initialItem.repeatEveryHour = result.repeatEveryHour
                initialItem.notifyBeforeEngineHour = result.notifyBeforeEngineHour
                initialItem.totalVehicle = result.totalVehicle
            }

            reminderItem = result
            reminderItem?.apply {
                requireView().apply {
                    rdTvAdmin.setValueText(adminName)
                    rdTvReseller.setValueText(resellerName)
                    rdTvCompany.setValueText(companyName)
                    rdTvReminderType.setValueText(reminderType)
                    // A zero value leaves the input as it is, so a new reminder shows empty fields
                    // rather than 0.
                    if (result.repeatEveryMonth != 0) rdEtEveryMonth.setValueText(repeatEveryMonth.toString())
                    if (result.notifyBeforeDays != 0) rdEtNotifyBeforeDays.setValueText(notifyBeforeDays.toString())
                    if (result.repeatEveryDistance != 0) rdEtEveryDistance.setValueText(repeatEveryDistance.toString())
                    if (result.notifyBeforeDistance != 0) rdEtNotifyBeforeDistance.setValueText(notifyBeforeDistance.toString())
                    if (result.repeatEveryHour != 0) rdEtEveryEngineHour.setValueText(repeatEveryHour.toString())
                    if (result.notifyBeforeEngineHour != 0) rdEtNotifyBeforeEngineHour.setValueText(notifyBeforeEngineHour.toString())
                    // The vehicle count is always shown, including 0.
                    rdTvVehicle.setValueText(totalVehicle.toString())
                }
            }
        }

        // Entries missing an id or a name are skipped. When reminderItem.adminId is 0, the first
        // entry is chosen and also written into initialItem; otherwise the entry with the stored
        // id is used. first throws when that id is absent, for example while reminderItem is still
        // null. That exception, like any other here, is printed and no selection is applied.
        viewModel.adminData.observe(viewLifecycleOwner) { result ->
            result?.let {
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        try {
                            adminList.clear()
                            if (result.data.size > 0) {
                                for (data in result.data) {
                                    if (data.adminId != null && data.adminName != null) {
                                        adminList.add(
                                            DefaultItem(data.adminId.toInt(), data.adminName)
                                        )
                                    }
                                }
                                var id = adminList[0].id
                                var name = adminList[0].name

                                if (reminderItem != null && reminderItem?.adminId == 0) {
                                    initialItem.adminId = id
                                } else {
                                    val admin =
                                        adminList.first { item -> item.id == reminderItem?.adminId }
                                    id = admin.id
                                    name = admin.name
                                }

                                // Shows the admin and fetches its resellers, which continues the
                                // cascade through the reseller observer.
                                applySelection(id, name, 0)
                            } else {
                                // An empty list clears this level and every level below it, and
                                // the clear helpers also drop the vehicles.
                                clearAdmin()
                                clearReseller()
                                clearCompany()
                                clearReminderType()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }
                }
            }
        }

        // Same pattern as admins, one level down: null entries are skipped, 0 picks the first
        // entry and records it in initialItem, and the choice fetches companies.
        viewModel.resellerData.observe(viewLifecycleOwner) { result ->
            result?.let {
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        try {
                            resellerList.clear()
                            if (result.data.size > 0) {
                                for (data in result.data) {
                                    if (data.resellerId != null && data.resellerName != null) {
                                        resellerList.add(
                                            DefaultItem(
                                                data.resellerId.toInt(),
                                                data.resellerName
                                            )
                                        )
                                    }
                                }
                                var id = resellerList[0].id
                                var name = resellerList[0].name

                                if (reminderItem != null && reminderItem?.resellerId == 0) {
                                    initialItem.resellerId = id
                                } else {
                                    val reseller =
                                        resellerList.first { item -> item.id == reminderItem?.resellerId }
                                    id = reseller.id
                                    name = reseller.name
                                }

                                applySelection(id, name, 1)
                            } else {
                                // With no resellers, the reseller, company and reminder type
                                // levels are cleared; the admin stays.
                                clearReseller()
                                clearCompany()
                                clearReminderType()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }
                }
            }
        }

        // Every returned entry becomes a DefaultItem. After applySelection fetches the reminder
        // types, the vehicle pool is rebuilt for the chosen company, so the vehicle screen offers
        // only that company's vehicles.
        viewModel.companyData.observe(viewLifecycleOwner) { result ->
            result?.let {
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        try {
                            companyList.clear()
                            if (result.data.size > 0) {
                                for (data in result.data) {
                                    companyList.add(
                                        DefaultItem(data.companyId.toInt(), data.companyName)
                                    )
                                }
                                var id = companyList[0].id
                                var name = companyList[0].name

                                if (reminderItem != null && reminderItem?.companyId == 0) {
                                    initialItem.companyId = id
                                } else {
                                    val company =
                                        companyList.first { item -> item.id == reminderItem?.companyId }
                                    id = company.id
                                    name = company.name
                                }

                                applySelection(id, name, 2)
                                loadVehiclesForCompany(id)
                            } else {
                                clearCompany()
                                clearReminderType()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }
                }
            }
        }

        // Each type string is classified by parseReminderType, and the list is sorted by that
        // typeId, so Service entries come first, then Renewal, then Others. The sort is stable, so
        // order within a group is kept. If the stored id is not found, firstOrNull returns from
        // let and the previously shown type stays.
        viewModel.reminderTypes.observe(viewLifecycleOwner) { result ->
            result?.let {
                hideLoading()
                when (result) {
                    is ApiResult.Success -> {
                        reminderTypeList.clear()
                        if (result.data.size > 0) {
                            for (data in result.data) {
                                val item = DefaultItem(data.id, data.name)
                                val (typeId, typeName) = parseReminderType(data.type)
                                item.typeId = typeId
                                item.typeName = typeName
                                reminderTypeList.add(item)
                            }

                            if (reminderTypeList.size > 1)
                                reminderTypeList.sortWith(compareBy<DefaultItem> { it.typeId })

                            var id = reminderTypeList[0].id
                            var name = reminderTypeList[0].name

                            if (reminderItem != null && reminderItem?.reminderTypeId == 0) {
                                initialItem.reminderTypeId = id
                            } else {
                                val index =
                                    reminderTypeList.firstOrNull { item -> item.id == reminderItem?.reminderTypeId } ?: return@let
                                id = index.id
                                name = index.name
                            }

                            applySelection(id, name, 3)
                        } else {
                            clearReminderType()
                        }
                    }
                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }
                }
            }
        }

        // A non-empty list replaces basedOnItems and rebuilds the label for the stored ids. An
        // empty list shows no record found and leaves basedOnItems unchanged.
        viewModel.spinnerItems.observe(viewLifecycleOwner) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    if (result.data.size > 0) {
                        basedOnItems = result.data
                        reminderItem?.apply {

                            // Rebuilding through applyBasedOn also restores which numeric field
                            // groups are visible for a reminder loaded with stored ids.
                            basedOn?.also { ids ->
                                if (ids.isEmpty()) {
                                    applyBasedOn("", "")
                                } else {
                                    var basedOnValue = ""
                                    var count = 0
                                    basedOnItems.also { list ->
                                        for (id in ids.split(",")) {
                                            for (item in list) {
                                                (if (id == item.spinnerId) {
                                                    count++
                                                    item
                                                } else {
                                                    null
                                                })?.also { spinnerItem: SpinnerItem ->
                                                    basedOnValue += "${spinnerItem.spinnerText},"
                                                }
                                            }
                                        }
                                    }

                                    // Three or more matches are shortened to one text followed by
                                    // "+" and the remaining count; with count 3 the suffix is +2.
                                    if (count > 2) {
                                        val name = "${basedOnItems[0].spinnerText} +${count - 1}"
                                        applyBasedOn(ids, name)
                                    } else {
                                        basedOnValue = basedOnValue.removeSuffix(",")
                                        applyBasedOn(ids, basedOnValue)
                                    }
                                }
                            }
                        }
                    } else {
                        requireView().rdTvBasedOn.setValueText(getString(R.string.no_record_found))
                    }
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, requireActivity() as BaseActivity)
                }
            }
        }

        // On success the server's message is shown and the activity closes, ending the add or edit
        // flow. On failure ErrorHandler takes over and the screen stays open.
        viewModel.reminderResult.observe(viewLifecycleOwner) { result ->
            hideLoading()
            result?.let {
                when (result) {
                    is ApiResult.Success -> {
                        (requireActivity() as BaseActivity).showToast(result.data.message)
                        requireActivity().finish()
                    }
                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }
                }
            }
        }

        // Same handling for delete: success toasts the message and closes the activity.
        viewModel.deleteResult.observe(viewLifecycleOwner) { result ->
            hideLoading()
            result?.let {
                when (result) {
                    is ApiResult.Success -> {
                        (requireActivity() as BaseActivity).showToast(result.data.message)
                        requireActivity().finish()
                    }
                    is ApiResult.Failure -> {
                        ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    }
                }
            }
        }
    }

    /**
     * Stores the ids in reminderItem and updates the label, which reads select when the ids are
     * empty. It hides all six numeric inputs, then shows again only the groups the ids name, so
     * hidden groups are skipped by save validation. Their text is kept, and saveTextFieldValues
     * still reads it.
     */
    private fun applyBasedOn(ids: String, name: String) {
        reminderItem?.basedOn = ids
        requireView().apply {
            rdTvBasedOn.setValueText(name)

            if (ids.isEmpty()) rdTvBasedOn.setValueText(requireActivity().getString(R.string.select))

            rdEtEveryMonth.visibility = View.GONE
            rdEtNotifyBeforeDays.visibility = View.GONE
            rdEtEveryDistance.visibility = View.GONE
            rdEtNotifyBeforeDistance.visibility = View.GONE
            rdEtEveryEngineHour.visibility = View.GONE
            rdEtNotifyBeforeEngineHour.visibility = View.GONE

            if (ids.isNotEmpty()) {
                // Each selected based-on id shows its pair of fields: month/days, distance or engine hour
                ids.split(",").onEach { id ->
                    when (id.toInt()) {
                        4559 -> {
                            rdEtEveryMonth.visibility = View.VISIBLE
                            rdEtNotifyBeforeDays.visibility = View.VISIBLE
                        }
                        4560 -> {
                            rdEtEveryDistance.visibility = View.VISIBLE
                            rdEtNotifyBeforeDistance.visibility = View.VISIBLE
                        }
                        4561 -> {
                            rdEtEveryEngineHour.visibility = View.VISIBLE
                            rdEtNotifyBeforeEngineHour.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the chosen id and name for one level and shows the name. Levels 0 to 2 also request
     * the next level's list, whose observer continues the cascade, and level 3 ends it. When
     * adding, the child id is reset to 0 so that observer picks its first entry; when editing, the
     * stored child id is kept and looked up instead. Example: adding and picking admin 7 sets
     * adminId 7, fetches resellers and sets resellerId 0, and the reseller observer then selects
     * the first reseller.
     */
    private fun applySelection(id: Int, name: String, selection: Int) {
        when (selection) {
            0 -> {
                reminderItem?.adminId = id
                reminderItem?.adminName = name
                requireView().rdTvAdmin.setValueText(name)

                viewModel.fetchResellerData(id)
                dismissProgress()
                if (!viewModel.getFiltered) reminderItem?.resellerId = 0
            }
            1 -> {
                reminderItem?.resellerId = id
                reminderItem?.resellerName = name
                requireView().rdTvReseller.setValueText(name)

                viewModel.fetchCompanyData(id)
                dismissProgress()
                if (!viewModel.getFiltered) reminderItem?.companyId = 0
            }
            2 -> {
                reminderItem?.companyId = id
                reminderItem?.companyName = name
                requireView().rdTvCompany.setValueText(name)

                viewModel.fetchReminderTypes(id)
                dismissProgress()
                if (!viewModel.getFiltered) reminderItem?.reminderTypeId = 0
            }
            3 -> {
                reminderItem?.reminderTypeId = id
                reminderItem?.reminderType = name
                requireView().rdTvReminderType.setValueText(name)
            }
        }
    }

    /**
     * Items and the preselected id are passed only when the id is non-null, which is only once
     * reminderItem exists. Otherwise the dialog opens with whatever it held before.
     */
    private fun showDropDown(list: ArrayList<DefaultItem>, id: Int?, title: String?) {
        dropDownDialog.setDialogTitle(title)
        if (id != null) dropDownDialog.setItems(list, id)
        dropDownDialog.show()
    }

    private fun showHeaderDropDown(list: ArrayList<DefaultItem>, id: Int?, title: String?) {
        headerDialog.setDialogTitle(title)
        if (id != null) headerDialog.setItems(list, id)
        headerDialog.show()
    }

    /**
     * The stored id string is used both to build the list and to mark which entries start checked.
     */
    private fun showMultiSelection(list: ArrayList<SpinnerItem>, selectedId: String?, title: String?) {
        multiSelectionDialog.setDialogTitle(title)
        if (selectedId != null) {
            multiSelectionDialog.setItems(list, selectedId)
            multiSelectionDialog.setSelectedCheckId(selectedId)
        }
        multiSelectionDialog.show()
    }

    /**
     * Marks the level as empty: the list is cleared, the id is set to 0 so save validation stops
     * on this level, the name and label are set to no record found, and the vehicles are dropped.
     */
    private fun clearAdmin() {
        adminList.clear()
        reminderItem?.adminId = 0
        reminderItem?.adminName = getString(R.string.no_record_found)
        requireView().rdTvAdmin.setValueText(getString(R.string.no_record_found))
        clearVehicles()
    }

    private fun clearReseller() {
        resellerList.clear()
        reminderItem?.resellerId = 0
        reminderItem?.resellerName = getString(R.string.no_record_found)
        requireView().rdTvReseller.setValueText(getString(R.string.no_record_found))
        clearVehicles()
    }

    private fun clearCompany() {
        companyList.clear()
        reminderItem?.companyId = 0
        reminderItem?.companyName = getString(R.string.no_record_found)
        requireView().rdTvCompany.setValueText(getString(R.string.no_record_found))
        clearVehicles()
    }

    /**
     * Unlike the other clear helpers, this one keeps the vehicles.
     */
    private fun clearReminderType() {
        reminderTypeList.clear()
        reminderItem?.reminderTypeId = 0
        reminderItem?.reminderType = getString(R.string.no_record_found)
        requireView().rdTvReminderType.setValueText(getString(R.string.no_record_found))
    }

    /**
     * Empties the view model's vehicle list in place and the reminder's allocated vehicles, and
     * sets the count to 0, which saveReminder rejects.
     */
    private fun clearVehicles() {
        viewModel.vehicleList.value?.clear()
        reminderItem?.allocatedVehicles?.clear()
        reminderItem?.totalVehicle = 0
        reminderItem?.apply {
            requireView().rdTvVehicle.setValueText(totalVehicle.toString())
        }
    }

    /**
     * Builds the selectable vehicles for one company by joining the vehicleData of every
     * filterItems entry with that companyId. Assigning value replaces the list and notifies
     * observers; when no entry matches, the list is empty.
     */
    private fun loadVehiclesForCompany(id: Int) {
        viewModel.vehicleList.value?.clear()
        val newVehicleList = ArrayList<VehicleData>()
        val list = viewModel.filterItems.filter { item -> item.companyId == id }
        for (item in list) {
            newVehicleList.addAll(item.vehicleData)
        }
        viewModel.vehicleList.value = newVehicleList
    }

    /**
     * The delete request is tied to onNegative of the callback, and onPositive does nothing; the
     * result arrives through deleteResult. An exception while building the dialog is printed and
     * no dialog is shown.
     */
    private fun showDeleteDialog() {
        try {
            DialogUtils.showCheckboxDialog(
                requireActivity(),
                getString(R.string.delete_reminder),
                getString(R.string.delete_reminder_label),
                getString(R.string.ok),
                getString(R.string.cancel),
                false,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {
                    }

                    override fun onNegative() {
                        reminderItem?.let {
                            viewModel.deleteReminder(it.reminderId)
                            dismissProgress()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finishing without saving is tied to onNegative, and onPositive does nothing. An exception
     * while building the dialog is printed.
     */
    private fun showDiscardDialog() {
        try {
            DialogUtils.showCheckboxDialog(
                requireActivity(),
                getString(R.string.discard_changes),
                getString(R.string.add_object_discard_changes_label),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {
                    }

                    override fun onNegative() {
                        requireActivity().finish()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Case-insensitive match using English locale rules, so the result does not depend on the
     * device language. "SERVICE" gives (1, "Service"), "renewal" gives (2, "Renewal") and any
     * other text gives (3, "Others"). In this file the number is used to sort reminderTypeList.
     */
    private fun parseReminderType(str: String): Pair<Int, String> {
        return if (str.lowercase(Locale.ENGLISH) == "Service".lowercase(Locale.ENGLISH)) {
            Pair(1, "Service")
        } else if (str.lowercase(Locale.ENGLISH) == "Renewal".lowercase(Locale.ENGLISH)) {
            Pair(2, "Renewal")
        } else {
            Pair(3, "Others")
        }
    }
}
