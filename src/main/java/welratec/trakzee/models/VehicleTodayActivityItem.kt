package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** How long each vehicle spent in one activity today. */
data class VehicleTodayActivityItem(
    @SerializedName("object_duration")
    val objectDuration: ArrayList<ObjectDuration> = ArrayList()
) {
    /** One vehicle's time; percentage is its share of the longest, for the progress bar. */
    data class ObjectDuration(
        @SerializedName("vehicle_name")
        val vehicleName: String = "",
        @SerializedName("duration")
        val duration: String = "",
        @SerializedName("millis")
        val millis: Long = 0,
        @SerializedName("percentage")
        val percentage: Double = 0.0
    )
}
