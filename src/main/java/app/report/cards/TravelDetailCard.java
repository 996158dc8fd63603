/*
 * Fills one travel detail row from a TravelDetailItem. bindView runs the running, stop, idle and
 * inactive duration strings through parseDuration, turns each weight into a whole percent of their
 * sum for four progress bars, and gives each bar its own drawable. It then splits the ignition-on
 * and ignition-off timestamps at the first space into date and time. Each split sits in its own
 * try, so a bad timestamp is printed and the rest of the row still binds. Finally it writes the
 * distance, the raw durations with an hours word, the speeds with their unit, and the driver.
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
import welratec.trakzee.models.TravelDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TravelDetailCard extends FilterableRecyclerAdapter<TravelDetailItem> {
    /**
     * Used only for the localized hours word; the drawables are resolved through getContext()
     * instead.
     */
    private final Context mContext;

    public TravelDetailCard(Context mContext) {
        super();
        this.mContext = mContext;
    }

    // Weights an "hh:mm" duration as hours * 60 + minutes, added once per part; only the ratios are used
    private final float parseDuration(String s) {
        float sec = 0.0f;
        try {
            // A limit of 0 keeps every part, so "01:30" gives two parts and "01:30:00" gives
            // three.
            List<String> time = StringsKt.split(s, new String[]{":"}, false, 0);
            int index = 0;
            Iterator<String> it = time.iterator();
            // Each pass adds parts 0 and 1, not the current part. "01:30" therefore adds 1 * 60 +
            // 30 = 90 twice and returns 180, and the sum grows with the number of parts.
            while (it.hasNext()) {
                Object item = it.next();
                int index2 = index + 1;
                // Throws once the pass counter wraps past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                String str = (String) item;
                sec += ( (Float.parseFloat(time.get(0)) * 60) + Float.parseFloat(time.get(1)));
                index = index2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sec;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_travel_summary_card_details_item;
    }

    @Override
    public void bindView(View view, TravelDetailItem instance, int position) {
        float running = parseDuration(instance.getRunningtime());
        float stop = parseDuration(instance.getStoptime());
        float idle = parseDuration(instance.getIdeltime());
        float inactive = parseDuration(instance.getInactivetime());
        // The ratios are only fair when all four strings have the same part count. With weights
        // 180, 60, 0 and 0 the total is 240, so the bars read 75, 25, 0 and 0. If all four are 0,
        // every division is NaN, which the int cast turns into 0.
        float total = (running + stop + idle) + inactive;
        ProgressBar pbRun = (ProgressBar) view.findViewById(ViewIds.progressbarRunning);
        // The cast truncates, so the four percentages can sum below 100; three equal weights give
        // 33 each.
        pbRun.setProgress((int) ((running / total) * 100));
        ProgressBar pbStop = (ProgressBar) view.findViewById(ViewIds.progressbarStop);
        pbStop.setProgress((int) ((stop / total) * 100));
        ProgressBar pbIdle = (ProgressBar) view.findViewById(ViewIds.progressbarIdle);
        pbIdle.setProgress((int) ((idle / total) * 100));
        ProgressBar pbInactive = (ProgressBar) view.findViewById(ViewIds.progressbarInactive);
        pbInactive.setProgress((int) ((inactive / total) * 100));

        // The bars are looked up again to set their colored drawables, each resolved through
        // getContext().
        ProgressBar pbRunning = (ProgressBar) view.findViewById(ViewIds.progressbarRunning);
        pbRunning.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_travel_summary_card_detail_running));
        ProgressBar pbStop1 = (ProgressBar) view.findViewById(ViewIds.progressbarStop);
        pbStop1.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_travel_summary_card_detail_stop));
        ProgressBar pbIdle1 = (ProgressBar) view.findViewById(ViewIds.progressbarIdle);
        pbIdle1.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_travel_summary_card_detail_idle));
        ProgressBar pbInactive1 = (ProgressBar) view.findViewById(ViewIds.progressbarInactive);
        pbInactive1.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_travel_summary_card_detail_inactive));

        AppCompatTextView tvDriverName = (AppCompatTextView) view.findViewById(ViewIds.tvDriverName);
        tvDriverName.setText(instance.getDriver());

        try {
            // A limit of 2 splits only at the first space, so "A B C" gives "A" and "B C". split
            // always yields at least one part, so with no space first and last are the same
            // string, and it appears in both the date and time views.
            List<String> time = StringsKt.split(instance.getIgnitionOn(), new String[]{" "}, false, 2);
            String date = CollectionsKt.firstOrNull(time);
            if (date == null) {
                date = "";
            }
            String time1 = CollectionsKt.lastOrNull(time);
            if (time1 == null) {
                time1 = "";
            }
            AppCompatTextView tvStartDate = (AppCompatTextView) view.findViewById(ViewIds.tvStartDate);
            tvStartDate.setText(date);
            AppCompatTextView tvStartTime = (AppCompatTextView) view.findViewById(ViewIds.tvStartTime);
            tvStartTime.setText(time1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The ignition-off timestamp gets the same first-space split into end date and end
            // time.
            List<String> time2 = StringsKt.split(instance.getIgnitionOff(), new String[]{" "}, false, 2);
            String date2 = CollectionsKt.firstOrNull(time2);
            if (date2 == null) {
                date2 = "";
            }
            String time3 = CollectionsKt.lastOrNull(time2);
            if (time3 == null) {
                time3 = "";
            }
            AppCompatTextView tvEndDate = (AppCompatTextView) view.findViewById(ViewIds.tvEndDate);
            tvEndDate.setText(date2);
            AppCompatTextView tvEndTime = (AppCompatTextView) view.findViewById(ViewIds.tvEndTime);
            tvEndTime.setText(time3);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AppCompatTextView tvTravelDistanceValue = (AppCompatTextView) view.findViewById(ViewIds.tvTravelDistanceValue);
        // The distance number and its unit go to separate views.
        tvTravelDistanceValue.setText(String.valueOf(instance.getRunningdistance()));

        AppCompatTextView tvTotalTravelDistanceLabel = (AppCompatTextView) view.findViewById(ViewIds.tvTotalTravelDistanceLabel);
        tvTotalTravelDistanceLabel.setText(instance.getDistanceUnit());

        AppCompatTextView tvRunningTotalDuration = (AppCompatTextView) view.findViewById(ViewIds.tvRunningTotalDuration);
        // The durations are shown as the raw strings plus the hours word, not as the parsed
        // weights.
        tvRunningTotalDuration.setText(instance.getRunningtime() + " " + mContext.getString(R.string.hrs));
        AppCompatTextView tvStopTotalDuration = (AppCompatTextView) view.findViewById(ViewIds.tvStopTotalDuration);
        tvStopTotalDuration.setText(instance.getStoptime() + " " + mContext.getString(R.string.hrs));
        AppCompatTextView tvIdleTotalDuration = (AppCompatTextView) view.findViewById(ViewIds.tvIdleTotalDuration);
        tvIdleTotalDuration.setText(instance.getIdeltime() + " " + mContext.getString(R.string.hrs));
        AppCompatTextView tvInactiveTotalDuration = (AppCompatTextView) view.findViewById(ViewIds.tvInactiveTotalDuration);
        tvInactiveTotalDuration.setText(instance.getInactivetime() + " " + mContext.getString(R.string.hrs));

        AppCompatTextView tvAvgTotalSpeedValue = (AppCompatTextView) view.findViewById(ViewIds.tvAvgTotalSpeedValue);
        // Both speeds are followed by the item's speed unit, whereas TravelSummaryCard shows its
        // speeds bare.
        tvAvgTotalSpeedValue.setText(instance.getAvgspeed() + " " + instance.getSpeedUnit());

        AppCompatTextView tvMaxTotalSpeedValue = (AppCompatTextView) view.findViewById(ViewIds.tvMaxTotalSpeedValue);
        tvMaxTotalSpeedValue.setText(instance.getMaxspeed() + " " + instance.getSpeedUnit());


        AppCompatTextView tvDriverNameTemp = (AppCompatTextView) view.findViewById(ViewIds.tvDriverName);
        tvDriverNameTemp.setText(instance.getDriver());
    }
}
