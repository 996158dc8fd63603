/*
 * Both fields are nullable, so a missing or null key gives null rather than an empty string.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResellerItem(
    @SerializedName("reseller_id")
    @Expose
    val resellerId: String?,
    @SerializedName("reseller_name")
    @Expose
    val resellerName: String?
)
