/*
 * Gson model pairing a device timezone's value with its display name, both nullable.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeviceTimezoneItem(
    @Expose
    @SerializedName("timezone_value")
    val deviceTimezoneId: String?,
    @Expose
    @SerializedName("timezone_name")
    val deviceTimezoneName: String?
) : Serializable
