/*
 * Shows per-vehicle alert summary rows in a filterable list, with the vehicle number as the text
 * extracted from each item. The base adapter inflates the layout named by getItemLayoutId and
 * calls bindItem for each row. bindItem writes the vehicle, alert type, count and duration
 * straight into four text views, with no formatting or units added.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AlertSummaryCardItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor;

public final class AlertSummaryCardAdapter extends FilterableRecyclerAdapter<AlertSummaryCardItem> {
    public AlertSummaryCardAdapter(Context mContext) {
        // Null guard only: a null context throws NullPointerException.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        setTextExtractor(new TextExtractor<AlertSummaryCardItem>() {
            @Override
            public String apply(AlertSummaryCardItem alertSummaryCardItem) {
                Intrinsics.checkNotNullParameter(alertSummaryCardItem, "item");
                // The vehicle number is the text the base adapter gets for each summary item.
                return alertSummaryCardItem.getVehicleNo();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_object_alert_summary_item;
    }

    @Override
    public void bindItem(View view, AlertSummaryCardItem alertSummaryCardItem, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(alertSummaryCardItem, "item");
        // Each view found is checked before use, so a layout without one of these ids throws a
        // NullPointerException naming that view.
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleName);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvVehicleName");
        textView.setText(alertSummaryCardItem.getVehicleNo());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvAlertType);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvAlertType");
        textView2.setText(alertSummaryCardItem.getAlertType());
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvAlertCount);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvAlertCount");
        // Count and duration are passed to setText unchanged, so any unit text must already be
        // part of the values.
        textView3.setText(alertSummaryCardItem.getTotalAlert());
        TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvAlertDuration);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvAlertDuration");
        textView4.setText(alertSummaryCardItem.getAlertDuration());
    }
}
