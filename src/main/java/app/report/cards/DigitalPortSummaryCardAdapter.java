/*
 * Shows one digital-port summary row per port entry in a filterable list, with the vehicle number
 * as the extracted text. bindItem turns the item's image string into a drawable through
 * ImageHelper. It writes the open and close durations with a localized hours label and the open
 * and close counts with a localized times label. It also writes the driver name and the port. The
 * stored context serves both the icon lookup and the string resources.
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
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.DigitalPortSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor;

public final class DigitalPortSummaryCardAdapter extends FilterableRecyclerAdapter<DigitalPortSummaryItem.Ports> {
    /**
     * Context from the constructor, used on every bind for the ImageHelper instance and for the
     * hrs and times_report strings.
     */
    private final Context context;

    public DigitalPortSummaryCardAdapter(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        setTextExtractor(new TextExtractor<DigitalPortSummaryItem.Ports>() {
            @Override
            public String apply(DigitalPortSummaryItem.Ports ports) {
                Intrinsics.checkNotNullParameter(ports, "item");
                // The vehicle number is the text extracted from each port entry.
                return ports.getVehicleNo();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_digital_port_summary_card_item;
    }

    @Override
    public void bindItem(View view, DigitalPortSummaryItem.Ports ports, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(ports, "item");
        // The image string is mapped to a drawable resource id by ImageHelper, and the icon is set
        // on every bind whatever the value.
        String image = ports.getImage();
        ((AppCompatImageView) view.findViewById(ViewIds.ivIcon)).setImageResource(ImageHelper.Companion.getInstance(this.context).getDigitalReportIconResId(image));
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvVehicleNumber");
        textView.setText(ports.getVehicleNo());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvDuration);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvDuration");
        // The open duration is followed by a space and the hrs label, e.g. "3.2" becomes "3.2"
        // plus that label; the close duration is written the same way.
        textView2.setText(ports.getOpenDuration() + " " + this.context.getString(R.string.hrs));
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvNoOfTimes);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvNoOfTimes");
        // The open count is converted with String.valueOf before the times label is added, e.g. 4
        // becomes "4" plus the times_report text; the close count follows the same form.
        textView3.setText(String.valueOf(ports.getNoOfOpen()) + " " + this.context.getString(R.string.times_report));
        TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvEndDuration);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvEndDuration");
        textView4.setText(ports.getCloseDuration() + " " + this.context.getString(R.string.hrs));
        TextView textView5 = (AppCompatTextView) view.findViewById(ViewIds.tvNoOfTimesEnd);
        Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tvNoOfTimesEnd");
        textView5.setText(String.valueOf(ports.getNoOfClose()) + " " + this.context.getString(R.string.times_report));
        TextView textView6 = (AppCompatTextView) view.findViewById(ViewIds.tvDriver);
        Intrinsics.checkNotNullExpressionValue(textView6, "itemView.tvDriver");
        textView6.setText(ports.getDriverName());
        TextView textView7 = (AppCompatTextView) view.findViewById(ViewIds.tvTemperature);
        Intrinsics.checkNotNullExpressionValue(textView7, "itemView.tvTemperature");
        // The port value goes into the view named for temperature.
        textView7.setText(ports.getPort());
    }
}
