package welratec.trakzee.main

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Hashtable
import app.adapter.TripWisePlaybackAdapter
import app.base.MapBaseActivity
import app.dashboard.GeofenceViewModel
import app.dashboard.PlaybackViewModel
import kotlinx.android.synthetic.main.activity_playback.*
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.GeofenceDataBean
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.PlaybackSettingItem
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration
import welratec.trakzee.widget.filter.datefilter.DateFilterModel

class PlaybackActivity : MapBaseActivity(), View.OnClickListener,
    PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback, SeekBar.OnSeekBarChangeListener, TripWisePlaybackAdapter.OnTripClickListener, TabLayout.d {

    private var currentIndex = 0
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var isPanelExpanded: Boolean = false
    private var isLoading = false
    private var fitBoundsPending = false
    private var previousLatLng: LatLng? = null
    private var playbackTime: Long = 0
    private var currentLatLng: LatLng? = null
    private lateinit var tripWisePlaybackItem: TripWisePlaybackItem
    private var selectedTripIndex = 0
    private var pathIndex = 0
    private lateinit var mPlaybackViewModel: PlaybackViewModel
    private var playbackSetting: PlaybackSettingItem? = null
    private lateinit var htDateWiseTripData: Hashtable<String, TripWisePlaybackItem.HeaderValues>
    private var selectedTabPosition = 0
    private lateinit var tripWisePlaybackAdapter: TripWisePlaybackAdapter
    private var currentPathIndex = 0
    var zoomLevel = 0
    private var isDefaultView = true
    private var allPaths = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var selectedPaths = ArrayList<TripWisePlaybackItem.Trip.Path>()
    private var alMarkerDetail = ArrayList<PlayBackMarkerDetail<*>>()
    private var alertMarkers = ArrayList<Any>()
    private var inactiveMarkers = ArrayList<Any>()
    private var routeMarkers = ArrayList<Any>()
    private var isPlaying = false
    private var playbackSpeed = 0
    private var dateFilterPosition = 0
    private var distanceUnit: String = ""
    private var showStops = false
    private var alertsEnabled = false
    private var isAlertsShown = false
    private var showDataPoints = false
    private var firstLoad = false
    private var inactiveEnabled = false
    private var isIdlesShown = false
    private var tripPosition = 0
    private var dateFilterLabel: String = ""

    override fun onTripClick(playbackItem: TripWisePlaybackItem, trip: TripWisePlaybackItem.Trip) {

        // A tap is ignored while the controller is already showing, so a second trip cannot
        // replace the one in playback.
        if (layPlaybackController.visibility == View.VISIBLE) {
            return
        }
        // Leaving the default view here is what lets back return to the full list instead of
        // closing the screen.
        isPanelExpanded = true
        isDefaultView = false
        helper.applyStatusBarColor(this, R.color.colorStoppage)
        bottomSheetBehavior?.m0(0)
        bottomSheetBehavior?.q0(4)
        btnAreaMeasurement.visibility = View.GONE
        btnSetting.visibility = View.GONE
        layPlaybackController.visibility = View.VISIBLE
        // Post so the padding uses the bottom layout's measured height; it is still unmeasured
        // right after being made visible in this same pass.
        layPlaybackBottom.post {
            setMapPaddingFromOffset(0, 0, 0, layPlaybackBottom.height)
            setPlaybackData(playbackItem, trip, trip.path, true)
        }
    }

    override val mapContainerId: Int
        get() = R.id.mapContainer

    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    appBarLayout.setExpanded(true)
                }
            }
        }

        override fun onSlide(bottomSheetView: View, slideOffset: Float) {
        }
    }

    override fun initMap() {
        setFragmentPadding(
            0, resources.getDimension(R.dimen.playback_map_scale_top_margin).toInt(), 0, 0
        )

        setMapPaddingFromOffset(0, 0, 0, panelBottomSheet.height)

        if (isGpsEnabled()) {
            mPlaybackViewModel.fetchPlaybackSetting()
            loadPlaybackData()
        } else {
            showGpsDisabledState()
        }
        setMarkerClickAction { marker, markerDetail ->
            if (marker != carMarker) showMarkerDetail(markerDetail)
        }

        val geofenceViewModel = ViewModelProvider(this).get(GeofenceViewModel::class.java)
        geofenceViewModel.geofences.observe(this, Observer<ArrayList<GeofenceDataBean>> { geofenceResponse ->
            clearOsmOverlays()
            if (geofenceResponse.size > 0) {
                showGeofences(geofenceResponse)
            }
        })

        initTabs()

    }

    override fun onMarkerDetailClick(markerDetail: PlayBackMarkerDetail<*>) {
        bottomSheetBehavior?.m0(0)
        bottomSheetBehavior?.q0(4)
        selectMarkerDetail(markerDetail)
    }

    override fun onStoppageChanged(selectedPathIndex: Int, isShowStoppage: Boolean) {

        if (isShowStoppage) {
            saveFeature("playback_setting", "playback_show_stoppage")
        }

        // Assigned only when the value changes; redrawing below still happens either way.
        if (showStops != isShowStoppage){
            showStops = isShowStoppage
        }

        // Zoom is saved before the filters redraw markers and restored after, so toggling
        // stoppages keeps the user's zoom.
        saveZoomLevel()

        currentPathIndex = selectedPathIndex
        applyMarkerFilters(
            alerts     = alertsEnabled,
            firstLoad  = firstLoad,
            inactive   = inactiveEnabled,
            dataPoints = showDataPoints,
            idles      = isIdlesShown,
            path       = currentPathIndex,
        )
        redrawMarkers()

        // Playback restarts from the first point because the marker set was just rebuilt.
        currentIndex = 0
        restoreZoomLevel()
    }

    override fun onRouteChanged(showRoute: Boolean) {

        if (showRoute) {
            saveFeature("playback_setting", "playback_show_route")
        }

        saveZoomLevel()
        isAlertsShown = showRoute
        updateRouteMarkers(showRoute)
        restoreZoomLevel()
    }

    override fun onDataPointsChanged(showGeoGrey: Boolean) {

        if (showGeoGrey) {
            saveFeature("playback_setting", "playback_show_data_points")
        }

        if (showDataPoints != showGeoGrey) {
            showDataPoints = showGeoGrey
        }
    }

    override fun onTollInfoChanged(showTollInfo: Boolean) {

        if (showTollInfo) {
            saveFeature("playback_setting", "playback_show_toll")
        }

        // Same save and restore around the redraw as for stoppages, so the zoom survives.
        saveZoomLevel()
        isIdlesShown = showTollInfo
        applyMarkerFilters(
            alerts     = alertsEnabled,
            firstLoad  = firstLoad,
            inactive   = inactiveEnabled,
            dataPoints = showDataPoints,
            idles      = showTollInfo,
            path       = currentPathIndex,
        )

        updateTollMarkers(showTollInfo)
        currentIndex = 0
        restoreZoomLevel()
    }

    private fun updateInactiveMarkers(showInActive: Boolean) {
        try {
            // Markers made earlier are only shown or hidden; they are built from alMarkerDetail
            // once, on the first request to show them, and asking to hide before any exist does
            // nothing.
            if (inactiveMarkers.size > 0) {
                for (marker in inactiveMarkers) {
                    setMarkerVisibility(marker, showInActive)
                }
            } else if (alMarkerDetail.size > 0 && showInActive) {
                showProgress(true)
                val size = alMarkerDetail.size
                for (i in 0 until size) {
                    val markerDetail = alMarkerDetail[i]
                    // The type is compared ignoring case.
                    if (markerDetail.type.equals("typeInactive", true)) {
                        addInactiveMarker(markerDetail)
                    }
                }
                showProgress(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printLog("error inactive " + e.message)
        }
    }

    private fun updateRouteMarkers(showRoute: Boolean) {
        try {
            // An existing route is toggled; otherwise drawRoute builds it, passing the requested
            // visibility.
            if (routeMarkers.size > 0) {
                for (marker in routeMarkers) {
                    setPolylineVisibility(marker, showRoute)
                }
            } else {
                drawRoute(showRoute)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printLog("error route" + e.message)
        }
    }

    override fun B0(p0: TabLayout.Tab?) {

    }

    override fun T(p0: TabLayout.Tab?) {
        p0?.let {
            // Remembered so section headers report which tab they belong to.
            selectedTabPosition = it.g()

            val currentTabPosition = it.g()
            val filteredList = filterMarkersByType(currentTabPosition).apply {
                // Sorting is skipped for zero or one item, where order cannot change.
                if (size > 1) {
                    sortWith(PlaybackMarkerDateComparator())
                }
            }
            tripWisePlaybackAdapter.updateData(tripWisePlaybackItem, filteredList)

            // Scroll to the top only when the list has rows; the empty label is shown otherwise.
            if (filteredList.size > 0) tripTopList.t1(0)
            tvNotTripFound.visibility = if (filteredList.size > 0) View.GONE else View.VISIBLE

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1015 is the date picker's request code; a cancelled or empty result leaves the current
        // range untouched.
        if (requestCode == 1015 && resultCode == RESULT_OK && data != null) {
            // If an extra is absent the range falls back to now, and the position to 1.
            fromCalender.timeInMillis = data.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalender.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            dateFilterPosition = data.getIntExtra("datePosition", 1)
            dateFilterLabel = ""

            updateDateTimeViews()
            if (isGpsEnabled()) {
                fetchTripData()
            } else {
                showGpsDisabledState()
            }
            // The feature tag is saved only for a position that exists in the filter list, so an
            // out-of-range position never indexes past its end.
            if (dateFilterPosition < DateRangeHelper.createAllDateFilters(this).size) {
                saveFeature(
                    "playback_date_filter",
                    (DateRangeHelper.createAllDateFilters(this)[dateFilterPosition] as DateFilterModel).dateTag
                )
            }
        }
    }

    override fun onBackPressed() {
        helper.applyStatusBarColor(this, R.color.colorStoppage)
        val behavior = bottomSheetBehavior
        // Back first collapses the bottom sheet to state 4; only when it is already there do the
        // later steps run, so one press never both collapses the sheet and leaves the screen.
        if (behavior == null || behavior.Z() != 4) {
            bottomSheetBehavior?.q0(4)
            return
        }
        // While a trip is still loading or waiting to fit its bounds, back cancels that wait and
        // returns to the controller with the camera fitted to the current points, instead of
        // leaving trip view.
        if (isPanelExpanded && (isLoading || fitBoundsPending)) {
            isLoading = false
            fitBoundsPending = false
            bottomSheetBehavior?.q0(4)
            bottomSheetBehavior?.m0(0)
            layPlaybackStoppage.visibility = View.GONE
            layPlaybackController.visibility = View.VISIBLE
            btnBack.visibility = View.VISIBLE
            // Posted so the padding and the 150 margin used by boundCamera take effect after the
            // bottom layout has been laid out.
            layPlaybackBottom.post {
                setMapPaddingFromOffset(0, 0, 0, layPlaybackBottom.height)
                boundCamera(150, getBoundsPoints(), true)
            }
            return
        }
        // In the default view there is no trip to leave, so back finishes the activity.
        if (isDefaultView) {
            super.onBackPressed()
            return
        }
        applyConfiguration(resources.configuration)
        // The sheet is re-expanded only if a trip had expanded the panel; this is read before the
        // flag is cleared below.
        if (isPanelExpanded) {
            bottomSheetBehavior?.q0(3)
        }
        isPanelExpanded = false
        isDefaultView = true
        updateAreaButton()
        layPlaybackController.visibility = View.GONE
        layPlaybackStoppage.visibility = View.GONE
        btnSetting.visibility = View.VISIBLE
        btnBack.visibility = View.VISIBLE
        // Posted so padding uses the sheet's laid-out height before playback is reset and every
        // path of the item is drawn again, with no trip selected.
        panelBottomSheet.post {
            setMapPaddingFromOffset(0, 0, 0, panelBottomSheet.height)
            resetPlayback()
            setPlaybackData(tripWisePlaybackItem, null, tripPaths, false)
        }
    }

    override fun getHeaderData(position: Int): kotlin.Pair<Int, Hashtable<String, String>> {
        val df = DecimalFormat("#.##")
        // Trip totals are keyed by the row's date as dd-MM-yyyy, the same form as isHeaderPosition
        // uses.
        val currentDate = DateRangeHelper.formatMillis("dd-MM-yyyy", tripWisePlaybackAdapter.getMarkerDetail(position).date)
        val tripDetails = htDateWiseTripData[currentDate]
        return if (tripDetails != null) {
            tripDetails.run {
                val totalTripCount = tripCount.toString()
                // "#.##" keeps at most two decimals, so 12.345 shows as 12.35 and 12.0 shows as
                // 12.
                val distanceCount = df.format(distanceCount)
                val totalTripDuration = "$timeCount ${getString(R.string.hrs)}"
                val tripAlertCount = "$alertsCount ${getString(R.string.alert_s)}"
                val map = Hashtable<String, String>()
                map["totalTripDuration"] = totalTripDuration
                map["totalTripDistance"] =
                    "$distanceCount ${distanceUnit.split("/")[0]}"
                map["totalTripAlert"] = tripAlertCount
                kotlin.Pair(selectedTabPosition, map)
            }
        } else {
            // A date with no totals still yields a header, with an empty map.
            kotlin.Pair(selectedTabPosition, Hashtable())
        }
    }

    override fun isHeaderPosition(position: Int): Boolean {
        // The first row always starts a section; later rows start one when their date differs from
        // the row before.
        return if (position == 0) {
            true
        } else {
            val currentDate = DateRangeHelper.formatMillis("dd-MM-yyyy", tripWisePlaybackAdapter.getMarkerDetail(position).date)
            val previousData = DateRangeHelper.formatMillis("dd-MM-yyyy", tripWisePlaybackAdapter.getMarkerDetail(position - 1).date)
            currentDate != previousData
        }
    }

    override fun getHeaderText(position: Int): String {
        return tripWisePlaybackAdapter.getFormattedDate(position)
    }


    companion object {
        /**
         * Set from outside this class is not possible; only PlaybackActivity assigns it, and
         * reading it first throws.
         */
        lateinit var instance: PlaybackActivity
            private set
    }
}
