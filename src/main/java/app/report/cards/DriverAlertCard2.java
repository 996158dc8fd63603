/*
 * Shows one driver alert summary per row of the lay_driver_alert_summary_card_item layout. The
 * constructor registers an extractor that keys each item by its driver name. bindView then sets
 * the alert icon and four text views from the item, using the stored context both to reach
 * ImageHelper and to read the hours label.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.DriverAlertSummaryModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class DriverAlertCard2 extends FilterableRecyclerAdapter<DriverAlertSummaryModel> {
    private final Context mContext;
    public DriverAlertCard2(@NotNull Context mContext) {
        this.mContext = mContext;
        setTextExtractor(new DriverAlertKey());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_driver_alert_summary_card_item;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull DriverAlertSummaryModel item, int position) {
        String image = item.getImage();
        ((AppCompatImageView)itemView.findViewById(ViewIds.ivAlertImage)).setImageResource(ImageHelper.Companion.getInstance(this.mContext).getDriverReportIconResId(image));
        AppCompatTextView textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvDriverName);
        textView.setText(item.getDriver());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvAlertType);
        textView.setText(item.getAlertType());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvAlertCount);
        // The suffix is fixed English text, not a string resource: 3 alerts shows "3 Alerts", and
        // 1 alert shows "1 Alerts".
        String text = String.valueOf(item.getNoOfAlerts()) + " Alerts";
        textView.setText(text);
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvAlertDuration);
        // The duration is joined with a space and then the hrs string, so a duration of "2.5"
        // shows "2.5 " followed by that label.
        text = item.getAlertDuration() + " ";
        textView.setText(text + this.mContext.getString(R.string.hrs));
    }

    public static final class DriverAlertKey implements FilterableRecyclerAdapter.TextExtractor<DriverAlertSummaryModel> {
        DriverAlertKey() {}

        @Override
        public String apply(@NotNull DriverAlertSummaryModel item) {
            return item.getDriver();
        }
    }
}
