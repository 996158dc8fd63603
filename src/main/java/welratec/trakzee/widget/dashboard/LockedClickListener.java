/*
 * Click handler for the locked row: each click sends the locked count from the chart data captured
 * at creation with type 2 through the widget's dispatcher.
 */
package welratec.trakzee.widget.dashboard;

import android.view.View;

import welratec.trakzee.models.ChartDataActiveElockStatus;

final class LockedClickListener implements View.OnClickListener {
    final ChartDataActiveElockStatus chartData;
    final ActiveElockStatusWidget widget;

    LockedClickListener(ChartDataActiveElockStatus chartData, ActiveElockStatusWidget widget) {
        this.chartData = chartData;
        this.widget = widget;
    }

    @Override
    public final void onClick(View it) {
        ActiveElockStatusWidget.dispatchClick(this.widget, this.chartData.getLockedVehicleCount(), 2);
    }
}
