package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One OBD status icon: the icon's resource name and its current value. */
data class ObdParametersIcon(
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("value")
    val value: String? = null
) : Serializable
