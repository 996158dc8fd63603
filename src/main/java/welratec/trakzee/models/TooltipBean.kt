/*
 * Holds a tooltip payload read from JSON through the Gson field names: lists of sensor, widget,
 * option and OBD parameter entries, plus a single vehicle info and OBD record, all Serializable so
 * it can be passed whole.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Most lists start empty, but socData, vehicleInfo and obdData start null, and only options is
 * non-nullable.
 */
data class TooltipBean(

    @SerializedName("sensor_data")
    var sensorData: ArrayList<SensorData>? = arrayListOf(),

    @SerializedName("vehicle_info")
    var vehicleInfo: VehicleInfo? = null,

    @SerializedName("widget_data")
    var widgetTooltipData: ArrayList<WidgetTooltipData>? = arrayListOf(),

    @SerializedName("options")
    var options: ArrayList<Options> = arrayListOf(),

    @SerializedName("obd_parameters")
    var obdParameterData: ArrayList<ObdParameterData>? = arrayListOf(),

    @SerializedName("soc_data")
    var socData: ArrayList<ObdParameterData>? = null,

    @SerializedName("obd_data")
    var obdData: ObdParameterData? = null

) : Serializable
