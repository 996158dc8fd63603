package welratec.trakzee.widget.dashboard

import android.content.Context
import app.callbacks.PositionCallback

/** Job information widget (widget id 4) with its own date filter. */
class JobInformationWidget(context: Context, openFilterSelectionCallback: PositionCallback) :
    DashboardCardWidget(context, null, openFilterSelectionCallback) {

    /**
     * These only forward to the base card, which owns the filter label and the progress view.
     */
    fun setDateFilter(widgetId: Int, label: String, showFilter: Boolean) = showFilterLabel(widgetId, label, showFilter)

    fun showJobProgress() = showProgress()
}
