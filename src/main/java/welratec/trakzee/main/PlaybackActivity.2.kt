package welratec.trakzee.main

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.SeekBar
import app.adapter.TripWisePlaybackAdapter
import app.base.MapBaseActivity
import app.dashboard.PlaybackViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.TimeZone
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.GeofenceDataBean
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.PlaybackSettingItem
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.models.TripWisePlaybackItem.HeaderValues
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration

class PlaybackActivity : MapBaseActivity(),
    View.OnClickListener,
    PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback, SeekBar.OnSeekBarChangeListener,
    TripWisePlaybackAdapter.OnTripClickListener,
    TabLayout.d {

    private lateinit var imageHelper: ImageHelper

    private lateinit var mPlaybackViewModel: PlaybackViewModel
    private var carMarker: Any? = null
    private var speedLimit = 0
    private var idleDuration = 0
    private var lastTabIndex = 0
    private var vehicleType: String = ""
    private lateinit var selectedDate: String

    private lateinit var htDateWiseTripData: Hashtable<String, HeaderValues>
    private lateinit var tripWisePlaybackItem: TripWisePlaybackItem
    private lateinit var mPlaybackSettingItem: PlaybackSettingItem
    private var currentPathIndex = 0
    private var inactiveCount = 0
    private var alertCount = 0
    private var idleCount = 0
    private var detailCount = 0
    private var speedTypeValue = 0
    private var iconResId = 0
    private var playIndex = 0
    private var dataPointCount = 0
    private var angle = 0f
    private var mapTilt = 0f
    private var currentLatLng: LatLng? = null
    private var currentLatLng2: LatLng? = null
    private var previousLatLng: LatLng? = null
    private var tripPaths = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var inactiveMarkers = ArrayList<Any>()
    private var alertMarkers = ArrayList<Any>()
    private var idleMarkers = ArrayList<Any>()
    private var alMarkerDetail = ArrayList<PlayBackMarkerDetail<*>>()
    private var detailList = ArrayList<Any>()
    private var idleMarkers2 = ArrayList<Any>()
    private var alertMarkers2 = ArrayList<Any>()
    private var dataPointMarkers = ArrayList<Any>()
    private var currentColor = 0
    private val polylinePoints = ArrayList<LatLng>()
    private var isAboveSpeedLimit = false
    private var distanceUnit: String? = null
    private var showStops = false
    private var isPlaying = false

    private var dateFilterLabel: String = ""
    private var isIdlesShown = false

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    companion object {
        lateinit var instance: PlaybackActivity
    }

    private fun redrawMarkers() {
        if (detailList.size > 0) {
            for (marker in detailList) {
                removeMarker(marker)
            }
            detailList.clear()
        }
        // The detail counter is reset together with the removed markers so that numbering starts
        // over when the markers are redrawn.
        detailCount = 0
        for (i in 0 until alMarkerDetail.size) {
            val detail = alMarkerDetail[i]
            // Stop markers are shown only while showStops is set; flag markers are always drawn.
            if (detail.type.equals("typeStop", ignoreCase = true) && showStops) {
                addStoppageMarker(detail)
            } else if (detail.type.equals("typeFlag", ignoreCase = true)) {
                addFlagMarker(detail)
                // The start flag moves the car marker to the flag position, with the first path
                // point's status and angle choosing its icon and rotation.
                if (detail.flagName.equals("start", ignoreCase = true)) {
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

    private fun clearAllMarkers() {
        if (detailList.size > 0) {
            for (marker in detailList) {
                removeMarker(marker)
            }
            detailList.clear()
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
        clearPolylineMarkers()
    }


    private fun parseDurationMinutes(duration: String): Int {
        return try {
            val parts = duration.split(":")
            // "HH:mm" converts to whole minutes, e.g. "02:15" gives 135; input with no colon or
            // with non-numeric parts falls to the catch and returns 0.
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
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        // An empty label means no trip has been summed yet; it is seeded with "00:00" so the parse
        // below has a valid starting value.
        if (dateFilterLabel == "") {
            dateFilterLabel = "00:00"
        }
        // The parse runs in UTC, so "00:00" is epoch 0 and each parsed time is its duration in
        // millis; summing two gives the total, e.g. "01:30" + "02:45" = 15,750,000 ms, formatted
        // back as "04:15". Totals of 24 hours or more wrap, so "23:00" + "02:00" gives "01:00".
        val date1 = timeFormat.parse(dateFilterLabel) // duration string
        val date2 = timeFormat.parse(durationToAdd)   // duration string
        val time1 = date1.time
        val time2 = date2.time
        val sum = time1 + time2
        return timeFormat.format(Date(sum))
    }

    private fun buildDateHeaders() {
        if (tripWisePlaybackItem.trips.size > 0) {
            htDateWiseTripData.clear()
            val tripCount = tripWisePlaybackItem.trips.size
            var dayTripCount = 0
            var dayDistance = 0.0f
            var dayAlertCount = 0
            for (tripIndex in 0 until tripCount) {
                val trip = tripWisePlaybackItem.trips[tripIndex]
                // Trips are grouped by startDate in list order, so a day's header is only complete
                // when the next trip has a different startDate; the same date appearing again
                // later makes a second group that overwrites the first under the same key.
                if (tripIndex != 0 && trip.startDate != tripWisePlaybackItem.trips[tripIndex - 1].startDate) {
                    // Headers are keyed by the previous trip's start as dd-MM-yyyy, and each
                    // carries the running duration label built up so far for that day.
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
                    // The trip that starts a new day opens the new running totals, which is why
                    // the count resets to 1 rather than 0.
                    dayDistance += tripWisePlaybackItem.trips[tripIndex].totalDistance.toFloat()
                    dayAlertCount += tripWisePlaybackItem.trips[tripIndex].alerts.size
                    // The label is cleared before addDuration so the new day's total starts from
                    // "00:00" rather than carrying over the previous day's time.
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
            // The last group has no following trip to trigger its header, so it is written once
            // after the loop ends.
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

    private fun drawGeofences(geofences: ArrayList<GeofenceDataBean>?) {
        try {
            // A null list throws at the !! and is caught here, so nothing is drawn; a failure part
            // way through also stops the remaining geofences.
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
        // Stoppage, inactive and toll markers are only built when not fitting bounds; fitting
        // bounds resets the counters but adds none of these details.
        if (!fitBounds && item.stoppages.size > 0) {
            item.stoppages.sortWith(compareBy { it.arrivalMillis })
            val firstArrivalMillis = item.stoppages[0].arrivalMillis
            val lastArrivalMillis =
                item.stoppages[item.stoppages.size - 1].arrivalMillis
            // After sorting by arrival, a first stop at or before the first path point and a last
            // stop at or after the last path point are dropped, so only stops within the path's
            // time span stay. A single stoppage can meet both tests, and then the second removeAt
            // has an empty list to work on. This step indexes tripPaths, so it needs at least one
            // path point.
            if (firstArrivalMillis <= tripPaths[0].millis) {
                item.stoppages.removeAt(0)
            }
            if (lastArrivalMillis >= tripPaths[tripPaths.size - 1].millis) {
                item.stoppages.removeAt(item.stoppages.size - 1)
            }

            for (stopIdx in item.stoppages.indices) {
                var detail: PlayBackMarkerDetail<TripWisePlaybackItem.Stoppage?>? = null
                // Stop numbers start at 1 and follow arrival order, since the list was sorted just
                // above.
                lastTabIndex++
                item.stoppages[stopIdx].stopNo = lastTabIndex.toString()
                detail = PlayBackMarkerDetail<TripWisePlaybackItem.Stoppage?>(
                    item.stoppages[stopIdx].arrivalMillis, "typeStop",
                    alMarkerDetail.size, item.stoppages[stopIdx],
                    item.stoppages[stopIdx].stopNo
                )
                alMarkerDetail.add(detail)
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
                    alMarkerDetail.size, item.inactive[inactiveIdx],
                    item.inactive[inactiveIdx].inactiveNo
                )
                alMarkerDetail.add(detail)
            }
        }

        if (!fitBounds && item.tollInfo.size > 0) {
            item.tollInfo.sortWith(compareBy { it.arrivalMillis })
            for (tollNoIdx in item.tollInfo.indices) {
                var detail: PlayBackMarkerDetail<TripWisePlaybackItem.TollInfo?>? = null
                // speedTypeValue serves as the running toll number here, counting from 1 in
                // arrival order.
                speedTypeValue++
                item.tollInfo[tollNoIdx].tollNo = speedTypeValue.toString()
                detail = PlayBackMarkerDetail(
                    item.tollInfo[tollNoIdx].arrivalMillis, "typeToll",
                    alMarkerDetail.size,
                    item.tollInfo[tollNoIdx], item.tollInfo[tollNoIdx].tollNo
                )
                alMarkerDetail.add(detail)
            }
        }
        // A null trip means every trip in the item is drawn; otherwise only the given trip's
        // alerts, idles and path are added.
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
        var latLng: LatLng
        try {
            latLng = LatLng(trip.lat, trip.lon)
            // The very first point only seeds polylinePoints; each branch then returns while
            // previousLatLng is still null, so no color is set for it.
            if (previousLatLng == null) {
                polylinePoints.add(latLng)
            }
            // With isAboveSpeedLimit, speeds at or over the limit are red and the rest blue;
            // without it, speeds up to the limit are green and higher ones blue.
            if (isAboveSpeedLimit) {
                if (trip.speed.toInt() >= speedLimit) {
                    if (previousLatLng == null) {
                        return
                    } else if (currentColor != Color.RED && polylinePoints.size != 0) {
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

}
