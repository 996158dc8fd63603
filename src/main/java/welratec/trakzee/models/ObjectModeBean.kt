/*
 * Holds one widget read from JSON: its header, id and note are required, while chart data and
 * table are optional and default to null.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

data class ObjectModeBean(
    @SerializedName("chart_data")
    val chartData: ChartDataObjectMode? = null,
    @SerializedName("note")
    val note: String,
    @SerializedName("widget_header")
    val widgetHeader: String,
    @SerializedName("widget_id")
    val widgetId: Int,
    @SerializedName("table")
    val table: Table? = null,
) : java.io.Serializable
