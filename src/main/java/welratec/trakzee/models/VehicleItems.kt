package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A vehicle offered by the maintenance form. */
data class VehicleItems(
    @SerializedName("vehicle_id")
    val vehicleId: String = "",
    @SerializedName("vehicle_no")
    val vehicleNo: String = ""
)
