/*
 * Shows one SMS/email alert detail per row of lay_smsemail_detail_card_item: alert type, alert
 * time and the SMS-sent value as text. It then puts a tick or cross background on two status
 * images according to the item's email and sms flags. The constructor registers an extractor that
 * keys each item by its alert time and keeps no reference to the context.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.models.SMSEmailDetailModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class SmsEmailDetailCard extends FilterableRecyclerAdapter<SMSEmailDetailModel> {
    public SmsEmailDetailCard(@NotNull Context mContext) {
        setTextExtractor(new SmsEmailDetailKey());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_smsemail_detail_card_item;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull SMSEmailDetailModel item, int position) {
        AppCompatTextView textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvAlertType);
        textView.setText(item.getAlertType());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvDateTime);
        textView.setText(item.getAlertTime());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvTotalSmsValue);
        textView.setText(item.getSmsSend());
        // Both branches set the background, so the email icon always matches this item's flag
        // rather than what the view showed before. The tick and cross are set as background
        // drawables, not as the image source.
        if (item.getEmail()) {
            ((AppCompatImageView)itemView.findViewById(ViewIds.ivEmailStatus)).setBackgroundResource(R.drawable.ic_driver_alert_tick);
        } else {
            ((AppCompatImageView)itemView.findViewById(ViewIds.ivEmailStatus)).setBackgroundResource(R.drawable.ic_driver_alert_cross);
        }

        // The SMS status follows the same rule on its own, so an item can show a tick for email
        // and a cross for SMS.
        if (item.getSms()) {
            ((AppCompatImageView)itemView.findViewById(ViewIds.ivSmsStatus)).setBackgroundResource(R.drawable.ic_driver_alert_tick);
        } else {
            ((AppCompatImageView)itemView.findViewById(ViewIds.ivSmsStatus)).setBackgroundResource(R.drawable.ic_driver_alert_cross);
        }

    }

    public static final class SmsEmailDetailKey implements FilterableRecyclerAdapter.TextExtractor<SMSEmailDetailModel> {
        SmsEmailDetailKey() {}

        @Override
        public String apply(@NotNull SMSEmailDetailModel item) {
            return item.getAlertTime();
        }
    }
}
