package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** One port reading of the tooltip: its icon name, state value and the text shown for it. */
data class SensorData(
    @SerializedName("label")
    val label: String = "",
    @SerializedName("image")
    val image: String = "",
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("value_text")
    val valueText: String = ""
) : java.io.Serializable
