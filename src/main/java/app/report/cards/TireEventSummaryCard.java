/*
 * Binds a tire event summary item to lay_tire_event_summary_card: the date part of the last event
 * date, the tire brand, the total event count and the serial number. The date is split off in a
 * guarded block, so a bad date value does not stop the other fields from binding.
 * TireEventSummaryLabeler supplies the tire brand as extracted text.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import java.util.List;
import kotlin.text.StringsKt;
import welratec.trakzee.models.TireEventSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TireEventSummaryCard extends FilterableRecyclerAdapter<TireEventSummaryItem> {

    /**
     * @param mContext context
     */
    public TireEventSummaryCard(Context mContext) {
        setTextExtractor(new TireEventSummaryLabeler());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_tire_event_summary_card;
    }

    @Override
    public void bindItem(View itemView, TireEventSummaryItem item, int position) {

        try {
            // split into date and time
            final List<String> split = StringsKt.split(item.getLastEventDate(), new String[]{" "}, false, 2);
            String firstPart = (String) kotlin.collections.CollectionsKt.first(split);
            String firstDate = firstPart == null ? "" : firstPart;
            String secondTime = (String) kotlin.collections.CollectionsKt.last(split);

            final AppCompatTextView mTvEventDateValue = itemView.findViewById(ViewIds.tvEventDateValue);
            mTvEventDateValue.setText(firstDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final AppCompatTextView mTvTireBrand = itemView.findViewById(ViewIds.tvTireBrand);
        mTvTireBrand.setText(item.getTireBrand());

        final AppCompatTextView mTvEvents = itemView.findViewById(ViewIds.tvEvents);
        mTvEvents.setText(String.valueOf(item.getTotalEvents()));

        final AppCompatTextView mTvSerialValue = itemView.findViewById(ViewIds.tvSerialValue);
        mTvSerialValue.setText(item.getSerialNo());
    }

}
