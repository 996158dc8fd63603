/*
 * Binds IgnitionSummaryItem rows to cards in a filterable recycler list, with IgnitionSummaryKey
 * supplying each item's vehicle number as its text. bindView fills vehicle, driver, on and off
 * durations, on and off counts, and running and idle time. Durations carry the hrs string and
 * counts carry the time_s string, both read from the stored context.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.IgnitionSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class IgnitionSummaryAdapter extends FilterableRecyclerAdapter<IgnitionSummaryItem> {
    /**
     * Source of the hrs and time_s strings; assigned once after a non-null check.
     */
    private final Context context;

    public IgnitionSummaryAdapter(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // The text extracted from each item is getVehicleNo(), returned by
        // IgnitionSummaryKey.apply.
        setTextExtractor(new IgnitionSummaryKey());
    }

    @Override
    public int getItemLayoutId() {
        // Card layout resource; a missing id makes the paired checkNotNullExpressionValue throw
        // during bindView.
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_ignition_card_item;
    }

    @Override
    public void bindView(View view, IgnitionSummaryItem ignitionSummaryItem, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(ignitionSummaryItem, "item");
        // findViewById returns null for an id that is not in the card, so each lookup is
        // null-checked before setText.
        AppCompatTextView tvVehicleNumber = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(tvVehicleNumber, "itemView.tvVehicleNumber");
        tvVehicleNumber.setText(ignitionSummaryItem.getVehicleNo());
        AppCompatTextView tvIgnitionStart = (AppCompatTextView) view.findViewById(ViewIds.tvIgnitionStart);
        Intrinsics.checkNotNullExpressionValue(tvIgnitionStart, "itemView.tvIgnitionStart");
        // The on-duration is written to tvIgnitionStart and the off-duration to tvIgnitionEnd,
        // each followed by a space and the hrs text, e.g. 4.5 followed by that text.
        tvIgnitionStart.setText(ignitionSummaryItem.getOnDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvIgnitionEnd = (AppCompatTextView) view.findViewById(ViewIds.tvIgnitionEnd);
        Intrinsics.checkNotNullExpressionValue(tvIgnitionEnd, "itemView.tvIgnitionEnd");
        tvIgnitionEnd.setText(ignitionSummaryItem.getOffDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvNoOfTimes = (AppCompatTextView) view.findViewById(ViewIds.tvNoOfTimes);
        Intrinsics.checkNotNullExpressionValue(tvNoOfTimes, "itemView.tvNoOfTimes");
        // The on count goes to tvNoOfTimes and the off count to tvNoOfTimesEnd, each with a space
        // and the time_s text; an off count of 2 shows as 2 followed by that text.
        tvNoOfTimes.setText(ignitionSummaryItem.getOnTimes() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.time_s));
        AppCompatTextView tvNoOfTimesEnd = (AppCompatTextView) view.findViewById(ViewIds.tvNoOfTimesEnd);
        Intrinsics.checkNotNullExpressionValue(tvNoOfTimesEnd, "itemView.tvNoOfTimesEnd");
        tvNoOfTimesEnd.setText(ignitionSummaryItem.getOffTimes() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.time_s));
        AppCompatTextView tvRunning = (AppCompatTextView) view.findViewById(ViewIds.tvRunning);
        Intrinsics.checkNotNullExpressionValue(tvRunning, "itemView.tvRunning");
        // Running and idle times take the hrs suffix, like the durations above.
        tvRunning.setText(ignitionSummaryItem.getRunning() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvIdle = (AppCompatTextView) view.findViewById(ViewIds.tvIdle);
        Intrinsics.checkNotNullExpressionValue(tvIdle, "itemView.tvIdle");
        tvIdle.setText(ignitionSummaryItem.getIdle() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvDriver = (AppCompatTextView) view.findViewById(ViewIds.tvDriver);
        Intrinsics.checkNotNullExpressionValue(tvDriver, "itemView.tvDriver");
        // The driver is set with no suffix.
        tvDriver.setText(ignitionSummaryItem.getDriver());
    }
}
