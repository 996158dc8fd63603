/*
 * Dashboard card that shows one average driving time value with its unit, up to three extra
 * labels, and a progress and retry panel that covers the card until data arrives. The constructor
 * inflates the card layout, shows the progress panel and wires the retry button. setData later
 * hides that panel and fills the text views from a WidgetBean. Child views are found either
 * through findCachedView, which keeps each id's view in viewCache, or directly on rootView on
 * every call. A retry is reported only through the onRetryClick callback, so the owner must set it
 * for a retry to reload anything.
 */
package welratec.trakzee.widget.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.HashMap;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.WidgetBean;
import welratec.trakzee.models.WidgetData;
import welratec.trakzee.widget.DashboardLabelTextView;

public final class AverageDrivingTimeWidget extends FrameLayout {
    public final View getView() {
        // Returns the layout the constructor inflated and added to this frame.
        View view = this.rootView;
        return view;
    }

    /**
     * Maps boxed view ids to views. It is created on the first lookup, so a widget that never
     * calls findCachedView never allocates it.
     */
    private HashMap viewCache;

    // Looks up a child view by id once and caches it.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        // A miss searches the whole hierarchy under this frame. An id whose lookup returned null
        // is searched again on the next call, while a found view is served from the map from then
        // on.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private final View rootView;
    private WidgetBean widgetBean;

    /**
     * Hides the whole progress panel, including its retry controls and spinner.
     */
    public final void hideProgress() {
        View progressPanel = this.findCachedView(ViewIds.panelAverageDriveProgress);
        progressPanel.setVisibility(View.GONE);

    }

    /**
     * Receives retry requests. When it is null, the retry button still swaps the retry panel for
     * the spinner, but no reload is requested.
     */
    private Function1<? super Integer, Unit> onRetryClick;

    public final Function1<Integer, Unit> getOnRetryClick() {
        return (Function1<Integer, Unit>) onRetryClick;
    }

    public final void setOnRetryClick(Function1<? super Integer, Unit> onRetryClick) {
        this.onRetryClick = onRetryClick;
    }

    public final WidgetBean getWidgetData() {
        return this.widgetBean;
    }

    /**
     * Stores the bean without touching any view; setData is what displays it.
     */
    public final void setWidgetData(WidgetBean widgetBean) {
        this.widgetBean = widgetBean;
    }

    /**
     * Needs a non-null bean with a non-null data list, because both are dereferenced without
     * checks.
     */
    public final void setData(WidgetBean widgetBean) {

        hideProgress();
        this.widgetBean = widgetBean;
        final View root = this.rootView;
        TextView textView = (TextView) root.findViewById(ViewIds.tvTitle);
        String text = widgetBean.getWidgetHeader();
        textView.setText(text);
        int dataCount = widgetBean.getWidgetData().size();

        // Every entry writes to the same value and unit views, so with several entries only the
        // last one stays visible. An empty list leaves the previous text in place.
        for (int dataIndex = 0; dataIndex < dataCount; ++dataIndex) {
            final WidgetData data = (WidgetData) widgetBean.getWidgetData().get(dataIndex);
            textView = (TextView) this.rootView.findViewById(ViewIds.tvAverageHrs);
            text = data.getValue();
            textView.setText(text);
            textView = (TextView) this.rootView.findViewById(ViewIds.tvAverageHrsUnit);
            text = data.getUnit();
            textView.setText(text);
            int extraCount = data.getExtraValue().size();

            // Extra values map by position: index 0 goes to tvBy, 1 to tvVehicles and 2 to
            // tvDrivers, and index 3 and above hit continue. For example, a list of five strings
            // fills the three labels with the first three and drops the rest.
            for (int extraIndex = 0; extraIndex < extraCount; ++extraIndex) {
                switch (extraIndex) {
                    case 0:
                        textView = (DashboardLabelTextView) findCachedView(ViewIds.tvBy);
                        break;
                    case 1:
                        textView = (TextView) this.findCachedView(ViewIds.tvVehicles);
                        break;
                    case 2:
                        textView = (TextView) this.findCachedView(ViewIds.tvDrivers);
                        break;
                    default:
                        continue;
                }

                textView.setText((CharSequence) data.getExtraValue().get(extraIndex));
            }

            // The handler captures this entry, so a tap on the panel opens the table details for
            // this entry's table and value.
            if (data.isClickable()) {
                this.rootView.findViewById(ViewIds.panelAverageDrive).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        AppHelper.utils.openTableDetails(AverageDrivingTimeWidget.this.getContext(), data.getTable(), data.getValue());
                    }
                });
            }
        }

    }

    public AverageDrivingTimeWidget(Context context) {
        this(context, null);
    }

    public AverageDrivingTimeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added, so its root becomes this frame's
        // child.
        this.rootView = inflate(context, R.layout.lay_widget_average_driving_time, null);
        this.addView(this.rootView);
        // The card starts in the loading state, and setData is what hides the panel.
        View progressPanel = this.findCachedView(ViewIds.panelAverageDriveProgress);
        progressPanel.setVisibility(View.VISIBLE);
        // The retry button sits inside the progress panel, so it is looked up through that panel.
        progressPanel = this.findCachedView(ViewIds.panelAverageDriveProgress);
        ((AppCompatButton) progressPanel.findViewById(ViewIds.btnRetry)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // A tap hides the retry panel and shows the spinner before calling back, so the
                // loading state appears even when no callback is set.
                View panel = AverageDrivingTimeWidget.this.findCachedView(ViewIds.panelAverageDriveProgress);
                LinearLayout retryPanel = (LinearLayout) panel.findViewById(ViewIds.panelRetry);
                retryPanel.setVisibility(View.GONE);
                panel = AverageDrivingTimeWidget.this.findCachedView(ViewIds.panelAverageDriveProgress);
                ProgressBar progressBar = (ProgressBar) ((ContentLoadingProgressBar) panel.findViewById(ViewIds.progressBar));
                progressBar.setVisibility(View.VISIBLE);
                Function1<Integer, Unit> onRetryClick = AverageDrivingTimeWidget.this.getOnRetryClick();
                if (onRetryClick != null) {
                    // The callback always receives the fixed argument 11 from this widget.
                    onRetryClick.invoke(11);
                }

            }
        });
    }

    // Default-argument constructor: bit 2 of the mask leaves attrs unset.
    public AverageDrivingTimeWidget(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 has bit 2 set, so attrs is dropped even when one was passed, while
        // mask 1 keeps it.
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
