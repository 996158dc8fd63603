/*
 * Binds AcMisusedSummaryItem rows to summary cards in a filterable recycler list and sets
 * AcMisusedSummaryKey as the text extractor, so text taken from an item is its vehicle number.
 * bindView writes the vehicle, driver, total, average and longest durations, and a label that
 * combines the hrs and times strings with the occurrence count. The context is stored only for
 * those string lookups.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AcMisusedSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AcMisusedSummaryAdapter extends FilterableRecyclerAdapter<AcMisusedSummaryItem> {
    /**
     * Source of the hrs and times string resources used in bindView; set once in the constructor.
     */
    private final Context context;

    public AcMisusedSummaryAdapter(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // Text drawn from each item goes through AcMisusedSummaryKey.apply, which returns
        // getVehicleNo().
        setTextExtractor(new AcMisusedSummaryKey());
    }

    @Override
    public int getItemLayoutId() {
        // Card layout resource; it must contain every id that bindView looks up.
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_ac_misused_summary_card_item;
    }

    @Override
    public void bindView(View view, AcMisusedSummaryItem acMisusedSummaryItem, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(acMisusedSummaryItem, "item");
        AppCompatTextView tvVehicleNumber = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(tvVehicleNumber, "itemView.tvVehicleNumber");
        tvVehicleNumber.setText(acMisusedSummaryItem.getVehicleNo());
        AppCompatTextView tvCountLabel = (AppCompatTextView) view.findViewById(ViewIds.tvCountLabel);
        Intrinsics.checkNotNullExpressionValue(tvCountLabel, "itemView.tvCountLabel");
        // Builds the hrs text, a space, an opening bracket, the count, the times text and a
        // closing bracket; e.g. a count of 4 gives the hrs text followed by (4 and the times
        // text).
        tvCountLabel.setText(this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs) + " (" + acMisusedSummaryItem.getNoOfTimes() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.times) + ")");
        AppCompatTextView tvTotal = (AppCompatTextView) view.findViewById(ViewIds.tvTotal);
        Intrinsics.checkNotNullExpressionValue(tvTotal, "itemView.tvTotal");
        // toString() is called on the total directly, so a null total duration throws here, unlike
        // the concatenated fields below, which would show null.
        tvTotal.setText(acMisusedSummaryItem.getTotalDuration().toString());
        AppCompatTextView tvDriverName = (AppCompatTextView) view.findViewById(ViewIds.tvDriverName);
        Intrinsics.checkNotNullExpressionValue(tvDriverName, "itemView.tvDriverName");
        tvDriverName.setText(acMisusedSummaryItem.getDriver());
        AppCompatTextView tvAvgValue = (AppCompatTextView) view.findViewById(ViewIds.tvAvgValue);
        Intrinsics.checkNotNullExpressionValue(tvAvgValue, "itemView.tvAvgValue");
        // Average and longest durations both get a space and the hrs text; an average of 0.75
        // shows as 0.75 followed by that text.
        tvAvgValue.setText(acMisusedSummaryItem.getAvgDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvMaxValue = (AppCompatTextView) view.findViewById(ViewIds.tvMaxValue);
        Intrinsics.checkNotNullExpressionValue(tvMaxValue, "itemView.tvMaxValue");
        tvMaxValue.setText(acMisusedSummaryItem.getLngDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
    }
}
