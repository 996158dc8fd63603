/*
 * Shows one eco-driving detail entry per row of lay_driver_rating_detail_card_item by writing six
 * text fields from the item. The constructor registers an extractor whose key is the item's
 * date-time string. The stored context is used only to read the hours label.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.models.EcoDrivingDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class EcoDrivingDetailCard extends FilterableRecyclerAdapter<EcoDrivingDetailItem.EcoDrivingDetail> {
    private final Context mContext;
    public EcoDrivingDetailCard(@NotNull Context mContext) {
        this.mContext = mContext;
        setTextExtractor(new EcoDrivingDetailKey());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_driver_rating_detail_card_item;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull EcoDrivingDetailItem.EcoDrivingDetail item, int position) {
        AppCompatTextView textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvTime);
        textView.setText(item.getViolation());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvDateTime);
        textView.setText(item.getDateTime());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvLocation);
        textView.setText(item.getLocation());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvDuration);
        // The duration is joined with a space and the hrs string, so "1.5" shows as "1.5 "
        // followed by that label. Because this is string concatenation, a null duration appears as
        // "null " and does not throw.
        String text = item.getDuration() + " ";
        textView.setText(text + this.mContext.getString(R.string.hrs));
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvPenaltyPointValue);
        // String.valueOf turns the penalty into text first, so a numeric value is shown as digits
        // and is not read as a resource id by setText.
        textView.setText(String.valueOf(item.getPenalty()));
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvTypeValue);
        textView.setText(item.getType());
    }

    public static final class EcoDrivingDetailKey implements FilterableRecyclerAdapter.TextExtractor<EcoDrivingDetailItem.EcoDrivingDetail> {
        EcoDrivingDetailKey() {}

        @Override
        public String apply(@NotNull EcoDrivingDetailItem.EcoDrivingDetail item) {
            return item.getDateTime();
        }
    }
}
