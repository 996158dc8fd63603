/*
 * Handles a tap on the due panel of a loaded dashboard widget row; that row's bind creates it with
 * the row's first data entry and its bean. The tap opens the dashboard table for the entry's table
 * and value using the adapter's context, then logs a select-content event named
 * dashboard_widget_detail with the widget's header.
 */
package app.adapter;

import android.view.View;

import welratec.trakzee.extra.AnalyticsHelper;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.WidgetBean;
import welratec.trakzee.models.WidgetData;

final class DueDetailClickListener implements View.OnClickListener {
    final WidgetData data;
    final WidgetBean bean;
    final DashboardWidgetAdapter.WidgetViewHolder holder;

    DueDetailClickListener(WidgetData widgetData, WidgetBean widgetBean, DashboardWidgetAdapter.WidgetViewHolder widgetViewHolder) {
        this.data = widgetData;
        this.bean = widgetBean;
        this.holder = widgetViewHolder;
    }

    @Override
    public final void onClick(View it) {
        AppHelper.Companion.openDashboardTable(this.holder.getContext(), (this.data).getTable(), (this.data).getValue());
        AnalyticsHelper.Companion.logSelectContent(this.holder.getContext(), "dashboard_widget_detail", (this.bean).getWidgetHeader());
    }
}
