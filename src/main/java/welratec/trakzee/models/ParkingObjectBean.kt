package welratec.trakzee.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/** One object of the parking screen: where it is and whether parking mode is on. */
class ParkingObjectBean {
    @SerializedName("vehicle_id")
    var vehicleId: Int = 0
    @SerializedName("vehicle_number")
    var vehicleNumber: String = ""
    @SerializedName("vehicle_type")
    var vehicleType: String = ""
    @SerializedName("vehicle_status")
    var vehicleStatus: String = ""
    @SerializedName("imei_no")
    var imeiNo: String = ""
    @SerializedName("location")
    var location: String = ""
    @SerializedName("lat")
    var lat: Double = 0.0
    @SerializedName("lon")
    var lon: Double = 0.0
    @SerializedName("parking_mode")
    var isParkingOnOff: Boolean = false

    val position: LatLng
        get() = LatLng(lat, lon)
}
