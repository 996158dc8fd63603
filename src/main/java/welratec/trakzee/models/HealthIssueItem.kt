package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The OBD screen's answer: health issues, parameters and status icons. */
data class HealthIssueItem(
    @SerializedName("health_issue")
    val healthIssue: HealthIssue? = null,
    @SerializedName("obd_data")
    val obdData: ArrayList<ObdData>? = null,
    @SerializedName("obd_parameters_icon")
    val obdParametersIcon: ArrayList<ObdParametersIcon>? = null
) : Serializable
