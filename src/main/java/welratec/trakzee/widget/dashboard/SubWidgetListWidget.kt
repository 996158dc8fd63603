package welratec.trakzee.widget.dashboard

import android.content.Context
import welratec.trakzee.models.WidgetBean
import java.util.Hashtable

/**
 * Reminder widget: lists the sub-widgets (ids 11, 12 ...) chosen by updateSubWidgetStatuses, in
 * that order, each with its rows once its data has arrived. Data is kept per sub-widget id.
 */
class SubWidgetListWidget(context: Context) : DashboardCardWidget(context) {

    var htWidgetData = Hashtable<Int, WidgetBean>()
    private var subWidgetIds: List<Int> = emptyList()

    fun updateSubWidgetStatuses(widgetIds: List<Int>) {
        subWidgetIds = widgetIds
    }

    override fun setData(data: WidgetBean) {
        htWidgetData[data.widgetId] = data
        widgetData = data
        val rows = ArrayList<Pair<String, String>>()
        subWidgetIds.mapNotNull { htWidgetData[it] }.forEach { bean ->
            rows.add(Pair(bean.widgetHeader, ""))
            rows.addAll(rowsOf(bean))
        }
        showRows("", rows)
    }
}
