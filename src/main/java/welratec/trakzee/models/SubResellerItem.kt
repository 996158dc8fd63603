/*
 * Holds one sub-reseller's id and name, read from the JSON keys sub_reseller_id and
 * sub_reseller_name; either may be null.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubResellerItem(
    @Expose
    @SerializedName("sub_reseller_id")
    val subResellerId: String?,
    @Expose
    @SerializedName("sub_reseller_name")
    val subResellerName: String?
) : Serializable
