/*
 * Dashboard card for e-lock battery status: a title plus five horizontal bars for the 0To25,
 * 25To50, 50To75, 75To100 and charging counts, each scaled against one shared total. It builds on
 * BaseRetryView, which supplies the onRetryClick callback. The constructor shows the progress
 * panel and wires the retry button. setData then hides that panel and fills the bars from an
 * ElockBatteryStatusBean. Views are found either through the findCachedView map or directly on
 * rootView on every call.
 */
package welratec.trakzee.widget.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;

import com.prosoftek.prosoftektrackingpro.R;
import com.skydoves.progressview.ProgressView;

import java.util.HashMap;

import app.base.BaseRetryView;
import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import welratec.trakzee.models.ElockBatteryStatusBean;

public final class ElockBatteryStatusWidget extends BaseRetryView {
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
    private ElockBatteryStatusBean elockBatteryStatusBean;

    public final ElockBatteryStatusBean getWidgetData() {
        return this.elockBatteryStatusBean;
    }

    /**
     * The bean must be non-null because its header is read before the try block. Only failures in
     * the chart section are caught.
     */
    public final void setData(ElockBatteryStatusBean elockModeBean) {
        this.hideProgress();
        this.elockBatteryStatusBean = elockModeBean;
        final TextView titleView = (TextView) this.rootView.findViewById(ViewIds.tvTitle);
        String header = elockModeBean.getWidgetHeader();
        titleView.setText(header);

        try {
            final ElockBatteryStatusBean.ChartDataElockBatteryStatus chartData = elockModeBean.getChartData();
            // Without chart data, only the title changes and the bars keep whatever they showed
            // before.
            if (chartData != null) {
                Object labelView = this.rootView.findViewById(ViewIds.tvBatteryPercentageLabel);
                ((TextView) labelView).setText(chartData.getBatteryPercentLabel());
                ProgressView progressView = (ProgressView) this.rootView.findViewById(ViewIds.progress0To25);
                // Each band bar uses the shared total as its maximum and its own count as both
                // progress and label. For example, a total of 40 and a 0To25 count of 10 fills the
                // first bar to 10 of 40 and labels it 10.
                progressView.setMax((float) chartData.getTotal());
                progressView.setProgress((float) chartData.getPercentage0To25());
                progressView.setLabelText(String.valueOf(chartData.getPercentage0To25()));
                progressView = (ProgressView) this.rootView.findViewById(ViewIds.progress25To50);
                progressView.setMax((float) chartData.getTotal());
                progressView.setProgress((float) chartData.getPercentage25To50());
                progressView.setLabelText(String.valueOf(chartData.getPercentage25To50()));
                progressView = (ProgressView) this.rootView.findViewById(ViewIds.progress50To75);
                progressView.setMax((float) chartData.getTotal());
                progressView.setProgress((float) chartData.getPercentage50To75());
                progressView.setLabelText(String.valueOf(chartData.getPercentage50To75()));
                progressView = (ProgressView) this.rootView.findViewById(ViewIds.progress75To100);
                progressView.setMax((float) chartData.getTotal());
                progressView.setProgress((float) chartData.getPercentage75To100());
                progressView.setLabelText(String.valueOf(chartData.getPercentage75To100()));
                progressView = (ProgressView) this.rootView.findViewById(ViewIds.progressCharging);
                progressView.setProgress((float) chartData.getCharging());
                progressView.setLabelText(String.valueOf(chartData.getCharging()));
                progressView.setMax((float) chartData.getTotal());
                TextView chargingLabelView = (TextView) this.rootView.findViewById(ViewIds.tvProgressCharging);
                String chargingLabel = chartData.getChargingLabel();
                chargingLabelView.setText(chargingLabel);
                labelView = this.rootView.findViewById(ViewIds.tvBatteryPercentageLabel);
                ((TextView) labelView).setText(chartData.getBatteryPercentLabel());
            }
        } catch (Exception e) {
            // Any exception here, such as a missing view or a wrong cast, is printed and
            // swallowed. The bars set before the failure stay, and the progress panel is already
            // hidden.
            e.printStackTrace();
        }

    }

    /**
     * Stores the bean without redrawing; setData is what updates the views.
     */
    public final void setWidgetData(ElockBatteryStatusBean elockBatteryStatusBean) {
        this.elockBatteryStatusBean = elockBatteryStatusBean;
    }

    public ElockBatteryStatusWidget(Context context) {
        this(context, null);
    }

    public ElockBatteryStatusWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rootView = inflate(context, R.layout.lay_widget_elock_battery_status, null);
        this.addView(this.rootView);
        // The card starts in the loading state until setData hides the panel.
        this.showProgress();
        ((AppCompatButton) this.findCachedView(ViewIds.btnRetry)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // The retry panel, button and spinner are found anywhere under this view through
                // the cache. A tap swaps the retry panel for the spinner, then asks the owner to
                // reload through the base class callback, which takes no argument here.
                LinearLayout retryPanel = (LinearLayout) ElockBatteryStatusWidget.this.findCachedView(ViewIds.panelRetry);
                retryPanel.setVisibility(View.GONE);
                ProgressBar progressBar = (ProgressBar) ((ContentLoadingProgressBar) ElockBatteryStatusWidget.this.findCachedView(ViewIds.progressBar));
                progressBar.setVisibility(View.VISIBLE);
                Function0<Unit> onRetryClick = ElockBatteryStatusWidget.this.getOnRetryClick();
                if (onRetryClick != null) {
                    onRetryClick.invoke();
                }

            }
        });
    }

    /**
     * Hide and show toggle this layout's panelObjectModeProgress panel, which is looked up on
     * rootView each time. The constructor calls showProgress, so the layout must contain that id.
     */
    public void hideProgress() {
        View progressPanel = this.rootView.findViewById(ViewIds.panelObjectModeProgress);
        progressPanel.setVisibility(View.GONE);
    }

    public void showProgress() {
        View progressPanel = this.rootView.findViewById(ViewIds.panelObjectModeProgress);
        progressPanel.setVisibility(View.VISIBLE);
    }

    // Default-argument constructor: bit 2 of the mask leaves attrs unset.
    public ElockBatteryStatusWidget(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 drops attrs and mask 0 passes it through.
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
