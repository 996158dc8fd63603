/*
 * Top of the JSON nesting: one vehicle holds FuelInfo ports, and each port holds FuelData
 * readings.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * maxspeed here is a Float, unlike the Int maxspeed in each FuelData.
 */
data class FuelDrainGraphModel(
    @SerializedName("fuel_info")
    val fuelInfo: ArrayList<FuelInfo>,
    @SerializedName("fuel_unit")
    val fuelUnit: String,
    @SerializedName("maxspeed")
    val maxspeed: Float,
    @SerializedName("speed_unit")
    val speedUnit: String,
    @SerializedName("vehicle_no")
    val vehicleNo: String
)
