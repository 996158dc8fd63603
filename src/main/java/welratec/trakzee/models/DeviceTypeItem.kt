/*
 * Gson model for one device model: its numeric id, model name, optional port number and a boolean
 * check flag.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeviceTypeItem(
    @Expose
    @SerializedName("DEVICEMODELID")
    var deviceModelId: Int = 0,
    @Expose
    @SerializedName("DEVICEMODEL")
    var deviceModel: String? = null,
    var isCheck: Boolean = true,
    @Expose
    @SerializedName("port_number")
    var portNumber: Int? = null
) : Serializable
