/*
 * Fills rows of a filterable list with analog-input readings. Each row shows a reading's time, its
 * speed and distance with their units, the ignition state and the current input value. The
 * constructor makes the analog port number the text extracted from each item, and getItemLayoutId
 * supplies the row layout. The base adapter calls bindItem once per row.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AnalogDataDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor;

public final class AnalogDataDetailCardAdapter extends FilterableRecyclerAdapter<AnalogDataDetailItem> {
    public AnalogDataDetailCardAdapter(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        setTextExtractor(new TextExtractor<AnalogDataDetailItem>() {
            @Override
            public String apply(AnalogDataDetailItem analogDataDetailItem) {
                Intrinsics.checkNotNullParameter(analogDataDetailItem, "item");
                // The port number is the extracted text, rather than the time or the value, so
                // every reading from one port yields the same text.
                return analogDataDetailItem.getAiPortNo();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_analog_data_detail_card;
    }

    @Override
    public void bindItem(View view, AnalogDataDetailItem analogDataDetailItem, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(analogDataDetailItem, "item");
        // Each checked lookup fails fast with a NullPointerException naming the view if the row
        // layout lacks that id.
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvStartDateTime);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvStartDateTime");
        textView.setText(analogDataDetailItem.getDataTime());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvSpeed);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvSpeed");
        // The numeric speed is turned into text and joined to its unit by one space, e.g. 42 and
        // "km/h" give "42 km/h"; distance below follows the same pattern.
        textView2.setText(String.valueOf(analogDataDetailItem.getSpeed()) + " " + analogDataDetailItem.getSpeedUnit());
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvDistance);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvDistance");
        textView3.setText(String.valueOf(analogDataDetailItem.getDistance()) + " " + analogDataDetailItem.getDistanceUnit());
        TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvIgnition);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvIgnition");
        textView4.setText(analogDataDetailItem.getIgn());
        TextView textView5 = (AppCompatTextView) view.findViewById(ViewIds.tvCurrentVal);
        Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tvCurrentVal");
        // The current value is shown as given, with no unit appended.
        textView5.setText(analogDataDetailItem.getCurrentVal());
    }
}
