/*
 * Lets the user draw, edit, save and delete one geofence as a circle (mode 1), a square (mode 2)
 * or a polygon (mode 3) on either a Google map or an osmdroid map, next to a form for name,
 * description, company, type, tolerance and category. init wires the views and picker dialogs and
 * must run first, because it assigns mViewModel, which every other method reads; initMap then
 * builds one overlay editor per shape for the active provider and starts loading data. In edit
 * mode the stored record is fetched first, then companies and then categories, each filling both
 * its dialog and its label. Map taps, marker drags and overlay callbacks all rewrite
 * mViewModel.points, so it always holds the current shape. Saving turns the shape into a
 * "(lat,lng)@(lat,lng)" string and posts it together with the form values stored in the view
 * model.
 */
package welratec.trakzee.reports.addgeofence

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.SeekBar

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.componentes.ReportDetailTextView
import com.welratec.report.detail.widget.CustomToolbar

import java.util.Hashtable

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

import app.ViewIds
import app.base.BasePresenter
import app.base.MapBaseActivity
import app.callbacks.StringPairCallback
import app.dashboard.GeofenceViewModel
import app.dashboard.MainViewModel
import app.network.ApiResponse

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.CompanyDataItem
import welratec.trakzee.models.GeofenceBean
import welratec.trakzee.models.GeofenceBean.GeofencePoint
import welratec.trakzee.models.GeofenceCategoryModel
import welratec.trakzee.models.GeofenceSummaryItem
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.models.VehicleInfo
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.MultiSelectionDialog2
import welratec.trakzee.widget.circle.GeofenceEditor
import welratec.trakzee.widget.circle.PolygonDrawer
import welratec.trakzee.widget.circle.RadiusCircleOverlay

/**
 * Screen that implements the listener interfaces of its map overlays, the radius seek bar and the
 * text inputs, so each of those objects calls straight back into this activity.
 */
class AddGeofenceActivity : MapBaseActivity(), GoogleMap.OnMarkerDragListener, PolygonDrawer.PointsListener,
    SeekBar.OnSeekBarChangeListener, TextWatcher, RadiusCircleOverlay.CircleChangeListener,
    GeofenceEditor.OnPointsChangedListener {
    /**
     * Set only when the screen is opened from tracking; initMap places the first circle at its
     * vehicle's position.
     */
    private var tooltipBean: TooltipBean? = null
    /**
     * Circle editor. It is built in initMap for the active provider and is null before that, which
     * is why every call on it uses ?.
     */
    private var shapeOverlay: RadiusCircleOverlay? = null
    /**
     * Polygon editor, built in initMap. On osmdroid it stays null if the handle drawable can't be
     * loaded.
     */
    private var polygonOverlay: PolygonDrawer? = null
    /**
     * Square editor, built in initMap. Its corner list feeds both the saved points string and
     * mViewModel.points.
     */
    private var squareOverlay: GeofenceEditor? = null
    /**
     * Assigned only for the Google provider, and osmMapView only for osmdroid, so after initMap at
     * most one of the two is non-null.
     */
    private var googleMap3: GoogleMap? = null
    private var osmMapView: MapView? = null
    /**
     * The record id taken from the intent in edit mode. It stays null for a new geofence and is
     * then sent as "0".
     */
    private var geofenceId: String? = null
    /**
     * Marker showing the place picked in search. clearMapOverlays removes it and re-adds it at
     * mViewModel.center.
     */
    private var marker: Marker? = null
    /**
     * Created on the first help tap and reused afterwards, with only its text replaced.
     */
    private var snackbar: Snackbar? = null
    private var alCompany: ArrayList<SpinnerItem> = ArrayList()
    /**
     * Raised by any edit to the form, the map or the radius. Together with isEditMode it decides
     * whether going back shows the discard dialog.
     */
    private var dataChanged = false
    private var companyDialog: MultiSelectionDialog2? = null
    private var typeDialog: MultiSelectionDialog2? = null
    private var toleranceDialog: MultiSelectionDialog2? = null
    private var categoryDialog: MultiSelectionDialog2? = null
    private var isEditMode = false
    private var isFromTracking = false
    /**
     * Either "insert" or "update". It controls the delete menu item, the text watchers in
     * populateFields and the operation name sent on save.
     */
    private var action = "insert"
    /**
     * Per-mode drawing hint set by updateHintText and shown by the help button's snackbar.
     */
    private var hintText: String = ""
    /**
     * Filled by loadVideoUrl. The help menu opens it only when it is an http or https URL.
     */
    private var videoUrl: String = ""
    /**
     * Stroke colour sent to the server on save. The colour picker replaces it, and so does a
     * loaded record.
     */
    private var strokeColor: String = "#3388ff"
    /**
     * Assigned in onCreateOptionsMenu; loadVideoUrl makes it visible once a video URL arrives.
     */
    private lateinit var menuHelpVideo: MenuItem
    /**
     * Categories keyed by their numeric value, filled by loadCategories, so that picking a
     * category can apply its fill and stroke colours.
     */
    private val categoryMap = Hashtable<Int, GeofenceCategoryModel>()
    /**
     * Written by saveGeofence for the chosen mode just before insertUpdateData is called. It is
     * only read after it has been written.
     */
    private lateinit var geofencePoints: String
    /**
     * Holds all form and shape state. It is obtained through ViewModelProvider, so a recreated
     * activity gets the same instance back.
     */
    lateinit var mViewModel: GeofenceViewModel
    /**
     * Only used after a successful save, to refetch the geofence list.
     */
    private val viewModelLazy: MainViewModel by viewModels()
    /**
     * Asks whether to keep unsaved changes. The choice is handled by the two callbacks below, and
     * any exception from building the dialog is only printed.
     */
    private fun showDiscardDialog() {
        try {
            DialogUtils.showCheckboxDialog(
                this,
                getString(R.string.discard_changes),
                getString(R.string.discard_changes_label),
                getString(R.string.save),
                getString(R.string.discard),
                false,
                object : DialogUtils.ConfirmCallback {
                    // Clears dataChanged first, so the onBackPressed call that follows skips this
                    // dialog and leaves the screen.
                    override fun onPositive() {
                        dataChanged = false
                        onBackPressed()
                    }

                    override fun onNegative() {
                        // Saves only when validateInput passes; otherwise it shows a snackbar
                        // asking the user to draw the geofence.
                        if (validateInput()) {
                            saveGeofence()
                        } else {
                            Snackbar.make(
                                findViewById<ConstraintLayout>(ViewIds.rootLayout),
                                getString(R.string.please_draw_geofence),
                                Snackbar.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the form and the map from mViewModel. It is called after loading details, on a
     * fresh start, and when a retained model is reused, so it begins by clearing every overlay.
     */
    private fun populateFields() {
        clearMapOverlays()
        // The description input is filled from mViewModel.color, which loadGeofenceDetails fills
        // from the record's description and afterTextChanged updates from this field.
        findViewById<ReportDetailEditText>(ViewIds.descriptionInput).setValueText(mViewModel.color)
        findViewById<ReportDetailEditText>(ViewIds.nameInput).setValueText(mViewModel.name)
        // For an existing record the watchers are attached again, so edits made after the values
        // above are set raise dataChanged and update the model.
        if (action.equals("update", true)) {
            findViewById<ReportDetailEditText>(ViewIds.descriptionInput).setTextWatcher(this)
            findViewById<ReportDetailEditText>(ViewIds.nameInput).setTextWatcher(this)
        }
        // A place picked earlier through search is shown again as a centred marker, and the camera
        // moves to it.
        if (mViewModel.center != null) {
            marker =
                addBitmapMarker(
                    mViewModel.center!!,
                    AppHelper.utils.createMarkerIcon(this, R.drawable.marker_point)!!,
                    0.5f,
                    0.5f,
                    0f
                ) as Marker
            moveCameraToLocation(mViewModel.center!!)
        }
        updateHintText()
        // The saved or category colours are applied to all three editors, so whichever shape gets
        // drawn uses them.
        shapeOverlay?.setColors(mViewModel.fillColor, mViewModel.strokeColor)
        squareOverlay?.setFillColor(mViewModel.fillColor)
        polygonOverlay?.setColors(mViewModel.fillColor, mViewModel.strokeColor)
        squareOverlay?.setStrokeColor(mViewModel.strokeColor)
        // An empty point list draws nothing. The user then starts the shape with a tap, through
        // addPoint.
        if (mViewModel.points.size > 0) {
            when (mViewModel.mode) {
                1 -> {
                    // The stored radius is a seek bar value, scaled by 10 as in onProgressChanged.
                    // For example, "150" becomes a circle of 1500.0.
                    val radius: Double = mViewModel.radius.toDouble() * 10
                    val point: GeofencePoint = mViewModel.points[0]
                    val points = point.points
                    // The first stored point is the centre. The circle can only be dragged when
                    // this is a loaded record in edit mode.
                    shapeOverlay?.show(points.latitude, points.longitude, radius, isEditMode && mViewModel.isEnabled)
                }
                2 -> {
                    val geoPoints: ArrayList<LatLng> = ArrayList()
                    for (point1 in mViewModel.points) {
                        geoPoints.add(point1.points)
                    }
                    // The square editor receives the corners only when there are more than three
                    // points. The camera is fitted to them either way.
                    if (geoPoints.size > 3) {
                        squareOverlay?.setShape(null, geoPoints, isEditMode)
                    }

                    // Fits the camera around all vertices, with a padding of 150.
                    boundCamera(150, geoPoints, false)
                }

                3 -> {
                    val latLngArr: ArrayList<LatLng> = ArrayList()
                    for (point in mViewModel.points) {
                        // Each vertex goes through the polygon editor with the flag set to true,
                        // the same flag addPointToMap uses for stored points. Map taps pass false.
                        addPointToMap(point)
                        latLngArr.add(point.points)
                    }
                    boundCamera(150, latLngArr, false)
                }
            }
        }
        // A screen opened from tracking counts as already having a shape, so addPoint won't
        // replace it and validateInput accepts it.
        if (isFromTracking) {
            mViewModel.isShowMarkers = true
        }
    }

    /**
     * Turns a drawable into a Bitmap for a Google BitmapDescriptor. A drawable with no intrinsic
     * size is drawn into a 1x1 bitmap.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap: Bitmap =
            if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(
                    1,
                    1,
                    Bitmap.Config.ARGB_8888
                ) // 1x1 default
            }

        // A BitmapDrawable that has a bitmap returns that bitmap directly, and the bitmap created
        // above goes unused.
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }

        // Any other drawable is drawn so that it fills the whole new bitmap.
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Requests the companies the user may choose from, shows the current one, then fills the fixed
     * type and tolerance pickers from resources. Categories are loaded only after this request
     * completes.
     */
    private fun loadCompanies() {
        hideProgress()
        vtsService.getCompanyRights(
            getUserPrefs().getUserId(),
            "1205",
            "Open",
            "Detail",
            getUserPrefs().getClientInfo(),
            0
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<CompanyDataItem>>>(this) {
                // Chaining here ensures categories are requested after companies, so the two
                // requests never run at the same time.
                override fun onComplete() {
                    super.onComplete()
                    loadCategories()
                }

                override fun onSuccess(response: ApiResponse<ArrayList<CompanyDataItem>>) {
                    try {
                        getUserPrefs().setSearchText("")
                        var defaultCompany = ""
                        var result = false
                        val data = response.data
                        if (data != null) {
                            if (data.size > 0) {
                                for (item in data) {
                                    // Company items are destructured as (id, name), and
                                    // mViewModel.description holds the selected company id.
                                    val (companyId, companyName) = item
                                    alCompany.add(SpinnerItem(companyId, companyName))
                                    if (viewModel.description.equals(companyId, true)) {
                                        defaultCompany = companyName
                                    }
                                }
                                // With no company chosen yet, the first one is selected. Otherwise
                                // the label shows the name matched in the loop, which is blank if
                                // the id wasn't found.
                                if (viewModel.description.equals("", true) && alCompany.size > 0) {
                                    viewModel.description = alCompany[0].spinnerId
                                    findViewById<ReportDetailTextView>(ViewIds.companyView).setValueText(
                                        alCompany[0].spinnerText
                                    )
                                } else {
                                    findViewById<ReportDetailTextView>(ViewIds.companyView).setValueText(
                                        defaultCompany
                                    )
                                }
                                // result stays false when the list was filled but no dialog
                                // exists, or when data is null. In both cases the label falls back
                                // to "no record found".
                                if (companyDialog != null) {
                                    companyDialog?.setItems(alCompany, viewModel.description)
                                    result = true
                                }
                            } else {
                                findViewById<ReportDetailTextView>(ViewIds.companyView).setValueText(
                                    getString(R.string.no_record_found)
                                )
                                result = true
                            }
                        }
                        if (!result) {
                            findViewById<ReportDetailTextView>(ViewIds.companyView).setValueText(
                                getString(R.string.no_record_found)
                            )
                        }

                        // Type
                        val geofenceTypes = ArrayList<SpinnerItem>()
                        var defaultType = ""
                        // Type ids are 1-based positions in the string array. The first entry gets
                        // "1", which is the mode value the map code treats as a circle.
                        for (i in resources.getStringArray(R.array.array_geofence_type).indices) {
                            geofenceTypes.add(
                                SpinnerItem(
                                    (i + 1).toString(),
                                    resources.getStringArray(R.array.array_geofence_type)[i]
                                )
                            )
                            if (viewModel.mode == i + 1) {
                                defaultType = resources.getStringArray(R.array.array_geofence_type)[i]
                            }
                        }
                        // For mode 1 the first entry's label is shown and the mode is set again
                        // from its id. Any other mode shows the label matched in the loop.
                        if (viewModel.mode == 1 && geofenceTypes.size > 0) {
                            viewModel.mode = geofenceTypes[0].spinnerId.toInt()
                            findViewById<ReportDetailTextView>(ViewIds.typeView).setValueText(
                                geofenceTypes[0].spinnerText
                            )
                        } else {
                            findViewById<ReportDetailTextView>(ViewIds.typeView).setValueText(defaultType)
                        }
                        typeDialog?.setItems(geofenceTypes, viewModel.mode.toString())

                        // Tolerance
                        val tolerenceList = ArrayList<SpinnerItem>()
                        // Each tolerance item uses the same string as both id and text, so the
                        // stored title is the visible value itself.
                        for (i in resources.getStringArray(R.array.array_tolerence).indices) {
                            tolerenceList.add(
                                SpinnerItem(
                                    resources.getStringArray(R.array.array_tolerence)[i],
                                    resources.getStringArray(R.array.array_tolerence)[i]
                                )
                            )
                            // A case-insensitive match rewrites title with the array's spelling,
                            // so that setItems below can find it.
                            if (viewModel.title.equals(
                                    resources.getStringArray(R.array.array_tolerence)[i],
                                    true
                                )
                            ) {
                                viewModel.title = resources.getStringArray(R.array.array_tolerence)[i]
                            }
                        }
                        // An empty tolerance defaults to the first entry. Both assignments end
                        // with the same value, because the id and the text are equal.
                        if (viewModel.title.equals("", true) && tolerenceList.size > 0) {
                            viewModel.title = tolerenceList[0].spinnerId
                            viewModel.title = tolerenceList[0].spinnerText
                            findViewById<ReportDetailTextView>(ViewIds.toleranceView).setValueText(
                                tolerenceList[0].spinnerText
                            )
                        } else {
                            findViewById<ReportDetailTextView>(ViewIds.toleranceView).setValueText(viewModel.title)
                        }
                        toleranceDialog?.setItems(tolerenceList, viewModel.title)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Converts a list of LatLng into GeofencePoint. The list must not be null, and every element
     * is cast to LatLng. GeofencePoint takes longitude first, then latitude.
     */
    private fun toGeofencePoints(list: List<Any?>?): java.util.ArrayList<GeofencePoint> {
        val geofencePoints = java.util.ArrayList<GeofencePoint>()
        for (latLng in list!!) {
            val point: LatLng = latLng as LatLng
            geofencePoints.add(GeofencePoint(point.longitude, point.latitude))
        }
        return geofencePoints
    }

    /**
     * Fetches the stored record in edit mode and copies it into the view model, then runs the same
     * populate and company flow as a new geofence.
     */
    private fun loadGeofenceDetails() {
        if (isGpsEnabled()) {
            vtsService.getGeofenceRecord(getUserPrefs().getUserId(), geofenceId!!)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<GeofenceBean>>(this) {
                    override fun onSuccess(response: ApiResponse<GeofenceBean>) {
                        try {
                            val bean: GeofenceBean? = response.data
                            if (bean != null) {
                                // The model's fields are reused for other values: description
                                // holds the company id, color the description text, title the
                                // tolerance and shape the category id.
                                viewModel.description = bean.companyId
                                viewModel.color = bean.description
                                viewModel.name = bean.geofenceName
                                viewModel.mode = bean.geofenceType
                                viewModel.shape = bean.geofenceCategoryId.toString()
                                // Tolerance is rounded to a whole number before it is stored as a
                                // string. For example, "12.6" becomes "13".
                                viewModel.title = bean.tolerance.toDouble().roundToInt().toString()
                                viewModel.shape = bean.geofenceCategoryId.toString()
                                viewModel.points = bean.geofencePoint
                                // region is stored scaled by 100 and rounded, in the seek bar's
                                // units. For example, region "1.5" gives "150", which
                                // populateFields draws as a 1500.0 circle.
                                viewModel.radius = (bean.region.toDouble() * 100).roundToInt().toString()
                                viewModel.fillColor = bean.fillColor
                                strokeColor = bean.strokeColor
                                viewModel.strokeColor = bean.strokeColor
                                // Marking the model as loaded makes a later initMap on the
                                // retained model repopulate from memory instead of fetching again.
                                viewModel.isEnabled = true
                                viewModel.isShowMarkers = true
                                viewModel.setDistance(15.6)
                                // Setting progress runs onProgressChanged when the value changes,
                                // which resizes the circle and writes radius back from the bar.
                                findViewById<SeekBar>(ViewIds.seekBar).progress =
                                    viewModel.radius.toDouble().toInt()
                                // The map is populated before companies are loaded, so the
                                // company, type and tolerance labels are filled in using values
                                // that are already in the model.
                                populateFields()
                                loadCompanies()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            // When isGpsEnabled returns false, no request is made and clearSession is called
            // instead. The other network methods here use the same branch.
            clearSession()
        }
    }

    /**
     * Asks for a help video link in the user's language. The help menu item appears only if a
     * non-empty "video_url" comes back.
     */
    private fun loadVideoUrl() {
        if (isGpsEnabled()) {
            vtsService.getHelpVideo(
                userPrefs.getUserId(),
                "37".toInt(),
                "1205".toInt(),
                userPrefs.getLanguage()
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<com.google.gson.JsonObject>>(this) {
                    override fun onSuccess(response: ApiResponse<com.google.gson.JsonObject>) {
                        if (response.isSuccess) {
                            val item = response.data
                            if (item != null && item.has("video_url")) {
                                videoUrl = item.get("video_url").asString
                                // menuHelpVideo is lateinit and is set in onCreateOptionsMenu.
                                if (videoUrl != "") menuHelpVideo.setVisible(true)
                            }
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

    /**
     * Builds the points string the server receives. When both d1 and d2 are non-zero, only
     * "(d1,d2)" is produced; otherwise every list item gives "(lat,lng)". Entries are joined by
     * "@". For example, (12.5, 77.1) and (12.6, 77.2) give "(12.5,77.1)@(12.6,77.2)".
     */
    private fun buildPointsString(list: ArrayList<LatLng>?, d1: Double, d2: Double): String {
        val builder = StringBuilder()
        if (d1 != 0.0 && d2 != 0.0) {
            builder.append("(")
            builder.append(d1)
            builder.append(",")
            builder.append(d2)
            builder.append(")")
            builder.append("@")
        } else {
            for (latLng in list!!) {
                builder.append("(")
                builder.append(latLng.latitude)
                builder.append(",")
                builder.append(latLng.longitude)
                builder.append(")")
                builder.append("@")
            }
        }
        // Every entry is followed by "@", so the final character is dropped to remove the trailing
        // separator.
        val sb2 = builder.toString()
        val i1 = builder.length - 1
        return sb2.substring(0, i1)
    }

    /**
     * Alias for the activity-scoped MainViewModel, used only for the refresh after a save.
     */
    private val geofenceViewModel: MainViewModel
        get() = viewModelLazy


    /**
     * Public read-only alias of mViewModel. The callbacks in this class use it and mViewModel
     * interchangeably.
     */
    val viewModel: GeofenceViewModel
        get() = mViewModel


    /**
     * Turns the shape of the current mode into the points string and sends it. Nothing is sent if
     * the shape has no centre or points, and mode 4 or an unknown mode also sends nothing.
     */
    fun saveGeofence() {
        var allow = false
        when (mViewModel.mode) {
            // The circle centre's type depends on the map provider: a Google LatLng or an osmdroid
            // GeoPoint. Both are reduced to latitude and longitude before being passed to
            // buildPointsString.
            1 -> if (shapeOverlay?.center != null) {
                allow = true
                var lat: Double
                var lng: Double
                if (VTSApplication.getInstance().getMapProvider() == MapProvider.MAP_PROVIDER_GOOGLE) {
                    val googap = shapeOverlay?.center as LatLng
                    lat = googap.latitude
                    lng = googap.longitude
                } else {
                    val googap = shapeOverlay?.center as GeoPoint
                    lat = googap.latitude
                    lng = googap.longitude
                }
                geofencePoints = buildPointsString(null, lat, lng)
            }

            // The square is sent as its corner list. The getPoints() result is read with !!, so
            // the square editor has to exist.
            2 -> if (squareOverlay?.getPoints()?.size!! > 0) {
                allow = true
                geofencePoints = buildPointsString(squareOverlay?.getPoints(), 0.0, 0.0)
            }

            // The polygon is sent as the vertex list read back from the polygon editor.
            3 -> if (polygonOverlay?.getLatLngs()?.size!! > 0) {
                allow = true
                geofencePoints = buildPointsString(polygonOverlay?.getLatLngs(), 0.0, 0.0)
            }

            4 -> {}
            else -> {}
        }
        if (allow) {
            insertUpdateData(geofencePoints)
        }
    }


    /**
     * One-time setup called from onCreate: toolbar, soft keyboard mode, view model, intent extras,
     * seek bar, and the four picker dialogs with their callbacks.
     */
    private fun init() {
        initToolbar()
        enableHomeButton()
        setTitleText(getString(R.string.geofence_detail))
        // The keyboard stays hidden when the screen opens, so the map is visible right away.
        val mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        window.setSoftInputMode(mode)
        val toolbar: CustomToolbar = findViewById(ViewIds.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_new)
        alCompany = ArrayList()
        // mViewModel is assigned here. Everything else reads it, so init has to run before the map
        // or any listener uses the model.
        mViewModel = ViewModelProvider(this).get(GeofenceViewModel::class.java)


        // Both flags default to false, which opens an empty form for a new geofence.
        isEditMode = intent.getBooleanExtra("isEditMode", false)
        isFromTracking = intent.getBooleanExtra("isFromTracking", false)

        // Place search relies on the Google Places widget, so its button is shown only for the
        // Google provider.
        if (VTSApplication.getInstance().getMapProvider() == MapProvider.MAP_PROVIDER_GOOGLE) findViewById<View>(ViewIds.searchButton).visibility =
            View.VISIBLE else findViewById<View>(ViewIds.searchButton).visibility = View.GONE
        // In edit mode the id comes from the serialized summary item, the action becomes "update",
        // and the company can't be changed.
        if (isEditMode) {
            val geofenceSummaryItem: GeofenceSummaryItem =
                intent.getSerializableExtra("geofenceItem") as GeofenceSummaryItem
            geofenceId = geofenceSummaryItem.geofenceId.toString()
            action = "update"
            findViewById<ReportDetailTextView>(ViewIds.companyView).setReadOnly(true)
        } else {
            (findViewById<ReportDetailTextView>(ViewIds.companyView)).setOnValueTextViewClick {
                val items = companyDialog?.adapter?.items?.size

                if (items!! > 0) {
                    companyDialog?.show()
                    viewModel.setVisible(true)
                }
            }
            // A new geofence needs the hint for the default mode straight away. In edit mode
            // populateFields sets it after loading.
            updateHintText()
        }
        if (isFromTracking) tooltipBean =
            intent.getSerializableExtra("toolTipModel") as TooltipBean
        // The bar starts from the stored radius string. Its maximum of 10000 corresponds to a
        // circle radius of 100000, because onProgressChanged multiplies progress by 10.
        findViewById<SeekBar>(ViewIds.seekBar).progress = mViewModel.radius.toDouble().toInt()
        findViewById<SeekBar>(ViewIds.seekBar).max = 10000
        findViewById<SeekBar>(ViewIds.seekBar).setOnSeekBarChangeListener(this)
        findViewById<ReportDetailEditText>(ViewIds.descriptionInput).setTextWatcher(this)
        findViewById<ReportDetailEditText>(ViewIds.nameInput).setTextWatcher(this)
        // Choosing a company writes its id into description and its name into subtitle, and marks
        // the form as changed.
        companyDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        companyDialog?.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                findViewById<ReportDetailTextView>(ViewIds.companyView).setValueText(checkName)
                dataChanged = true
                viewModel.setSubtitle(checkName)
                viewModel.description = checkId
                viewModel.setVisible(true)
            }

        })
        companyDialog?.setToolbarTitle(getString(R.string.company))
        // Changing the type wipes the drawn shape and clears isShowMarkers, so the next map tap
        // starts a new shape in the new mode.
        typeDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        typeDialog?.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                findViewById<ReportDetailTextView>(ViewIds.typeView).setValueText(checkName)
                clearMapOverlays()
                viewModel.mode = checkId.toInt()
                viewModel.isShowMarkers = false
                updateHintText()
                dataChanged = true

            }
        })
        typeDialog?.setToolbarTitle(getString(R.string.type))
        typeDialog?.hideSearch()
        // The tolerance is stored by its visible text, which is also its id.
        toleranceDialog = MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        toleranceDialog?.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                findViewById<ReportDetailTextView>(ViewIds.toleranceView).setValueText(checkName)
                viewModel.title = checkName
                dataChanged = true

            }
        })
        toleranceDialog?.setToolbarTitle(getString(R.string.tolerence))
        toleranceDialog?.hideSearch()
        // Choosing a category stores its id in shape and, if the category is in categoryMap,
        // recolours all three editors and stores its colours in the model.
        categoryDialog =
            MultiSelectionDialog2(this, R.style.FullScreenDialogFilter)
        categoryDialog?.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                findViewById<ReportDetailTextView>(ViewIds.categoryView).setValueText(checkName)
                viewModel.setLabel(checkName)
                viewModel.shape = checkId
                dataChanged = true

                // The checkId string is parsed as an Int to look up the category. A missing
                // category leaves the current colours unchanged.
                val geofenceCategory: GeofenceCategoryModel? = categoryMap[checkId.toInt()]
                if (geofenceCategory != null) {
                    shapeOverlay?.setColors(geofenceCategory.fillColor, geofenceCategory.strokeColor)
                    squareOverlay?.setFillColor(geofenceCategory.fillColor)
                    polygonOverlay?.setColors(geofenceCategory.fillColor, geofenceCategory.strokeColor)
                    squareOverlay?.setStrokeColor(geofenceCategory.strokeColor)
                    viewModel.fillColor = geofenceCategory.fillColor
                    viewModel.strokeColor = geofenceCategory.strokeColor
                }
            }

        })

        categoryDialog?.setToolbarTitle(getString(R.string.geofence_category))
        categoryDialog?.hideSearch()
        findViewById<CustomToolbar>(ViewIds.toolbar).setNavigationOnClickListener { v: View? -> onBackPressed() }
        // The search, help, undo and colour buttons all go to onViewClicked, which tells them
        // apart by view id.
        findViewById<View>(ViewIds.searchButton).setOnClickListener { view: View? ->
            this.onViewClicked(
                view
            )
        }
        findViewById<View>(ViewIds.helpButton).setOnClickListener { view: View? ->
            this.onViewClicked(
                view
            )
        }
        findViewById<View>(ViewIds.undoButton).setOnClickListener { view: View? ->
            this.onViewClicked(
                view
            )
        }
        findViewById<View>(ViewIds.colorPickerButton).setOnClickListener { view: View? ->
            this.onViewClicked(
                view
            )
        }

        (findViewById<ReportDetailTextView>(ViewIds.typeView))
            .setOnValueTextViewClick {
                // Type and tolerance lists come from resources and are filled during
                // loadCompanies, so these pickers open without a size check.
                typeDialog?.show()
            }
        (findViewById<ReportDetailTextView>(ViewIds.toleranceView))
            .setOnValueTextViewClick {
                toleranceDialog?.show()
            }
        (findViewById<ReportDetailTextView>(ViewIds.categoryView))
            .setOnValueTextViewClick {
                // The category picker opens only once loadCategories has filled it.
                val items = categoryDialog?.adapter?.items?.size
                if (items!! > 0) {
                    categoryDialog?.show()
                }
            }

    }

    /**
     * Sends the insert or update request using the given points string together with the form
     * values from the view model and the input fields.
     */
    private fun insertUpdateData(s1: String) {
        val name: String? = findViewById<ReportDetailEditText>(ViewIds.nameInput).valueText?.trim()
        val color: String? = findViewById<ReportDetailEditText>(ViewIds.descriptionInput).valueText?.trim()
        var radius: String? = null
        // Only a circle sends a radius: the overlay radius divided by 1000. For example, 1500.0 is
        // sent as "1.5". Every other mode sends null.
        if (viewModel.mode == 1) {
            radius = (shapeOverlay?.getRadius()!! / 1000.0).toString()
        }
        val coordinates: String = s1
        // Logs every value about to be sent, joined by tabs.
        Log.e(
            "data",
            name + "\t" + color + "\t" + viewModel.title + "\t" + coordinates + "\t" + viewModel.mode.toString() + "\t" + radius + "\t" + geofenceId + "\t" + viewModel.description + "\t" + action
        )
        if (isGpsEnabled()) {
            showProgress(true)
            // The lowercase action is sent as is and also as "Insert" or "Update". A new geofence
            // sends geofenceId as null in one argument and as "0" in the other.
            vtsService.addUpdateGeofenceData(
                getUserPrefs().getUserId(),
                name,
                color, viewModel.title, coordinates, viewModel.mode.toString(),
                radius, geofenceId, viewModel.description,
                action,
                strokeColor,
                if (action.equals("insert", true)) "Insert" else "Update",
                getUserPrefs().getClientInfo(),
                geofenceId ?: "0",
                categoryId = viewModel.shape
            )
                .doOnSuccess { result: ApiResponse<Any> ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // Runs as soon as the response arrives, whether or not it reports success,
                        // and refreshes the geofence list on a background coroutine while the UI
                        // handles the result.
                        geofenceViewModel.fetchGeofenceData()
                    }
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.SingleObserver<ApiResponse<Any>> {
                    // Success sets RESULT_OK, shows a toast that depends on the mode, and closes
                    // the screen. A failure shows the server's message, or a retry text when there
                    // is none.
                    override fun onSuccess(response: ApiResponse<Any>) {
                        showProgress(false)
                        try {
                            if (response.getResult() != null) {
                                if (response.isSuccess) {
                                    setResult(RESULT_OK)

                                    showLongToast(if (isEditMode) getString(R.string.geofence_updated_successfully) else getString(
                                        R.string.geofence_added_successfully
                                    ))
                                    finish()
                                } else if (response.message == null) {
                                    showToast(getString(R.string.try_again))
                                } else {
                                    showToast(response.message!!)
                                }
                            } else {
                                showServerError()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    }

                    // A network or parsing error hides the progress indicator and shows the
                    // generic server error. The form is kept so the user can try again.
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
     * Handles a map tap according to the mode. Circle and square taps only start a shape when none
     * is shown yet; polygon taps always add a vertex. Every tap marks the form changed and sets
     * isShowMarkers.
     */
    private fun addPoint(pos: LatLng) {
        // The keyboard is hidden so that a tap on the map doesn't leave it covering the map.
        AppHelper.utils.hideKeyboard(this, findViewById<ReportDetailEditText>(ViewIds.descriptionInput))
        dataChanged = true
        // While no shape is shown, a map tap replaces the stored points: it clears them, then
        // stores the circle centre, the square corners or the polygon's full point list, depending
        // on the mode.
        if (mViewModel.points.size > 0 && !mViewModel.isShowMarkers) mViewModel.points.clear()
        when (mViewModel.mode) {
            // The zoom is saved before a new circle of radius 10 is placed at the tap, and the tap
            // becomes the only stored point.
            1 -> if (!mViewModel.isShowMarkers) {
                saveZoomLevel()
                shapeOverlay?.show(pos.latitude, pos.longitude, 10.0, false)
                mViewModel.points.add(GeofencePoint(pos.longitude, pos.latitude))
            }

            // The square editor builds its corners around the tap, and the model takes those
            // corners.
            2 -> if (!mViewModel.isShowMarkers) {
                saveZoomLevel()
                squareOverlay?.setShape(pos, null, false)
                mViewModel.points = toGeofencePoints(squareOverlay?.getPoints())
            }

            // The polygon editor receives the tap in the provider's own point type with the flag
            // false, and the model is then rebuilt from the editor's vertex list.
            3 -> {
                when (VTSApplication.getInstance().getMapProvider()) {
                    MapProvider.MAP_PROVIDER_GOOGLE -> polygonOverlay?.handlePoint(
                        LatLng(pos.latitude, pos.longitude),
                        false
                    )

                    else -> polygonOverlay?.handlePoint(GeoPoint(pos.latitude, pos.longitude), false)
                }
                mViewModel.points = toGeofencePoints(polygonOverlay?.getPoints())
            }

            4 -> {}
        }
        // From now on, circle and square taps are ignored until a reset or a type change clears
        // this flag.
        if (!mViewModel.isShowMarkers) {
            mViewModel.isShowMarkers = true
        }
    }

    /**
     * Dispatches the four floating buttons by view id.
     */
    private fun onViewClicked(view: View?) {
        when (view?.id) {
            // Opens a colour wheel without alpha or lightness sliders. The chosen colour recolours
            // every editor and sets strokeColor.
            R.id.ivColorPicker -> {
                val builder: com.flask.colorpicker.builder.ColorPickerDialogBuilder = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(this)
                builder.setTitle("Choose color")
                builder.wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER)
                builder.density(12)
                builder.showLightnessSlider(false)
                builder.showAlphaSlider(false)
                builder.setOnColorSelectedListener { }

                builder.setPositiveButton("ok") { dialogInterface: DialogInterface?, selectedColor: Int, integers: Array<Int?>? ->
                    val hex = Integer.toHexString(selectedColor)
                    val r = hex.substring(2)
                    val g = hex.substring(2)
                    Log.e(
                        "Geofence Search",
                        "onViewClicked: color #" + 80 + r + " #" + g + " " + Integer.toHexString(selectedColor)
                    )
                    shapeOverlay?.setColors("#" + 80 + hex.substring(2), "#" + hex.substring(2))
                    squareOverlay?.setColors("#" + 80 + hex.substring(2), "#" + hex.substring(2))
                    polygonOverlay?.setColors("#" + 80 + hex.substring(2), "#" + hex.substring(2))
                    strokeColor = "#" + hex.substring(2)
                }
                builder.setNegativeButton("cancel") { _, _ -> }
                builder.build().show()
            }

            // The snackbar is built on the first tap and later only has its text replaced, so it
            // always shows the hint for the current mode.
            R.id.ivHelp -> {
                if (snackbar == null) {
                    val root: ConstraintLayout = findViewById(ViewIds.rootLayout)
                    snackbar = Snackbar.make(root, hintText, Snackbar.LENGTH_LONG)
                    snackbar?.show()
                } else {
                    snackbar?.setText(hintText)
                    snackbar?.show()
                }
            }

            // Opens the Places autocomplete overlay, asking for the id, address, coordinates and
            // name. The result arrives in onActivityResult under request code 1.
            R.id.ivSearch -> if (VTSApplication.getInstance().getMapProvider() == MapProvider.MAP_PROVIDER_GOOGLE) {
                try {
                    val placeFields =
                        listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.NAME)
                    val intent =
                        Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFields)
                            .build(this)
                    startActivityForResult(intent, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                showToast(getString(R.string.google_error_message))
            }

            // Removes the last polygon vertex and rebuilds the model's points from what remains.
            R.id.ivUndo -> {
                dataChanged = true
                polygonOverlay?.removeLastPoint()
                mViewModel.points = toGeofencePoints(polygonOverlay?.getPoints())
            }
        }
    }

    /**
     * Replays a stored vertex into the polygon editor with the flag set to true. On osmdroid,
     * GeoPoint takes latitude first.
     */
    private fun addPointToMap(geofencePoint: GeofencePoint) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> polygonOverlay?.handlePoint(geofencePoint.points, true)
            else -> polygonOverlay?.handlePoint(GeoPoint(geofencePoint.lat, geofencePoint.lon), true)
        }
    }

    /**
     * Common handling for marker drag events. It first empties the stored points, then refills
     * them from the moved circle centre or the square corners. In mode 3 the points are left
     * empty.
     */
    private fun onMarkerAdded(marker: Marker) {
        if (mViewModel.points.size > 0) mViewModel.points.clear()
        dataChanged = true
        when (mViewModel.mode) {
            1 -> {
                shapeOverlay?.moveCenter(marker)
                mViewModel.points.add(GeofencePoint(marker.position.longitude, marker.position.latitude))
            }

            2 -> {
                squareOverlay?.onMarkerMoved(marker)
                mViewModel.points = toGeofencePoints(squareOverlay?.getPoints())
            }

            3 -> {}
        }
    }

    private fun validateInput(): Boolean {
        var isValidate = true
        if (!mViewModel.isShowMarkers) {
            showToast(getString(R.string.please_draw_geofence))
            return false
        }
        if (mViewModel.description.length == 0) {
            showToast(getString(R.string.please_select_company))
        }
        if (mViewModel.shape.length == 0) {
            showToast(getString(R.string.please_select_geofence))
        }
        val name = findViewById<ReportDetailEditText>(ViewIds.nameInput).valueText
        if (name == null || name.length == 0) {
            showToast(getString(R.string.error_geofence_name))
            isValidate = false
        }
        return if (isValidate) {
            mViewModel.isShowMarkers
        } else false
    }

    private fun openUrl(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    /**
     * The map fragment or view that MapBaseActivity sets up is placed in this container.
     */
    override fun getMapContainerId(): Int {
        return R.id.geoFenceMapContainer
    }

    /**
     * Start, move and end of a drag all update the shape, so the stored points follow the marker
     * continuously.
     */
    override fun onMarkerDragStart(marker: Marker) {
        onMarkerAdded(marker)
    }

    override fun onMarkerDrag(marker: Marker) {
        onMarkerAdded(marker)
    }

    override fun onMarkerDragEnd(marker: Marker) {
        // Mode 4 has no shape. For every other mode the last position is stored before the shape
        // is finalised.
        if (mViewModel.mode != 4) {
            onMarkerAdded(marker)
        }
        when (mViewModel.mode) {
            // After a drag ends, the circle's fill is restored and the camera is fitted to its
            // radius. The square is made visible again.
            1 -> {
                shapeOverlay?.applyFill(true)
                shapeOverlay?.let {
                    it.fitBounds(true, it.getRadius()!!)
                }
            }

            2 -> {
                squareOverlay?.setShapeVisible(true)
            }

            3 -> {}
        }
    }

    /**
     * Shows the undo button only while the polygon has vertices.
     */
    override fun onPointsChanged(list: List<Any>) {
        if (list != null) {
            if (!list.isEmpty()) {
                findViewById<FloatingActionButton>(ViewIds.undoButton).show()
            } else {
                findViewById<FloatingActionButton>(ViewIds.undoButton).hide()
            }
            // On osmdroid, whether a square or polygon counts as drawn follows directly from
            // whether its vertex list is empty.
            if (VTSApplication.getInstance().getMapProvider() == MapProvider.MAP_PROVIDER_OSM) {
                if (mViewModel.mode != 1) {
                    mViewModel.isShowMarkers = !list.isEmpty()
                }
            }
        }
    }

    /**
     * Square edits replace the stored points with the new corner list.
     */
    override fun onVerticesChanged(list: ArrayList<LatLng>) {
        if (mViewModel.points.size > 0) mViewModel.points.clear()
        mViewModel.points = toGeofencePoints(list)
    }

    /**
     * Removes every shape, and on Google every map object too. Afterwards the searched-place
     * marker is re-added at mViewModel.center, so a picked place survives a reset or a type
     * change.
     */
    fun clearMapOverlays() {
        polygonOverlay?.clear()
        squareOverlay?.clear()
        shapeOverlay?.clear()
        // GoogleMap.clear removes every marker and shape on the map, including the search marker,
        // which is why the stale reference is dropped below.
        googleMap3?.clear()
        if (marker != null) {
            marker?.remove()
            marker = null
        }
        if (mViewModel.center != null) {
            marker =
                addBitmapMarker(
                    mViewModel.center!!,
                    AppHelper.utils.createMarkerIcon(this, R.drawable.marker_point)!!,
                    0.5f,
                    0.5f,
                    0f
                ) as Marker
        }
    }

    /**
     * Sends a delete for geofenceId through the same endpoint with every other field blank. It
     * needs a non-null id, and the delete option is only shown for an existing record.
     */
    fun deleteGeofence() {
        if (isGpsEnabled()) {
            showProgress(true)
            vtsService.addNewGeofence(
                getUserPrefs().getUserId(),
                "",
                "",
                "",
                "",
                "",
                "",
                geofenceId, "", "delete",
                "",
                "Delete",
                "1205",
                "Detail",
                getUserPrefs().getClientInfo(),
                geofenceId!!,
                viewModel.shape
            )
                .doOnSuccess { result: ApiResponse<Any> ->
                    if (result.isSuccess) {
                        // After the server confirms, the local copy is removed by numeric id. This
                        // happens before the result is switched to the main thread, and a failure
                        // is only printed.
                        if (geofenceId != null) {
                            try {
                                database.geofenceDetailDao.deleteById(geofenceId!!.toInt())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.SingleObserver<ApiResponse<Any>> {
                    override fun onSuccess(response: ApiResponse<Any>) {
                        showProgress(false)
                        try {
                            if (response.getResult() != null) {
                                // Success closes the screen with RESULT_OK. A refusal opens the
                                // confirmation again and shows a retry toast.
                                if (response.isSuccess) {
                                    setResult(RESULT_OK)
                                    showLongToast(getString(R.string.geofence_deleted_successfully))
                                    finish()
                                } else {
                                    confirmDelete()
                                    showToast(getString(R.string.try_again))
                                }
                            } else {
                                showServerError()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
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
     * Confirms a delete. The delete runs from onNegative, while onPositive does nothing.
     */
    fun confirmDelete() {
        try {
            DialogUtils.showCheckboxDialog(
                this,
                getString(R.string.delete_geofence),
                getString(R.string.are_you_sure_want_to_log_out),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                object : DialogUtils.ConfirmCallback {
                    override fun onPositive() {
                    }

                    // GPS is checked again here, although deleteGeofence makes the same check
                    // itself.
                    override fun onNegative() {
                        if (isGpsEnabled()) {
                            deleteGeofence()
                        } else {
                            clearSession()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called once the map provider view exists. It builds the editors, attaches their listeners,
     * loads or replays data, and finally enables map taps.
     */
    override fun initMap() {
        // The polygon handle uses the circle-edge drawable tinted black with MULTIPLY.
        val infiniteToInfinite = ContextCompat.getDrawable(this, R.drawable.bg_circle_edge)
        infiniteToInfinite?.setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(this, R.color.black),
                PorterDuff.Mode.MULTIPLY
            )
        )
        // Google editors take BitmapDescriptor icons, while osmdroid editors take Drawables. Apart
        // from that, the three editors are built the same way for both providers.
        if (VTSApplication.getInstance().getMapProvider() == MapProvider.MAP_PROVIDER_GOOGLE) {
            googleMap3 = mapProviderView as GoogleMap
            shapeOverlay =
                RadiusCircleOverlay(
                    this, googleMap3!!,
                    MapProvider.MAP_PROVIDER_GOOGLE,
                    BitmapDescriptorFactory.fromResource(R.drawable.arrow_center),
                    mViewModel.strokeColor,
                    mViewModel.fillColor
                )
            squareOverlay =
                GeofenceEditor(
                    this, googleMap3!!,
                    MapProvider.MAP_PROVIDER_GOOGLE,
                    BitmapDescriptorFactory.fromResource(R.drawable.arrow_center),
                    BitmapDescriptorFactory.fromResource(R.drawable.arrow_edge),
                    mViewModel.strokeColor,
                    mViewModel.fillColor
                )
            polygonOverlay =
                PolygonDrawer(
                    this,
                    googleMap3!!,
                    MapProvider.MAP_PROVIDER_GOOGLE,
                    BitmapDescriptorFactory.fromBitmap(infiniteToInfinite?.let { drawableToBitmap(it) }!!),
                    mViewModel.strokeColor,
                    mViewModel.fillColor
                )
            // Only Google markers report drags here. On osmdroid, shape changes arrive through the
            // overlay listeners instead.
            googleMap3?.setOnMarkerDragListener(this)
        } else {
            osmMapView = mapProviderView as MapView
            shapeOverlay =
                RadiusCircleOverlay(
                    this,
                    osmMapView!!,
                    MapProvider.MAP_PROVIDER_OSM,
                    ResourcesCompat.getDrawable(resources, R.drawable.arrow_center, null)!!,
                    mViewModel.strokeColor,
                    mViewModel.fillColor
                )
            squareOverlay =
                GeofenceEditor(
                    this, osmMapView!!,
                    MapProvider.MAP_PROVIDER_OSM,
                    ResourcesCompat.getDrawable(resources, R.drawable.arrow_center, null)!!,
                    ResourcesCompat.getDrawable(resources, R.drawable.arrow_edge, null)!!,
                    mViewModel.strokeColor,
                    mViewModel.fillColor
                )
            // polygonOverlay stays null if the edge drawable failed to load, and later polygon
            // calls then do nothing.
            polygonOverlay =
                infiniteToInfinite?.let {
                    PolygonDrawer(
                        this,
                        osmMapView!!,
                        MapProvider.MAP_PROVIDER_OSM,
                        it,
                        mViewModel.strokeColor, mViewModel.fillColor
                    )
                }
        }
        // The activity receives polygon vertex changes, circle centre moves and square corner
        // changes.
        polygonOverlay?.setPointsListener(this)
        shapeOverlay?.setCircleChangeListener(this)
        squareOverlay?.setPointsListener(this)
        // A fetch happens only when the retained model hasn't been loaded yet. Otherwise the model
        // already holds the record or the user's edits, and those are redrawn.
        if (isEditMode) {
            if (!mViewModel.isEnabled) loadGeofenceDetails() else {
                populateFields()
                loadCompanies()
            }
        } else {
            populateFields()
            loadCompanies()
        }
        // Seek bar distances are passed on to the model through onDistanceChange.
        setDistance { distance: Double -> viewModel.setDistance(distance) }
        // The help video is requested only when the user preferences enable it.
        if ((userPrefs).isHelpVideo()) loadVideoUrl()
        // From tracking, a circle of radius 10 is centred on the vehicle unless isShowCircle is
        // set, which the reset menu does.
        if (tooltipBean != null && tooltipBean!!.vehicleInfo != null) {
            if (isFromTracking) {
                val vehicleInfo: VehicleInfo = tooltipBean!!.vehicleInfo!!
                if (!mViewModel.isShowCircle) {
                    mViewModel.isShowMarkers = true
                    shapeOverlay?.show(vehicleInfo.lat, vehicleInfo.lng, 10.0, false)
                }
            }
        }
        // The click listener is attached last, so taps only reach addPoint once the editors and
        // data are ready.
        setOnMapClickListener { latLng: LatLng -> this.addPoint(latLng) }
    }

    /**
     * setContentView has to come before init, because init looks up views. Places is initialised
     * once per process, before search can be used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_geofence)
        init()
        if (!Places.isInitialized()) {
            Places.initialize(this, helper.googleMapKey())
        }
    }

    /**
     * Stores the help item for loadVideoUrl. Delete is shown only for an existing record.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_detail_screen, menu)
        val menuDelete = menu.findItem(R.id.menu_delete)
        menuHelpVideo = menu.findItem(R.id.menu_help)
        menuDelete.setVisible(action.equals("update", true))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_delete -> confirmDelete()
            // Opens the video in a browser only when the URL starts with http or https; any other
            // value shows an invalid URL toast.
            R.id.menu_help -> if (URLUtil.isHttpsUrl(videoUrl) || URLUtil.isHttpUrl(videoUrl)) openUrl(
                videoUrl
            ) else showToast(getString(R.string.invalid_url))

            // Clears the drawn shape and marks that no shape is drawn, so the next tap starts a
            // new one. The points list is emptied last.
            R.id.menu_reset -> {
                dataChanged = true
                viewModel.isShowMarkers = false
                viewModel.isShowCircle = true
                clearMapOverlays()
                viewModel.radius = 10.0.toString()
                // Setting progress to 0 runs onProgressChanged if the value changes, which moves
                // the bar to 100 and rewrites radius from it.
                findViewById<SeekBar>(ViewIds.seekBar).progress = 0
                viewModel.points.clear()
            }

            // Save runs only when validateInput returns true.
            R.id.menu_save -> if (validateInput()) saveGeofence()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Chooses the hint and the seek bar visibility for the mode. In circle mode the bar is
     * INVISIBLE and keeps its layout space; other modes remove it with GONE. Any other mode leaves
     * both unchanged.
     */
    fun updateHintText() {
        when (mViewModel.mode) {
            1 -> {
                hintText = getString(R.string.tap_circle)
                findViewById<SeekBar>(ViewIds.seekBar).visibility = View.INVISIBLE
            }

            2 -> {
                hintText = getString(R.string.tap_Square)
                findViewById<SeekBar>(ViewIds.seekBar).visibility = View.GONE
            }

            3 -> {
                hintText = getString(R.string.tap_polygon)
                findViewById<SeekBar>(ViewIds.seekBar).visibility = View.GONE
            }
        }
    }

    /**
     * Dragging the circle replaces the stored points with its new centre as the only point.
     */
    override fun onCenterChanged(latLng: LatLng) {
        if (mViewModel.points.size > 0) mViewModel.points.clear()
        mViewModel.points.add(GeofencePoint(latLng.longitude, latLng.latitude))
    }

    /**
     * Handles the place search result. Only request code 1 with non-null data is processed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppHelper.utils.hideKeyboard(this, findViewById<FloatingActionButton>(ViewIds.searchButton))
        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // Get the user's selected place from the Intent.
                    val place = Autocomplete.getPlaceFromIntent(data)
                    if (isGpsEnabled()) {
                        if (place.latLng != null) {
                            // The first pick adds a marker, which only happens on a Google map;
                            // later picks move the existing marker.
                            if (marker == null) {
                                marker = if (googleMap3 != null)
                                    googleMap3?.addMarker(
                                        MarkerOptions()
                                            .position(place.latLng!!)
                                            .icon(
                                                BitmapDescriptorFactory.fromBitmap(
                                                    AppHelper.utils.createMarkerIcon(this, R.drawable.marker_point)!!
                                                )
                                            )
                                    )
                                else
                                    null
                            } else {
                                marker?.setPosition(place.latLng!!)
                            }
                            // The centre is kept in the model, so populateFields and
                            // clearMapOverlays can put the marker back.
                            mViewModel.center = place.latLng
                            // When a shape is already drawn, the current zoom is kept; otherwise
                            // the camera zooms to 13.6. Both branches read marker with !!.
                            if (mViewModel.isShowMarkers) {
                                googleMap3?.animateCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        marker!!.position,
                                        googleMap3!!.cameraPosition.zoom
                                    )
                                )
                            } else {
                                googleMap3?.animateCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        marker!!.position,
                                        13.6f
                                    )
                                )
                            }
                        }
                    } else {
                        clearSession()
                    }
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    val status = Autocomplete.getStatusFromIntent(data)
                    showLongToast(status.toString())
                } else if (resultCode == RESULT_CANCELED) {
                    // The user canceled the operation.
                    Log.i("Geofence Search", "resultCode")
                }
            }
        }
    }

    /**
     * Only an edited, existing record asks before leaving. Every other case hides the keyboard and
     * closes the screen.
     */
    override fun onBackPressed() {
        if (dataChanged && isEditMode) {
            showDiscardDialog()
        } else {
            AppHelper.utils.hideKeyboard(this, findViewById<ReportDetailEditText>(ViewIds.descriptionInput))
            super.onBackPressed()
        }
    }

    /** The circle radius in metres is reported to this listener as the seek bar moves. */
    private var onDistanceChange: ((Double) -> Unit)? = null

    /**
     * Stores the listener that onProgressChanged calls with each new radius.
     */
    private fun setDistance(listener: (Double) -> Unit) {
        onDistanceChange = listener
    }

    /**
     * Each step of the bar is 10 units of circle radius. The bar position is also written to the
     * model as the radius string.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags mark the form changed. Progress set from code, as in loadGeofenceDetails
        // or the reset menu, doesn't.
        if (fromUser) {
            dataChanged = true
        }
        // For example, progress 150 sets a circle radius of 1500.0 and passes 1500.0 to
        // onDistanceChange.
        if (progress > 0) {
            shapeOverlay?.setRadius((progress * 10).toDouble())
            onDistanceChange?.invoke((progress * 10).toDouble())
        } else {
            // A progress of 0 is pushed back to 100. That runs this listener again with 100 and a
            // radius of 1000.0, so a zero radius never reaches the circle.
            seekBar.progress = 100
        }
        // On osmdroid, setting the zoom to its current level makes the map redraw the resized
        // circle.
        if (osmMapView != null && osmMapView?.controller != null)
            osmMapView?.controller?.setZoom(osmMapView!!.zoomLevelDouble!!)
        // Reads the bar back instead of using progress, so after the 0-to-100 bounce the model
        // stores "100".
        mViewModel.radius = seekBar.progress.toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

    override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    /**
     * Any keystroke in the name or description marks the form changed.
     */
    override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {
        dataChanged = true
    }

    /**
     * Both inputs share this watcher. The changed field is found by comparing hash codes, and its
     * text is copied into color for the description or name for the name.
     */
    override fun afterTextChanged(s: Editable) {
        if (findViewById<ReportDetailEditText>(ViewIds.descriptionInput).valueEditText?.text.hashCode() == s.hashCode()) {
            mViewModel.color =
                findViewById<ReportDetailEditText>(ViewIds.descriptionInput).valueEditText?.text.toString()
        } else if (findViewById<ReportDetailEditText>(ViewIds.nameInput).valueEditText?.text.hashCode() == s.hashCode()) {
            mViewModel.name =
                findViewById<ReportDetailEditText>(ViewIds.nameInput).valueEditText?.text.toString()
        }
    }

    /**
     * Loads geofence categories into categoryMap and into the category picker, and shows the
     * current category or defaults to the first one.
     */
    fun loadCategories() {
        if (isGpsEnabled()) {
            vtsService.getGeofenceCategories(getUserPrefs().getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object :
                    BasePresenter<ApiResponse<ArrayList<GeofenceCategoryModel>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<GeofenceCategoryModel>>) {
                        val items = ArrayList<SpinnerItem>()
                        val categories = response.data
                        var defaultCategory = ""
                        var result = false
                        if (categories != null) {
                            if (categories.size > 0) {
                                for (model in categories) {
                                    // Item ids are the category values as strings, which is what
                                    // mViewModel.shape holds and what gets sent on save.
                                    items.add(SpinnerItem(model.value.toString(), model.name))
                                    if (viewModel.shape.equals(model.value.toString(), true)) {
                                        defaultCategory = model.name
                                    }
                                    // Each category is stored under its value, so the picker
                                    // callback can find its colours later.
                                    categoryMap.put(model.value, model)
                                }
                                // With no category chosen, the first one is selected. Otherwise
                                // the label shows the name matched above, which is blank if the id
                                // wasn't found.
                                if (viewModel.shape.equals(
                                        "",
                                        true
                                    ) && items.size > 0
                                ) {
                                    viewModel.shape = items[0].spinnerId
                                    findViewById<ReportDetailTextView>(ViewIds.categoryView).setValueText(
                                        items[0].spinnerText
                                    )
                                } else {
                                    findViewById<ReportDetailTextView>(ViewIds.categoryView).setValueText(
                                        defaultCategory
                                    )
                                }
                                // As in loadCompanies, result stays false when the list was filled
                                // but no dialog exists, or when data is null.
                                if (categoryDialog != null) {
                                    categoryDialog?.setItems(items, viewModel.shape)
                                    result = true
                                }
                            } else {
                                findViewById<ReportDetailTextView>(ViewIds.categoryView).setValueText(
                                    getString(R.string.no_record_found)
                                )
                                result = true
                            }
                        }
                        // In those cases the label shows "no record found" instead of a category
                        // name.
                        if (!result) {
                            findViewById<ReportDetailTextView>(ViewIds.categoryView).setValueText(
                                getString(R.string.no_record_found)
                            )
                        }
                    }
                })
        } else {
            clearSession()
        }
    }

}
