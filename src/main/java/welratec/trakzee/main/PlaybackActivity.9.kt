package welratec.trakzee.main

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import app.base.ApiResult
import app.base.MapBaseActivity
import app.dashboard.PlaybackViewModel
import app.adapter.PlaybackTimelineAdapter
import app.util.CurrencyFormat
import app.util.ErrorHandler
import kotlinx.android.synthetic.main.activity_playback.*
import toan.android.floatingactionmenu.FloatingActionsMenu
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.PlaybackSettingItem
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration
import java.util.Hashtable
import java.util.Objects

class PlaybackActivity : MapBaseActivity(), OnClickListener, PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback, SeekBar.OnSeekBarChangeListener,
    PlaybackTimelineAdapter.OnTripClickListener,
    TabLayout.OnTabSelectedListener {

    private var mFilterDialog: PlaybackSettingDialog? = null
    private var mDateFilterOpen: Boolean = false
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var mVehicleId: Int = 0
    private var mCurrentLatLng: LatLng? = null
    private var mImeiNo: Long = 0
    private var mVehicleType: String? = null
    private var mToolTipItem: SingleVehicleOptionItem? = null
    private var mOldLatLng: LatLng? = null
    private var mCurrentSpeedType: Int = 0
    private var currentTripPlaybackDataList: ArrayList<TripWisePlaybackItem.Trip.Path>? = null
    private var mAlertCount: Int = 0
    private var mDataPointCount: Int = 0

    private lateinit var mPlaybackViewModel: PlaybackViewModel

    private var mPlaybackSettingItem: PlaybackSettingItem? = null

    private var mDateWiseTripData: Hashtable<String, TripWisePlaybackItem.HeaderValues>? = null


    private var markers: ArrayList<Marker>? = null
    private var allLatLngs: ArrayList<LatLng>? = null

    private lateinit var tripWisePlaybackAdapter: PlaybackTimelineAdapter
    private var imageHelper: ImageHelper? = null

    private var pathList: ArrayList<TripWisePlaybackItem.Trip.Path>? = null
    private var tripPaths: ArrayList<TripWisePlaybackItem.Trip.Path>? = null
    private var markerDetails: ArrayList<PlayBackMarkerDetail<*>>? = null
    private var dataPointDetails: ArrayList<PlayBackMarkerDetail<*>>? = null
    private var detailList: ArrayList<Any>? = null
    private var alertMarkers: ArrayList<Any>? = null
    private var idleMarkers: ArrayList<Any>? = null
    private var idleMarkers2: ArrayList<Any>? = null
    private var inactiveMarkers: ArrayList<Any>? = null
    private var mDatePosition: Int = 0
    private var mDistanceUnit: String? = null
    private var mShowStops: Boolean = false
    private var mIsSeeking: Boolean = false
    private var mShowRoute: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback)
        // From API 30 the status bar is hidden through WindowInsetsController; older releases fall
        // back to the deprecated FLAG_FULLSCREEN window flag.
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

        // The companion instance is replaced by each new activity and is not cleared anywhere in
        // this class.
        instance = this@PlaybackActivity
        val intent = this@PlaybackActivity.intent
        if (intent != null) {

            // Missing extras default to 0, so a missing "vehicleId" or "imeiNo" reaches the rest
            // of the screen as 0 rather than failing here.
            mVehicleId = intent.getIntExtra("vehicleId", 0)
            mImeiNo = intent.getLongExtra("imeiNo", 0L)
            mVehicleType = intent.getStringExtra("vehicleType")
            // Without a "speedUnit" extra, the unit falls back to the localized km/hrs string, so
            // the adapter and the filter dialog always receive a non-null unit.
            mDistanceUnit = intent.getStringExtra("speedUnit")
                ?: resources.getString(R.string.km_hrs)

            // A missing "to" or "from" extra sets that calendar to epoch 0.
            mToCal.timeInMillis = intent.getLongExtra("to", 0)
            mFromCal.timeInMillis = intent.getLongExtra("from", 0)
            updateDateTimeViews()
            // The date position defaults to 1 when the extra is absent.
            mDatePosition = this@PlaybackActivity.intent.getIntExtra("datePosition", 1)
            mDateFilterOpen = intent.getBooleanExtra("fromTripDetail", false)
            // "toolTipModel" is read only when the screen was not opened from trip detail. The
            // unchecked cast throws if the extra is missing in that case.
            if (!mDateFilterOpen) {
                mToolTipItem =
                    intent.getSerializableExtra("toolTipModel") as SingleVehicleOptionItem
            }
            // The start and end arrows both show only when the date filter is not opened from trip
            // detail.
            CurrencyFormat.setVisible(ivStartDateTimeArrow, !mDateFilterOpen)
            CurrencyFormat.setVisible(ivEndDateTimeArrow, mDateFilterOpen.not())
        }
        val conf = resources.configuration
        // The current configuration is applied once by hand, because onConfigurationChanged is not
        // called for the initial configuration.
        onConfigurationChanged(conf)
        VTSApplication.getInstance().registerActivity(this@PlaybackActivity)

        allLatLngs = ArrayList()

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
        tripWisePlaybackAdapter = PlaybackTimelineAdapter(this, this, mDistanceUnit)
        rvPlaybackTrips.layoutManager = LinearLayoutManager(this)
        rvPlaybackTrips.adapter = tripWisePlaybackAdapter

        // This is posted so that it runs after layout, when the bottom sheet's peek height and the
        // toolbar size are known.
        collapsing_toolbar_layout.post {

            applyConfiguration(this@PlaybackActivity, this.resources.configuration)

            bottomSheetBehavior?.also {
                // The bottom padding of the map equals the sheet's peek height, so map content is
                // not hidden under the collapsed sheet.
                val mapViewHeight: Int = it.peekHeight
                setMapPaddingFromOffset(0, 0, 0, mapViewHeight)
            }
        }

        // Initialize filter dialog
        mFilterDialog = PlaybackSettingDialog(
            this@PlaybackActivity,
            R.style.FullScreenDialogFilter, mDistanceUnit

        )
        // The activity receives the dialog's setting changes through PlaybackSettingListener.
        mFilterDialog?.callback = this

        // Root Toolbar
        toolbar.title = getString(R.string.route_preview)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorStoppage))
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setTitleTextColor(
            ContextCompat.getColor(this, R.color.colorWhite)
        )

        toolbar.setNavigationOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Back navigation from the toolbar calls restorePanel instead of finishing
                // directly.
                restorePanel(this@PlaybackActivity)
            }
        })

        // FABs
        fam_playback.setOnFloatingActionsMenuUpdateListener(object :
            FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuCollapsed() {
                // When the menu collapses, its icon returns to the one given by getIconResId.
                // requireNonNull fails fast if that drawable cannot be loaded.
                fam_playback.setIcon(Objects.requireNonNull(ContextCompat.getDrawable(this@PlaybackActivity,
                    getIconResId(this@PlaybackActivity))))
            }

            override fun onMenuExpanded() {
                fam_playback.setIcon(Objects.requireNonNull(ContextCompat.getDrawable(
                    this@PlaybackActivity,
                    R.drawable.ic_close_fab)))
            }
        })
        // The second menu mirrors the first: the close icon shows while it is expanded, and the
        // configured icon shows while it is collapsed.
        fam_playback2.setOnFloatingActionsMenuUpdateListener(object :
            FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuCollapsed() {
                fam_playback2.setIcon(Objects.requireNonNull(ContextCompat.getDrawable(
                    this@PlaybackActivity,
                    getIconResId(this@PlaybackActivity))))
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
        // The seek bar callbacks go to this activity through SeekBar.OnSeekBarChangeListener.
        play_slider.setOnSeekBarChangeListener(this)
        mTrafficView.setOnClickListener(this)

        addStickyHeader()

        mPlaybackViewModel.playbackSettingResult.observe(this, Observer { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // The raw settings JSON is kept on the view model before any field is applied,
                    // so it is available even if a later key fails to parse.
                    mPlaybackViewModel.settingsJson = result.data.toString()
                    result.data.apply {

                        // Each key is applied only when present; a missing key leaves the stored
                        // value and the matching field of mPlaybackSettingItem unchanged. Nested
                        // keys such as "stoppage" are read only when their parent flag key exists.
                        if (has("show_stoppage")) {
                            setStoppagesShown(this@PlaybackActivity,
                                this.get("show_stoppage").asBoolean)
                            mPlaybackSettingItem!!.showStoppage = getFlagsShown(this@PlaybackActivity)

                            if (has("stoppage")) {
                                setIconSize(this@PlaybackActivity,
                                    get("stoppage").asInt)
                                mPlaybackSettingItem!!.stoppage = getCurrentPathIndex(this@PlaybackActivity)
                            }
                        }
                        if (has("apply_speed")) {
                            setSegmentedPath(this@PlaybackActivity,
                                this.get("apply_speed").asBoolean)
                            mPlaybackSettingItem!!.applySpeed = getPaused(this@PlaybackActivity)


                            if (has("speed")) {

                                setMinDataPointGap(this@PlaybackActivity,
                                    get("speed").asInt)

                                mPlaybackSettingItem!!.speed = getSpeedLimit(this@PlaybackActivity)
                                setZoomLevel(getSpeedLimit(this@PlaybackActivity))
                            }
                            if (has("speed_type")) {
                                // A value of 0 turns tracking off and any other value turns it on,
                                // while the raw number is still stored as speedType.
                                val intervalMinutes = get("speed_type").asInt
                                setTracking(this@PlaybackActivity, intervalMinutes != 0)
                                mPlaybackSettingItem!!.speedType = intervalMinutes
                            }
                        }
                        if (has("show_alert")) {
                            setShowStoppageMarkers(this@PlaybackActivity,
                                get("show_alert").asBoolean)
                            mPlaybackSettingItem!!.showAlert = getLoading(this@PlaybackActivity)
                        }
                        if (has("show_idle")) {
                            setIdlesShown(this@PlaybackActivity,
                                get("show_idle").asBoolean)
                            mPlaybackSettingItem!!.showIdle = getDataPointsShown(this@PlaybackActivity)

                            if (has("idle")) {
                                setMinIdleDuration(this@PlaybackActivity,
                                    get("idle").asInt)
                                mPlaybackSettingItem!!.idle = getMinSpeed(this@PlaybackActivity)
                            }
                        }
                        if (has("show_inactive")) {
                            setInactiveShown(this@PlaybackActivity,
                                get("show_inactive").asBoolean)
                            mPlaybackSettingItem!!.showInactive = getTollsShown(this@PlaybackActivity)
                        }
                        if (has("show_toll")) {
                            setSeeking(this@PlaybackActivity,
                                get("show_toll").asBoolean)
                            mPlaybackSettingItem!!.showToll = getIdlesShown(this@PlaybackActivity)
                        }

                        if (has("show_route")) {
                            setRouteShown(this@PlaybackActivity,
                                get("show_route").asBoolean)
                            mPlaybackSettingItem!!.showRoute = getAlertsShown(this@PlaybackActivity)
                        }
                        if (has("show_datapoints")) {
                            setDataPointsShown(this@PlaybackActivity,
                                get("show_datapoints").asBoolean)
                            mPlaybackSettingItem!!.showdatapoints = getStoppagesShown(this@PlaybackActivity)
                        }
                        // The view model is updated only after every present key has been applied,
                        // so observers see one complete settings item rather than partial updates.
                        mPlaybackViewModel.playbackSetting.value = mPlaybackSettingItem
                        // Trip data is reloaded last so that it is drawn with the settings just
                        // applied.
                        reloadTripData(this@PlaybackActivity)
                    }
                }
                is ApiResult.Failure -> ErrorHandler.handleError(result, this)
                else -> {}
            }
        })

        mRecyclerView_Items_Type.addOnTabSelectedListener(this@PlaybackActivity)

    }

    /**
     * Of all the sheet states, only collapsing has an effect: it re-expands the app bar, so the
     * toolbar shows again when the sheet is lowered.
     */
    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * The lint check is suppressed because the when block lists the sheet states without an
         * else branch.
         */
        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                }
                BottomSheetBehavior.STATE_COLLAPSED -> appBarLayout.setExpanded(true)
                BottomSheetBehavior.STATE_SETTLING -> {
                }
                BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                }
                BottomSheetBehavior.STATE_DRAGGING -> {
                }
            }
        }

        override fun onSlide(bottomSheetView: View, slideOffset: Float) {

        }
    }


    companion object {
        lateinit var instance: PlaybackActivity
    }

}
