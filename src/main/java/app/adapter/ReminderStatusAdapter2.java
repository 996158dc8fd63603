/*
 * Shows reminder statuses as single-choice radio rows. The current choice is kept as a status
 * value string that starts as "All". bindView checks a row when its status value equals that
 * string, ignoring case. A check change on any row stores that row's value and redraws the list,
 * so only the matching row stays checked. Tapping a row flips its radio button through
 * ReminderRowToggle, which goes through the same change path.
 */
package app.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.text.StringsKt;
import welratec.trakzee.models.ReminderStatusItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ReminderStatusAdapter2 extends FilterableRecyclerAdapter<ReminderStatusItem> {
    @Nullable
    private ReminderChildCheckListener childCheckListener;
    /**
     * Compared with each item's status value ignoring case. If it matches no item, no row is
     * checked.
     */
    @NotNull
    private String selectedValue = "All";

    public ReminderStatusAdapter2() {
    }

    /**
     * Redraws every row so the checked marks follow the new value from outside.
     */
    public final void setSelectedValue(@NotNull String sSelected) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sSelected, "sSelected");
        this.selectedValue = sSelected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_filter_radio;
    }

    public final void setItems(@NotNull ArrayList<ReminderStatusItem> reminderStatusItems) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reminderStatusItems, "reminderStatusItems");
        // The full redraw comes after replaceItems, so rows bound before the swap do not keep
        // stale text.
        replaceItems(reminderStatusItems);
        notifyDataSetChanged();
    }

    @NotNull
    public final String getSelectedValue() {
        return this.selectedValue;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull ReminderStatusItem item, final int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        TextView tvName = itemView.findViewById(ViewIds.tv_name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvName, "itemView.tv_name");
        tvName.setText(item.getStatusTitle());

        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(null);
        RadioButton radioButton = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(radioButton, "itemView.rb_main");
        radioButton.setChecked(StringsKt.equals(this.selectedValue, item.getStatusValue(), true));
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The isChecked flag is ignored. Even an uncheck from a row tap selects this item,
                // and the redraw then checks it again, so a chosen row cannot be cleared by
                // tapping it.
                ReminderStatusAdapter2.assignSelectedValue(ReminderStatusAdapter2.this, item.getStatusValue());
                ReminderStatusAdapter2.this.notifyDataSetChanged();
            }
        });

        ViewClickHelper.setSingleClickListener(itemView, new ReminderRowToggle(itemView));
    }

    public final void clearFilter() {
        // Runs the base adapter's filter with an empty query.
        getFilter().filter("");
    }

    public final void setChildCheckListener(@NotNull ReminderChildCheckListener onChildCheckChange) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onChildCheckChange, "onChildCheckChange");
        this.childCheckListener = onChildCheckChange;
    }

    /**
     * Static setter used by the anonymous listener to write the private selection.
     */
    public static final void assignSelectedValue(ReminderStatusAdapter2 adapter, String value) {
        adapter.selectedValue = value;
    }

    public interface ReminderChildCheckListener {
    }
}
