/*
 * Lists digital-port on/off events in a filterable list. Each row shows when and where a port
 * turned on, when and where it turned off, the on and off durations, and the inactive time. The
 * context passed in is kept to read the localized hours label, and the event's duration string is
 * the text extracted for each item. The base adapter inflates the layout from getItemLayoutId and
 * calls bindItem for each event.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.DigitalPortDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor;

public final class DigitalPortDetailCardAdapter extends FilterableRecyclerAdapter<DigitalPortDetailItem.Events> {
    /**
     * Kept from the constructor and used in bindItem to load the hrs string resource, so it must
     * stay usable for as long as rows are bound.
     */
    private final Context context;

    public DigitalPortDetailCardAdapter(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        setTextExtractor(new TextExtractor<DigitalPortDetailItem.Events>() {
            @Override
            public String apply(DigitalPortDetailItem.Events events) {
                Intrinsics.checkNotNullParameter(events, "item");
                // The duration string is the extracted text for each event.
                return events.getDuration();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_digital_port_detail_card_item;
    }

    @Override
    public void bindItem(View view, DigitalPortDetailItem.Events events, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(events, "item");
        // Each lookup is checked, so an id missing from the row layout fails here with a
        // NullPointerException naming the view.
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvStartDateTime);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvStartDateTime");
        textView.setText(events.getOnTime());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvOnDuration);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvOnDuration");
        // The duration and the localized hours label are joined by a space, e.g. "1.5" becomes
        // "1.5" followed by the hrs text; the off duration and the inactive time use the same
        // form.
        textView2.setText(events.getOnDuration() + " " + this.context.getString(R.string.hrs));
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvLocation);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvLocation");
        textView3.setText(events.getOnLocation());
        TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvEndDateTime);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvEndDateTime");
        textView4.setText(events.getOffTime());
        TextView textView5 = (AppCompatTextView) view.findViewById(ViewIds.tvOffDuration);
        Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tvOffDuration");
        textView5.setText(events.getOffDuration() + " " + this.context.getString(R.string.hrs));
        TextView textView6 = (AppCompatTextView) view.findViewById(ViewIds.tvEndLocation);
        Intrinsics.checkNotNullExpressionValue(textView6, "itemView.tvEndLocation");
        // The off location goes into the end-location view, pairing with the end time above.
        textView6.setText(events.getOffLocation());
        TextView textView7 = (AppCompatTextView) view.findViewById(ViewIds.tvInactiveValue);
        Intrinsics.checkNotNullExpressionValue(textView7, "itemView.tvInactiveValue");
        textView7.setText(events.getInactiveTime() + " " + this.context.getString(R.string.hrs));
    }
}
