/*
 * Renders RFID tag events as list cards on top of FilterableRecyclerAdapter. The constructor
 * registers RfidVehicleNumberExtractor, so the base adapter's per-item text is the vehicle number,
 * and bindItem copies six item fields into the card's text views.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.RFIDDataItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class RfidSummaryCard extends FilterableRecyclerAdapter<RFIDDataItem> {
    public RfidSummaryCard(Context mContext) {
        super();
        // The constructor fails at once if the context is null.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        setTextExtractor(new RfidVehicleNumberExtractor());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_rfid_summary_card_item;
    }

    @Override
    public void bindItem(View view, RFIDDataItem item, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        // Each lookup is cast to AppCompatTextView, so the cast fails if the layout holds a
        // different view type under that id.
        TextView view2 = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(view2, "itemView.tvVehicleNumber");
        view2.setText(item.getVehicleNumber());
        // Several view names differ from the fields they show: tvStepIn gets the step in or out
        // value, tvBarCode the RFID tag, and tvDriver the allocatedTo value.
        TextView view3 = (AppCompatTextView) view.findViewById(ViewIds.tvStepIn);
        Intrinsics.checkNotNullExpressionValue(view3, "itemView.tvStepIn");
        view3.setText(item.getStepInOut());
        TextView view4 = (AppCompatTextView) view.findViewById(ViewIds.tvBarCode);
        Intrinsics.checkNotNullExpressionValue(view4, "itemView.tvBarCode");
        view4.setText(item.getRfidTag());
        TextView view5 = (AppCompatTextView) view.findViewById(ViewIds.tvDateTime);
        Intrinsics.checkNotNullExpressionValue(view5, "itemView.tvDateTime");
        // The event time is written to tvDateTime as given, with no formatting.
        view5.setText(item.getTime());
        TextView view6 = (AppCompatTextView) view.findViewById(ViewIds.tvDriver);
        Intrinsics.checkNotNullExpressionValue(view6, "itemView.tvDriver");
        view6.setText(item.getAllocatedTo());
        TextView view7 = (AppCompatTextView) view.findViewById(ViewIds.tvLocation);
        Intrinsics.checkNotNullExpressionValue(view7, "itemView.tvLocation");
        view7.setText(item.getLocation());
    }

    public static final class RfidVehicleNumberExtractor implements FilterableRecyclerAdapter.TextExtractor<RFIDDataItem> {
        RfidVehicleNumberExtractor() {
        }

        @Override
        public final String apply(RFIDDataItem rFIDDataItem) {
            Intrinsics.checkNotNullParameter(rFIDDataItem, "item");
            return rFIDDataItem.getVehicleNumber();
        }
    }
}
