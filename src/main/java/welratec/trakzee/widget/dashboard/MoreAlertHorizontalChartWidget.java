/*
 * Dashboard card that lists alert values per vehicle as horizontal bars in a RecyclerView, tinted
 * by an alert type. bindData hides the progress panel and sets the title, icon tint and axis
 * labels. It then builds list rows from the chart values, with the sum of all values as the
 * adapter's maximum, and shows either a no-data text or an arrow as the count warrants. Finally it
 * installs a MoreAlertClickListener on the panel. The constructor starts in the loading state and
 * wires the retry button to the onRetryClick callback from BaseRetryView. updateDateFilter toggles
 * a date filter label independently.
 */
package welratec.trakzee.widget.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.MoreObjectAlertAdapter;
import app.base.BaseRetryView;
import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.ChartDataObjectMode;
import welratec.trakzee.models.ChartValueObjectMode;
import welratec.trakzee.models.MoreObjectAlertItem;
import welratec.trakzee.models.ObjectModeBean;

public final class MoreAlertHorizontalChartWidget extends BaseRetryView {
    public final View getView() {
        View view = this.rootView;
        return view;
    }

    /**
     * Maps boxed view ids to views. It is created on the first lookup.
     */
    private HashMap viewCache;

    // Looks up a child view by id once and caches it.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        // A miss, including an earlier null result, searches the hierarchy again. A found view is
        // reused on later calls.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private final View rootView;
    private ObjectModeBean objectModeBean;

    /**
     * Needs a non-null bean. The title and icon tint are set before the chart check, so they
     * change even when chart data is null, while everything else keeps its previous state.
     */
    public final void bindData(final ObjectModeBean objectModeBean, final int alertType) {
        this.hideProgress();
        this.objectModeBean = objectModeBean;
        View root = this.rootView;
        TextView titleView = (TextView) root.findViewById(ViewIds.tvTitle);
        String header = objectModeBean.getWidgetHeader();
        titleView.setText(header);
        root = this.rootView;
        ImageView iconView = (ImageView) root.findViewById(ViewIds.ivWidgetIcon);
        int color = AppHelper.utils.getAlertColor(this.getContext(), alertType);
        iconView.setColorFilter(color);
        final ChartDataObjectMode chartData = objectModeBean.getChartData();
        if (chartData != null) {
            try {
                TextView labelView = (TextView) this.rootView.findViewById(ViewIds.tvLabelTop);
                String label = chartData.getXLabel();
                labelView.setText(label);
                labelView = (TextView) this.rootView.findViewById(ViewIds.tvLabelBottom);
                label = chartData.getY1Label();
                labelView.setText(label);
                // A new adapter is attached on every bind, so no rows from a previous bind remain.
                final MoreObjectAlertAdapter adapter = new MoreObjectAlertAdapter();
                adapter.setAlertType(alertType);
                RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(ViewIds.rvMoreAlert);
                recyclerView.setAdapter(adapter);
                TextView noDataView = (TextView) this.rootView.findViewById(ViewIds.tvNoData);
                // 0 and 8 are View.VISIBLE and View.GONE, so the no-data text shows only for an
                // empty value list.
                byte noDataVisibility;
                if (chartData.getChartValue().size() == 0) {
                    noDataVisibility = 0;
                } else {
                    noDataVisibility = 8;
                }

                noDataView.setVisibility(noDataVisibility);
                // The adapter's maximum is the sum of all Y1 values, not the largest one. For
                // values 3, 5 and 2 the total is 10, so each row is measured against 10.
                double total = 0.0D;
                ArrayList<MoreObjectAlertItem> items = new ArrayList<>();
                int valueCount = chartData.getChartValue().size();

                for (int index = 0; index < valueCount; ++index) {
                    double value = (double) ((ChartValueObjectMode) chartData.getChartValue().get(index)).getY1();
                    total += value;
                    // The empty name and zero value are placeholders, overwritten right away from
                    // this entry's x and Y1.
                    MoreObjectAlertItem item = new MoreObjectAlertItem("", 0.0F);
                    // The entry's x value goes through the localized-label lookup before it
                    // becomes the row's name.
                    String vehicleName = AppHelper.utils.getLocalizedLabel("3015", ((ChartValueObjectMode) chartData.getChartValue().get(index)).getX());
                    item.setVehicleName(vehicleName);
                    item.setValue(((ChartValueObjectMode) chartData.getChartValue().get(index)).getY1());
                    items.add(item);
                }

                adapter.setMaxValue(total);
                adapter.replaceItems(items);
                // More than six values shows the arrow, matching the limit the click listener uses
                // to open the table.
                if (chartData.getChartValue().size() > 6) {
                    root = this.rootView;
                    ImageView arrowView = (ImageView) root.findViewById(ViewIds.ivArrow);
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    root = this.rootView;
                    ImageView arrowView = (ImageView) root.findViewById(ViewIds.ivArrow);
                    arrowView.setVisibility(View.GONE);
                }

                // The listener is set even for short lists, but it only acts when there are more
                // than six values.
                this.rootView.findViewById(ViewIds.panelMoreAlert).setOnClickListener(new MoreAlertClickListener(chartData, this, alertType, objectModeBean));
            } catch (Exception e) {
                // Failures are printed and swallowed. The progress panel is already hidden, so the
                // card keeps whatever was set before the failure.
                e.printStackTrace();
            }
        }

    }

    public final ObjectModeBean getWidgetData() {
        return this.objectModeBean;
    }

    /**
     * Stores the bean without redrawing; bindData is what updates the views.
     */
    public final void setWidgetData(ObjectModeBean objectModeBean) {
        this.objectModeBean = objectModeBean;
    }

    public MoreAlertHorizontalChartWidget(Context context) {
        this(context, null);
    }

    public MoreAlertHorizontalChartWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rootView = inflate(context, R.layout.lay_widget_more_alert_horizontal_chart, null);
        this.addView(this.rootView);
        // The card starts in the loading state until bindData hides the panel.
        this.showProgress();
        ((AppCompatButton) this.findCachedView(ViewIds.btnRetry)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // A tap swaps the retry panel for the spinner, then asks the owner to reload
                // through the base class callback, if one is set.
                LinearLayout retryPanel = (LinearLayout) MoreAlertHorizontalChartWidget.this.findCachedView(ViewIds.panelRetry);
                retryPanel.setVisibility(View.GONE);
                ProgressBar progressBar = (ProgressBar) ((ContentLoadingProgressBar) MoreAlertHorizontalChartWidget.this.findCachedView(ViewIds.progressBar));
                progressBar.setVisibility(View.VISIBLE);
                Function0<Unit> onRetryClick = MoreAlertHorizontalChartWidget.this.getOnRetryClick();
                if (onRetryClick != null) {
                    onRetryClick.invoke();
                }

            }
        });
    }

    /**
     * The progress toggles use this layout's panelDriverBehaviourProgress id, looked up on
     * rootView each time.
     */
    public void hideProgress() {
        View progressPanel = this.rootView.findViewById(ViewIds.panelDriverBehaviourProgress);
        progressPanel.setVisibility(View.GONE);
    }

    public void showProgress() {
        View progressPanel = this.rootView.findViewById(ViewIds.panelDriverBehaviourProgress);
        progressPanel.setVisibility(View.VISIBLE);
    }

    public void updateDateFilter(final int position, String selectedFilterValue, final boolean isSetDateFilter) {
        TextView dateFilterView = (TextView) this.findCachedView(ViewIds.btnDateFilter);
        // The label is always hidden first, so a call with isSetDateFilter false leaves it hidden.
        // With true, it is shown with the given text.
        dateFilterView.setVisibility(View.GONE);
        if (isSetDateFilter) {
            dateFilterView = (TextView) this.findCachedView(ViewIds.btnDateFilter);
            dateFilterView.setVisibility(View.VISIBLE);
            dateFilterView = (TextView) this.findCachedView(ViewIds.btnDateFilter);
            dateFilterView.setText(selectedFilterValue);
        }
    }

    // Default-argument constructor: bit 2 of the mask leaves attrs unset.
    public MoreAlertHorizontalChartWidget(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 drops attrs and mask 0 passes it through.
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
