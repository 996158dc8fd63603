package welratec.trakzee.models

/** A sub-widget slot of a dashboard widget and whether its data is loading. */
data class DashboardSubWidgetStatus(
    val widgetId: Int,
    var isProgress: Boolean = false
)
