package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** Data of the fleet status widget: its header and chart. */
data class DashboardStatusBean(
    @SerializedName("widget_id")
    val widgetId: Int = 0,
    @SerializedName("widget_header")
    val widgetHeader: String = "",
    @SerializedName("chart_data")
    val chartData: ChartDataObjectMode? = null
)
