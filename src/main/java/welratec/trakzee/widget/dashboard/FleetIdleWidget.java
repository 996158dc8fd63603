/*
 * Shows a dashboard card with a fleet's total idle figure and an approximate fuel figure, each as
 * a localized label plus a value with its unit. The constructors inflate the layout, show the
 * progress panel and wire the retry and date-filter buttons. Later, setData fills the rows from a
 * WidgetBean and hides the progress panel. updateDateFilter stores the index that the date-filter
 * button reports through the PositionCallback, so it has to run before a click for the callback to
 * get the current index. Views reached through findCachedView are looked up once and then kept in
 * a map keyed by id.
 */
package welratec.trakzee.widget.dashboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import app.ViewIds;
import app.base.BaseWidgetView;
import app.callbacks.PositionCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import welratec.trakzee.extra.AnalyticsHelper;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.WidgetBean;
import welratec.trakzee.widget.DashboardLabelTextView;

public final class FleetIdleWidget
        extends BaseWidgetView
{
    /**
     * Holds the index last passed to updateDateFilter and starts at 0. The date-filter button
     * hands this value to filterCallback.
     */
    private int selectedFilterIndex;
    /**
     * Only the constructor that takes a PositionCallback sets this. Otherwise it stays null and
     * the date-filter button does nothing when clicked.
     */
    private PositionCallback filterCallback;

    /**
     * Inflated with no parent and then added as this view's child. hideProgress, showProgress and
     * parts of setData search it directly instead of going through the view cache.
     */
    private final View rootView;

    public FleetIdleWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.lay_widget_fleet_idle, null);

        addView(rootView);

        // The progress panel starts visible, so the card shows loading until setData calls
        // hideProgress.
        showProgress();

        ((AppCompatButton) findCachedView(ViewIds.btnRetry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Before asking the owner to reload, retry hides the retry panel and shows the
                // progress bar. If onRetryClick is set, it is passed 3.
                LinearLayout panelRetry = (LinearLayout) FleetIdleWidget.this.findCachedView(ViewIds.panelRetry);
                panelRetry.setVisibility(8);
                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) FleetIdleWidget.this.findCachedView(ViewIds.progressBar);
                progressBar.setVisibility(0);
                Function1<Integer, Unit> onRetryClick = FleetIdleWidget.this.getOnRetryClick();
                if (onRetryClick != null) {
                    onRetryClick.invoke(3);
                }
            }
        });

        ((AppCompatTextView) findCachedView(ViewIds.btnDateFilter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PositionCallback callback = FleetIdleWidget.this.filterCallback;
                if (callback != null) {
                    callback.onPositionSelected(FleetIdleWidget.this.selectedFilterIndex);
                }
            }
        });
    }

    /**
     * When bit 2 of mask is set, the given attributes are dropped and null is used instead. The
     * callback constructor always passes 2, so it never forwards layout attributes.
     */
    public FleetIdleWidget(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet);
    }

    public FleetIdleWidget(@NotNull Context context, @NotNull PositionCallback openFilterSelectionCallback) {
        this(context, null, 2, null);

        // Assigned after delegation, so during the delegated constructor's setup the filter
        // listener is wired while this field is still null. It reads the field at click time, so
        // it still sees this value.
        filterCallback = openFilterSelectionCallback;
    }

    private HashMap viewCache;

    /**
     * Returns the view with this id, searching the hierarchy on a miss and storing the result by
     * id. A null result is stored too, but it reads back as a miss, so later calls search again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View foundView = findViewById(id);
            this.viewCache.put(id, foundView);
            return foundView;
        } else {
            return cachedView;
        }
    }

    public void hideProgress() {
        View progressPanel = rootView.findViewById(ViewIds.panelFleetIdleProgress);
        progressPanel.setVisibility(8);
    }

    public void showProgress() {
        View progressPanel = rootView.findViewById(ViewIds.panelFleetIdleProgress);
        progressPanel.setVisibility(0);
    }

    /**
     * Stores the index for the filter button and then hides the button. Only when showFilter is
     * true is it shown again with selectedFilterValue as its text, so a hidden button keeps its
     * old text.
     */
    public void updateDateFilter(int index, @NotNull String selectedFilterValue, boolean showFilter) {
        selectedFilterIndex = index;

        AppCompatTextView btnDateFilter = (AppCompatTextView) findCachedView(ViewIds.btnDateFilter);
        btnDateFilter.setVisibility(8);
        if (showFilter) {
            btnDateFilter = (AppCompatTextView) findCachedView(ViewIds.btnDateFilter);
            btnDateFilter.setVisibility(0);
            btnDateFilter = (AppCompatTextView) findCachedView(ViewIds.btnDateFilter);
            btnDateFilter.setText((CharSequence) selectedFilterValue);
        }
    }

    @NotNull
    public final View getView() {
        return rootView;
    }

    @Override
    public void setData(@NotNull WidgetBean widgetBean) {
        // The bean goes to the base class before any view is touched. hideProgress runs outside
        // the try, so the loading panel is gone even if filling the rows fails.
        setWidgetData(widgetBean);

        hideProgress();
        try {
            CardView panelIdle = (CardView) findCachedView(ViewIds.panelIdle);
            Context panelContext = panelIdle.getContext();
            Resources resources = panelContext.getResources();
            Configuration configuration = resources.getConfiguration();
            // Layout direction 1 is right-to-left. There the colon is put before the localized
            // note label (" :label"); otherwise it goes after it ("label: ").
            boolean isRTL = configuration.getLayoutDirection() == 1;
            AppCompatTextView tvNotesLabel = (AppCompatTextView) findCachedView(ViewIds.tvNotesLabel);
            tvNotesLabel.setText(isRTL ? " :" + AppHelper.utils.getLocalizedLabel("3015", "note")
                  : AppHelper.utils.getLocalizedLabel("3015", "note") + ": ");

            // With no data entries, only the note label is updated. The title, notes and both rows
            // keep whatever they showed before.
            if (!widgetBean.getWidgetData().isEmpty()) {
                DashboardLabelTextView tvTitle = (DashboardLabelTextView) findCachedView(ViewIds.tvTitle);
                tvTitle.setText(widgetBean.getWidgetHeader());

                boolean hasNotes = false;
                // Notes are shown only when the string is non-empty. Empty notes leave the note
                // view's earlier text in place.
                if (widgetBean.getNotes().length() > 0) {
                    hasNotes = true;
                }

                if (hasNotes) {
                    // The title variable is reused here to hold the note view, which is found
                    // through rootView rather than the cache.
                    tvTitle = (DashboardLabelTextView) rootView.findViewById(ViewIds.tvFleetIdleNote);
                    tvTitle.setText((CharSequence) widgetBean.getNotes());
                }

                // entry 0 fills the total idle row, entry 1 the approximate fuel row
                int dataIndex = 0;
                // Entries beyond index 1 have no row of their own and are skipped. They still
                // run the shared click listener setup below.
                for (int dataCount = widgetBean.getWidgetData().size();
                     dataIndex < dataCount;
                     ++dataIndex) {
                    StringBuilder labelBuilder;
                    if (dataIndex != 0) {
                        if (dataIndex == 1) {
                            labelBuilder = new StringBuilder();
                            int labelIndex = 0;

                            // Builds the fuel row label from the entry's first two labels: label 0
                            // localized with a space after it, then label 1 localized. The loop
                            // bound is the number of data entries, not the number of labels, so
                            // with two or more entries both labels are read.
                            for (int labelCount = widgetBean.getWidgetData().size(); labelIndex < labelCount; ++labelIndex) {
                                if (labelIndex != 0) {
                                    if (labelIndex == 1) {
                                        AppHelper.Utils utils = AppHelper.utils;
                                        Object label = widgetBean.getWidgetData().get(dataIndex).getLabels().get(labelIndex);
                                        labelBuilder.append(utils.getLocalizedLabel("3015", (String) label));
                                    }
                                } else {
                                    AppHelper.Utils utils = AppHelper.utils;
                                    Object label = widgetBean.getWidgetData().get(dataIndex).getLabels().get(labelIndex);
                                    labelBuilder.append(utils.getLocalizedLabel("3015", (String) label))
                                          .append(' ');
                                }
                            }

                            DashboardLabelTextView tvApproxFuelLabel = (DashboardLabelTextView) rootView
                                  .findViewById(ViewIds.tvFleetIdleApproxFuelLabel);
                            tvApproxFuelLabel.setText(labelBuilder.toString());
                            AppCompatTextView tvApproxFuelValue = (AppCompatTextView) rootView.findViewById(ViewIds.tvFleetIdleApproxFuelValue);
                            // Value and unit are joined by one space. For example, value 12 and
                            // unit L give "12 L".
                            String valueText = widgetBean.getWidgetData().get(dataIndex).getValue() + " ";
                            String valueWithUnit = valueText + widgetBean.getWidgetData().get(dataIndex).getUnit();
                            tvApproxFuelValue.setText((CharSequence) valueWithUnit);
                        }
                    } else {
                        labelBuilder = new StringBuilder();
                        int labelIndex = 0;

                        // Builds the total idle label the same way as the fuel row. With only one
                        // data entry, the loop covers label 0 alone, and the label ends with a
                        // trailing space.
                        for (int labelCount = widgetBean.getWidgetData().size(); labelIndex < labelCount; ++labelIndex) {
                            if (labelIndex != 0) {
                                if (labelIndex == 1) {
                                    AppHelper.Utils utils = AppHelper.utils;
                                    Object label = widgetBean.getWidgetData().get(dataIndex).getLabels().get(labelIndex);
                                    labelBuilder.append(utils.getLocalizedLabel("3015", (String) label));
                                }
                            } else {
                                AppHelper.Utils utils = AppHelper.utils;
                                Object label = widgetBean.getWidgetData().get(dataIndex).getLabels().get(labelIndex);
                                labelBuilder.append(utils.getLocalizedLabel("3015", (String) label))
                                        .append(' ');
                            }
                        }

                        DashboardLabelTextView tvTotalIdleLabel = (DashboardLabelTextView) rootView
                              .findViewById(ViewIds.tvTotalFleetIdleLabel);
                        tvTotalIdleLabel.setText(labelBuilder.toString());
                        AppCompatTextView tvTotalIdleValue = (AppCompatTextView) rootView.findViewById(ViewIds.tvTotalFleetIdleValue);
                        String valueText = widgetBean.getWidgetData().get(dataIndex).getValue() + " ";
                        String valueWithUnit = valueText + widgetBean.getWidgetData().get(dataIndex).getUnit();
                        tvTotalIdleValue.setText((CharSequence) valueWithUnit);
                    }

                    int index = 0;
                    View panelTotalIdle = findCachedView(ViewIds.panelTotalIdle);
                    // Each pass through the loop replaces this listener with one for entry 0, the
                    // total idle row, so a click opens that entry's table. The index is copied
                    // into a local because the anonymous class can capture only an effectively
                    // final variable.
                    panelTotalIdle.setOnClickListener((OnClickListener) (new OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            AppHelper.Utils utils = AppHelper.utils;
                            Context tableContext = FleetIdleWidget.this.getContext();
                            // Opens the table and value of entry 0, because index is 0, and then
                            // logs a select-content analytics event for the fleet idle widget
                            // detail.
                            utils.openDashboardTable(tableContext, widgetBean.getWidgetData().get(index).getTable(),
                                  widgetBean.getWidgetData().get(index).getValue());
                            AnalyticsHelper.Companion analytics = AnalyticsHelper.Companion;
                            Context analyticsContext = FleetIdleWidget.this.getContext();
                            analytics.logSelectContent(analyticsContext, "dashboard_fleet_idle", "dashboard_widget_detail");
                        }
                    }));
                }
            }
        } catch (Exception e) {
            // Any exception stops the filling at that point and is printed. Examples are an entry
            // with fewer labels than are read, or a view of an unexpected type. Rows already set
            // stay as they are, and the progress panel stays hidden.
            e.printStackTrace();
        }
    }
}
