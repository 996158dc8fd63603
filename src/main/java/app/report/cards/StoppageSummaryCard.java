/*
 * Binds a stop summary item to lay_stoppage_summary_card_item. The row shows the vehicle number,
 * then counts and durations each followed by a localized unit word, then the max stoppage's
 * address, start time and end time. The held context supplies those unit strings. The constructor
 * installs StoppageSummaryLabeler, so the vehicle number is each item's extracted text.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import welratec.trakzee.models.StopSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class StoppageSummaryCard extends FilterableRecyclerAdapter<StopSummaryItem> {
    /**
     * Resolves the stops, hrs and alert_s strings that bindItem appends to numbers.
     */
    private final Context context;


    /**
     * @param mContext context
     */
    public StoppageSummaryCard(Context mContext) {
        this.context = mContext;
        setTextExtractor(new StoppageSummaryLabeler());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_stoppage_summary_card_item;
    }

    @Override
    public void bindItem(View itemView, StopSummaryItem item, int position) {
        final AppCompatTextView mTvVehicleNumber = itemView.findViewById(ViewIds.tvVehicleNumber);
        mTvVehicleNumber.setText(item.getVehicleNumber());

        final AppCompatTextView mTvStoppageCount = itemView.findViewById(ViewIds.tvStoppageCount);
        // Number and unit are joined with one space, so a total of 5 becomes "5 " followed by the
        // stops string.
        String totalCount = String.valueOf(item.getTotalstop()).concat(" ");
        mTvStoppageCount.setText(totalCount.concat(context.getString(R.string.stops)));

        final AppCompatTextView mTvStop = itemView.findViewById(ViewIds.tvStop);
        // Stop time and max stop are both shown with the hrs unit and are not converted here.
        String totalStopTime = String.valueOf(item.getStoptime()).concat(" ");
        mTvStop.setText(totalStopTime.concat(context.getString(R.string.hrs)));

        final AppCompatTextView mTvAlerts = itemView.findViewById(ViewIds.tvAlert);
        String totalAlertCount = String.valueOf(item.getAlert()).concat(" ");
        mTvAlerts.setText(totalAlertCount.concat(context.getString(R.string.alert_s)));

        final AppCompatTextView mTvMaxStoppage = itemView.findViewById(ViewIds.tvMaxStoppage);
        String maxStop = String.valueOf(item.getMaxStop()).concat(" ");
        mTvMaxStoppage.setText(maxStop.concat(context.getString(R.string.hrs)));

        final AppCompatTextView mTvLocation = itemView.findViewById(ViewIds.tvLocation);
        // Address and times are set as given, with no formatting.
        mTvLocation.setText(item.getMaxStoppageAddress());

        final AppCompatTextView mTvStartTime = itemView.findViewById(ViewIds.tvStartTime);
        mTvStartTime.setText(item.getMaxStoppageStartTime());

        final AppCompatTextView mTvEndTime = itemView.findViewById(ViewIds.tvEndTime);
        mTvEndTime.setText(item.getMaxStoppageEndTime());
    }

}
