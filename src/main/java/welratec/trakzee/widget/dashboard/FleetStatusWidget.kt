package welratec.trakzee.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import welratec.trakzee.models.DashboardStatusBean

/**
 * Fleet status widget (widget id 1): one row per vehicle status with its count; a tap on a status
 * reports the status's position to [onStatusClick], which opens the status list on it.
 */
class FleetStatusWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DashboardCardWidget(context, attrs) {

    var onStatusClick: ((Int) -> Unit)? = null

    fun setData(data: DashboardStatusBean) {
        boundWidgetId = data.widgetId
        showRows(data.widgetHeader, rowsOf(data.chartData)) { position -> onStatusClick?.invoke(position) }
    }
}
