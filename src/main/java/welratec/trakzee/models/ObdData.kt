package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One OBD parameter; a non-empty range draws it as a segmented bar at [percentage]. */
data class ObdData(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("value")
    val value: String = "",
    @SerializedName("percentage")
    val percentage: Double = 0.0,
    @SerializedName("range")
    val range: ArrayList<Range>? = null
) : Serializable
