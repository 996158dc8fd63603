package welratec.trakzee.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.SeekBar
import app.ViewIds
import app.adapter.TripWisePlaybackAdapter
import app.base.MapBaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import toan.android.floatingactionmenu.FloatingActionsMenu
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration

class PlaybackActivity : MapBaseActivity(), View.OnClickListener, PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback, SeekBar.OnSeekBarChangeListener, TripWisePlaybackAdapter.OnTripClickListener,
    TabLayout.d {

    var currentIndex: Int = 0
    private var firstLoad = false
    var isPlaying = false
    private var lastTripIndex = 0
    private var viewCache: HashMap<Int, View?>? = null
    private var tripWisePlaybackAdapter: TripWisePlaybackAdapter? = null
    private var selectedTrip: Any? = null
    var defaultSpeed = 0
    var idleDuration = 0
    var speedLimit = 0
    private var defaultSpeedLimit = 0
    private lateinit var tripPaths: ArrayList<TripWisePlaybackItem.Trip.Path>
    private var isAboveSpeedLimit = false
    private var speedLimitEnabled = false
    private var playbackSpeed = 0
    private var alertsEnabled = false
    private var isOverSpeedShown = false
    private var showDataPoints = false
    private var idleEnabled = false
    private var inactiveEnabled = false
    private var isIdlesShown = false

    var iconResId = R.drawable.three_x_speed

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
        (findCachedViewById(ViewIds.fabSpeedMenu) as FloatingActionsMenu).collapse()
        (findCachedViewById(ViewIds.fabSpeedMenuHorizontal) as FloatingActionsMenu).collapse()
        // Pausing first and resuming only while playing makes the new speed take effect at once
        // without starting playback that was paused.
        pausePlayback()
        if (isPlaying) {
            resumePlayback()
        }
        logEvent("playback_speed", playbackSpeed.toString() + "X")
    }

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // This runs for programmatic changes as well as drags, since fromUser is ignored.
        seekToPosition(progress)
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
        // Playback is paused while the thumb is dragged, so the timer does not fight the user's
        // seeking.
        pausePlayback()
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
        // Playback resumes only if it was playing before the drag started.
        if (isPlaying) {
            resumePlayback()
        }
    }

    override fun s(tab: TabLayout.g?) {
    }

    override fun onShowInactiveChanged(show: Boolean) {
        if (show) {
            logEvent("playback_setting", "playback_show_inactive")
        }
        showLoading()
        inactiveEnabled = show
        // The new flag goes in directly, together with the other stored filter flags, so all
        // filters are reapplied together.
        applyFilters(alertsEnabled, idleEnabled, show, showDataPoints, isIdlesShown, defaultSpeed)
        updateInactiveMarkers(show)
        // The playback position restarts at the first point because the filtered point list has
        // changed.
        currentIndex = 0
        hideLoading()
    }

    override fun onApplySpeed(enabled: Boolean, aboveLimit: Boolean, checkValue: String) {
        var showAboveLimit = aboveLimit
        if (enabled) {
            logEvent("playback_setting", "playback_apply_speed")
        }
        if (enabled) {
            // An empty value falls back to the default speed limit
            speedLimit = if (checkValue.equals("", ignoreCase = true)) defaultSpeedLimit else checkValue.toInt()
        } else {
            // With the limit disabled, above-limit display is forced off and the limit reset to
            // zero, whatever was passed in.
            showAboveLimit = false
            speedLimit = 0
        }
        isAboveSpeedLimit = showAboveLimit
        speedLimitEnabled = enabled
        applySpeedFilter()
        showOverSpeedMarkers(isOverSpeedShown)
    }

    override fun onShowAlertsChanged(show: Boolean) {
        if (show) {
            logEvent("playback_setting", "playback_show_alerts")
        }
        showLoading()
        alertsEnabled = show
        // Unlike the idle and inactive handlers, the index is reset before filtering rather than
        // after.
        currentIndex = 0
        applyFilters(show, idleEnabled, inactiveEnabled, showDataPoints, isIdlesShown, defaultSpeed)
        showAlertMarkers(show)
        hideLoading()
    }

    // Looks a view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // The cache is created lazily on first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing entry and a stored null look the same, so ids that find no view are searched
        // again on every call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onShowIdleChanged(show: Boolean, idleDuration: Int) {
        if (show) {
            logEvent("playback_setting", "playback_show_idle")
        }
        showLoading()
        idleEnabled = show
        // The duration is stored before applyFilters runs.
        this.idleDuration = idleDuration
        applyFilters(alertsEnabled, show, inactiveEnabled, showDataPoints, isIdlesShown, defaultSpeed)
        showIdleMarkers(show)
        currentIndex = 0
        hideLoading()
    }

    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {
        }

        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            when (newState) {
                // Collapsing the sheet re-expands the app bar; all other states are ignored.
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    (findCachedViewById(ViewIds.appBarLayout) as AppBarLayout).setExpanded(true)
                }
            }
        }
    }

    companion object {
        /**
         * Holds one activity at a time and throws if read before it is assigned.
         */
        lateinit var instance: PlaybackActivity
    }
}
