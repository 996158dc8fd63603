package welratec.trakzee.main

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import java.util.ArrayList

import app.adapter.PlaybackTimelineAdapter
import app.base.MapBaseActivity
import kotlinx.android.synthetic.main.activity_playback.*

import welratec.trakzee.extra.ExtraState
import welratec.trakzee.main.livecamera.mdvr.PlaybackVideoChannelListActivity
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.PlaybackSettingItem
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter

class PlaybackActivity : MapBaseActivity(), View.OnClickListener,
    PlaybackSettingDialog.PlaybackSettingListener, SectionHeaderDecoration.SectionCallback,
    SeekBar.OnSeekBarChangeListener, PlaybackTimelineAdapter.OnTripClickListener,
    TabLayout.OnTabSelectedListener {

    private var filterDialog: PlaybackSettingDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var isPlaying: Boolean = false
    private var vehicleId: Int = 0
    private var imeiNo: Long = 0
    private var toolTipItem: SingleVehicleOptionItem? = null

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnBack -> onBackPressed()
            R.id.btnAreaMeasurement -> {
                val intent = Intent(this, AreaMeasurementActivity::class.java)
                // ExtraState is a shared object, so its trip list is cleared before copying to
                // avoid mixing in paths from an earlier visit.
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
            R.id.btnTripPlay -> {
                if (tripPaths.size > 0) {
                    isDefaultView = false
                    helper.setStatusBarColor(this, R.color.colorWhite)
                    // Peek height 0 and the collapsed state hide the trip panel so the playback
                    // controller takes the bottom of the screen.
                    bottomSheetBehavior?.m0(0)
                    bottomSheetBehavior?.q0(4)
                    btnAreaMeasurement.visibility = View.GONE
                    btnSetting.visibility = View.GONE
                    layPlaybackController.visibility = View.VISIBLE
                    // The controller's height is only known after layout, so the map padding is
                    // set in a posted task.
                    layPlaybackBottom.post {
                        setMapPaddingFromOffset(0, 0, 0, layPlaybackBottom.height)
                    }
                    resetPlayback()
                    // Posted so the click runs after resetPlayback() has finished and the
                    // controller is laid out; it starts playback in the same tap.
                    Handler().post { btnPlay.performClick() }
                } else {
                    showToast(resources.getString(R.string.playback_data_is_not_available))
                }
            }
            R.id.btnPrevious -> {
                // Stepping back from index 1 reaches the first item, so the next button is tinted
                // grey.
                if (currentIndex == 1) imgNext.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.divider_gray
                    )
                )
                // Index 0 is the first item; pressing previous there does nothing.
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
                // On a list of 0 or 1 items lastMinusOne is negative and never equals
                // currentIndex, so no tint changes there.
                val lastMinusOne = list.size - 2
                val lastIndex = list.size - 1
                if (currentIndex == lastMinusOne) imgPrevious.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.divider_gray
                    )
                )
                // currentIndex stays within 0..list.size-1; an empty list gives lastIndex -1 and
                // nothing is shown.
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
            R.id.btnPlaybackPlay -> {
                // isPlaying toggles on each press, and the icon always shows the action the next
                // press will take.
                if (isPlaying) {
                    isPlaying = false
                    btnPlay.setImageResource(R.drawable.ic_playback_play_white)
                    stopPlayback()
                } else {
                    isPlaying = true
                    btnPlay.setImageResource(R.drawable.ic_playback_pause_white)
                    startPlayback()
                }
            }
            R.id.btnPlaybackExit -> {
                // Playback is stopped before reset so no pending step moves the marker after the
                // reset.
                stopPlayback()
                resetPlayback()
                isDefaultView = true
                helper.setStatusBarColor(this, R.color.colorStoppage)
                applyConfiguration(resources.configuration)
                updateAreaButton()
                layPlaybackController.visibility = View.GONE
                // The panel is only re-expanded if it was expanded before playback began; the flag
                // is then cleared.
                if (isPanelExpanded) {
                    bottomSheetBehavior?.q0(3)
                }
                isPanelExpanded = false
                // Padding and data reload wait until the panel is laid out, so its height is the
                // real one.
                panelBottomSheet.post {
                    setMapPaddingFromOffset(0, 0, 0, panelBottomSheet.height)
                    setPlaybackDataFrom(
                        this,
                        getTripWisePlaybackItem(this),
                        null,
                        getDateWiseTripData(this),
                        false
                    )
                }
            }
            R.id.panelStartDate, R.id.panelEndDate -> {
                // dateFilterOpen keeps a second date dialog from opening on repeated taps.
                if (!dateFilterOpen) {
                    val intent = Intent(this, ReportDateDialogFilter::class.java)
                        .putExtra("from", getFromCalendar().time.time)
                        .putExtra("to", getToCalendar().time.time)
                        .putExtra("showTime", true)
                        .putExtra("showInterval", false)
                        .putExtra("playbackDateRange", true)
                        .putExtra("isFromSingleVehicle", true)
                        .putExtra("datePosition", datePosition)
                    // 1015 is the request code under which the date range result comes back.
                    startActivityForResult(intent, 1015)
                }
            }
            R.id.panelVideo -> {
                // Without GPS enabled, the video screen is not opened and the session is cleared
                // instead.
                if (isGpsEnabled()) {
                    val intent =
                        Intent(this, PlaybackVideoChannelListActivity::class.java)
                            .putExtra("toolTipModel", toolTipItem)
                            .putExtra("vehicle_id", vehicleId)
                            .putExtra("imeiNo", imeiNo)
                            .putExtra("from", getFromCalendar().time.time)
                            .putExtra("to", getToCalendar().time.time)
                    startActivity(intent)
                } else clearSession()
            }
            R.id.fabMain -> fabMain.collapse()
            R.id.fabMainHorizontal -> fabMainHorizontal.collapse()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only one of the two menu buttons is visible at a time, chosen by orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fabMainHorizontal.visibility = View.VISIBLE
            fabMain.visibility = View.GONE
            fabMainHorizontal.setIcon(ContextCompat.getDrawable(this, iconResId)!!)
            // The visible button takes on the open or closed state of the one it replaces, so
            // rotating keeps the menu as it was.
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
        if (bottomSheetBehavior == null || bottomSheetBehavior?.Y() != 0)
            applyConfiguration(newConfig)
    }


    private lateinit var tripPaths: ArrayList<TripWisePlaybackItem.Trip.Path>

    private var markerDetails: ArrayList<PlayBackMarkerDetail<*>> = arrayListOf()
    private var dataPointDetails: ArrayList<PlayBackMarkerDetail<*>> = arrayListOf()
    private lateinit var idleMarkers: ArrayList<Any>
    private lateinit var inactiveMarkers: ArrayList<Any>

    private var playbackSettingItem: PlaybackSettingItem? = null
    private var speedLimit = 0
    private var datePosition = 0
    private var currentLatLng2: LatLng? = null
    private var previousLatLng: LatLng? = null
    private var currentIndex = 0
    private var isLoading = false
    private var isDefaultView = true
    private var isPanelExpanded = false
    private var isAboveSpeedLimit = false
    private var showStops = false
    private var alertsEnabled = false
    private var lastTabIndex = 0
    private var alertCount = 0
    private var dataPointCount = 0
    private var dateFilterOpen = false
    private var isIdlesShown = false
    private var iconResId = 0

    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {}

        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            // State 4 is the collapsed state; the app bar is expanded again so it is not left
            // hidden.
            if (newState == 4) {
                appBarLayout.setExpanded(true)
            }
        }
    }

    companion object {
        /**
         * Set from outside with a private setter; reading it before it is set throws.
         */
        lateinit var instance: PlaybackActivity
            private set
    }
}
