/*
 * Click handler for the unlocked row: each click sends the unlocked count from the chart data
 * captured at creation with type 1, matching the pie slice at position 0.
 */
package welratec.trakzee.widget.dashboard;

import android.view.View;

import welratec.trakzee.models.ChartDataActiveElockStatus;

final class UnlockedClickListener implements View.OnClickListener {
    final ChartDataActiveElockStatus chartData;
    final ActiveElockStatusWidget widget;

    UnlockedClickListener(ChartDataActiveElockStatus chartData, ActiveElockStatusWidget widget) {
        this.chartData = chartData;
        this.widget = widget;
    }

    @Override
    public final void onClick(View it) {
        ActiveElockStatusWidget.dispatchClick(this.widget, this.chartData.getUnlockedVehicleCount(), 1);
    }
}
