/*
 * Shows a rental invoice for one or more vehicles, lets the user move the rent and return times,
 * has the server price them, and then submits the invoice with a generated PDF. onCreate calls
 * init, which reads the intent extras and builds the date pattern; loadInvoiceData then fills the
 * screen and the four calendars, and only after that calls fetchVehicleRent and
 * showVehicleNumbers. A picked date goes through onRangeSelected, which commits a valid
 * rent/return pair and fetches the rent again. The save menu checks the total, may ask for
 * confirmation, and then runs generateInvoice, which exports, uploads and opens showExportDialog.
 * Most steps read invoiceData fields with !!, so they need a successful load first.
 */
package welratec.trakzee.vor.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import app.ViewIds
import app.base.BasePresenter
import app.export.ReportExporter
import app.network.ApiResponse
import com.google.gson.JsonObject
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.componentes.ReportDetailTextView
import androidx.appcompat.app.AlertDialog.Builder as CustomDialogBuilder
import com.welratec.report.detail.widget.CustomToolbar
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.InvoiceDataModel
import welratec.trakzee.models.VehicleRentItem
import welratec.trakzee.models.VorGenerateInvoiceItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.DateRangePicker

class InvoiceActivity : BaseActivity(),DateRangePicker.RangeSelectionListener {

    /**
     * Set in onCreateOptionsMenu and hidden after a successful submission; it is null until the
     * menu exists, hence the ?. access.
     */
    private var saveMenuItem: MenuItem? = null
    /**
     * Null until loadInvoiceData succeeds. fetchVehicleRent, generateInvoice, sendInvoiceEmail and
     * showExportDialog dereference its fields with !!, so calling them earlier, or getting a
     * response missing a field, throws NullPointerException.
     */
    private var invoiceData: InvoiceDataModel? = null
    private var dateRangePicker: DateRangePicker? = null

    /**
     * True when the rent-time field opened the picker and false for the return-time field;
     * onRangeSelected uses it to choose which pending calendar receives the pick.
     */
    private var pickingRentDate = false
    /**
     * Committed times used for the rent-charge request and the invoice upload; they change only
     * when onRangeSelected accepts a pair.
     */
    private var rentCalendar = Calendar.getInstance()
    private var returnCalendar = Calendar.getInstance()

    /**
     * Built in init from the user's date and time preferences. It parses the server's
     * rentTime/returnTime and formats picked times, so the server strings must match that pattern
     * or parse throws ParseException.
     */
    private lateinit var dateFormat: SimpleDateFormat
    /**
     * Parallel to vehicleNumbers by index; both come from comma-separated extras and stay empty
     * when the activity has no extras.
     */
    private var vehicleIds: List<String> = emptyList()
    private var vehicleNumbers: List<String> = emptyList()
    /**
     * Filled from the comma-split vehicleId of the loaded invoice; the save action asks for
     * confirmation when this list is not empty.
     */
    private var outsideVehicleIds: List<String> = emptyList()
    /**
     * Stays 0 when the "invoice" extra is absent.
     */
    private var invoiceId: Int = 0
    private val vehicleNumberById = mutableMapOf<String, String>()
    /**
     * Hold the latest pick for each end until isValidRange accepts the pair, so a rejected pick is
     * still compared against when the other end is picked next.
     */
    private var pendingRentCalendar = Calendar.getInstance()
    private var pendingReturnCalendar = Calendar.getInstance()
    /**
     * PDF produced by ReportExporter and attached to the upload as the multipart part "data".
     */
    private var invoiceFile: File? = null

    /**
     * Builds a non-cancelable export dialog. Only its Cancel button closes it, and Cancel also
     * sets RESULT_OK and finishes the activity.
     */
    private fun showExportDialog() {
        val inflater = LayoutInflater.from(this)
        val view: View = inflater.inflate(R.layout.lay_vor_generate_ivoice_dialog, null)

        val dialogBuilder = CustomDialogBuilder(this, R.style.MyDialogStyle)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(view)
        dialogBuilder.setTitle(getString(R.string.export_as))

        // The negative-button lambda captures this variable; it is assigned at create() before any
        // click can happen.
        var dialog: Dialog? = null
        val btnSavePdf = view.findViewById<AppCompatButton>(R.id.btnSavePdf)
        val btnSendEmail = view.findViewById<AppCompatButton>(R.id.btnSendEmail)
        // The email button is shown only when the email is neither empty nor "--"; a null email
        // throws here.
        if (invoiceData?.email!!.equals("", ignoreCase = true).not() && invoiceData?.email!!
                .equals("--", ignoreCase = true).not()
        ) {
            btnSendEmail.visibility = View.VISIBLE
        } else {
            btnSendEmail.visibility = View.GONE
        }

        btnSavePdf.setOnClickListener {
            // For invoice number 42 this gives "Invoice42", opened as Invoice42.pdf in the
            // external storage root.
            val fileName = "Invoice" + invoiceData?.invoiceNumber
            val externalDirs =
                File(Environment.getExternalStorageDirectory(),
                fileName + ".pdf"
            )
            val intent = Intent(Intent.ACTION_VIEW)
            // The authority is the package name plus ".provider", so a FileProvider with that
            // authority must be declared and must cover this directory, or getUriForFile throws
            // IllegalArgumentException.
            val photoUri = FileProvider.getUriForFile(this, this.applicationContext.packageName + ".provider", externalDirs)
            intent.setDataAndType(photoUri, "application/pdf")
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val chooserIntent = Intent.createChooser(intent, "Open File")
            // The chooser throws ActivityNotFoundException when no installed app can view the PDF,
            // and that case shows a toast instead.
            try {
                startActivity(chooserIntent)
            } catch (e: ActivityNotFoundException) {
                showToast(getString(R.string.please_install_a_pdf_reader))
            }
        }

        btnSendEmail.setOnClickListener {
            sendInvoiceEmail()
        }

        dialogBuilder.setNegativeButton(
            getString(R.string.cancel),
            DialogInterface.OnClickListener { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
                (dialog as AlertDialog?)?.dismiss()
            })

        dialogBuilder.setCancelable(false)
        dialog = dialogBuilder.create()
        dialog.show()
    }

    //generate invoice api


    private fun generateInvoice() {
        // Does nothing until the invoice has loaded. The export is asynchronous, so all upload
        // work runs in onFileReady.
        if (invoiceData != null) {
            ReportExporter(this).export(invoiceData!!,object:ReportExporter.Callback{
                override fun onFileReady(path: String) {
                    // The exported path is turned into a file Uri and back into a File, which
                    // becomes the multipart attachment.
                    invoiceFile =  Uri.fromFile(File(path)).path.let { path ->
                        File(path)
                    }
                    var invoiceFileRB: MultipartBody.Part? = null

                    if (invoiceFile != null) {
                        val requestFile: RequestBody =
                            File(invoiceFile!!.absolutePath).asRequestBody(
                                "application/pdf".toMediaTypeOrNull()
                            )
                        invoiceFileRB =
                            MultipartBody.Part.createFormData("data", invoiceFile!!.name, requestFile)
                    }
                    // Shadows the field with a pattern string for DateRangeHelper.formatMillis;
                    // with date format "dd-MM-yyyy" and time format "24" it becomes "dd-MM-yyyy
                    // HH:mm:ss".
                    val dateFormat =
                        "${userPrefs.getDateFormat()} ${buildTimePattern(Is24Hour = userPrefs.getTimeFormat().equals("24", true))}"
                    if (isGpsEnabled()) {
                        hideProgress()
                        val otherData = JsonObject()

                        // The vehicle data is wrapped under "vehicle_data" and sent as one text
                        // part.
                        otherData.add("vehicle_data", invoiceData?.vehicleData)
                        vtsService
                            .generateVorInvoice(
                                vorInvoiceId = invoiceId,
                                rentTime = DateRangeHelper.formatMillis(dateFormat,rentCalendar.timeInMillis).createTextBody(),
                                returnTime = DateRangeHelper.formatMillis(dateFormat,returnCalendar.timeInMillis).createTextBody(),
                                subTotal = findViewById<ReportDetailEditText>(ViewIds.totalAmount).getValueText()!!.toDouble(),
                                otherData = otherData.toString().createTextBody(),
                                companyLogoId = invoiceData?.companyLogoImageId!!,
                                companyAddress = invoiceData?.address!!.createTextBody(),
                                duration = invoiceData?.initialRentDuration!!.createTextBody(),
                                discount = findViewById<ReportDetailEditText>(ViewIds.tax).getValueText()!!.toDouble(),
                                type = invoiceData?.type!!.createTextBody(),
                                travelDuration = invoiceData?.travelDuration!!.createTextBody(),
                                initialPayment = findViewById<ReportDetailEditText>(ViewIds.charges)?.getValueText()!!.toDouble(),
                                contactNo = invoiceData?.contactNo!!.createTextBody(),
                                rentTotal = invoiceData?.diffrenceAmount!!, name = invoiceData?.name!!.createTextBody(),
                                paidInitialRent = invoiceData?.initialPayment!!,
                                vehicleCount = vehicleIds.size,
                                email = invoiceData?.email!!.createTextBody(),
                                travelDistance = invoiceData?.travelDistance!!.createTextBody(),
                                vehicleName = invoiceData?.vehicleName!!.createTextBody(),
                                generatedInvoice = invoiceFileRB,
                                rentDuration = invoiceData?.duration!!.createTextBody()
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                Observer<ApiResponse<VorGenerateInvoiceItem>> {
                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                }

                                // On success the save item is hidden, RESULT_OK is set and the
                                // export dialog opens. On failure the server message is shown, or
                                // a generic retry text when there is none.
                                override fun onNext(data: ApiResponse<VorGenerateInvoiceItem>) {
                                    hideLoading()
                                    if (data.isSuccess()) {
                                        saveMenuItem?.isVisible = false
                                        setResult(Activity.RESULT_OK)
                                        showExportDialog()
                                    } else {
                                        data.getMessage()?.let {
                                            showToast(it)
                                        } ?: kotlin.run {
                                            showToast(getString(R.string.try_again))
                                        }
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
            })
        }
    }


    /**
     * A null string is sent as an empty text/plain body, so optional fields never fail to build a
     * part.
     */
    private fun String?.createTextBody(): RequestBody =
        (this ?: "").toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * Fetches the invoice for the current user, invoiceId and the comma-joined vehicle ids, for
     * example ["12","15"] becomes "12,15".
     */
    private fun loadInvoiceData() {

        if (isGpsEnabled()) {
            hideProgress()

            vtsService
                .getInvoiceDetail(userPrefs.getUserId(), invoiceId, TextUtils.join(",", vehicleIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<InvoiceDataModel>>(this) {

                    override fun onSuccess(data: ApiResponse<InvoiceDataModel>) {
                        invoiceData = data.getData()
                        // The server's vehicle ids become the list that showVehicleNumbers
                        // highlights and that the save action checks before confirming.
                        outsideVehicleIds = data.getData()?.vehicleId!!.split(",")
                        findViewById<ReportDetailTextView>(ViewIds.invoiceNumber).setValueText(invoiceData?.invoiceNumber.toString())
                        findViewById<ReportDetailTextView>(ViewIds.customerName).setValueText(invoiceData?.name!!)
                        findViewById<ReportDetailTextView>(ViewIds.email).setValueText(invoiceData?.email!!)
                        findViewById<ReportDetailTextView>(ViewIds.contactNo).setValueText(invoiceData?.contactNo!!)
                        findViewById<ReportDetailTextView>(ViewIds.address).setValueText(invoiceData?.address!!)
                        findViewById<ReportDetailTextView>(ViewIds.initialRentDuration).setValueText(invoiceData?.initialRentDuration!!)
                        findViewById<ReportDetailTextView>(ViewIds.rentDuration).setValueText(invoiceData?.duration!!)
                        findViewById<ReportDetailTextView>(ViewIds.travelDuration).setValueText(invoiceData?.travelDuration!!)
                        findViewById<ReportDetailTextView>(ViewIds.travelDistance).setValueText(invoiceData?.travelDistance!!)
                        findViewById<ReportDetailEditText>(ViewIds.initialPayment).setValueText(invoiceData?.initialPayment.toString())
                        findViewById<ReportDetailTextView>(ViewIds.rentTime).setValueText(invoiceData?.rentTime!!)
                        findViewById<ReportDetailTextView>(ViewIds.returnTime).setValueText(invoiceData?.returnTime!!)

                        // Committed and pending calendars are all seeded from the loaded times, so
                        // the first pick on either end is checked against the loaded value of the
                        // other end.
                        rentCalendar.time =
                            dateFormat.parse(invoiceData?.rentTime)
                        returnCalendar.time =
                            dateFormat.parse(invoiceData?.returnTime)

                        pendingRentCalendar.time =
                            dateFormat.parse(invoiceData?.rentTime)
                        pendingReturnCalendar.time =
                            dateFormat.parse(invoiceData?.returnTime)

                        // Both calls depend on invoiceData and outsideVehicleIds, so they run only
                        // after those are set.
                        fetchVehicleRent()
                        showVehicleNumbers()
                    }

                })
        } else {
            clearSession()
        }
    }

    /**
     * Only calFrom is used, because each time field opens the picker with the same calendar as
     * both ends.
     */
    override fun onRangeSelected(calFrom: Calendar, calTo: Calendar) {
        if (pickingRentDate) pendingRentCalendar = calFrom else pendingReturnCalendar = calFrom

        // When the pair is invalid, the committed times and the screen stay unchanged, but the
        // rejected pick stays pending.
        if (!isValidRange(
                pendingRentCalendar,
                pendingReturnCalendar
            )
        ) return

        // The committed calendars take over the pending objects by reference; later picks replace
        // the pending references rather than mutating them, so the committed values are not
        // disturbed.
        returnCalendar = pendingReturnCalendar
        rentCalendar = pendingRentCalendar
        findViewById<ReportDetailTextView>(ViewIds.rentTime).setValueText(dateFormat.format(rentCalendar.time))
        findViewById<ReportDetailTextView>(ViewIds.returnTime).setValueText(dateFormat.format(returnCalendar.time))
        dateRangePicker?.g()
        // The new times change the price, so the charges are fetched again.
        fetchVehicleRent()
    }

    override fun onDismiss() {

    }

    override fun onCancel() {

    }
    /**
     * Reads the extras, wires the pickers and fields, and starts the invoice load last, because
     * loading needs dateFormat and the vehicle ids.
     */
    @SuppressLint("SimpleDateFormat")
    fun init() {
        initToolbar()
        findViewById<CustomToolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_close_new)
        setTitleText(getString(R.string.invoice))
        dateRangePicker = DateRangePicker(this)
        dateRangePicker?.setListener(this, 31)
        dateRangePicker?.x(true)

        if (intent.extras != null) {
            vehicleNumbers = (intent.getStringExtra("vehicle_number") ?: "").split(",")
            vehicleIds = (intent.getStringExtra("vehicle_id") ?: "").split(",")
            invoiceId = intent.getIntExtra("invoice", 0)

            // Iterates over the vehicle numbers and indexes the ids with the same index, so
            // "vehicle_id" must have at least as many entries as "vehicle_number" or this throws
            // IndexOutOfBoundsException.
            for (i in 0 until vehicleNumbers.size) {
                vehicleNumberById[vehicleIds[i]] = vehicleNumbers[i]
            }

        }


        dateFormat = SimpleDateFormat("${userPrefs.getDateFormat()} ${buildTimePattern(Is24Hour = userPrefs.getTimeFormat().equals("24", true))}")

        // Each time field seeds the picker with its own committed calendar as both ends of the
        // range.
        findViewById<ReportDetailTextView>(ViewIds.rentTime).setOnValueTextViewClick {
            pickingRentDate = true
            dateRangePicker?.setRange(rentCalendar, rentCalendar)
            dateRangePicker?.r(false)
            dateRangePicker?.h()
        }

        findViewById<ReportDetailTextView>(ViewIds.returnTime).setOnValueTextViewClick {
            pickingRentDate = false
            dateRangePicker?.setRange(returnCalendar, returnCalendar)
            dateRangePicker?.r(false)
            dateRangePicker?.h()
        }
        // The amount fields are filled only by fetchVehicleRent. The total starts at "0", so
        // saving is refused until a rent response arrives.
        findViewById<ReportDetailEditText>(ViewIds.charges).setIsEditable(false)
        findViewById<ReportDetailEditText>(ViewIds.initialPayment).setIsEditable(false)
        findViewById<ReportDetailEditText>(ViewIds.tax).setIsEditable(false)
        findViewById<ReportDetailEditText>(ViewIds.refundableAmount).setIsEditable(false)
        findViewById<ReportDetailEditText>(ViewIds.payableAmount).setIsEditable(false)
        findViewById<ReportDetailEditText>(ViewIds.totalAmount).setValueText("0")

        loadInvoiceData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        init()
    }

    /**
     * Returns false for every item. Save runs only when the total passes validation, and goes
     * through the confirmation dialog when the invoice lists vehicle ids.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.menu_save -> {
                if (validateTotalAmount()) {
                    if (outsideVehicleIds.isNotEmpty())
                        confirmPlaceOrder()
                    else
                        generateInvoice()
                }
            }
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_setting_save, menu)
        saveMenuItem = menu.findItem(R.id.menu_save)
        return true
    }

    /**
     * For example, 14:05:09 becomes "14:05:09" in 24-hour mode and "2:05:09 PM" otherwise.
     */
    private fun buildTimePattern(Is24Hour: Boolean) =
        if (Is24Hour) "HH:mm:ss" else "h:mm:ss a"

    /**
     * Both differences use integer division, so the check fails only when end is at least a full
     * minute before start. End 30 s before start gives diffMin 0 and passes; end 2 min before
     * gives diffMin -2, shows the toast and returns false.
     */
    private fun isValidRange(start: Calendar, end: Calendar): Boolean {
        val diffMs = end.timeInMillis - start.timeInMillis
        val diffHr = diffMs / (1000 * 60 * 60)
        val diffMin = diffMs / (1000 * 60)
        return when {
            diffHr <= 0 -> {
                if (diffMin < 0) {
                    showToast(getString(R.string.to_date_must_be_grater_then_from_date))
                    false
                } else true
            }
            else -> true
        }
    }

    /**
     * The dialog is stored in a Ref so that listeners built before create() can dismiss it. Yes
     * dismisses it and generates the invoice; No only dismisses it.
     */
    private fun confirmPlaceOrder() {
        val dialogBuilder = CustomDialogBuilder(this, R.style.MyDialogStyle)
        dialogBuilder.setTitle(getString(R.string.place_order))
        dialogBuilder.setMessage(getString(R.string.out_side_dialog_messege))

        val dialogRef = Ref.ObjectRef<Dialog?>()

        dialogBuilder.setPositiveButton(
            getString(R.string.yes),
            DialogInterface.OnClickListener { _, _ ->
                (dialogRef.element as AlertDialog?)?.dismiss()
                generateInvoice()
            })
        dialogBuilder.setNegativeButton(
            getString(R.string.no),
            CancelClickListener(dialogRef = dialogRef)
        )
        dialogBuilder.setCancelable(false)
        dialogRef.element = dialogBuilder.create()
        (dialogRef.element as AlertDialog).show()
    }

    /**
     * Asks the server to mail invoice invoiceId to the loaded email address. It shows success, the
     * server message, or a server error when there is no message.
     */
    private fun sendInvoiceEmail() {

        if (isGpsEnabled()) {
            hideProgress()

            vtsService
                .sendInvoiceMail(userPrefs.getUserId(), invoiceData?.email!!, invoiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResponse<JsonObject>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: ApiResponse<JsonObject>) {
                        hideLoading()
                        if (data.isSuccess()) {
                            showToast(getString(R.string.email_sent_successfully))
                        } else {
                            data.getMessage()?.let {
                                showToast(it)
                            } ?: kotlin.run {
                                showServerError()
                            }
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

    // Vehicles listed in the invoice's vehicle ids come first and are shown in red.
    private fun showVehicleNumbers() {
        // For ids [1,2,3] with numbers A,B,C where only 2 is listed by the server, the text is
        // "B,A,C" and only "B" is red. The comma between groups appears only when both groups are
        // non-empty, and an id with no known number is joined as "null".
        val outside = mutableListOf<String?>()
        val inside = mutableListOf<String?>()

        vehicleIds.forEach { id ->
            val number = vehicleNumberById[id]
            if (outsideVehicleIds.contains(id)) outside.add(number) else inside.add(number)
        }

        val text = TextUtils.join(",", outside) +
                (if (inside.size > 0 && outside.size > 0) "," else "") +
                TextUtils.join(",", inside)

        val spannable = Spannable.Factory.getInstance().newSpannable(text)
        spannable.setSpan(
            ForegroundColorSpan(Color.RED),
            0,
            TextUtils.join(",", outside).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<ReportDetailTextView>(ViewIds.vehicleNumbers).getValueTextView()
            ?.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    /**
     * Rejects only null, "" and the exact text "0", so a value such as "0.0" passes.
     */
    private fun validateTotalAmount(): Boolean =
        if (findViewById<ReportDetailEditText>(ViewIds.totalAmount).getValueText() == null ||
            findViewById<ReportDetailEditText>(ViewIds.totalAmount).getValueText()
                .equals("", ignoreCase = true) ||
            findViewById<ReportDetailEditText>(ViewIds.totalAmount).getValueText()
                .equals("0", ignoreCase = true)
        ) {
            showToast(getString(R.string.enter_total_amount))
            false
        } else true


    /**
     * Sends both times in the fixed pattern dd-MM-yyyy HH:mm:ss, whatever the user's format, with
     * the return time placed before the rent time, and also the return date alone as dd-MM-yyyy.
     */
    fun fetchVehicleRent() {
        hideProgress()

        vtsService
            .getVehicleRentCharges(userPrefs.getUserId(), TextUtils.join(",", vehicleIds),
                invoiceData?.type!!, true, invoiceId, DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss",returnCalendar.time), DateRangeHelper.formatDate("dd-MM-yyyy HH:mm:ss",rentCalendar.time), DateRangeHelper.formatDate("dd-MM-yyyy",returnCalendar.time),
                invoiceData?.initialPayment!!,"")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ApiResponse<VehicleRentItem>> {
                override fun onComplete() {
                    hideLoading()
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is registered through addDisposable, unlike the other
                    // requests in this activity.
                    addDisposable(d)
                }

                override fun onNext(data: ApiResponse<VehicleRentItem>) {
                    hideLoading()
                    if (data.isSuccess()) {
                        // Missing values in the response show as the text "null", because toString
                        // is called on a nullable.
                        findViewById<ReportDetailEditText>(ViewIds.charges).setValueText(data.getData()?.invoiceData?.charges.toString())
                        findViewById<ReportDetailEditText>(ViewIds.tax).setValueText(data.getData()?.invoiceData?.tax.toString())
                        findViewById<ReportDetailEditText>(ViewIds.totalAmount).setValueText(data.getData()?.chargeInclTax.toString())
                        findViewById<ReportDetailEditText>(ViewIds.refundableAmount).setValueText(data.getData()?.invoiceData?.refundableAmount.toString())
                        findViewById<ReportDetailEditText>(ViewIds.payableAmount).setValueText(data.getData()?.invoiceData?.payableAmount.toString())
                        // The whole rent response is stored on the invoice model, so the later
                        // export works from the latest pricing.
                        invoiceData?.teriffPlan = data.getData()
                    } else {
                        showToast(data.getMessage())
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    // The total is reset to "0" so that validateTotalAmount blocks saving until a
                    // fetch succeeds.
                    findViewById<ReportDetailEditText>(ViewIds.totalAmount).setValueText("0")
                    showServerError()
                }
            })

    }

    /**
     * Negative-button listener for confirmPlaceOrder; it dismisses whatever dialog the shared Ref
     * holds when clicked.
     */
    private class CancelClickListener(
        private val dialogRef: Ref.ObjectRef<Dialog?>
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {

            (dialogRef.element as AlertDialog?)?.dismiss()
        }
    }

}
