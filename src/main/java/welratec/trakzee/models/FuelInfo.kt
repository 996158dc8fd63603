/*
 * Groups the FuelData readings of one port, identified by portId and portName.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FuelInfo(
    @SerializedName("fuel_data")
    val fuelData: ArrayList<FuelData>,
    @SerializedName("port_id")
    val portId: Int,
    @SerializedName("port_name")
    val portName: String
)
