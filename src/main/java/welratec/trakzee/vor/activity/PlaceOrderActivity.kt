/*
 * Runs an order form for the vehicles named in the launching intent. It fetches their positions to
 * mark which are outside the geo fence, fetches a rent quote whenever the duration or its scale
 * changes, and submits the form, with an optional proof image, as a multipart invoice request.
 * init() wires every view listener, seeds the rent fields with "0" and starts the position load.
 * outsidePending and saveRequested link the save menu to the rent request, so a save made after a
 * failed quote first refetches the rent and only goes on once that succeeds. Every network reply
 * is handled on the main thread, where it updates views through findCachedView.
 */
package welratec.trakzee.vor.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ViewIds
import app.base.MediaPickerActivity
import app.callbacks.StringPairCallback
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.componentes.ReportDetailRadioButton
import com.welratec.report.detail.componentes.ReportDetailTextView
import com.welratec.report.detail.core.ValueEditText
import androidx.appcompat.app.AlertDialog.Builder as CustomAlertDialogBuilder
import com.welratec.report.detail.widget.CustomToolbar
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.VehicleRentItem
import welratec.trakzee.models.VorGenerateInvoiceItem
import welratec.trakzee.models.VorVehiclePositionItem
import welratec.trakzee.widget.MultiSelectionDialog2

/**
 * Allows to place order as per the configured details by the user
 */
class PlaceOrderActivity : MediaPickerActivity() {

    /**
     * Picker for the duration scale; it is lateinit, so it exists only after init() runs from
     * onCreate.
     */
    private lateinit var durationDialog: MultiSelectionDialog2
    /**
     * Proof image picked from the gallery; while it is null, submitInvoice sends no
     * proof_attachment part.
     */
    private var proofFile: File? = null
    // Set when the last rent request failed, so saving fetches the rent again first
    private var outsidePending: Boolean = false
    // Set when a save is waiting on the rent refetch
    private var saveRequested: Boolean = false
    /**
     * Created on first use by findCachedView and keyed by view ID.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Sent with the invoice; it stays 0 when the intent has no companyId extra.
     */
    private var companyId: Int = 0
    /**
     * Radio button labels in the order passport, then license; submitInvoice maps the checked
     * button back into this list.
     */
    private var idProofTypes = ArrayList<String>()
    /**
     * Matches vehicleNumbers by position: entry i of each comes from the same place in the
     * comma-separated intent extras.
     */
    private var vehicleIds: List<String> = listOf()
    private var vehicleNumbers: List<String> = listOf()
    /**
     * Vehicle IDs reported outside the geo fence. A non-empty list makes saving ask for
     * confirmation, and the list is also sent with the invoice.
     */
    private var outsideGeoFenceIds: List<String> = listOf()
    /**
     * Maps vehicle ID to vehicle number and keeps the intent's order.
     */
    private val vehicleNumberMap: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * Set form of outsideGeoFenceIds, used for the lookups in updateVehicleLabel.
     */
    private var outsideVehicleIdSet: HashSet<String> = HashSet()
    /**
     * Holds the value, not the label, of the chosen duration scale; it is passed to both the rent
     * call and the invoice call.
     */
    private var durationScale: String = ""

    /**
     * Init all action bar menu and bind data to the views
     */
    private fun init() {
        initToolbar()
        val title: String = getString(R.string.place_order)
        setActionBarTitle(title)
        (findCachedView(ViewIds.toolbar) as CustomToolbar).setNavigationIcon(R.drawable.ic_close_new)

        // Without extras, vehicleIds and vehicleNumbers stay empty lists and companyId stays 0.
        if (intent.extras != null) {
            val vehicleNumbers = intent.getStringExtra("vehicle_number") ?: ""
            // Splitting an empty string gives a one-element list holding "", so a missing extra
            // still yields one empty entry.
            this.vehicleNumbers = vehicleNumbers.split(",")
            val vehicleId = intent.getStringExtra("vehicle_id") ?: ""
            this.vehicleIds = vehicleId.split(",")
            companyId = intent.getIntExtra("companyId", 0)
            // Pairs IDs with numbers by index, so vehicle_number must have at least as many
            // entries as vehicle_id; for example "7,9" with "AB1,CD2" maps 7 to AB1 and 9 to CD2.
            this.vehicleIds.indices.forEach {
                vehicleNumberMap[this.vehicleIds[it]] = this.vehicleNumbers[it]
            }
        }

        durationDialog =
            MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        durationDialog.setToolbarTitle(getString(R.string.duration_scale))
        durationDialog.hideSearch()
        durationDialog.setIntegration(object : StringPairCallback {
            // Runs when the user picks a scale. The label is shown and durationScale is stored
            // before any refetch, so fetchVehicleRent reads the new value.
            override fun onValueChanged(checkId: String, checkName: String) {
                (findCachedView(ViewIds.vor_duration_scale_text_view) as ReportDetailTextView).setValueText(
                    checkName
                )
                durationScale = checkId
                // Re-quotes only when a duration is already typed, because fetchVehicleRent parses
                // that text with toInt.
                if ((findCachedView(ViewIds.vor_order_rent_duration_edit_text) as ReportDetailEditText).getValueText() != null && (findCachedView(
                        ViewIds.vor_order_rent_duration_edit_text
                    ) as ReportDetailEditText).getValueText()!!.isNotEmpty()
                ) {
                    fetchVehicleRent()
                }
            }
        })

        // The two arrays are paired by index, labels from duration_scale and values from
        // duration_scale_value, and the first pair is the default.
        val durationScales = resources.getStringArray(R.array.duration_scale)
        val durationScaleValues = resources.getStringArray(R.array.duration_scale_value)
        durationScale = durationScaleValues[0]

        val durationScaleLists = ArrayList<SpinnerItem>()
        durationScales.indices.forEach {
            durationScaleLists.add(SpinnerItem(durationScaleValues[it], durationScales[it]))
        }
        // Preselects the first item so the dialog agrees with the default already stored in
        // durationScale.
        durationDialog.setItems(
            durationScaleLists,
            durationScaleLists[0].spinnerId
        )
        (findCachedView(ViewIds.vor_duration_scale_text_view) as ReportDetailTextView).setValueText(
            durationScaleLists[0].spinnerText
        )

        // Order matters: the radio buttons are built from this list and submitInvoice indexes back
        // into it.
        idProofTypes.add(getString(R.string.passport))
        idProofTypes.add(getString(R.string.license))
        (findCachedView(ViewIds.vor_id_proof_type) as ReportDetailRadioButton).setValueRadioButtons(
            idProofTypes
        )

        (findCachedView(ViewIds.vor_order_vehicle_text_view) as ReportDetailTextView).setMultiLine(true)
        (findCachedView(ViewIds.vor_duration_scale_text_view) as ReportDetailTextView).setOnValueTextViewClick {
            durationDialog.show()
        }
        (findCachedView(ViewIds.vor_order_id_proof_attachment_text_view) as ReportDetailTextView).setOnValueTextViewClick {
            // Appending the current time in milliseconds gives each pick a distinct name after the
            // place_order_ prefix.
            val fileName = "place_order" + "_" + System.currentTimeMillis()
            showCameraOrGalleryDialog(fileName)
        }

        // Positions load once, at start; until the reply arrives, outsideGeoFenceIds stays empty.
        loadVehiclePositions()
        // Registers the debounced duration watcher that triggers rent quotes.
        watchRentDuration()

        (findCachedView(ViewIds.vor_order_total_rent_text_view) as ReportDetailTextView).setValueText("0")
        (findCachedView(ViewIds.vor_order_paid_rent_text_view) as ReportDetailTextView).setValueText("0")
        (findCachedView(ViewIds.vor_order_received_amount_edit_text) as ReportDetailEditText).setValueText("0")
        (findCachedView(ViewIds.vor_order_received_amount_edit_text) as ReportDetailEditText).getValueEditText()
            ?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Shows the total rent minus the received amount in the paid rent field; for
                    // example, a total of 500.0 and a received amount of 120 give 380.0. An empty
                    // field resets it to "0".
                    if (sequence != null && sequence.isNotEmpty()) {
                        // Reads the total as displayed, which is either the seeded "0" or the text
                        // set by fetchVehicleRent.
                        val value = (findCachedView(ViewIds.vor_order_total_rent_text_view) as ReportDetailTextView).getValueText()!!
                        (findCachedView(ViewIds.vor_order_paid_rent_text_view) as ReportDetailTextView).setValueText((value.toDouble() - sequence.toString().toDouble()).toString())
                    } else {
                        (findCachedView(ViewIds.vor_order_paid_rent_text_view) as ReportDetailTextView).setValueText("0")
                    }
                }

            })
    }

    /**
     * Return view by ID
     *
     * @param viewId id of the view
     */
    fun findCachedView(viewId: Int): View? {
        // Nothing is cached until the first lookup.
        if (viewCache == null) viewCache = HashMap()

        var view = viewCache!![viewId]
        // A null read covers both a missing key and a stored null, so either case calls
        // findViewById again and stores its result.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Get the latest vehicle position
     */
    private fun loadVehiclePositions() {
        // When isGpsEnabled is false, only the no_internet toast is shown, and no request is made
        // and no label is drawn.
        if (isGpsEnabled) {
            showProgress(true)
            // Requests positions for every vehicle ID joined with commas, runs on the io scheduler
            // and handles the reply on the main thread.
            vtsService
                .getVehiclePosition(
                    userPrefs.getUserId(),
                    userPrefs.getAccountId().toString(), vehicleIds.joinToString(separator = ",")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResponse<VorVehiclePositionItem>> {
                    override fun onComplete() {}

                    override fun onNext(response: ApiResponse<VorVehiclePositionItem>) {
                        hideLoading()
                        if (response.isSuccess) {
                            val item = response.data
                            if (item != null) {
                                // A blank field leaves outsideGeoFenceIds unchanged; otherwise it
                                // is replaced by the split IDs, so "9,12" gives [9, 12].
                                if (item.vehicleOutsideGeoFence.isNotBlank()) {
                                    outsideGeoFenceIds =
                                        item.vehicleOutsideGeoFence.split(",")
                                }
                                // Rebuilt from outsideGeoFenceIds on each successful reply that
                                // carries data.
                                outsideVehicleIdSet = HashSet()
                                outsideGeoFenceIds.forEach {
                                    outsideVehicleIdSet.add(it)
                                }
                            }
                        } else {
                            showToast(response.message)
                        }
                        // The label is drawn after both a successful and a failed reply, but not
                        // after onError.
                        updateVehicleLabel()
                    }

                    override fun onSubscribe(d: Disposable) {}

                    // A transport error clears the progress and shows the generic server error,
                    // and the vehicle label stays unset.
                    override fun onError(e: Throwable) {
                        hideLoading()
                        showServerError()
                    }
                })
        } else {
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * Show the vehicle numbers, those outside the geo fence first and in red
     */
    private fun updateVehicleLabel() {
        // vehicleNumbers collects the numbers of vehicles outside the fence, and vehicleIds
        // collects the numbers of all the others.
        val vehicleNumbers = ArrayList<String?>()
        val vehicleIds = ArrayList<String?>()
        this.vehicleIds.forEach {
            val vehicleNumber = vehicleNumberMap[it]
            if (outsideVehicleIdSet.contains(it)) {
                vehicleNumbers.add(vehicleNumber)
            } else {
                vehicleIds.add(vehicleNumber)
            }
        }

        val outsideVehicleNumber = vehicleNumbers.joinToString(",")
        // A comma joins the two groups only when both are non-empty; an outside group [CD2] and
        // another group [AB1] give "CD2,AB1".
        var text = outsideVehicleNumber + if (vehicleIds.size > 0 && vehicleNumbers.size > 0) "," else ""
        text = text + vehicleIds.joinToString(",")

        val spannable = Spannable.Factory.getInstance().newSpannable(text)
        // The red span covers exactly the outside group's text, which starts at index 0, so
        // "CD2,AB1" is colored from 0 to 3. With no outside vehicles the span has zero length.
        spannable.setSpan(ForegroundColorSpan(Color.RED), 0, vehicleNumbers.joinToString(",").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findCachedView(ViewIds.vor_order_vehicle_text_view) as ReportDetailTextView).getValueTextView()
            ?.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    /**
     * Load vehicle rent details as per the configured data
     */
    fun fetchVehicleRent() {
        showProgress(true)
        // Sends all vehicle IDs, the current durationScale value and the typed duration parsed
        // with toInt, so callers must have non-empty numeric text in the field.
        val observable = vtsService
            .getVehicleRent(
                userPrefs.getUserId(),
                this.vehicleIds.joinToString(separator = ","),
                durationScale,
                false,
                (findCachedView(ViewIds.vor_order_rent_duration_edit_text) as ReportDetailEditText).getValueText()!!.toInt()
            )

        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ApiResponse<VehicleRentItem>> {
                override fun onComplete() {}

                override fun onNext(response: ApiResponse<VehicleRentItem>) {
                    hideLoading()
                    if (response.isSuccess) {
                        // A save that found outsidePending set retried the rent first. Once that
                        // retry succeeds and the new rent is shown, the save continues below
                        // with the same geo-fence check as the menu.
                        val continueSave = outsidePending && saveRequested
                        // Both flags are cleared on success, so a later save goes straight to the
                        // geo fence check.
                        outsidePending = false
                        saveRequested = false
                        (findCachedView(ViewIds.vor_order_total_rent_text_view) as ReportDetailTextView).setValueText(
                            response.data?.chargeInclTax.toString()
                        )
                        (findCachedView(ViewIds.vor_order_paid_rent_text_view) as ReportDetailTextView).setValueText(
                            response.data?.invoiceData?.charges.toString()
                        )
                        (findCachedView(ViewIds.vor_order_received_amount_edit_text) as ReportDetailEditText).setValueText(
                            "0"
                        )
                        if (continueSave) {
                            if (outsideGeoFenceIds.isNotEmpty()) {
                                showOutsideGeoFenceDialog()
                            } else {
                                submitInvoice()
                            }
                        }
                    } else {
                        // A failed quote sets outsidePending so the next save refetches first, and
                        // clears saveRequested so a failed retry leaves no save queued.
                        outsidePending = true
                        saveRequested = false
                        showToast(response.message)
                    }
                }

                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {
                    hideLoading()
                    showServerError()
                    // A transport error is treated the same way as a failed reply.
                    outsidePending = true
                    saveRequested = false
                }
            })
    }

    /**
     * Observe the changes of the rent duration edit text
     */
    @SuppressLint("CheckResult")
    private fun watchRentDuration() {
        // Uses the inner ValueEditText, which has to exist by the time init runs, as the non-null
        // assertion shows.
        val observable: Observable<String> = createTextChangeObservable(
            (findCachedView(ViewIds.vor_order_rent_duration_edit_text) as ReportDetailEditText).getValueEditText()!!
        )

        // Emits only after 300 ms without a change, so a burst of keystrokes gives one request.
        // debounce emits on a background scheduler, so observeOn brings handling back to the main
        // thread before any view is touched.
        observable.debounce(300, TimeUnit.MILLISECONDS)
            .map { text -> text.trim() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onNext(text: String) {
                    // Text that is empty after trimming zeroes all three amount fields instead of
                    // fetching.
                    if (text.isNotEmpty()) {
                        fetchVehicleRent()
                    } else {
                        (findCachedView(ViewIds.vor_order_total_rent_text_view) as ReportDetailTextView).setValueText("0")
                        (findCachedView(ViewIds.vor_order_paid_rent_text_view) as ReportDetailTextView).setValueText("0")
                        (findCachedView(ViewIds.vor_order_received_amount_edit_text) as ReportDetailEditText).setValueText("0")
                    }
                }

                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    /**
     * Turns TextWatcher callbacks into an Observable. The subject emits the full text on every
     * change and is never completed here, and the listener stays attached for the activity's
     * lifetime.
     */
    private fun createTextChangeObservable(editText: ValueEditText): Observable<String> {
        val publishSubject = PublishSubject.create<String>()
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, pos: Int, before: Int, count: Int) {
                // emit "text" value
                publishSubject.onNext(s.toString())
            }
        })
        return publishSubject
    }

    /**
     * Build a plain text request part, sending an empty value for null
     */
    private fun toTextRequestBody(value: String?): RequestBody {
        // Each field part is therefore present in the request even when its value is blank, always
        // with the text/plain media type.
        return (value ?: "").toRequestBody("text/plain".toMediaTypeOrNull())
    }

    /**
     * Validate the form before finally submitting the invoice data
     */
    private fun validateForm(): Boolean {
        // All three checks run even after one fails, and each failure shows its own toast, so one
        // save can queue several messages. The result is false if any check fails.
        var isValid = true
        // The duration must be non-null, non-empty and not the text "0".
        if ((findCachedView(ViewIds.vor_order_rent_duration_edit_text) as ReportDetailEditText).getValueText() == null ||
            (findCachedView(ViewIds.vor_order_rent_duration_edit_text) as ReportDetailEditText).getValueText()
                .equals("") || (findCachedView(ViewIds.vor_order_rent_duration_edit_text) as ReportDetailEditText).getValueText()
                .equals("0", ignoreCase = true)
        ) {
            isValid = false
            showToast(getString(R.string.please_add_valid_rent_duration))
        }
        // The email is checked only when its text is non-null, and AppHelper.isValidEmail decides
        // the result.
        if ((findCachedView(ViewIds.vor_order_email_edit_text) as ReportDetailEditText).getValueText() != null &&
            !AppHelper.isValidEmail((findCachedView(ViewIds.vor_order_email_edit_text) as ReportDetailEditText).getValueText())
        ) {
            isValid = false
            showToast(getString(R.string.enter_valid_email))
        }
        // The mobile number needs at least 6 characters, so "12345" fails and "123456" passes.
        if ((findCachedView(ViewIds.vor_order_mobile_number_edit_text) as ReportDetailEditText).getValueText() != null &&
            (findCachedView(ViewIds.vor_order_mobile_number_edit_text) as ReportDetailEditText).getValueText()!!.length < 6
        ) {
            isValid = false
            showToast(getString(R.string.valid_mobileno))
        }
        return isValid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, which looks its views up in it.
        setContentView(R.layout.activity_place_order)
        init()
    }

    /**
     * On initialization of the create menu event
     *
     * @param menu context menu to show on action bar
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_setting_save, menu)
        return true
    }

    /**
     * Option item selection
     *
     * @param item item selected from action bar menu items
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button, which init shows as a close icon, ends the activity without setting
            // a result.
            android.R.id.home -> {
                finish()
            }
            // Save runs validation first and then takes one of three paths: refetch the rent after
            // a failed quote, confirm when vehicles are outside the fence, or submit directly.
            R.id.menu_save -> if (validateForm()) {
                if (outsidePending) {
                    // saveRequested tells fetchVehicleRent to carry on with the save once a quote
                    // succeeds.
                    saveRequested = true
                    fetchVehicleRent()
                    return false
                }
                if (outsideGeoFenceIds.isNotEmpty()) {
                    showOutsideGeoFenceDialog()
                    return false
                }
                submitInvoice()
            }
        }
        return false
    }

    /**
     * Show the out side geo fence dialog
     */
    private fun showOutsideGeoFenceDialog() {
        val builder = CustomAlertDialogBuilder(this, R.style.MyDialogStyle)
        builder.setTitle(getString(R.string.place_order))
        builder.setMessage(getString(R.string.out_side_dialog_messege))
        // Declared before the button callbacks so they can capture it; create() assigns it below,
        // before any button can be pressed.
        var alertDialog: AlertDialog? = null
        val text1 = getString(R.string.yes)
        builder.setPositiveButton(text1
        ) { _, _ ->
            alertDialog?.dismiss()
            // Yes submits the order, and the outside IDs are included in the request.
            submitInvoice()
        }
        val text2 = getString(R.string.no)
        builder.setNegativeButton(
            text2
        ) { _, _ ->
            alertDialog?.dismiss()
        }
        // The dialog is not cancelable, so the user has to choose Yes or No.
        builder.setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
    }

    /**
     * Submit the vehicle details as per the order placed by the user
     */
    private fun submitInvoice() {
        // Uses the same isGpsEnabled gate as loadVehiclePositions.
        if (isGpsEnabled) {
            showProgress(true)
            var proofAttachment: MultipartBody.Part? = null
            if (proofFile != null) {
                val proof = File(proofFile!!.absolutePath)
                val requestFile = proof.asRequestBody("image/*".toMediaTypeOrNull())
                // The part name is proof_attachment, and its file name is the attachment field's
                // text, which onFileSelected sets to the picked file's name.
                proofAttachment = MultipartBody.Part.createFormData(
                    "proof_attachment",
                    (findCachedView(ViewIds.vor_order_id_proof_attachment_text_view) as ReportDetailTextView).getValueText()!!, requestFile
                )
            }
            // Sends the form fields as text parts, the duration as an Int, and the total and
            // received amounts as Doubles parsed from the views. It also sends the proof type
            // label, found by using the checked button's id as the index into idProofTypes and
            // then lowercased, plus the vehicle and outside IDs joined with commas.
            val observable = vtsService
                .generateInvoice(
                    userPrefs.getUserId(),
                    proofAttachment,
                    toTextRequestBody((findCachedView(ViewIds.vor_order_full_name_edit_text) as ReportDetailEditText).getValueText()),
                    toTextRequestBody((findCachedView(ViewIds.vor_order_email_edit_text) as ReportDetailEditText).getValueText()),
                    toTextRequestBody((findCachedView(ViewIds.vor_order_mobile_number_edit_text) as ReportDetailEditText).getValueText()),
                    toTextRequestBody((findCachedView(ViewIds.vor_order_address_edit_text) as ReportDetailEditText).getValueText()),
                    toTextRequestBody(durationScale),
                    (findCachedView(ViewIds.vor_order_rent_duration_edit_text) as ReportDetailEditText).getValueText()!!.toInt(),
                    (findCachedView(ViewIds.vor_order_total_rent_text_view) as ReportDetailTextView).getValueText()!!.toDouble(),
                    (findCachedView(ViewIds.vor_order_received_amount_edit_text) as ReportDetailEditText).getValueText()!!.toDouble(),
                    toTextRequestBody(
                        idProofTypes[(findCachedView(ViewIds.vor_id_proof_type) as ReportDetailRadioButton).getCheckedRadioButton().id]
                            .lowercase(Locale.getDefault())
                    ),
                    toTextRequestBody(vehicleIds.joinToString(separator = ",")),
                    companyId,
                    toTextRequestBody(outsideGeoFenceIds.joinToString(separator = ","))
                )
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    Observer<ApiResponse<VorGenerateInvoiceItem>> {
                    override fun onComplete() {}

                    override fun onNext(response: ApiResponse<VorGenerateInvoiceItem>) {
                        hideLoading()
                        // On success it sets RESULT_OK for the caller, toasts the returned invoice
                        // number and closes the activity.
                        if (response.isSuccess) {
                            setResult(Activity.RESULT_OK)
                            showToast("Generated invoice number is ${response.data?.invoiceNumber}")
                            finish()
                        } else {
                            // A failed reply with no message falls back to the try_again text.
                            if (response.message != null) {
                                showToast(response.message)
                            } else {
                                showToast(getString(R.string.try_again))
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {}

                    // Transport errors show the exception's message rather than the generic server
                    // error used by the other calls.
                    override fun onError(e: Throwable) {
                        hideLoading()
                        showToast("${e.message}")
                    }
                })
        } else {
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * The selected file is assigned as the id proof attachment
     *
     * @param file        File that has been selected or captured by the user
     * @param isFromCamera File selection is from the gallery of from the camera
     */
    override fun onFileSelected(file: File, isFromCamera: Boolean) {
        // Only gallery picks are stored; a camera capture leaves proofFile and the attachment
        // label unchanged.
        if (!isFromCamera) {
            proofFile = file
            (findCachedView(ViewIds.vor_order_id_proof_attachment_text_view) as ReportDetailTextView).setValueText(
                file.name
            )
        }
    }
}
