/*
 * Binds three data shapes into the shared card rows, always recording the caller's widgetId as the
 * id a retry reports.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import welratec.trakzee.models.DashboardSOCBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean

/** Battery state-of-charge widget (widget id 87): one row per charge band with its vehicle count. */
class SocChartWidget(context: Context) : DashboardCardWidget(context) {

    fun bindSocData(data: DashboardSOCBean, widgetId: Int) {
        boundWidgetId = widgetId
        showRows(data.widgetHeader, rowsOf(data.chartData))
    }

    fun bindSocData(data: ObjectModeBean, widgetId: Int) {
        boundWidgetId = widgetId
        showRows(data.widgetHeader, rowsOf(data.chartData))
    }

    fun bindSocData(data: WidgetBean, widgetId: Int) {
        setData(data)
        // Must come after setData, which sets boundWidgetId from data.widgetId; this line replaces
        // it with the caller's widgetId.
        boundWidgetId = widgetId
    }
}
