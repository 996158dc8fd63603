/*
 * Models a Gson-parsed imei_data array of inventory devices, each with IMEI, SIM, model and port
 * details.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InventoryIMEIData(
    @SerializedName("imei_data")
    @Expose
    val imeiNumber: ArrayList<InventoryIMEIItem> = arrayListOf()
) : Serializable {
    /**
     * Every parameter has a default, which gives a no-argument constructor, so keys missing from
     * the JSON keep these values (General for the model name), while an explicit JSON null still
     * gives null.
     */
    data class InventoryIMEIItem(
        @SerializedName("imei_no")
        @Expose
        val imeiNumber: String? = "",
        @SerializedName("sim_card")
        @Expose
        val simNumber: String? = "",
        @SerializedName("gps_device_model_id")
        @Expose
        val deviceModelId: Int = 0,
        @SerializedName("device_type")
        @Expose
        val deviceModelName: String? = "General",
        @SerializedName("port_number")
        @Expose
        val portNumber: Int = 0,
    ) : Serializable
}
