package welratec.trakzee.main

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.SeekBar
import app.adapter.PlaybackTimelineAdapter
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

class PlaybackActivity : MapBaseActivity(),
    View.OnClickListener,
    PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback,
    SeekBar.OnSeekBarChangeListener,
    PlaybackTimelineAdapter.OnTripClickListener,
    TabLayout.OnTabSelectedListener {

    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {
        }

        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // Collapsing the sheet re-expands the app bar, so the toolbar comes back into
                    // view.
                    appBarLayout.setExpanded(true)
                }
            }
        }
    }

    companion object {
        lateinit var instance: PlaybackActivity
    }

    private var currentLatLng: LatLng? = null
    private var currentIndex = 0
    private var filterDialog: PlaybackSettingDialog? = null
    private var iPlay = 0
    private var playTimer: CountDownTimer? = null
    private var markerAnchor = 0f
    private var angle = 0f
    private var selectedTabPosition = 0
    private var isGroupExpanded = false
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var fitBoundsPending = false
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
    private var tripWisePlaybackItem: TripWisePlaybackItem? = null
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
    private lateinit var alLatLng: ArrayList<LatLng>
    private var tripWisePlaybackAdapter: PlaybackTimelineAdapter? = null

    // Map marker that moves along the path during playback
    private var marker: Any? = null
    private lateinit var imageHelper: ImageHelper
    private var speedLimit = 0

    // Minimum idle duration for an idle entry to be listed
    private var idleDuration = 0
    private var inactiveDuration = 0
    private var dateOffset = 0
    private var isDefaultView = true
    private var alTripPath = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var alPlaybackTripPath = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var alMarkerDetail = ArrayList<PlayBackMarkerDetail<*>>()
    private var alDataPointDetail = ArrayList<PlayBackMarkerDetail<*>>()
    private var alAllMarkerDetail = ArrayList<PlayBackMarkerDetail<*>>()
    private var stopMarkers = ArrayList<Any>()
    private var idleMarkers = ArrayList<Any>()
    private var alertMarkers = ArrayList<Any>()
    private var inactiveMarkers = ArrayList<Any>()
    private var tollMarkers = ArrayList<Any>()
    private var dataPointMarkers = ArrayList<Any>()
    private var flagMarkers = ArrayList<Any>()
    private val polylinePoints = ArrayList<LatLng>()
    private var isAboveSpeedLimit = true
    private var isPlaybackRunning = true
    private var currentColor = Color.BLUE
    private var speedValue = 1

    // Timer tick interval in milliseconds for each playback speed step
    private val tickIntervals = arrayOf(1000, 800, 600, 250, 150, 50, 30)
    private var lastTripIndex = 4
    private var distanceUnit = "km/h"
    private var isAlertsShown = true
    private var showDataPoints = true
    private var showStops = true
    private var alertsEnabled = true
    private var showTolls = true
    private var showIdle = true
    private var showInactiveMarkers = true
    private var iconResId = R.drawable.four_x_speed
    private var dateFilterLabel = ""

    /**
     * Shows or hides the toll markers. When no toll markers exist yet and they are to be shown,
     * they are added to the map from the marker details.
     *
     * @param showTolls `true` to display tolls, `false` otherwise.
     */
    private fun updateTollMarkers(showTolls: Boolean) {
        try {
            // Markers are added to the map only once; after that this only toggles their
            // visibility. An empty marker list with tolls hidden does nothing.
            if (tollMarkers.size > 0) {
                tollMarkers.forEach { marker ->
                    setMarkerVisible(marker, showTolls)
                }
            } else if (alMarkerDetail.size > 0 && showTolls) {
                // The progress indicator is shown while every toll entry in alMarkerDetail is
                // turned into a map marker.
                showProgress(true)
                alMarkerDetail.forEach {
                    if (it.type.equals("typeToll", true)) {
                        addTollMarker(it)
                    }
                }
                showProgress(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toast("error inactive ${e.message}")
        }
    }

    /**
     * Starts the playback timer.
     *
     * On each tick the marker moves to the path point at iPlay, the info views are updated and
     * iPlay is incremented. At the end of the path playback is reset and the timer stopped.
     */
    private fun startPlaybackTimer() {
        if (alPlaybackTripPath.size > 0) {
            val startKm = alPlaybackTripPath[0].km
            if (iPlay == 0) {
                previousLatLng = null
            }
            try {
                // The timer's total duration is the current epoch time in millis, so it
                // effectively never finishes on its own; playback ends only through
                // stopPlaybackTimer. The tick interval comes from tickIntervals at lastTripIndex,
                // so a larger index gives a shorter interval and faster playback.
                playTimer = object : CountDownTimer(System.currentTimeMillis(), tickIntervals[lastTripIndex].toLong()) {

                    override fun onTick(millisUntilFinished: Long) {
                        // iPlay equal to the path size means the last point was drawn on the
                        // previous tick. The position is rewound to 0 and the timer cancelled, so
                        // the next play starts from the beginning.
                        if (iPlay != alPlaybackTripPath.size) {
                            val item = alPlaybackTripPath[iPlay]
                            // The listener is detached while progress is set, so this programmatic
                            // update does not reach onProgressChanged as if the user had dragged
                            // the bar, then it is reattached.
                            seekBar.setOnSeekBarChangeListener(null)
                            seekBar.progress = iPlay
                            seekBar.setOnSeekBarChangeListener(this@PlaybackActivity)

                            val position = LatLng(item.lat, item.lon)
                            if (AppHelper.isNonRotatingVehicle(vehicleType)) {
                                angle = 0f
                            } else {
                                markerAnchor = 0.5f
                                angle = item.angle.toFloat()
                                // The !== test compares references, and position is always a
                                // freshly built LatLng, so once previousLatLng is set it never
                                // blocks. The fallback angle is only needed when the path point
                                // reports 0.
                                if (angle == 0f && previousLatLng != null && previousLatLng !== position) {
                                    Log.e("new Angle", "" + AppHelper.getBearing(previousLatLng, position).toString())
                                    angle = AppHelper.getBearing(previousLatLng, position)
                                }
                            }
                            tvPlaybackTime.text = DateRangeHelper.formatMillis(if (AppHelper.is24HourFormat()) "hh:mm" else "h:mm a", item.millis).toLowerCase(Locale.getDefault())
                            tvPlaybackSpeed.text = item.speed
                            tvPlaybackSpeedUnit.text = distanceUnit
                            tvPlaybackDate.text = DateRangeHelper.formatMillis("dd-MM-yyyy", item.millis)
                            // Distance is shown relative to the first path point. With startKm
                            // 12.40 and item.km 15.75 the label reads "3.35".
                            tvPlaybackDistance.text = String.format("%.2f", item.km - startKm)
                            // Only the part before "/" is kept as the distance label, so "km/h"
                            // gives "km".
                            tvPlaybackDistanceUnit.text = distanceUnit.split("/")[0]

                            previousLatLng = position
                            // The last point clears previousLatLng, so a replay does not take its
                            // angle from the end of the previous run.
                            if ((alPlaybackTripPath.size - 1) == iPlay) {
                                previousLatLng = null
                            }
                            // The marker is created with the anchor from markerAnchor on the first
                            // tick only. After that only its position, icon and rotation change.
                            if (marker == null) {
                                startLatLng = alPlaybackTripPath[0].position()
                                startStatus = alPlaybackTripPath[0].status
                                marker = MapController.addMarker(
                                    this@PlaybackActivity,
                                    item.position(),
                                    imageHelper.getVehicleIcon(vehicleType, item.status), markerAnchor, markerAnchor)
                            } else {
                                startLatLng = alPlaybackTripPath[0].position()
                                startStatus = alPlaybackTripPath[0].status
                                updateMarkerIcon(marker!!, item.position(), imageHelper.getVehicleIcon(vehicleType, item.status), angle)
                            }
                            iPlay += 1
                            animateCameraTo(position)
                        } else {
                            iPlay = 0
                            isPlaying = false
                            btnPlayPause.setImageResource(R.drawable.ic_playback_play_white)
                            stopPlaybackTimer()
                        }
                    }

                    override fun onFinish() {
                    }
                }.start()
            } catch (e: Exception) {
                toast("error in play ")
                e.printStackTrace()
            }
        } else {
            // With an empty path, the player UI is reset to its idle state and no timer is
            // created.
            iPlay = 0
            isPlaying = false
            seekToIndex(0)
            btnPlayPause.setImageResource(R.drawable.ic_playback_play_white)
            tvPlaybackDistance.text = 0.0.toString()
            tvPlaybackDistanceUnit.text = distanceUnit.split("/")[0]
            stopPlaybackTimer()
            toast(getString(R.string.playback_data_is_not_available))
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
        // Posted so the panel has been laid out and its height is no longer 0 when it is read.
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
     * Rebuilds alMarkerDetail from alAllMarkerDetail based on the toggle states, keeping the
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
        // Entries removed here get their index reassigned below from 0 in list order. The index of
        // entries left out is not reset.
        alMarkerDetail.clear()

        var idx = 0
        var dataPointNo = 1
        var tollNo = 1
        var alertNo = 1
        var inactiveNo = 1
        var idleNo = 1

        alAllMarkerDetail.forEach { item ->
            when (item.type ?: return@forEach) {
                "typeStop" -> {
                    val stopDetail = item.stopItem
                    // Start, continue and end stops, compared without regard to case, are always
                    // listed whatever minStopDuration is. Other stops need a halt of at least
                    // minStopDuration minutes.
                    if (stopDetail.stopNo.equals("start", true) ||
                        stopDetail.stopNo.equals("Continue", true) ||
                        stopDetail.stopNo.equals("End", true)
                    ) {
                        stopDetail.stopNo = stopDetail.stopNo
                        alMarkerDetail.add(item)
                        item.index = idx++
                    } else if (AppHelper.parseMinutes(stopDetail.halt) >= minStopDuration) {
                        alMarkerDetail.add(item)
                        item.index = idx++
                    }
                }

                "typeIdle" -> {
                    // An idle entry is listed only when its duration in minutes reaches
                    // idleDuration, so with idleDuration at 0 every idle entry passes.
                    if (showIdle && AppHelper.parseMinutes(item.idleItem.duration) >= idleDuration) {
                        item.idleItem.idleNo = idleNo.toString()
                        alMarkerDetail.add(item)
                        item.index = idx++
                        idleNo++
                    }
                }

                "typeAlert" -> {
                    // Alerts, inactive entries, data points and tolls are numbered even when
                    // hidden, so a visible entry keeps the same number whichever toggles are on.
                    // Idle entries are numbered only when listed, so their numbers stay
                    // consecutive among the shown entries.
                    item.alertDetail.alertNo = alertNo++.toString()
                    if (showAlerts) {
                        alMarkerDetail.add(item)
                        item.index = idx++
                    }
                }

                "typeInactive" -> {
                    item.inactiveItem.inactiveNo = inactiveNo++.toString()
                    if (showInactive) {
                        alMarkerDetail.add(item)
                        item.index = idx++
                    }
                }

                "typeDataPoint" -> {
                    item.dataPointItem.marker = dataPointNo++.toString()
                    if (showDataPoints) {
                        // Data points go to alDataPointDetail rather than the timeline list. That
                        // list is not cleared here, so it keeps whatever it held from earlier
                        // runs.
                        alDataPointDetail.add(item)
                        item.index = idx++
                    }
                }

                "typeToll" -> {
                    item.tollItem.tollNo = tollNo++.toString()
                    if (showTolls) {
                        alMarkerDetail.add(item)
                        item.index = idx++
                    }
                }

                "typeFlag" -> {
                    alMarkerDetail.add(item)
                    item.index = idx++
                }
            }
        }
        // for start and end goes to very top and very bottom of timeline
        run {
            // Walks backwards so that removing an entry and reinserting it at the head or tail
            // never shifts an entry that is still waiting to be visited. Several "start" flags end
            // up at the top in their original relative order, and several "end" flags at the
            // bottom in reverse order.
            var i = alMarkerDetail.size - 1
            while (i >= 0) {
                val item = alMarkerDetail[i]
                if (item.flagName.equals("start", true)) {
                    alMarkerDetail.removeAt(i)
                    alMarkerDetail.add(0, item)
                } else if (item.flagName.equals("end", true)) {
                    alMarkerDetail.removeAt(i)
                    alMarkerDetail.add(alMarkerDetail.size, item)
                }
                i--
            }
        }
        // The trips are reloaded after the timeline list has been rebuilt and reordered.
        loadTrips()
    }
}
