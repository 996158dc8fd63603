package welratec.trakzee.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapter.TripWisePlaybackAdapter
import app.base.BasePresenter
import app.base.MapBaseActivity
import app.network.ApiResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Collections
import java.util.Hashtable
import toan.android.floatingactionmenu.FloatingActionsMenu
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.PlaybackSettingItem
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration

class PlaybackActivity : MapBaseActivity(), View.OnClickListener, PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback, SeekBar.OnSeekBarChangeListener, TripWisePlaybackAdapter.OnTripClickListener,
    TabLayout.OnTabSelectedListener {
    private var latLngFrom: LatLng? = null
    private var playIndex = 0
    private var dateFilterOpen: Boolean = false
    private var vehicleId: Int = 0
    private var vehicleType: String? = null
    private var previousLatLng: LatLng? = null

    private lateinit var tripWisePlaybackItem: TripWisePlaybackItem
    private var alertCount: Int = 0
    private var dataPointCount: Int = 0
    private var idleCount: Int = 0
    private var playbackSettingItem: PlaybackSettingItem? = null
    private var dateWiseTripData: Hashtable<String, TripWisePlaybackItem.HeaderValues>? = null
    private lateinit var tripWisePlaybackAdapter: TripWisePlaybackAdapter
    private var carMarker: Any? = null
    private var tripPaths = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var markerDetails = ArrayList<PlayBackMarkerDetail<*>>()
    private var dataPointDetails = ArrayList<PlayBackMarkerDetail<*>>()
    private var detailList = ArrayList<Any>()
    private var isPlaybackRunning: Boolean = false
    private var showStops: Boolean = false
    private var alertsEnabled: Boolean = false
    private var showDataPoints: Boolean = false
    private var firstLoad: Boolean = false
    private var iconResId = 0

    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheetView: View, slideOffset: Float) {}

        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            // When the sheet collapses, the app bar is expanded again, so it does not stay hidden
            // behind a scrolled list.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                findViewById<AppBarLayout>(ViewIds.appBarLayout).setExpanded(true)
            }
        }
    }

    private fun addAlertMarkers(trip: TripWisePlaybackItem.Trip) {
        // Alerts are sorted by time before numbering, so alert numbers rise with time. The numbers
        // continue across trips, because alertCount is never reset here.
        trip.alerts.sortWith(TripAlertDateComparator())
        for (i in 0..<trip.alerts.size) {
            alertCount++
            trip.alerts[i].alertNo = alertCount.toString()
            // Each detail's index is the size of markerDetails at the moment it is added, so it
            // equals its position in that list. This holds only as long as nothing is removed from
            // the list.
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

    private fun addPathPoints(trip: TripWisePlaybackItem.Trip) {
        // Path points are sorted by time and numbered from a counter shared across trips. Their
        // detail index matches their position in dataPointDetails.
        trip.path.sortWith(TripPathTimeComparator())
        for (i in 0..<trip.path.size) {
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

    private fun addIdleMarkers(trip: TripWisePlaybackItem.Trip) {
        // Idle periods are sorted by start time and numbered with a counter kept separately from
        // the alert counter. They share markerDetails with the alerts, so both kinds of marker are
        // indexed in one list.
        trip.idle.sortWith(TripIdleStartComparator())
        for (i in 0..<trip.idle.size) {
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

    private fun fetchTripData() {
        // Seconds are zeroed on the end time, so the request range ends on a whole minute.
        toCalendar.set(Calendar.SECOND, 0)
        hideProgress()
        previousLatLng = null
        // Playback restarts from the first point before the request is sent, so the seek bar reads
        // 0 while loading.
        playIndex = 0
        findViewById<AppCompatSeekBar>(ViewIds.seekBar).progress = playIndex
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
                    // Any exception in this handler is printed and swallowed. Views updated before
                    // the failure keep their new values, while later steps are skipped.
                    try {
                        // Results from an earlier request are cleared only when some were loaded,
                        // so points from two date ranges are never mixed.
                        if (paths.size > 0) {
                            pathItems.clear()
                            paths.clear()
                            detailList.clear()
                            refreshTrips()
                        }
                        // Every new load resets the playback speed to the four-times setting. Both
                        // speed menus get the same icon, taken from iconResId.
                        lastTripIndex = 4
                        setSeekProgress(R.drawable.four_x_speed)
                        findViewById<FloatingActionsMenu>(ViewIds.fabSpeedMenu).setIcon(
                            ContextCompat.getDrawable(this@PlaybackActivity, iconResId)!!
                        )
                        findViewById<FloatingActionsMenu>(ViewIds.fabSpeedMenuSecondary).setIcon(
                            ContextCompat.getDrawable(this@PlaybackActivity, iconResId)!!
                        )
                        if (response.data != null) {
                            tripWisePlaybackAdapter.clear()
                            // Only a non-null response replaces tripWisePlaybackItem. The lateinit
                            // field is read only inside this branch, so it has always been set
                            // before use.
                            response.data?.let { tripWisePlaybackItem = it }
                            // Every trip's path points are flattened into pathItems and paths in
                            // the order the server sent them. Trips are sorted only afterwards.
                            for (trip in tripWisePlaybackItem.trips) {
                                for (path in trip.path) {
                                    pathItems.add(path)
                                    paths.add(path)
                                }
                            }
                            val tripInfo = tripWisePlaybackItem.tripInfo
                            if (tripInfo != null) {
                                findViewById<AppCompatTextView>(ViewIds.tvTripDistance).text =
                                    "${tripInfo.distance} ${tripDate.split("/")[0]}"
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
                                // A total of zero makes these integer divisions throw, and the
                                // catch below then drops the rest of this update.
                                val totalDuration = findMarkerIndex(tripInfo.time)
                                val runningDuration =
                                    findMarkerIndex(tripInfo.runningDuration)
                                val stopDuration =
                                    findMarkerIndex(tripInfo.stopDuration)
                                val idleDuration =
                                    findMarkerIndex(tripInfo.idleDuration)
                                // This is integer division, so the result rounds down. For
                                // example, a running value of 45 out of a total of 120 gives 4500
                                // / 120 = 37.
                                findViewById<ProgressBar>(ViewIds.pbRunning).progress =
                                    runningDuration * 100 / totalDuration
                                findViewById<ProgressBar>(ViewIds.pbStop).progress =
                                    stopDuration * 100 / totalDuration
                                findViewById<ProgressBar>(ViewIds.pbIdle).progress =
                                    idleDuration * 100 / totalDuration
                            }
                            if (pathItems.size > 0) {
                                // Trips are put in start-time order before addTripMarkers runs, so
                                // the trip markers come out in time order.
                                Collections.sort(tripWisePlaybackItem.trips, TripStartMillisComparator)
                                addTripMarkers()
                                // The tabs are rebuilt in a fixed order that filterMarkersByType
                                // relies on. Position 0 is all, 1 running, 2 idle and 3 stop.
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
                                setPlaybackDataFrom(
                                    tripWisePlaybackItem,
                                    null,
                                    pathItems,
                                    false
                                )
                            } else {
                                // The same handling applies whether the response has no data or
                                // has trips with no path points. The car marker is hidden, the
                                // seek bar is reset and a toast is shown.
                                if (carMarker != null) {
                                    this@PlaybackActivity.setMarkerVisible(carMarker!!, false)
                                }
                                resetSeekBarFrom()
                                showToast(getString(R.string.playback_data_is_not_available))
                            }
                        } else {
                            if (carMarker != null) {
                                this@PlaybackActivity.setMarkerVisible(carMarker!!, false)
                            }
                            resetSeekBarFrom()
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
        when (tabPosition) {
            0 -> {
                val filteredMarkers = ArrayList<PlayBackMarkerDetail<*>>()
                // With stops hidden, the "all" tab shows only trip and idle markers. Alert details
                // are never included by any tab.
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
                // With stops hidden, the stop tab always returns an empty list.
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
        // Any tab position outside 0 to 3 gives an empty list.
        return ArrayList()
    }

    private fun addStickyHeader() {
        val headersDecor = SectionHeaderDecoration(R.layout.lay_playback_trip_sticky_header,
            resources.getDimensionPixelOffset(R.dimen.task_sticky_header), true, this)
        findViewById<RecyclerView>(ViewIds.rvTrips).addItemDecoration(headersDecor)
    }

    companion object {
        /**
         * getInstance throws if it is called before instance has been assigned.
         */
        private lateinit var instance: PlaybackActivity

        fun getInstance(): PlaybackActivity = instance
    }
}
