/*
 * Renders one summary row per vehicle for analog-input reports in a filterable list, with the
 * vehicle number as the extracted text. bindItem first picks the row icon from the item's integer
 * image code. It then copies the vehicle number, maximum, minimum, last value, last data time and
 * analog port number into text views, adding no units.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AnalogDataSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor;

public final class AnalogDataSummaryCardAdapter extends FilterableRecyclerAdapter<AnalogDataSummaryItem> {
    public AnalogDataSummaryCardAdapter(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        setTextExtractor(new TextExtractor<AnalogDataSummaryItem>() {
            @Override
            public String apply(AnalogDataSummaryItem analogDataSummaryItem) {
                Intrinsics.checkNotNullParameter(analogDataSummaryItem, "item");
                // The vehicle number is the text the base adapter gets for each item.
                return analogDataSummaryItem.getVehicleNo();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_analog_data_summary_card_item;
    }

    @Override
    public void bindItem(View view, AnalogDataSummaryItem analogDataSummaryItem, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(analogDataSummaryItem, "item");
        // The image code is read once and compared against a fixed set; any other code leaves the
        // icon view as it already is.
        int image = analogDataSummaryItem.getImage();
        // These image types get the temperature icon
        if (image == 3 || image == 5 || image == 10 || image == 107) {
            ((AppCompatImageView) view.findViewById(ViewIds.ivIcon)).setImageResource(R.drawable.ic_analog_temperature);
        }
        // Checked lookups throw a NullPointerException naming the view when the layout lacks an
        // id.
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvVehicleNumber");
        textView.setText(analogDataSummaryItem.getVehicleNo());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvMaxValue);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvMaxValue");
        textView2.setText(analogDataSummaryItem.getMaxVal());
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvMin);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvMin");
        textView3.setText(analogDataSummaryItem.getMinVal());
        TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvLast);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvLast");
        // The last-value field takes the item's current value.
        textView4.setText(analogDataSummaryItem.getCurrentVal());
        TextView textView5 = (AppCompatTextView) view.findViewById(ViewIds.tvDateTime);
        Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tvDateTime");
        textView5.setText(analogDataSummaryItem.getLastDataTime());
        TextView textView6 = (AppCompatTextView) view.findViewById(ViewIds.tvTemperature);
        Intrinsics.checkNotNullExpressionValue(textView6, "itemView.tvTemperature");
        // The port number goes into the view named for temperature, beside the icon chosen above.
        textView6.setText(analogDataSummaryItem.getAiPortNo());
    }
}
