/*
 * Holds one OBD parameter reading from JSON; id defaults to 0, and the nullable text fields
 * default to empty strings.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ObdParameterData(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("label") var label: String?="",
    @SerializedName("name") var name: String?="",
    @SerializedName("value") var value: String?="",
    @SerializedName("code") var code: String?=""
) : Serializable
