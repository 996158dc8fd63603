/*
 * A dashboard card that shows vehicle counts by lock state as three text rows, a total panel and a
 * pie chart, covered by a progress panel until setData arrives. The constructor inflates the
 * layout, applies fixed chart options through setupChart, wires the retry button and shows the
 * progress panel. setData fills the rows and rebuilds the pie from the chart data's percentage
 * list, then attaches click listeners. Every row, total-panel or slice click reaches
 * notifyStatusClick through dispatchClick, which passes the type code to onStatusClick only when
 * the matching count is nonzero.
 */
package welratec.trakzee.widget.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.ViewIds;
import app.base.BaseRetryView;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.StringCompanionObject;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.ActiveElockStatusBean;
import welratec.trakzee.models.ChartDataActiveElockStatus;
import welratec.trakzee.widget.DashboardLabelTextView;

public final class ActiveElockStatusWidget extends BaseRetryView {
    private Function1<? super Integer, Unit> onStatusClick;
    private ActiveElockStatusBean widgetData;
    private HashMap viewCache;
    private final View view;

    // status holds the vehicle count; type is 0 total, 1 unlocked, 2 locked, 3 motor fault
    private final void notifyStatusClick(int status, int type) {
        Function1<? super Integer, Unit> it;
        // A zero count shows a toast instead of invoking the callback; a negative count counts as
        // nonzero. With onStatusClick unset, nonzero clicks do nothing.
        if (status != 0) {
            it = this.onStatusClick;
            if (it != null) {
                it.invoke(type);
            }
        } else {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context context = this.getContext();
            String message = this.getContext().getString(com.prosoftek.prosoftektrackingpro.R.string.no_data_available);
            utils.showToast(context, message);
        }

    }

    public ActiveElockStatusWidget(Context context) {
        this(context, null);
    }

    public ActiveElockStatusWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent and then added by hand, so the layout root's own layout
        // attributes from XML are not applied; addView gives it default params.
        this.view = View.inflate(context, com.prosoftek.prosoftektrackingpro.R.layout.lay_widget_active_elock_status, (ViewGroup)null);
        this.addView(this.view);
        // Must run after the inflate, since setupChart looks the chart up inside this.view.
        this.setupChart();
        ((AppCompatButton)this.findCachedView(ViewIds.btnRetry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The retry button only swaps the retry panel for the progress bar and hands
                // control to the owner's retry callback; the widget reloads nothing itself.
                LinearLayout panelRetry = (LinearLayout)ActiveElockStatusWidget.this.findCachedView(ViewIds.panelRetry);
                panelRetry.setVisibility(View.GONE);
                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar)ActiveElockStatusWidget.this.findCachedView(ViewIds.progressBar);
                progressBar.setVisibility(View.VISIBLE);
                Function0<Unit> onRetryClick = ActiveElockStatusWidget.this.getOnRetryClick();
                if (onRetryClick != null) {
                    onRetryClick.invoke();
                }

            }
        });
        // The progress panel stays visible from construction until setData hides it.
        this.showStatusProgress();
    }

    // Entry point for Kotlin callers that leave attrs at its default (bit 2 of the mask)
    public ActiveElockStatusWidget(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask picks the default: a mask of 2 replaces attrs with null, a mask of 0
        // passes attrs through.
        this(context, (defaultsMask & 2) != 0 ? null : attrs);
    }

    public final View getView() {
        return this.view;
    }

    /**
     * Chart options set once per widget; setData re-applies the hole options on every call, so
     * changes here to hole size or color are overridden.
     */
    private final void setupChart() {
        ComponentBase description = ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).getDescription();
        description.setEnabled(false);
        ComponentBase legend = ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).getLegend();
        legend.setEnabled(false);
        ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).getViewPortHandler().setMaximumScaleX(10.0F);
        ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setDrawCenterText(true);
        PieChart pieChart = (PieChart)this.view.findViewById(ViewIds.pieChartDashboard);
        pieChart.setRotationAngle(0.0F);
        pieChart = (PieChart)this.view.findViewById(ViewIds.pieChartDashboard);
        pieChart.setDrawHoleEnabled(true);
        ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setDrawEntryLabels(false);
        ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setEntryLabelColor(ContextCompat.getColor(this.getContext(), com.prosoftek.prosoftektrackingpro.R.color.white));
        // The dimension is read as a raw float through TypedValue rather than as a pixel size, so
        // the resource must hold a plain float for getFloat to return it.
        TypedValue typedValue1 = new TypedValue();
        this.getResources().getValue(com.prosoftek.prosoftektrackingpro.R.dimen.pie_graph_font_dashboard, typedValue1, true);
        ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setEntryLabelTextSize(typedValue1.getFloat());
        pieChart = (PieChart)this.view.findViewById(ViewIds.pieChartDashboard);
        // Finger rotation of the pie is enabled only when the isTablet boolean resource is true.
        pieChart.setRotationEnabled(this.getResources().getBoolean(com.prosoftek.prosoftektrackingpro.R.bool.isTablet));
        pieChart = (PieChart)this.view.findViewById(ViewIds.pieChartDashboard);
        pieChart.setHighlightPerTapEnabled(true);
    }

    /**
     * Lookups search the whole widget, not only this.view, and hits are cached by id; a missing id
     * stores null, so the next call for it runs findViewById again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
        if (cached == null) {
            cached = this.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    /**
     * The status progress panel is looked up on every call instead of through the cache.
     */
    public void hideStatusProgress() {
        View panelStatusProgress = this.view.findViewById(ViewIds.panelStatusProgress);
        panelStatusProgress.setVisibility(View.GONE);
    }

    public void showStatusProgress() {
        View panelStatusProgress = this.view.findViewById(ViewIds.panelStatusProgress);
        panelStatusProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Unchecked cast from the wildcard field type; callers receive the same function object that
     * was set.
     */
    public final Function1<Integer, Unit> getOnStatusClick() {
        return (Function1<Integer, Unit>) this.onStatusClick;
    }

    public final void setOnStatusClick(Function1<? super Integer, Unit> onStatusClick) {
        this.onStatusClick = onStatusClick;
    }

    public final ActiveElockStatusBean getWidgetData() {
        return this.widgetData;
    }

    public final void setWidgetData(ActiveElockStatusBean widgetData) {
        this.widgetData = widgetData;
    }

    /**
     * The bean must not be null because its header is read at once. With null chart data, only the
     * title changes and the progress panel hides; the rows, listeners and pie keep whatever the
     * previous call left.
     */
    public final void setData(ActiveElockStatusBean activeElockStatusBean) {
        this.widgetData = activeElockStatusBean;
        DashboardLabelTextView tvTitle = (DashboardLabelTextView)this.findCachedView(ViewIds.tvTitle);
        tvTitle.setText(activeElockStatusBean.getWidgetHeader());
        this.hideStatusProgress();
        ChartDataActiveElockStatus chartData = activeElockStatusBean.getChartData();
        if (chartData != null) {
            AppCompatTextView valueView = (AppCompatTextView)this.view.findViewById(ViewIds.tvElockUnlockValue);
            valueView.setText(String.valueOf(chartData.getUnlockedVehicleCount()));
            valueView = (AppCompatTextView)this.view.findViewById(ViewIds.tvElockLockValue);
            valueView.setText(String.valueOf(chartData.getLockedVehicleCount()));
            valueView = (AppCompatTextView)this.view.findViewById(ViewIds.tvElockMotorFaultValue);
            valueView.setText(String.valueOf(chartData.getMotorFaultVehicleCount()));
            DashboardLabelTextView labelView = (DashboardLabelTextView)this.view.findViewById(ViewIds.tvElockUnlockLabel);
            labelView.setText(chartData.getUnlockedLabel());
            labelView = (DashboardLabelTextView)this.view.findViewById(ViewIds.tvElockLockLabel);
            labelView.setText(chartData.getLockedLabel());
            labelView = (DashboardLabelTextView)this.view.findViewById(ViewIds.tvElockMotorFaultLabel);
            labelView.setText(chartData.getMotorFaultLabel());
            // The listeners are replaced on every call, so each click reads counts from the chart
            // data of the latest setData.
            this.view.findViewById(ViewIds.viewElockUnlock).setOnClickListener(new UnlockedClickListener(chartData, this));
            this.view.findViewById(ViewIds.viewElockLock).setOnClickListener(new LockedClickListener(chartData, this));
            this.view.findViewById(ViewIds.viewElockMotorFault).setOnClickListener(new MotorFaultClickListener(chartData, this));
            this.view.findViewById(ViewIds.panelTotalVehicle).setOnClickListener(new TotalClickListener(chartData, this));

            // A failure while building the pie is caught and printed, leaving the text rows and
            // listeners already set.
            try {
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).clear();
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setNoDataText("");
                // clear drops the previous data set so repeated setData calls do not stack slices.
                PieChart pieChart = (PieChart)this.view.findViewById(ViewIds.pieChartDashboard);
                pieChart.setDrawHoleEnabled(true);
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setDrawSlicesUnderHole(false);
                pieChart = (PieChart)this.view.findViewById(ViewIds.pieChartDashboard);
                pieChart.setHoleRadius(50.0F);
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setHoleColor(Color.parseColor("#F5F4FA"));
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setTransparentCircleColor(-1);
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setTransparentCircleAlpha(255);
                ArrayList<PieEntry> entries = new ArrayList<>();
                // For a total of 12 and a label of "Total", the text is "12\nTotal": characters 0
                // to 2 get the value color, 2.5 times size and bold, and everything from index 2
                // to the end, including the newline, gets the label color.
                SpannableString centerText = new SpannableString(String.valueOf(chartData.getTotalVehicle()) + "\n" + chartData.getTotalLabel());
                centerText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), com.prosoftek.prosoftektrackingpro.R.color.colorDashboardObjectValue)), 0, String.valueOf(chartData.getTotalVehicle()).length(), 33);
                centerText.setSpan(new RelativeSizeSpan(2.5F), 0, String.valueOf(chartData.getTotalVehicle()).length(), 33);
                centerText.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(chartData.getTotalVehicle()).length(), 33);
                centerText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), com.prosoftek.prosoftektrackingpro.R.color.colorDashboardObjectLabel)), String.valueOf(chartData.getTotalVehicle()).length(), (String.valueOf(chartData.getTotalVehicle()) + "\n" + chartData.getTotalLabel()).length(), 33);
                PieChart centerChart = (PieChart)this.view.findViewById(ViewIds.pieChartDashboard);
                centerChart.setCenterText(centerText);
                int i = 0;

                // One entry per percentage in chartData order; the index i is stored as the
                // entry's data, so slice order follows the list order.
                for(int size = chartData.getChartData().size(); i < size; ++i) {
                    String cValue;
                    // A value of 37.5 becomes the label "37.50%", while 0 or less gets an empty
                    // label. String.format uses the default locale, so the decimal mark can be a
                    // comma.
                    if (Double.compare(((Number)chartData.getChartData().get(i)).doubleValue(), 0.0F) > 0) {
                        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                        String format = "%.2f";
                        Object[] formatArgs = new Object[]{chartData.getChartData().get(i)};
                        cValue = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
                        cValue = cValue + "%";
                    } else {
                        cValue = "";
                    }

                    // The double is narrowed to float for the chart.
                    entries.add(new PieEntry((float)((Number)chartData.getChartData().get(i)).doubleValue(), cValue, Float.valueOf(i)));
                }

                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setTouchEnabled(true);
                PieDataSet dataSet = new PieDataSet(entries, "");
                PieData pieData = new PieData(dataSet);
                // Colors from the resource array are applied in entry order; the data set cycles
                // them when there are fewer colors than slices.
                dataSet.setColors(ArraysKt.toList(this.getResources().getIntArray(R.array.activeElockStatusColorArray)));
                dataSet.setValueTextColor(ContextCompat.getColor(this.getContext(), com.prosoftek.prosoftektrackingpro.R.color.black));
                dataSet.setHighlightEnabled(true);
                dataSet.setValueLinePart1Length(0.45F);
                dataSet.setValueLinePart2Length(0.5F);
                dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                dataSet.setValueTextSize(8.0F);
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).setOnChartValueSelectedListener(new ChartSelectionListener(dataSet, chartData, this));
                // With value drawing off here and entry labels off in setupChart, the percentage
                // labels and value-line lengths set above are not drawn.
                dataSet.setDrawValues(false);
                // The data is set, then animated on both axes over 2000 ms and redrawn.
                PieChart dataChart = (PieChart)this.view.findViewById(ViewIds.pieChartDashboard);
                dataChart.setData(pieData);
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).animateXY(2000, 2000);
                ((PieChart)this.view.findViewById(ViewIds.pieChartDashboard)).invalidate();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

    // Lets the listener classes reach notifyStatusClick
    public static final void dispatchClick(ActiveElockStatusWidget instance, int status, int type) {
        instance.notifyStatusClick(status, type);
    }
}
