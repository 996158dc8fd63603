/*
 * Lets the user add a new expense or edit or delete an existing one, then submits it through
 * ExpenseDetailViewModel and closes with RESULT_OK once the view model reports success. In edit
 * mode the expense arrives as the "dataItem" intent extra; with "isFromSingleVehicle" the company,
 * branch and vehicle rows are hidden and the vehicle id comes from the "vehicleId" extra.
 * Otherwise the lists load in a chain: the company result triggers the branch and expense-type
 * requests, and the branch result triggers the vehicle request. When an id is still "0", each step
 * auto-selects the first entry. All form state builds up in one AddExpenseItem, saveItem, which
 * validateForm finishes filling just before the save call.
 */
package welratec.trakzee.main.expense

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import android.widget.DatePicker
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.base.ApiResult
import app.base.BasePresenter
import app.base.MediaPickerActivity
import app.network.ApiResponse
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.componentes.ReportDetailRadioButton
import com.welratec.report.detail.componentes.ReportDetailTextView
import androidx.appcompat.app.AlertDialog.Builder as AlertDialog
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.detail.widget.LabelTooltipDialog
import com.google.gson.JsonObject
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.main.expense.selection.dialog.AddableSelectionDialog
import welratec.trakzee.models.AddExpenseItem
import welratec.trakzee.models.DefaultItem
import welratec.trakzee.models.ExpenseCategoryTypeItem
import welratec.trakzee.models.ExpenseOverViewItem
import welratec.trakzee.widget.DateRangePicker
import welratec.trakzee.widget.PasswordTextInputEditText
import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * Acts as the listener for both date dialogs, for the text watchers on the edit-mode fields and
 * for the range picker, whose three callbacks do nothing here.
 */
@SuppressLint("CheckResult")
class ExpenseDetailActivity : MediaPickerActivity(), DateRangePicker.RangeSelectionListener, TextWatcher,
    DatePickerDialog.OnDateSetListener {

    private lateinit var companyDialog: AddableSelectionDialog
    private lateinit var branchDialog: AddableSelectionDialog
    private lateinit var objectDialog: AddableSelectionDialog
    private lateinit var expenseTypeDialog: AddableSelectionDialog
    private lateinit var expenseSubTypeDialog: AddableSelectionDialog
    /**
     * Single object that collects every selection and input; it is sent as-is for insert, update
     * or delete.
     */
    private lateinit var saveItem: AddExpenseItem
    /**
     * 0 means add and becomes 1 in populateExpenseData for edit; delete passes 2 directly. The
     * view model's expenseTypeLiveData uses the same codes to pick the toast.
     */
    private var actionType = 0
    /**
     * Set by every selection, date pick and edit-mode text change, and read only by onBackPressed.
     */
    private var hasChanges = false
    private var isEditMode = false
    /**
     * Kept so the asynchronous help-video callback can make the menu item visible once a URL
     * arrives.
     */
    private var helpMenuItem: MenuItem? = null
    /**
     * Tells onDateSet which calendar to update, because both DatePickerDialogs report to this same
     * listener.
     */
    private var isFromDatePicking = false
    private var isFromSingleVehicle = false

    private lateinit var mExpenseDetailModel: ExpenseDetailViewModel

    private lateinit var dateTimePickerDialog: DatePickerDialog
    private lateinit var toDateTimePickerDialog: DatePickerDialog
    /**
     * fromCal and toCal start at the current moment; date picks change only the day, month and
     * year, so the time of day stays from creation.
     */
    private var fromCal = Calendar.getInstance()
    private var toCal = Calendar.getInstance()

    /**
     * Stays empty until loadVideoUrl succeeds, so the help action shows the invalid-URL toast
     * until then.
     */
    private var videoUrl: String = ""
    /**
     * Replaced whole by the category observer and searched by category id whenever types or
     * sub-types are rebuilt.
     */
    var categoryList = ArrayList<ExpenseCategoryTypeItem>()
    /**
     * Default pattern for date labels; edit mode may replace it with the "dateFormat" extra.
     */
    private var dateFormat = "dd-MM-yyyy"
    override fun onCreate(savInstanceState: Bundle?) {
        super.onCreate(savInstanceState)
        setContentView(R.layout.activity_expense_detail)
        enableHomeButton()
        initToolbar()
        setTitleText(getString(R.string.add_expense))
        com.tbruyelle.rxpermissions2.RxPermissions(this)
        saveItem = AddExpenseItem()
        saveItem.userId = getUserPrefs().getUserId()

        // Read before init() because observeViewModel, called from init, skips the company request
        // in single-vehicle mode.
        isFromSingleVehicle = intent?.getBooleanExtra("isFromSingleVehicle", false) ?: false
        // init() must run before populateExpenseData so the dialogs and observers exist. It also
        // writes today's from date, which the populate step then overwrites.
        init()
        intent?.let {
            val exp: ExpenseOverViewItem.Expense? =
                it.getSerializableExtra("dataItem") as ExpenseOverViewItem.Expense?
            exp?.let {
                populateExpenseData(it)
            }

            isFromSingleVehicle = intent.getBooleanExtra("isFromSingleVehicle", false)
            if (isFromSingleVehicle) {
                findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setVisibility(
                    LinearLayout.GONE
                )
                findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setVisibility(
                    LinearLayout.GONE
                )
                findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setVisibility(
                    LinearLayout.GONE
                )
                // A missing extra gives "0", which validateForm rejects with the select-vehicle
                // toast.
                saveItem.objectId = intent.getIntExtra("vehicleId", 0).toString()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_detail_screen, menu)
        menu?.findItem(R.id.menu_reset)?.isVisible = false
        // isEditMode is already set here because populateExpenseData runs during onCreate, before
        // the menu is built.
        menu?.findItem(R.id.menu_delete)?.isVisible = isEditMode
        helpMenuItem = menu?.findItem(R.id.menu_help)
        // The help item is never made visible in this method; only a successful URL fetch in
        // loadVideoUrl reveals it.
        if (getUserPrefs().isHelpVideo())
            loadVideoUrl()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                // Nothing is sent when validation fails. On success the outcome returns through
                // messageLiveData, which hides the progress and finishes.
                if (validateForm()) {
                    mExpenseDetailModel.insertUpdateExpense(this, actionType, saveItem)
                    showProgress(true)
                }
            }
            R.id.menu_delete -> {
                showDeleteDialog()
            }
            R.id.menu_help -> {
                // Only http and https URLs are handed to a viewer intent; anything else, including
                // the empty default, shows a toast.
                if (URLUtil.isHttpsUrl(videoUrl) || URLUtil.isHttpUrl(videoUrl))
                    openUrl(videoUrl)
                else
                    showToast(getString(R.string.invalid_url))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Switches the screen to edit mode: locks company, branch, vehicle, category, type and
     * sub-type, copies the stored values into saveItem and fills the inputs.
     */
    private fun populateExpenseData(exp: ExpenseOverViewItem.Expense) {
        isEditMode = true
        setTitleText(getString(R.string.edit_expense))
        actionType = 1
        intent.getStringExtra("dateFormat")?.let {
            dateFormat = it
        }
        findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setReadOnlyMode(true)
        findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setReadOnlyMode(true)
        findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setReadOnlyMode(true)
        findViewById<ReportDetailRadioButton>(ViewIds.rdRbCategory).setReadOnlyMode(true)
        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseType).setReadOnlyMode(true)
        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).setReadOnlyMode(true)

        saveItem.companyId = exp.companyId
        saveItem.branchId = exp.branchId

        saveItem.expenseId = exp.expenseId
        saveItem.objectId = exp.vehicleId.toString()
        saveItem.odometer = exp.odometer
        saveItem.description = exp.description
        saveItem.filledLiter = exp.filledLiter
        saveItem.amount = exp.amount
        saveItem.fromDate = exp.expenseFrom
        // toInt drops the fraction, so an engine hour of 7.9 is stored as 7.
        saveItem.workHour = exp.engineHour.toInt()
        saveItem.toDate = exp.expenseTo
        saveItem.categoryId = exp.categoryId
        saveItem.typeId = exp.typeId
        saveItem.referenceNumber = exp.referenceNumber

        findViewById<PasswordTextInputEditText>(ViewIds.rdEtReferenceNumber).setText(exp.referenceNumber)
        findViewById<ReportDetailEditText>(ViewIds.rdEtAmount).setValueText(exp.amount.toString())
        findViewById<ReportDetailTextView>(ViewIds.rdTvFromDate).setValueText(
            DateRangeHelper.formatMillis(
                dateFormat,
                exp.expenseFrom
            )
        )
        findViewById<ReportDetailEditText>(ViewIds.rdEtDescription).setValueText(exp.description)
        findViewById<ReportDetailEditText>(ViewIds.rdEtOdometer).setValueText(exp.odometer.toString())
        findViewById<ReportDetailEditText>(ViewIds.rdEtEngineHour).setValueText(exp.engineHour.toString())
        findViewById<ReportDetailEditText>(ViewIds.rdEtFilledLitre).setValueText(exp.filledLiter.toString())
        // Shows the text after the first '/', so "expense/r.pdf" displays "r.pdf". With no '/',
        // indexOf gives -1 and the whole string shows.
        findViewById<ReportDetailTextView>(ViewIds.rdTvAttachment).setValueText(
            exp.attachment.substring(
                exp.attachment.indexOf(
                    '/'
                ) + 1
            )
        )
        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).setValueText(exp.expenseSubType)

        fromCal.timeInMillis = exp.expenseFrom
        toCal.timeInMillis = exp.expenseTo

        // Text watchers are attached only in edit mode, so typing marks hasChanges only for
        // existing expenses, the only case where onBackPressed checks it.
        findViewById<ReportDetailEditText>(ViewIds.rdEtOdometer).getValueEditText()?.addTextChangedListener(this)
        findViewById<ReportDetailEditText>(ViewIds.rdEtFilledLitre).getValueEditText()?.addTextChangedListener(this)
        findViewById<ReportDetailEditText>(ViewIds.rdEtAmount).getValueEditText()?.addTextChangedListener(this)
        findViewById<ReportDetailEditText>(ViewIds.rdEtEngineHour).getValueEditText()?.addTextChangedListener(this)
        findViewById<ReportDetailEditText>(ViewIds.rdEtDescription).getValueEditText()?.addTextChangedListener(this)
        findViewById<PasswordTextInputEditText>(ViewIds.rdEtReferenceNumber).addTextChangedListener(this)

    }

    /**
     * Builds the view model, the five selection dialogs and their listeners, then the date
     * pickers, click handlers and observers. The observers must be registered last because
     * observeViewModel also starts the first request.
     */
    private fun init() {
        mExpenseDetailModel = ViewModelProvider(this).get(ExpenseDetailViewModel::class.java)
        companyDialog = AddableSelectionDialog(this, R.style.FullScreenDialogFilter)
        companyDialog.setDialogTitle(getString(R.string.company))
        companyDialog.setSelectionListener { id, checkName ->
            findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setValueText(checkName)
            // Only a different company clears the branch and vehicle to "0", so the branch and
            // vehicle observers auto-select the first entries of the new lists. Type and sub-type
            // are reset too, because expense types are requested per company.
            if (!id.toString().equals(saveItem.companyId, true)) {
                saveItem.branchId = "0"
                saveItem.objectId = "0"
                mExpenseDetailModel.getBranchData(id.toString())
                showProgress(true)
                saveItem.typeId = 0
                saveItem.subTypeId = 0
                saveItem.subTypeName = ""
                mExpenseDetailModel.getExpenseType(id)
                hideProgress()
            }
            saveItem.companyId = id.toString()
            hasChanges = true
        }
        // Users of type 4 cannot change the company; the auto-selected first company stays.
        if (getUserPrefs().getUserType() == 4)
            findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setReadOnlyMode(true)
        branchDialog = AddableSelectionDialog(this, R.style.FullScreenDialogFilter)
        branchDialog.setDialogTitle(getString(R.string.branch))
        branchDialog.setSelectionListener { id, checkName ->
            findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setValueText(checkName)
            // Choosing a different branch resets the vehicle to "0" and reloads vehicles for the
            // current company and the new branch.
            if (!id.toString().equals(saveItem.branchId, true)) {
                saveItem.objectId = "0"
                mExpenseDetailModel.getVehicleData(saveItem.companyId, id.toString())
                showProgress(true)

            }
            saveItem.branchId = id.toString()
            hasChanges = true

        }

        objectDialog = AddableSelectionDialog(this, R.style.FullScreenDialogFilter)
        objectDialog.setDialogTitle(getString(R.string.vehicle))
        objectDialog.setSelectionListener { id, checkName ->
            findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setValueText(checkName)
            saveItem.objectId = id.toString()
            hasChanges = true

        }
        expenseTypeDialog = AddableSelectionDialog(this, R.style.FullScreenDialogFilter)
        expenseTypeDialog.hideSearchView()
        expenseTypeDialog.setDialogTitle(getString(R.string.expense_type))
        expenseTypeDialog.setSelectionListener { id, checkName ->
            findViewById<ReportDetailEditText>(ViewIds.rdEtFilledLitre).setValueText("")
            findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseType).setValueText(checkName)
            updateFieldVisibility(id)
            saveItem.typeId = id
            hasChanges = true

            val subTypeList = ArrayList<DefaultItem>()
            // The type is looked up inside the currently selected category. If the category or
            // type is not found, the sub-type row is left as it was.
            val category = categoryList.find { it.id == saveItem.categoryId }
            val type = category?.subType?.find { it.id == id }
            type?.let {
                if (!it.showSubType) {
                    findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).visibility = View.GONE
                    // This returns from the listener lambda only; typeId and hasChanges are
                    // already set above.
                    return@setSelectionListener
                } else
                    findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).visibility = View.VISIBLE
                it.subType?.let {
                    if (it.isEmpty())
                        return@setSelectionListener
                    else {
                        subTypeList.addAll(it)
                        // A new type's sub-types replace the dialog's items with selection 0 and
                        // the label resets to the select prompt, so a sub-type from the previous
                        // type is not shown.
                        expenseSubTypeDialog.setItems(subTypeList, 0)
                        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).setValueText(getString(R.string.select))
                    }
                }
            }
        }
        expenseSubTypeDialog = AddableSelectionDialog(this, R.style.FullScreenDialogFilter, true)
        expenseSubTypeDialog.hideSearchView()
        expenseSubTypeDialog.setDialogTitle(getString(R.string.expense_sub_type))
        expenseSubTypeDialog.setSelectionListener { id, checkName ->
            findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).setValueText(checkName)
            // Negative ids from this dialog are stored as 0, and the dialog's display name is
            // stored alongside.
            saveItem.subTypeId = if (id < 0) 0 else id
            saveItem.subTypeName = checkName
            hasChanges = true
        }

        initFromDatePicker()
        findViewById<ReportDetailTextView>(ViewIds.rdTvFromDate).setValueText(
            DateRangeHelper.formatDate(
                dateFormat,
                fromCal.time
            )
        )
        // The to-date dialog is created after fromCal is read, so its minimum date is the current
        // from date.
        initToDatePicker()

        // Routes the toolbar's back arrow through onBackPressed so the discard check also applies
        // there.
        findViewById<CustomToolbar>(ViewIds.toolbar).setNavigationOnClickListener { onBackPressed() }

        initClickListeners()
        observeViewModel()
    }

    @SuppressLint("SimpleDateFormat")
    private fun initFromDatePicker() {
        val day = fromCal.get(Calendar.DAY_OF_MONTH)
        val month = fromCal.get(Calendar.MONTH)
        val year = fromCal.get(Calendar.YEAR)
        dateTimePickerDialog = DatePickerDialog(this, this, year, month, day)
    }

    @SuppressLint("SimpleDateFormat")
    private fun initToDatePicker() {
        val day = toCal.get(Calendar.DAY_OF_MONTH)
        val month = toCal.get(Calendar.MONTH)
        val year = toCal.get(Calendar.YEAR)
        toDateTimePickerDialog = DatePickerDialog(this, this, year, month, day)
        // Prevents picking a to date earlier than the from date at the moment the dialog is built.
        toDateTimePickerDialog.datePicker.minDate = fromCal.timeInMillis
    }


    private fun initClickListeners() {

        findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setOnValueTextViewClick {
            // The company, branch and vehicle dialogs open only once their lists have items. The
            // type and sub-type dialogs below open unconditionally.
            if (companyDialog.getSelectionAdapter().getItems().isNotEmpty())
                companyDialog.show()
        }
        findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setOnValueTextViewClick {
            if (branchDialog.getSelectionAdapter().getItems().isNotEmpty())
                branchDialog.show()
        }
        findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setOnValueTextViewClick {
            if (objectDialog.getSelectionAdapter().getItems().isNotEmpty())
                objectDialog.show()
        }
        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseType).setOnValueTextViewClick {
            expenseTypeDialog.show()
        }
        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).setOnValueTextViewClick {
            expenseSubTypeDialog.show()
        }
        findViewById<ReportDetailTextView>(ViewIds.rdTvFromDate).setOnValueTextViewClick {
            isFromDatePicking = true
            dateTimePickerDialog.show()
        }
        findViewById<ReportDetailTextView>(ViewIds.rdTvToDate).setOnValueTextViewClick {
            isFromDatePicking = false
            // minDate is refreshed before each show because the from date may have changed since
            // this dialog was last created.
            toDateTimePickerDialog.datePicker.minDate = fromCal.timeInMillis
            toDateTimePickerDialog.show()
        }

        findViewById<ReportDetailTextView>(ViewIds.rdTvAttachment).setOnValueTextViewClick {
            // The picked file returns through onFileSelected, which sets saveItem's path, type
            // flag and upload name.
            showDocumentOrImageDialog(
                "application/*",
                AppHelper.utils.makeUniqueName("Expense")
            )
        }
        // Any category change re-runs updateDateFields, which swaps between the single-date and
        // range layouts and reloads the expense types.
        findViewById<ReportDetailRadioButton>(ViewIds.rdRbCategory).setOnValueCheckChangeListener { _, _ ->
            updateDateFields()
        }

        findViewById<AppCompatTextView>(ViewIds.tvReferenceNumberInfo).setOnClickListener {
            LabelTooltipDialog(this, getString(R.string.reference_number), getString(R.string.expense_reference_num))
                .show()

        }
    }

    private fun observeViewModel() {
        // Without this request the company, branch and vehicle chain never starts, which matches
        // single-vehicle mode hiding those rows.
        if (!isFromSingleVehicle) {
            mExpenseDetailModel.getCompanyData()
            showProgress(true)
        }

        mExpenseDetailModel.companyLiveData.observe(this, Observer {
            showProgress(false)
            when (it) {
                is ApiResult.Success -> {
                    val result = it.data
                    // A companyId of "0" means nothing is chosen yet, so the first company is
                    // selected. Otherwise the kept id is marked in the dialog and its name is
                    // shown.
                    if (result.isNotEmpty() && saveItem.companyId == "0") {
                        findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setValueText(result[0].name)
                        saveItem.companyId = result[0].id.toString()
                        companyDialog.setItems(result, saveItem.companyId.toInt())
                    } else {
                        companyDialog.setItems(result, saveItem.companyId.toInt())
                        findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setValueText(companyDialog.getSelectedName())
                    }

                    // Moves the chain on to branches and expense types for the selected company.
                    // toInt requires companyId to be numeric.
                    if (result.isNotEmpty()) {
                        mExpenseDetailModel.getBranchData(saveItem.companyId)
                        showProgress(true)
                        mExpenseDetailModel.getExpenseType(saveItem.companyId.toInt())
                        hideProgress()
                    } else {
                        findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setValueText(getString(R.string.no_record_found))
                        findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setValueText(getString(R.string.no_record_found))
                        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).visibility = View.GONE
                    }
                }
                is ApiResult.Failure -> {
                    findViewById<ReportDetailTextView>(ViewIds.rdTvCompany).setValueText(getString(R.string.no_record_found))
                    findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setValueText(getString(R.string.no_record_found))
                    findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).visibility = View.GONE
                    ErrorHandler.handleError(it, this)
                }
            }
        })

        mExpenseDetailModel.branchLiveData.observe(this, Observer {
            showProgress(false)
            when (it) {
                is ApiResult.Success -> {
                    val result = it.data
                    // Same rule as companies: a branchId of "0" takes the first branch, and
                    // otherwise the existing id is kept.
                    if (result.isNotEmpty() && saveItem.branchId == "0") {
                        findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setValueText(result[0].name)
                        saveItem.branchId = result[0].id.toString()
                        branchDialog.setItems(result, saveItem.branchId.toInt())
                    } else {
                        branchDialog.setItems(result, saveItem.branchId.toInt())
                        findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setValueText(branchDialog.getSelectedName())
                    }

                    if (result.isNotEmpty()) {
                        // Moves the chain on to vehicles for the chosen company and branch.
                        mExpenseDetailModel.getVehicleData(saveItem.companyId, saveItem.branchId)
                        showProgress(true)
                    } else {
                        findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setValueText(getString(R.string.no_record_found))
                        findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setValueText(getString(R.string.no_record_found))
                    }
                }
                is ApiResult.Failure -> {
                    findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setValueText(getString(R.string.no_record_found))
                    findViewById<ReportDetailTextView>(ViewIds.rdTvBranch).setValueText(getString(R.string.no_record_found))
                    ErrorHandler.handleError(it, this)
                }
            }
        })

        mExpenseDetailModel.vehicleLiveData.observe(this, Observer {
            showProgress(false)
            when (it) {
                is ApiResult.Success -> {
                    val result = it.data
                    // In edit mode objectId comes from the stored expense, so the existing vehicle
                    // stays selected instead of the first one.
                    if (result.isNotEmpty() && saveItem.objectId == "0") {
                        findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setValueText(result[0].name)
                        saveItem.objectId = result[0].id.toString()
                        objectDialog.setItems(result, saveItem.objectId.toInt())
                    } else {
                        objectDialog.setItems(result, saveItem.objectId.toInt())
                        findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setValueText(objectDialog.getSelectedName())
                    }
                    // Checked after setItems, so an empty list shows the no-record text instead of
                    // the dialog's selected name.
                    if (result.isEmpty()) {
                        findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setValueText(getString(R.string.no_record_found))
                    }
                }
                is ApiResult.Failure -> {
                    findViewById<ReportDetailTextView>(ViewIds.rdTvObject).setValueText(getString(R.string.no_record_found))
                    ErrorHandler.handleError(it, this)
                }
            }
        })

        mExpenseDetailModel.messageLiveData.observe(this, Observer {
            showProgress(false)
            when (it) {
                is ApiResult.Success -> {
                    // Handles the results of add, update and delete alike; RESULT_OK lets the
                    // calling screen react.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handleError(it, this)
                }
            }

        })
        mExpenseDetailModel.expenseTypeLiveData.observe(this, Observer {
            // Values match actionType: 0 add, 1 update, 2 delete. Any other value shows nothing.
            when (it) {
                0 -> showToast(getString(R.string.expense_added_successfully))
                1 -> showToast(getString(R.string.expense_updated_successfully))
                2 -> showToast(getString(R.string.expense_deleted_successfully))
            }
        })

        mExpenseDetailModel.expenseCategoryLiveData.observe(this, Observer {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    val categoryName = ArrayList<String>()
                    categoryList = it.data
                    findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).visibility = View.VISIBLE
                    if (categoryList.isNotEmpty()) {
                        for (category in categoryList) {
                            categoryName.add(category.name)
                        }
                        // Radio buttons follow the list order. updateDateFields treats index 0 as
                        // the single-date category 4470 and the other button as the range.
                        findViewById<ReportDetailRadioButton>(ViewIds.rdRbCategory).setValueRadioButtons(categoryName)
                        if (isEditMode)
                            // In edit mode a stored category other than 4470 checks button 1, so
                            // the range layout is used.
                            findViewById<ReportDetailRadioButton>(ViewIds.rdRbCategory).setCheckedRadioButton(if (saveItem.categoryId != 4470) 1 else 0)
                    } else {
                        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).setValueText(getString(R.string.select))
                    }
                    // Runs even when the list is empty, so the date layout still matches the
                    // checked radio button.
                    updateDateFields()
                }
                is ApiResult.Failure -> {
                    ErrorHandler.handleError(it, this)
                }
            }

        })

    }

    // Category 4470 uses a single expense date, category 4471 a from/to date range.
    private fun updateDateFields() {
        // Filled from the chosen category's types and passed to the expense-type dialog below.
        var subTypeList = ArrayList<DefaultItem>()
        if (findViewById<ReportDetailRadioButton>(ViewIds.rdRbCategory).getRadioButtonAt(0).isChecked) {
            findViewById<ReportDetailTextView>(ViewIds.rdTvFromDate).setLabelText(getString(R.string.expense_date))
            val calendar = Calendar.getInstance()
            val day = fromCal.get(Calendar.DAY_OF_MONTH)
            val month = fromCal.get(Calendar.MONTH)
            val year = fromCal.get(Calendar.YEAR)
            dateTimePickerDialog = DatePickerDialog(this, this, year, month, day)
            // Expense dates in the single-date category cannot be later than now.
            dateTimePickerDialog.datePicker.maxDate = calendar.timeInMillis
            findViewById<ReportDetailTextView>(ViewIds.rdTvToDate).visibility = View.GONE
            for (category in categoryList) {
                if (category.id == 4470) {
                    subTypeList = category.subType
                    // A new expense defaults to the category's first type, while edit mode keeps
                    // the stored type.
                    saveItem.typeId = if (isEditMode) saveItem.typeId else subTypeList[0].id
                    saveItem.categoryId = category.id
                }
            }
        } else {
            // For a new expense the to date starts blank, so validateForm forces the user to pick
            // one. Edit mode shows the stored to date.
            findViewById<ReportDetailTextView>(ViewIds.rdTvToDate).setValueText(if (isEditMode) DateRangeHelper.formatMillis(dateFormat, toCal.timeInMillis) else "")
            findViewById<ReportDetailTextView>(ViewIds.rdTvFromDate).setLabelText(getString(R.string.from_date))
            findViewById<ReportDetailTextView>(ViewIds.rdTvToDate).visibility = View.VISIBLE

            val day = fromCal.get(Calendar.DAY_OF_MONTH)
            val month = fromCal.get(Calendar.MONTH)
            val year = fromCal.get(Calendar.YEAR)
            dateTimePickerDialog = DatePickerDialog(this, this, year, month, day)

            val day2 = toCal.get(Calendar.DAY_OF_MONTH)
            val month2 = toCal.get(Calendar.MONTH)
            val year2 = toCal.get(Calendar.YEAR)
            // Only the to dialog's start date is set here; its minDate is applied when the to-date
            // row is clicked.
            toDateTimePickerDialog = DatePickerDialog(this, this, year2, month2, day2)

            for (category in categoryList) {
                if (category.id == 4471) {
                    subTypeList = category.subType
                    saveItem.typeId = if (isEditMode) saveItem.typeId else subTypeList[0].id
                    saveItem.categoryId = category.id
                }
            }
        }
        findViewById<ReportDetailTextView>(ViewIds.rdTvToDate).visibility
        // The fuel, odometer and hour fields are hidden first; updateFieldVisibility below shows
        // whichever the selected type needs.
        findViewById<ReportDetailEditText>(ViewIds.rdEtFilledLitre).visibility = View.GONE
        findViewById<ReportDetailEditText>(ViewIds.rdEtOdometer).visibility = View.GONE
        findViewById<ReportDetailEditText>(ViewIds.rdEtEngineHour).visibility = View.GONE
        // Marks saveItem.typeId in the type dialog. The dialog's selected id, not typeId, then
        // drives field visibility.
        expenseTypeDialog.setItems(subTypeList, saveItem.typeId)
        findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseType).setValueText(expenseTypeDialog.getSelectedName())
        updateFieldVisibility(expenseTypeDialog.getSelectedIdText().toInt())
        val subTypeItems = ArrayList<DefaultItem>()
        (categoryList.find {
            it.id == saveItem.categoryId
        })?.let { category ->
            category.subType?.find { type ->
                type.id == saveItem.typeId
            }?.let { type ->
                if (!type.showSubType) {
                    findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).visibility = View.GONE
                } else {
                    findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).visibility = View.VISIBLE
                    type.subType?.let {
                        if (it.isEmpty())
                            // This ends updateDateFields early, but nothing follows this block, so
                            // the only effect is that the sub-type dialog is not reloaded.
                            return
                        else {
                            subTypeItems.addAll(it)
                            // Edit mode keeps the sub-type label set by populateExpenseData
                            // instead of resetting it to the select prompt.
                            if (!isEditMode) {
                                expenseSubTypeDialog.setItems(subTypeItems, 0)
                                findViewById<ReportDetailTextView>(ViewIds.rdTvExpenseSubType).setValueText(getString(R.string.select))
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. Values that
     * have already passed are written into saveItem on the way, even when a later check fails.
     */
    private fun validateForm(): Boolean {
        val amtStr = findViewById<ReportDetailEditText>(ViewIds.rdEtAmount).getValueText()
        val filledLiter = findViewById<ReportDetailEditText>(ViewIds.rdEtFilledLitre).getValueText()
        // Company and branch are skipped in single-vehicle mode because those rows are hidden and
        // their ids are never chosen.
        if (!isFromSingleVehicle) {
            if (saveItem.companyId == "0") {
                showToast(getString(R.string.please_select_company))
                return false
            }
            if (saveItem.branchId == "0") {
                showToast(getString(R.string.please_select_branch))
                return false
            }
        }
        if (saveItem.objectId == "0") {
            showToast(getString(R.string.please_select_vehicle))
            return false
        }
        // The amount must parse and be at least 1: "0.5" is rejected, "12.5" is accepted and
        // stored as 12.5.
        if (amtStr.isNullOrEmpty() || amtStr.toDoubleOrNull() == null || amtStr.toDouble() < 1) {
            showToast(getString(R.string.please_enter_valid_amt))
            return false
        }
        saveItem.amount = amtStr.toDouble()
        // Filled litres are required, and must be at least 1, only for type 4472, the only type
        // that shows that field.
        if (saveItem.typeId == 4472) {
            if (filledLiter.isNullOrEmpty() || filledLiter.toDoubleOrNull() == null || filledLiter.toDouble() < 1) {
                showToast(getString(R.string.please_enter_filled_liter))
                return false
            }
            saveItem.filledLiter = filledLiter.toDouble()
        }
        findViewById<ReportDetailEditText>(ViewIds.rdEtDescription).getValueText()?.let { saveItem.description = it }
        saveItem.fromDate = fromCal.timeInMillis
        // For the range category the check is on the displayed to-date text, which is blank until
        // a date is picked. toCal is copied only after that.
        if (saveItem.categoryId == 4471) {
            if (findViewById<ReportDetailTextView>(ViewIds.rdTvToDate).getValueText().isNullOrEmpty()) {
                showToast(getString(R.string.please_select_to_date))
                return false
            }
            saveItem.toDate = toCal.timeInMillis
        }
        findViewById<ReportDetailEditText>(ViewIds.rdEtOdometer).getValueText()?.ifEmpty { null }?.let { saveItem.odometer = it.toDouble() }
            ?: let {
                saveItem.odometer = 0.0
            }

        // Engine hours are parsed as a double and truncated, so "7.9" is stored as 7; blank gives
        // 0.
        findViewById<ReportDetailEditText>(ViewIds.rdEtEngineHour).getValueText()?.ifEmpty { null }?.let { saveItem.workHour = it.toDouble().toInt() }
            ?: let {
                saveItem.workHour = 0
            }
        saveItem.referenceNumber = findViewById<PasswordTextInputEditText>(ViewIds.rdEtReferenceNumber).text.toString()

        return true

    }

    // Types 4472 to 4476 record odometer and engine hours; 4472 also records filled litres.
    private fun updateFieldVisibility(typeId: Int) {
        // All three fields are hidden first, so a type outside the list below leaves them hidden.
        findViewById<ReportDetailEditText>(ViewIds.rdEtFilledLitre).visibility = View.GONE
        findViewById<ReportDetailEditText>(ViewIds.rdEtEngineHour).visibility = View.GONE
        findViewById<ReportDetailEditText>(ViewIds.rdEtOdometer).visibility = View.GONE
        when (typeId) {
            4472, 4473, 4474, 4475, 4476 -> {
                findViewById<ReportDetailEditText>(ViewIds.rdEtEngineHour).visibility = View.VISIBLE
                findViewById<ReportDetailEditText>(ViewIds.rdEtOdometer).visibility = View.VISIBLE

                findViewById<ReportDetailEditText>(ViewIds.rdEtFilledLitre).visibility =
                    if (typeId == 4472) View.VISIBLE else View.GONE
            }
        }
    }


    @SuppressLint("SimpleDateFormat")
    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, day: Int) {
        if (isFromDatePicking) {
            // Updates only the date parts, so fromCal keeps its time of day.
            fromCal.set(Calendar.DAY_OF_MONTH, day)
            fromCal.set(Calendar.MONTH, month)
            fromCal.set(Calendar.YEAR, year)
            // The to dialog is rebuilt at the new from date with that date as its minimum, so the
            // range cannot be inverted.
            toDateTimePickerDialog = DatePickerDialog(this, this, year, month, day)
            toDateTimePickerDialog.datePicker.minDate = fromCal.timeInMillis

            findViewById<ReportDetailTextView>(ViewIds.rdTvFromDate).setValueText(
                DateRangeHelper.formatDate(
                    dateFormat,
                    fromCal.time
                )
            )
            // The to-date text is cleared because a changed from date may now be later than it.
            // For the range category, validateForm then demands a new to date.
            findViewById<ReportDetailTextView>(ViewIds.rdTvToDate).setValueText("")
        } else {
            toCal.set(Calendar.DAY_OF_MONTH, day)
            toCal.set(Calendar.MONTH, month)
            toCal.set(Calendar.YEAR, year)
            findViewById<ReportDetailTextView>(ViewIds.rdTvToDate).setValueText(DateRangeHelper.formatDate(dateFormat, toCal.time))
        }
        hasChanges = true
    }

    /**
     * Required by DateRangePicker.RangeSelectionListener; this screen uses DatePickerDialog
     * instead, so these callbacks are empty.
     */
    override fun onRangeSelected(calFrom: Calendar, calTo: Calendar) {
    }

    override fun onCancel() {
    }

    override fun onDismiss() {
    }


    private fun showDeleteDialog() {
        AlertDialog(this@ExpenseDetailActivity).apply {
            setTitle(getString(R.string.delete))
            setMessage(getString(R.string.are_you_sure_want_to_log_out))
            setPositiveButton(getString(R.string.yes)) { di, _ ->
                mExpenseDetailModel.insertUpdateExpense(this@ExpenseDetailActivity, 2, saveItem)
                showProgress(true)
                di.dismiss()
            }
            setNegativeButton(getString(R.string.no)) { di, _ -> di.dismiss() }
            create().show()
        }
    }

    override fun onBackPressed() {
        // The discard prompt appears only for an existing expense with changes; a new expense
        // closes straight away.
        if (saveItem.expenseId != 0 && hasChanges) {
            showDiscardDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showDiscardDialog() {
        AlertDialog(this@ExpenseDetailActivity).apply {
            setTitle(getString(R.string.discard_changes))
            setMessage(getString(R.string.add_object_discard_changes_label))
            setPositiveButton(getString(R.string.yes)) { di, _ ->
                di.dismiss()
                finish()
            }
            setNegativeButton(getString(R.string.no)) { di, _ -> di.dismiss() }
            create().show()
        }
    }

    private fun loadVideoUrl() {
        // The help-video request is made only when isGpsEnabled is true; otherwise clearSession is
        // called.
        if (isGpsEnabled()) {

            // Runs on the io scheduler and delivers to the main thread so the menu item can be
            // changed in the callback.
            getVtsService().fetchVideoUrl(
                getUserPrefs().getUserId(),
                "37".toInt(),
                "3023".toInt(),
                getUserPrefs().getSessionKey()
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<JsonObject>>(this) {
                    override fun onSuccess(response: ApiResponse<JsonObject>) {
                        if (response.isSuccess) {
                            // Reads "video_url" only when the response succeeds and contains that
                            // key. A non-empty value is stored and reveals the help item.
                            response.data?.takeIf { it.has("video_url") }?.get("video_url")
                                ?.asString?.let {
                                    videoUrl = it
                                    if (videoUrl.isNotEmpty()) {
                                        helpMenuItem?.isVisible = true
                                    }
                                }
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Fires for every edit-mode watched field, including the reference number, to flag unsaved
        // changes.
        hasChanges = true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard when the screen is paused.
        AppHelper.utils.hideKeyboard(this, findViewById<ReportDetailEditText>(ViewIds.rdEtFilledLitre))
    }

    override fun onFileSelected(file: File, isDocument: Boolean) {
        // The media picker reports a document or an image, and saveItem stores the opposite flag
        // as isImage.
        saveItem.isImage = !isDocument
        saveItem.fileAbsolutePath = file.absolutePath

        findViewById<ReportDetailTextView>(ViewIds.rdTvAttachment).setValueText(file.name)

        // The extension starts at the first dot, so "scan.final.pdf" gives ".final.pdf".
        val extention = file.name.substring(file.name.indexOf("."))
        // Button 0 is the single-date category and is named "variable"; the range category is
        // named "fix".
        val category = if (findViewById<ReportDetailRadioButton>(ViewIds.rdRbCategory).getRadioButtonAt(0).isChecked) {
            "variable"
        } else {
            "fix"
        }
        // Builds the upload name from the selected vehicle id, category word and type name:
        // vehicle 12, range category, type "Toll" and "r.pdf" give "expense_12_fix_Toll.pdf".
        saveItem.fileName = ("expense_" + objectDialog.getSelectedIdText()) + "_" + category + "_" + expenseTypeDialog.getSelectedName() + extention
    }

}
