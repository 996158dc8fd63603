/*
 * Lets the user add, edit or delete a point of interest by placing a single draggable marker on a
 * map and filling in name, description, company and type fields. The launching intent decides the
 * mode: in update mode the stored point is fetched and shown, and in insert mode the fields start
 * empty. Form values live in the PoiViewModel fields note, driverName, dateFrom, dateTo, timeFrom,
 * timeTo, status and zoomLevel. The marker position is also copied into latLng, and that copy is
 * what savePoi sends. Loading runs in a fixed order: the point details first, then the companies,
 * then the POI types. A dirty flag tracks unsaved edits, so leaving the screen in update mode asks
 * for confirmation.
 */
package welratec.trakzee.reports.addpoi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.URLUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.componentes.ReportDetailTextView
import com.welratec.report.detail.widget.CustomToolbar
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.base.BasePresenter
import app.base.MapBaseActivity
import app.callbacks.StringPairCallback
import app.dashboard.PoiViewModel
import app.network.ApiResponse
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.CompanyDataItem
import welratec.trakzee.models.POIDataBean
import welratec.trakzee.models.POITypeBean
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.models.VehicleInfo
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.MultiSelectionDialog2

/**
 * Also acts as the TextWatcher for the name and description fields. It attaches itself to them in
 * init for insert mode and in fillFromBean for update mode.
 */
class AddPOIActivity : MapBaseActivity(), TextWatcher {
    /**
     * Last position passed to showMarker, stored as a fresh LatLng; savePoi sends its latitude and
     * longitude. The reset menu action clears the marker but does not clear this field.
     */
    private var latLng: LatLng? = null
    /**
     * Request code for the Places autocomplete launch; onActivityResult compares against this
     * field, not against its parameter of the same name.
     */
    private var requestCode = 1
    /**
     * Overwritten in init from the "poiDataIU" extra. If that extra is absent it becomes the empty
     * string, and then neither the "insert" nor the "update" comparisons match.
     */
    private var mode: String = "insert"
    /**
     * Used only as the log tag when the autocomplete search is cancelled.
     */
    private var title: String = "POI Search"
    /**
     * Set by map clicks, marker drags, dialog selections, keystrokes and reset; canExit reads it
     * to decide whether leaving needs confirmation.
     */
    private var dirty: Boolean = false
    private var fromTracking: Boolean = false
    /**
     * Assigned only when fromTracking is true, and initMap reads it only under that same flag, so
     * the lateinit is never read unset.
     */
    private lateinit var tooltipBean: TooltipBean
    /**
     * Holds the help menu item so fetchVideoUrl can make it visible once a non-empty video URL
     * arrives.
     */
    private lateinit var menuHelpVideo: MenuItem
    /**
     * Map marker held as Any and cast to Marker only when the Google provider is active; null
     * means no point has been placed yet, which validateInput rejects.
     */
    private var marker: Any? = null


    /**
     * Holds the form state so the map listeners, the dialogs, the text watcher and the network
     * callbacks all read and write the same values.
     */
    lateinit var mViewModel: PoiViewModel
    /**
     * Filled by fetchCompanies; the chosen id is written into mViewModel.driverName.
     */
    private var companyDialog: MultiSelectionDialog2? = null
    /**
     * Filled by loadPoiTypes; the chosen id is written into mViewModel.dateFrom.
     */
    private var poiTypeDialog: MultiSelectionDialog2? = null
    /**
     * Last POI fetched in update mode; fillFromBean copies its non-null fields into the view
     * model.
     */
    private var poiData: POIDataBean? = null
    override fun getMapContainerId(): Int = R.id.mapContainer

    /**
     * init runs first so the view model and mode are ready before any map callback; Places is
     * initialized only when it has not already been initialized in this process.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_poi)
        init()
        if (!Places.isInitialized()) {
            val apiKey = getHelper().googleMapKey()
            Places.initialize(this, apiKey)
        }
    }

    /**
     * Empty until fetchVideoUrl stores a server URL; the help action validates it before opening.
     */
    private var helpUrl: String = ""

    /**
     * Delete is offered only in update mode, because insert mode has no stored point to remove.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_detail_screen, menu)
        val deleteItem = menu.findItem(R.id.menu_delete)
        menuHelpVideo = menu.findItem(R.id.menu_help)
        deleteItem.setVisible(mode.equals("update", ignoreCase = true))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.menu_delete -> {
                confirmDelete()
            }

            R.id.menu_help -> {
                // Only http or https URLs are opened; the empty default fails both checks and
                // shows the invalid URL toast.
                if (URLUtil.isHttpsUrl(helpUrl) || URLUtil.isHttpUrl(helpUrl)) {
                    openUrl(helpUrl)
                } else {
                    showToast(getString(R.string.invalid_url))
                }
            }

            R.id.menu_save -> {
                if (validateInput()) {
                    savePoi()
                }
            }

            // Reset works only when a marker exists: it removes the marker, marks the form dirty
            // and zooms out, so validateInput fails until a new point is placed.
            R.id.menu_reset -> {
                marker?.let {
                    dirty = true
                    removeMarker(it)
                    marker = null
                    zoomToMinLevel()
                }
            }
        }
        // Every branch falls through to the superclass result, so handled items are not reported
        // as consumed here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Wires the toolbar, view model, mode, dialogs and search button; it runs before the map is
     * set up, so initMap can rely on mode and mViewModel.
     */
    private fun init() {
        // Keeps the keyboard closed when the screen opens, since the map is the main input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        setActionBarTitle("")
        initToolbar()
        enableHomeButton()
        findViewById<CustomToolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close_new)

        // The extras set the POI number into mViewModel.note, the mode and the tracking flag; a
        // null note later makes savePoi send "Insert" instead of "Update".
        mViewModel = ViewModelProvider(this).get(PoiViewModel::class.java)
        mViewModel.note = getIntent().getStringExtra("poiNumber")
        mode = getIntent().getStringExtra("poiDataIU") ?: ""
        fromTracking = getIntent().getBooleanExtra("isFromTracking", false)

        // The company field is made openable only when a POI number was passed in.
        if (mViewModel.note != null) {
            findViewById<ReportDetailTextView>(R.id.reportCompany).setOpenableLayout(true)
        } else {
            findViewById<ReportDetailTextView>(R.id.reportCompany).setOpenableLayout(false)

        }
        // In insert mode, listen to text changes and let the user pick a company
        if (mode.equals(
                "insert",
                ignoreCase = true
            )
        ) {
            findViewById<ReportDetailEditText>(R.id.edtAddName).setTextWatcher(this)
            findViewById<ReportDetailEditText>(R.id.edtDescription).setTextWatcher(this)
            // The company picker opens only after fetchCompanies has loaded at least one entry
            // into the dialog.
            findViewById<ReportDetailTextView>(R.id.reportCompany).setOnValueTextViewClick {
                if (companyDialog?.adapter?.items?.size!! > 0) companyDialog?.show()
            }

        }

        findViewById<CustomToolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        setActionBarTitle(getString(R.string.poi_detail))
        // Selecting a company shows its name and stores its id in driverName, the value that
        // validateInput checks and savePoi sends.
        companyDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        companyDialog?.let {
            it.setIntegration(object : StringPairCallback {
                override fun onValueChanged(checkId: String, checkName: String) {
                    findViewById<ReportDetailTextView>(R.id.reportCompany).setValueText(checkName)
                    mViewModel.driverName = (checkId)
                    dirty = true
                }
            })
            it.setToolbarTitle(getString(R.string.company))
        }
        // Selecting a type shows its name and stores its id in dateFrom; "0" there counts as no
        // type chosen in validateInput.
        poiTypeDialog = MultiSelectionDialog2(
            this,
            R.style.FullScreenDialogFilter
        )
        poiTypeDialog?.let {
            it.setIntegration(object : StringPairCallback {
                override fun onValueChanged(checkId: String, checkName: String) {
                    findViewById<ReportDetailTextView>(R.id.reportOwnership).setValueText(checkName)
                    mViewModel.dateFrom = (checkId)
                    dirty = true
                }
            })
            it.setToolbarTitle(getString(R.string.poi_type))
        }

        findViewById<ReportDetailTextView>(R.id.reportOwnership).setOnValueTextViewClick {
            if (poiTypeDialog?.adapter?.items?.size!! > 0) poiTypeDialog?.show()
        }
        // Place search is offered only under the Google map provider; under any other provider a
        // toast explains the error instead.
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            if (VTSApplication.getInstance().appSettings == MapProvider.MAP_PROVIDER_GOOGLE) {

                try {
                    // Set the fields to specify which types of place data to
                    // return after the user has made a selection.
                    val fields: List<Place.Field> = java.util.Arrays.asList(
                        Place.Field.ID,
                        Place.Field.ADDRESS,
                        Place.Field.LAT_LNG,
                        Place.Field.NAME
                    )

                    // Start the autocomplete intent.
                    val intent: Intent = Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY,
                        fields
                    )
                        .build(this)
                    // The selected place comes back in onActivityResult under this request code.
                    startActivityForResult(intent, requestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                showToast(getString(R.string.google_error_message))
            }
        }

        // The tooltip model is read only when the screen was opened from tracking; initMap uses
        // its vehicle position for the initial marker.
        if (fromTracking) {
            tooltipBean = getIntent().getSerializableExtra("toolTipModel") as TooltipBean
        }
    }

    /**
     * Installs the map listeners and then loads data. With GPS off the session is cleared instead
     * of loading.
     */
    override fun initMap() {

        // Tapping the map hides the keyboard, stores the tapped latitude in timeTo and the
        // longitude in status, then places or moves the marker and centres on it.
        setOnMapClickListener { location ->
            AppHelper.utils.hideKeyboard(this, findViewById<ReportDetailEditText>(R.id.edtDescription))
            dirty = true
            mViewModel.timeTo = location.latitude.toString()
            mViewModel.status = location.longitude.toString()
            showMarker(location)
            moveCameraToLocation(location)
        }

        // Dragging updates the same coordinates and the marker, but leaves the camera where the
        // user put it.
        setOnMarkerDragListener { latLng ->
            dirty = true
            mViewModel.timeTo = latLng.latitude.toString()
            mViewModel.status = latLng.longitude.toString()
            showMarker(latLng)
        }
        // The zoom is remembered so populateFields can restore it with moveCameraWithZoom.
        setOnZoomChangeListener { zoom -> mViewModel.zoomLevel = zoom }

        if (isGpsEnabled()) {
            // Update mode loads the stored point, and companies are fetched after it arrives;
            // insert mode shows the current view-model values and fetches companies at once.
            if (mode.equals("update", ignoreCase = true)) {
                fetchPoiDetails()
            } else {
                populateFields()
                fetchCompanies()
            }

            if (getUserPrefs().isHelpVideo()) {
                fetchVideoUrl()
            }
        } else {
            clearSession()
        }

        // Opened from tracking, the vehicle's position becomes the starting marker and camera
        // target; a null vehicleInfo skips this.
        if (fromTracking) {
            val vehicleInfo: VehicleInfo? = tooltipBean.vehicleInfo

            vehicleInfo?.let {
                moveCameraToLocation(it.getPosition())
                showMarker(it.getPosition())
            }
        }
    }

    /**
     * Asks the server for a help video URL and reveals the help menu item only when the response
     * succeeds, has a "video_url" key and that value is not empty.
     */
    private fun fetchVideoUrl() {
        vtsService.getHelpVideo(
            getUserPrefs().getUserId(),
            "37".toInt(),
            "1199".toInt(),
            getUserPrefs().getLanguage()
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<JsonObject>>(this@AddPOIActivity) {
                override fun onSuccess(result: ApiResponse<JsonObject>) {
                    if (result.isSuccess) {
                        val item = result.getData()
                        if (item != null && item.has("video_url")) {
                            helpUrl = item.get("video_url").asString
                            if (helpUrl != "") {
                                menuHelpVideo.setVisible(true)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Loads the stored POI for mViewModel.note. onNext fills the form and marker and then starts
     * fetchCompanies, which in turn starts loadPoiTypes.
     */
    private fun fetchPoiDetails() {
        showProgress(true)
        vtsService.getPoiData(mViewModel.note)
            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ApiResponse<POIDataBean>> {
                // onComplete runs after onNext, so populateFields repeats with the values
                // fillFromBean already copied in.
                override fun onComplete() {
                    populateFields()
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onNext(result: ApiResponse<POIDataBean>) {
                    showProgress(false)
                    try {
                        if (result.getResult().equals("SUCCESS", ignoreCase = true)) {
                            poiData = result.getData()
                            poiData?.let {
                                fillFromBean(it)
                                // The marker is drawn only when a latitude is present; both
                                // coordinates are then parsed as doubles, and a parse failure is
                                // caught below and shown as an "error" toast.
                                if (!it.latitude.equals("", ignoreCase = true)) {
                                    showMarker(
                                        LatLng(
                                            it.latitude!!.toDouble(),
                                            it.longitude!!.toDouble()
                                        )
                                    )
                                    centerOnLatLng(
                                        LatLng(
                                            it.latitude!!.toDouble(),
                                            it.longitude!!.toDouble()
                                        )
                                    )

                                }
                            }
                            // Companies are fetched only after the details have arrived, so
                            // fetchCompanies sees the stored company id and shows its name.
                            fetchCompanies()
                        } else {
                            showServerError()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("error")
                    }
                }

                // A network failure hides the progress indicator and shows the server error; no
                // retry is attempted.
                override fun onError(error: Throwable) {
                    showProgress(false)
                    showServerError()
                }
            })
    }

    /**
     * Shows the delete confirmation dialog; any exception while building it is only printed.
     */
    fun confirmDelete() {
        try {
            DialogUtils.showCheckboxDialog(
                this,
                getString(R.string.delete_poi),
                getString(R.string.are_you_sure_want_to_log_out),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {}
                    override fun onNegative() {
                        if (isGpsEnabled()) deletePoi() else clearSession()
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a delete request with mViewModel.note as both identifiers; with GPS off the session is
     * cleared instead.
     */
    fun deletePoi() {
        if (isGpsEnabled()) {
            showProgress(true)
            vtsService.deletePoiData(
                "delete",
                mViewModel.note,
                mViewModel.note
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {}
                    // On success the screen finishes with RESULT_OK so the caller can refresh its
                    // list.
                    override fun onSuccess(result: ApiResponse<Any>) {
                        showProgress(false)
                        try {
                            if (result.getResult().equals("SUCCESS", ignoreCase = true)) {
                                setResult(RESULT_OK)
                                showToast(getString(R.string.poi_deleted_successfully))
                                finish()
                            } else {
                                // On a non-success result the confirmation dialog is shown again,
                                // together with a try-again toast.
                                confirmDelete()
                                showToast(getString(R.string.try_again))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showToast("error")
                        }
                    }

                    override fun onError(error: Throwable) {
                        showProgress(false)
                        showServerError()
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * Leaving is blocked while canExit returns false; the keyboard is hidden before the activity
     * closes.
     */
    override fun onBackPressed() {
        if (canExit()) {
            AppHelper.utils.hideKeyboard(this, findViewById<ReportDetailEditText>(R.id.edtDescription).getValueEditText())
            super.onBackPressed()
        }
    }

    // Ask before leaving with unsaved changes in update mode
    private fun canExit(): Boolean {
        if (dirty) {
            if (mode.equals("update", ignoreCase = true)) {
                showDiscardDialog()
                return false
            }
        }
        return true
    }


    /**
     * onPositive clears dirty before calling onBackPressed again, so canExit then returns true and
     * the screen closes without saving.
     */
    private fun showDiscardDialog() {
        try {
            DialogUtils.showCheckboxDialog(
                this,
                getString(R.string.discard_changes), getString(R.string.discard_changes_label),
                getString(R.string.save), getString(R.string.discard), false,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {
                        dirty = false
                        onBackPressed()
                    }

                    // onNegative saves only when validateInput passes; an invalid form leaves the
                    // user on the screen with that check's toast.
                    override fun onNegative() {
                        if (validateInput()) {
                            savePoi()
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Check Input is valid before save
    private fun validateInput(): Boolean {
        if (marker == null) {
            showToast(getString(R.string.add_poi_points))
            return false
        }
        // driverName stays empty only until fetchCompanies sets it, because fetchCompanies puts
        // "0" there when nothing was selected.
        if (mViewModel.driverName.length == 0) {
            showToast(getString(R.string.please_select_company))
            return false
        }
        if (findViewById<ReportDetailEditText>(R.id.edtAddName).getValueText()?.trim().isNullOrEmpty()) {
            showToast(getString(R.string.error_place_name))
            return false
        }
        if (mViewModel.dateFrom.equals(
                "0",
                ignoreCase = true
            )
        ) {
            showToast(getString(R.string.please_select_poi_type))
            return false
        }
        return true
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW.
     */
    private fun openUrl(s: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
        startActivity(intent)
    }

    // The edited field is recognised by the hash code of its text
    override fun afterTextChanged(s: Editable) {
        // The description field is compared first, so when both texts have the same hash code the
        // change is stored in timeFrom.
        if ((findViewById<ReportDetailEditText>(R.id.edtDescription).getValueEditText()?.getText()
                ?.hashCode() ?: 0) == s.hashCode()
        ) {
            mViewModel.timeFrom =
                findViewById<ReportDetailEditText>(R.id.edtDescription).getValueEditText()?.getText()
                    .toString()
        } else if ((findViewById<ReportDetailEditText>(R.id.edtAddName).getValueEditText()?.getText()
                ?.hashCode() ?: 0) == s.hashCode()
        ) {
            mViewModel.dateTo =
                findViewById<ReportDetailEditText>(R.id.edtAddName).getValueEditText()?.getText()
                    .toString()
        }
    }

    /**
     * Unused; only the after-change and on-change callbacks matter here.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Any keystroke marks the form changed. Text set by populateFields leaves the flag as it was.
     * In update mode the watcher is only attached in fillFromBean, and populateFields runs after
     * it.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        dirty = true
    }

    /**
     * Copies only non-null bean fields, so a null field keeps the value already in the view model;
     * zoom is set to 15.6 for the later camera move.
     */
    fun fillFromBean(poiInfo: POIDataBean?) {
        poiInfo?.poiTypeId?.let { mViewModel.dateFrom = it }
        poiInfo?.companyId?.let { mViewModel.driverName = it }
        poiInfo?.placeName?.let { mViewModel.dateTo = it }
        poiInfo?.description?.let { mViewModel.timeFrom = it }
        poiInfo?.latitude?.let { mViewModel.timeTo = it }
        poiInfo?.longitude?.let { mViewModel.status = it }
        mViewModel.zoomLevel = 15.6
        // Watchers are attached here in update mode, after the bean values are in the view model;
        // populateFields then puts the text into the fields.
        if (mode.equals("update", ignoreCase = true)) {
            findViewById<ReportDetailEditText>(R.id.edtAddName).setTextWatcher(this)
            findViewById<ReportDetailEditText>(R.id.edtDescription).setTextWatcher(this)
        }
        populateFields()
    }

    /**
     * Pushes the view-model text into the name and description fields. dirty is saved before and
     * restored after, because setting the text fires onTextChanged.
     */
    fun populateFields() {
        val wasDirty = dirty
        findViewById<ReportDetailEditText>(R.id.edtAddName).setValueText(mViewModel.dateTo)
        findViewById<ReportDetailEditText>(R.id.edtDescription).setValueText(mViewModel.timeFrom)
        dirty = wasDirty
        // A marker and camera move need both coordinates; if either is empty, insert mode stays
        // silent and update mode reports no data.
        if (!mViewModel.timeTo.equals("", ignoreCase = true)
            && !mViewModel.status.equals("", ignoreCase = true)
        ) {
            showMarker(
                LatLng(
                    mViewModel.timeTo.toDouble(),
                    mViewModel.status.toDouble()
                )
            )
            moveCameraWithZoom(
                mViewModel.zoomLevel, LatLng(
                    mViewModel.timeTo.toDouble(),
                    mViewModel.status.toDouble()
                )
            )
        } else if (mode.equals(
                "update",
                ignoreCase = true
            )
        ) {
            showLongToast(getString(R.string.no_data_available))
        }
    }

    /**
     * Loads the POI types into poiTypeDialog with the current dateFrom preselected. For example,
     * with dateFrom "3" and a type whose id is 3, that type's name is shown; with dateFrom "0" the
     * field text is left unchanged.
     */
    fun loadPoiTypes() {
        hideProgress()
        vtsService.getPOISummaryFilterData("1199")
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BasePresenter<ApiResponse<ArrayList<POITypeBean>>>(this@AddPOIActivity) {
                override fun onSuccess(result: ApiResponse<ArrayList<POITypeBean>>) {
                    try {
                        // A null data list does nothing; an empty list shows "no record found" in
                        // the type field.
                        result.data?.let { poiList ->
                            if (poiList.size > 0) {
                                val spinnerItems: ArrayList<SpinnerItem> = ArrayList()
                                var value = ""
                                for (bean in poiList) {
                                    spinnerItems.add(
                                        SpinnerItem(
                                            "" + bean.poiTypeId,
                                            bean.poiType
                                        )
                                    )
                                    if (mViewModel.dateFrom.equals(
                                            "" + bean.poiTypeId,
                                            ignoreCase = true
                                        )
                                    ) {
                                        value = bean.poiType
                                    }
                                }
                                // The name is written only for a real selection. A dateFrom that
                                // matches no loaded id writes an empty label.
                                if (!mViewModel.dateFrom
                                        .equals("0", ignoreCase = true)
                                ) {
                                    findViewById<ReportDetailTextView>(R.id.reportOwnership).setValueText(
                                        value
                                    )
                                }
                                poiTypeDialog?.setItems(spinnerItems, mViewModel.dateFrom)
                            } else findViewById<ReportDetailTextView>(R.id.reportOwnership).setValueText(
                                getString(R.string.no_record_found)
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Loads the user's companies and prepends an "All" entry with id "0". For example, companies
     * 12 "A" and 15 "B" give "0"/All, "12"/A and "15"/B. An empty driverName becomes "0" and shows
     * All; driverName "15" shows B.
     */
    fun fetchCompanies() {
        vtsService.getCompanyRights(getUserPrefs().getUserId(), "1199", "Open", "Detail", getUserPrefs().getClientInfo(), 0)
            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BasePresenter<ApiResponse<ArrayList<CompanyDataItem>>>(this@AddPOIActivity) {

                override fun onSuccess(result: ApiResponse<ArrayList<CompanyDataItem>>) {
                    try {
                        result.data?.let { companyList ->
                            if (companyList.size > 0) {
                                val spinnerItems: ArrayList<SpinnerItem> = ArrayList()
                                spinnerItems.add(SpinnerItem("0", getString(R.string.all)))
                                for (bean in companyList) {
                                    spinnerItems.add(
                                        SpinnerItem(bean.companyId, bean.companyName)
                                    )
                                }
                                var value = ""
                                for (item in spinnerItems) {
                                    // The last matching entry wins; the comparison ignores case.
                                    if (mViewModel.driverName.equals(item.spinnerId, ignoreCase = true)) {
                                        value = item.spinnerText
                                    }
                                }
                                // With no prior choice, the first entry, which is always the "All"
                                // item, becomes the selection.
                                if (mViewModel.driverName.equals(
                                        "",
                                        ignoreCase = true
                                    ) && spinnerItems.size > 0
                                ) {
                                    mViewModel.driverName = spinnerItems[0].spinnerId
                                    findViewById<ReportDetailTextView>(R.id.reportCompany).setValueText(
                                        spinnerItems[0].spinnerText
                                    )
                                } else {
                                    findViewById<ReportDetailTextView>(R.id.reportCompany).setValueText(
                                        value
                                    )
                                }
                                companyDialog?.setItems(
                                    spinnerItems,
                                    mViewModel.driverName
                                )

                            } else findViewById<ReportDetailTextView>(R.id.reportCompany).setValueText(
                                getString(R.string.no_record_found)
                            )
                        }

                        // POI types are loaded after the companies in every case except an
                        // exception thrown earlier in this block, so the type list follows the
                        // company list.
                        loadPoiTypes()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Sends the form to the server and adds "Insert" when note is null or "Update" otherwise.
     * Coordinates come from latLng, the copy kept by showMarker; with GPS off the session is
     * cleared instead.
     */
    fun savePoi() {
        if (isGpsEnabled()) {
            showProgress(true)
            // Name and description are read back from the fields and trimmed, not taken from the
            // view-model copies.
            val addname = findViewById<ReportDetailEditText>(R.id.edtAddName).getValueText()?.trim()
            val description = findViewById<ReportDetailEditText>(R.id.edtDescription).getValueText()?.trim()
            vtsService.addPoiData(
                mViewModel.driverName,
                mViewModel.dateFrom,
                addname,
                description,
                "" + latLng?.latitude,
                "" + latLng?.longitude,
                "20",
                mode,
                mViewModel.note,
                if (mViewModel.note == null) "Insert" else "Update",
                mViewModel.note ?: ""
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(result: ApiResponse<Any>) {
                        showProgress(false)
                        try {
                            // On success the screen finishes with RESULT_OK and a message that
                            // matches whether note was set.
                            if (result.getResult().equals("SUCCESS", ignoreCase = true)) {
                                setResult(RESULT_OK)
                                showToast(if (mViewModel.note != null) getString(R.string.poi_updated_successfully) else getString(R.string.poi_added_successfully))
                                finish()
                            } else {
                                // The server's message is shown when present; otherwise a generic
                                // try-again toast appears.
                                if (result.message == null)
                                    showToast(getString(R.string.try_again))
                                else
                                    showToast(result.message)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showToast("error")
                        }
                    }

                    override fun onError(e: Throwable) {
                        showProgress(false)
                        showServerError()
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * A null position is ignored. The first call creates a draggable marker and later calls move
     * the same marker, so at most one marker exists at a time.
     */
    fun showMarker(latLng: LatLng?) {
        if (latLng == null) return

        // The position is kept as a new LatLng in the field that savePoi reads.
        this.latLng = LatLng(latLng.latitude, latLng.longitude)


        if (marker == null) {
            // The icon is anchored at its bottom centre (0.5, 1) with no rotation, so the pin's
            // tip sits on the point.
            marker = addBitmapMarker(
                latLng, AppHelper.utils.createMarkerIcon(
                    this,
                    R.drawable.marker_point
                )!!, 0.5f, 1f, 0f
            )
            // Under the Google provider the marker is cast to Marker and raised to z-index 2.
            if (VTSApplication.getInstance().appSettings == MapProvider.MAP_PROVIDER_GOOGLE) {
                (marker as Marker).setZIndex(2f)
            }
            setMarkerDraggable(marker!!, true)
        } else {
            marker?.let {
                changeMarkerPosition(
                    it,
                    latLng, AppHelper.utils.createMarkerIcon(
                        this,
                        R.drawable.marker_point
                    )!!, 0f
                )
            }
        }
    }

    /**
     * Handles the autocomplete result: OK places the marker at the chosen place, an error shows
     * its status, and cancel only logs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppHelper.utils.hideKeyboard(this, findViewById<FloatingActionButton>(R.id.fab))
        // Compares against the field because the parameter of the same name hides it; a null data
        // intent is ignored.
        if (requestCode == this.requestCode) {
            if (data != null) {
                when (resultCode) {
                    RESULT_OK -> {
                        val place = Autocomplete.getPlaceFromIntent(
                            data
                        )
                        // With GPS on, a place without coordinates is ignored; otherwise the
                        // marker, camera and stored latitude and longitude all move to it.
                        if (isGpsEnabled()) {
                            val placeLatLng = place.latLng
                            if (placeLatLng != null) {
                                showMarker(placeLatLng)
                                moveCameraToLocation(placeLatLng)
                                mViewModel.timeTo = placeLatLng.latitude.toString()
                                mViewModel.status = placeLatLng.longitude.toString()
                            }
                        } else {
                            clearSession()
                        }
                    }

                    // The error status is shown as a toast with its string form.
                    AutocompleteActivity.RESULT_ERROR -> {
                        val status = Autocomplete.getStatusFromIntent(data)
                        showLongToast(status.toString())
                    }

                    RESULT_CANCELED -> {
                        // The user canceled the operation.
                        Log.i(title, "resultCode")
                    }

                    else -> {}
                }
            }
        }
    }


}
