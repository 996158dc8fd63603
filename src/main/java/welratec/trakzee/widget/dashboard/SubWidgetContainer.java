/*
 * A dashboard card holding a horizontally scrolling grid of sub-widgets drawn by
 * AlertWidgetAdapter. setSubWidgets gives the adapter one status per widget id and picks one or
 * two grid rows. setData merges each incoming WidgetBean by widget id into a Hashtable and an
 * ordered list, then hands the whole list to the adapter. Taps on grid items are forwarded by
 * position to the base class's retry callback.
 */
package welratec.trakzee.widget.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

import app.ViewIds;
import app.adapter.AlertWidgetAdapter;
import app.base.BaseWidgetView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import welratec.trakzee.models.DashboardSubWidgetStatus;
import welratec.trakzee.models.WidgetBean;

public final class SubWidgetContainer extends BaseWidgetView {
    private final View view;
    private Hashtable<Integer, WidgetBean> htWidgetData;
    private AlertWidgetAdapter adapter;
    private ArrayList<WidgetBean> widgets;

    public SubWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.view = View.inflate(context, com.prosoftek.prosoftektrackingpro.R.layout.lay_widget_subwidget, (ViewGroup)null);
        this.widgets = new ArrayList<>();
        this.htWidgetData = new Hashtable<>();
        this.addView(this.view);
        this.adapter = new AlertWidgetAdapter(context);
        RecyclerView rvSubWidget = (RecyclerView)this.view.findViewById(ViewIds.rvSubWidget);
        // Orientation 0 is horizontal, so a span of 2 gives two rows that scroll sideways;
        // setSubWidgets replaces this layout manager later.
        rvSubWidget.setLayoutManager(new GridLayoutManager(context, 2, 0, false));
        rvSubWidget = (RecyclerView)this.view.findViewById(ViewIds.rvSubWidget);
        rvSubWidget.setAdapter(this.adapter);
        // The adapter takes a Kotlin Function1, so invoke unboxes the Number position and returns
        // Unit.
        this.adapter.setOnItemClickListener(new Function1() {
            public final void onItemClick(int position) {
                // An item tap reports its adapter position to the owner's retry callback and does
                // nothing more itself.
                Function1<Integer, Unit> onRetryClick = SubWidgetContainer.this.getOnRetryClick();
                if (onRetryClick != null) {
                    onRetryClick.invoke(position);
                }

            }

            @Override
            public Object invoke(Object value) {
                this.onItemClick(((Number)value).intValue());
                return Unit.INSTANCE;
            }
        });
    }

    // Entry point for Kotlin callers that leave attrs at its default (bit 2 of the mask)
    public SubWidgetContainer(Context context) {
        this(context, null);
    }

    public SubWidgetContainer(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs);
    }

    public final View getView() {
        return this.view;
    }

    public final Hashtable<Integer, WidgetBean> getHtWidgetData() {
        return this.htWidgetData;
    }

    /**
     * setData keeps writing into whichever map is set here; the list handed to the adapter is kept
     * separately and does not change.
     */
    public final void setHtWidgetData(Hashtable<Integer, WidgetBean> htWidgetData) {
        this.htWidgetData = htWidgetData;
    }

    @Override
    public void setData(WidgetBean widgetBean) {
        // A repeat id replaces both the map entry and the list entry, so the adapter receives one
        // copy.
        this.htWidgetData.put(widgetBean.getWidgetId(), widgetBean);
        boolean replaced = false;
        // With list ids [4, 7], a bean with id 7 replaces index 1 and the list keeps two items,
        // while id 9 is appended as a third item, so first-arrival order is kept.
        for (int i = 0; i < this.widgets.size() && !replaced; i++) {
            if (Objects.equals(this.widgets.get(i).getWidgetId(), widgetBean.getWidgetId())) {
                this.widgets.set(i, widgetBean);
                replaced = true;
            }
        }
        if (!replaced) {
            this.widgets.add(widgetBean);
        }
        // The full list is handed over on every call, not only the changed bean.
        this.adapter.putWidgetBeans(this.widgets);
    }

    /**
     * Every id gets a status with false as its flag, in input order; an empty list gives the
     * adapter an empty list and a one-row grid.
     */
    public final void setSubWidgets(ArrayList<Integer> alWidgetIds) {
        ArrayList<DashboardSubWidgetStatus> statuses = new ArrayList<>();

        for (Integer alWidgetId : alWidgetIds) {
            int widgetId = alWidgetId;
            // mask 2 leaves the boolean argument at its Kotlin default
            statuses.add(new DashboardSubWidgetStatus(widgetId, false));
        }

        // Three ids give two horizontal rows and two ids give one row; the layout manager is
        // rebuilt on every call.
        if (statuses.size() > 2) {
            RecyclerView rvSubWidget = (RecyclerView)this.view.findViewById(ViewIds.rvSubWidget);
            rvSubWidget.setLayoutManager(new GridLayoutManager(this.getContext(), 2, 0, false));
        } else {
            RecyclerView rvSubWidget = (RecyclerView)this.view.findViewById(ViewIds.rvSubWidget);
            rvSubWidget.setLayoutManager(new GridLayoutManager(this.getContext(), 1, 0, false));
        }

        this.adapter.setStatuses(statuses);
    }
}
