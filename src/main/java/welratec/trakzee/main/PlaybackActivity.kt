/*
 * Plays back a vehicle's recorded route on a map for a chosen time range. fetchTripData loads the
 * trips from the server, and setPlaybackData puts their path points into tripPaths, builds marker
 * entries (stops, idles, alerts, inactive spells, tolls, data points, start and end flags) and
 * draws the speed-coloured route. rebuildMarkerDetails filters those entries from
 * markerDetailsCopy by the settings toggles, and through loadTrips and onTabSelected it feeds the
 * trip list in the bottom sheet. A CountDownTimer started by the play button moves the vehicle
 * marker one path point per tick, while the seek bar jumps to any point through seekToIndex; both
 * share playIndex and previousLatLng. The screen switches between a default list view, a
 * single-trip playback controller and a marker detail panel, tracked by isDefaultView,
 * isPanelExpanded, isLoading and fitBoundsPending, and back presses unwind those views one layer
 * at a time.
 */
package welratec.trakzee.main

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import app.dashboard.MainViewModel
import app.base.MapBaseActivity
import app.base.MapController
import app.dashboard.PlaybackViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import java.util.Hashtable
import java.util.Locale
import kotlinx.android.synthetic.main.activity_playback.*
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.PlaybackSettingItem
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration
import app.adapter.TripWisePlaybackAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import welratec.trakzee.models.GeofenceDataBean
import welratec.trakzee.models.TripWisePlaybackItem.HeaderValues
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.base.BasePresenter
import app.network.ApiResponse
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Collections
import toan.android.floatingactionmenu.FloatingActionsMenu
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import app.util.CurrencyFormat
import com.welratec.report.detail.widget.CustomToolbar
import welratec.trakzee.widget.OdometerPanel
import welratec.trakzee.models.TripWisePlaybackItem.Trip
import welratec.trakzee.models.TripWisePlaybackItem.Trip.Path
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.text.DecimalFormat
import app.dashboard.GeofenceViewModel
import welratec.trakzee.widget.filter.datefilter.DateFilterModel
import android.os.Handler
import java.util.ArrayList
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.main.livecamera.mdvr.PlaybackVideoChannelListActivity
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import android.os.Build
import android.os.Bundle
import android.view.View.OnClickListener
import android.view.WindowInsets
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.Marker
import app.base.ApiResult
import app.util.ErrorHandler
import welratec.trakzee.extra.VTSApplication
import java.util.Objects

/**
 * The activity is its own listener for clicks, settings-dialog callbacks, sticky-header section
 * queries, seek bar changes, trip-list clicks and tab selection, so each of those paths ends in a
 * method of this class.
 */
class PlaybackActivity : MapBaseActivity(),
    View.OnClickListener,
    PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback,
    SeekBar.OnSeekBarChangeListener,
    TripWisePlaybackAdapter.OnTripClickListener,
    TabLayout.OnTabSelectedListener {

    /**
     * Reacts only to the collapsed state: when the sheet collapses, the app bar is expanded again,
     * and sliding and every other state are ignored.
     */
    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {
        }

        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    appBarLayout.setExpanded(true)
                }
            }
        }
    }

    companion object {
        /**
         * Holds the most recently created activity. It is assigned in onCreate, and because it is
         * lateinit, calling getInstance before any onCreate throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: PlaybackActivity

        fun getInstance(): PlaybackActivity {
            return instance
        }
    }

    /**
     * Position of the start flag, set by redrawMarkers; resetPlayback moves the vehicle marker
     * here and skips that move while this is still null.
     */
    private var currentLatLng: LatLng? = null
    /**
     * Position of the entry shown in the detail panel, within dataPointDetails or markerDetails
     * depending on isLoading; previous and next move it one step.
     */
    private var currentIndex = 0
    private var filterDialog: PlaybackSettingDialog? = null
    /**
     * The running playback timer; stopPlaybackTimer cancels it, and startPlaybackTimer replaces it
     * with a new one built with the current tick interval.
     */
    private var playTimer: CountDownTimer? = null
    /**
     * Anchor given to the vehicle marker when the timer creates it; it stays 0 for non-rotating
     * vehicle types and becomes 0.5 for the others.
     */
    private var markerAnchor = 0f
    private var angle = 0f
    /**
     * Tab last picked in the trip list; getSectionInfo returns it with every header so the header
     * can match the tab.
     */
    private var selectedTabPosition = 0
    private var isGroupExpanded = false
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * True while a data point's detail is showing; together with isLoading it tells back handling
     * that a detail panel over the trip controller has to close first.
     */
    private var fitBoundsPending = false
    /**
     * Read from the fromTripDetail extra. When true, the date panels don't open the filter and
     * fetchTripData sends NO instead of YES.
     */
    private var dateFilterOpen = false
    private var isPlaying = false
    private var isAutoPlayMode = false
    private var detailCount = 0
    private var startLatLng: LatLng? = null
    private var lastCameraTimeMillis = 0L
    private var startStatus: String? = null
    private var vehicleType: String? = null
    private var vehicleOptionItem: SingleVehicleOptionItem? = null
    private var previousLatLng: LatLng? = null
    /**
     * The last server response. Because it is lateinit, code that reads it before the first
     * successful load throws.
     */
    private lateinit var tripWisePlaybackItem: TripWisePlaybackItem
    private var stopCount = 0
    private var idleCount = 0
    private var alertCount = 0
    private var inactiveCount = 0
    private var tollCount = 0
    private var dataPointCount = 0
    private var playbackViewModel: PlaybackViewModel? = null
    private var playbackSettingItem: PlaybackSettingItem? = null
    private var headerValues: Hashtable<String, TripWisePlaybackItem.HeaderValues>? = null
    private var selectedFilter = 0
    /**
     * Positions of tripPaths in the same order, refilled by setPlaybackData and used each time the
     * camera is fitted to the route.
     */
    private lateinit var alLatLng: ArrayList<LatLng>
    private lateinit var tripWisePlaybackAdapter: TripWisePlaybackAdapter

    private lateinit var imageHelper: ImageHelper
    private var speedLimit = 0

    // Minimum idle duration for an idle entry to be listed
    private var idleDuration = 0
    private var inactiveDuration = 0
    private var dateOffset = 0
    private var isDefaultView = true
    /**
     * alTripPath and alPlaybackTripPath both collect every point of every trip in the order the
     * server sent them. alTripPath is what the all-trips view hands to setPlaybackData;
     * drawTripPath and resetPlayback read alPlaybackTripPath.
     */
    private var alTripPath = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var alPlaybackTripPath = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var alDataPointDetail = ArrayList<PlayBackMarkerDetail<*>>()
    private var stopMarkers = ArrayList<Any>()
    private var idleMarkers = ArrayList<Any>()
    private var alertMarkers = ArrayList<Any>()
    /**
     * Holds the route polylines and colour-change bridge segments added by drawPolylineSegment and
     * drawTripPath; clearPolylineMarkers removes them and updateRouteMarkers shows or hides them.
     */
    private var inactiveMarkers = ArrayList<Any>()
    private var tollMarkers = ArrayList<Any>()
    private var dataPointMarkers = ArrayList<Any>()
    private var flagMarkers = ArrayList<Any>()
    /**
     * Points of the current run in currentColor that are not drawn yet; they are flushed as one
     * polyline when the colour changes or the path ends.
     */
    private val polylinePoints = ArrayList<LatLng>()
    /**
     * Chooses the colouring rule. When true, points at or above speedLimit are red; when false,
     * points at or below it are green. All other points are blue.
     */
    private var isAboveSpeedLimit = true
    /**
     * When true, drawTripPath colours the route by speed point by point; when false, it draws the
     * whole path as one blue line.
     */
    private var isPlaybackRunning = true
    private var currentColor = Color.BLUE
    private var speedValue = 1

    // Timer tick interval in milliseconds for each playback speed step
    private val tickIntervals = arrayOf(1000, 800, 600, 250, 150, 50, 30)
    /**
     * Index into tickIntervals. The default of 4 gives a tick every 150 ms, and onFabClick sets it
     * to the chosen speed from 1 to 6.
     */
    private var lastTripIndex = 4
    private var distanceUnit = "km/h"
    /**
     * Set by onRouteChanged; setPlaybackData passes it to showFlagMarkers, so it decides whether
     * the start and end flags show.
     */
    private var isAlertsShown = true
    private var showDataPoints = true
    private var showStops = true
    private var alertsEnabled = true
    private var showTolls = true
    private var showIdle = true
    private var showInactiveMarkers = true
    /**
     * Icon of the current playback speed, put back on the speed menus when they collapse or the
     * orientation changes.
     */
    private var iconResId = R.drawable.four_x_speed
    /**
     * Running HH:mm total that buildDateHeaders builds per day through addDuration; an empty value
     * counts as 00:00.
     */
    private var dateFilterLabel = ""

    /**
     * Shows or hides the toll markers. When no toll markers exist yet and they are to be shown,
     * they are added to the map from the marker details.
     *
     * @param showTolls `true` to display tolls, `false` otherwise.
     */
    private fun updateTollMarkers(showTolls: Boolean) {
        try {
            // Toll markers are kept in alertMarkers2, which addTollMarker fills and
            // clearAllMarkers empties, so after a clear the next request to show tolls builds them
            // again.
            if (alertMarkers2.size > 0) {
                alertMarkers2.forEach { marker ->
                    setMarkerVisible(marker, showTolls)
                }
            } else if (markerDetails.size > 0 && showTolls) {
                // The progress indicator is shown while every toll entry in markerDetails is
                // turned into a map marker.
                showProgress(true)
                markerDetails.forEach {
                    if (it.type.equals("typeToll", true)) {
                        addTollMarker(it)
                    }
                }
                showProgress(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("error inactive ${e.message}")
        }
    }

    /**
     * Starts the playback timer.
     *
     * On each tick the marker moves to the path point at playIndex, the info views are updated and
     * playIndex is incremented. At the end of the path playback is reset and the timer stopped.
     */
    private fun startPlaybackTimer() {
        if (tripPaths.size > 0) {
            val startKm = tripPaths[0].km
            // Starting from the first point, no earlier position exists to take a bearing from.
            if (playIndex == 0) {
                previousLatLng = null
            }
            try {
                // millisInFuture is the current epoch time in milliseconds, a span of decades, so
                // onFinish is practically never reached and the timer ends only through cancel.
                // The tick interval is fixed when the timer is built, which is why a speed change
                // has to restart it; for example, lastTripIndex 2 gives a tick every 600 ms.
                playTimer = object : CountDownTimer(System.currentTimeMillis(), tickIntervals[lastTripIndex].toLong()) {

                    override fun onTick(millisUntilFinished: Long) {
                        // playIndex equal to the path size means the last point was drawn on the
                        // previous tick. The position is rewound to 0 and the timer cancelled, so
                        // the next play starts from the beginning.
                        if (playIndex != tripPaths.size) {
                            val item = tripPaths[playIndex]
                            // The listener is detached while progress is set, so onProgressChanged
                            // doesn't call seekToIndex and move playIndex a second time.
                            seekBar.setOnSeekBarChangeListener(null)
                            seekBar.progress = playIndex
                            seekBar.setOnSeekBarChangeListener(this@PlaybackActivity)

                            val position = LatLng(item.lat, item.lon)
                            // Non-rotating vehicle types keep angle 0. Others use the point's own
                            // angle and, when that is 0 and an earlier point exists, the bearing
                            // from the previous drawn point to this one.
                            if (AppHelper.isNonRotatingVehicle(vehicleType)) {
                                angle = 0f
                            } else {
                                markerAnchor = 0.5f
                                angle = item.angle.toFloat()
                                if (angle == 0f && previousLatLng != null && previousLatLng !== position) {
                                    Log.e("new Angle", "" + AppHelper.getBearing(previousLatLng, position).toString())
                                    angle = AppHelper.getBearing(previousLatLng, position)
                                }
                            }
                            tvPlaybackTime.text = DateRangeHelper.formatMillis(if (AppHelper.is24HourFormat()) "HH:mm" else "h:mm a", item.millis).toLowerCase(Locale.getDefault())
                            tvPlaybackSpeed.text = item.speed
                            tvPlaybackSpeedUnit.text = distanceUnit
                            tvPlaybackDate.text = DateRangeHelper.formatMillis("dd-MM-yyyy", item.millis)
                            // Distance is measured from the first point of the path: a point at km
                            // 105.3 with the first at 100.0 shows 5.30.
                            tvPlaybackDistance.text = String.format("%.2f", item.km - startKm)
                            tvPlaybackDistanceUnit.text = distanceUnit.split("/")[0]

                            // After the last point previousLatLng is cleared, so a replay doesn't
                            // take a bearing from the route's end back to its start.
                            previousLatLng = position
                            if ((tripPaths.size - 1) == playIndex) {
                                previousLatLng = null
                            }
                            // The vehicle marker is created on the first tick if nothing made it
                            // earlier; after that each tick only moves it and swaps its icon for
                            // the point's status.
                            if (carMarker == null) {
                                startLatLng = tripPaths[0].position()
                                startStatus = tripPaths[0].status
                                carMarker = addMarker(
                                    item.position(),
                                    imageHelper.getVehicleMapIconResId(vehicleType, item.status), markerAnchor, markerAnchor, 0f)
                            } else {
                                startLatLng = tripPaths[0].position()
                                startStatus = tripPaths[0].status
                                updateMarkerIcon(carMarker!!, item.position(), imageHelper.getVehicleMapIconResId(vehicleType, item.status), angle)
                            }
                            // playIndex is advanced after drawing, so it always names the next
                            // point. After the last point it equals tripPaths.size, which the
                            // check at the top of the next tick catches.
                            playIndex += 1
                            animateToLocation(position)
                        } else {
                            // Reaching the end rewinds to index 0 and shows the play icon, so the
                            // next press of play starts the route from its beginning.
                            playIndex = 0
                            isPlaying = false
                            btnPlayPause.setImageResource(R.drawable.ic_playback_play_white)
                            stopPlaybackTimer()
                        }
                    }

                    override fun onFinish() {
                    }
                }.start()
            } catch (e: Exception) {
                showToast("error in play ")
                e.printStackTrace()
            }
        } else {
            // With no path points, playback is reset to its idle state, the distance shows 0.0 and
            // the user is told that no data exists.
            playIndex = 0
            isPlaying = false
            seekToIndex(0)
            btnPlayPause.setImageResource(R.drawable.ic_playback_play_white)
            tvPlaybackDistance.text = 0.0.toString()
            tvPlaybackDistanceUnit.text = distanceUnit.split("/")[0]
            stopPlaybackTimer()
            showToast(getString(R.string.playback_data_is_not_available))
        }
    }

    /**
     * Stops the playback timer.
     */
    private fun stopPlaybackTimer() {
        if (playTimer != null) playTimer?.cancel()
    }

    /**
     * Sets the bottom sheet peek height to the height of the panel.
     */
    private fun adjustPanelHeight(newConfig: Configuration) {
        // Posted so the panel is laid out and its height measured; both orientations set the same
        // peek height.
        panelBottomSheet.post {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    bottomSheetBehavior?.peekHeight = panelBottomSheet.height
                }

                else -> {
                    bottomSheetBehavior?.peekHeight = panelBottomSheet.height
                }
            }
        }
    }

    /**
     * Rebuilds markerDetails from markerDetailsCopy based on the toggle states, keeping the
     * original order and numbering each kind of entry. Data points go to alDataPointDetail.
     * Stops are listed when they are start, continue or end entries or when their halt reaches
     * minStopDuration.
     */
    private fun rebuildMarkerDetails(
        showAlerts: Boolean,
        showIdle: Boolean,
        showInactive: Boolean,
        showDataPoints: Boolean,
        showTolls: Boolean,
        minStopDuration: Int
    ) {
        // Only markerDetails is cleared here. markerDetailsCopy stays as the full set built by
        // setPlaybackData, so each toggle change filters from all entries, not from the last
        // filtered result.
        markerDetails.clear()

        // idx renumbers the kept entries 0, 1, 2 and so on in list order; showDetailPanel finds
        // the current entry by comparing this index.
        var idx = 0
        var dataPointNo = 1
        var tollNo = 1
        var alertNo = 1
        var inactiveNo = 1
        var idleNo = 1

        // Entries with a null type are skipped, and a type not named below gets no entry.
        markerDetailsCopy.forEach { item ->
            when (item.type ?: return@forEach) {
                "typeStop" -> {
                    // Stops whose stopNo is start, Continue or End are always kept. Other stops
                    // need AppHelper.parseMinutes(halt) to reach minStopDuration: with a minimum
                    // of 30, a stop read as 25 minutes is left out, and with 0 every stop stays.
                    // showStops is not checked here; filterMarkersByType and redrawMarkers apply
                    // it.
                    val stopDetail = item.stopItem
                    if (stopDetail.stopNo.equals("start", true) ||
                        stopDetail.stopNo.equals("Continue", true) ||
                        stopDetail.stopNo.equals("End", true)
                    ) {
                        stopDetail.stopNo = stopDetail.stopNo
                        markerDetails.add(item)
                        item.index = idx++
                    } else if (AppHelper.parseMinutes(stopDetail.halt) >= minStopDuration) {
                        markerDetails.add(item)
                        item.index = idx++
                    }
                }

                "typeIdle" -> {
                    // Idle entries are numbered only among those kept: with idleDuration 5 and
                    // idles of 3, 10 and 20 minutes, the last two become 1 and 2.
                    if (showIdle && AppHelper.parseMinutes(item.idleItem.duration) >= idleDuration) {
                        item.idleItem.idleNo = idleNo.toString()
                        markerDetails.add(item)
                        item.index = idx++
                        idleNo++
                    }
                }

                "typeAlert" -> {
                    // Alerts, inactive spells, data points and tolls take their number before the
                    // visibility check, so the numbers stay the same whether or not that kind is
                    // shown: three alerts are 1, 2 and 3 either way.
                    item.alertDetail.alertNo = alertNo++.toString()
                    if (showAlerts) {
                        markerDetails.add(item)
                        item.index = idx++
                    }
                }

                "typeInactive" -> {
                    item.inactiveItem.inactiveNo = inactiveNo++.toString()
                    if (showInactive) {
                        markerDetails.add(item)
                        item.index = idx++
                    }
                }

                "typeDataPoint" -> {
                    item.dataPointItem.marker = dataPointNo++.toString()
                    if (showDataPoints) {
                        // Data points go to alDataPointDetail instead of markerDetails, but they
                        // still take an idx value.
                        alDataPointDetail.add(item)
                        item.index = idx++
                    }
                }

                "typeToll" -> {
                    item.tollItem.tollNo = tollNo++.toString()
                    if (showTolls) {
                        markerDetails.add(item)
                        item.index = idx++
                    }
                }

                "typeFlag" -> {
                    // Flag entries are kept whatever the toggles say.
                    markerDetails.add(item)
                    item.index = idx++
                }
            }
        }
        // for start and end goes to very top and very bottom of timeline
        run {
            var i = markerDetails.size - 1
            while (i >= 0) {
                val item = markerDetails[i]
                if (item.flagName.equals("start", true)) {
                    markerDetails.removeAt(i)
                    markerDetails.add(0, item)
                } else if (item.flagName.equals("end", true)) {
                    markerDetails.removeAt(i)
                    markerDetails.add(markerDetails.size, item)
                }
                i--
            }
        }
        // loadTrips appends one typeTrip entry per trip and refreshes the list for the selected
        // tab, so it has to run after the filtering above.
        loadTrips()
    }

    /**
     * Loads the saved playback settings; onCreate observes its result.
     */
    private lateinit var mPlaybackViewModel: PlaybackViewModel

    private lateinit var mainViewModel: MainViewModel

    /**
     * The moving vehicle marker. It is created on first use and kept across reloads; a load
     * without points only hides it.
     */
    private var carMarker: Any? = null

    private var lastTabIndex = 0

    private lateinit var selectedDate: String

    /**
     * Per-day header totals keyed by the date as dd-MM-yyyy; buildDateHeaders fills them and
     * getSectionInfo reads them.
     */
    private val htDateWiseTripData = Hashtable<String, HeaderValues>()

    private lateinit var mPlaybackSettingItem: PlaybackSettingItem

    /**
     * Minimum stop duration in minutes, set by onStoppageChanged and read by setPlaybackData,
     * rebuildMarkerDetails and addStoppageMarker.
     */
    private var currentPathIndex = 0

    /**
     * Used by buildMarkers as the running toll number.
     */
    private var speedTypeValue = 0

    /**
     * Index into tripPaths of the next point to show, shared by the timer, the seek bar and the
     * reset code.
     */
    private var playIndex = 0

    private var mapTilt = 0f

    private var currentLatLng2: LatLng? = null

    /**
     * Points being played: every trip's points, or a single trip's, as passed to setPlaybackData.
     */
    private var tripPaths = ArrayList<TripWisePlaybackItem.Trip.Path>()

    /**
     * Stop and flag markers on the map, removed together by redrawMarkers and clearAllMarkers.
     */
    private var detailList = ArrayList<Any>()

    /**
     * Inactive-spell markers added by addInactiveMarker and toggled by updateInactiveMarkers.
     */
    private var idleMarkers2 = ArrayList<Any>()

    /**
     * Toll markers added by addTollMarker and toggled by updateTollMarkers.
     */
    private var alertMarkers2 = ArrayList<Any>()

    /**
     * Set by onTollInfoChanged and passed wherever the toll toggle is needed.
     */
    private var isIdlesShown = false

    /**
     * Replaces the stop and flag markers after the stop setting changes. Everything in detailList
     * is removed, then each stop entry (while showStops is on) and each flag entry in
     * markerDetails gets a new marker; other kinds of marker are left as they are.
     */
    private fun redrawMarkers() {
        if (detailList.size > 0) {
            for (marker in detailList) {
                removeMarker(marker)
            }
            detailList.clear()
        }
        detailCount = 0
        for (i in 0 until markerDetails.size) {
            val detail = markerDetails[i]
            if (detail.type.equals("typeStop", ignoreCase = true) && showStops) {
                addStoppageMarker(detail)
            } else if (detail.type.equals("typeFlag", ignoreCase = true)) {
                addFlagMarker(detail)
                if (detail.flagName.equals("start", ignoreCase = true)) {
                    // The start flag's position becomes currentLatLng, and an existing vehicle
                    // marker is moved there with the first point's status icon and angle, so the
                    // vehicle waits at the start of the route.
                    currentLatLng = detail.flagItem.position()
                    if (carMarker != null && tripPaths.size > 0) {
                        carMarker?.let { setMarkerVisible(it, true) }
                        val latLng = tripPaths[0].position()
                        val status = tripPaths[0].status
                        updateMarkerIcon(
                            carMarker!!,
                            currentLatLng!!,
                            imageHelper.getVehicleMapIconResId(
                                vehicleType,
                                tripPaths[0].status
                            ),
                            tripPaths[0].angle.toFloat()
                        )
                    }
                }
            }
        }
    }

    /**
     * Removes every point marker this screen tracks and then the route polylines, leaving their
     * lists empty. flagMarkers is emptied together with detailList because addFlagMarker also puts
     * every flag marker into detailList.
     */
    private fun clearAllMarkers() {
        if (detailList.size > 0) {
            for (marker in detailList) {
                removeMarker(marker)
            }
            detailList.clear()
            flagMarkers.clear()
        }
        if (alertMarkers.size > 0) {
            for (marker in alertMarkers) {
                removeMarker(marker)
            }
            alertMarkers.clear()
        }
        if (idleMarkers.size > 0) {
            for (marker in idleMarkers) {
                removeMarker(marker)
            }
            idleMarkers.clear()
        }
        if (idleMarkers2.size > 0) {
            for (marker in idleMarkers2) {
                removeMarker(marker)
            }
            idleMarkers2.clear()
        }
        if (alertMarkers2.size > 0) {
            for (marker in alertMarkers2) {
                removeMarker(marker)
            }
            alertMarkers2.clear()
        }
        if (dataPointMarkers.size > 0) {
            for (marker in dataPointMarkers) {
                removeMarker(marker)
            }
            dataPointMarkers.clear()
        }
        // Polylines go last; after this, drawTripPath has to run again before a route is visible.
        clearPolylineMarkers()
    }

    /**
     * Turns an HH:mm string into minutes: "02:30" gives 150. A string without a colon or with
     * non-numbers, such as "5" or "--", is caught and gives 0, which fetchTripData turns into 1
     * for the total so its divisions work.
     */
    private fun parseDurationMinutes(duration: String): Int {
        return try {
            val parts = duration.split(":")
            parts[0].toInt() * 60 + parts[1].toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    // Adds an HH:mm duration to the running total kept in dateFilterLabel
    private fun addDuration(
        durationToAdd: String

    ): String {
        // Both values are parsed as times of day in UTC, so each becomes an epoch offset equal to
        // its duration, and formatting the sum gives the total: "01:45" plus "00:30" gives
        // "02:15". The result is returned, and the caller stores it in dateFilterLabel.
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        if (dateFilterLabel == "") {
            dateFilterLabel = "00:00"
        }
        val date1 = timeFormat.parse(dateFilterLabel) // duration string
        val date2 = timeFormat.parse(durationToAdd)   // duration string
        val time1 = date1.time
        val time2 = date2.time
        val sum = time1 + time2
        return timeFormat.format(Date(sum))
    }

    /**
     * Groups trips into days for the sticky headers. Trips are walked in list order and a day
     * closes whenever a trip's startDate differs from the one before, so trips must already be
     * sorted by start for each day to appear once. For trips dated A, A and B, header A holds 2
     * trips with their distances, alert counts and durations summed, and header B holds 1.
     */
    private fun buildDateHeaders() {
        if (tripWisePlaybackItem.trips.size > 0) {
            htDateWiseTripData.clear()
            val tripCount = tripWisePlaybackItem.trips.size
            var dayTripCount = 0
            var dayDistance = 0.0f
            var dayAlertCount = 0
            for (tripIndex in 0 until tripCount) {
                val trip = tripWisePlaybackItem.trips[tripIndex]
                // When the date changes, the previous trip's totals are stored under its date,
                // then the counters restart from this trip's values with a count of 1.
                if (tripIndex != 0 && trip.startDate != tripWisePlaybackItem.trips[tripIndex - 1].startDate) {
                    htDateWiseTripData[DateRangeHelper.formatMillis(
                        "dd-MM-yyyy",
                        tripWisePlaybackItem.trips[tripIndex - 1].startMillis
                    )] = HeaderValues(
                        tripWisePlaybackItem.trips[tripIndex - 1].startDate,
                        dayTripCount,
                        dayDistance,
                        dayAlertCount, dateFilterLabel
                    )
                    dayDistance = 0.0f
                    dayAlertCount = 0
                    dayDistance += tripWisePlaybackItem.trips[tripIndex].totalDistance.toFloat()
                    dayAlertCount += tripWisePlaybackItem.trips[tripIndex].alerts.size
                    // The label is emptied before adding, so the new day's duration starts from
                    // 00:00 instead of carrying the previous day's total.
                    dateFilterLabel = ""
                    dateFilterLabel =
                        addDuration(tripWisePlaybackItem.trips[tripIndex].totalDuration)
                    dayTripCount = 1
                } else {
                    dayTripCount++
                    dayDistance += tripWisePlaybackItem.trips[tripIndex].totalDistance.toFloat()
                    dayAlertCount += tripWisePlaybackItem.trips[tripIndex].alerts.size
                    dateFilterLabel = addDuration(tripWisePlaybackItem.trips[tripIndex].totalDuration)
                }
            }
            // The last day never meets a change of date, so it is stored after the loop.
            htDateWiseTripData[DateRangeHelper.formatMillis(
                "dd-MM-yyyy",
                tripWisePlaybackItem.trips[tripWisePlaybackItem.trips.size - 1].startMillis
            )] = HeaderValues(
                tripWisePlaybackItem.trips[tripWisePlaybackItem.trips.size - 1].startDate,
                dayTripCount,
                dayDistance,
                dayAlertCount, dateFilterLabel
            )
        }
    }

    /**
     * Converts each geofence's points to LatLng and hands them with its region, type and colours
     * to drawGeoShape. A null list or a failing geofence throws into the catch, which also stops
     * the geofences after it from being drawn.
     */
    private fun drawGeofences(geofences: ArrayList<GeofenceDataBean>?) {
        try {
            for (geofence in geofences!!) {
                val geotype = geofence.geotype
                val region = geofence.region
                val points = ArrayList<LatLng>()
                for (point in geofence.geopoint) {
                    points.add(LatLng(point.lat, point.lon))
                }
                drawGeoShape(points, region, geotype, geofence.fillColor, geofence.strokeColor)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns one response into marker entries. With fitBounds false it adds numbered stop, inactive
     * and toll entries to markerDetails; in every case it adds alert and idle entries for each
     * trip (or only the given trip), and each path point as a data-point entry in
     * dataPointDetails. The counters are reset first, so numbering restarts at 1 on each call, and
     * each entry's index is the list size when it was added.
     */
    private fun buildMarkers(
        item: TripWisePlaybackItem,
        trip: TripWisePlaybackItem.Trip?, fitBounds: Boolean

    ) {
        lastTabIndex = 0
        inactiveCount = 0
        alertCount = 0
        dataPointCount = 0
        idleCount = 0
        speedTypeValue = 0
        // Stoppages are sorted by arrival; the first is dropped when it arrives at or before the
        // first path point, and the last when it arrives at or after the last point. tripPaths
        // must already hold the points, as setPlaybackData ensures.
        if (!fitBounds && item.stoppages.size > 0) {
            item.stoppages.sortWith(compareBy { it.arrivalMillis })
            val firstArrivalMillis = item.stoppages[0].arrivalMillis
            val lastArrivalMillis =
                item.stoppages[item.stoppages.size - 1].arrivalMillis
            if (firstArrivalMillis <= tripPaths[0].millis) {
                item.stoppages.removeAt(0)
            }
            if (lastArrivalMillis >= tripPaths[tripPaths.size - 1].millis) {
                item.stoppages.removeAt(item.stoppages.size - 1)
            }

            for (stopIdx in item.stoppages.indices) {
                var detail: PlayBackMarkerDetail<TripWisePlaybackItem.Stoppage?>? = null
                // lastTabIndex counts stops here, giving 1, 2, 3 in arrival order.
                lastTabIndex++
                item.stoppages[stopIdx].stopNo = lastTabIndex.toString()
                detail = PlayBackMarkerDetail<TripWisePlaybackItem.Stoppage?>(
                    item.stoppages[stopIdx].arrivalMillis, "typeStop",
                    markerDetails.size, item.stoppages[stopIdx],
                    item.stoppages[stopIdx].stopNo
                )
                markerDetails.add(detail)
            }
        }
        if (!fitBounds && item.inactive.size > 0) {
            item.inactive.sortWith(compareBy { it.inactiveMillis })
            for (inactiveIdx in item.inactive.indices) {
                var detail: PlayBackMarkerDetail<TripWisePlaybackItem.Inactive?>? = null
                inactiveCount++
                item.inactive[inactiveIdx].inactiveNo = inactiveCount.toString()
                detail = PlayBackMarkerDetail<TripWisePlaybackItem.Inactive?>(
                    item.inactive[inactiveIdx].inactiveMillis, "typeInactive",
                    markerDetails.size, item.inactive[inactiveIdx],
                    item.inactive[inactiveIdx].inactiveNo
                )
                markerDetails.add(detail)
            }
        }

        if (!fitBounds && item.tollInfo.size > 0) {
            item.tollInfo.sortWith(compareBy { it.arrivalMillis })
            for (tollNoIdx in item.tollInfo.indices) {
                var detail: PlayBackMarkerDetail<TripWisePlaybackItem.TollInfo?>? = null
                speedTypeValue++
                item.tollInfo[tollNoIdx].tollNo = speedTypeValue.toString()
                detail = PlayBackMarkerDetail(
                    item.tollInfo[tollNoIdx].arrivalMillis, "typeToll",
                    markerDetails.size,
                    item.tollInfo[tollNoIdx], item.tollInfo[tollNoIdx].tollNo
                )
                markerDetails.add(detail)
            }
        }
        // A null trip means the all-trips view, so each trip's alerts, idles and points are added
        // in trip order, with alertCount, idleCount and dataPointCount running on across trips.
        if (trip == null) {
            for (trip in item.trips) {
                addAlertMarkers(trip)
                addIdleMarkers(trip)
                addPathPoints(trip)
            }
        } else {
            addAlertMarkers(trip)
            addIdleMarkers(trip)
            addPathPoints(trip)
        }
    }

    // Closes the current colored polyline whenever the point's speed category changes
    private fun drawPolylineSegment(trip: TripWisePlaybackItem.Trip.Path) {
        // The caller must set currentColor for the first point: in every branch, a point with no
        // previousLatLng is only added to polylinePoints before returning. With isAboveSpeedLimit,
        // a limit of 60 and speeds 40, 50, 70, the first two stay blue. At 70 a blue segment joins
        // the 50 point to the 70 point, the blue run is drawn as one polyline and cleared, and a
        // red run starts at the 70 point.
        var latLng: LatLng
        try {
            latLng = LatLng(trip.lat, trip.lon)
            if (previousLatLng == null) {
                polylinePoints.add(latLng)
            }
            if (isAboveSpeedLimit) {
                if (trip.speed.toInt() >= speedLimit) {
                    if (previousLatLng == null) {
                        return
                    } else if (currentColor != Color.RED && polylinePoints.size != 0) {
                        // The bridge segment in the old colour closes the gap between the run just
                        // flushed and the new run, which begins at the current point.
                        val polylineSegment = addPolylineSegment(
                            previousLatLng!!, latLng, currentColor, 6
                        )
                        inactiveMarkers.add(polylineSegment)
                        val existingPolyline = addPolyLine(currentColor, 6, polylinePoints)
                        inactiveMarkers.add(existingPolyline)
                        polylinePoints.clear()
                    }
                    currentColor = Color.RED
                    polylinePoints.add(latLng)
                } else {
                    if (previousLatLng == null) {
                        return
                    } else if (currentColor != Color.BLUE && polylinePoints.size != 0) {
                        val polylineSegment = addPolylineSegment(
                            previousLatLng!!,
                            latLng,
                            currentColor,
                            6
                        )
                        inactiveMarkers.add(polylineSegment)
                        val existingPolyline = addPolyLine(currentColor, 6, polylinePoints)
                        inactiveMarkers.add(existingPolyline)
                        polylinePoints.clear()
                    }
                    currentColor = Color.BLUE
                    polylinePoints.add(latLng)
                }
            } else if (trip.speed.toInt() <= speedLimit) {
                if (previousLatLng == null) {
                    return
                } else if (currentColor != Color.GREEN && polylinePoints.size != 0) {
                    val polylineSegment = addPolylineSegment(
                        previousLatLng!!,
                        latLng,
                        currentColor,
                        6
                    )
                    inactiveMarkers.add(polylineSegment)
                    val existingPolyline = addPolyLine(currentColor, 6, polylinePoints)
                    inactiveMarkers.add(existingPolyline)
                    polylinePoints.clear()
                }
                currentColor = Color.GREEN
                polylinePoints.add(latLng)
            } else {
                if (previousLatLng == null) {
                    return
                } else if (currentColor != Color.BLUE && polylinePoints.size != 0) {
                    val polylineSegment = addPolylineSegment(
                        previousLatLng!!,
                        latLng,
                        currentColor,
                        6
                    )
                    inactiveMarkers.add(polylineSegment)
                    val existingPolyline = addPolyLine(currentColor, 6, polylinePoints)
                    inactiveMarkers.add(existingPolyline)
                    polylinePoints.clear()
                }
                currentColor = Color.BLUE
                polylinePoints.add(latLng)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("error", "error in polyline", e)
        }
    }

    private var latLngFrom: LatLng? = null

    /**
     * Read from the vehicleId extra; 0 when the extra is missing.
     */
    private var vehicleId: Int = 0

    private var dateWiseTripData: Hashtable<String, TripWisePlaybackItem.HeaderValues>? = null

    /**
     * Entries listed in the trip view and stepped through in the stop-type detail panel;
     * rebuildMarkerDetails rebuilds it from markerDetailsCopy.
     */
    private var markerDetails = ArrayList<PlayBackMarkerDetail<*>>()

    /**
     * One entry per path point, built by addPathPoints; the data-point detail panel steps through
     * this list.
     */
    private var dataPointDetails = ArrayList<PlayBackMarkerDetail<*>>()

    private var firstLoad: Boolean = false

    /**
     * Sorts a trip's alerts in place with TripAlertDateComparator, numbers them on from alertCount
     * and appends one entry per alert; the number is stored on the alert and also used as the
     * entry's name.
     */
    private fun addAlertMarkers(trip: TripWisePlaybackItem.Trip) {
        trip.alerts.sortWith(TripAlertDateComparator())
        for (i in 0 until trip.alerts.size) {
            alertCount++
            trip.alerts[i].alertNo = alertCount.toString()
            markerDetails.add(
                PlayBackMarkerDetail(
                    trip.alerts[i].alertMillis,
                    "typeAlert",
                    markerDetails.size,
                    trip.alerts[i],
                    trip.alerts[i].alertNo
                )
            )
        }
    }

    /**
     * Sorts the trip's own path list in place with TripPathTimeComparator, numbers its points on
     * from dataPointCount, and appends one data-point entry per point, named by its location.
     */
    private fun addPathPoints(trip: TripWisePlaybackItem.Trip) {
        trip.path.sortWith(TripPathTimeComparator())
        for (i in 0 until trip.path.size) {
            dataPointCount++
            trip.path[i].dataPointNo = dataPointCount.toString()
            dataPointDetails.add(
                PlayBackMarkerDetail(
                    trip.path[i].millis,
                    "typeDataPoint",
                    dataPointDetails.size,
                    trip.path[i],
                    trip.path[i].location
                )
            )
        }
    }

    /**
     * Sorts the trip's idle spells in place with TripIdleStartComparator, numbers them on from
     * idleCount and appends one idle entry each.
     */
    private fun addIdleMarkers(trip: TripWisePlaybackItem.Trip) {
        trip.idle.sortWith(TripIdleStartComparator())
        for (i in 0 until trip.idle.size) {
            idleCount++
            trip.idle[i].idleNo = idleCount.toString()
            markerDetails.add(
                PlayBackMarkerDetail(
                    trip.idle[i].idleMillis,
                    "typeIdle",
                    markerDetails.size,
                    trip.idle[i],
                    trip.idle[i].idleNo
                )
            )
        }
    }

    /**
     * Requests the trips for vehicleId between fromCalendar and toCalendar, with the seconds of
     * the end cut to zero, and on the main thread replaces the screen's data with the answer.
     * Playback restarts from the first point and the speed returns to index 4. With points, the
     * trips are sorted, the four list tabs rebuilt and setPlaybackData shows every trip; with
     * none, the vehicle marker is hidden, the seek bar disabled and a message shown. Exceptions
     * inside the handler are only printed.
     */
    private fun fetchTripData() {
        toCalendar.set(Calendar.SECOND, 0)
        hideProgress()
        previousLatLng = null
        playIndex = 0
        findViewById<AppCompatSeekBar>(ViewIds.seekBar).progress = playIndex
        // The last argument is NO when the screen was opened from a trip detail and YES otherwise;
        // the request runs on the IO scheduler and its answer is handled on the main thread.
        vtsService.getTripWisePlayback(
            userPrefs.getUserId(),
            vehicleId,
            userPrefs.getProjectId(),
            fromCalendar.timeInMillis,
            toCalendar.timeInMillis,
            if (dateFilterOpen) "NO" else "YES"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<TripWisePlaybackItem>>(this) {
                override fun onSuccess(response: ApiResponse<TripWisePlaybackItem>) {
                    try {
                        // Leftovers from the previous load are cleared only when that load had
                        // points.
                        if (alPlaybackTripPath.size > 0) {
                            alTripPath.clear()
                            alPlaybackTripPath.clear()
                            // the earlier load's markers leave the map too (clearing the list alone left them drawn)
                            clearAllMarkers()
                            loadTrips()
                        }
                        // The speed menus go back to the 4x icon, matching lastTripIndex 4 and its
                        // 150 ms ticks.
                        lastTripIndex = 4
                        iconResId = R.drawable.four_x_speed
                        findViewById<FloatingActionsMenu>(ViewIds.fabSpeedMenu).setIcon(
                            ContextCompat.getDrawable(this@PlaybackActivity, iconResId)!!
                        )
                        findViewById<FloatingActionsMenu>(ViewIds.fabSpeedMenuSecondary).setIcon(
                            ContextCompat.getDrawable(this@PlaybackActivity, iconResId)!!
                        )
                        if (response.data != null) {
                            tripWisePlaybackAdapter.clear()
                            response.data?.let { tripWisePlaybackItem = it }
                            // Every trip's path points are flattened into alTripPath and paths in
                            // the order the server sent them. Trips are sorted only afterwards.
                            for (trip in tripWisePlaybackItem.trips) {
                                for (path in trip.path) {
                                    alTripPath.add(path)
                                    alPlaybackTripPath.add(path)
                                }
                            }
                            val tripInfo = tripWisePlaybackItem.tripInfo
                            if (tripInfo != null) {
                                findViewById<AppCompatTextView>(ViewIds.tvTripDistance).text =
                                    "${tripInfo.distance} ${distanceUnit.split("/")[0]}"
                                findViewById<AppCompatTextView>(ViewIds.tvTripAlerts).text =
                                    "${tripInfo.alerts} ${getString(R.string.alert_s)}"
                                findViewById<AppCompatTextView>(ViewIds.tvRunning).text =
                                    "${tripInfo.runningDuration} ${getString(R.string.hrs)}"
                                findViewById<AppCompatTextView>(ViewIds.tvStop).text =
                                    "${tripInfo.stopDuration} ${getString(R.string.hrs)}"
                                findViewById<AppCompatTextView>(ViewIds.tvIdle).text =
                                    "${tripInfo.idleDuration} ${getString(R.string.hrs)}"
                                // findMarkerIndex turns each duration into a comparable number,
                                // and the bars below show each part as a percentage of the total.
                                // A total of zero is counted as one, so these integer
                                // divisions never throw.
                                val totalDuration = parseDurationMinutes(tripInfo.time).coerceAtLeast(1)
                                val runningDuration =
                                    parseDurationMinutes(tripInfo.runningDuration)
                                val stopDuration =
                                    parseDurationMinutes(tripInfo.stopDuration)
                                val idleDuration =
                                    parseDurationMinutes(tripInfo.idleDuration)
                                // For a total time of "10:00" (600 minutes) and running time
                                // "07:30" (450), the running bar shows 450 * 100 / 600 = 75.
                                findViewById<ProgressBar>(ViewIds.pbRunning).progress =
                                    runningDuration * 100 / totalDuration
                                findViewById<ProgressBar>(ViewIds.pbStop).progress =
                                    stopDuration * 100 / totalDuration
                                findViewById<ProgressBar>(ViewIds.pbIdle).progress =
                                    idleDuration * 100 / totalDuration
                            }
                            if (alTripPath.size > 0) {
                                Collections.sort(tripWisePlaybackItem.trips, TripStartMillisComparator)
                                // buildMarkers runs here with fitBounds true, adding alert, idle
                                // and data-point entries; setPlaybackData then clears those lists
                                // and builds them again with stops, inactive spells and tolls
                                // included.
                                buildMarkers(tripWisePlaybackItem, null, true)
                                // Tab positions follow the order they are added in, All, Running,
                                // Idle, Stop, which is what filterMarkersByType expects.
                                findViewById<TabLayout>(ViewIds.tabLayout).removeAllTabs()
                                findViewById<TabLayout>(ViewIds.tabLayout).addTab(
                                    findViewById<TabLayout>(ViewIds.tabLayout).newTab().setText(getString(R.string.all))
                                )
                                findViewById<TabLayout>(ViewIds.tabLayout).addTab(
                                    findViewById<TabLayout>(ViewIds.tabLayout).newTab().setText(getString(R.string.running))
                                )
                                findViewById<TabLayout>(ViewIds.tabLayout).addTab(
                                    findViewById<TabLayout>(ViewIds.tabLayout).newTab().setText(getString(R.string.idle))
                                )
                                findViewById<TabLayout>(ViewIds.tabLayout).addTab(
                                    findViewById<TabLayout>(ViewIds.tabLayout).newTab().setText(getString(R.string.stop))
                                )
                                setPlaybackData(
                                    tripWisePlaybackItem,
                                    null,
                                    alTripPath,
                                    false
                                )
                            } else {
                                // An empty answer hides an existing vehicle marker instead of
                                // removing it, so a later load can reuse it.
                                if (carMarker != null) {
                                    this@PlaybackActivity.setMarkerVisible(carMarker!!, false)
                                }
                                resetSeekBar()
                                showToast(getString(R.string.playback_data_is_not_available))
                            }
                        } else {
                            if (carMarker != null) {
                                this@PlaybackActivity.setMarkerVisible(carMarker!!, false)
                            }
                            resetSeekBar()
                            showToast(getString(R.string.playback_data_is_not_available))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    // Tab positions: 0 all, 1 running, 2 idle, 3 stop
    private fun filterMarkersByType(tabPosition: Int): ArrayList<PlayBackMarkerDetail<*>> {
        // Picks the list entries for one tab from markerDetails. All shows trips and idles, plus
        // stops while showStops is on; Stop returns nothing while showStops is off; any other
        // position gives an empty list. Alerts, inactive spells, tolls, flags and data points
        // never reach the list through here.
        when (tabPosition) {
            0 -> {
                val filteredMarkers = ArrayList<PlayBackMarkerDetail<*>>()
                if (showStops) {
                    for (it in markerDetails) {
                        if (it.type == "typeTrip" || it.type == "typeStop" || it.type == "typeIdle") {
                            filteredMarkers.add(it)
                        }
                    }
                } else {
                    for (it in markerDetails) {
                        if (it.type == "typeTrip" || it.type == "typeIdle") {
                            filteredMarkers.add(it)
                        }
                    }
                }
                return filteredMarkers
            }
            1 -> {
                val filteredMarkers = ArrayList<PlayBackMarkerDetail<*>>()
                for (it in markerDetails) {
                    if (it.type == "typeTrip") {
                        filteredMarkers.add(it)
                    }
                }
                return filteredMarkers
            }
            2 -> {
                val filteredMarkers = ArrayList<PlayBackMarkerDetail<*>>()
                for (it in markerDetails) {
                    if (it.type == "typeIdle") {
                        filteredMarkers.add(it)
                    }
                }
                return filteredMarkers
            }
            3 -> {
                val filteredMarkers = ArrayList<PlayBackMarkerDetail<*>>()
                if (showStops) {
                    for (it in markerDetails) {
                        if (it.type == "typeStop") {
                            filteredMarkers.add(it)
                        }
                    }
                }
                return filteredMarkers
            }
        }
        return ArrayList()
    }

    /**
     * Adds the date header decoration to the trip list; for each row it calls back into isSection,
     * getSectionHeader and getSectionInfo on this activity.
     */
    private fun addStickyHeader() {
        val headersDecor = SectionHeaderDecoration(R.layout.lay_playback_trip_sticky_header,
            resources.getDimensionPixelOffset(R.dimen.task_sticky_header), true, this)
        rvPlaybackTrips.addItemDecoration(headersDecor)
    }

    private var isPanelExpanded = false

    private var isLoading = false

    private var inactiveEnabled = false

    // Playback panel collapse / expand
    private fun restorePlaybackPanel() {
        // Runs when the toolbar's navigation is tapped. With a trip's controller open behind a
        // detail panel (isLoading or fitBoundsPending), it closes the detail and fits the camera
        // to the trip. Otherwise it returns to the default list: the sheet is re-measured, the
        // timer stopped, playback reset and every trip loaded again.
        getHelper().applyStatusBarColor(this, R.color.colorStoppage)
        if (isPanelExpanded && (isLoading || fitBoundsPending)) {
            // Leave the marker detail view and return to the playback controls
            isLoading = false
            fitBoundsPending = false
            getHelper().applyStatusBarColor(this, R.color.colorStoppage)
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetBehavior?.peekHeight = 0
            findViewById<View>(R.id.layPlaybackStoppage).visibility = View.GONE
            findViewById<View>(R.id.layPlaybackController).visibility = View.VISIBLE
            // Posted so the controller's measured height can be used as bottom map padding before
            // the camera fits the route with padding 150.
            findViewById<CardView>(R.id.layPlaybackBottom).post {
                val controller = findViewById<CardView>(R.id.layPlaybackBottom)
                setMapPaddingFromOffset(0, 0, 0, controller.height)
                boundCamera(150, alLatLng, true)
            }
        } else {
            adjustPanelHeight(resources.configuration)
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
            findViewById<CollapsingToolbarLayout>(R.id.panelBottomSheet).post {
                val controller = findViewById<CollapsingToolbarLayout>(R.id.panelBottomSheet)
                setMapPaddingFromOffset(0, 0, 0, controller.height)
                stopPlaybackTimer()
                resetPlayback()
                setPlaybackData(tripWisePlaybackItem, null, alTripPath, false)
            }
        }
    }

    /**
     * Opens the detail panel for one entry over the map. Data points use their own layout and set
     * fitBoundsPending with isLoading false, so next and previous walk dataPointDetails; any other
     * kind sets isLoading, so they walk markerDetails. currentIndex becomes the position whose
     * index field matches the entry's, and keeps its old value when none matches.
     */
    private fun showDetailPanel(markerDetail: PlayBackMarkerDetail<*>) {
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
            // Posted so the panel's measured height can become the top map padding, which keeps
            // the selected point below the panel.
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

    /**
     * Draws one numbered alert marker centred on its position, and stores it on the alert and in
     * alertMarkers so it can later be shown, hidden or removed.
     */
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

    /**
     * Draws one data-point marker centred on its point and keeps it in dataPointMarkers, which
     * showDataPointMarkers toggles.
     */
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

    /**
     * Flag markers use anchor 0 and 1 instead of the 0.5 and 0.5 used for the other markers, and
     * they are kept in detailList, so redrawMarkers and clearAllMarkers remove them along with the
     * stops.
     */
    private fun addFlagMarker(markerDetail: PlayBackMarkerDetail<*>) {
        try {
            val marker = addPlayBackMarker(markerDetail, markerDetail.flagItem.position(), imageHelper.createStoppageMarker(markerDetail.flagName), 0.0f, 1.0f, 0.0f)
            markerDetail.flagItem.marker = marker
            detailList.add(marker)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Draws one numbered idle marker and keeps it in idleMarkers, which showIdleMarkers empties
     * and refills on each call.
     */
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

    /**
     * Draws one numbered inactive marker and keeps it in idleMarkers2, the list
     * updateInactiveMarkers toggles.
     */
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

    /**
     * Draws the route for alPlaybackTripPath, but only when isClear is true and points exist. In
     * the speed mode, the first point sets currentColor by the same rule drawPolylineSegment uses;
     * each point then goes through drawPolylineSegment with previousLatLng tracking the one
     * before, and the final run is flushed after the last point. previousLatLng ends as null, so
     * playback that follows doesn't take a bearing from the route's end.
     */
    private fun drawTripPath(isClear: Boolean) {
        try {
            if (alPlaybackTripPath.size > 0 && isClear) {
                if (isPlaybackRunning) {
                    for (i in alPlaybackTripPath.indices) {
                        val trip = alPlaybackTripPath[i]
                        val position = LatLng(trip.lat, trip.lon)
                        // The first point decides the starting colour of the path
                        if (i == 0) {
                            // The starting colour uses the same rule as drawPolylineSegment, which
                            // returns early for the first point without setting a colour itself.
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
                        if (alPlaybackTripPath.size - 1 == i) {
                            previousLatLng = null
                            val polyline = addPolyLine(currentColor, 6, polylinePoints)
                            inactiveMarkers.add(polyline)
                            inactiveMarkers.add(polyline)
                            polylinePoints.clear()
                        }
                    }
                } else {
                    // This local list stands apart from the polylinePoints field, so the
                    // speed-mode run state is left as it was.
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

    /**
     * Draws a numbered stop marker unless its halt, read by AppHelper.parseMinutes, is below
     * currentPathIndex: with a minimum of 15, a 10-minute stop gets no marker. Drawn stops go into
     * detailList and are counted in detailCount.
     */
    private fun addStoppageMarker(stopMarkerDetail: PlayBackMarkerDetail<*>) {
        val stopItem = stopMarkerDetail.stopItem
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
            detailCount++
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Toll markers go into alertMarkers2, the list that updateTollMarkers toggles.
     */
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

    /**
     * Removes every route polyline and bridge segment drawn so far, leaving inactiveMarkers empty.
     */
    private fun clearPolylineMarkers() {
        if (inactiveMarkers.size > 0) {
            for (polyline in inactiveMarkers) {
                removePolyline(polyline)
            }
            inactiveMarkers.clear()
        }
    }

    /**
     * Returns playback to its start: playIndex 0, no previous position, the vehicle marker at
     * currentLatLng with the first point's icon and angle, and the play icon. It also clears every
     * marker and polyline, so they have to be drawn again afterwards (setPlaybackData does this);
     * it then fits the camera and puts the speed back to 4x, index 4 in tickIntervals.
     */
    private fun resetPlayback() {
        playIndex = 0
        previousLatLng = null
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
        clearAllMarkers()

        try {
            // Fitting the camera can throw, for example before the map has any points; the error
            // is printed and the reset goes on.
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

    /**
     * Fills the detail panel from one entry and centres the map on it. Nothing happens while
     * markerDetails is empty, even for a data point. Each kind tints the count badge with its own
     * colour; flags hide parkingGroup, and tolls switch to their own layout.
     */
    private fun showMarkerDetail(markerDetail: PlayBackMarkerDetail<*>) {
        if (markerDetails.size > 0) {
            //set stoppage item
            val bgFlagPic = ContextCompat.getDrawable(this, R.drawable.bg_playback_stoppage)
            var lat: LatLng? = null
            findViewById<Group>(ViewIds.parkingGroup).visibility = View.VISIBLE
            findViewById<CustomToolbar>(ViewIds.toolbar).title =
                getString(R.string.route_preview)
            try {
                when (markerDetail.type) {
                    "typeDataPoint" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        val point = markerDetail.dataPointItem
                        findViewById<CustomToolbar>(ViewIds.toolbar).title = DateRangeHelper.formatMillis(
                            "dd-MM-yyyy ${if (AppHelper.utils.is24HourFormat()) "HH:mm" else "h:mm a"}",
                            point.millis
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvVehicleStatus).text = point.status
                        findViewById<OdometerPanel>(ViewIds.odometerPanel).setValue(point.odometer)
                        findViewById<AppCompatTextView>(ViewIds.tvSpeedValue).text = point.speed
                        findViewById<AppCompatTextView>(ViewIds.tvSpeedUnit).text = distanceUnit
                        // Distance is counted from the first point of tripPaths: a point at 105.3
                        // against a first point at 100.0 shows 5.30.
                        findViewById<AppCompatTextView>(ViewIds.tvDistance).text =
                            String.format("%.2f", point.km - tripPaths[0].km)
                        findViewById<AppCompatTextView>(ViewIds.tvDistanceUnit).text = distanceUnit.split("/")[0]
                        // Fuel is hidden when it is empty, blank or "--". tvLtr is shown only for
                        // a single token without a space, so "12.5" shows it and "12.5 L" doesn't.
                        if (point.fuel.isEmpty() || point.fuel.isBlank() || point.fuel == "--") {
                            findViewById<LinearLayout>(ViewIds.layFuel).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(ViewIds.layFuel).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(ViewIds.tvFuel).text = point.fuel
                            findViewById<AppCompatTextView>(ViewIds.tvLtr).visibility = View.GONE
                            if (point.fuel.split(" ").size == 1) findViewById<AppCompatTextView>(ViewIds.tvLtr).visibility = View.VISIBLE
                        }
                        findViewById<AppCompatTextView>(ViewIds.tvDataPointLocation).text = point.location
                        lat = point.position()
                    }
                    "typeInactive" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val inactive = markerDetail.inactiveItem
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.inactive_color),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).text = inactive.inactiveNo
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = inactive.inactiveDateTime
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = inactive.activeDateTime
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = inactive.inactiveLocation
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).text =
                            getString(R.string.inactive) + " - "
                        findViewById<AppCompatTextView>(ViewIds.tvDataDuration).text = inactive.duration
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel)
                            .setTextColor(ContextCompat.getColor(this, R.color.inactive_color))
                        lat = inactive.position()
                    }
                    "typeFlag" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val flag = markerDetail.flagItem
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = flag.location
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.running),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel)
                            .setTextColor(ContextCompat.getColor(this, R.color.running))
                        findViewById<Group>(ViewIds.parkingGroup).visibility = View.INVISIBLE
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = flag.time
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = "--"
                        // A flag whose name starts with start shows its time as the start; any
                        // other name, such as end, shows it as the end time and gets the end flag
                        // icon.
                        when {
                            markerDetail.flagName!!.lowercase(Locale.getDefault())
                                .startsWith("start", true) -> {
                                findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = flag.time
                                findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = "--"
                                findViewById<AppCompatTextView>(ViewIds.tvCount).setBackgroundResource(R.drawable.ic_start_flag)
                            }
                            else -> {
                                findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = "--"
                                findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = flag.time
                                findViewById<AppCompatTextView>(ViewIds.tvCount).setBackgroundResource(R.drawable.ic_end_flag)
                            }
                        }
                        findViewById<AppCompatTextView>(ViewIds.tvCount).text = ""
                        lat = flag.position()
                    }
                    "typeIdle" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val idle = markerDetail.idleItem
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.idle),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).text = idle.idleNo
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = idle.location
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).text =
                            getString(R.string.idling) + " - "
                        findViewById<AppCompatTextView>(ViewIds.tvDataDuration).setText(idle.duration)
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).setText(idle.startDateTime)
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).setText(idle.endDateTime)
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel)
                            .setTextColor(ContextCompat.getColor(this, R.color.idle))
                        lat = idle.position()
                    }
                    "typeStop" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val stop = markerDetail.stopItem
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = stop.location
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = stop.arrival
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = stop.departure
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.color_highlight),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).setText(markerDetail.stopItem.stopNo)
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).text =
                            getString(R.string.parking) + " - "
                        findViewById<AppCompatTextView>(ViewIds.tvDataDuration).setText(stop.halt)
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_highlight
                            )
                        )
                        lat = stop.position()
                    }
                    "typeToll" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layDataPointDetail).visibility = View.GONE
                        val toll = markerDetail.tollItem
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.toll_color),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvTollCount).text = toll.tollNo
                        findViewById<AppCompatTextView>(ViewIds.tvTollCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvTollLocation).text = toll.location
                        findViewById<AppCompatTextView>(ViewIds.tvTollAmt).text =
                            CurrencyFormat.getCurrencySymbol(toll.currencyUnit) + toll.tollCost.toString()
                        lat = toll.position()
                    }
                    "typeAlert" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val alert = markerDetail.alertDetail
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.alert_red),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).text = alert.alertNo
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = alert.location
                        findViewById<AppCompatTextView>(ViewIds.tvDataDuration).text = ""
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = "--"
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = "--"
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).text = alert.type
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel)
                            .setTextColor(ContextCompat.getColor(this, R.color.alert_red))
                        lat = alert.position()
                    }
                }
                // Above zoom 15.6 the camera animates; further out it jumps. For a type without a
                // branch here, such as typeTrip, lat stays null, and the exception from lat!! is
                // caught below, leaving the camera where it was.
                if (getCurrentZoom() > 15.6) {
                    animateToLocation(lat!!)
                } else {
                    moveCameraToLocation(lat!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var showGeoZone: Boolean = false

    /**
     * Full ordered entry set from setPlaybackData, flags included; rebuildMarkerDetails filters
     * from it on every toggle change.
     */
    private var markerDetailsCopy: ArrayList<PlayBackMarkerDetail<*>> = arrayListOf()

    /**
     * Shows the path point at position: it updates playIndex, the seek bar, the info texts and the
     * vehicle marker, and animates the camera except at the first point. It does nothing when
     * there are no points or when position equals tripPaths.size, which onProgressChanged can't
     * send while the bar's max is size minus one.
     */
    private fun seekToIndex(position: Int) {
        if (tripPaths.size > 0 && position != tripPaths.size && playIndex < tripPaths.size) {
            val firstKm = tripPaths[0].km
            // The displayed point is read at the new position, so time, speed, distance and
            // marker match the point the seek bar shows.
            val current = tripPaths[position]
            playIndex = position

            // detach the listener so setting the progress does not trigger onProgressChanged
            seekBar.setOnSeekBarChangeListener(null)
            seekBar.progress = playIndex
            seekBar.setOnSeekBarChangeListener(this)

            val newLatLng = LatLng(current.lat, current.lon)
            if (AppHelper.isNonRotatingVehicle(vehicleType))
                angle = 0.toFloat()
            else {
                // mapTilt holds 0.5 here and is used as the marker's anchor when the marker is
                // created below.
                mapTilt = 0.5f
                angle = current.angle.toFloat()
                if (angle == 0f) {
                    if (previousLatLng != null && previousLatLng !== newLatLng) {
                        Log.e("new Angle", "" + AppHelper.getBearing(previousLatLng, newLatLng))
                        angle = AppHelper.getBearing(previousLatLng, newLatLng)
                    }
                }
            }

            tvPlaybackTime.text = DateRangeHelper.formatMillis(
                if (AppHelper.is24HourFormat()) "HH:mm" else "h:mm a", current.millis
            ).toLowerCase(Locale.getDefault())
            tvPlaybackSpeed.text = current.speed
            tvPlaybackSpeedUnit.text = distanceUnit
            tvPlaybackDate.text = DateRangeHelper.formatMillis("dd-MM-yyyy", current.millis)
            tvPlaybackDistance.text = String.format("%.2f", current.km - firstKm)
            tvPlaybackDistanceUnit.text = distanceUnit.split("/")[0]

            // At the last point previousLatLng is cleared, so a later move doesn't take a bearing
            // from the route's end.
            previousLatLng = newLatLng
            if (tripPaths.size - 1 == playIndex) previousLatLng = null

            if (carMarker == null) {
                tripPaths[0].position()
                tripPaths[0].status
                carMarker = addMarker(
                    current.position(),
                    imageHelper.getVehicleMapIconResId(vehicleType,current.status),
                    mapTilt, mapTilt, 0f)
            } else {
                tripPaths[0].position()
                tripPaths[0].status
                updateMarkerIcon(carMarker!!, current.position(), imageHelper.getVehicleMapIconResId(vehicleType,current.status),
                    angle)
            }
            // At index 0 the camera stays where it is, keeping the view of the whole route that
            // setPlaybackData fitted.
            if (playIndex != 0) animateToLocation(newLatLng)
        }
    }

    /**
     * Disables the seek bar for a load without points and shows playIndex as its progress.
     */
    private fun resetSeekBar() {
        seekBar.run {
            isEnabled = false
            progress = playIndex
        }
    }

    /**
     * Loads a list of points for playback, either every trip (trip null) or a single trip. The
     * order matters: state and markers are cleared, tripPaths and alLatLng are filled from list,
     * buildMarkers adds entries, markerDetails is sorted by date and framed by start and end
     * flags, and markerDetailsCopy keeps that full set. Markers are then shown per toggle, the
     * route drawn, the list rebuilt, the camera fitted and the vehicle placed at the first point.
     * An empty list makes tripPaths[0] throw, which is caught and reported in a toast.
     */
    private fun setPlaybackData(
        playbackItem: TripWisePlaybackItem,
        trip: Trip?,
        list: ArrayList<Path>,
        pathApiCall: Boolean

    ) {
        try {
            seekBar.isEnabled = true
            // The listener is detached while progress returns to 0, so onProgressChanged doesn't
            // seek before the new points are loaded.
            playIndex = 0
            seekBar.run {
                setOnSeekBarChangeListener(null)
                progress = playIndex
                setOnSeekBarChangeListener(this@PlaybackActivity)
            }
            polylinePoints.clear()
            clearAllMarkers()
            previousLatLng = null
            alLatLng.clear()
            markerDetails.clear()
            dataPointDetails.clear()
            markerDetailsCopy.clear()
            tripPaths.clear()

            tripPaths.addAll(list)
            tripPaths.forEach {
                alLatLng.add(it.position())
            }
            buildMarkers(playbackItem, trip, pathApiCall)

            markerDetails.sortWith(compareBy { it.date })
            // The flags are added after the sort, so start is first and end is last whatever their
            // times.
            markerDetails.add(0, PlayBackMarkerDetail(tripPaths[0].millis, "typeFlag", 1,tripPaths[0] ,"start"))

            markerDetails.add(PlayBackMarkerDetail(tripPaths[tripPaths.size - 1].millis, "typeFlag", markerDetails.size, tripPaths[tripPaths.size - 1],"end"))

            markerDetailsCopy.addAll(markerDetails)

            // Each kind's markers are drawn or toggled from the new markerDetails: flags follow
            // the route choice, tolls follow isIdlesShown, and data-point markers are drawn only
            // for a single trip (pathApiCall true).
            showFlagMarkers(isAlertsShown)
            showAlertMarkers(alertsEnabled)
            showIdleMarkers(idleEnabled)
            updateInactiveMarkers(inactiveEnabled)
            updateTollMarkers(isIdlesShown)
            if (pathApiCall)showDataPointMarkers(showDataPoints)
            drawTripPath(true)

            // The stop minimum passed here is currentPathIndex, the value last set by the settings
            // dialog.
            rebuildMarkerDetails(
                alertsEnabled,
                idleEnabled,
                inactiveEnabled,
                showDataPoints,
                isIdlesShown,
                currentPathIndex
            )

            boundCamera(150, alLatLng, true)

            if (tripPaths.size > 0) {
                val current = tripPaths[0]
                val firstKm = tripPaths[0].km
                // Non-rotating vehicle types get anchor 0 and angle 0; other types get anchor 0.5
                // and the first point's angle.
                mapTilt = if (AppHelper.isNonRotatingVehicle(vehicleType)) 0f else 0.5f
                angle = if (AppHelper.isNonRotatingVehicle(vehicleType)) 0.toFloat()
                else current.angle.toFloat()

                if (carMarker == null) {
                    current.position()
                    current.status
                    carMarker = addMarker(
                        current.position(),
                        imageHelper.getVehicleMapIconResId(vehicleType,current.status),
                        mapTilt, mapTilt, 0f)
                } else {
                    current.position()
                    current.status
                    updateMarkerIcon(carMarker!!, current.position(),
                        imageHelper.getVehicleMapIconResId(vehicleType,current.status), angle
                    )
                }

                tvPlaybackTime.text = DateRangeHelper.formatMillis(
                    if (AppHelper.is24HourFormat()) "HH:mm" else "h:mm a", current.millis
                )
                tvPlaybackSpeed.text = current.speed
                tvPlaybackSpeedUnit.text = distanceUnit
                tvPlaybackDate.text = DateRangeHelper.formatMillis("dd-MM-yyyy", current.millis)
                tvPlaybackDistance.text = String.format("%.2f", current.km - firstKm)
                tvPlaybackDistanceUnit.text = distanceUnit.split("/")[0]

            }

            // Progress maps directly to an index of tripPaths: 120 points give a max of 119.
            seekBar.max = tripPaths.size - 1

        } catch (e: Exception) {
            showProgress(false)
            showToast("error set play back" + e.message)
            e.printStackTrace()
        }

    }

    /**
     * Shows the from and to calendars as a date and a time, using the user's date format and the
     * 12- or 24-hour pattern.
     */
    private fun updateDateTimeViews() {
        tvStartDate.text = DateRangeHelper.formatDate(
            getUserPrefs().getDateFormat(),
            getFromCalendar().time
        )
        tvStartTime.text = DateRangeHelper.formatDate(
            AppHelper.getTimePattern(AppHelper.is24HourFormat()),
            getFromCalendar().time
        )
        tvEndDate.text = DateRangeHelper.formatDate(
            getUserPrefs().getDateFormat(),
            getToCalendar().time
        )
        tvEndTime.text = DateRangeHelper.formatDate(
            AppHelper.getTimePattern(AppHelper.is24HourFormat()),
            getToCalendar().time
        )
    }

    /**
     * Greys the arrow that can't move further: forward at the last entry, backward at the first.
     * With a single entry both tests match and the first branch wins, so only forward is greyed.
     */
    private fun updateNavButtons() {
        when (currentIndex) {
            markerDetails.size - 1 -> {
                iv_forward.setColorFilter(
                    ContextCompat.getColor(this, R.color.divider_gray)
                )
                iv_backward.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorBlack)
                )
            }

            0 -> {
                iv_backward.setColorFilter(
                    ContextCompat.getColor(this, R.color.divider_gray)
                )
                iv_forward.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorBlack)
                )
            }

            else -> {
                iv_backward.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorBlack)
                )
                iv_forward.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorBlack)
                )
            }
        }
    }

    /**
     * Appends one typeTrip entry per trip to markerDetails and refreshes the list by replaying
     * onTabSelected for the selected tab. Reading tripWisePlaybackItem before any load throws
     * UninitializedPropertyAccessException, which the catch absorbs.
     */
    private fun loadTrips() {
        try {
            if (tripWisePlaybackItem != null) {
                tripWisePlaybackItem.trips.forEach {
                    markerDetails.add(
                        PlayBackMarkerDetail(it.startMillis, "typeTrip", markerDetails.size, it,"")
                    )
                }
                val tab: TabLayout.Tab? = tabTripStatus.getTabAt(tabTripStatus.selectedTabPosition)
                if (tab != null) {
                    onTabSelected(tab)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Toggles the alert markers once they are built; otherwise it builds them from markerDetails
     * when showing, with a progress indicator in the meantime. Hiding before any exist does
     * nothing.
     */
    private fun showAlertMarkers(isSelected: Boolean) {
        try {
            if (alertMarkers.size > 0) {
                alertMarkers.forEach {
                    setMarkerVisible(it,isSelected)
                }
            } else if (markerDetails.size > 0 && isSelected) {
                showProgress(true)
                for (i in 0 until markerDetails.size) {
                    val detail = markerDetails[i]
                    if (detail.type.equals("typeAlert", true)) {
                        addAlertMarker(detail)
                    }
                }
                showProgress(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("error alert" + e.message)
        }
    }

    /**
     * Toggles the data-point markers once they are built; otherwise it builds one per data-point
     * entry in dataPointDetails when showing. Hiding before any exist does nothing.
     */
    private fun showDataPointMarkers(isSelected: Boolean) {
        try {
            if (dataPointMarkers.size > 0)dataPointMarkers.forEach {
                setMarkerVisible(it,isSelected)
            } else if (dataPointDetails.size > 0 && isSelected) {
                showProgress(true)
                for (i in 0 until dataPointDetails.size) {
                    val detail = dataPointDetails[i]
                    if (detail.type.equals("typeDataPoint", true)) {
                        addDataPointMarker(detail)
                    }
                }
                showProgress(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("error data point " + e.message)
        }
    }

    // The start and end flags are built once per drawn route, like the alerts, and later only shown or hidden.
    private fun showFlagMarkers(isSelected: Boolean) {
        if (flagMarkers.size > 0) {
            flagMarkers.forEach { setMarkerVisible(it, isSelected) }
        } else if (isSelected) {
            // addFlagMarker also keeps each new flag marker in detailList, so it can be removed
            // through either list.
            markerDetails.filter { it.type.equals("typeFlag", true) }.forEach { detail ->
                addFlagMarker(detail)
                detail.flagItem.marker?.let { flagMarkers.add(it) }
            }
        }
    }

    // The speed limit colours the path (drawPolylineSegment), so the path is drawn again.
    private fun applySpeedFilter() {
        drawTripPath(true)
    }

    // Over-speed points show in the path's colour; there are no separate markers to build.
    private fun showOverSpeedMarkers(isSelected: Boolean) {
        isOverSpeedShown = isSelected
    }

    // The trip list's tab row reports its selection to this screen.
    private fun initTabs() {
        tabTripStatus.addOnTabSelectedListener(this)
    }

    /**
     * The area measurement button is shown for one project id only and hidden for all others.
     */
    private fun updateAreaButton() {
        btnAreaMeasurement.visibility =
            if (getUserPrefs().getProjectId()== 37) View.VISIBLE else View.GONE
    }

    /**
     * Unlike the other toggles, idle markers are always removed and rebuilt, so a new idleDuration
     * takes effect at once. Idles at or above idleDuration are renumbered from 1 in list order,
     * and their idleNo is overwritten.
     */
    private fun showIdleMarkers(isSelected: Boolean) {
        try {
            if (idleMarkers.size > 0) {
                idleMarkers.forEach {
                    removeMarker(it)
                }
                idleMarkers.clear()
            }
            if (markerDetails.size > 0 && isSelected) {
                showProgress(true)
                var idleCount = 1
                for (i in 0 until markerDetails.size) {
                    val detail = markerDetails[i]
                    if (detail.type.equals("typeIdle", true)) {
                        if (AppHelper.parseMinutes(detail.idleItem.duration) >= idleDuration) {
                            detail.idleItem.idleNo = idleCount.toString()
                            addIdleMarker(detail)
                            idleCount++
                        }
                    }
                }
                showProgress(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("error idle" + e.message)
        }
    }

    private var playbackTime: Long = 0

    private var selectedTripIndex = 0

    private var pathIndex = 0

    private var playbackSetting: PlaybackSettingItem? = null

    var zoomLevel = 0

    private var allPaths = ArrayList<TripWisePlaybackItem.Trip.Path>()

    private var selectedPaths = ArrayList<TripWisePlaybackItem.Trip.Path>()

    private var routeMarkers = ArrayList<Any>()

    private var playbackSpeed = 0

    private var dateFilterPosition = 0

    private var tripPosition = 0

    /**
     * Opens the playback controller for one trip, unless it is already showing. After layout, the
     * controller's height becomes the bottom map padding, and setPlaybackData loads only this
     * trip's points with pathApiCall true, so data-point markers are drawn and buildMarkers leaves
     * out stops, inactive spells and tolls.
     */
    override fun onTripClick(playbackItem: TripWisePlaybackItem, trip: TripWisePlaybackItem.Trip) {

        if (layPlaybackController.visibility == View.VISIBLE) {
            return
        }
        isPanelExpanded = true
        isDefaultView = false
        helper.applyStatusBarColor(this, R.color.colorStoppage)
        bottomSheetBehavior?.setPeekHeight(0)
        // 4 is BottomSheetBehavior.STATE_COLLAPSED; 3, used elsewhere in this screen, is
        // STATE_EXPANDED.
        bottomSheetBehavior?.setState(4)
        btnAreaMeasurement.visibility = View.GONE
        btnSetting.visibility = View.GONE
        layPlaybackController.visibility = View.VISIBLE
        layPlaybackBottom.post {
            setMapPaddingFromOffset(0, 0, 0, layPlaybackBottom.height)
            setPlaybackData(playbackItem, trip, trip.path, true)
        }
    }

    override fun getMapContainerId(): Int = R.id.mapContainer

    /**
     * Runs once the map is ready. It sets the map padding, requests the saved settings and the
     * trips, sends clicks on markers other than the vehicle's to the detail panel, redraws
     * geofences whenever their list changes, and starts listening for tab changes. The settings
     * observer in onCreate fetches the trips again once the settings arrive.
     */
    override fun initMap() {
        setFragmentPadding(
            0, resources.getDimension(R.dimen.playback_map_scale_top_margin).toInt(), 0, 0
        )

        setMapPaddingFromOffset(0, 0, 0, panelBottomSheet.height)

        if (isGpsEnabled()) {
            mPlaybackViewModel.getUserPlaybackSettingData()
            fetchTripData()
        } else {
            showToast(getString(R.string.no_internet))
        }
        setPlayBackCallback { marker, markerDetail ->
            if (marker != carMarker) showMarkerDetail(markerDetail)
        }

        val geofenceViewModel = ViewModelProvider(this).get(GeofenceViewModel::class.java)
        // Old overlays are cleared first, so each new list replaces the drawn geofences instead of
        // adding to them.
        geofenceViewModel.geofences.observe(this, Observer<ArrayList<GeofenceDataBean>> { geofenceResponse ->
            clearOsmOverlays()
            if (geofenceResponse.size > 0) {
                drawGeofences(geofenceResponse)
            }
        })
        loadGeofences()

        initTabs()

    }

    /**
     * Collapses the sheet to no peek height so it doesn't cover the detail, then shows the clicked
     * entry.
     */
    override fun onMarkerClick(markerDetail: PlayBackMarkerDetail<*>) {
        bottomSheetBehavior?.setPeekHeight(0)
        bottomSheetBehavior?.setState(4)
        showMarkerDetail(markerDetail)
    }

    /**
     * Applies the stop setting: it stores the visibility and minimum, rebuilds the list with the
     * new minimum and redraws the stop and flag markers, with the zoom saved before and restored
     * after. currentIndex returns to 0 because the list it pointed into has been rebuilt.
     */
    override fun onStoppageChanged(selectedPathIndex: Int, isShowStoppage: Boolean) {

        if (isShowStoppage) {
            saveFeature("playback_setting", "playback_show_stoppage")
        }

        if (showStops != isShowStoppage){
            showStops = isShowStoppage
        }

        saveZoomLevel()

        currentPathIndex = selectedPathIndex
        rebuildMarkerDetails(alertsEnabled, idleEnabled, inactiveEnabled, showDataPoints, isIdlesShown, currentPathIndex)
        redrawMarkers()

        currentIndex = 0
        restoreZoomLevel()
    }

    /**
     * Shows or hides the route. isAlertsShown keeps the choice, and setPlaybackData later passes
     * it to showFlagMarkers.
     */
    override fun onRouteChanged(showRoute: Boolean) {

        if (showRoute) {
            saveFeature("playback_setting", "playback_show_route")
        }

        saveZoomLevel()
        isAlertsShown = showRoute
        updateRouteMarkers(showRoute)
        restoreZoomLevel()
    }

    /**
     * Only stores the choice; data-point markers follow it the next time setPlaybackData runs.
     */
    override fun onDataPointsChanged(showGeoGrey: Boolean) {

        if (showGeoGrey) {
            saveFeature("playback_setting", "playback_show_data_points")
        }

        if (showDataPoints != showGeoGrey) {
            showDataPoints = showGeoGrey
        }
    }

    /**
     * Stores the toll choice in isIdlesShown, rebuilds the list with tolls in or out, and shows,
     * hides or builds the toll markers, keeping the zoom as it was.
     */
    override fun onTollInfoChanged(showTollInfo: Boolean) {

        if (showTollInfo) {
            saveFeature("playback_setting", "playback_show_toll")
        }

        saveZoomLevel()
        isIdlesShown = showTollInfo
        rebuildMarkerDetails(alertsEnabled, idleEnabled, inactiveEnabled, showDataPoints, showTollInfo, currentPathIndex)

        updateTollMarkers(showTollInfo)
        currentIndex = 0
        restoreZoomLevel()
    }

    private fun updateInactiveMarkers(showInActive: Boolean) {
        try {
            // Markers made earlier are only shown or hidden; they are built from markerDetails
            // once, on the first request to show them, and asking to hide before any exist does
            // nothing.
            if (idleMarkers2.size > 0) {
                for (marker in idleMarkers2) {
                    setMarkerVisible(marker, showInActive)
                }
            } else if (markerDetails.size > 0 && showInActive) {
                showProgress(true)
                val size = markerDetails.size
                for (i in 0 until size) {
                    val markerDetail = markerDetails[i]
                    if (markerDetail.type.equals("typeInactive", true)) {
                        addInactiveMarker(markerDetail)
                    }
                }
                showProgress(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("PlaybackActivity", "error inactive " + e.message)
        }
    }

    /**
     * Toggles the existing route lines. When none are drawn it draws the route, which drawTripPath
     * does only when showRoute is true.
     */
    private fun updateRouteMarkers(showRoute: Boolean) {
        try {
            if (inactiveMarkers.size > 0) {
                for (marker in inactiveMarkers) {
                    setPolylineVisible(marker, showRoute)
                }
            } else {
                drawTripPath(showRoute)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("PlaybackActivity", "error route" + e.message)
        }
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    /**
     * Fills the trip list for the chosen tab. The matching entries are sorted with
     * PlaybackMarkerDateComparator when there are two or more, handed to the adapter, and the
     * empty message is shown only when none match. The position is kept for getSectionInfo.
     */
    override fun onTabSelected(p0: TabLayout.Tab?) {
        p0?.let {
            selectedTabPosition = it.position

            val currentTabPosition = it.position
            val filteredList = filterMarkersByType(currentTabPosition).apply {
                if (size > 1) {
                    sortWith(PlaybackMarkerDateComparator())
                }
            }
            tripWisePlaybackAdapter.updateData(tripWisePlaybackItem, filteredList)

            if (filteredList.size > 0) tripTopList.smoothScrollToPosition(0)
            tvNotTripFound.visibility = if (filteredList.size > 0) View.GONE else View.VISIBLE

        }
    }

    /**
     * Handles the date filter opened with request code 1015 from onClick. The new range replaces
     * the calendars (a missing extra falls back to now), the duration total is cleared, the texts
     * are updated and the trips fetched again. The chosen filter's tag is saved only when its
     * position falls within the filter list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1015 && resultCode == RESULT_OK && data != null) {
            fromCalendar.timeInMillis = data.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            dateFilterPosition = data.getIntExtra("datePosition", 1)
            dateFilterLabel = ""

            updateDateTimeViews()
            if (isGpsEnabled()) {
                fetchTripData()
            } else {
                showToast(getString(R.string.no_internet))
            }
            if (dateFilterPosition < DateRangeHelper.createAllDateFilters(this).size) {
                saveFeature(
                    "playback_date_filter",
                    (DateRangeHelper.createAllDateFilters(this)[dateFilterPosition] as DateFilterModel).dateTag
                )
            }
        }
    }

    /**
     * Unwinds one layer per press. A sheet in any state other than collapsed is collapsed first;
     * then a detail panel over a trip's controller returns to the controller; then, in the default
     * view, the activity closes; otherwise the trip view closes, playback is reset and all trips
     * are loaded again.
     */
    override fun onBackPressed() {
        helper.applyStatusBarColor(this, R.color.colorStoppage)
        val behavior = bottomSheetBehavior
        if (behavior == null || behavior.state != 4) {
            bottomSheetBehavior?.setState(4)
            return
        }
        if (isPanelExpanded && (isLoading || fitBoundsPending)) {
            isLoading = false
            fitBoundsPending = false
            bottomSheetBehavior?.setState(4)
            bottomSheetBehavior?.setPeekHeight(0)
            layPlaybackStoppage.visibility = View.GONE
            layPlaybackController.visibility = View.VISIBLE
            btnBack.visibility = View.VISIBLE
            layPlaybackBottom.post {
                setMapPaddingFromOffset(0, 0, 0, layPlaybackBottom.height)
                boundCamera(150, alLatLng, true)
            }
            return
        }
        if (isDefaultView) {
            super.onBackPressed()
            return
        }
        adjustPanelHeight(resources.configuration)
        if (isPanelExpanded) {
            bottomSheetBehavior?.setState(3)
        }
        isPanelExpanded = false
        isDefaultView = true
        updateAreaButton()
        layPlaybackController.visibility = View.GONE
        layPlaybackStoppage.visibility = View.GONE
        btnSetting.visibility = View.VISIBLE
        btnBack.visibility = View.VISIBLE
        panelBottomSheet.post {
            setMapPaddingFromOffset(0, 0, 0, panelBottomSheet.height)
            stopPlaybackTimer()
            resetPlayback()
            setPlaybackData(tripWisePlaybackItem, null, alTripPath, false)
        }
    }

    /**
     * Builds a row's header texts from htDateWiseTripData, keyed by the row's date as dd-MM-yyyy.
     * Distance uses the pattern #.##, so 12.0 shows as 12 and 12.3 as 12.3. A day without totals
     * gets an empty map; both cases carry selectedTabPosition.
     */
    override fun getSectionInfo(position: Int): kotlin.Pair<Int, Hashtable<String, String>> {
        val df = DecimalFormat("#.##")
        val currentDate = DateRangeHelper.formatMillis("dd-MM-yyyy", tripWisePlaybackAdapter.getMarkerDetail(position).date)
        val tripDetails = htDateWiseTripData[currentDate]
        return if (tripDetails != null) {
            tripDetails.run {
                val totalTripCount = tripCount.toString()
                val distanceCount = df.format(distance)
                val totalTripDuration = "$duration ${getString(R.string.hrs)}"
                val tripAlertCount = "$alertCount ${getString(R.string.alert_s)}"
                val map = Hashtable<String, String>()
                map["totalTripDuration"] = totalTripDuration
                map["totalTripDistance"] =
                    "$distanceCount ${distanceUnit.split("/")[0]}"
                map["totalTripAlert"] = tripAlertCount
                kotlin.Pair(selectedTabPosition, map)
            }
        } else {
            kotlin.Pair(selectedTabPosition, Hashtable())
        }
    }

    /**
     * A row starts a section when it is the first row or when its date, as dd-MM-yyyy, differs
     * from the date of the row above.
     */
    override fun isSection(position: Int): Boolean {
        return if (position == 0) {
            true
        } else {
            val currentDate = DateRangeHelper.formatMillis("dd-MM-yyyy", tripWisePlaybackAdapter.getMarkerDetail(position).date)
            val previousData = DateRangeHelper.formatMillis("dd-MM-yyyy", tripWisePlaybackAdapter.getMarkerDetail(position - 1).date)
            currentDate != previousData
        }
    }

    override fun getSectionHeader(position: Int): String {
        return tripWisePlaybackAdapter.getFormattedDate(position)
    }

    private var imeiNo: Long = 0

    /**
     * Dispatches every click this activity is registered for, by view id.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnBack -> onBackPressed()
            R.id.btnAreaMeasurement -> {
                // The area screen receives the points and the speed settings through the
                // ExtraState singleton, whose trip list is emptied first so points from an earlier
                // visit don't remain.
                val intent = Intent(this, AreaMeasurementActivity::class.java)
                val extraState = ExtraState.instance
                extraState.trips.clear()
                extraState.trips.addAll(tripPaths)
                extraState.counter = speedLimit
                extraState.isEnabledFlag = isAboveSpeedLimit
                startActivity(intent)
            }
            R.id.btnSetting -> {
                filterDialog?.show()
            }
            // Starting playback from the list shows the controller and resets playback, then posts
            // the play click so it runs after this click has been handled.
            R.id.btnTripPlay -> {
                if (tripPaths.size > 0) {
                    isDefaultView = false
                    helper.setStatusBarColor(this, R.color.colorWhite)
                    bottomSheetBehavior?.setPeekHeight(0)
                    bottomSheetBehavior?.setState(4)
                    btnAreaMeasurement.visibility = View.GONE
                    btnSetting.visibility = View.GONE
                    layPlaybackController.visibility = View.VISIBLE
                    layPlaybackBottom.post {
                        setMapPaddingFromOffset(0, 0, 0, layPlaybackBottom.height)
                    }
                    resetPlayback()
                    Handler().post { btnPlaybackPlay.performClick() }
                } else {
                    showToast(resources.getString(R.string.playback_data_is_not_available))
                }
            }
            // Previous and next step through dataPointDetails when isLoading is false and through
            // markerDetails when it is true, keeping currentIndex between 0 and the last index.
            R.id.btnPrevious -> {
                if (currentIndex == 1) imgNext.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.divider_gray
                    )
                )
                if (currentIndex > 0) {
                    imgPrevious.setColorFilter(
                        ContextCompat.getColor(
                            this,
                            R.color.colorBlack
                        )
                    )
                    currentIndex--
                    val list = if (!isLoading) dataPointDetails else markerDetails
                    showMarkerDetail(list[currentIndex])
                }
            }
            R.id.btnNext -> {
                val list = if (!isLoading) dataPointDetails else markerDetails
                val lastMinusOne = list.size - 2
                val lastIndex = list.size - 1
                if (currentIndex == lastMinusOne) imgPrevious.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.divider_gray
                    )
                )
                if (currentIndex < lastIndex) {
                    imgNext.setColorFilter(
                        ContextCompat.getColor(
                            this,
                            R.color.colorBlack
                        )
                    )
                    currentIndex++
                    showMarkerDetail(list[currentIndex])
                }
            }
            // Pausing cancels the timer but keeps playIndex, so pressing play again resumes from
            // the same point.
            R.id.btnPlaybackPlay -> {
                if (isPlaying) {
                    isPlaying = false
                    btnPlay.setImageResource(R.drawable.ic_playback_play_white)
                    stopPlaybackTimer()
                } else {
                    isPlaying = true
                    btnPlay.setImageResource(R.drawable.ic_playback_pause_white)
                    startPlaybackTimer()
                }
            }
            // Leaving playback resets it and reloads every trip into the list view; the sheet is
            // expanded again only when isPanelExpanded was set.
            R.id.btnPlaybackExit -> {
                stopPlaybackTimer()
                resetPlayback()
                isDefaultView = true
                helper.setStatusBarColor(this, R.color.colorStoppage)
                adjustPanelHeight(resources.configuration)
                updateAreaButton()
                layPlaybackController.visibility = View.GONE
                btnSetting.visibility = View.VISIBLE
                if (isPanelExpanded) {
                    bottomSheetBehavior?.setState(3)
                }
                isPanelExpanded = false
                panelBottomSheet.post {
                    setMapPaddingFromOffset(0, 0, 0, panelBottomSheet.height)
                    setPlaybackData(
                        tripWisePlaybackItem,
                        null,
                        alTripPath,
                        false
                    )
                }
            }
            // The date panels open the filter only when the screen wasn't opened from a trip
            // detail; the result returns through onActivityResult with code 1015.
            R.id.panelStartDate, R.id.panelEndDate -> {
                if (!dateFilterOpen) {
                    val intent = Intent(this, ReportDateDialogFilter::class.java)
                        .putExtra("from", getFromCalendar().time.time)
                        .putExtra("to", getToCalendar().time.time)
                        .putExtra("showTime", true)
                        .putExtra("showInterval", false)
                        .putExtra("playbackDateRange", true)
                        .putExtra("isFromSingleVehicle", true)
                        .putExtra("datePosition", datePosition)
                    startActivityForResult(intent, 1015)
                }
            }
            // When isGpsEnabled is false, the session is cleared instead of opening the video
            // list.
            R.id.panelVideo -> {
                if (isGpsEnabled()) {
                    val intent =
                        Intent(this, PlaybackVideoChannelListActivity::class.java)
                            .putExtra("toolTipModel", mToolTipItem)
                            .putExtra("vehicle_id", vehicleId)
                            .putExtra("imeiNo", imeiNo)
                            .putExtra("from", getFromCalendar().time.time)
                            .putExtra("to", getToCalendar().time.time)
                    startActivity(intent)
                } else clearSession()
            }
            R.id.fabMain -> fabMain.collapse()
            R.id.fabMainHorizontal -> fabMainHorizontal.collapse()
            R.id.btn_share -> {
                // The share form sends this playback's vehicle, with the logged-in user as sender.
                val form = View.inflate(this, R.layout.dialog_share_location, null)
                // An empty or non-numeric minutes field is sent as 0; the result arrives through
                // shareLocationLiveData, which onCreate observes.
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.share_location))
                    .setView(form)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.send)) { _, _ ->
                        mainViewModel.shareMultipleVehicleLocation(
                            vehicleId.toString(),
                            form.findViewById<EditText>(R.id.etShareMobile).text.toString(),
                            form.findViewById<EditText>(R.id.etShareEmail).text.toString(),
                            form.findViewById<EditText>(R.id.etShareMinutes).text.toString().toIntOrNull() ?: 0,
                            form.findViewById<Spinner>(R.id.spShareValidityType).selectedItemPosition,
                            userPrefs.userName,
                            form.findViewById<EditText>(R.id.etShareReceiver).text.toString(),
                            form.findViewById<EditText>(R.id.etShareValidity).text.toString()
                        )
                    }
                    .show()
            }
        }
    }

    /**
     * Swaps the vertical and horizontal speed menus by orientation, carrying over the speed icon
     * and whether the other menu was expanded.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fabMainHorizontal.visibility = View.VISIBLE
            fabMain.visibility = View.GONE
            fabMainHorizontal.setIcon(ContextCompat.getDrawable(this, iconResId)!!)
            if (fabMain.isExpanded)
                fabMainHorizontal.expand()
            else
                fabMainHorizontal.collapse()
        } else {
            fabMainHorizontal.visibility = View.GONE
            fabMain.visibility = View.VISIBLE
            fabMain.setIcon(ContextCompat.getDrawable(this, iconResId)!!)
            if (fabMainHorizontal.isExpanded)
                fabMain.expand()
            else
                fabMain.collapse()
        }
        // A peek height of 0 means the playback controller is showing
        if (bottomSheetBehavior == null || bottomSheetBehavior?.peekHeight != 0)
            adjustPanelHeight(newConfig)
    }

    private var datePosition = 0

    private var mVehicleId: Int = 0

    private var mCurrentLatLng: LatLng? = null

    private var mImeiNo: Long = 0

    private var mToolTipItem: SingleVehicleOptionItem? = null

    private var mOldLatLng: LatLng? = null

    private var mCurrentSpeedType: Int = 0

    private var currentTripPlaybackDataList: ArrayList<TripWisePlaybackItem.Trip.Path>? = null

    private var mAlertCount: Int = 0

    private var mDataPointCount: Int = 0

    private var mDateWiseTripData: Hashtable<String, TripWisePlaybackItem.HeaderValues>? = null

    private var markers: ArrayList<Marker>? = null

    private var allLatLngs: ArrayList<LatLng>? = null

    private var pathList: ArrayList<TripWisePlaybackItem.Trip.Path>? = null

    private var mShowStops: Boolean = false

    private var mIsSeeking: Boolean = false

    private var mShowRoute: Boolean = false

    /**
     * Sets up the full-screen layout, reads the vehicle and the date range from the intent, wires
     * the bottom sheet, list, settings dialog, toolbar and buttons, and observes the settings and
     * share results; map work waits for initMap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback)
        // API 30 and above hide the status bar through the insets controller; older versions use
        // the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        mPlaybackViewModel = ViewModelProvider(this).get(PlaybackViewModel::class.java)

        mPlaybackSettingItem = PlaybackSettingItem()

        // From here on, getInstance returns this activity.
        instance = this@PlaybackActivity
        val intent = this@PlaybackActivity.intent
        if (intent != null) {

            vehicleId = intent.getIntExtra("vehicleId", 0)
            imeiNo = intent.getLongExtra("imeiNo", 0L)
            vehicleType = intent.getStringExtra("vehicleType")
            // Without a speedUnit extra, the km/hrs string is used; the part before the slash
            // labels distances throughout the screen.
            distanceUnit = intent.getStringExtra("speedUnit")
                ?: resources.getString(R.string.km_hrs)

            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            updateDateTimeViews()
            datePosition = this@PlaybackActivity.intent.getIntExtra("datePosition", 1)
            // fromTripDetail sets dateFilterOpen, and the tooltip model is read only when it is
            // false.
            dateFilterOpen = intent.getBooleanExtra("fromTripDetail", false)
            if (!dateFilterOpen) {
                mToolTipItem =
                    intent.getSerializableExtra("toolTipModel") as SingleVehicleOptionItem
            }
            CurrencyFormat.setVisible(ivStartDateTimeArrow, !dateFilterOpen)
            CurrencyFormat.setVisible(ivEndDateTimeArrow, dateFilterOpen.not())
        }
        val conf = resources.configuration
        // Called with the current configuration so the matching speed menu is showing from the
        // start.
        onConfigurationChanged(conf)
        VTSApplication.getInstance().registerActivity(this@PlaybackActivity)

        alLatLng = ArrayList()

        updateAreaButton()
        helper.applyStatusBarColor(this, R.color.colorStoppage)
        imageHelper = ImageHelper(this@PlaybackActivity)
        markers = ArrayList()
        markerDetails = ArrayList()
        dataPointDetails = ArrayList()
        detailList = ArrayList()
        alertMarkers = ArrayList()
        idleMarkers = ArrayList()
        inactiveMarkers = ArrayList()
        mDateWiseTripData = Hashtable()
        tripPaths = ArrayList()

        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet)
        bottomSheetBehavior?.addBottomSheetCallback(BottomSheetStateListener())
        tripWisePlaybackAdapter = TripWisePlaybackAdapter(this, this, distanceUnit)
        rvPlaybackTrips.layoutManager = LinearLayoutManager(this)
        rvPlaybackTrips.adapter = tripWisePlaybackAdapter

        // Posted so the sheet is measured before its peek height becomes the bottom map padding.
        collapsing_toolbar_layout.post {

            adjustPanelHeight(this.resources.configuration)

            bottomSheetBehavior?.also {
                val mapViewHeight: Int = it.peekHeight
                setMapPaddingFromOffset(0, 0, 0, mapViewHeight)
            }
        }

        // Initialize filter dialog
        filterDialog = PlaybackSettingDialog(
            this@PlaybackActivity,
            R.style.FullScreenDialogFilter, distanceUnit

        )
        filterDialog?.setCallback(this)

        // Root Toolbar
        toolbar.title = getString(R.string.route_preview)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorStoppage))
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setTitleTextColor(
            ContextCompat.getColor(this, R.color.colorWhite)
        )

        toolbar.setNavigationOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                restorePlaybackPanel()
            }
        })

        // FABs
        fam_playback.setOnFloatingActionsMenuUpdateListener(object :
            FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            // Collapsed, the menu shows the current speed icon; expanded, it shows a close icon.
            override fun onMenuCollapsed() {
                fam_playback.setIcon(Objects.requireNonNull(ContextCompat.getDrawable(this@PlaybackActivity,
                    iconResId)))
            }

            override fun onMenuExpanded() {
                fam_playback.setIcon(Objects.requireNonNull(ContextCompat.getDrawable(
                    this@PlaybackActivity,
                    R.drawable.ic_close_fab)))
            }
        })
        fam_playback2.setOnFloatingActionsMenuUpdateListener(object :
            FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuCollapsed() {
                fam_playback2.setIcon(Objects.requireNonNull(ContextCompat.getDrawable(
                    this@PlaybackActivity,
                    iconResId)))
            }

            override fun onMenuExpanded() {
                fam_playback2.setIcon(Objects.requireNonNull(ContextCompat.getDrawable(
                    this@PlaybackActivity,
                    R.drawable.ic_close_fab)))
            }
        })
        play_iv.setOnClickListener(this@PlaybackActivity)
        play_iv2.setOnClickListener(this@PlaybackActivity)
        pause_iv.setOnClickListener(this@PlaybackActivity)
        pause_iv2.setOnClickListener(this@PlaybackActivity)
        next_iv.setOnClickListener(this@PlaybackActivity)
        btn_changeMapType.setOnClickListener(this@PlaybackActivity)
        previous_iv.setOnClickListener(this@PlaybackActivity)
        app_compat_image_view_list.setOnClickListener(this@PlaybackActivity)
        btn_share.setOnClickListener(this@PlaybackActivity)
        fam_playback.setOnClickListener(this@PlaybackActivity)
        fam_playback2.setOnClickListener(this@PlaybackActivity)
        // the buttons onClick serves
        listOf(btnBack, btnAreaMeasurement, btnSetting, btnTripPlay, btnPrevious, btnPlaybackPlay, btnPlaybackExit,
            panelStartDate, panelEndDate, panelVideo, fabMain, fabMainHorizontal).forEach { it.setOnClickListener(this) }
        play_slider.setOnSeekBarChangeListener(this)
        mTrafficView.setOnClickListener(this)

        addStickyHeader()

        // The settings JSON is copied key by key. A key nested under a switch, such as stoppage
        // under show_stoppage or speed under apply_speed, is read only when that switch is
        // present. speed_type 0 selects the at-or-below (green) colouring and any other value the
        // at-or-above (red) one. After the item is published, the trips are fetched again.
        mPlaybackViewModel.playbackSettingResult.observe(this, Observer { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    mPlaybackViewModel.settingsJson = result.data.toString()
                    result.data.apply {

                        if (has("show_stoppage")) {
                            mPlaybackSettingItem!!.showStoppage = this.get("show_stoppage").asBoolean

                            if (has("stoppage")) {
                                mPlaybackSettingItem!!.stoppage = get("stoppage").asInt
                            }
                        }
                        if (has("apply_speed")) {
                            mPlaybackSettingItem!!.applySpeed = this.get("apply_speed").asBoolean


                            if (has("speed")) {

                                mPlaybackSettingItem!!.speed = get("speed").asInt
                                speedLimit = mPlaybackSettingItem!!.speed
                            }
                            if (has("speed_type")) {
                                val intervalMinutes = get("speed_type").asInt
                                isAboveSpeedLimit = intervalMinutes != 0
                                mPlaybackSettingItem!!.speedType = intervalMinutes
                            }
                        }
                        if (has("show_alert")) {
                            mPlaybackSettingItem!!.showAlert = get("show_alert").asBoolean
                        }
                        if (has("show_idle")) {
                            mPlaybackSettingItem!!.showIdle = get("show_idle").asBoolean

                            if (has("idle")) {
                                mPlaybackSettingItem!!.idle = get("idle").asInt
                            }
                        }
                        if (has("show_inactive")) {
                            mPlaybackSettingItem!!.showInactive = get("show_inactive").asBoolean
                        }
                        if (has("show_toll")) {
                            mPlaybackSettingItem!!.showToll = get("show_toll").asBoolean
                        }

                        if (has("show_route")) {
                            mPlaybackSettingItem!!.showRoute = get("show_route").asBoolean
                        }
                        if (has("show_datapoints")) {
                            mPlaybackSettingItem!!.showdatapoints = get("show_datapoints").asBoolean
                        }
                        mPlaybackViewModel.playbackSetting.value = mPlaybackSettingItem
                        fetchTripData()
                    }
                }
                is ApiResult.Failure -> ErrorHandler.handleError(result, this)
                else -> {}
            }
        })

        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        mainViewModel.shareLocationLiveData.observe(this, Observer { result ->
            when (result) {
                is ApiResult.Success -> showToast(getString(R.string.location_shared))
                is ApiResult.Failure -> ErrorHandler.handleError(result, this)
                else -> {}
            }
        })

        // This view also reports tab selections to onTabSelected, alongside tabTripStatus, which
        // initTabs registers.
        mRecyclerView_Items_Type.addOnTabSelectedListener(this@PlaybackActivity)

    }

    private var viewCache: HashMap<Int, View?>? = null

    private var selectedTrip: Any? = null

    var defaultSpeed = 0

    private var defaultSpeedLimit = 0

    private var speedLimitEnabled = false

    private var isOverSpeedShown = false

    private var idleEnabled = false

    /**
     * Sets the speed index from the tapped button, 1x to 6x in either menu, and restarts a running
     * timer because its interval is fixed when it is built: 2x gives tickIntervals[2] = 600 ms and
     * 6x gives 30 ms. An unmatched id keeps the previous playbackSpeed.
     */
    fun onFabClick(view: View) {
        when (view.id) {
            R.id.fab_1x, R.id.fab_1x_Horizontal -> {
                playbackSpeed = 1
                iconResId = R.drawable.one_x_speed
            }
            R.id.fab_2x, R.id.fab_2x_Horizontal -> {
                playbackSpeed = 2
                iconResId = R.drawable.two_x_speed
            }
            R.id.fab_3x, R.id.fab_3x_Horizontal -> {
                playbackSpeed = 3
                iconResId = R.drawable.three_x_speed
            }
            R.id.fab_4x, R.id.fab_4x_Horizontal -> {
                playbackSpeed = 4
                iconResId = R.drawable.four_x_speed
            }
            R.id.fab_5x, R.id.fab_5x_Horizontal -> {
                playbackSpeed = 5
                iconResId = R.drawable.five_x_speed
            }
            R.id.fab_6x, R.id.fab_6x_Horizontal -> {
                playbackSpeed = 6
                iconResId = R.drawable.six_x_speed
            }
        }
        lastTripIndex = playbackSpeed
        (findCachedViewById(ViewIds.fabSpeedMenu) as FloatingActionsMenu).collapse()
        (findCachedViewById(ViewIds.fabSpeedMenuHorizontal) as FloatingActionsMenu).collapse()
        stopPlaybackTimer()
        if (isPlaying) {
            startPlaybackTimer()
        }
        saveFeature("playback_speed", playbackSpeed.toString() + "X")
    }

    /**
     * Fires for user and programmatic changes alike, which is why code that sets progress detaches
     * this listener first.
     */
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekToIndex(progress)
    }

    /**
     * Dragging stops the timer without changing isPlaying, so onStopTrackingTouch can resume from
     * the new point.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {
        stopPlaybackTimer()
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
        if (isPlaying) {
            startPlaybackTimer()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Stores the choice, rebuilds the list with defaultSpeed as the stop minimum, and toggles or
     * builds the inactive markers, resetting currentIndex to the first entry.
     */
    override fun onInactiveChanged(show: Boolean) {
        if (show) {
            saveFeature("playback_setting", "playback_show_inactive")
        }
        showLoading()
        inactiveEnabled = show
        rebuildMarkerDetails(alertsEnabled, idleEnabled, show, showDataPoints, isIdlesShown, defaultSpeed)
        updateInactiveMarkers(show)
        currentIndex = 0
        hideLoading()
    }

    /**
     * Sets the colouring rule and redraws the route. An empty value uses defaultSpeedLimit.
     * Turning the filter off sets the limit to 0 with the at-or-below rule, so points with speed 0
     * are green and every moving point is blue.
     */
    override fun onSpeedFilterChanged(enabled: Boolean, aboveLimit: Boolean, checkValue: String) {
        var showAboveLimit = aboveLimit
        if (enabled) {
            saveFeature("playback_setting", "playback_apply_speed")
        }
        if (enabled) {
            // An empty value falls back to the default speed limit
            speedLimit = if (checkValue.equals("", ignoreCase = true)) defaultSpeedLimit else checkValue.toInt()
        } else {
            showAboveLimit = false
            speedLimit = 0
        }
        isAboveSpeedLimit = showAboveLimit
        speedLimitEnabled = enabled
        applySpeedFilter()
        showOverSpeedMarkers(isOverSpeedShown)
    }

    /**
     * Stores the alert choice, rebuilds the list with defaultSpeed as the stop minimum, and
     * toggles or builds the alert markers.
     */
    override fun onAlertChanged(show: Boolean) {
        if (show) {
            saveFeature("playback_setting", "playback_show_alerts")
        }
        showLoading()
        alertsEnabled = show
        currentIndex = 0
        rebuildMarkerDetails(show, idleEnabled, inactiveEnabled, showDataPoints, isIdlesShown, defaultSpeed)
        showAlertMarkers(show)
        hideLoading()
    }

    // Looks a view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup isn't remembered as missing, so the view is searched again on the next
        // call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * The new minimum is stored before the rebuild because rebuildMarkerDetails and
     * showIdleMarkers both read idleDuration.
     */
    override fun onIdleChanged(show: Boolean, idleDuration: Int) {
        if (show) {
            saveFeature("playback_setting", "playback_show_idle")
        }
        showLoading()
        idleEnabled = show
        this.idleDuration = idleDuration
        rebuildMarkerDetails(alertsEnabled, show, inactiveEnabled, showDataPoints, isIdlesShown, defaultSpeed)
        showIdleMarkers(show)
        currentIndex = 0
        hideLoading()
    }
}
