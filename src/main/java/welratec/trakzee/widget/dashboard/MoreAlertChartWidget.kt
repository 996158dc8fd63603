package welratec.trakzee.widget.dashboard

import android.content.Context
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean

/** Chart widget of the device widgets (inactive devices 30, devices vs project 39): one row per bar. */
class MoreAlertChartWidget(context: Context) : DashboardCardWidget(context) {

    /**
     * This form builds one row per chartData entry under widgetHeader and stores the widget id
     * before showing them.
     */
    fun bindData(data: ObjectModeBean, widgetId: Int) {
        boundWidgetId = widgetId
        showRows(data.widgetHeader, rowsOf(data.chartData))
    }

    /**
     * A plain WidgetBean goes through the base setData, not through chart rows.
     */
    fun bindData(data: WidgetBean, widgetId: Int) {
        setData(data)
        boundWidgetId = widgetId
    }
}
