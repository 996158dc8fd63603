/*
 * Click handler for the motor-fault row: each click sends the motor-fault count from the chart
 * data captured at creation with type 3, matching the pie slice at position 2.
 */
package welratec.trakzee.widget.dashboard;

import android.view.View;

import welratec.trakzee.models.ChartDataActiveElockStatus;

final class MotorFaultClickListener implements View.OnClickListener {
    final ChartDataActiveElockStatus chartData;
    final ActiveElockStatusWidget widget;

    MotorFaultClickListener(ChartDataActiveElockStatus chartData, ActiveElockStatusWidget widget) {
        this.chartData = chartData;
        this.widget = widget;
    }

    @Override
    public final void onClick(View it) {
        ActiveElockStatusWidget.dispatchClick(this.widget, this.chartData.getMotorFaultVehicleCount(), 3);
    }
}
