/*
 * Holds a name and value pair, with Gson field names matching the properties.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

data class RenameLabelModel(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String
)
