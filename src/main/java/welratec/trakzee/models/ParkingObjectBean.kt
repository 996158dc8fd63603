/*
 * Feeds the parking screen's map markers. Gson fills the fields from the answer, and the
 * VehicleMarker overrides hand them to the marker code. Position is rebuilt from lat and lon on
 * every call.
 */
package welratec.trakzee.models

import app.callbacks.VehicleMarker
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/** One object of the parking screen: where it is and whether parking mode is on. */
class ParkingObjectBean : VehicleMarker {
    /**
     * Kept private, so these values leave the class only through the interface getters below.
     */
    @SerializedName("vehicle_id")
    private var id: Int = 0
    @SerializedName("vehicle_number")
    private var number: String = ""
    @SerializedName("vehicle_type")
    private var type: String = ""
    @SerializedName("vehicle_status")
    private var status: String = ""
    @SerializedName("imei_no")
    var imeiNo: String = ""
    @SerializedName("location")
    var location: String = ""
    @SerializedName("lat")
    var lat: Double = 0.0
    @SerializedName("lon")
    var lon: Double = 0.0
    @SerializedName("angle")
    private var vehicleAngle: Int = 0
    @SerializedName("parking_mode")
    var isParkingOnOff: Boolean = false

    override fun getPosition() = LatLng(lat, lon)
    override fun getVehicleId() = id
    override fun getVehicleNumber() = number
    override fun getVehicleType() = type
    override fun getVehicleStatus() = status
    override fun getAngle() = vehicleAngle
    /**
     * Fixed values: every instance reports the vehicle marker type, POI image id "0", and no title
     * or snippet.
     */
    override fun getMarkerType() = "typeVehicle"
    override fun getPoiImageId() = "0"
    override fun getTitle(): String? = null
    override fun getSnippet(): String? = null
}
