/*
 * Renders the per-vehicle rows of a travel and stop summary from a TravelAndStopSummaryItem.
 * bindView turns the running, stop, idle and inactive duration strings into weights with
 * parseDuration and shows each as a truncated whole percent of their sum on its own progress bar
 * with its own drawable. It then fills in the vehicle number, driver, raw durations with an hours
 * word, speeds, and distance with its unit. The constructor installs VehicleNumberTitle, so each
 * item's extracted text is its vehicle number.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.Iterator;
import java.util.List;

import app.ViewIds;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import welratec.trakzee.models.TravelAndStopSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TravelSummaryCard extends FilterableRecyclerAdapter<TravelAndStopSummaryItem> {
    /**
     * Used only for the localized hours word; the drawables are resolved through getContext().
     */
    private final Context mContext;

    public TravelSummaryCard(Context context) {
        super();
        mContext = context;
        setTextExtractor(new VehicleNumberTitle());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_travel_summary_card_item;
    }

    // Weights an "hh:mm" duration as hours * 60 + minutes, added once per part; only the ratios are used
    private final float parseDuration(String s) {
        float hour = 0.0f;
        try {
            // A limit of 0 keeps every colon-separated part.
            List<String> time = StringsKt.split(s, new String[]{":"}, false, 0);
            int index = 0;
            Iterator<String> it = time.iterator();
            // Each pass adds parts 0 and 1 again, so "02:15" adds 2 * 60 + 15 = 135 twice, giving
            // 270.
            while (it.hasNext()) {
                Object item = it.next();
                int index2 = index + 1;
                // Throws once the pass counter wraps past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                String str = (String) item;
                hour += ((Float.parseFloat(time.get(0)) * 60) + Float.parseFloat(time.get(1)));
                index = index2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hour;
    }

    @Override
    public void bindView(View view, TravelAndStopSummaryItem item, int position) {
        float running = parseDuration(item.getRunningtime());
        float stop = parseDuration(item.getStoptime());
        float idle = parseDuration(item.getIdeltime());
        float inactive = parseDuration(item.getInactivetime());
        // With "02:15", "00:45", "00:00" and "00:00" the weights are 270, 90, 0 and 0 for a total
        // of 360, so the bars read 75, 25, 0 and 0. An all-zero total makes every division NaN,
        // which the cast turns into 0.
        float total = (running + stop + idle) + inactive;
        ProgressBar pbRun = (ProgressBar) view.findViewById(ViewIds.progressbarRunning);
        // Truncation can leave the four percentages summing below 100.
        pbRun.setProgress((int) ((running / total) * 100));
        ProgressBar pbStop = (ProgressBar) view.findViewById(ViewIds.progressbarStop);
        pbStop.setProgress((int) ((stop / total) * 100));
        ProgressBar pbIdle = (ProgressBar) view.findViewById(ViewIds.progressbarIdle);
        pbIdle.setProgress((int) ((idle / total) * 100));
        ProgressBar pbInactive = (ProgressBar) view.findViewById(ViewIds.progressbarInactive);
        pbInactive.setProgress((int) ((inactive / total) * 100));

        // The drawables are set after the progress values, each resolved through getContext()
        // rather than mContext.
        ProgressBar pbRunning = (ProgressBar) view.findViewById(ViewIds.progressbarRunning);
        pbRunning.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_travel_summary_card_detail_running));

        ProgressBar pbStop1 = (ProgressBar) view.findViewById(ViewIds.progressbarStop);
        pbStop1.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_travel_summary_card_detail_stop));

        ProgressBar pbIdle1 = (ProgressBar) view.findViewById(ViewIds.progressbarIdle);
        pbIdle1.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_travel_summary_card_detail_idle));

        ProgressBar pbInactive1 = (ProgressBar) view.findViewById(ViewIds.progressbarInactive);
        pbInactive1.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_travel_summary_card_detail_inactive));

        AppCompatTextView tvVehicleNo = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNo);
        tvVehicleNo.setText(item.getVehicleNumber());
        AppCompatTextView tvDriverName = (AppCompatTextView) view.findViewById(ViewIds.tvDriverName);
        tvDriverName.setText(item.getDriverName());
        AppCompatTextView tvRunningDuration = (AppCompatTextView) view.findViewById(ViewIds.tvRunningDuration);
        // Each duration is shown as the raw string followed by the localized hours word, not as
        // its parsed weight.
        tvRunningDuration.setText(item.getRunningtime() + " " + mContext.getString(R.string.hrs));
        AppCompatTextView tvStopDuration = (AppCompatTextView) view.findViewById(ViewIds.tvStopDuration);
        tvStopDuration.setText(item.getStoptime() + " " + mContext.getString(R.string.hrs));
        AppCompatTextView tvIdleDuration = (AppCompatTextView) view.findViewById(ViewIds.tvIdleDuration);
        tvIdleDuration.setText(item.getIdeltime() + " " + mContext.getString(R.string.hrs));
        AppCompatTextView tvInactiveDuration = (AppCompatTextView) view.findViewById(ViewIds.tvInactiveDuration);
        tvInactiveDuration.setText(item.getInactivetime() + " " + mContext.getString(R.string.hrs));

        AppCompatTextView tvAvgSpeedValue = (AppCompatTextView) view.findViewById(ViewIds.tvAvgSpeedValue);
        // Average and maximum speed are shown as the raw strings, with no unit appended.
        tvAvgSpeedValue.setText(item.getAvgspeed());

        AppCompatTextView tvMaxSpeedValue = (AppCompatTextView) view.findViewById(ViewIds.tvMaxSpeedValue);
        tvMaxSpeedValue.setText(item.getMaxspeed());

        AppCompatTextView tvTotalTravelDistanceValue = (AppCompatTextView) view.findViewById(ViewIds.tvTotalTravelDistanceValue);
        // The distance value and its unit label go to separate views.
        tvTotalTravelDistanceValue.setText(String.valueOf(item.getRunningdistance()));

        AppCompatTextView tvTotalTravelDistanceLabel = (AppCompatTextView) view.findViewById(ViewIds.tvTotalTravelDistanceLabel);
        tvTotalTravelDistanceLabel.setText(item.getDistanceUnit());
    }
}
