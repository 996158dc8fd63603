/*
 * Click handler for the total panel: each click sends the total vehicle count from the chart data
 * captured at creation with type 0, which has no matching pie slice.
 */
package welratec.trakzee.widget.dashboard;

import android.view.View;

import welratec.trakzee.models.ChartDataActiveElockStatus;

final class TotalClickListener implements View.OnClickListener {
    final ChartDataActiveElockStatus chartData;
    final ActiveElockStatusWidget widget;

    TotalClickListener(ChartDataActiveElockStatus chartData, ActiveElockStatusWidget widget) {
        this.chartData = chartData;
        this.widget = widget;
    }

    @Override
    public final void onClick(View it) {
        ActiveElockStatusWidget.dispatchClick(this.widget, this.chartData.getTotalVehicle(), 0);
    }
}
