/*
 * Click handler for the more-alert chart panel that opens the full table of an ObjectModeBean when
 * the chart holds more than six values. MoreAlertHorizontalChartWidget creates one on every bind
 * and passes itself, so the handler can use the widget's context.
 */
package welratec.trakzee.widget.dashboard;

import android.view.View;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.ChartDataObjectMode;
import welratec.trakzee.models.ObjectModeBean;
import welratec.trakzee.models.Table;

final class MoreAlertClickListener implements View.OnClickListener {

    MoreAlertClickListener(ChartDataObjectMode chartData, MoreAlertHorizontalChartWidget widget, int alertType, ObjectModeBean objectModeBean) {
        this.chartData = chartData;
        this.widget = widget;
        this.objectModeBean = objectModeBean;
    }

    // Opens the full table only when the chart holds more rows than it shows.
    @Override
    public final void onClick(View it) {
        // Six is the same limit the widget uses to show its arrow, so a tap only acts when the
        // arrow is visible. For example, seven chart values with a table of 25 rows opens the
        // table with the text 25.
        if (this.chartData.getChartValue().size() > 6) {
            Table table = this.objectModeBean.getTable();
            // A bean without a table makes the tap do nothing.
            if (table != null) {
                AppHelper.utils.openTableDetails(this.widget.getContext(), table, String.valueOf(table.getTableData().size()));
            }
        }

    }


    /**
     * These are captured at bind time. A later bind replaces the whole listener rather than
     * updating these fields.
     */
    final ChartDataObjectMode chartData;
    final MoreAlertHorizontalChartWidget widget;
    final ObjectModeBean objectModeBean;
}
