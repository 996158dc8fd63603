package welratec.trakzee.widget.dashboard

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapter.DashboardWidgetAdapter
import app.base.BaseWidgetView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.DashboardSubWidgetStatus
import welratec.trakzee.models.WidgetBean
import java.util.Hashtable

/**
 * Reminder widget: its sub-widgets (maintenance 11, renewal 12) one under the other, each with its
 * due and overdue values once its data has arrived; the data is kept per sub-widget id.
 */
class SubWidgetListWidget(context: Context) : BaseWidgetView(context, null) {

    val view: View = View.inflate(context, R.layout.lay_widget_subwidget, null)
    var htWidgetData = Hashtable<Int, WidgetBean>()
    private val adapter = DashboardWidgetAdapter(context)
    private val widgets = ArrayList<WidgetBean>()

    init {
        addView(view)
        val rvSubWidget = view.findViewById<RecyclerView>(ViewIds.rvSubWidget)
        rvSubWidget.layoutManager = LinearLayoutManager(context)
        rvSubWidget.adapter = adapter
        // A tap passes that sub-widget's id on. Nothing happens while onRetryClick is unset.
        adapter.setOnItemClick { widgetId -> onRetryClick?.invoke(widgetId) }
    }

    override fun setData(data: WidgetBean) {
        // The table keeps only the latest bean per sub-widget id.
        htWidgetData[data.widgetId] = data
        // The list only grows, so the same id bound twice appears twice here but once in
        // htWidgetData.
        widgets.add(data)
        // The whole list so far is handed over on every call, not only the new bean.
        adapter.addWidgetBeans(widgets)
    }

    /** The sub-widgets to show, in this order; each shows its progress until its data comes. */
    fun updateSubWidgetStatuses(widgetIds: List<Int>) {
        adapter.setWidgets(ArrayList(widgetIds.map { DashboardSubWidgetStatus(it, false) }))
    }
}
