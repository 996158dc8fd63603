/*
 * Gson model for one chart point: x label, two y values, per-axis table flags, a table for y1 and
 * extra string values.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * y1 is the only var, so it alone can be reassigned after parsing; no parameter has a default.
 */
data class ChartValue(
    @SerializedName("x")
    val x: String,
    @SerializedName("y1")
    var y1: Float,
    @SerializedName("y2")
    val y2: Float,
    @SerializedName("is_table_y1")
    val isTableY1: Boolean,
    @SerializedName("is_table_y2")
    val isTableY2: Boolean,
    @SerializedName("table_y1")
    val tableY1: Table,
    @SerializedName("x_extra_value")
    val xExtraValue: ArrayList<String> ,
    @SerializedName("y1_extra_value")
    val y1ExtraValue: ArrayList<String> ,
)
