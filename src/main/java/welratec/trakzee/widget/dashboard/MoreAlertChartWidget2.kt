package welratec.trakzee.widget.dashboard

import android.content.Context
import app.callbacks.PositionCallback
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean

/**
 * Chart widget with its own date filter, shared by the vehicle (18) and driver (17) alert widgets,
 * object type (29) and model-wise devices (27).
 */
class MoreAlertChartWidget2(context: Context, openFilterSelectionCallback: PositionCallback) :
    DashboardCardWidget(context, null, openFilterSelectionCallback) {

    fun bind(data: WidgetBean, widgetId: Int) {
        setData(data)
        boundWidgetId = widgetId
    }

    /**
     * The id is stored before the rows are shown. The filter label of each instance is its own,
     * since one class serves four widget ids.
     */
    fun bind(data: ObjectModeBean, widgetId: Int) {
        boundWidgetId = widgetId
        showRows(data.widgetHeader, rowsOf(data.chartData))
    }

    fun setDateFilter(widgetId: Int, label: String, showFilter: Boolean) = showFilterLabel(widgetId, label, showFilter)
}
