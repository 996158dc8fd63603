/*
 * Binds AcSummaryItem rows to summary cards in a filterable recycler list, with AcSummaryKey as
 * the text extractor so each item's text is its vehicle number. bindView fills vehicle, driver, on
 * and off durations, on and off counts, on and off distances, and running and idle time. Durations
 * carry the hrs string and counts carry the time_s string, both read through the stored context.
 * Distances carry the unit supplied by the item itself.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AcSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AcSummaryAdapter extends FilterableRecyclerAdapter<AcSummaryItem> {
    /**
     * Read only in bindView for the hrs and time_s strings; checked for null before it is stored.
     */
    private final Context context;

    public AcSummaryAdapter(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // Items contribute their getVehicleNo() value through AcSummaryKey.apply.
        setTextExtractor(new AcSummaryKey());
    }

    @Override
    public int getItemLayoutId() {
        // Card layout resource; any id that bindView looks up and that is missing here makes the
        // paired null check throw.
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_ac_summary_card;
    }

    @Override
    public void bindView(View view, AcSummaryItem acSummaryItem, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(acSummaryItem, "item");
        // Each text view is found by id and null-checked before setText, so a layout without that
        // id fails with the field name in the message.
        AppCompatTextView tvVehicleNumber = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(tvVehicleNumber, "itemView.tvVehicleNumber");
        tvVehicleNumber.setText(acSummaryItem.getVehicleNo());
        AppCompatTextView tvOnTime = (AppCompatTextView) view.findViewById(ViewIds.tvOnTime);
        Intrinsics.checkNotNullExpressionValue(tvOnTime, "itemView.tvOnTime");
        // On and off durations get a space and the hrs text; an on-duration of 2 shows as 2
        // followed by that text.
        tvOnTime.setText(acSummaryItem.getOnDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvOffTime = (AppCompatTextView) view.findViewById(ViewIds.tvOffTime);
        Intrinsics.checkNotNullExpressionValue(tvOffTime, "itemView.tvOffTime");
        tvOffTime.setText(acSummaryItem.getOffDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvNoOfTimes = (AppCompatTextView) view.findViewById(ViewIds.tvNoOfTimes);
        Intrinsics.checkNotNullExpressionValue(tvNoOfTimes, "itemView.tvNoOfTimes");
        // On and off counts use the time_s string rather than hrs, so an on count of 3 shows as 3,
        // a space, then the time_s text.
        tvNoOfTimes.setText(acSummaryItem.getOnTimes() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.time_s));
        AppCompatTextView tvNoOfOffTimes = (AppCompatTextView) view.findViewById(ViewIds.tvNoOfOffTimes);
        Intrinsics.checkNotNullExpressionValue(tvNoOfOffTimes, "itemView.tvNoOfOffTimes");
        tvNoOfOffTimes.setText(acSummaryItem.getOffTimes() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.time_s));
        AppCompatTextView tvDistance = (AppCompatTextView) view.findViewById(ViewIds.tvDistance);
        Intrinsics.checkNotNullExpressionValue(tvDistance, "itemView.tvDistance");
        // Unlike the other fields, the unit comes from getDistanceUnit() on the item, not from a
        // string resource; an on-distance of 12.4 with unit km shows as 12.4 km.
        tvDistance.setText(acSummaryItem.getOnDistance() + " " + acSummaryItem.getDistanceUnit());
        AppCompatTextView tvOffDistance = (AppCompatTextView) view.findViewById(ViewIds.tvOffDistance);
        Intrinsics.checkNotNullExpressionValue(tvOffDistance, "itemView.tvOffDistance");
        tvOffDistance.setText(acSummaryItem.getOffDistance() + " " + acSummaryItem.getDistanceUnit());
        AppCompatTextView tvRunning = (AppCompatTextView) view.findViewById(ViewIds.tvRunning);
        Intrinsics.checkNotNullExpressionValue(tvRunning, "itemView.tvRunning");
        // Running and idle times reuse the hrs suffix in the same format as the on and off
        // durations.
        tvRunning.setText(acSummaryItem.getRunning() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvIdle = (AppCompatTextView) view.findViewById(ViewIds.tvIdle);
        Intrinsics.checkNotNullExpressionValue(tvIdle, "itemView.tvIdle");
        tvIdle.setText(acSummaryItem.getIdle() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvDriver = (AppCompatTextView) view.findViewById(ViewIds.tvDriver);
        Intrinsics.checkNotNullExpressionValue(tvDriver, "itemView.tvDriver");
        // The driver is set as given, with no suffix added.
        tvDriver.setText(acSummaryItem.getDriver());
    }
}
