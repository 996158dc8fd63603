/*
 * Gson model for a distance-classification widget: chart data, total distance, rows of widget
 * data, header text, a note and the widget id.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from JSON
 * keep these defaults, such as widgetId 0.
 */
data class DistanceClassificationBean(

	@field:SerializedName("chart_data")
	val chartData: ChartData? = null,

	@field:SerializedName("note")
	val note: String? = null,

	@field:SerializedName("total_distance")
	val totalDistance: TotalDistance? = null,

	@field:SerializedName("widget_data")
	val widgetData: List<WidgetData>? = null,

	@field:SerializedName("widget_header")
	val widgetHeader: String? = null,

	@field:SerializedName("widget_id")
	val widgetId: Int = 0
)
