/*
 * Drives the dashboard's list of widget rows, each inflated from the same reminder item layout.
 * The caller supplies the row order with setWidgets and, as results arrive, the loaded data with
 * addWidgetBeans; both redraw every row. Rows and data are joined by widget id. A row whose id has
 * no bean shows a progress panel, and that widget's progress flag decides whether the panel holds
 * a spinner or a retry button. The retry button sets the flag, passes the widget id to the
 * listener given to setOnItemClick, and redraws. Taps on clickable values go to the due and
 * overdue click listeners.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.Hashtable;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import welratec.trakzee.models.DashboardSubWidgetStatus;
import welratec.trakzee.models.WidgetBean;
import welratec.trakzee.models.WidgetData;
import welratec.trakzee.widget.DashboardLabelTextView;

public final class DashboardWidgetAdapter extends RecyclerView.Adapter<DashboardWidgetAdapter.WidgetViewHolder> {
    private final Context context;
    /**
     * Row order and per-widget progress flags, one row per entry; it starts empty, so getItemCount
     * is zero until setWidgets is called.
     */
    private ArrayList<DashboardSubWidgetStatus> widgets;
    /**
     * Loaded data keyed by widget id; only rows whose id is present here show values.
     */
    private Hashtable<Integer, WidgetBean> beans;
    /**
     * Receives a widget id when that widget's retry button is tapped; it may stay null.
     */
    private Function1<? super Integer, Unit> itemClickListener;

    public DashboardWidgetAdapter(Context context) {
        widgets = new ArrayList<>();
        beans = new Hashtable<>();
        this.context = context;
    }

    /**
     * Merges into the stored beans instead of replacing them: a bean whose id is already stored
     * overwrites the older one, so ids 3 and 5 plus a new 5 leave two entries.
     */
    public final void addWidgetBeans(ArrayList<WidgetBean> alWidgetBean) {
        for (WidgetBean widgetBean : alWidgetBean) {
            beans.put(widgetBean.getWidgetId(), widgetBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws every row because any position
     * may have changed.
     */
    public final void setWidgets(ArrayList<DashboardSubWidgetStatus> arrayList) {
        this.widgets = arrayList;
        notifyDataSetChanged();
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.widgets.size();
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int i) {
        // The position argument is unused; bind reads the holder's own adapter position.
        holder.bind();
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_widget_reminder_item, parent, false);
        return new WidgetViewHolder(view);
    }

    public final void setOnItemClick(Function1<? super Integer, Unit> function1) {
        this.itemClickListener = function1;
    }

    public final class WidgetViewHolder extends RecyclerView.ViewHolder {
        public WidgetViewHolder(View itemView) {
            super(itemView);
        }

        final Context getContext() {
            return DashboardWidgetAdapter.this.getContext();
        }

        public final void bind() {
            // Loaded widgets show their values; the others show the progress or retry panel.
            if (DashboardWidgetAdapter.this.beans.containsKey(Integer.valueOf((DashboardWidgetAdapter.this.widgets.get(getAdapterPosition())).getWidgetId()))) {
                WidgetBean bean = (WidgetBean) DashboardWidgetAdapter.this.beans.get(Integer.valueOf((DashboardWidgetAdapter.this.widgets.get(getAdapterPosition())).getWidgetId()));
                if (bean != null) {
                    // Data is present for this id, so the loading overlay is hidden.
                    View view = this.itemView;
                    view.findViewById(ViewIds.panelProgress).setVisibility(View.GONE);
                    (DashboardWidgetAdapter.this.widgets.get(getAdapterPosition())).setProgress(true);
                    View view2 = this.itemView;
                    DashboardLabelTextView dashboardLabelTextView = view2.findViewById(ViewIds.tvTitle);
                    dashboardLabelTextView.setText(bean.getWidgetHeader());
                    // Recycled views keep the listeners and overdue texts of the row they showed
                    // before, so these are reset before this row's data is applied.
                    view2.findViewById(ViewIds.panelDue).setOnClickListener(null);
                    view2.findViewById(ViewIds.panelOverDue).setOnClickListener(null);
                    ((DashboardLabelTextView) view2.findViewById(ViewIds.tvOverDueTitle)).setText("");
                    ((AppCompatTextView) view2.findViewById(ViewIds.tvOverDueValue)).setText("");
                    // Only the first two data entries are shown: index 0 fills the due panel and
                    // index 1 the overdue panel. With three entries the third is skipped, and with
                    // one the overdue panel stays blank.
                    int size = bean.getWidgetData().size();
                    for (int i = 0; i < size; i++) {
                        WidgetData widgetData = bean.getWidgetData().get(i);
                        if (i != 0) {
                            if (i == 1) {
                                // With no labels the title stays empty.
                                if (!widgetData.getLabels().isEmpty()) {
                                    View view3 = this.itemView;
                                    DashboardLabelTextView dashboardLabelTextView2 = view3.findViewById(ViewIds.tvOverDueTitle);
                                    dashboardLabelTextView2.setText(widgetData.getLabels().get(0));
                                }
                                View view4 = this.itemView;
                                AppCompatTextView appCompatTextView = view4.findViewById(ViewIds.tvOverDueValue);
                                appCompatTextView.setText(widgetData.getValue());
                                // A click listener is set only when the data is clickable; any
                                // earlier one is cleared above on every bind.
                                if (widgetData.isClickable()) {
                                    View view5 = this.itemView;
                                    view5.findViewById(ViewIds.panelOverDue).setOnClickListener(new OverDueDetailClickListener(widgetData, bean, this));
                                }
                            }
                        } else {
                            if (!widgetData.getLabels().isEmpty()) {
                                View view6 = this.itemView;
                                DashboardLabelTextView dashboardLabelTextView3 = view6.findViewById(ViewIds.tvDueTitle);
                                dashboardLabelTextView3.setText(widgetData.getLabels().get(0));
                            }
                            View view7 = this.itemView;
                            AppCompatTextView appCompatTextView2 = view7.findViewById(ViewIds.tvDueValue);
                            appCompatTextView2.setText(widgetData.getValue());
                            if (widgetData.isClickable()) {
                                View view8 = this.itemView;
                                view8.findViewById(ViewIds.panelDue).setOnClickListener(new DueDetailClickListener(widgetData, bean, this));
                            }
                        }
                    }
                }
            } else {
                View view9 = this.itemView;
                // No data yet for this widget id, so the overlay covers the row and the progress
                // flag picks its content: a false flag shows the retry button and hides the
                // spinner.
                view9.findViewById(ViewIds.panelProgress).setVisibility(View.VISIBLE);
                boolean isProgress = (DashboardWidgetAdapter.this.widgets.get(getAdapterPosition())).isProgress();
                View view10 = this.itemView;
                LinearLayout linearLayout = view10.findViewById(ViewIds.panelProgress).findViewById(ViewIds.panelRetry);
                linearLayout.setVisibility(isProgress ? View.GONE : View.VISIBLE);
                View view11 = this.itemView;
                ContentLoadingProgressBar contentLoadingProgressBar = view11.findViewById(ViewIds.panelProgress).findViewById(ViewIds.progressBar);
                contentLoadingProgressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
            }
            View view12 = this.itemView;
            // The retry listener is attached on every bind, in both branches.
            view12.findViewById(ViewIds.panelProgress).findViewById(ViewIds.btnRetry).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int position = WidgetViewHolder.this.getAdapterPosition();
                    // The position is read at tap time because the holder may have moved or been
                    // detached since bind; NO_POSITION means there is no row to retry.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    (DashboardWidgetAdapter.this.widgets.get(position)).setProgress(true);
                    Function1<Integer, Unit> itemClick = DashboardWidgetAdapter.this.getOnItemClick();
                    if (itemClick != null) {
                        itemClick.invoke((DashboardWidgetAdapter.this.widgets.get(position)).getWidgetId());
                    }
                    DashboardWidgetAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public final Function1<Integer, Unit> getOnItemClick() {
        // Unchecked cast from the wildcard type stored by setOnItemClick; returns null when no
        // listener was set.
        return (Function1<Integer, Unit>) this.itemClickListener;
    }
}
