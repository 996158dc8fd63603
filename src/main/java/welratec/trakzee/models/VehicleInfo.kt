/*
 * Holds one vehicle's reported position, heading, speed, status, trip and mode data, filled by
 * Gson from the JSON keys given in each @SerializedName, and turns its coordinates into a map
 * LatLng; Serializable lets the whole object be Java-serialized.
 */
package welratec.trakzee.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VehicleInfo(
    @SerializedName("angle")
    var angle: Float,

    @SerializedName("imei_no")
    var imeiNo: Long = 0L,

    @SerializedName("lat")
    var lat: Double,

    @SerializedName("lng")
    var lng: Double,

    @SerializedName("speed")
    var speed: Int,

    @SerializedName("speed_unit")
    var speedUnit: String? = "",

    @SerializedName("vehicle_id")
    var vehicleId: Int,

    @SerializedName("vehicle_name")
    var vehicleName: String? = "",

    @SerializedName("vehicle_status")
    var vehicleStatus: String = "",

    @SerializedName("vehicle_type")
    var vehicleType: String = "",

    @SerializedName("data_receive_time")
    var dataReceivedTime: String = "",

    @SerializedName("msg_status")
    var msgStatus: String = "",

    @SerializedName("data_receive_millis")
    var dataReceivedMillis: Long = 0L,

    @SerializedName("data_receive_millis_utc")
    var dataReceivedMillisUtc: Long = 0L,

    @SerializedName("mode_id")
    var modeId: Int = 0,

    @SerializedName("mode_name")
    var modeName: String = "",

    @SerializedName("trip_distance")
    var tripDistance: Float = 0f,

    @SerializedName("trip_duration")
    var tripDuration: String = "",

    @SerializedName("distance_unit")
    var distanceUnit: String = "",

    @SerializedName("vehicle_image")
    var vehicleImage: String = "",

    var location: String = ""
) : Serializable {

    /**
     * Builds a fresh LatLng from the current lat and lng on every call.
     */
    fun getPosition() = LatLng(lat, lng)
}
