/*
 * Describes a vehicle's tire-pressure setup: flags for device support, tire management and live
 * data, plus a list of TPMSWheel entries.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so a no-argument instance has all flags false and an empty,
 * mutable wheel list.
 */
data class TPMSItem(
    @Expose
    @SerializedName("vehicle_support_tpms_device")
    var vehicleSupportTpmsDevice: Boolean = false,
    @Expose
    @SerializedName("tpms_wheels")
    var tpmsWheels: ArrayList<TPMSWheel> = arrayListOf(),
    @Expose
    @SerializedName("tire_management_available")
    var tireManagementAvailable: Boolean = false,
    @Expose
    @SerializedName("live_data_available")
    var liveDataAvailable: Boolean = false
):Serializable
