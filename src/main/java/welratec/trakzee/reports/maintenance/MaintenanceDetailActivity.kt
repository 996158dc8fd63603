/*
 * Drives one screen for recording a vehicle's maintenance start, recording its recovery, or
 * viewing and deleting an existing maintenance record. onCreate picks one of three entry paths
 * from the intent: a serialized record is shown read-only through populateDetail; a fixed vehicle
 * id asks the server whether that vehicle is in maintenance; otherwise company, branch and vehicle
 * lists load in a chain, each selection reloading the next list. The shared state is the Calendar
 * fields plus mode and pickerMode. Each date field opens a DateRangePicker that reports back
 * through onRangeSelected, which writes to the calendar chosen by pickerMode. Saving runs
 * validateInput and then saveMaintenanceDetail, which sends ids, dates and mode in one request;
 * every request subscribes on the io scheduler and delivers to a BasePresenter on the main thread.
 */
package welratec.trakzee.reports.maintenance

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.base.BasePresenter
import app.base.ParkingRequestBuilder
import app.callbacks.StringPairCallback
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.lay_maintenance_detail.*
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.BranchItem
import welratec.trakzee.models.CompanyDataItem
import welratec.trakzee.models.MaintenanceDetailItem
import welratec.trakzee.models.MaintenanceModeItem
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.VehicleItems
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.DateRangePicker
import welratec.trakzee.widget.MultiSelectionDialog
import welratec.trakzee.widget.MultiSelectionDialog2
import java.util.Calendar

/**
 * Implements RangeSelectionListener so the date picker opened by showDatePickerDialog can report
 * the chosen day back through onRangeSelected.
 */
class MaintenanceDetailActivity : BaseActivity(), DateRangePicker.RangeSelectionListener {

    /**
     * Holds the result of the last validateInput call; it is reset to true at the start of each
     * call.
     */
    private var valid = false
    private var datePicker: DateRangePicker? = null
    /**
     * Lists of company and branch choices filled from server responses and handed to the selection
     * dialogs; they are created in onCreate before any loader runs.
     */
    private lateinit var alCompany: ArrayList<SpinnerItem>
    private lateinit var alBranch: ArrayList<SpinnerItem>
    private lateinit var alMaintenanceMode: ArrayList<SpinnerItem>
    /**
     * Zero means no company is chosen; validateInput rejects zero while the company field is
     * visible, and loadCompanies replaces it with the first company returned.
     */
    private var companyId = 0
    private var branchId = 0
    private var maintenanceTypeId = 0
    /**
     * Stays zero unless an existing record is opened; it is sent as maintenance_id so the server
     * can tell which record a save or delete refers to.
     */
    private var maintenanceId = 0
    /**
     * Created in setupDialogs, which onCreate calls before any loader, so the vehicle loader's
     * callback can always reach it.
     */
    private lateinit var vehicleDialog: MultiSelectionDialog
    private var companyDialog: MultiSelectionDialog2? = null
    private var branchDialog: MultiSelectionDialog2? = null
    private var maintenanceTypeDialog: MultiSelectionDialog2? = null
    /**
     * "0" means no vehicle, and an empty dialog selection is stored as "0". Otherwise it may hold
     * several comma-separated ids from the multi-select dialog, for example "5,9".
     */
    private var vehicleId: String = "0"
    /**
     * All four calendars start at the current time. Each field is a separate Calendar instance, so
     * changing one does not move the others.
     */
    private var maintenanceDate = Calendar.getInstance()
    private var estimatedRecoveryDate = Calendar.getInstance()
    private var recoveryDate = Calendar.getInstance()
    /**
     * Keeps the maintenance start separately from maintenanceDate, because recovery mode and
     * saveMaintenanceDetail set maintenanceDate to zero. It is the lower bound for the recovery
     * picker and for the recovery check in validateInput.
     */
    private var maintenanceDateCopy = Calendar.getInstance()
    private lateinit var item: MaintenanceDetailItem
    /**
     * First read from the "addMaintenance" extra, then overwritten by the server answer in
     * loadMaintenanceForVehicle. It is also sent to loadVehicles as a filter.
     */
    private var vehicleInMaintenance = false
    // 0 = maintenance, 1 = recovery, 2 = existing record, 3 = delete
    private var mode: Int = 0
    // 0 = maintenance date, 1 = estimated recovery date, 2 = recovery date
    private var pickerMode: Int = 0
    /**
     * Captured once when the activity is created; it is the upper bound for the maintenance and
     * recovery pickers and for their validation.
     */
    private var today = Calendar.getInstance()
    /**
     * Kept so the delete entry can be shown only for an existing record.
     */
    private var deleteMenuItem: MenuItem? = null

    /**
     * setupDialogs runs before the intent is read because the loaders started here fill those
     * dialogs in their callbacks. loadMaintenanceModes and setupDateFields run after every path,
     * so they see the ids and dates that the path set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lay_maintenance_detail)
        initToolbar()
        alCompany = arrayListOf()
        alBranch = arrayListOf()
        alMaintenanceMode = arrayListOf()
        toolbar.setNavigationIcon(R.drawable.ic_close_new)
        setupDialogs()
        // Only one of three paths runs: an existing record, a fixed vehicle given by id and
        // number, or free choice of company, branch and vehicle.
        if (intent != null) {
            vehicleInMaintenance = intent.getBooleanExtra("addMaintenance", false)
            // Existing record: populateDetail sets mode 2 and copies every id and date from the
            // serialized item.
            if (intent.getSerializableExtra("maintenanceDetail") != null) {
                item =
                    intent.getSerializableExtra("maintenanceDetail") as MaintenanceDetailItem
                title = item.vehicle
                populateDetail(item)
            } else if (intent.getStringExtra("vehicleId") != null && intent.getStringExtra("vehicleNumber") != null) {
                rdTvCompany.visibility = View.GONE
                rdTvBranch.visibility = View.GONE
                rdTvVehicle.visibility = View.GONE
                vehicleId = intent.getStringExtra("vehicleId") ?: ""
                loadMaintenanceForVehicle()
                setTitleText(intent.getStringExtra("vehicleNumber") ?: "")
            } else {
                // New record: setupModeViews chooses maintenance or recovery layout from the
                // "addMaintenance" extra read above, and the three choice fields are made
                // editable.
                setupModeViews()
                rdTvCompany.visibility = View.VISIBLE
                rdTvBranch.visibility = View.VISIBLE
                rdTvVehicle.visibility = View.VISIBLE
                rdTvCompany.setReadOnly(false, false)
                rdTvBranch.setReadOnly(false, false)
                rdTvVehicle.setReadOnly(false, false)
                loadCompanies()
            }
            // On the record path maintenanceTypeId is already set, so the record's type comes back
            // checked; on the other paths the first mode is selected.
            loadMaintenanceModes()
            // Runs after populateDetail, so the date fields show the record's stored dates rather
            // than the current time.
            setupDateFields()
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Each field shows its calendar formatted with the user's date format. A click opens the
     * picker with bounds and sets pickerMode in the same handler, before onRangeSelected can be
     * called, so the chosen day reaches the right calendar.
     */
    private fun setupDateFields() {
        rdtMaintenanceDate.setValueText(
            DateRangeHelper.formatDate(userPrefs.dateFormat, maintenanceDate.time)
        )
        rdtMaintenanceDate.setOnValueTextViewClick {
            // Maintenance date: no lower bound and no later than today.
            showDatePickerDialog(maintenanceDate, null, today)
            pickerMode = 0;
        }

        rdtEstimatedRecoveredDate.setValueText(
            DateRangeHelper.formatDate(userPrefs.dateFormat, estimatedRecoveryDate.time)
        )
        rdtEstimatedRecoveredDate.setOnValueTextViewClick {
            // Estimated recovery: no earlier than the maintenance date and no upper bound.
            showDatePickerDialog(estimatedRecoveryDate, maintenanceDate, null)
            pickerMode = 1
        }

        rdRecoveryDate.setValueText(
            DateRangeHelper.formatDate(userPrefs.dateFormat, recoveryDate.time)
        )
        rdRecoveryDate.setOnValueTextViewClick {
            // Recovery: between the stored maintenance start and today.
            showDatePickerDialog(recoveryDate, maintenanceDateCopy, today)
            pickerMode = 2
        }
    }

    /**
     * Wires the company, branch, maintenance-type and vehicle fields to their selection dialogs.
     * Each field opens its dialog only when the dialog already holds items, so it does nothing
     * before its list has loaded.
     */
    private fun setupDialogs() {
        rdTvCompany.setOnValueTextViewClick {
            if (companyDialog?.adapter?.items?.size!! > 0) {
                companyDialog?.show()
            }
        }
        // Picking a company stores its id and reloads branches; the branch loader then reloads
        // vehicles, so one pick refreshes the whole chain.
        companyDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter).apply {
            setIntegration(object : StringPairCallback {
                override fun onValueChanged(checkId: String, checkName: String) {
                    this@MaintenanceDetailActivity.rdTvCompany.setValueText(checkName)
                    companyId = checkId.toInt()
                    loadBranches()
                }

            })
            setToolbarTitle(getString(R.string.company))
        }

        rdTvBranch.setOnValueTextViewClick {
            if (branchDialog?.adapter?.items?.size!! > 0) {
                branchDialog?.show()
            }
        }
        // Picking a branch stores its id and reloads the vehicles for that company and branch.
        branchDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter).apply {
            setIntegration(object : StringPairCallback {
                override fun onValueChanged(checkId: String, checkName: String) {
                    this@MaintenanceDetailActivity.rdTvBranch.setValueText(checkName)
                    branchId = checkId.toInt()
                    loadVehicles()
                }

            })
            setToolbarTitle(getString(R.string.branch))
        }

        // Picking a maintenance type only records its id and name; nothing else reloads.
        maintenanceTypeDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter).apply {
            setIntegration(object : StringPairCallback {
                override fun onValueChanged(checkId: String, checkName: String) {
                    this@MaintenanceDetailActivity.rdtMaintenanceType.setValueText(checkName)
                    maintenanceTypeId = checkId.toInt()
                }

            })
            setToolbarTitle(getString(R.string.maintanance_type))
        }

        rdtMaintenanceType.setOnValueTextViewClick {
            if (maintenanceTypeDialog?.adapter?.items?.size!! > 0) {
                maintenanceTypeDialog?.show()
            }
        }

        vehicleDialog = MultiSelectionDialog(
            this, R.style.FullScreenDialogFilter,
            true
        )
        vehicleDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                rdTvVehicle.setValueText(checkName)
                // An empty selection becomes "0". Any real selection, such as "5,9", triggers
                // loadRecoveryDate so the recovery bounds follow the chosen vehicle.
                vehicleId =
                    if (vehicleDialog.selectedIdsString == "") "0" else vehicleDialog.selectedIdsString

                if (!vehicleId.equals("0", true)) {
                    loadRecoveryDate()
                }
            }
        })
        vehicleDialog.setDialogTitle(getString(R.string.`object`))

        rdTvVehicle.setOnValueTextViewClick {
            if (vehicleDialog.adapter?.items?.size!! > 0) {
                vehicleDialog.show()
            }
        }
    }

    /**
     * Asks the server for the maintenance status of the fixed vehicle. When isGpsEnabled() returns
     * false the session is cleared instead and no request is sent.
     */
    private fun loadMaintenanceForVehicle() {
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.getVehicleMaintenanceStatus(
                ParkingRequestBuilder.toJsonParams(
                    Pair("user_id", userPrefs.userID),
                    Pair("language_code", userPrefs.appLanguageCode),
                    Pair("project_id", "37".toInt()),
                    Pair("vehicle_id", vehicleId)
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<JsonObject>>(this) {
                    // Shows recoveryDate in the recovery field when the stream completes, whether
                    // or not a date was stored.
                    override fun onComplete() {
                        super.onComplete()
                        rdRecoveryDate.setValueText(
                            DateRangeHelper.formatDate(
                                userPrefs.dateFormat,
                                recoveryDate.time
                            )
                        )
                    }

                    override fun onSuccess(t: ApiResponse<JsonObject>) {
                        try {
                            if (t.isSuccess) {
                                t.data?.let { response ->

                                    if (response.has("in_maintenance")) {
                                        // Overrides the value that came from the intent extra.
                                        vehicleInMaintenance = response.get("in_maintenance").asBoolean
                                    }

                                    // Only a positive start time is used. It is copied into both
                                    // maintenanceDateCopy and recoveryDate, so the recovery field
                                    // starts at the maintenance start and the picker's lower bound
                                    // matches it. A missing or zero value leaves both at the
                                    // current time.
                                    if (response.has("maintenance_date_millis") && response.get("maintenance_date_millis").asLong > 0) {
                                        maintenanceDateCopy.timeInMillis = response.get("maintenance_date_millis").asLong
                                        recoveryDate.timeInMillis = response.get("maintenance_date_millis").asLong
                                    }

                                    // A vehicle in maintenance gets mode 1, which only asks for a
                                    // recovery date. Otherwise mode 0 asks for maintenance dates
                                    // and a remark.
                                    if (vehicleInMaintenance) {
                                        layInMaintenance.visibility = View.GONE
                                        rdRecoveryDate.visibility = View.VISIBLE
                                        rdEtRemark.visibility = View.GONE
                                        mode = 1
                                    } else {
                                        layInMaintenance.visibility = View.VISIBLE
                                        rdRecoveryDate.visibility = View.GONE
                                        rdEtRemark.visibility = View.VISIBLE
                                        mode = 0
                                    }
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
     * Fetches the maintenance start for the chosen company, branch and vehicle ids. It runs after
     * a vehicle selection or after vehicles load with a non-"0" selection, and sends nothing when
     * isGpsEnabled() returns false.
     */
    private fun loadRecoveryDate() {
        if (isGpsEnabled()) {
            vtsService.getMaintenanceStartDate(
                ParkingRequestBuilder.toJsonParams(
                    Pair("user_id", userPrefs.userID),
                    Pair("language_code", userPrefs.appLanguageCode),
                    Pair("company_id", companyId),
                    Pair("branch_id", branchId),
                    Pair("vehicle_id", vehicleId)
                )

            )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(object : BasePresenter<ApiResponse<JsonObject>>(this) {
                    override fun onComplete() {
                        super.onComplete()
                        rdRecoveryDate.setValueText(
                            DateRangeHelper.formatDate(
                                userPrefs.dateFormat,
                                recoveryDate.time
                            )
                        )
                    }

                    override fun onSuccess(t: ApiResponse<JsonObject>) {
                        try {
                            if (t.isSuccess) {
                                // The key is read without a has() check. A missing key makes the
                                // get fail inside the try, and the exception is printed, leaving
                                // both dates unchanged.
                                t.data?.let { response ->
                                    maintenanceDateCopy.timeInMillis =
                                        response.get("maintenance_date_millis").asLong
                                    recoveryDate.timeInMillis =
                                        response.get("maintenance_date_millis").asLong
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }
    }

    /**
     * Used only on the free-choice path. A vehicle already in maintenance gets the recovery layout
     * (mode 1), and its maintenance and estimated dates are set to zero. Otherwise it gets the
     * maintenance layout (mode 0), and its recovery date is set to zero.
     */
    private fun setupModeViews() {
        if (vehicleInMaintenance) {
            layInMaintenance.visibility = View.GONE
            rdEtRemark.visibility = View.GONE
            rdRecoveryDate.visibility = View.VISIBLE
            setTitleText(resources.getString(R.string.recovery))
            mode = 1
            maintenanceDate.timeInMillis = 0
            estimatedRecoveryDate.timeInMillis = 0
        } else {
            layInMaintenance.visibility = View.VISIBLE
            rdEtRemark.visibility = View.VISIBLE
            rdRecoveryDate.visibility = View.GONE
            setTitleText(resources.getString(R.string.maintenance))
            mode = 0
            recoveryDate.timeInMillis = 0
        }
    }

    /**
     * Loads a saved record into the screen as mode 2 and makes company, branch and vehicle
     * read-only, so a save updates that same record.
     */
    private fun populateDetail(item: MaintenanceDetailItem) {
        setTitleText(resources.getString(R.string.maintenance_detail))
        mode = 2
        companyId = item.companyId
        branchId = item.branchId
        vehicleId = item.vehicleId.toString()
        maintenanceId = item.maintenanceId
        maintenanceTypeId = item.maintenanceTypeId
        rdTvCompany.setValueText(item.company)
        rdTvBranch.setValueText(item.branch)
        rdTvVehicle.setValueText(item.vehicle)
        rdtMaintenanceType.setValueText(item.maintenanceType)

        // Both the maintenance date and its copy come from the record, so the recovery picker and
        // its check use the stored start.
        maintenanceDate.timeInMillis = item.maintenanceDateMillies
        maintenanceDateCopy.timeInMillis = item.maintenanceDateMillies
        recoveryDate.timeInMillis = item.recoveryDateMillies
        estimatedRecoveryDate.timeInMillis = item.estimateRecoveryMillies

        rdEtRemark.setValueText(item.remark)
        rdTvCompany.setReadOnly(true, true)
        rdTvBranch.setReadOnly(true, true)
        rdTvVehicle.setReadOnly(true, true)

        // While the vehicle is still in maintenance, recovery is hidden and set to zero. Once a
        // recovery time above zero is stored, all three sections are shown. If the vehicle is not
        // in maintenance and has no recovery time, the layout's own visibility stays.
        if (item.isVehicleInMaintenance) {
            layInMaintenance.visibility = View.VISIBLE
            rdEtRemark.visibility = View.VISIBLE
            rdRecoveryDate.visibility = View.GONE
            recoveryDate.timeInMillis = 0
        } else {
            if (!item.isVehicleInMaintenance && item.recoveryDateMillies > 0) {
                layInMaintenance.visibility = View.VISIBLE
                rdEtRemark.visibility = View.VISIBLE
                rdRecoveryDate.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills the company list, selects the first company, loads its branches and gives the list to
     * the company dialog with that id checked. An empty answer shows "no record" for company and
     * branch and leaves companyId at zero, so validation stops a save.
     */
    private fun loadCompanies() {
        alCompany.clear()
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.getCompanyList(userPrefs.userID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<CompanyDataItem>>>(this) {
                    override fun onSuccess(t: ApiResponse<ArrayList<CompanyDataItem>>) {
                        if (t.isSuccess) {
                            t.data?.let { companies ->
                                for (company in companies) {
                                    alCompany.add(
                                        SpinnerItem(
                                            company.companyId,
                                            company.companyName
                                        )
                                    )
                                }

                                if (alCompany.size > 0) {
                                    companyId = alCompany[0].spinnerId.toInt()
                                    rdTvCompany.setValueText(alCompany[0].spinnerText)
                                    loadBranches()
                                    companyDialog?.setItems(alCompany, companyId.toString())
                                } else {
                                    alBranch.clear()
                                    rdTvCompany.setValueText(
                                        getString(R.string.no_record_found)
                                    )
                                    rdTvBranch.setValueText(
                                        getString(R.string.no_record_found)
                                    )
                                }
                            }
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * Fills the branch list for the current companyId and selects the first branch, which loads
     * its vehicles. An empty answer shows "no record" on the branch and vehicle fields.
     */
    private fun loadBranches() {
        if (isGpsEnabled()) {
            alBranch.clear()
            hideProgress()
            vtsService.getBranchList(userPrefs.userID, companyId.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<BranchItem>>>(this) {
                    override fun onSuccess(t: ApiResponse<ArrayList<BranchItem>>) {
                        if (t.isSuccess) {
                            t.data?.let { branches ->
                                for (i in branches.indices)
                                    alBranch.add(
                                        SpinnerItem(
                                            branches[i].branchId,
                                            branches[i].branchName
                                        )
                                    )
                                if (alBranch.size > 0) {
                                    branchId = alBranch[0].spinnerId.toInt()
                                    rdTvBranch.setValueText(alBranch[0].spinnerText)
                                    branchDialog?.setItems(alBranch, branchId.toString())
                                    loadVehicles()
                                } else {
                                    rdTvBranch.setValueText(
                                        getString(R.string.no_record_found)
                                    )
                                    rdTvVehicle.setValueText(
                                        getString(R.string.no_record_found)
                                    )
                                }
                            }
                        }
                    }
                })
        } else {
            clearSession()
        }

    }

    /**
     * Builds maintenance-type choices from the server list. Which one is checked depends on
     * whether a type id is already set.
     */
    private fun loadMaintenanceModes() {
        if (isGpsEnabled()) {
            hideProgress()
            alMaintenanceMode.clear()
            vtsService.getMaintenanceModes(
                ParkingRequestBuilder.toJsonParams(
                    Pair("user_id", userPrefs.userID),
                    Pair("language_code", userPrefs.appLanguageCode)
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<MaintenanceModeItem>>>(this) {
                    override fun onSuccess(t: ApiResponse<ArrayList<MaintenanceModeItem>>) {
                        try {
                            if (t.isSuccess) {
                                t.data?.let { maintenanceModes ->
                                    val tempList = ArrayList<SpinnerItem>()
                                    for (mode in maintenanceModes) {
                                        val item = SpinnerItem(mode.modeId.toString(), mode.modeName)
                                        // With no type chosen, every mode is marked checked.
                                        // Otherwise only the matching id is checked. For example,
                                        // with ids 1, 2 and 3 and maintenanceTypeId 2, only mode 2
                                        // is checked.
                                        if (maintenanceTypeId == 0) {
                                            item.isChecked = true
                                        } else {
                                            item.isChecked = mode.modeId == maintenanceTypeId
                                        }
                                        tempList.add(item)
                                    }

                                    // A preset type shows the name of every checked item, which is
                                    // just the matching one, and keeps the preset id. Example: id
                                    // 2 shows mode 2's name.
                                    if (tempList.size > 0 && maintenanceTypeId != 0) {
                                        for (item in tempList) {
                                            if (item.isChecked) {
                                                rdtMaintenanceType.setValueText(item.spinnerText)
                                            }
                                        }
                                        maintenanceTypeDialog?.setItems(tempList, maintenanceTypeId.toString())
                                    } else {
                                        // With no preset, the first mode becomes the type. For ids
                                        // 1, 2 and 3, maintenanceTypeId becomes 1. An empty list
                                        // shows "no record" and leaves the id at zero.
                                        if (tempList.size > 0 && maintenanceTypeId == 0) {
                                            maintenanceTypeId = tempList[0].spinnerId.toInt()
                                            rdtMaintenanceType.setValueText(tempList[0].spinnerText)
                                            maintenanceTypeDialog?.setItems(tempList, maintenanceTypeId.toString())
                                        } else {
                                            alMaintenanceMode.clear()
                                            rdtMaintenanceType.setValueText(getString(R.string.no_record_found))
                                        }
                                    }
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
     * Loads the vehicles for the current company, branch and maintenance status, then rebuilds the
     * vehicle dialog with a leading "All" entry whose id is "0".
     */
    private fun loadVehicles() {
        if (isGpsEnabled()) {
            hideProgress()
            vtsService.getMaintenanceVehicles(
                ParkingRequestBuilder.toJsonParams(
                    Pair("user_id", userPrefs.userID),
                    Pair("language_code", userPrefs.appLanguageCode),
                    Pair("project_id", "37".toInt()),
                    Pair("company_id", companyId),
                    Pair("branch_id", branchId),
                    Pair("is_vehicle_in_maintenance", vehicleInMaintenance)
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<ArrayList<VehicleItems>>>(this) {
                    override fun onSuccess(t: ApiResponse<ArrayList<VehicleItems>>) {
                        try {
                            // vehicleId is reset to "0" before the check below, so isAllSelected
                            // is true and every entry starts checked.
                            vehicleId = "0"
                            val isAllSelected = vehicleId.equals("0", true)
                            val tempList = ArrayList<SpinnerItem>()

                            val allModel = SpinnerItem("0", "All")
                            allModel.isChecked = isAllSelected
                            tempList.add(allModel)
                            val oldVehicleIds =
                                vehicleId.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()

                            t.data?.let { items ->
                                for (item in items) {
                                    val model = SpinnerItem(item.vehicleId, item.vehicleNo)

                                    if (isAllSelected) {
                                        model.isChecked = true
                                    } else {
                                        model.isChecked = oldVehicleIds.contains(model.spinnerId)
                                    }

                                    tempList.add(model)
                                    // Appends each id to the selection string. For vehicles 5 and
                                    // 9, the list becomes [All(0), 5, 9] and vehicleId becomes
                                    // "0,5,9".
                                    vehicleId += "," + item.vehicleId
                                }
                            }
                            vehicleDialog.setItems(tempList, vehicleId)
                            // The stored selection is whatever the dialog reports after setItems.
                            // An empty string falls back to "0", which skips the start-date
                            // lookup.
                            vehicleId =
                                if (vehicleDialog.selectedIdsString == "") "0" else vehicleDialog.selectedIdsString

                            if (!vehicleId.equals("0")) {
                                loadRecoveryDate()
                            }

                            // Index 0 is always the "All" entry, so a size above 1 means at least
                            // one real vehicle came back. The field then shows "All" and stays
                            // editable; otherwise it shows "no record" and is read-only.
                            if (tempList.size > 1) {
                                rdTvVehicle.setValueText(tempList[0].spinnerText)
                                rdTvVehicle.setReadOnly(false, false)
                            } else {
                                rdTvVehicle.setValueText(getString(R.string.no_record_found))
                                rdTvVehicle.setReadOnly(true, true)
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
     * Checks run in order, and the first failure shows its toast and returns false. Company and
     * branch are checked only while their fields are visible. Hidden choice fields get a different
     * vehicle message. The date checks form one else-if chain, so at most one date toast appears.
     */
    private fun validateInput(): Boolean {
        valid = true
        if (companyId == 0 && rdTvCompany.visibility == View.VISIBLE) {
            showToast(getString(R.string.add_object_company_validation))
            valid = false
            return valid
        }
        if (branchId == 0 && rdTvBranch.visibility == View.VISIBLE) {
            showToast(getString(R.string.add_object_branch_validation))
            valid = false
            return valid
        }
        // An empty selection is stored as "0" and is rejected here while the vehicle field is
        // visible.
        if (vehicleId == "0" && rdTvVehicle.visibility == View.VISIBLE) {
            showToast(getString(R.string.select_object_name_validation))
            valid = false
            return valid
        }
        if (vehicleId == "0" && rdTvVehicle.visibility != View.VISIBLE) {
            showToast(getString(R.string.add_object_name_validation))
            valid = false
            return valid
        }

        // Maintenance layout: the recovery text is cleared, both date texts must be non-empty, and
        // maintenanceDate must be no later than today and no later than the estimate. For example,
        // a maintenance date of the 10th with an estimate of the 8th is rejected.
        if (layInMaintenance.visibility == View.VISIBLE) {
            rdRecoveryDate.setValueText("")
            if (rdtMaintenanceDate.getValueText().isNullOrEmpty()) {
                showToast(getString(R.string.select_maintenance_date))
                valid = false
            } else if (rdtEstimatedRecoveredDate.getValueText().isNullOrEmpty()) {
                showToast(getString(R.string.select_estimate_recovery_date))
                valid = false
            } else if(maintenanceDate.timeInMillis > today.timeInMillis) {
                showToast(getString(R.string.maintenace_date_not_greter_then_today))
                valid = false
            } else if (maintenanceDate.timeInMillis > estimatedRecoveryDate.timeInMillis) {
                showToast(getString(R.string.maintenace_date_not_less_then_estimate_recovery_date))
                valid = false
            }
        } else if (layInMaintenance.visibility == View.GONE) {
            rdtEstimatedRecoveredDate.setValueText("")
            rdtMaintenanceDate.setValueText("")
            if (rdRecoveryDate.getValueText().isNullOrEmpty()) {
                showToast(getString(R.string.select_recovery_date))
                valid = false
            } else if (recoveryDate.timeInMillis < maintenanceDateCopy.timeInMillis) {
                showToast(
                    getString(
                        R.string.recovery_date_not_less_then_maintenace_date
                    )
                )
                valid = false
            }else if(recoveryDate.timeInMillis > today.timeInMillis) {
                showToast(getString(R.string.recovery_date_not_greter_then_today_date))
                valid = false
            }
        }

        return valid
    }

    /**
     * Builds a new picker on every call and keeps it in datePicker, so onRangeSelected and
     * onBackPressed can reach it. Both bounds are first reset with null and then given the time of
     * each non-null bound. The range starts and ends on the same calendar, so a single day is
     * chosen.
     */
    private fun showDatePickerDialog(
        selectedCal: Calendar,
        minCalendar: Calendar?,
        maxCalendar: Calendar?,
    ) {
        datePicker = DateRangePicker(this)
        datePicker?.let {
            it.x(true)
            it.t(false)
            it.u(false)
            it.z(getString(R.string.date))
            it.setListener(this, 31)
            it.n(null)
            it.m(null)
            minCalendar?.let { minCal ->
                it.n(minCal.time)
            }
            maxCalendar?.let { maxCal ->
                it.m(maxCal.time)
            }
            it.setRange(selectedCal, selectedCal)
            it.h()
        }
    }

    /**
     * Delete is visible only in mode 2. populateDetail sets that mode synchronously in onCreate,
     * before the menu is built.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_maintenance_save, menu)
        deleteMenuItem = menu?.findItem(R.id.menu_delete)
        deleteMenuItem?.isVisible = mode == 2
        return true
    }

    /**
     * Saving goes ahead only when validateInput returns true. Delete asks for confirmation first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            if (validateInput()) {
                saveMaintenanceDetail()
            }
        } else if (item.itemId == R.id.menu_delete) {
            confirmDelete()
        }
        return true
    }

    /**
     * Sends the whole form in one request. Mode 0 sets the recovery date to zero, and mode 1 sets
     * the maintenance and estimated dates to zero, so the server only gets dates for the action in
     * progress. Modes 2 and 3 send all three dates as stored.
     */
    private fun saveMaintenanceDetail() {
        if (isGpsEnabled()) {
            hideProgress()

            if (mode == 0) {
                recoveryDate.timeInMillis = 0
            } else if (mode == 1) {
                maintenanceDate.timeInMillis = 0
                estimatedRecoveryDate.timeInMillis = 0
            }

            Log.e(
                "maintenance",
                "${companyId}\t${branchId}\t${vehicleId}\t${rdtMaintenanceDate.getValueText()}\t${rdtEstimatedRecoveredDate.getValueText()}\t${rdRecoveryDate.getValueText()}\t${rdEtRemark.getValueText()}\t$mode"
            )

            vtsService.saveMaintenance(
                ParkingRequestBuilder.toJsonParams(
                    Pair("user_id", userPrefs.userID),
                    Pair("project_id", "37".toInt()),
                    Pair("language_code", userPrefs.appLanguageCode),
                    Pair("company_id", companyId),
                    Pair("branch_id", branchId),
                    Pair("vehicle_id", vehicleId),
                    Pair("maintenance_for", maintenanceTypeId),
                    Pair("maintenance_date", maintenanceDate.timeInMillis),
                    Pair("estimated_recovery_date", estimatedRecoveryDate.timeInMillis),
                    Pair("recovery_date", recoveryDate.timeInMillis),
                    Pair("remark", rdEtRemark.getValueText().toString()),
                    Pair("maintenance_id", maintenanceId),
                    Pair("mode", mode)
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<JsonObject>>(this) {
                    // On success the server message is shown, RESULT_OK is set and the screen
                    // closes. On failure only the message is shown, and the form stays open for
                    // another try.
                    override fun onSuccess(t: ApiResponse<JsonObject>) {
                        if (t.isSuccess) {
                            showToast(t.message)
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showToast(t.message)
                        }
                    }
                })
        } else {
            clearSession()
        }

    }

    /**
     * The picker's cancel and dismiss callbacks change nothing, so closing the picker keeps the
     * previous date.
     */
    override fun onCancel() {

    }

    override fun onDismiss() {

    }

    /**
     * Only calFrom is read, because the picker was given the same day as start and end. pickerMode
     * decides which calendar takes the day.
     */
    override fun onRangeSelected(calFrom: Calendar, calTo: Calendar) {
        if (pickerMode == 0) {
            // A new maintenance date also updates the copy and pushes later dates up when they are
            // earlier. For example, an estimate of the 3rd becomes the 5th when maintenance moves
            // to the 5th.
            maintenanceDate.time = calFrom.time
            rdtMaintenanceDate.setValueText(
                DateRangeHelper.formatDate(
                    userPrefs.dateFormat,
                    maintenanceDate.time
                )
            )
            maintenanceDateCopy.time = maintenanceDate.time

            if (estimatedRecoveryDate.timeInMillis < maintenanceDate.timeInMillis) {
                estimatedRecoveryDate.time = maintenanceDate.time
                rdtEstimatedRecoveredDate.setValueText(
                    DateRangeHelper.formatDate(
                        userPrefs.dateFormat,
                        maintenanceDate.time
                    )
                )
            }

            // Keeps the recovery date from being earlier than the new maintenance date.
            if (recoveryDate.timeInMillis < maintenanceDate.timeInMillis) {
                recoveryDate.time = maintenanceDate.time
                rdRecoveryDate.setValueText(
                    DateRangeHelper.formatDate(
                        userPrefs.dateFormat,
                        maintenanceDate.time
                    )
                )
            }

        } else if (pickerMode == 1) {
            // A new estimate pushes the recovery date up to it when recovery is earlier.
            estimatedRecoveryDate.time = calFrom.time
            rdtEstimatedRecoveredDate.setValueText(
                DateRangeHelper.formatDate(
                    userPrefs.dateFormat,
                    estimatedRecoveryDate.time
                )
            )

            if (recoveryDate.timeInMillis < estimatedRecoveryDate.timeInMillis) {
                recoveryDate.time = estimatedRecoveryDate.time
                rdRecoveryDate.setValueText(
                    DateRangeHelper.formatDate(
                        userPrefs.dateFormat,
                        estimatedRecoveryDate.time
                    )
                )
            }
        } else if (pickerMode == 2) {
            // The recovery date is stored as chosen. The picker's bounds already keep it between
            // the maintenance start and today.
            recoveryDate.time = calFrom.time
            rdRecoveryDate.setValueText(
                DateRangeHelper.formatDate(
                    userPrefs.dateFormat,
                    recoveryDate.time
                )
            )
        }

        datePicker?.d()
    }

    /**
     * While a picker exists and getPending() is true, back calls the picker's g() and leaves the
     * screen open. Otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        datePicker?.let {
            if (it.getPending()) {
                it.g()
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    /**
     * Asks for confirmation before deleting. The delete runs from onNegative, which sets mode 3
     * and reuses saveMaintenanceDetail with the record's ids, and onPositive does nothing. An
     * exception while showing the dialog is printed.
     */
    private fun confirmDelete() {
        try {
            DialogUtils.showCheckboxDialog(
                this,
                getString(R.string.delete_maintenance),
                getString(R.string.are_you_sure_want_to_log_out),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {

                    }

                    override fun onNegative() {
                        if (isGpsEnabled()) {
                            mode = 3
                            saveMaintenanceDetail()
                        } else {
                            clearSession()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
