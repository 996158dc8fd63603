/*
 * Binds three data shapes into the shared dashboard card, each as label/value rows. Only the
 * WidgetBean overload goes through setData, which also stores widgetData. The other two set
 * boundWidgetId themselves, because the retry button reports that id.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import app.callbacks.PositionCallback
import welratec.trakzee.models.ElockViolationBean
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.WidgetBean

/** E-lock violation widget (widget id 102): one row per violation type with its count. */
class HorizontalAlertWidget @JvmOverloads constructor(
    context: Context,
    openFilterSelectionCallback: PositionCallback? = null
) : DashboardCardWidget(context, null, openFilterSelectionCallback) {

    fun bindWidget(data: WidgetBean) = setData(data)

    fun bindWidget(data: ObjectModeBean) {
        // Set before showing the rows, so a retry tapped afterwards reports this widget's id.
        boundWidgetId = data.widgetId
        showRows(data.widgetHeader, rowsOf(data.chartData))
    }

    fun bindWidget(data: ElockViolationBean) {
        boundWidgetId = data.widgetId
        showRows(data.widgetHeader, rowsOf(data.chartData))
    }

    fun applyFilter(widgetId: Int, label: String, showFilter: Boolean) = showFilterLabel(widgetId, label, showFilter)
}
