package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One bar of an object-mode chart: the label and its value. */
data class ChartValueObjectMode(
    @SerializedName("x")
    val x: String = "",
    @SerializedName("y1")
    val y1: Float = 0f,
    @SerializedName("table_y1")
    val tableY1: Table? = null
) : Serializable
