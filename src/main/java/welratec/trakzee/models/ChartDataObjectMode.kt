/*
 * Gson model describing one chart: its point list plus labels, units and time flags for the x axis
 * and two y axes, with dual-axis and sub-data switches.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only chartValue has a default, an empty list; every other field must be supplied when
 * constructing it from Kotlin code.
 */
data class ChartDataObjectMode(
    @SerializedName("chart_value")
    val chartValue: ArrayList<ChartValueObjectMode> = ArrayList(),
    @SerializedName("dual_y_axis")
    val dualYAxis: Boolean,
    @SerializedName("sub_data_flag")
    val subDataFlag: Boolean,
    @SerializedName("x_label")
    val xLabel: String,
    @SerializedName("x_unit")
    val xUnit: String,
    @SerializedName("y1_label")
    val y1Label: String,
    @SerializedName("y1_time_flag")
    val y1TimeFlag: Boolean,
    @SerializedName("y1_unit")
    val y1Unit: String,
    @SerializedName("y2_label")
    val y2Label: String,
    @SerializedName("y2_time_flag")
    val y2TimeFlag: Boolean,
    @SerializedName("y2_unit")
    val y2Unit: String
) : Serializable
