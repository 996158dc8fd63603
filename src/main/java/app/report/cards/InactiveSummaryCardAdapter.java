/*
 * Shows per-vehicle inactivity summaries in a filterable list, with the vehicle number as each
 * item's extracted text. bindItem writes the vehicle and the number of inactive periods. It also
 * writes the total and the longest inactive times, each followed by the localized hours label read
 * through the stored context.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.InactiveSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor;

public final class InactiveSummaryCardAdapter extends FilterableRecyclerAdapter<InactiveSummaryItem> {
    /**
     * Held from the constructor to read the hrs string resource while binding.
     */
    private final Context context;

    public InactiveSummaryCardAdapter(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        setTextExtractor(new TextExtractor<InactiveSummaryItem>() {
            @Override
            public String apply(InactiveSummaryItem inactiveSummaryItem) {
                Intrinsics.checkNotNullParameter(inactiveSummaryItem, "item");
                // The vehicle number is the extracted text for each item.
                return inactiveSummaryItem.getVehicleNo();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_inactive_summary_card_item;
    }

    @Override
    public void bindItem(View view, InactiveSummaryItem inactiveSummaryItem, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(inactiveSummaryItem, "item");
        // Each lookup is checked and throws a NullPointerException naming the view if the layout
        // lacks it.
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvVehicleNumber");
        textView.setText(inactiveSummaryItem.getVehicleNo());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvCountValue);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvCountValue");
        // The count is turned into text with String.valueOf and shown with no label, e.g. 7 shows
        // as "7".
        textView2.setText(String.valueOf(inactiveSummaryItem.getTotalNoOfInactive()));
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvDurationValue);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvDurationValue");
        // The total and maximum inactive times both get a space and the hrs label, e.g. "12.5"
        // becomes "12.5" plus that label.
        textView3.setText(inactiveSummaryItem.getTotalInactiveTime() + " " + this.context.getString(R.string.hrs));
        TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvMaxInactive);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvMaxInactive");
        textView4.setText(inactiveSummaryItem.getMaxInactiveTime() + " " + this.context.getString(R.string.hrs));
    }
}
