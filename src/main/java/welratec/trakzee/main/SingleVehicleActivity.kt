package welratec.trakzee.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import java.util.Locale
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.base.ApiResult
import app.base.MapBaseActivity
import app.tooltip.adapters.OptionsAdapter
import app.tooltip.adapters.TooltipMultiInfoAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.fragment.JobCheckPointsFragment
import welratec.trakzee.main.findnearby.FindNearByActivity
import welratec.trakzee.main.livecamera.dashcam.DashCamVideoActivity
import welratec.trakzee.main.livecamera.mdvr.LiveVideoPortraitActivity
import welratec.trakzee.main.livecamera.mdvr.LiveVideoSnapshotActivity
import welratec.trakzee.main.singlevehicle.TooltipViewModel
import welratec.trakzee.models.LiveTrackingModel
import welratec.trakzee.models.MqttInfo
import welratec.trakzee.models.MqttLiveData
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.models.WidgetTooltipData
import welratec.trakzee.util.MqttConnection
import welratec.trakzee.widget.JobDetailBinder
import welratec.trakzee.widget.TooltipView

/**
 * One vehicle on the map with its tooltip. Opened from the object status list and the live map
 * with the vehicle as "openTooltipModel"; loads the tooltip widgets and options of that vehicle.
 */
class SingleVehicleActivity : MapBaseActivity(), OptionsAdapter.OptionClickListener,
    TooltipMultiInfoAdapter.OnWidgetClickListener {

    private lateinit var model: LiveTrackingModel
    private lateinit var tooltipView: TooltipView
    private lateinit var tooltipViewModel: TooltipViewModel
    private var vehicleMarker: Any? = null
    private var gpsEnabled = false
    private var tooltipBean: TooltipBean? = null
    private var liveConnection: MqttConnection? = null

    override fun getMapContainerId(): Int = R.id.singleVehicleMapContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        model = intent.getSerializableExtra("openTooltipModel") as LiveTrackingModel
        setContentView(R.layout.activity_single_vehicle)
        super.onCreate(savedInstanceState)
        title = model.vehicleNumber
        tooltipView = TooltipView(
            this,
            findViewById<ViewGroup>(R.id.layTooltipContainer),
            findViewById<ViewGroup>(R.id.laySingleVehicleMain)
        )
        tooltipViewModel = ViewModelProvider(this).get(TooltipViewModel::class.java)
        tooltipViewModel.vehicleOptionsData.observe(this) {
            if (it is ApiResult.Success) tooltipViewModel.vehicleOptionItem = it.data
            // A tooltip that came first binds again with the camera features.
            tooltipBean?.let { bean -> tooltipView.bind(bean) }
        }
        tooltipView.setCameraListener { openCamera(it) }
        // The e-lock panel's unlock sends the command for the tooltip's vehicle.
        tooltipView.setTooltipListener { bean ->
            bean.vehicleInfo?.let { tooltipViewModel.applyElockUnlockCommand(it.vehicleId, it.imeiNo, "unlock") }
        }
        tooltipViewModel.commandResult.observe(this) {
            when (it) {
                is ApiResult.Success -> Toast.makeText(this, it.data.message, Toast.LENGTH_SHORT).show()
                is ApiResult.Failure -> Toast.makeText(this, it.message ?: it.exception.message, Toast.LENGTH_SHORT).show()
            }
        }
        tooltipViewModel.tooltipData.observe(this) {
            when (it) {
                is ApiResult.Success -> {
                    tooltipBean = it.data
                    tooltipView.bind(it.data)
                    // The marker follows the position of the last tooltip.
                    it.data.vehicleInfo?.let { info -> showVehicle(info.getPosition()) }
                }
                is ApiResult.Failure -> Toast.makeText(this, it.message ?: it.exception.message, Toast.LENGTH_SHORT).show()
            }
        }
        tooltipViewModel.jobDetailData.observe(this) {
            when (it) {
                is ApiResult.Success -> {
                    JobDetailBinder(this, findViewById(R.id.layJobDetail)).bind(it.data)
                    findViewById<View>(R.id.layJobDetail).visibility = View.VISIBLE
                    findViewById<View>(R.id.tvVisitedJobValue).setOnClickListener { openCheckPoints(1) }
                    findViewById<View>(R.id.tvUpComingJobValue).setOnClickListener { openCheckPoints(2) }
                }
                is ApiResult.Failure -> Toast.makeText(this, it.message ?: it.exception.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initMap() {
        showVehicle(LatLng(model.lat, model.lon))
        // The options (camera features among them) come first, so the tooltip binds with them.
        tooltipViewModel.getVehicleMoreOptions(model.vehicleId)
        tooltipViewModel.getVehicleToolTipDataForMobile(model.vehicleId)
        connectLive()
    }

    private fun showVehicle(position: LatLng) {
        vehicleMarker?.let { removeMarker(it) }
        vehicleMarker = addBitmapMarker(
            position,
            android.graphics.BitmapFactory.decodeResource(
                resources, ImageHelper.getVehicleIconResId(this, model.vehicleType ?: "")
            ),
            0.5f, 0.5f, model.angle.toFloat()
        )
        zoomToLocation(position)
    }

    /** With MQTT on (the log-in's is_mqtt_enable), the vehicle's live positions come on its topic. */
    private fun connectLive() {
        val prefs = AppPreferences.getInstance(this)
        val info = Gson().fromJson(prefs.rabbitMqttInfo, MqttInfo::class.java)
        if (!prefs.isMqttEnabled || liveConnection != null || info?.serverPort?.toIntOrNull() == null) return
        liveConnection = MqttConnection(applicationContext, "${info.serverIp}:${info.serverPort}", info.username ?: "",
            info.password ?: "", model.vehicleId, object : MqttConnection.ConnectionCallback {
                override fun onMessageArrived(data: MqttLiveData) = runOnUiThread { showLive(data) }
                override fun onConnectionLost(lostConnection: Boolean) {}
            }).apply { connect() }
    }

    /** Moves the vehicle to its live position and refreshes the tooltip's values. */
    private fun showLive(data: MqttLiveData) {
        model.angle = data.angle.toInt()
        model.lat = data.latlng.lat
        model.lon = data.latlng.lng
        showVehicle(LatLng(model.lat, model.lon))
        val bean = tooltipBean ?: return
        bean.vehicleInfo?.apply {
            lat = model.lat
            lng = model.lon
            angle = data.angle
            speed = data.speed
            vehicleStatus = data.status
            location = data.loc
            dataReceivedMillis = data.timeInMillis
        }
        bean.widgetTooltipData?.forEach { widget ->
            widget.widgets = widget.widgets?.mapTo(ArrayList()) { if (it.keyItem == "location") it.copy(value = data.loc) else it }
        }
        tooltipView.bind(bean)
    }

    override fun onDestroy() {
        liveConnection?.takeIf { it.isClientConnected() }?.stopClient()
        super.onDestroy()
    }

    fun setGpsEnabled(enabled: Boolean) {
        gpsEnabled = enabled
    }

    /**
     * The options come with the tooltip; each option's name says which screen it opens (its icon
     * is ic_tooltip_option_<name>). Find nearby and playback open for this vehicle.
     */
    override fun onOptionClick(optionId: Int) {
        val bean = tooltipBean ?: return
        val name = bean.options.firstOrNull { it.id == optionId }?.name
            ?.lowercase(Locale.ENGLISH)?.replace(" ", "")?.replace("_", "") ?: return
        saveFeature("tooltip_option", name)
        when {
            name.contains("nearby") -> startActivity(
                Intent(this, FindNearByActivity::class.java).putExtra("toolTipModel", bean)
            )
            // The OBD and battery screens read the tooltip itself, under the names their extras give.
            name.contains("obd") -> startActivity(
                Intent(this, OBDParameterActivity::class.java).putExtra("ObdParameterItem", bean)
                    .putExtra("ObdParameterTitle", bean.options.first { it.id == optionId }.name)
            )
            name.contains("soc") -> startActivity(
                Intent(this, SOCActivity::class.java).putExtra("SOCItem", bean)
                    .putExtra("SOCTitle", bean.options.first { it.id == optionId }.name)
            )
            name.contains("playback") -> openCamera(4111)
        }
    }

    /**
     * The tooltip's camera panels give their feature: 4109 recorder live, 4112 dash-cam live,
     * 4110/4113 snapshots, 4111 history playback (the playback screen with its video panel).
     */
    private fun openCamera(featureId: Int) {
        val screen = when (featureId) {
            4109 -> LiveVideoPortraitActivity::class.java
            4112 -> DashCamVideoActivity::class.java
            4110, 4113 -> LiveVideoSnapshotActivity::class.java
            else -> PlaybackActivity::class.java
        }
        startActivity(
            Intent(this, screen)
                .putExtra("vehicleId", model.vehicleId)
                .putExtra("imeiNo", tooltipBean?.vehicleInfo?.imeiNo ?: 0L)
                .putExtra("vehicleType", model.vehicleType)
                .putExtra("toolTipModel", tooltipViewModel.vehicleOptionItem)
                // Playback shows today so far, as its other callers hand on a range.
                .putExtra("from", DateRangeHelper.startOfToday().timeInMillis)
                .putExtra("to", System.currentTimeMillis())
        )
    }

    override fun onWidgetClick(widgetData: WidgetTooltipData) {
        saveFeature("tooltip_widget", widgetData.label)
        // The job information row (category 69) loads the job, whose counts show under the rows.
        if (widgetData.categoryId == 69) {
            tooltipViewModel.getJobDetailData(model.vehicleId)
        }
    }

    /** The visited (1) or upcoming (2) check points, which JobCheckPointsFragment reads from this screen's TooltipViewModel. */
    private fun openCheckPoints(pointStatus: Int) {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, JobCheckPointsFragment().apply { arguments = bundleOf("pointStatus" to pointStatus) })
            .addToBackStack(null).commit()
    }
}
