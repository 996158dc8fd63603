/*
 * Binds IdleSummaryItem rows to cards in a filterable recycler list, and uses IdleSummaryKey so
 * each item's extracted text is its vehicle number. bindView writes the idle count with the idles
 * string and the total and longest idle times with the hrs string. It also writes the address,
 * start time and end time of the longest idle as plain text.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.IdleSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class IdleSummaryAdapter extends FilterableRecyclerAdapter<IdleSummaryItem> {
    /**
     * Held for the idles and hrs string lookups in bindView.
     */
    private final Context context;

    public IdleSummaryAdapter(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // Text taken from items comes from IdleSummaryKey.apply, which returns getVehicleNo().
        setTextExtractor(new IdleSummaryKey());
    }

    @Override
    public int getItemLayoutId() {
        // Card layout resource; it must hold every id that bindView searches for, or the matching
        // null check throws.
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_idle_summary_card_item;
    }

    @Override
    public void bindView(View view, IdleSummaryItem idleSummaryItem, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(idleSummaryItem, "item");
        AppCompatTextView tvVehicleNumber = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(tvVehicleNumber, "itemView.tvVehicleNumber");
        tvVehicleNumber.setText(idleSummaryItem.getVehicleNo());
        AppCompatTextView tvIdleTime = (AppCompatTextView) view.findViewById(ViewIds.tvIdleTime);
        Intrinsics.checkNotNullExpressionValue(tvIdleTime, "itemView.tvIdleTime");
        // The count takes the idles string rather than hrs; a total of 5 shows as 5, a space, then
        // the idles text.
        tvIdleTime.setText(idleSummaryItem.getTotalNoOfIdle() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.idles));
        AppCompatTextView tvIdleDuration = (AppCompatTextView) view.findViewById(ViewIds.tvIdleDuration);
        Intrinsics.checkNotNullExpressionValue(tvIdleDuration, "itemView.tvIdleDuration");
        // Total and longest idle durations both add a space and the hrs text, e.g. 1.25 followed
        // by that text.
        tvIdleDuration.setText(idleSummaryItem.getTotalIdleTime() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvMaxIdle = (AppCompatTextView) view.findViewById(ViewIds.tvMaxIdle);
        Intrinsics.checkNotNullExpressionValue(tvMaxIdle, "itemView.tvMaxIdle");
        tvMaxIdle.setText(idleSummaryItem.getMaxIdleTime() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvIdleAddress = (AppCompatTextView) view.findViewById(ViewIds.tvIdleAddress);
        Intrinsics.checkNotNullExpressionValue(tvIdleAddress, "itemView.tvIdleAddress");
        // The address and the start and end times of the longest idle are set as the item returns
        // them, with no suffix.
        tvIdleAddress.setText(idleSummaryItem.getMaxIdleAddress());
        AppCompatTextView tvMaxIdleStartTime = (AppCompatTextView) view.findViewById(ViewIds.tvMaxIdleStartTime);
        Intrinsics.checkNotNullExpressionValue(tvMaxIdleStartTime, "itemView.tvMaxIdleStartTime");
        tvMaxIdleStartTime.setText(idleSummaryItem.getMaxIdleStartTime());
        AppCompatTextView tvMaxIdleEndTime = (AppCompatTextView) view.findViewById(ViewIds.tvMaxIdleEndTime);
        Intrinsics.checkNotNullExpressionValue(tvMaxIdleEndTime, "itemView.tvMaxIdleEndTime");
        tvMaxIdleEndTime.setText(idleSummaryItem.getMaxIdleEndTime());
    }
}
