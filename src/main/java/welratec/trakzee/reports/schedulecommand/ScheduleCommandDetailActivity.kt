/*
 * Drives a form that creates or edits a scheduled command for tracking devices: company, device
 * type, vehicles, SMS or GPRS command, message, schedule type with its execution fields, validity
 * and a list of trigger conditions. In create mode onCreate starts loadCompanies, which selects
 * the first company and fans out to loadDeviceTypes (then vehicles and commands) and loadRawData
 * (then the schedule, hour, weekday and time dialogs). In edit mode loadScheduleData first copies
 * the saved record into the fields through bindEditData and then runs the same chain, where every
 * isEditMode check keeps those bound ids instead of picking the first list entry. Picker dialogs
 * write their choices into the activity's fields, and saveSchedule turns those fields into one
 * JSON payload after validateInput passes. Conditions arrive through AddConditionViewModel into
 * AddConditionAdapter, and the public duplicate and conflict checks are reachable through the
 * static instance.
 */
package welratec.trakzee.reports.schedulecommand

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_schedule_command_detail.*
import app.adapter.AddConditionAdapter
import app.base.BasePresenter
import app.callbacks.StringPairCallback
import app.dashboard.AddConditionViewModel
import app.network.ApiResponse
import org.json.JSONArray
import org.json.JSONObject
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AddConditionItem
import welratec.trakzee.models.CompanyDataItem
import welratec.trakzee.models.DeviceCommandModel
import welratec.trakzee.models.NameValueModel
import welratec.trakzee.models.ScheduleCommandEditData
import welratec.trakzee.models.ScheduleCommandRawData
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.util.FragmentUtils
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.DateRangePicker
import welratec.trakzee.widget.MultiSelectionDialog
import welratec.trakzee.widget.MultiSelectionDialog2
import java.util.Calendar
import java.util.Date
import java.util.Hashtable

/**
 * Add/Edit schedule for send command.
 */
class ScheduleCommandDetailActivity : BaseActivity() {
    /**
     * Keeps the latest created activity in a static field so other screens can reach its public
     * methods; onCreate assigns it, and getInstance returns null before that.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ScheduleCommandDetailActivity? = null

        fun getInstance(): ScheduleCommandDetailActivity? {
            return instance
        }
    }

    /**
     * When any inserted character is in forbiddenChars, the inserted text is rejected, so typing
     * a single '%' inserts nothing. Returning null keeps the input unchanged.
     */
    private val inputFilter = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            // forbiddenChars is declared further down, but the filter only reads it when text is
            // typed, after construction has set it; each inserted character is compared as a
            // one-character string.
            if (String(forbiddenChars).contains(source[i].toString())) {
                return@InputFilter ""
            }
        }
        null // Accept other characters
    }

    /**
     * Read from the intent; most loaders branch on it, keeping the ids bound from the saved record
     * in edit mode and defaulting to the first list entry otherwise.
     */
    private var isEditMode = false
    /**
     * Every dialog is assigned in onCreate before the first request starts, and the network
     * callbacks write into these dialogs, so that order must hold.
     */
    private lateinit var scheduleForDialog: MultiSelectionDialog2
    private lateinit var validityDialog: MultiSelectionDialog2
    private lateinit var executionHourDialog: MultiSelectionDialog2
    private lateinit var executionDayMonthDialog: MultiSelectionDialog2
    /**
     * Weekday and vehicle use the multi-selection dialog; the rest select a single id.
     */
    private lateinit var executionWeekDayDialog: MultiSelectionDialog
    private lateinit var executionTimeDialog: MultiSelectionDialog2
    private lateinit var companyDialog: MultiSelectionDialog2
    private lateinit var deviceTypeDialog: MultiSelectionDialog2
    /**
     * Its choices end up in vehicleId, which loadVehicles treats as a comma-separated id list.
     */
    private lateinit var vehicleDialog: MultiSelectionDialog
    private lateinit var commandDialog: MultiSelectionDialog2

    /**
     * Schedule type id from raw data or edit data; the code's own comments name 4162 one-time,
     * 4163 hourly, 4164 daily, 4165 weekly and 4166 monthly, and updateExecutionFields,
     * validateInput and saveSchedule all branch on it. It stays 0 until one of those sources sets
     * it.
     */
    private var scheduleFor = 0
    private var validity = 0
    private var executionHour = 0
    private var executionDay = 0
    /**
     * executionWeek comes from the weekday dialog and must be non-empty for a weekly schedule;
     * executionTime is the id of an entry in executionTimeList.
     */
    private var executionWeek = ""
    private var executionTime = ""
    /**
     * Empty means no company chosen; validateInput and the add-condition button both refuse to
     * continue while it is empty.
     */
    var companyId = ""
    private var deviceTypeId = 0
    /**
     * Empty means nothing chosen yet; loadVehicles turns empty into "0", the id of its All entry.
     */
    private var vehicleId = ""
    /**
     * 0 is the id of the Custom entry that loadDeviceCommands puts first in both command lists.
     */
    private var commandId = 0
    /**
     * 0 for a new schedule; it is sent with save and delete and makes onBackPressed ask before
     * discarding.
     */
    private var scheduleCommandId = 0

    /**
     * Both lists are refilled on each device-type load; commandTexts maps a command id to its
     * message template for both lists, so an id present in both keeps the SMS message, which is
     * written last.
     */
    private val smsCommands = ArrayList<SpinnerItem>()
    private val gprsCommands = ArrayList<SpinnerItem>()
    /**
     * Filled by loadRawData with addAll and not cleared anywhere in this class.
     */
    private val scheduleForList = ArrayList<SpinnerItem>()
    private val hourList = ArrayList<SpinnerItem>()
    private val dayOfWeekList = ArrayList<SpinnerItem>()
    private val executionTimeList = ArrayList<SpinnerItem>()
    /**
     * Public so the condition screen can read the condition types loaded from raw data.
     */
    val conditionForList = ArrayList<SpinnerItem>()
    private val commandTexts = Hashtable<String, String>()

    /**
     * Holds the condition items that saveSchedule sends and that both duplicate checks scan.
     */
    private var conditionAdapter: AddConditionAdapter? = null
    private lateinit var dateTimePickDialog: DateRangePicker
    /**
     * Date and time of a one-time run: replaced by the picker's start value, reset to now when the
     * schedule type changes and set from executionDateMillis when editing.
     */
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Set only by the picker; in edit mode the future-date check runs only after the stored date
     * has been changed.
     */
    private var isDateChanged = false

    /**
     * Replaced in bindEditData; its conditionInfo is added to the adapter only after raw data
     * arrives, because condition names come from that response.
     */
    private var editData = ScheduleCommandEditData()

    /**
     * validateInput separately refuses a message containing '%', with its own dialog.
     */
    private val forbiddenChars = charArrayOf('\'', '"', '%', '₹', '"', '\\')

    /**
     * The dialogs and listeners are wired before the last step starts loading, so every response
     * finds its dialog ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_command_detail)
        instance = this

        initToolbar()
        enableHomeButton()
        toolbar.setNavigationIcon(R.drawable.ic_close_new)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        setTitleText(getString(R.string.send_command))

        // Both extras default to create mode with id 0 when absent.
        isEditMode = intent.getBooleanExtra("isEditMode", false)
        scheduleCommandId = intent.getIntExtra("scheduleCommandId", 0)

        // Attaches the forbidden-character filter to the message field's edit text.
        tvMessage?.valueEditText?.let {
            it.addInputFilter(inputFilter)
        }

        if (isEditMode) {
            tvCompany.setTextEnable(true)
            tvDeviceType.setTextEnable(true)
        }

        // Choosing a schedule type resets every execution field to its default: hour and day to 0,
        // weekdays to none, time to "00:00" and the one-time date to now;
        // updateExecutionFields(false) then raises hour and day to 1 for hourly and monthly.
        scheduleForDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        scheduleForDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                tvScheduleFor.setValueText(checkName)
                // Ids from the schedule-type list must be numeric, since they are parsed to Int
                // here.
                scheduleFor = checkId.toInt()
                executionHour = 0
                executionDay = 0
                executionWeek = ""
                executionTime = "00:00"
                executionTimeDialog.setSelectedId(executionTime)
                calendar.timeInMillis = System.currentTimeMillis()
                updateExecutionFields(false)
            }
        })
        scheduleForDialog.setToolbarTitle(getString(R.string.schedule_for))
        scheduleForDialog.hideSearch()
        tvScheduleFor.setOnValueTextViewClick {
            // The dialog opens only after items have been set, so tapping before raw data arrives
            // does nothing.
            if (scheduleForDialog.adapter?.items!!.isNotEmpty()) {
                scheduleForDialog.show()
            }
        }

        // Validity picker; its items exist only when populateDialogs finds more than 15 hour
        // entries.
        validityDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        validityDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                tvValidity.setValueText(checkName)
                validity = checkId.toInt()
            }
        })
        validityDialog.setToolbarTitle(getString(R.string.validity))
        validityDialog.hideSearch()
        tvValidity.setOnValueTextViewClick {
            if (validityDialog.adapter?.items!!.isNotEmpty()) {
                validityDialog.show()
            }
        }

        // Execution-hour picker for hourly schedules; populateDialogs fills it only when there are
        // more than 60 hour entries.
        executionHourDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        executionHourDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                rdTvExecutionHour.setValueText(checkName)
                executionHour = checkId.toInt()
            }
        })
        executionHourDialog.setToolbarTitle(getString(R.string.execution_hour))
        executionHourDialog.hideSearch()
        rdTvExecutionHour.setOnValueTextViewClick {
            if (executionHourDialog.adapter?.items!!.isNotEmpty()) {
                executionHourDialog.show()
            }
        }

        // Day-of-month picker for monthly schedules, filled from getDayOfMonthList.
        executionDayMonthDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        executionDayMonthDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                rdTvExecutionDay.setValueText(checkName)
                executionDay = checkId.toInt()
            }
        })
        executionDayMonthDialog.setToolbarTitle(getString(R.string.execution_day))
        executionDayMonthDialog.hideSearch()

        // Weekday picker for weekly schedules; it writes its selection id straight into
        // executionWeek.
        executionWeekDayDialog = MultiSelectionDialog(this, R.style.FullScreenDialogFilter)
        executionWeekDayDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                rdTvExecutionDay.setValueText(checkName)
                executionWeek = checkId
            }
        })
        executionWeekDayDialog.setDialogTitle(getString(R.string.execution_day))
        executionWeekDayDialog.hideSearchView()
        // The execution-day field is shared by weekly and monthly schedules; 4165 opens the
        // weekday dialog and any other type opens the day-of-month dialog.
        rdTvExecutionDay.setOnValueTextViewClick {
            if (scheduleFor == 4165) { // WEEKLY
                if (executionWeekDayDialog.adapter?.items!!.isNotEmpty()) {
                    executionWeekDayDialog.show()
                }
            } else { // MONTHLY (4166)
                if (executionDayMonthDialog.adapter?.items!!.isNotEmpty()) {
                    executionDayMonthDialog.show()
                }
            }
        }

        // Time-of-day picker used by every recurring type; one-time schedules use the date picker
        // below instead.
        executionTimeDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        executionTimeDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                rdTvExecutionTime.setValueText(checkName)
                executionTime = checkId
            }
        })
        executionTimeDialog.setToolbarTitle(getString(R.string.execution_day))
        executionTimeDialog.hideSearch()

        // Date-time picker used only for one-time schedules.
        dateTimePickDialog = DateRangePicker(this)
        dateTimePickDialog.x(true)
        dateTimePickDialog.n(Date())
        dateTimePickDialog.z(getString(R.string.master_date_time))
        dateTimePickDialog.m(null)
        dateTimePickDialog.setListener(
            object : DateRangePicker.RangeSelectionListener {
                override fun onRangeSelected(calFrom: Calendar, calTo: Calendar) {
                    // Only the start of the range is used; the field shows it as e.g. "05-03-2024
                    // 14:30" from the "dd-MM-yyyy HH:mm" pattern.
                    calendar = calFrom
                    isDateChanged = true
                    rdTvExecutionTime.setValueText(
                        DateRangeHelper.formatDate("dd-MM-yyyy HH:mm", calendar.time)
                    )
                    dateTimePickDialog.g()
                }

                override fun onCancel() {

                }

                override fun onDismiss() {

                }
            },
            31
        )
        // A one-time schedule opens the picker with the current calendar as both ends of the
        // range; other types open the time list.
        rdTvExecutionTime.setOnValueTextViewClick {
            if (scheduleFor == 4162) { // ONETIME
                dateTimePickDialog.setRange(calendar, calendar)
                dateTimePickDialog.h()
            } else {
                if (executionTimeDialog.adapter?.items!!.isNotEmpty()) {
                    executionTimeDialog.show()
                }
            }
        }

        // A different company clears the vehicle selection and the added conditions, then reloads
        // device types, which in turn reload vehicles and commands; choosing the same company
        // again (ignoring case) only updates the label.
        companyDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        companyDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                tvCompany.setValueText(checkName)
                if (!companyId.equals(checkId, ignoreCase = true)) {
                    companyId = checkId
                    vehicleId = ""
                    conditionAdapter?.clearItems()
                    loadDeviceTypes()
                }
            }
        })
        companyDialog.setToolbarTitle(getString(R.string.company))
        tvCompany.setOnValueTextViewClick {
            if (companyDialog.adapter?.items!!.isNotEmpty()) {
                companyDialog.show()
            }
        }

        // Vehicles and commands are reloaded only when the device type really changes;
        // deviceTypeId is assigned after the comparison so that the comparison sees the old value.
        deviceTypeDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        deviceTypeDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                tvDeviceType.setValueText(checkName)
                if (deviceTypeId != checkId.toInt()) {
                    vehicleId = ""
                    loadVehicles(checkId.toInt())
                    loadDeviceCommands(checkId.toInt())
                }
                deviceTypeId = checkId.toInt()
            }
        })
        deviceTypeDialog.setToolbarTitle(getString(R.string.device_type))
        tvDeviceType.setOnValueTextViewClick {
            if (deviceTypeDialog.adapter?.items?.isNotEmpty()!!) {
                deviceTypeDialog.show()
            }
        }

        // Vehicle picker; the selection id it reports is stored unchanged in vehicleId.
        vehicleDialog = MultiSelectionDialog(this, R.style.FullScreenDialogFilter)
        vehicleDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                tvObject.setValueText(checkName)
                vehicleId = checkId
            }
        })
        vehicleDialog.setDialogTitle(getString(R.string.`object`))
        tvObject.setOnValueTextViewClick {
            if (vehicleDialog.adapter?.items?.isNotEmpty()!!) {
                vehicleDialog.show()
            }
        }

        // Choosing a command replaces the message with its template plus a trailing space; for
        // example, the Custom entry "0" maps to an empty template, so the message becomes a single
        // space.
        commandDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        commandDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                tvCommand.setValueText(checkName)
                commandId = checkId.toInt()
                commandTexts[checkId]?.let { text ->
                    tvMessage.setValueText("$text ")
                }
            }
        })
        commandDialog.setToolbarTitle(getString(R.string.command))
        tvCommand.setOnValueTextViewClick {
            if (commandDialog.adapter?.items?.isNotEmpty()!!) {
                commandDialog.show()
            }
        }

        // Initialize SMS/GPRS radio buttons
        rbSMSGPRS.setValueRadioButtons(ArrayList(resources.getStringArray(R.array.SMS_GPRS_array).toList()))
        // In edit mode the SMS/GPRS type cannot change, so the bound command list stays in use.
        if (isEditMode) {
            rbSMSGPRS.getRadioButtonAt(0).isEnabled = false
            rbSMSGPRS.getRadioButtonAt(1).isEnabled = false
        }

        // Conditions can be added only after a company is chosen; the app bar is hidden while the
        // condition screen is shown and comes back through the back-stack listener below.
        addCondition.setOnClickListener {
            if (companyId.isNotEmpty()) {
                FragmentUtils.addFragment(supportFragmentManager, ScheduleConditionFragment(), R.id.container, "", true)
                appBarLayout.visibility = View.INVISIBLE
            } else {
                showToast(getString(R.string.please_select_company))
            }
        }

        rvCondition.setLayoutManager(LinearLayoutManager(this))
        conditionAdapter = AddConditionAdapter()
        rvCondition.setAdapter(conditionAdapter)

        // The ViewModel is scoped to this activity, so a condition posted to addCondition is
        // appended to the adapter while this activity is at least started.
        val vm = ViewModelProvider(this)[AddConditionViewModel::class.java]
        vm.addCondition.observe(this) { conditionAdapter?.addItem(it) }

        // Asks before deleting a condition; the removal and the full list refresh run in the
        // dialog's onNegative callback.
        conditionAdapter?.setDeleteListener { _, data ->
            DialogUtils.showCheckboxDialog(
                this,
                getString(R.string.delete),
                getString(R.string.do_you_want_to_delete_this_record),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {

                    }

                    override fun onNegative() {
                        conditionAdapter?.getItems()?.remove(data)
                        conditionAdapter?.notifyDataSetChanged()
                    }
                }
            )
        }

        // The fragment receives the adapter's own item, so its edits change that item in place and
        // onSave only needs to redraw the list.
        conditionAdapter?.setEditListener { _, data ->
            val fragment = ScheduleConditionFragment()
            FragmentUtils.addFragment(supportFragmentManager, fragment, R.id.container, "", true)
            fragment.setConditionItem(data)
            fragment.setOnSaveClick(object : ScheduleConditionFragment.OnSaveClickListener {
                override fun onSave() {
                    conditionAdapter?.notifyDataSetChanged()
                }
            })
            appBarLayout.visibility = View.INVISIBLE
        }

        // Once every condition screen has been popped, the app bar is shown again.
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                if (supportFragmentManager.backStackEntryCount == 0) {
                    appBarLayout.visibility = View.VISIBLE
                }
            }
        })

        // Switching between SMS and GPRS drops the chosen command and message, then rebuilds the
        // command dialog from the other list.
        rbSMSGPRS.setOnValueCheckChangeListener { _, _ ->
            commandId = 0
            tvMessage.setValueText("")
            updateCommandText()
        }

        // Edit mode loads the saved schedule first; its callback then calls loadCompanies, so
        // bound ids exist before any list is filled.
        if (!isEditMode) {
            loadCompanies()
        } else {
            loadScheduleData()
        }
    }

    /**
     * Reset is always hidden; delete is offered only when editing an existing schedule.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail_screen, menu)
        val deleteMenu = menu.findItem(R.id.menu_delete)
        val resetMenu = menu.findItem(R.id.menu_reset)
        resetMenu.setVisible(false)
        deleteMenu.setVisible(isEditMode)
        return true
    }

    /**
     * Save runs only when validation passes; delete goes through a confirmation dialog first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_delete -> {
                confirmDelete()
            }
            R.id.menu_save -> {
                if (validateInput()) {
                    saveSchedule()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With an existing schedule id the user is asked first and finish runs from onNegative;
     * otherwise the default back handling applies.
     */
    override fun onBackPressed() {
        if (scheduleCommandId != 0) {
            DialogUtils.showCheckboxDialog(
                this,
                getString(R.string.discard_changes),
                getString(R.string.add_object_discard_changes_label),
                getString(R.string.yes),
                getString(R.string.no),
                true,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {

                    }

                    override fun onNegative() {
                        finish()
                    }
                }
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Loads the companies the user has rights to; on success in create mode the first company is
     * selected, and then device types and raw data are requested at the same time. An empty list
     * shows no-record text and stops the chain, and a failed GPS check clears the session instead.
     */
    private fun loadCompanies() {
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.getCompanyRights(
                getUserPrefs().getUserId(),
                "2257",
                "Open",
                "Detail",
                getUserPrefs().getProjectId(),
                0
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<CompanyDataItem>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<CompanyDataItem>>) {
                        try {
                            response.data?.let { list ->
                                if (list.size > 0) {
                                    val companyList = ArrayList<SpinnerItem>()
                                    // Destructuring takes the first two components of each
                                    // CompanyDataItem as id and name.
                                    for ((id, name) in list) {
                                        companyList.add(SpinnerItem(id, name))
                                    }
                                    if (!isEditMode && companyList.size > 0) {
                                        companyId = companyList[0].spinnerId
                                    }
                                    companyDialog.setItems(companyList, companyId)
                                    tvCompany.setValueText(companyDialog.getSelectedText())
                                    loadDeviceTypes()
                                    loadRawData()
                                } else {
                                    tvCompany.setValueText(getString(R.string.no_record_found))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * Fetches the saved schedule by id, binds it and then loads companies; companies are still
     * loaded when the response has no data.
     */
    private fun loadScheduleData() {
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.getScheduleCommandData(scheduleCommandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ScheduleCommandEditData>>(this) {
                    override fun onSuccess(response: ApiResponse<ScheduleCommandEditData>) {
                        response.data?.let {
                            bindEditData(it)
                        }
                        loadCompanies()
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * Loads the lookup lists (schedule types, hours, weekdays, condition types) in the user's
     * language, fills the pickers and sets the execution fields; in edit mode it also adds the
     * saved conditions, named through the condition table.
     */
    fun loadRawData() {
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.getRawData(getUserPrefs().getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ScheduleCommandRawData>>(this) {
                    override fun onSuccess(response: ApiResponse<ScheduleCommandRawData>) {
                        try {
                            val conditionForHashtable = Hashtable<String, String>()
                            response.data?.let { data ->
                                data.scheduleFor.let {
                                    if (it.size > 1) {
                                        // Schedule types are sorted by value, so the first entry
                                        // after sorting becomes the create-mode default in
                                        // populateDialogs.
                                        it.sortWith(compareBy { item -> item.value })
                                    }
                                    scheduleForList.addAll(it.map { SpinnerItem(it.value, it.name) })
                                }
                                // Each hour entry feeds two lists: its value becomes both id and
                                // label for hours, and its name becomes both id and label for
                                // execution times.
                                data.hours.let {
                                    hourList.addAll(it.map { SpinnerItem(it.value, it.value) })
                                    executionTimeList.addAll(it.map { SpinnerItem(it.name, it.name) })
                                }
                                data.dayOfWeek.let {
                                    dayOfWeekList.addAll(it.map { SpinnerItem(it.value, it.name) })
                                }
                                for (condition in data.conditionFor) {
                                    conditionForList.add(SpinnerItem(condition.value, condition.name))
                                    conditionForHashtable[condition.value] = condition.name
                                }

                                // Must run before updateExecutionFields, which reads the dialogs'
                                // selected texts.
                                populateDialogs()

                                // Edit mode passes true so that a stored hour or day of 0 is kept
                                // instead of being raised to 1.
                                if (isEditMode) {
                                    updateExecutionFields(true)
                                    for (item in editData.conditionInfo) {
                                        // The !! throws for a condition id missing from the table,
                                        // and the catch below then skips the remaining saved
                                        // conditions.
                                        item.setCondition(conditionForHashtable[item.conditionId]!!)
                                        conditionAdapter?.addItem(item)
                                    }
                                } else {
                                    updateExecutionFields(false)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * Fills each picker with its list and the current id, choosing first-entry defaults only in
     * create mode; every field label is then set from the dialog's selected text.
     */
    private fun populateDialogs() {
        if (!isEditMode) {
            if (scheduleForList.isNotEmpty()) scheduleFor = scheduleForList[0].spinnerId.toInt()
        }
        scheduleForDialog.setItems(scheduleForList, scheduleFor.toString())
        tvScheduleFor.setValueText(scheduleForDialog.getSelectedText())

        // The validity list is built only when more than 15 hour entries were loaded, and the
        // execution-hour list only when more than 60 were.
        if (hourList.size > 15) {
            val validityList = getHelper().buildHourList(hourList, true)
            if (!isEditMode) {
                if (hourList.isNotEmpty()) validity = validityList[0].spinnerId.toInt()
            }
            validityDialog.setItems(validityList, validity.toString())
            tvValidity.setValueText(validityDialog.getSelectedText())
        }

        if (hourList.size > 60) {
            val executionHourList = getHelper().buildHourList(hourList, false)
            executionHourDialog.setItems(executionHourList, executionHour.toString())
            rdTvExecutionHour.setValueText(executionHourDialog.getSelectedText())
        }

        executionWeekDayDialog.setItems(dayOfWeekList, executionWeek)

        val executionDayList = getHelper().getDayOfMonthList()
        executionDayMonthDialog.setItems(executionDayList, executionDay.toString())

        // Create mode defaults the execution time to the first time entry.
        if (!isEditMode) {
            executionTime = executionTimeList[0].spinnerId
        }
        executionTimeDialog.setItems(executionTimeList, executionTime)
    }

    /**
     * Loads device types for companyId; on a successful, non-empty response create mode picks the
     * first type, and vehicles and commands are then loaded for the selected type. Any other
     * response marks device type, object and command as having no record.
     */
    private fun loadDeviceTypes() {
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.getDeviceTypes(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<NameValueModel>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<NameValueModel>>) {
                        if (response.isSuccess() && !response.data.isNullOrEmpty()) {
                            val deviceTypeList = ArrayList<SpinnerItem>()
                            response.data?.let {
                                for (i in it.indices) {
                                    deviceTypeList.add(SpinnerItem(it[i].value.toString(), it[i].name))
                                }
                                if (!isEditMode && deviceTypeList.size > 0) {
                                    deviceTypeId = deviceTypeList[0].spinnerId.toInt()
                                }
                                deviceTypeDialog.setItems(deviceTypeList, deviceTypeId.toString())
                                tvDeviceType.setValueText(deviceTypeDialog.getSelectedText())
                                loadVehicles(deviceTypeId)
                                loadDeviceCommands(deviceTypeId)
                            }
                        } else {
                            tvDeviceType.setValueText(getString(R.string.no_record_found))
                            tvObject.setValueText(getString(R.string.no_record_found))
                            tvCommand.setValueText(getString(R.string.no_record_found))
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * Builds the vehicle picker with an All entry of id "0" first. When vehicleId is "0" every
     * vehicle is checked; otherwise a vehicle is checked when its id is in the comma-split
     * selection. For example, "12,15" checks vehicles 12 and 15 and leaves All unchecked, and
     * dropLastWhile removes the empty piece left by a trailing comma.
     */
    fun loadVehicles(deviceTypeId: Int) {
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.getDeviceBasedVehicle(getUserPrefs().getUserId(), companyId, deviceTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<NameValueModel>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<NameValueModel>>) {
                        try {
                            if (vehicleId.isEmpty()) {
                                vehicleId = "0"
                            }
                            val allChecked = vehicleId.equals("0", ignoreCase = true)
                            val vehicleList = ArrayList<SpinnerItem>()
                            val allItem = SpinnerItem("0", "All")
                            allItem.setChecked(allChecked)
                            vehicleList.add(allItem)
                            val selectedVehicleIdArray = vehicleId.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val selectedVehicleIdList = selectedVehicleIdArray.toList()

                            response.data?.let {
                                for (i in it.indices) {
                                    val item = SpinnerItem("" + it[i].value, it[i].name)
                                    if (allChecked) {
                                        item.setChecked(true)
                                    } else {
                                        val id = item.spinnerId
                                        val isSelected = selectedVehicleIdList.contains(id)
                                        item.setChecked(isSelected)
                                    }
                                    vehicleList.add(item)
                                }
                                vehicleDialog.setItems(vehicleList, vehicleId)
                                // vehicleList always starts with the All entry, so in create mode
                                // vehicleId becomes "0" after every load.
                                if (!isEditMode) {
                                    if (vehicleList.size > 0) vehicleId = vehicleList[0].spinnerId
                                }
                                tvObject.setValueText(vehicleDialog.getSelectionSummary())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * The lists are cleared before the request, so until the response arrives the command field
     * has nothing to select.
     */
    fun loadDeviceCommands(deviceType: Int) {
        if (isGpsEnabled()) {
            hideProgress()
            smsCommands.clear()
            gprsCommands.clear()
            vtsService.getDeviceCommand(getUserPrefs().getUserId(), companyId, deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<DeviceCommandModel>>(this) {
                    override fun onSuccess(response: ApiResponse<DeviceCommandModel>) {
                        try {
                            // Both lists start with a Custom entry of id "0" and an empty message,
                            // so after a successful response neither list is empty.
                            gprsCommands.add(SpinnerItem("0", "Custom"))
                            smsCommands.add(SpinnerItem("0", "Custom"))
                            commandTexts["0"] = ""
                            response.data?.let {
                                for (data in it.gprs) {
                                    gprsCommands.add(SpinnerItem(data.value, data.name))
                                    commandTexts[data.value] = data.message
                                }

                                for (data in it.sms) {
                                    smsCommands.add(SpinnerItem(data.value, data.name))
                                    commandTexts[data.value] = data.message
                                }
                                // Called here because the command list depends on the SMS/GPRS
                                // choice, which may already be set.
                                updateCommandText()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * Radio button 0 is SMS, matching the "sms" type that saveSchedule sends; create mode selects
     * the first entry, which is Custom once commands have loaded, while edit mode keeps the bound
     * commandId. A list is empty only before any response, and the field then shows no-record
     * text.
     */
    private fun updateCommandText() {
        if (rbSMSGPRS.getRadioButtonAt(0).isChecked) {
            if (!isEditMode) {
                if (smsCommands.isNotEmpty()) {
                    commandId = smsCommands[0].spinnerId.toInt()
                }
            }
            commandDialog.setItems(smsCommands, commandId.toString())
            tvCommand.setValueText(if (smsCommands.isEmpty()) getString(R.string.no_record_found) else commandDialog.getSelectedText())
        } else {
            if (!isEditMode) {
                if (gprsCommands.isNotEmpty()) {
                    commandId = gprsCommands[0].spinnerId.toInt()
                }
            }
            commandDialog.setItems(gprsCommands, commandId.toString())
            tvCommand.setValueText(if (gprsCommands.isEmpty()) getString(R.string.no_record_found) else commandDialog.getSelectedText())
        }
    }

    /**
     * Starts from a baseline of only the time field visible, with its arrow and the selected time,
     * then adjusts per schedule type; types not listed keep that baseline.
     */
    private fun updateExecutionFields(isFromEditData: Boolean) {
        rdTvExecutionTime.visibility = View.VISIBLE
        rdTvExecutionTime.setArrowShow(true)
        rdTvExecutionHour.visibility = View.GONE
        rdTvExecutionDay.visibility = View.GONE
        rdTvExecutionTime.setValueText(executionTimeDialog.getSelectedText())

        when (scheduleFor) {
            // A one-time schedule shows the calendar's date and time without the arrow.
            4162 -> { // one time
                rdTvExecutionTime.setArrowShow(false)
                rdTvExecutionTime.setValueText(DateRangeHelper.formatDate("dd-MM-yyyy HH:mm", calendar.time))
            }
            4164 -> { // daily
                rdTvExecutionTime.setValueText(executionTimeDialog.getSelectedText())
            }
            // Weekly shows the weekday field with a summary of the selected weekdays next to the
            // time field.
            4165 -> { // weekly
                if (executionWeek.isEmpty()) {
                    rdTvExecutionDay.setValueText("")
                }
                rdTvExecutionDay.visibility = View.VISIBLE
                executionWeekDayDialog.setSelectedCheckId(executionWeek)
                rdTvExecutionDay.setValueText(executionWeekDayDialog.getSelectionSummary())
                rdTvExecutionTime.setValueText(executionTimeDialog.getSelectedText())
            }
            // Hourly replaces the time field with the hour field and defaults to 1 when the values
            // were not loaded from a saved record.
            4163 -> { // hourly
                if (!isFromEditData && executionHour == 0) executionHour = 1
                executionHourDialog.setSelectedId(executionHour.toString())
                rdTvExecutionHour.setValueText(executionHourDialog.getSelectedText())
                rdTvExecutionTime.visibility = View.GONE
                rdTvExecutionHour.visibility = View.VISIBLE
            }
            // Monthly shows the day-of-month field, defaulting to day 1 when the values were not
            // loaded from a saved record.
            4166 -> { // monthly
                if (!isFromEditData && executionDay == 0) executionDay = 1
                executionDayMonthDialog.setSelectedId(executionDay.toString())
                rdTvExecutionDay.setValueText(executionDayMonthDialog.getSelectedText())
                rdTvExecutionDay.visibility = View.VISIBLE
                rdTvExecutionTime.setValueText(executionTimeDialog.getSelectedText())
            }
            // For 4358 no execution field is shown.
            4358 -> rdTvExecutionTime.visibility = View.GONE
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, which is reported by a
     * toast or dialog; it returns true only when every check passes.
     */
    private fun validateInput(): Boolean {
        // A one-time date must lie in the future: for example, a date set to 10:00 fails at 10:05.
        // In edit mode the check runs only after the date has been changed, so an unchanged past
        // date is accepted.
        if (scheduleFor == 4162) {
            if (isEditMode) {
                if (isDateChanged) {
                    if (System.currentTimeMillis() > calendar.timeInMillis) {
                        showToast(getString(R.string.future_date_check))
                        return false
                    }
                }
            } else {
                if (System.currentTimeMillis() > calendar.timeInMillis) {
                    showToast(getString(R.string.future_date_check))
                    return false
                }
            }
        }
        if (companyId.isEmpty()) {
            showToast(getString(R.string.please_select_company))
            return false
        }
        if (scheduleFor == 4165) {
            if (executionWeek.isEmpty()) {
                showToast(getString(R.string.please_select_weekdays))
                return false
            }
        }
        // Rejects any '%' in the message with a dialog, even if the text did not pass through the
        // input filter.
        if (!tvMessage.getValueText().isNullOrEmpty()) {
            val contains = tvMessage.getValueText()!!.contains("%", ignoreCase = true)
            if (contains) {
                DialogUtils.showSingleButtonDialog(
                    this@ScheduleCommandDetailActivity,
                    getString(R.string.message),
                    getString(R.string.error_percentage_error),
                    getString(R.string.close),
                    true,
                    object : EmptyCallback() {
                        override fun onButtonClick() {

                        }
                    }
                )
                return false
            }
        }
        // After loadVehicles has run this holds at least "0", so the check mainly catches a save
        // made before vehicles arrive.
        if (vehicleId.isEmpty()) {
            showToast(getString(R.string.please_select_vehicle))
            return false
        }
        return true
    }

    /**
     * Builds the save payload. Every key first gets a default (execution date now, empty time and
     * week, the current hour and day), and the when block below then overrides the keys that apply
     * to the schedule type. mode is 1 when editing and 0 when creating.
     */
    private fun saveSchedule() {
        val jsonObject = JSONObject()
        jsonObject.put("schedule_command_id", scheduleCommandId)
        jsonObject.put("mode", if (isEditMode) 1 else 0)
        jsonObject.put("user_id", getUserPrefs().getUserId())
        jsonObject.put("company_id", companyId)
        jsonObject.put("type", if (rbSMSGPRS.getRadioButtonAt(0).isChecked) "sms" else "gprs")
        jsonObject.put("device_id", deviceTypeId)
        jsonObject.put("vehicle_id", vehicleId)
        jsonObject.put("command_id", commandId)
        jsonObject.put(
            "message",
            tvMessage.getValueText()?.takeIf { it.isNotEmpty() } ?: ""
        )
        jsonObject.put("schedule_for", scheduleFor)
        jsonObject.put("validity", validity)
        jsonObject.put("execution_date", DateRangeHelper.formatMillis("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()))
        jsonObject.put("execution_hour", executionHour)
        jsonObject.put("execution_time", "")
        jsonObject.put("execution_week", "")
        jsonObject.put("execution_day", executionDay)
        // For example, a weekly schedule sends its weekdays and time, while an hourly one keeps
        // the empty time and relies on execution_hour set above.
        when (scheduleFor) {
            4162 -> jsonObject.put("execution_date", DateRangeHelper.formatMillis("yyyy-MM-dd HH:mm:ss", calendar.timeInMillis))
            4358 -> jsonObject.put("execution_date", DateRangeHelper.formatMillis("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()))
            4164 -> jsonObject.put("execution_time", executionTime)
            4165 -> {
                jsonObject.put("execution_week", executionWeek)
                jsonObject.put("execution_time", executionTime)
            }
            4163 -> {}
            4166 -> {
                jsonObject.put("execution_day", executionDay)
                jsonObject.put("execution_time", executionTime)
            }
        }

        // Each condition is sent as its condition id and geofence id.
        val conditionInfo = JSONArray()
        for (conditionItem in conditionAdapter?.getItems()!!) {
            val jsonObj = JSONObject()
            jsonObj.put("condition_for", conditionItem.conditionId)
            jsonObj.put("geofence_id", conditionItem.geofenceId)
            conditionInfo.put(jsonObj)
        }
        jsonObject.put("condition_info", conditionInfo)

        if (isGpsEnabled()) {
            hideProgress()
            // The payload goes as a JSON string, with "Insert" or "Update" as the action; on
            // success the activity returns RESULT_OK and closes.
            vtsService.insertScheduleCommandData(jsonObject.toString(), if (!isEditMode) "Insert" else "Update", scheduleCommandId.toString(), null, null, getUserPrefs().getProjectId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResponse<Any>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: ApiResponse<Any>) {
                        hideLoading()
                        if (response.isSuccess()) {
                            val message = if (isEditMode) getString(R.string.schedule_update_successfully) else getString(R.string.command_added_successfully)
                            showLongToast(message)
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showLongToast(getString(R.string.try_again))
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        showServerError()
                    }
                })
        } else {
            clearSession()
        }
    }


    /**
     * Deletes with only the schedule id, mode 2 and user id, and the action "Delete"; on success
     * it returns RESULT_OK and closes.
     */
    private fun deleteSchedule() {
        val jsonObject = JSONObject()
        jsonObject.put("schedule_command_id", scheduleCommandId)
        jsonObject.put("mode", 2)
        jsonObject.put("user_id", getUserPrefs().getUserId())
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.insertScheduleCommandData(jsonObject.toString(), "Delete", scheduleCommandId.toString(), null, null, getUserPrefs().getProjectId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResponse<Any>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: ApiResponse<Any>) {
                        hideLoading()
                        if (response.isSuccess()) {
                            showLongToast(getString(R.string.send_command_delete_successfully))
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showLongToast(getString(R.string.try_again))
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        showServerError()
                    }
                })
        } else clearSession()
    }

    /**
     * The delete request is sent from the dialog's onNegative callback; any exception while
     * showing the dialog is only printed.
     */
    private fun confirmDelete() {
        try {
            DialogUtils.showCheckboxDialog(
                this,
                getString(R.string.delete_command),
                getString(R.string.are_you_sure_want_to_log_out),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {

                    }

                    override fun onNegative() {
                        deleteSchedule()
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies a saved schedule into the form fields before any list is loaded, so that
     * populateDialogs and the loaders later select these ids. Validity falls back to 0 when it is
     * not numeric.
     */
    private fun bindEditData(data: ScheduleCommandEditData) {
        companyId = data.companyId.toString()
        deviceTypeId = data.deviceId
        vehicleId = data.vehicleId
        val matched = data.type.equals("sms", ignoreCase = true)
        // Type "sms", ignoring case, checks button 0 and anything else checks button 1; the
        // checked button then gets the tick drawable.
        rbSMSGPRS.setCheckedRadioButton(if (matched) 0 else 1)
        val isChecked = rbSMSGPRS.getRadioButtonAt(0).isChecked
        (if (isChecked) rbSMSGPRS.getRadioButtonAt(0) else rbSMSGPRS.getRadioButtonAt(1)).setButtonDrawable(R.drawable.ic_tick_dark_grey)
        commandId = data.commandId
        tvMessage.setValueText(data.message)
        scheduleFor = data.scheduleFor
        validity = data.validity.toIntOrNull() ?: 0

        editData = data
        calendar.timeInMillis = editData.executionDateMillis

        // One-time and hourly return early because they have no execution time; daily, weekly and
        // monthly fall through to copy it, and unknown types return without it. For example,
        // monthly with executionDay "15" gives day 15, and a non-numeric day gives 0.
        when (scheduleFor) {
            4162 -> {
                rdTvExecutionTime.setValueText(data.executionDate)
                return
            }
            4163 -> {
                executionHour = data.executionHour.toIntOrNull() ?: 0
                return
            }
            4164 -> {}
            4165 -> executionWeek = data.executionWeek
            4166 -> executionDay = data.executionDay.toIntOrNull() ?: 0
            else -> return
        }
        executionTime = data.executionTime
    }

    /**
     * Open no-op callback so that validateInput can pass an anonymous subclass.
     */
    open class EmptyCallback : DialogUtils.ActionCallback {
        override fun onButtonClick() {
        }
    }

    /**
     * No-op callback for the geofence error dialog.
     */
    private class GeofenceCallback : DialogUtils.ActionCallback {
        override fun onButtonClick() {
        }
    }

    /**
     * Returns the raw selection string, which may be empty, "0" for All, or a comma-separated id
     * list.
     */
    fun getVehicleIds(): String = vehicleId

    /** A new condition: the same duplicate check, with no entry being edited. */
    fun isConditionAlreadyAdded(conditionId: String): Boolean = checkConditionDuplicate(conditionId, AddConditionItem())

    /**
     * Used when an existing condition is edited: returns false when the edited item's id contains
     * the new id, ignoring case, or when both ids are 4167 or 4168, so switching between those two
     * is allowed. Otherwise it scans every added condition, showing the duplicate dialog for an
     * equal id or the geofence dialog when both ids are 4167 or 4168, and returns true. For
     * example, an added 4167 blocks a new 4168.
     */
    fun checkConditionDuplicate(conditionId: String, addConditionItem: AddConditionItem): Boolean {
        if (addConditionItem.conditionId.contains(conditionId, ignoreCase = true)) {
            return false
        } else if ((addConditionItem.conditionId.equals("4167", ignoreCase = true) || addConditionItem.conditionId.equals("4168", ignoreCase = true)) &&
            (conditionId.equals("4167", ignoreCase = true) || conditionId.equals("4168", ignoreCase = true))
        ) {
            // Both are geofence inside/outside conditions
            return false
        }
        val list: List<AddConditionItem> = conditionAdapter?.getItems()!!
        for (item in list) {
            if (item.conditionId.equals(conditionId, ignoreCase = true)) {
                showDuplicateError()
                return true
            } else if ((item.conditionId.equals("4167", ignoreCase = true) ||
                        item.conditionId.equals("4168", ignoreCase = true)) &&
                (conditionId.equals("4167", ignoreCase = true) ||
                        conditionId.equals("4168", ignoreCase = true))
            ) {
                showGeofenceError()
                return true
            }
        }
        return false
    }

    /**
     * Same scan without the exemption for the item being edited: an equal id gives the duplicate
     * dialog, and 4167 or 4168 against an existing 4167 or 4168 gives the geofence dialog. Either
     * case returns true.
     */
    fun checkConditionConflict(conditionId: String): Boolean {
        val list: List<AddConditionItem> = conditionAdapter?.getItems()!!
        val hasGeofenceConflict =
            conditionId.equals("4167", ignoreCase = true) ||
                    conditionId.equals("4168", ignoreCase = true)
        for (item in list) {
            if (item.conditionId.equals(conditionId, ignoreCase = true)) {
                showDuplicateError()
                return true
            } else if (hasGeofenceConflict &&
                (item.conditionId.equals("4167", ignoreCase = true) ||
                        item.conditionId.equals("4168", ignoreCase = true))
            ) {
                showGeofenceError()
                return true
            }
        }
        return false
    }

    /**
     * Shows a single-button dialog saying the condition is already in the list.
     */
    private fun showDuplicateError() {
        DialogUtils.showSingleButtonDialog(
            this,
            getString(R.string.duplicate),
            getString(R.string.condition_for_duplicate_record),
            getString(R.string.ok),
            false,
            null
        )
    }

    /**
     * Shows a single-button dialog with no title, using the no-op geofence callback.
     */
    private fun showGeofenceError() {
        DialogUtils.showSingleButtonDialog(
            this,
            "",
            getString(R.string.error_geofence_inside_outside),
            getString(R.string.ok),
            true,
            GeofenceCallback()
        )
    }
}
