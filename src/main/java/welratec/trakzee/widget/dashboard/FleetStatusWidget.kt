package welratec.trakzee.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.DashboardStatusBean

/**
 * Fleet status widget (widget id 1): one row per vehicle status with its count; a tap on a status
 * reports that status, as its position in the status list's order (R.array.object_status; Total when
 * the row names none of them), to [onStatusClick], which opens the status list on it.
 */
class FleetStatusWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DashboardCardWidget(context, attrs) {

    var onStatusClick: ((Int) -> Unit)? = null

    fun setData(data: DashboardStatusBean) {
        boundWidgetId = data.widgetId
        val rows = rowsOf(data.chartData)
        // Compared without spaces and upper-cased, so "Not Working" matches "NOTWORKING".
        val statuses = resources.getStringArray(R.array.object_status).map { key(it) }
        showRows(data.widgetHeader, rows) { position ->
            onStatusClick?.invoke(statuses.indexOf(key(rows[position].first)).coerceAtLeast(0))
        }
    }

    private fun key(status: String) = status.replace(" ", "").uppercase()
}
