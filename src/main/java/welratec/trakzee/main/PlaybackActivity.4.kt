package welratec.trakzee.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.adapter.PlaybackTimelineAdapter
import app.base.MapBaseActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import java.util.Hashtable
import toan.android.floatingactionmenu.FloatingActionsMenu
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration

class PlaybackActivity : MapBaseActivity(), View.OnClickListener,
    PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback, SeekBar.OnSeekBarChangeListener,
    PlaybackTimelineAdapter.OnTripClickListener, TabLayout.OnTabSelectedListener {
    private var currentLatLng: LatLng? = null
    private var currentIndex = 0
    private var playIndex = 0
    private var angle = 0f
    private var mapTilt = 0f
    private var detailCount = 0
    private var bottomSheetBehavior: BottomSheetBehavior<ViewGroup?>? = null
    private var isPanelExpanded = false
    private var isLoading = false
    private var isPlaying = false
    private var fitBoundsPending = false
    private var vehicleType: String? = null
    private var previousLatLng: LatLng? = null
    private lateinit var tripWisePlaybackItem: TripWisePlaybackItem
    private var alertCount = 0
    private var dateWiseTripData: Hashtable<String, TripWisePlaybackItem.HeaderValues>? = null
    private lateinit var alLatLng: ArrayList<LatLng>
    private var carMarker: Any? = null
    private lateinit var imageHelper: ImageHelper
    private var currentPathIndex = 0
    private var speedLimit = 0
    private var isDefaultView = true
    private var alPlaybackTripPath = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var markerDetails = ArrayList<PlayBackMarkerDetail<*>>()
    private var dataPointDetails = ArrayList<PlayBackMarkerDetail<*>>()
    private var detailList = ArrayList<Any>()
    private var alertMarkers = ArrayList<Any>()
    private var idleMarkers = ArrayList<Any>()
    private var idleMarkers2 = ArrayList<Any>()
    private var alertMarkers2 = ArrayList<Any>()
    private var dataPointMarkers = ArrayList<Any>()
    private var inactiveMarkers = ArrayList<Any>()
    private val polylinePoints = ArrayList<LatLng>()
    private var isAboveSpeedLimit = false
    private var isPlaybackRunning = false
    private var currentColor = 0
    private var lastTripIndex = 0
    private var isAlertsShown = false
    private var isIdlesShown = false
    private var inactiveEnabled = false
    private var showDataPoints = false
    private var showStops = false
    private var firstLoad = false
    private var iconResId = 0
    private var dateFilterLabel: String? = null

    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {}

        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            // Collapsing the sheet re-expands the app bar, so the toolbar comes back whenever the
            // panel is hidden.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
            }
        }
    }

    // Playback panel collapse / expand
    private fun restorePlaybackPanel() {
        getHelper().applyStatusBarColor(this, R.color.colorStoppage)
        // Running this branch while the detail panel is up (isPanelExpanded plus a pending marker
        // detail or data-point fit) closes only the detail view and refits the camera to the whole
        // route. It keeps the current trip and playback state rather than rebuilding them.
        if (isPanelExpanded && (isLoading || fitBoundsPending)) {
            // Leave the marker detail view and return to the playback controls
            isLoading = false
            fitBoundsPending = false
            getHelper().applyStatusBarColor(this, R.color.colorStoppage)
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetBehavior?.peekHeight = 0
            findViewById<View>(R.id.layPlaybackStoppage).visibility = View.GONE
            findViewById<View>(R.id.layPlaybackController).visibility = View.VISIBLE
            // Map padding and the camera fit wait for post so the controller card's height is
            // measured after its visibility change. Reading the height straight away could give a
            // stale or zero value.
            findViewById<CardView>(R.id.layPlaybackBottom).post {
                val controller = findViewById<CardView>(R.id.layPlaybackBottom)
                setMapPaddingFromOffset(0, 0, 0, controller.height)
                boundCamera(150, alLatLng, true)
            }
        } else {
            applyConfiguration(resources.configuration)
            if (isPanelExpanded) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            isPanelExpanded = false
            isDefaultView = true
            updateAreaButton()
            findViewById<CardView>(R.id.btnSetting).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.btnBack).visibility = View.VISIBLE
            findViewById<View>(R.id.layPlaybackController).visibility = View.GONE
            findViewById<View>(R.id.layPlaybackStoppage).visibility = View.GONE
            // The reset and reload run after layout, so the padding uses the bottom sheet's real
            // height. resetPlayback must run before setPlaybackData, because the reset clears the
            // marker lists that the reload fills again.
            findViewById<CollapsingToolbarLayout>(R.id.panelBottomSheet).post {
                val controller = findViewById<CollapsingToolbarLayout>(R.id.panelBottomSheet)
                setMapPaddingFromOffset(0, 0, 0, controller.height)
                resetPlayback()
                setPlaybackData(tripWisePlaybackItem, null, playbackDataList, false)
            }
        }
    }

    private fun showDetailPanel(markerDetail: PlayBackMarkerDetail<*>) {
        // Whether the panel was expanded on entry is carried in isLoading. Each type branch below
        // then overwrites it (false for data points, true for the rest), and restorePlaybackPanel
        // tests it together with fitBoundsPending.
        isLoading = isPanelExpanded
        isDefaultView = false
        getHelper().applyStatusBarColor(this, R.color.colorStoppage)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior?.peekHeight = 0
        findViewById<View>(R.id.layPlaybackStoppage).visibility = View.VISIBLE
        findViewById<CardView>(R.id.btnAreaMeasurement).visibility = View.GONE
        findViewById<CardView>(R.id.btnSetting).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.btnBack).visibility = View.GONE
        if (findViewById<View>(R.id.layPlaybackController).visibility == View.VISIBLE) {
            findViewById<View>(R.id.layPlaybackController).visibility = View.GONE
        }
        if (markerDetail.type == "typeDataPoint") {
            isLoading = false
            fitBoundsPending = true
            findViewById<ConstraintLayout>(R.id.layStoppageDetail).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layDataPointDetail).visibility = View.VISIBLE
            // Position of the selected marker in its list
            for (i in dataPointDetails.indices) {
                if (dataPointDetails.get(i).index == markerDetail.index) {
                    currentIndex = i
                    break
                }
            }
            // Top padding comes from the measured detail panel height. That value exists only
            // after the panel has been laid out as VISIBLE.
            findViewById<ConstraintLayout>(R.id.layDataPointDetail).post {
                val dataPointsMorePanel = findViewById<ConstraintLayout>(R.id.layDataPointDetail)
                setMapPaddingFromOffset(0, dataPointsMorePanel.height, 0, 0)
                showMarkerDetail(markerDetail)
            }
        } else {
            isLoading = true
            fitBoundsPending = false
            findViewById<ConstraintLayout>(R.id.layStoppageDetail).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layDataPointDetail).visibility = View.GONE
            // Non-data-point markers share the markerDetails list, so navigation steps through
            // that list. updateNavButtons runs after currentIndex is set so the buttons reflect
            // the new position.
            for (i in markerDetails.indices) {
                if (markerDetails.get(i).index == markerDetail.index) {
                    currentIndex = i
                    break
                }
            }
            updateNavButtons()
            findViewById<ConstraintLayout>(R.id.layStoppageDetail).post {
                val detailContainer = findViewById<ConstraintLayout>(R.id.layStoppageDetail)
                setMapPaddingFromOffset(0, detailContainer.height, 0, 0)
                showMarkerDetail(markerDetail)
            }
        }
    }

    private fun addAlertMarker(alertMarker: PlayBackMarkerDetail<*>) {
        val markerDetail = alertMarker.alertDetail
        try {
            val marker = addPlayBackMarker(
                alertMarker, markerDetail.position(), imageHelper.createAlertMarker(markerDetail.alertNo, 0), 0.5f, 0.5f, 0f
            )
            markerDetail.marker = marker
            alertMarkers.add(marker)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    private fun addDataPointMarker(dataPointMarker: PlayBackMarkerDetail<*>) {
        val dataPoint = dataPointMarker.dataPointItem
        try {
            val marker = addPlayBackMarker(
                dataPointMarker, dataPoint.position(), imageHelper.createDataPointMarker(), 0.5f, 0.5f, 0f
            )
            dataPoint.marker = marker
            dataPointMarkers.add(marker)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    private fun addFlagMarker(markerDetail: PlayBackMarkerDetail<*>) {
        try {
            // The anchor (0.0, 1.0) pins the flag image's bottom-left corner to the position. The
            // other markers are centred at (0.5, 0.5).
            val marker = addPlayBackMarker(markerDetail, markerDetail.flagItem.position(), imageHelper.createStoppageMarker(markerDetail.flagName), 0.0f, 1.0f, 0.0f)
            markerDetail.flagItem.marker = marker
            detailList.add(marker)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    private fun addIdleMarker(markerDetail: PlayBackMarkerDetail<*>) {
        val idleItem = markerDetail.idleItem
        try {
            val marker = addPlayBackMarker(
                markerDetail, idleItem.position(), imageHelper.createIdleMarker(idleItem.idleNo), 0.5f, 0.5f, 0f
            )
            idleItem.marker = marker
            idleMarkers.add(marker)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    private fun addInactiveMarker(markerDetail: PlayBackMarkerDetail<*>) {
        val inactiveItem = markerDetail.inactiveItem
        try {
            val marker = addPlayBackMarker(
                markerDetail, inactiveItem.position(), imageHelper.createInactiveMarker(inactiveItem.inactiveNo), 0.5f, 0.5f, 0f
            )
            inactiveItem.marker = marker
            idleMarkers2.add(marker)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    private fun drawTripPath(isClear: Boolean) {
        try {
            // Nothing is drawn unless there is at least one path point and isClear is true.
            if (alPlaybackTripPath.size > 0 && isClear) {
                if (isPlaybackRunning) {
                    for (i in alPlaybackTripPath.indices) {
                        val trip = alPlaybackTripPath[i]
                        val position = LatLng(trip.lat, trip.lon)
                        // The first point decides the starting colour of the path
                        if (i == 0) {
                            currentColor = Color.BLUE
                            if (isAboveSpeedLimit) {
                                if (trip.speed.toInt() >= speedLimit) {
                                    currentColor = Color.RED
                                }
                            } else if (trip.speed.toInt() <= speedLimit) {
                                currentColor = Color.GREEN
                            }
                        }
                        drawPolylineSegment(trip)
                        previousLatLng = position
                        // At the last point, the points gathered by drawPolylineSegment become one
                        // polyline in the chosen colour. The shared buffer is then cleared and
                        // previousLatLng reset so the next draw starts fresh.
                        if (alPlaybackTripPath.size - 1 == i) {
                            previousLatLng = null
                            val polyline = addPolyLine(currentColor, 6, polylinePoints)
                            // The same polyline reference goes into inactiveMarkers twice.
                            // clearPolylineMarkers therefore calls removePolyline on it twice.
                            inactiveMarkers.add(polyline)
                            inactiveMarkers.add(polyline)
                            polylinePoints.clear()
                        }
                    }
                } else {
                    // When playback is not running, a local list shadows the polylinePoints field.
                    // The whole path is drawn as a single blue line without speed colouring.
                    val polylinePoints = ArrayList<LatLng>()
                    for (trip in alPlaybackTripPath) {
                        polylinePoints.add(trip.position())
                    }
                    val polyline = addPolyLine(Color.BLUE, 6, polylinePoints)
                    inactiveMarkers.add(polyline)
                    inactiveMarkers.add(polyline)
                }
            }
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
            Log.e("error", "error", exception)
        }
    }

    private fun addStoppageMarker(stopMarkerDetail: PlayBackMarkerDetail<*>) {
        val stopItem = stopMarkerDetail.stopItem
        // cloneThreshold is the halt duration returned by AppHelper.getHaltDuration. It is
        // compared against currentPathIndex, which here acts as the minimum stoppage filter.
        val cloneThreshold = AppHelper.parseMinutes(stopItem.halt)
        val stopNo = stopItem.stopNo
        try {
            // Stoppages shorter than the chosen minimum get no marker
            if (cloneThreshold < currentPathIndex) {
                return
            }
            val marker = addPlayBackMarker(
                stopMarkerDetail, stopItem.position(), imageHelper.createStoppageMarker(stopNo), 0.5f, 0.5f, 0f
            )

            detailList.add(marker)
            stopItem.marker = marker
            // detailCount only counts stoppages that actually received a marker, because an
            // exception from addPlayBackMarker skips this increment.
            detailCount++
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    private fun addTollMarker(tollMarker: PlayBackMarkerDetail<*>) {
        val tollItem = tollMarker.tollItem
        try {
            val marker = addPlayBackMarker(
                tollMarker, tollItem.position(), imageHelper.createTollMarker(tollItem.tollNo), 0.5f, 0.5f, 0f
            )
            tollItem.marker = marker
            alertMarkers2.add(marker)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    private fun clearPolylineMarkers() {
        if (inactiveMarkers.size > 0) {
            for (polyline in inactiveMarkers) {
                removePolyline(polyline)
            }
            inactiveMarkers.clear()
        }
    }

    private fun resetPlayback() {
        playIndex = 0
        previousLatLng = null
        // The car icon is reset only if a car marker and current position already exist and the
        // path is not empty. The icon and angle come from the first path point, but the marker
        // stays at currentLatLng.
        if (currentLatLng != null && carMarker != null && alPlaybackTripPath.size > 0) {
            val latLng = alPlaybackTripPath.get(0).position()
            val status = alPlaybackTripPath.get(0).status
            updateMarkerIcon(
                carMarker!!,
                currentLatLng!!,
                imageHelper.getVehicleMapIconResId(vehicleType, alPlaybackTripPath.get(0).status),
                alPlaybackTripPath.get(0).angle.toFloat()
            )
        }
        isPlaying = false
        findViewById<AppCompatImageButton>(R.id.btnPlay).setImageResource(R.drawable.ic_playback_play_white)
        // The marker lists are cleared before the camera refit, so the next setPlaybackData call
        // starts from empty lists.
        clearMarkerLists()

        // A camera fit that fails, for example because of an empty or not yet laid-out route, is
        // only logged and does not stop the speed reset.
        try {
            boundCamera(150, alLatLng, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Back to the default 4x playback speed
        lastTripIndex = 4
        iconResId = R.drawable.four_x_speed
        findViewById<FloatingActionsMenu>(R.id.fabSpeed).collapse()
        val btn = findViewById<FloatingActionsMenu>(R.id.fabSpeed)
        btn.setIcon(ContextCompat.getDrawable(this, iconResId)!!)
    }

    companion object {
        /**
         * Holds the last assigned activity. Only this class can set it, and reading it before
         * assignment throws UninitializedPropertyAccessException.
         */
        lateinit var instance: PlaybackActivity
            private set
    }
}
