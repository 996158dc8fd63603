package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The options of one vehicle's tooltip: the option list, its video settings and configuration. */
data class SingleVehicleOptionItem(
    @SerializedName("options")
    val options: MutableList<Options> = mutableListOf(),
    @SerializedName("video_data")
    val videoData: VideoData? = null,
    @SerializedName("config_data")
    val configData: ConfigData? = null
) : java.io.Serializable
