package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A travelled route as an encoded polyline, with where and when it started and ended. */
data class PathDataModel(
    @SerializedName("path_data")
    val pathData: String = "",
    @SerializedName("start_info")
    val startInfo: Info? = null,
    @SerializedName("end_info")
    val endInfo: Info? = null
) {
    /**
     * startInfo and endInfo are null when the JSON omits them. The fields inside default to empty
     * strings.
     */
    data class Info(
        @SerializedName("location")
        val location: String = "",
        @SerializedName("depart_time")
        val departTime: String = "",
        @SerializedName("reached_time")
        val reachedTime: String = ""
    )
}
