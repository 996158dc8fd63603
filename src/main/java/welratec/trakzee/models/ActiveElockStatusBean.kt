/*
 * Gson model for one widget's chart data, header and type; absent JSON keys keep the null or empty
 * defaults.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

data class ActiveElockStatusBean(
    @SerializedName("chart_data")
    val chartData: ChartDataActiveElockStatus? = null,
    @SerializedName("widget_header")
    val widgetHeader: String = "",
    @SerializedName("widget_type")
    val widgetType: String = ""
)
