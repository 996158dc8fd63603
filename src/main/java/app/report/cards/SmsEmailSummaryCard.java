/*
 * Shows one per-vehicle SMS and email count row of lay_smsemail_summary_card_item. It writes the
 * object number and the two sent counts, each count followed by its label string read through the
 * stored context. The registered extractor keys each item by object number.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.models.SMSEmailSummayModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class SmsEmailSummaryCard extends FilterableRecyclerAdapter<SMSEmailSummayModel> {
    private final Context mContext;
    public SmsEmailSummaryCard(@NotNull Context mContext) {
        this.mContext = mContext;
        setTextExtractor(new SmsEmailSummaryKey());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_smsemail_summary_card_item;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull SMSEmailSummayModel item, int position) {
        AppCompatTextView textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvVehicleName);
        textView.setText(item.getObjectNumber());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvSms);
        // Each count goes through String.valueOf before the space and label are added. For
        // example, 5 sent SMS shows "5 " followed by the sms string, and a count of 0 is shown as
        // "0 " and not hidden.
        String text = String.valueOf(item.getSentSms()) + " ";
        textView.setText(text + this.mContext.getString(R.string.sms));
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvEmail);
        text = String.valueOf(item.getSentEmail()) + " ";
        textView.setText(text + this.mContext.getString(R.string.emails));
    }

    public static final class SmsEmailSummaryKey implements FilterableRecyclerAdapter.TextExtractor<SMSEmailSummayModel> {
        SmsEmailSummaryKey() {}

        @Override
        public String apply(@NotNull SMSEmailSummayModel item) {
            return item.getObjectNumber();
        }
    }
}
