/*
 * Renders the tooltip panel of a single-vehicle screen from a TooltipBean. bind() stores the bean,
 * fills the sensor and option lists, orders the widget categories, and for each category inflates
 * its section layout once into `view` and fills it from that category's widgets. Each bind helper
 * looks up views by id across the whole `view` subtree, so it works only after its layout has been
 * added. Most helpers first hide their optional parts, so only keys present in the current data
 * become visible. The immobilize, door and boot listeners are captured during bind and so must be
 * set before it, while the camera and tooltip listeners are read at click time; the view model and
 * vehicle id sit in the companion object and are shared by every instance.
 */
package welratec.trakzee.widget

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ParkingRequestBuilder
import app.base.BasePresenter
import app.ui.click.setVisible
import app.network.ApiClient
import app.network.ApiResponse
import app.network.VtsService
import app.tooltip.adapters.OptionsAdapter
import app.tooltip.adapters.SensorDataAdapter
import app.tooltip.adapters.TemperatureAdapter
import app.tooltip.adapters.TooltipMultiInfoAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.mikephil.charting.charts.BarChart
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.main.SingleVehicleActivity
import welratec.trakzee.main.TooltipWidgetDetailActivity
import welratec.trakzee.main.expense.ExpenseDetailActivity
import welratec.trakzee.main.livecamera.twog_fourg.Live2g4gImagesActivity
import welratec.trakzee.main.singlevehicle.TooltipViewModel
import welratec.trakzee.models.Live2g4gImageItem
import welratec.trakzee.models.SensorData
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.models.VehicleInfo
import welratec.trakzee.models.WidgetTooltipData
import welratec.trakzee.models.Widgets
import java.util.ArrayList
import java.util.Hashtable
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Needs context to be a SingleVehicleActivity. `view` is the container that the tooltip sections
 * are added to and searched in. `mainView` is only captured as a bitmap for the background image.
 */
class TooltipView(
    private val context: Context,
    private val view: ViewGroup,
    private val mainView: ViewGroup,
) {
    /**
     * Unchecked cast: any other Context type throws a ClassCastException here at construction,
     * before any adapter is created.
     */
    private val activity: SingleVehicleActivity = context as SingleVehicleActivity
    private val sensorAdapter = SensorDataAdapter(context)
    private val optionsAdapter = OptionsAdapter(context, activity)
    private val temperatureAdapter = TemperatureAdapter(context)
    private val multiInfoAdapter = TooltipMultiInfoAdapter(context, activity)
    /**
     * Maps a category id, or the shared key 100000, to the section already inflated for it.
     * Repeated bind() calls therefore reuse sections instead of adding duplicates to `view`.
     */
    private val inflatedViews = Hashtable<Int, View>()
    /**
     * Gates the camera image request. It turns false after the first successful response, and only
     * setLoadImages can turn it back on.
     */
    private var loadImages = true
    /**
     * Latest bean passed to bind(). The e-lock unlock tap reads this field at tap time instead of
     * a captured copy.
     */
    private var tooltipBean: TooltipBean? = null

    /**
     * Invoked during bind() as soon as an "immobilize" widget is seen, not on a tap.
     */
    private var immobilizeListener: ((Widgets) -> Unit)? = null
    /**
     * Captured into the card click handlers during bind(), as are doorListener and bootListener.
     * Changing any of them later does not affect handlers already set.
     */
    private var immobilizeWidgetListener: ((Widgets) -> Unit)? = null
    private var doorListener: ((Widgets) -> Unit)? = null
    private var bootListener: ((Widgets) -> Unit)? = null
    /**
     * Receives a camera feature id when a camera panel is tapped; it is read through
     * getCameraListener at tap time.
     */
    private var cameraListener: ((Int) -> Unit)? = null
    /**
     * Receives the current bean when the e-lock unlock label is tapped.
     */
    private var tooltipListener: ((TooltipBean) -> Unit)? = null

    companion object {
        /**
         * Held in the companion, so it is shared by all instances and reassigned by each
         * constructor call.
         */
        private lateinit var mTooltipViewModel: TooltipViewModel
        /**
         * Shared by all instances. bind() sets it and the add-expense tap reads it, so it holds
         * the last vehicle bound by any TooltipView.
         */
        private var vehicleId = 0

        // Widget categories that are bound before all other categories
        private val priorityCategories = arrayListOf(60, 62, 63, 68, 64, 78, 76, 75, 70, 80)
    }

    init {
        // post defers the capture to a later pass of the UI thread, after construction. The bitmap
        // of mainView is run through AppHelper.blurBitmap and set on the background image view.
        mainView.post {
            mainView.findViewById<AppCompatImageView>(R.id.ivTooltipBackground).setImageBitmap(
                AppHelper.blurBitmap(context, AppHelper.createBitmapFromView(mainView, context))
            )
        }

        // Scoped to the activity, so every TooltipView on that activity gets the same instance;
        // bindCameraInfo reads its vehicleOptionItem.
        mTooltipViewModel = ViewModelProvider(activity).get(TooltipViewModel::class.java)

        // Both lists are in the base layout, so their adapters can be attached here, before any
        // section is inflated.
        view.findViewById<RecyclerView>(R.id.rvDigitalPort).adapter = sensorAdapter
        view.findViewById<RecyclerView>(R.id.rvLocationOptions).adapter = optionsAdapter
    }

    /**
     * Matches case-insensitively: "ON" checks the box, "off" unchecks it and "na" hides it. Any
     * other value leaves the box visible with its previous checked state.
     */
    private fun setCheckState(view: AppCompatCheckBox, value: String) {
        view.visibility = View.VISIBLE
        when (value.lowercase(Locale.ENGLISH)) {
            "on" -> {
                view.isChecked = true
            }
            "off" -> {
                view.isChecked = false
            }
            "na" -> {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the first of three fixed port cards; bindSecondPort and bindThirdPort do the same for
     * the other two. color and icon are resource ids resolved against context. widgetValue is
     * shown as text and also passed to setCheckState.
     */
    private fun bindFirstPort(color: Int, icon: Int, widgetLabel: String, widgetValue: String) {
        view.findViewById<CardView>(R.id.panelWidgetFirst).setCardBackgroundColor(ContextCompat.getColor(context, color))

        view.findViewById<AppCompatImageView>(R.id.ivFirstPortIcon).setImageDrawable(ContextCompat.getDrawable(context, icon))
        view.findViewById<TooltipLabelTextView>(R.id.tvFirstPortTitle).text = widgetLabel
        (view.findViewById<AppCompatTextView>(R.id.tvFirstPortStatus)).text = widgetValue
        setCheckState(view.findViewById(R.id.cbFirstPortStatus), widgetValue)
    }

    private fun bindSecondPort(color: Int, icon: Int, widgetLabel: String, widgetValue: String) {
        view.findViewById<CardView>(R.id.panelWidgetSecond).setCardBackgroundColor(ContextCompat.getColor(context, color))

        view.findViewById<AppCompatImageView>(R.id.ivSecondPortIcon).setImageDrawable(ContextCompat.getDrawable(context, icon))
        view.findViewById<TooltipLabelTextView>(R.id.tvSecondPortTitle).text = widgetLabel
        (view.findViewById<AppCompatTextView>(R.id.tvSecondPortStatus)).text = widgetValue
        setCheckState(view.findViewById(R.id.cbSecondPortStatus), widgetValue)
    }

    private fun bindThirdPort(color: Int, icon: Int, widgetLabel: String, widgetValue: String) {
        view.findViewById<CardView>(R.id.panelWidgetThird).setCardBackgroundColor(ContextCompat.getColor(context, color))

        view.findViewById<AppCompatImageView>(R.id.ivThirdPortIcon).setImageDrawable(ContextCompat.getDrawable(context, icon))
        view.findViewById<TooltipLabelTextView>(R.id.tvThirdPortTitle).text = widgetLabel
        (view.findViewById<AppCompatTextView>(R.id.tvThirdPortStatus)).text = widgetValue
        setCheckState(view.findViewById(R.id.cbThirdPortStatus), widgetValue)
    }

    /**
     * The handler captures the listener passed in now, so a listener set afterwards only takes
     * effect on the next bind().
     */
    private fun setFirstPortClick(widgets: Widgets, listener: ((Widgets) -> Unit)?) {
        view.findViewById<CardView>(R.id.panelWidgetFirst).setOnClickListener(FirstWidgetClickListener(widgets, listener))
    }

    private fun setSecondPortClick(widgets: Widgets, listener: ((Widgets) -> Unit)?) {
        view.findViewById<CardView>(R.id.panelWidgetSecond).setOnClickListener(SecondWidgetClickListener(widgets, listener))
    }

    private fun setThirdPortClick(widgets: Widgets, listener: ((Widgets) -> Unit)?) {
        view.findViewById<CardView>(R.id.panelWidgetThird).setOnClickListener(ThirdWidgetClickListener(widgets, listener))
    }

    /**
     * Ignores taps while the widget value is "na" in any letter case, and does nothing when the
     * listener is null. The second and third handlers behave the same way.
     */
    private class FirstWidgetClickListener(private val widgets: Widgets, private val listener: ((Widgets) -> Unit)?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!(widgets.value.lowercase(Locale.ENGLISH) == "na")) listener?.invoke(widgets)
        }
    }

    private class SecondWidgetClickListener(private val widgets: Widgets, private val listener: ((Widgets) -> Unit)?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!(widgets.value.lowercase(Locale.ENGLISH) == "na")) listener?.invoke(widgets)
        }
    }

    private class ThirdWidgetClickListener(private val widgets: Widgets, private val listener: ((Widgets) -> Unit)?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!(widgets.value.lowercase(Locale.ENGLISH) == "na")) listener?.invoke(widgets)
        }
    }

    /**
     * Only the "max" and "average" keys are shown. A null list leaves the speed section untouched,
     * and a repeated key overwrites the earlier one.
     */
    private fun bindSpeedInfo(widgetTooltipData: WidgetTooltipData) {
        widgetTooltipData.widgets?.let {
            it.forEach { widgets ->
                when (widgets.keyItem) {
                    "max" -> {
                        view.findViewById<TooltipLabelTextView>(R.id.tvMaxSpeedLabel).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvMaxSpeedValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvMaxSpeedUnit).text = widgets.unit
                    }
                    "average" -> {
                        view.findViewById<TooltipLabelTextView>(R.id.tvAvgSpeedLabel).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvAvgSpeedValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvAvgSpeedUnit).text = widgets.unit
                    }
                }
            }
        }
    }

    /**
     * A null list changes nothing. An empty list shows the no-data group; a non-empty list hides
     * it and replaces the adapter's items. The adapter is attached on each call because its list
     * only exists after the section is inflated.
     */
    private fun bindTemperatureInfo(widgetTooltipData: WidgetTooltipData) {
        widgetTooltipData.widgets?.let {
            if (it.size > 0) {
                view.findViewById<Group>(R.id.groupNoDataTemperature).visibility = View.GONE
                view.findViewById<RecyclerView>(R.id.rvTemperature).adapter = temperatureAdapter
                temperatureAdapter.setItems(it)
            } else {
                view.findViewById<Group>(R.id.groupNoDataTemperature).visibility = View.VISIBLE
            }
        }
    }

    private fun bindTodayActivity(widgetTooltipData: WidgetTooltipData) {
        widgetTooltipData.widgets?.let {
            // Hides every optional part first, so after a rebind only the parts whose keys appear
            // in this list are visible.
            view.findViewById<Group>(R.id.groupOdometer).visibility = View.GONE
            view.findViewById<CardView>(R.id.panelFirstIgnition).visibility = View.GONE
            view.findViewById<CardView>(R.id.panelWorkHour).visibility = View.GONE
            view.findViewById<BarChart>(R.id.barChartTodayActivity).visibility = View.GONE
            // Status durations are collected across the whole loop and charted together once it
            // ends.
            val statusList = ArrayList<Widgets>()
            it.forEach { widgets ->
                when (widgets.keyItem) {
                    "odometer" -> {
                        view.findViewById<Group>(R.id.groupOdometer).visibility = View.VISIBLE
                        // A non-numeric odometer value is caught here. The odometer group then
                        // stays visible with its previous digits.
                        try {
                            bindOdometer(widgets.value.toLong())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    "idle", "stop", "inactive", "running" -> {
                        statusList.add(widgets)
                    }
                    "first_ign" -> {
                        view.findViewById<CardView>(R.id.panelFirstIgnition).visibility = View.VISIBLE
                        view.findViewById<TooltipLabelTextView>(R.id.tvFirstIgnitionLabel).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvFirstIgnitionTime).text = widgets.value
                        view.findViewById<TextView>(R.id.tvFirstIgnitionValue).text = widgets.description
                    }
                    "workhour_label" -> {
                        view.findViewById<TextView>(R.id.tvWorkHourLabel).text = widgets.label
                    }
                    "today_workhour" -> {
                        // Either work-hour key reveals the shared work-hour panel.
                        view.findViewById<CardView>(R.id.panelWorkHour).visibility = View.VISIBLE
                        view.findViewById<TooltipLabelTextView>(R.id.tvTodayWorkHourLabel).text = widgets.label
                        view.findViewById<TooltipLabelTextView>(R.id.tvTodayWorkHourValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvTodayWorkHourUnit).text = widgets.unit
                    }
                    "total_workhour" -> {
                        view.findViewById<CardView>(R.id.panelWorkHour).visibility = View.VISIBLE
                        view.findViewById<TooltipLabelTextView>(R.id.tvTotalWorkHourLabel).text = widgets.label
                        view.findViewById<TooltipLabelTextView>(R.id.tvTotalWorkHourValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvTotalWorkHourUnit).text = widgets.unit
                    }
                    "distance" -> {
                        // This function never hides the distance views, so they show whatever the
                        // last "distance" entry set.
                        view.findViewById<AppCompatTextView>(R.id.tvTodayActivityTotalDistance).text = widgets.value
                        view.findViewById<TextView>(R.id.tvTodayActivityTotalDistanceUnit).text = widgets.unit
                    }
                }
            }
            // A new DurationBarChart is built on every call and fed the collected statuses in list
            // order.
            if (statusList.size > 0) {
                view.findViewById<BarChart>(R.id.barChartTodayActivity).visibility = View.VISIBLE
                DurationBarChart(context, view.findViewById(R.id.barChartTodayActivity)).updateChartData(statusList)
            }
        }
    }

    /**
     * Opens the image screen only when the activity's isGpsEnabled() returns true; otherwise it
     * calls clearSession on the activity.
     */
    private class Live2g4gCameraClickListener(private val vehicleInfo: VehicleInfo, private val tooltipView: TooltipView, private val tooltipBean: TooltipBean) : View.OnClickListener {
        override fun onClick(v: View) {
            (tooltipView.activity).apply {
                if (isGpsEnabled()) {
                    // The feature use is recorded before navigating, with the vehicle id and IMEI
                    // passed as extras.
                    this.saveFeature("tooltip_camera_widget", "tooltip_2g_4g_camera_image_widget")
                    tooltipView.context.startActivity(Intent(tooltipView.context, Live2g4gImagesActivity::class.java).apply {
                        putExtra("vehicleId", vehicleInfo.vehicleId)
                        putExtra("imeiNo", vehicleInfo.imeiNo)
                    })
                } else {
                    clearSession()
                }
            }
        }
    }

    /**
     * Splits the number into decimal digits, least significant first. For 12345 the digits 5, 4,
     * 3, 2, 1 go to views Seven, Six, Five, Four and Three, while views One and Two keep their old
     * text. Zero and negative values produce no digits and change nothing, and digits beyond the
     * seventh are dropped.
     */
    private fun bindOdometer(value: Long) {
        var odometerValue = value
        val odometerDigits = ArrayList<String>()
        while (odometerValue > 0) {
            odometerDigits.add((odometerValue % 10).toString())
            odometerValue /= 10
        }
        // Index 0 is the units digit, so it maps to the rightmost view, DigitSeven.
        odometerDigits.forEachIndexed { index, string ->
            when (index) {
                6 -> view.findViewById<TextView>(R.id.tvOdometerDigitOne).text = string
                5 -> view.findViewById<TextView>(R.id.tvOdometerDigitTwo).text = string
                4 -> view.findViewById<TextView>(R.id.tvOdometerDigitThree).text = string
                3 -> view.findViewById<TextView>(R.id.tvOdometerDigitFour).text = string
                2 -> view.findViewById<TextView>(R.id.tvOdometerDigitFive).text = string
                1 -> view.findViewById<TextView>(R.id.tvOdometerDigitSix).text = string
                0 -> view.findViewById<TextView>(R.id.tvOdometerDigitSeven).text = string
            }
        }
    }

    /**
     * Builds a fresh service client from the stored base URL, user and project on every call. It
     * requests the vehicle's camera images only when loadImages is true and isGpsEnabled() returns
     * true, and each success path hides the progress bar shown here again.
     */
    private fun loadCameraImage(vehicle: VehicleInfo) {
        val session = AppPreferences.getInstance(context)
        val mobileApi = ApiClient.provideRetrofit(session.getBaseUrl(), session.getUserId(), session.getProjectId()).create(VtsService::class.java)
        if (loadImages && (activity).isGpsEnabled()) {
            view.findViewById<ProgressBar>(R.id.pbCameraMoreImages).visibility = View.VISIBLE
            // The request runs on the IO scheduler and its response is delivered on the main
            // thread, which the view updates below need.
            mobileApi
                .getCameraImages(ParkingRequestBuilder.toJsonParams(
                    "user_id" to session.getUserId(),
                    "project_id" to session.getProjectId(),
                    "vehicle_id" to vehicle.vehicleId,
                    "imei_no" to vehicle.imeiNo
                ))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BasePresenter<ApiResponse<Live2g4gImageItem>>(activity) {
                    override fun onSuccess(response: ApiResponse<Live2g4gImageItem>) {
                        // Cleared before the data is checked, so even a null or empty response
                        // stops later bind() calls from requesting again.
                        loadImages = false
                        with(response.data) {
                            if (this == null) {
                                view.findViewById<ProgressBar>(R.id.pbCameraMoreImages).visibility = View.GONE
                                // Returns from onSuccess itself, because with is inline.
                                return
                            }
                            if (images.size > 0) {
                                val imageView = view.findViewById<AppCompatImageView>(R.id.ivCameraImage)
                                imageView.visibility = View.VISIBLE
                                // Only the first image is loaded. Its URL is plain string
                                // concatenation, so the base URL and imageUrl must join without a
                                // missing or doubled separator.
                                Glide.with(context).load(session.getBaseUrl() + (images[0]).imageUrl).centerCrop().listener(object : RequestListener<Drawable> {
                                    // Returning false lets Glide continue its normal handling of
                                    // the target. Both callbacks hide the progress bar, and a
                                    // failure also hides the image view.
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                        view.findViewById<ProgressBar>(R.id.pbCameraMoreImages).visibility = View.GONE
                                        view.findViewById<AppCompatImageView>(R.id.ivCameraImage).visibility = View.GONE
                                        return false
                                    }

                                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                        view.findViewById<ProgressBar>(R.id.pbCameraMoreImages).visibility = View.GONE
                                        return false
                                    }

                                }).into(view.findViewById<AppCompatImageView>(R.id.ivCameraImage))
                            } else {
                                view.findViewById<ProgressBar>(R.id.pbCameraMoreImages).visibility = View.GONE
                                view.findViewById<AppCompatImageView>(R.id.ivCameraImage).visibility = View.GONE
                            }
                        }
                    }
                })
        }
    }

    private fun bindCameraInfo(widgetTooltipData: WidgetTooltipData, tooltipBean: TooltipBean) {
        // Hidden first and shown only when the option appears. The image request and tap handler
        // are set only if the bean also carries vehicle info.
        view.findViewById<CardView>(R.id.panelCameraImageInfo).visibility = View.GONE
        // Option 18 enables the 2G/4G camera image panel
        mTooltipViewModel.vehicleOptionItem.options.firstOrNull { it.id == 18 }?.let {
            view.findViewById<CardView>(R.id.panelCameraImageInfo).visibility = View.VISIBLE
            tooltipBean.vehicleInfo?.let { info ->
                loadCameraImage(info)
                view.findViewById<CardView>(R.id.cardCameraImage).setOnClickListener(
                    Live2g4gCameraClickListener(info, this, tooltipBean)
                )
            }
        }

        // All three camera panels start hidden, and each is revealed only by a matching feature id
        // in the view model's video data.
        view.findViewById<CardView>(R.id.panelLive).visibility = View.GONE
        view.findViewById<CardView>(R.id.panelSnapshot).visibility = View.GONE
        view.findViewById<CardView>(R.id.panelHistoryPlayback).visibility = View.GONE

        // These hold the id of the last matching live and snapshot feature; for example, features
        // 4109 then 4112 leave liveFeatureId at 4112. They stay 0 when nothing matched.
        var liveFeatureId = 0
        var snapshotFeatureId = 0

        mTooltipViewModel.vehicleOptionItem.videoData?.let {
            it.cameraFeature.forEach { cameraFeature ->
                when (cameraFeature.featureId) {
                    4109, 4112 -> {
                        view.findViewById<CardView>(R.id.panelLive).visibility = View.VISIBLE
                        view.findViewById<AppCompatTextView>(R.id.tvLabelOne).text = cameraFeature.featureName
                        liveFeatureId = cameraFeature.featureId
                    }
                    4110, 4113 -> {
                        view.findViewById<CardView>(R.id.panelSnapshot).visibility = View.VISIBLE
                        view.findViewById<AppCompatTextView>(R.id.tvLabelTwo).text = cameraFeature.featureName
                        snapshotFeatureId = cameraFeature.featureId
                    }
                    4111 -> {
                        view.findViewById<CardView>(R.id.panelHistoryPlayback).visibility = View.VISIBLE
                        view.findViewById<AppCompatTextView>(R.id.tvLabelThree).text = cameraFeature.featureName
                    }
                }
            }
        }

        // The tap lambdas read the local ids, which no longer change after the loop. They fetch
        // the camera listener at tap time, so setCameraListener may be called after bind().
        view.findViewById<CardView>(R.id.panelLive).setOnClickListener {
            (activity).saveFeature("tooltip_camera_widget", "tooltip_streaming_widget")
            getCameraListener()?.invoke(liveFeatureId)
        }
        view.findViewById<CardView>(R.id.panelSnapshot).setOnClickListener {
            (activity).saveFeature("tooltip_camera_widget", "tooltip_snapshot_widget")
            getCameraListener()?.invoke(snapshotFeatureId)
        }
        view.findViewById<CardView>(R.id.panelHistoryPlayback).setOnClickListener {
            (activity).saveFeature("tooltip_camera_widget", "tooltip_history_playback_widget")
            // History playback always passes the fixed id 4111 instead of a stored one.
            getCameraListener()?.invoke(4111)
        }
    }

    /**
     * Opens the dialer with the number via ACTION_DIAL, which does not place the call itself. An
     * empty number or the "--" placeholder shows a toast instead, and the feature use is recorded
     * in both cases.
     */
    private class DriverCallClickListener(private val driverMobile: String, private val tooltipView: TooltipView, private val tooltipBean: TooltipBean) : View.OnClickListener {
        override fun onClick(v: View) {
            (tooltipView.activity).apply {
                this.saveFeature("tooltip_driver_info", "tooltip_driver_call")
                if (driverMobile.isNotEmpty() && driverMobile != "--") {
                    tooltipView.context.startActivity(Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$driverMobile")
                    })
                } else {
                    Toast.makeText(tooltipView.context, tooltipView.context.getString(R.string.mobile_number_not_available), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Same checks as the call handler, but opens an sms: URI with ACTION_VIEW.
     */
    private class DriverMessageClickListener(private val driverMobile: String, private val tooltipView: TooltipView, private val tooltipBean: TooltipBean) : View.OnClickListener {
        override fun onClick(v: View) {
            (tooltipView.activity).apply {
                this.saveFeature("tooltip_driver_info", "tooltip_driver_message")
                if (driverMobile.isNotEmpty() && driverMobile != "--") {
                    tooltipView.context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("sms:$driverMobile")
                    })
                } else {
                    Toast.makeText(tooltipView.context, tooltipView.context.getString(R.string.mobile_number_not_available), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Sorts "health_monitor" sensors first
    private class SensorDataComparator : Comparator<SensorData> {
        /**
         * compareValues orders false before true, and comparing o2's flag against o1's reverses
         * that. If o1 is "health_monitor" and o2 is not, compareValues(false, true) gives -1, so
         * o1 goes first. Equal flags compare as 0, and because sortWith is stable those sensors
         * keep their incoming order.
         */
        override fun compare(
            o1: SensorData,
            o2: SensorData,
        ): Int = compareValues(
            (o2.label == "health_monitor"),
            (o1.label == "health_monitor")
        )
    }

    /**
     * Maps a level to one of nine icons in bands of about 12 to 13. For example, 0 gives icon 0,
     * 40 falls in 38..50 and gives icon 4, and anything above 87 gives icon 8. Negative values
     * fail every band and also fall through to icon 8.
     */
    private fun getFuelIcon(level: Int): Int {
        return if (level == 0) R.drawable.ic_tooltip_fuel_indicator_0
        else if (1 <= level && 12 >= level) R.drawable.ic_tooltip_fuel_indicator_1
        else if (13 <= level && 25 >= level) R.drawable.ic_tooltip_fuel_indicator_2
        else if (26 <= level && 37 >= level) R.drawable.ic_tooltip_fuel_indicator_3
        else if (38 <= level && 50 >= level) R.drawable.ic_tooltip_fuel_indicator_4
        else if (51 <= level && 62 >= level) R.drawable.ic_tooltip_fuel_indicator_5
        else if (63 <= level && 75 >= level) R.drawable.ic_tooltip_fuel_indicator_6
        else if (76 <= level && 87 >= level) R.drawable.ic_tooltip_fuel_indicator_7
        else R.drawable.ic_tooltip_fuel_indicator_8
    }

    private fun bindFuelInfo(widgetTooltipData: WidgetTooltipData) {
        widgetTooltipData.widgets?.let {
            // Resets the summary panel and its three optional groups, so each reappears only if
            // its key is present in this list.
            view.findViewById<ConstraintLayout>(R.id.panelFuelSummary).visibility = View.GONE
            view.findViewById<Group>(R.id.groupFuelSummary).visibility = View.GONE
            view.findViewById<Group>(R.id.groupFuelWaste).visibility = View.GONE
            view.findViewById<Group>(R.id.groupBlindArea).visibility = View.GONE
            it.forEach { widgets ->
                when (widgets.keyItem) {
                    "fuel_available" -> {
                        view.findViewById<AppCompatImageView>(R.id.ivFuelIndicator).setImageResource(getFuelIcon(widgets.percentage))
                        view.findViewById<AppCompatTextView>(R.id.tvTotalFuelValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvTotalFuelUnit).text = widgets.unit
                    }
                    "blind_area" -> {
                        view.findViewById<TextView>(R.id.tvBlindAreaLabel).text = widgets.label
                    }
                    "refill" -> {
                        // Both "refill" and "waste" reveal the summary panel, and each also
                        // reveals its own group.
                        view.findViewById<ConstraintLayout>(R.id.panelFuelSummary).visibility = View.VISIBLE
                        view.findViewById<Group>(R.id.groupFuelSummary).visibility = View.VISIBLE
                        view.findViewById<TooltipLabelTextView>(R.id.tvFuelRefillLabel).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvFuelRefillValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvFuelRefillUnit).text = widgets.unit
                    }
                    "waste" -> {
                        view.findViewById<ConstraintLayout>(R.id.panelFuelSummary).visibility = View.VISIBLE
                        view.findViewById<Group>(R.id.groupFuelWaste).visibility = View.VISIBLE
                        view.findViewById<TooltipLabelTextView>(R.id.tvFuelWasteLabel).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvFuelWasteValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvFuelWasteUnit).text = widgets.unit
                    }
                    "drain" -> {
                        view.findViewById<TooltipLabelTextView>(R.id.tvFuelDrainLabel).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvFuelDrainValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvFuelDrainUnit).text = widgets.unit
                    }
                    "" -> {
                        // Entries with an empty key are told apart by widgetId; any other id with
                        // an empty key is ignored.
                        if (widgets.widgetId == 111) {
                            // Value and unit are joined with no space between them.
                            view.findViewById<TextView>(R.id.tvTankCapacityValue).text = widgets.value + widgets.unit
                        }
                        if (widgets.widgetId == 112) {
                            view.findViewById<AppCompatTextView>(R.id.tvFuelConsumedValue).text = widgets.value
                            view.findViewById<TextView>(R.id.tvFuelConsumedUnit).text = widgets.unit
                        }
                    }
                    "note" -> {
                        // Wraps the value in parentheses after a space, so "x" shows as " (x)".
                        view.findViewById<TextView>(R.id.tvFuelWasteReason).text = " (${widgets.value})"
                    }
                    "top" -> {
                        // Only "top" reveals the blind-area group; "bottom" fills its views
                        // without changing visibility.
                        view.findViewById<Group>(R.id.groupBlindArea).visibility = View.VISIBLE
                        view.findViewById<TooltipLabelTextView>(R.id.tvTopBlindAreaLabel).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvTopBlindAreaValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvTopBlindAreaUnit).text = widgets.unit
                    }
                    "bottom" -> {
                        view.findViewById<TooltipLabelTextView>(R.id.tvBottomBlindAreaLabel).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvBottomBlindAreaValue).text = widgets.value
                        view.findViewById<TextView>(R.id.tvBottomBlindAreaUnit).text = widgets.unit
                    }
                }
            }
        }
    }

    /**
     * Keeps at most one widget per key, with a repeated key keeping the last. It then picks a card
     * layout from the size of the whole list, which counts entries with other keys too.
     */
    private fun bindImmobilizeInfo(widgetTooltipData: WidgetTooltipData) {
        var firstPortWidget: Widgets? = null
        var secondPortWidget: Widgets? = null
        var thirdPortWidget: Widgets? = null
        widgetTooltipData.widgets?.let {
            it.forEach { widgets ->
                when (widgets.keyItem) {
                    "immobilize" -> {
                        firstPortWidget = widgets
                        // Fires during binding, once for each "immobilize" entry.
                        immobilizeListener?.invoke(widgets)
                    }
                    "door" -> {
                        secondPortWidget = widgets
                    }
                    "boot" -> {
                        thirdPortWidget = widgets
                    }
                }
            }
            when (it.size) {
                // With one entry, whichever of the three widgets exists is drawn on the first
                // card. If several exist, the later calls overwrite the earlier ones on that same
                // card.
                1 -> {
                    view.findViewById<CardView>(R.id.panelWidgetFirst).visibility = View.VISIBLE
                    view.findViewById<CardView>(R.id.panelWidgetSecond).visibility = View.GONE
                    view.findViewById<CardView>(R.id.panelWidgetThird).visibility = View.GONE
                    firstPortWidget?.let {
                        bindFirstPort(R.color.colorImmobilize, R.drawable.ic_tooltip_immobilize, it.label, it.value)
                        setFirstPortClick(it, immobilizeWidgetListener)
                    }
                    secondPortWidget?.let {
                        bindFirstPort(R.color.colorDoor, R.drawable.ic_tooltip_door, it.label, it.value)
                        setFirstPortClick(it, doorListener)
                    }
                    thirdPortWidget?.let {
                        bindFirstPort(R.color.colorBoot, R.drawable.ic_tooltip_boot, it.label, it.value)
                        setFirstPortClick(it, bootListener)
                    }
                }
                // Two entries hide the first card and fill the second and third in the fixed order
                // immobilize, door, boot. For example, door and boot alone put door on the second
                // card and boot on the third. isFirstIndex records that the second card is taken.
                2 -> {
                    view.findViewById<CardView>(R.id.panelWidgetFirst).visibility = View.GONE
                    view.findViewById<CardView>(R.id.panelWidgetSecond).visibility = View.VISIBLE
                    view.findViewById<CardView>(R.id.panelWidgetThird).visibility = View.VISIBLE
                    var isFirstIndex = false
                    firstPortWidget?.let {
                        bindSecondPort(R.color.colorImmobilize, R.drawable.ic_tooltip_immobilize, it.label, it.value)
                        setSecondPortClick(it, immobilizeWidgetListener)
                        isFirstIndex = true
                    }

                    secondPortWidget?.let {
                        if (isFirstIndex) {
                            bindThirdPort(R.color.colorDoor, R.drawable.ic_tooltip_door, it.label, it.value)
                            setThirdPortClick(it, doorListener)
                        } else {
                            bindSecondPort(R.color.colorDoor, R.drawable.ic_tooltip_door, it.label, it.value)
                            setSecondPortClick(it, doorListener)
                            isFirstIndex = true
                        }
                    }
                    thirdPortWidget?.let {
                        if (isFirstIndex) {
                            bindThirdPort(R.color.colorBoot, R.drawable.ic_tooltip_boot, it.label, it.value)
                            setThirdPortClick(it, bootListener)
                        } else {
                            bindSecondPort(R.color.colorBoot, R.drawable.ic_tooltip_boot, it.label, it.value)
                            setSecondPortClick(it, bootListener)
                        }
                    }
                }
                // Three entries give each widget its own fixed card. A missing key leaves its card
                // visible with whatever it showed before.
                3 -> {
                    view.findViewById<CardView>(R.id.panelWidgetFirst).visibility = View.VISIBLE
                    view.findViewById<CardView>(R.id.panelWidgetSecond).visibility = View.VISIBLE
                    view.findViewById<CardView>(R.id.panelWidgetThird).visibility = View.VISIBLE
                    firstPortWidget?.let {
                        bindFirstPort(R.color.colorImmobilize, R.drawable.ic_tooltip_immobilize, it.label, it.value)
                        setFirstPortClick(it, immobilizeWidgetListener)
                    }

                    secondPortWidget?.let {
                        bindSecondPort(R.color.colorDoor, R.drawable.ic_tooltip_door, it.label, it.value)
                        setSecondPortClick(it, doorListener)
                    }

                    thirdPortWidget?.let {
                        bindThirdPort(R.color.colorBoot, R.drawable.ic_tooltip_boot, it.label, it.value)
                        setThirdPortClick(it, bootListener)
                    }
                }
                else -> {
                    // Zero, or more than three, entries fall back to the single-card layout of the
                    // one-entry case.
                    view.findViewById<CardView>(R.id.panelWidgetFirst).visibility = View.VISIBLE
                    view.findViewById<CardView>(R.id.panelWidgetSecond).visibility = View.GONE
                    view.findViewById<CardView>(R.id.panelWidgetThird).visibility = View.GONE
                    firstPortWidget?.let {
                        bindFirstPort(R.color.colorImmobilize, R.drawable.ic_tooltip_immobilize, it.label, it.value)
                        setFirstPortClick(it, immobilizeWidgetListener)
                    }
                    secondPortWidget?.let {
                        bindFirstPort(R.color.colorDoor, R.drawable.ic_tooltip_door, it.label, it.value)
                        setFirstPortClick(it, doorListener)
                    }
                    thirdPortWidget?.let {
                        bindFirstPort(R.color.colorBoot, R.drawable.ic_tooltip_boot, it.label, it.value)
                        setFirstPortClick(it, bootListener)
                    }
                }
            }
        }
    }

    /**
     * Uses the category's own label as the heading and shows only the value of an "address" entry.
     */
    private fun bindMultiLineInfo(widgetTooltipData: WidgetTooltipData) {
        widgetTooltipData.widgets?.let {
            view.findViewById<TooltipLabelTextView>(R.id.tvNearByLabel).text = widgetTooltipData.label
            it.forEach { widgets ->
                when (widgets.keyItem) {
                    "address" -> {
                        view.findViewById<AppCompatTextView>(R.id.tvNearByValue).text = widgets.value
                    }
                }
            }
        }
    }

    private fun bindElockDetail(widgetTooltipData: WidgetTooltipData) {
        // The heading is set even when the list is null. A non-null list then toggles between the
        // details group and the no-data label, depending on whether it is empty.
        view.findViewById<TooltipLabelTextView>(R.id.tvElockLabel).text = widgetTooltipData.label
        widgetTooltipData.widgets?.let {
            view.findViewById<Group>(R.id.groupElock).setVisible((widgetTooltipData.widgets?.size ?: 0) > 0)
            view.findViewById<TooltipLabelTextView>(R.id.tvElockNoData).setVisible(!((widgetTooltipData.widgets?.size ?: 0) > 0))
            // Tracks the status of the last "elock_since" entry with a known valueId. It is passed
            // by value to the violations handler built below.
            var isElockLock = false
            it.forEach { widgets ->
                when (widgets.keyItem) {
                    "elock_since" -> {
                        view.findViewById<TooltipLabelTextView>(R.id.tvLastUpdatedStatus).text = "${widgets.value}"
                        when (widgets.valueId) {
                            // Locked
                            4993 -> {
                                isElockLock = true
                                view.findViewById<AppCompatImageView>(R.id.ivElockStatus).setImageResource(R.drawable.ic_tooltip_elock_lock)
                                view.findViewById<ConstraintLayout>(R.id.panelElockStatus).setBackgroundColor(ContextCompat.getColor(context, R.color.colorTooltipElockLockBackground))
                                view.findViewById<TooltipLabelTextView>(R.id.tvElockStatus).text = "${widgets.label}"
                                view.findViewById<TooltipLabelTextView>(R.id.tvElockStatus).setTextColor(ContextCompat.getColor(context, R.color.colorTooltipElockLock))
                                view.findViewById<TooltipLabelTextView>(R.id.tvElockUnLock).visibility = View.VISIBLE
                                view.findViewById<TooltipLabelTextView>(R.id.tvElockUnLock).text = "fli_elock_unlocked"
                            }
                            // Unlocked
                            4994 -> {
                                isElockLock = false
                                view.findViewById<AppCompatImageView>(R.id.ivElockStatus).setImageResource(R.drawable.ic_tooltip_elock_unlock)
                                view.findViewById<ConstraintLayout>(R.id.panelElockStatus).setBackgroundColor(ContextCompat.getColor(context, R.color.colorTooltipElockUnLockBackground))
                                view.findViewById<TooltipLabelTextView>(R.id.tvElockStatus).text = "${widgets.label}"
                                view.findViewById<TooltipLabelTextView>(R.id.tvElockStatus).setTextColor(ContextCompat.getColor(context, R.color.colorTooltipElockUnLock))
                                view.findViewById<TooltipLabelTextView>(R.id.tvElockUnLock).visibility = View.GONE
                            }
                        }
                    }
                    "elock_violations" -> {
                        // The count and the label returned by AppHelper.getLocalizedLabel are
                        // joined with a space.
                        view.findViewById<TextView>(R.id.tvElockViolationValue).text = "${widgets.value} ${AppHelper.getLocalizedLabel("2032", widgets.label)}"
                    }
                    "elock_battery" -> {
                        // Battery value and unit are joined with no space.
                        view.findViewById<TextView>(R.id.tvElockBatteryStatus).text = "${widgets.value}${widgets.unit}"
                    }
                }
            }
            // Reads the tooltipBean field at tap time. It calls the tooltip listener only when
            // vehicle info is present and its status is not "inactive".
            view.findViewById<TooltipLabelTextView>(R.id.tvElockUnLock).setOnClickListener {
                tooltipBean?.let { tooltipBean ->
                    val vehicleInfo = tooltipBean.vehicleInfo
                    if (vehicleInfo != null && vehicleInfo.vehicleStatus != "inactive") {
                        getTooltipListener()?.invoke(tooltipBean)
                    }
                }

            }
            // The handler keeps the original widget list. Repeated taps therefore refilter the
            // full list, even though the first tap replaces widgetTooltipData.widgets.
            view.findViewById<CardView>(R.id.panelElockViolation).setOnClickListener(ElockViolationsClickListener(it, isElockLock, this, widgetTooltipData))
        }
    }

    private class ElockViolationsClickListener(private val widgets: ArrayList<Widgets>, private val status: Boolean, private val tooltipView: TooltipView, private val widgetTooltipData: WidgetTooltipData) : View.OnClickListener {
        override fun onClick(v: View) {
            // Keeps entries keyed "elock_violations_item", ignoring case, and stores that list and
            // the lock status back into the shared WidgetTooltipData. The detail screen opens only
            // when at least one item remains.
            val widgetsList = ArrayList<Widgets>()
            widgets.forEach {
                if (it.keyItem.equals("elock_violations_item", true)) {
                    widgetsList.add(it)
                }
            }
            widgetTooltipData.widgets = widgetsList
            widgetTooltipData.widgetStatusValue = status
            widgetTooltipData.widgets?.let {
                if (it.size > 0) {
                    tooltipView.context.startActivity(Intent(tooltipView.context, TooltipWidgetDetailActivity::class.java).apply {
                        putExtra("tooltipWidgetData", widgetTooltipData)
                    })
                }
            }
        }
    }

    /**
     * Shows only "humidity_level", with value and unit separated by a space.
     */
    private fun bindHumidityInfo(widgetTooltipData: WidgetTooltipData) {
        widgetTooltipData.widgets?.let {
            it.forEach { widgets ->
                when (widgets.keyItem) {
                    "humidity_level" -> {
                        view.findViewById<TooltipLabelTextView>(R.id.tvHumiditylable).text = widgets.label
                        view.findViewById<AppCompatTextView>(R.id.tvHumidityValue).text = "${widgets.value} ${widgets.unit}"
                    }
                }
            }
        }
    }

    private fun bindExpenseInfo(widgetTooltipData: WidgetTooltipData) {
        widgetTooltipData.widgets?.let {
            view.findViewById<TooltipLabelTextView>(R.id.tvExpenseLabel).text = widgetTooltipData.label
            it.forEach { widgets ->
                when (widgets.keyItem) {
                    "expense_info" -> {
                        view.findViewById<AppCompatTextView>(R.id.tvExpenseValue).text = widgets.value
                        view.findViewById<TooltipLabelTextView>(R.id.tvLastSevenDaysLabel).text = widgets.label
                    }
                }
            }
            // Reads the shared vehicleId at tap time, so it uses whatever vehicle the most recent
            // bind() on any instance stored.
            view.findViewById<CardView>(R.id.cardAddExpense).setOnClickListener {
                (activity).saveFeature("tooltip", "tooltip_add_expense")
                context.startActivity(Intent(context, ExpenseDetailActivity::class.java).apply {
                    putExtra("isFromSingleVehicle", true)
                    putExtra("vehicleId", vehicleId)
                })
            }
        }
    }

    /**
     * Must be set before bind(), since bindImmobilizeInfo invokes it while binding.
     */
    fun setImmobilizeListener(listener: ((Widgets) -> Unit)?) {
        this.immobilizeListener = listener
    }

    /**
     * Must be set before bind(), because the card handler captures it then.
     */
    fun setImmobilizeWidgetListener(listener: ((Widgets) -> Unit)?) {
        this.immobilizeWidgetListener = listener
    }

    /**
     * Read at tap time by the camera panel handlers; a null value makes the tap a no-op apart from
     * the recorded feature use.
     */
    fun getCameraListener(): ((Int) -> Unit)? {
        return cameraListener
    }

    /**
     * Read at tap time by the e-lock unlock handler.
     */
    fun getTooltipListener(): ((tooltipBean: TooltipBean) -> Unit)? {
        return tooltipListener
    }

    /**
     * Order matters here. The bean is stored and vehicleId updated before the sections are bound,
     * and every category is routed to its section only after that section is inflated, because the
     * helpers find their views through `view`.
     */
    fun bind(tooltipBean: TooltipBean) {
        this.tooltipBean = tooltipBean
        // A null vehicle info or id leaves the shared vehicleId from the previous bind.
        tooltipBean.vehicleInfo?.vehicleId?.let {
            vehicleId = it
        }
        tooltipBean.sensorData?.let {
            // Sorting mutates the bean's own list; lists of zero or one entries are left alone.
            if (it.size > 1) it.sortWith(SensorDataComparator())
            sensorAdapter.setSensorList(it)
        }
        optionsAdapter.setOptionList(tooltipBean.options)
        tooltipBean.widgetTooltipData?.let {
            // Splits categories into those in priorityCategories and the rest, each keeping
            // arrival order, so input 70, 89, 60 binds as 70, 60, 89. The LinkedHashSet also drops
            // entries that are equal under equals, keeping the first.
            val priorityLinkedHashSet = LinkedHashSet<WidgetTooltipData>()
            val otherLinkedHashSet = LinkedHashSet<WidgetTooltipData>()
            it.forEach { widgetTooltipData ->
                if (priorityCategories.contains(widgetTooltipData.categoryId)) {
                    priorityLinkedHashSet.add(widgetTooltipData)
                } else {
                    otherLinkedHashSet.add(widgetTooltipData)
                }
            }
            val categories = ArrayList<WidgetTooltipData>()
            categories.addAll(priorityLinkedHashSet)
            categories.addAll(otherLinkedHashSet)

            // The shared multi-info list is emptied on each bind and refilled by the categories
            // below plus the OBD entry.
            multiInfoAdapter.clear()
            categories.forEach { widgetTooltipData ->
                when (widgetTooltipData.categoryId) {
                    78 -> {
                        // Inflated with no parent, so the layout root's layout_ attributes are not
                        // applied, and added to `view` only the first time. The section's position
                        // among the children is therefore fixed by the first bind that contains
                        // it.
                        if (!inflatedViews.containsKey(78)) {
                            inflatedViews[78] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_camera_info, null).also { inflated -> view.addView(inflated) }
                        }
                        // Must follow the inflation above, because bindCameraInfo looks up the
                        // section's views through `view`.
                        bindCameraInfo(widgetTooltipData, tooltipBean)
                    }
                    68 -> {
                        if (!inflatedViews.containsKey(68)) {
                            inflatedViews[68] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_temperature_info, null).also { inflated -> view.addView(inflated) }
                        }
                        bindTemperatureInfo(widgetTooltipData)
                    }
                    64 -> {
                        if (!inflatedViews.containsKey(64)) {
                            inflatedViews[64] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_speed_info, null).also { inflated -> view.addView(inflated) }
                        }
                        bindSpeedInfo(widgetTooltipData)
                    }
                    83 -> {
                        if (!inflatedViews.containsKey(83)) {
                            inflatedViews[83] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_humidity_level, null).also { inflated -> view.addView(inflated) }
                        }
                        bindHumidityInfo(widgetTooltipData)
                    }
                    // Driver info is part of the base layout
                    60 -> {
                        // The driver group is hidden and shown again only if a "driver_name" entry
                        // is present. The phone number is collected across the loop, so the
                        // handlers below get the "driver_mobile_number" value or an empty string.
                        val widgets = widgetTooltipData.widgets
                        widgets?.let {
                            view.findViewById<Group>(R.id.groupDriverInfo).visibility = View.GONE
                            var mobileNumber = ""
                            it.forEach { widget ->
                                when (widget.keyItem) {
                                    "driver_mobile_number" -> {
                                        mobileNumber = widget.value
                                    }
                                    "driver_name" -> {
                                        view.findViewById<Group>(R.id.groupDriverInfo).visibility = View.VISIBLE
                                        view.findViewById<AppCompatTextView>(R.id.tvDriverName).text = "${widget.value}"
                                        // True when the name is not the "--" placeholder; the
                                        // placeholder itself is shown in the avatar text.
                                        val isDefaultValue = (widget.value != "--")
                                        try {
                                            if (isDefaultValue) {
                                                // Initials of the driver name
                                                var initials = ""
                                                // Takes the first character of each space-separated
                                                // part, so "Alpha Beta Gamma" gives "ABG". An empty
                                                // part, as from two spaces in a row, throws on
                                                // name[0], and the catch leaves the avatar text
                                                // unchanged.
                                                widget.value.split(" ").forEach { name ->
                                                    initials += name[0].toString()
                                                }
                                                view.findViewById<AppCompatTextView>(R.id.tvDriverPlaceHolder).text = initials
                                            } else {
                                                view.findViewById<AppCompatTextView>(R.id.tvDriverPlaceHolder).text = widget.value
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    "location" -> {
                                        view.findViewById<AppCompatTextView>(R.id.tvVehicleLocation).text = "${widget.value}"
                                    }
                                }
                            }
                            // Both handlers are rebuilt on each bind with that bind's number.
                            view.findViewById<AppCompatImageButton>(R.id.btnDriverMessage).setOnClickListener(DriverMessageClickListener(mobileNumber, this, tooltipBean))
                            view.findViewById<AppCompatImageButton>(R.id.btnDriverCall).setOnClickListener(DriverCallClickListener(mobileNumber, this, tooltipBean))
                        }
                    }
                    63 -> {
                        if (!inflatedViews.containsKey(63)) {
                            inflatedViews[63] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_fuel_info, null).also { inflated -> view.addView(inflated) }
                        }
                        bindFuelInfo(widgetTooltipData)
                    }
                    76 -> {
                        if (!inflatedViews.containsKey(76)) {
                            inflatedViews[76] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_immobilize_info, null).also { inflated -> view.addView(inflated) }
                        }
                        bindImmobilizeInfo(widgetTooltipData)
                    }
                    80 -> {
                        if (!inflatedViews.containsKey(80)) {
                            inflatedViews[80] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_elock_detail, null).also { inflated -> view.addView(inflated) }
                        }
                        bindElockDetail(widgetTooltipData)
                    }
                    75 -> {
                        if (!inflatedViews.containsKey(75)) {
                            inflatedViews[75] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_expense_info, null).also { inflated -> view.addView(inflated) }
                        }
                        bindExpenseInfo(widgetTooltipData)
                    }
                    62 -> {
                        if (!inflatedViews.containsKey(62)) {
                            inflatedViews[62] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_today_activity, null).also { inflated -> view.addView(inflated) }
                        }
                        bindTodayActivity(widgetTooltipData)
                    }
                    // These categories share one multiple-info list, kept under key 100000
                    89, 65, 66, 67, 69, 71, 72 -> {
                        // Every category in this group shares one section under key 100000. The
                        // adapter is attached once, right after the section is added, because its
                        // list is found through `view`.
                        if (!inflatedViews.containsKey(100000)) {
                            inflatedViews[100000] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_multiple_info, null).also { inflated ->
                                view.addView(inflated)
                                view.findViewById<RecyclerView>(R.id.rvMultiInfoWidgetData).adapter = multiInfoAdapter
                            }
                        }
                        // Each category becomes one item, appended in category order.
                        multiInfoAdapter.addItem(widgetTooltipData)
                    }
                    70 -> {
                        if (!inflatedViews.containsKey(70)) {
                            inflatedViews[70] = LayoutInflater.from(context).inflate(R.layout.lay_tooltip_multi_line_info, null).also { inflated -> view.addView(inflated) }
                        }
                        bindMultiLineInfo(widgetTooltipData)
                    }
                }
            }

            // Appended after the loop as an item with only id and label. If no category of the
            // shared group was ever bound, the list section is not inflated and this item is held
            // only by the adapter.
            tooltipBean.obdData?.let {
                multiInfoAdapter.addItem(
                    WidgetTooltipData(categoryId = it.id, label = it.label ?: "")
                )
            }

        }
    }

    /**
     * Set true to allow the camera image to be requested again on the next bind.
     */
    fun setLoadImages(loadImages: Boolean) {
        this.loadImages = loadImages
    }

    /**
     * Captured during bind() like the door listener, so it must be set before bind().
     */
    fun setBootListener(listener: ((Widgets) -> Unit)?) {
        this.bootListener = listener
    }

    /**
     * Can be set at any time, since taps read it through getCameraListener.
     */
    fun setCameraListener(listener: ((Int) -> Unit)?) {
        this.cameraListener = listener
    }

    /**
     * Captured by the card handlers during bind(), so it must be set before bind().
     */
    fun setDoorListener(listener: ((Widgets) -> Unit)?) {
        this.doorListener = listener
    }

    /**
     * Can be set at any time, since the unlock tap reads it through getTooltipListener.
     */
    fun setTooltipListener(listener: ((TooltipBean) -> Unit)?) {
        this.tooltipListener = listener
    }

}
