/*
 * Shows one vehicle efficiency summary per row of lay_efficiency_summary_card_item by filling nine
 * text views from the item. The vehicle number gets a running index taken from the bind position.
 * Every hour-based field is built the same way: the value, a space, then the hrs string read
 * through the stored context. The registered extractor keys each item by its vehicle number.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.models.EfficiencySummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class EfficiencySummaryCard extends FilterableRecyclerAdapter<EfficiencySummaryItem> {
    private final Context mContext;
    public EfficiencySummaryCard(@NotNull Context mContext) {
        this.mContext = mContext;
        setTextExtractor(new EfficiencyKey());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_efficiency_summary_card_item;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull EfficiencySummaryItem item, int position) {
        // The variable is declared as TextView so it can be reused for each lookup. Every lookup
        // is still cast to AppCompatTextView, so a view of another type under one of these ids
        // would throw ClassCastException.
        TextView textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvVehicleNumber);
        // The index is one-based and comes from position, not from the item, so it follows the
        // row's current place in the list. For example, position 0 with vehicle "AB12" shows "1
        // AB12".
        textView.setText(String.valueOf(position + 1) + " " + item.getVehicleNo());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvTotalWorkHours);
        // Each hours field is built by string concatenation, so a null value from its getter is
        // shown as "null" followed by the label and does not fail.
        String text = item.getNetworking_hours_per_day() + " " + this.mContext.getString(R.string.hrs);
        textView.setText(text);
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvEfficiency);
        textView.setText(item.getEfficiency());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvWorkDayValue);
        text = item.getNetworking_hours_per_day() + " " + this.mContext.getString(R.string.hrs);
        textView.setText(text);
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMiniWorkValue);
        text = item.getMim_working_hrs() + " " + this.mContext.getString(R.string.hrs);
        textView.setText(text);
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvRunning);
        text = item.getRunning_duration() + " " + this.mContext.getString(R.string.hrs);
        textView.setText(text);
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvIdle);
        text = item.getIdle_time() + " " + this.mContext.getString(R.string.hrs);
        textView.setText(text);
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvStop);
        text = item.getStop_duration() + " " + this.mContext.getString(R.string.hrs);
        textView.setText(text);
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvVehicleType);
        textView.setText(item.getVehicle_category());
    }

    public static final class EfficiencyKey implements FilterableRecyclerAdapter.TextExtractor<EfficiencySummaryItem> {
        EfficiencyKey() {}

        @Override
        public String apply(@NotNull EfficiencySummaryItem item) {
            return item.getVehicleNo();
        }
    }
}
