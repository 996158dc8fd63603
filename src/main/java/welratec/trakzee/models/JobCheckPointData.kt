/*
 * Describes one checkpoint of a job: location, status text and id, and estimated arrival, actual
 * arrival and halt duration kept as raw strings.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JobCheckPointData(
    @SerializedName("point_actual_arrivale_date_time")
    val pointActualArrivalDateTime: String,
    @SerializedName("point_estimated_arrivale_date_time")
    val pointEstimatedArrivalDateTime: String,
    @SerializedName("point_estimated_halt_duration")
    val pointEstimatedHaltDuration: String,
    @SerializedName("point_id")
    val pointId: Int,
    @SerializedName("point_location")
    val pointLocation: String,
    @SerializedName("point_status")
    val pointStatus: String,
    @SerializedName("point_status_id")
    val pointStatusId: Int
) : Serializable
