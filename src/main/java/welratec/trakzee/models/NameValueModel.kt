/*
 * Gson maps the name and value keys; missing keys leave empty strings.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

data class NameValueModel(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("value")
    val value: String = ""
)
