package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The vehicle's open fault codes and their count. */
data class HealthIssue(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("errors")
    val errors: ArrayList<Error>? = null
) : Serializable
