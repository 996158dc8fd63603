/*
 * Turns a tapped pie slice into a status click by the slice's position in the data set. Position 0
 * sends the unlocked count with type 1, position 1 the locked count with type 2 and position 2 the
 * motor-fault count with type 3; any other position, a null entry or a deselection sends nothing.
 */
package welratec.trakzee.widget.dashboard;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import welratec.trakzee.models.ChartDataActiveElockStatus;

public final class ChartSelectionListener implements OnChartValueSelectedListener {
    final PieDataSet dataSet;
    final ChartDataActiveElockStatus chartData;
    final ActiveElockStatusWidget widget;

    ChartSelectionListener(PieDataSet dataSet, ChartDataActiveElockStatus chartData, ActiveElockStatusWidget widget) {
        this.dataSet = dataSet;
        this.chartData = chartData;
        this.widget = widget;
    }

    // Slice order: 0 unlocked, 1 locked, 2 motor fault
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e != null) {
            byte unlockedType = 1;
            // getEntryIndex returns the entry's position in the list built by setData, which
            // matches the chart data list order; -1 when absent falls to the default case.
            int index = this.dataSet.getEntryIndex(e);
            int count;
            int type;
            if (index != 0) {
                switch(index) {
                    case 1:
                        count = this.chartData.getLockedVehicleCount();
                        break;
                    case 2:
                        count = this.chartData.getMotorFaultVehicleCount();
                        // Position 2 maps to type 3, not 2, so it matches the code the motor-fault
                        // row sends.
                        index = 3;
                        ActiveElockStatusWidget.dispatchClick(this.widget, count, index);
                        return;
                    default:
                        return;
                }

                type = 2;
                ActiveElockStatusWidget.dispatchClick(this.widget, count, type);
            } else {
                count = this.chartData.getUnlockedVehicleCount();
                type = unlockedType;
                ActiveElockStatusWidget.dispatchClick(this.widget, count, type);
            }
        }

    }

    /**
     * Deselecting a slice sends nothing.
     */
    @Override
    public void onNothingSelected() {
    }
}
