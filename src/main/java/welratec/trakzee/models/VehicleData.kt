package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A vehicle of a company in the vehicle filter; isVehicle is its checked state. */
class VehicleData {
    @SerializedName("vehicle_id")
    var vehicleId: Int = 0
    @SerializedName("vehicle_no")
    var vehicleNo: String = ""
    @SerializedName("vehicle_type")
    var vehicleType: String = ""
    var isVehicle: Boolean = false
}
