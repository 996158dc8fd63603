package welratec.trakzee.main

import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.adapter.TripWisePlaybackAdapter
import app.base.MapBaseActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import java.util.Hashtable
import java.util.Locale
import kotlinx.android.synthetic.main.activity_playback.*
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.models.TripWisePlaybackItem.HeaderValues
import welratec.trakzee.models.TripWisePlaybackItem.Trip
import welratec.trakzee.models.TripWisePlaybackItem.Trip.Path
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration

class PlaybackActivity : MapBaseActivity(), View.OnClickListener, PlaybackSettingDialog.PlaybackSettingListener
    , SectionHeaderDecoration.SectionCallback, SeekBar.OnSeekBarChangeListener,
    TripWisePlaybackAdapter.OnTripClickListener, TabLayout.OnTabSelectedListener {

    companion object {
        private lateinit var instance: PlaybackActivity

        fun getInstance(): PlaybackActivity {
            return instance
        }
    }

    private lateinit var imageHelper : ImageHelper
    private var alertsEnabled: Boolean = false

    private var playIndex: Int = 0
    private var isAlertsShown: Boolean = false
    private var idleDuration: Int = 0
    private var isPlaying: Boolean = false
    private var isIdlesShown: Boolean = false
    private var carMarker: Any? = null

    private var angle: Float = 0.0f
    private var mapTilt: Float = 0.0f
    private var currentPathIndex: Int = 0
    private var currentIndex: Int = 0
    private var showStops = false

    private var speedLimit: Int = 0
    private var showDataPoints: Boolean = false
    private var showGeoZone: Boolean = false
    private var firstLoad: Boolean = false
    private var inactiveEnabled: Boolean = false
    private var alertCount: Int = 0
    private var dataPointDetails: ArrayList<PlayBackMarkerDetail<*>> = arrayListOf()
    private var markerDetails: ArrayList<PlayBackMarkerDetail<*>> = arrayListOf()
    private var tripPaths: ArrayList<Path> = arrayListOf()
    private var dateWiseTripData: Hashtable<String,HeaderValues>? = null
    private lateinit var tripWisePlaybackItem: TripWisePlaybackItem
    private lateinit var alLatLng : ArrayList<LatLng>
    private var currentLatLng2: LatLng? = null
    private var vehicleType: String? = null
    private var toolTipItem: SingleVehicleOptionItem? = null
    private var previousLatLng: LatLng? = null
    private var distanceUnit: String = ""
    private var markerDetailsCopy: ArrayList<PlayBackMarkerDetail<*>> = arrayListOf()
    private var alertMarkers: ArrayList<Any> = arrayListOf()
    private var idleMarkers: ArrayList<Any> = arrayListOf()
    private var dataPointMarkers: ArrayList<Any> = arrayListOf()
    private var lastTripIndex:Int = 0
    private var dateFilterLabel: String? = null
    private var selectedTabPosition: Int = 0
    private var lastTabIndex: Int = 0
    private var isAboveSpeedLimit = false
    private val polylinePoints = arrayListOf<LatLng>()


    private fun seekToIndex(position: Int) {
        // Runs only when the target position is not past the end and the current playIndex is
        // still inside tripPaths, so an empty path list or an index left over from a longer trip
        // is ignored.
        if (tripPaths.size > 0 && position != tripPaths.size && playIndex < tripPaths.size) {
            val firstKm = tripPaths[0].km
            // The displayed point is read before playIndex moves to position, so time, speed,
            // distance and marker reflect the previous index while the seek bar shows the new one.
            val current = tripPaths[playIndex]
            playIndex = position

            // detach the listener so setting the progress does not trigger onProgressChanged
            seekBar.setOnSeekBarChangeListener(null)
            // Progress is written while the listener is detached; setting it with the listener
            // attached would call onProgressChanged and could seek again.
            seekBar.progress = playIndex
            seekBar.setOnSeekBarChangeListener(this)

            val newLatLng = LatLng(current.lat, current.lon)
            if (AppHelper.isNonRotatingVehicle(vehicleType))
                angle = 0.toFloat()
            else {
                mapTilt = 0.5f
                angle = current.angle.toFloat()
                // A zero angle from the path is treated as missing, and a bearing from the
                // previous point is computed instead, provided a previous point exists.
                if (angle == 0f) {
                    // The !== test compares references, and newLatLng is always a fresh object, so
                    // this only guards against previousLatLng being null.
                    if (previousLatLng != null && previousLatLng !== newLatLng) {
                        Log.e("new Angle", "" + AppHelper.getBearing(previousLatLng, newLatLng))
                        angle = AppHelper.getBearing(previousLatLng, newLatLng)
                    }
                }
            }

            tvPlaybackTime.text = DateRangeHelper.formatMillis(
                if (AppHelper.is24HourFormat()) "hh:mm" else "h:mm a", current.millis
            ).toLowerCase(Locale.getDefault())
            tvPlaybackSpeed.text = current.speed
            tvPlaybackSpeedUnit.text = distanceUnit
            tvPlaybackDate.text = DateRangeHelper.formatMillis("dd-MM-yyyy", current.millis)
            // Distance is relative to the first point of the trip: with a first km of 120.50 and a
            // current km of 135.75, this shows 15.25.
            tvPlaybackDistance.text = String.format("%.2f", current.km - firstKm)
            // Only the part before the slash of the speed unit is used, so a unit like "km/h"
            // yields "km" for the distance label.
            tvPlaybackDistanceUnit.text = distanceUnit.split("/")[0]

            previousLatLng = newLatLng
            // At the last point the previous position is cleared, so a later playback or restart
            // does not compute a bearing from the end of the previous run.
            if (tripPaths.size - 1 == playIndex) previousLatLng = null

            if (carMarker == null) {
                tripPaths[0].position()
                tripPaths[0].status
                carMarker = addMarker(
                    current.position(),
                    imageHelper.getVehicleIcon(vehicleType,current.status),
                    mapTilt, mapTilt)
            } else {
                tripPaths[0].position()
                tripPaths[0].status
                updateMarker(carMarker!!, current.position(), imageHelper.getVehicleIcon(vehicleType,current.status),
                    angle)
            }
            // The camera is not moved for the first point, leaving the fit-to-path view from
            // setPlaybackData in place at the start.
            if (playIndex != 0) animateCameraTo(newLatLng)
        }
    }

    // Disables user dragging and shows the current playIndex without detaching the listener, so
    // onProgressChanged may fire.
    private fun resetSeekBar() {
        seekBar.run {
            isEnabled = false
            progress = playIndex
        }
    }

    // Replaces all playback state with a new trip's path list, rebuilds marker details with start
    // and end flags, redraws the map and places the vehicle at the first point. Any exception is
    // shown as a message and stops the rest of the setup.
    private fun setPlaybackData(
        playbackItem: TripWisePlaybackItem,
        trip: Trip,
        list: ArrayList<Path>,
        pathApiCall: Boolean
    ) {
        try {
            seekBar.isEnabled = true
            playIndex = 0
            // The seek bar is reset to zero with the listener detached, so the reset is not
            // treated as a user seek.
            seekBar.run {
                setOnSeekBarChangeListener(null)
                progress = playIndex
                setOnSeekBarChangeListener(this@PlaybackActivity)
            }
            // Every list that holds the previous trip's points or markers is cleared before the
            // new list is copied in, so nothing from the last trip is mixed into this one.
            polylinePoints.clear()
            clearPlaybackMap()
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
            prepareMarkerDetails(playbackItem, trip, pathApiCall)

            // Details are sorted by time before the flags are added, so the start flag is always
            // first and the end flag always last.
            markerDetails.sortWith(compareBy { it.date })
            // Reads tripPaths[0] without a size check; an empty list throws here and ends in the
            // catch block.
            markerDetails.add(0, PlayBackMarkerDetail(tripPaths[0].millis, "typeFlag", 1,tripPaths[0] ,"start"))

            // The end flag's index is the list size before it is added, which equals its own
            // position in the list.
            markerDetails.add(PlayBackMarkerDetail(tripPaths[tripPaths.size - 1].millis, "typeFlag", markerDetails.size, tripPaths[tripPaths.size - 1],"end"))

            // A snapshot of the full list is kept, including both flags, before any marker
            // filtering.
            markerDetailsCopy.addAll(markerDetails)

            showFlagMarkers(isAlertsShown)
            showAlertMarkers(alertsEnabled)
            showIdleMarkers(isIdlesShown)
            showInactiveMarkers(inactiveEnabled)
            applyFirstLoad(firstLoad)
            // Data point markers are only built when this data came from a path API call, the same
            // flag used to fill dataPointDetails.
            if (pathApiCall)showDataPointMarkers(showDataPoints)
            drawPlaybackPath()

            updatePlaybackFilters(
                alertsEnabled,
                isIdlesShown,
                inactiveEnabled,
                showDataPoints,
                firstLoad,
                speedLimit
            )

            // Fits the camera to all path points with 150 as padding, before the vehicle marker is
            // placed.
            zoomToFit(150, alLatLng, true)

            if (tripPaths.size > 0) {
                val current = tripPaths[0]
                val firstKm = tripPaths[0].km
                // Rotating vehicles get a 0.5 marker anchor value and the path angle; non-rotating
                // ones are drawn flat at zero.
                mapTilt = if (AppHelper.isNonRotatingVehicle(vehicleType)) 0f else 0.5f
                angle = if (AppHelper.isNonRotatingVehicle(vehicleType)) 0.toFloat()
                else current.angle.toFloat()

                if (carMarker == null) {
                    current.position()
                    current.status
                    carMarker = addMarker(
                        current.position(),
                        imageHelper.getVehicleIcon(vehicleType,current.status),
                        mapTilt, mapTilt)
                } else {
                    current.position()
                    current.status
                    updateMarker(carMarker!!, current.position(),
                        imageHelper.getVehicleIcon(vehicleType,current.status), angle
                    )
                }

                tvPlaybackTime.text = DateRangeHelper.formatMillis(
                    if (AppHelper.is24HourFormat()) "hh:mm" else "h:mm a", current.millis
                )
                tvPlaybackSpeed.text = current.speed
                tvPlaybackSpeedUnit.text = distanceUnit
                tvPlaybackDate.text = DateRangeHelper.formatMillis("dd-MM-yyyy", current.millis)
                tvPlaybackDistance.text = String.format("%.2f", current.km - firstKm)
                tvPlaybackDistanceUnit.text = distanceUnit.split("/")[0]

            }

            // The seek bar range is zero to the last path index, so each step of progress maps to
            // one path point.
            seekBar.max = tripPaths.size - 1

        } catch (e: Exception) {
            showLoading(false)
            showMessage("error set play back" + e.message)
            e.printStackTrace()
        }

    }

    private fun updateDateTimeViews() {
        tvStartDate.text = DateRangeHelper.formatDate(
            getSessionHelper().getDateFormat(),
            getFromCalendar().time
        )
        tvStartTime.text = DateRangeHelper.formatDate(
            AppHelper.getTimePattern(AppHelper.is24HourFormat()),
            getFromCalendar().time
        )
        tvEndDate.text = DateRangeHelper.formatDate(
            getSessionHelper().getDateFormat(),
            getToCalendar().time
        )
        tvEndTime.text = DateRangeHelper.formatDate(
            AppHelper.getTimePattern(AppHelper.is24HourFormat()),
            getToCalendar().time
        )
    }

    // Greys the forward arrow at the last marker detail and the backward arrow at the first. The
    // first branch is checked first, so with a single detail only the forward arrow is greyed.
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

    // Adds one detail per trip, indexed by the current list size, then replays the selected tab so
    // the view matches the new data.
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

    // Markers are built once: after the first build, later calls only toggle visibility. Nothing
    // is built while the option is off.
    private fun showAlertMarkers(isSelected: Boolean) {
        try {
            if (alertMarkers.size > 0) {
                alertMarkers.forEach {
                    setMarkerVisible(it,isSelected)
                }
            } else if (markerDetails.size > 0 && isSelected) {
                showLoading(true)
                for (i in 0 until markerDetails.size) {
                    val detail = markerDetails[i]
                    if (detail.type.equals("typeAlert", true)) {
                        addAlertMarker(detail)
                    }
                }
                showLoading(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showMessage("error alert" + e.message)
        }
    }

    // As with alerts, data point markers are built once and later only shown or hidden.
    private fun showDataPointMarkers(isSelected: Boolean) {
        try {
            if (dataPointMarkers.size > 0)dataPointMarkers.forEach {
                setMarkerVisible(it,isSelected)
            } else if (dataPointDetails.size > 0 && isSelected) {
                showLoading(true)
                for (i in 0 until dataPointDetails.size) {
                    val detail = dataPointDetails[i]
                    if (detail.type.equals("typeDataPoint", true)) {
                        addDataPointMarker(detail)
                    }
                }
                showLoading(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showMessage("error data point " + e.message)
        }
    }

    // The area button is shown only for project id 37.
    private fun updateAreaButton() {
        btnAreaMeasurement.visibility =
            if (getSessionHelper().getProjectId()== 37) View.VISIBLE else View.GONE
    }


    // Idle markers are always removed and rebuilt, because the visible set depends on
    // idleDuration, which can change between calls.
    private fun showIdleMarkers(isSelected: Boolean) {
        try {
            if (idleMarkers.size > 0) {
                idleMarkers.forEach {
                    removeMarker(it)
                }
                idleMarkers.clear()
            }
            if (markerDetails.size > 0 && isSelected) {
                showLoading(true)
                var idleCount = 1
                for (i in 0 until markerDetails.size) {
                    val detail = markerDetails[i]
                    if (detail.type.equals("typeIdle", true)) {
                        // Only idles at least idleDuration long are shown, and they are numbered
                        // consecutively from 1 among the shown ones, so numbers change when the
                        // threshold changes.
                        if (AppHelper.parseMinutes(detail.idleItem.duration) >= idleDuration) {
                            detail.idleItem.idleNo = idleCount.toString()
                            addIdleMarker(detail)
                            idleCount++
                        }
                    }
                }
                showLoading(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showMessage("error idle" + e.message)
        }
    }

}
