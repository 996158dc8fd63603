package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** Fleet usage widget: total and average distance, average driving time and the distance chart. */
data class DashboardFleetUsageBean(
    @SerializedName("total_distance")
    val totalDistance: TotalDistance? = null,
    @SerializedName("avg_distance")
    val avgDistance: AvgDistance? = null,
    @SerializedName("avg_driving_time")
    val avgDrivingTime: AvgDrivingTime? = null,
    @SerializedName("widget_header")
    val widgetHeader: String = "",
    @SerializedName("chart_data")
    val chartData: ChartData? = null
)
