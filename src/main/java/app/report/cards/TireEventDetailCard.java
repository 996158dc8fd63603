/*
 * Binds a tire event detail item to lay_tire_event_detail_card: the event, its date, the event-by
 * value, mileage with its unit, vehicle number and description. Only the mileage is formatted. The
 * constructor installs TireEventDetailLabeler, so the event is each item's extracted text.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import welratec.trakzee.models.TireEventDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TireEventDetailCard extends FilterableRecyclerAdapter<TireEventDetailItem> {

    /**
     * @param mContext context
     */
    public TireEventDetailCard(Context mContext) {
        setTextExtractor(new TireEventDetailLabeler());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_tire_event_detail_card;
    }

    @Override
    public void bindItem(View itemView, TireEventDetailItem item, int position) {
        final AppCompatTextView mTvEvent = itemView.findViewById(ViewIds.tvEvent);
        mTvEvent.setText(item.getEvent());

        final AppCompatTextView mTvDateValue = itemView.findViewById(ViewIds.tvDateValue);
        // The event date is shown as given, with no parsing or formatting.
        mTvDateValue.setText(item.getEventDate());

        final AppCompatTextView mTvEventValue = itemView.findViewById(ViewIds.tvEventValue);
        mTvEventValue.setText(item.getEventBy());

        final AppCompatTextView mTvMileageValue = itemView.findViewById(ViewIds.tvMileageValue);
        // Mileage and unit are joined with one space, so a mileage of 1200 and a unit U give "1200
        // U".
        mTvMileageValue.setText(String.valueOf(item.getMileage()).concat(" ") + item.getMileageUnit());

        final AppCompatTextView mTvObjectNoValue = itemView.findViewById(ViewIds.tvObjectNoValue);
        mTvObjectNoValue.setText(item.getVehicleNo());

        final AppCompatTextView mTvDescription = itemView.findViewById(ViewIds.tvDescription);
        mTvDescription.setText(item.getDescription());
    }

}
