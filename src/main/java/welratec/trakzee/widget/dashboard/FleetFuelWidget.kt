package welratec.trakzee.widget.dashboard

import android.content.Context
import app.callbacks.PositionCallback

/** Fleet fuel widget (widget id 13) with its own date filter. */
class FleetFuelWidget(context: Context, openFilterSelectionCallback: PositionCallback) :
    DashboardCardWidget(context, null, openFilterSelectionCallback) {

    /**
     * With showFilter false the label is hidden, but widgetId is still recorded for taps.
     */
    fun applyFilter(widgetId: Int, label: String, showFilter: Boolean) = showFilterLabel(widgetId, label, showFilter)
}
