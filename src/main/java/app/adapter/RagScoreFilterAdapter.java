/*
 * Draws a single-choice list of RagScoreItem filters as radio rows and tracks the chosen filter
 * value as a string that starts as All. Each bind checks a row's button when its filter value
 * equals selectedValue ignoring case. Any check change on a row makes that row's value the
 * selection and rebinds the whole list, so rows with other values show unchecked. Tapping anywhere
 * on a row flips its button through CheckToggleAction, which leads into the same path.
 */
package app.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import welratec.trakzee.models.RagScoreItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class RagScoreFilterAdapter extends FilterableRecyclerAdapter<RagScoreItem> {
    private String selectedValue = "All";
    private ChildCheckListener childCheckListener;

    public RagScoreFilterAdapter() {
        super();
        selectedValue = "All";
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_filter_radio;
    }

    public final void setItemsAndRefresh(ArrayList<RagScoreItem> ragScoreItems) {
        Intrinsics.checkNotNullParameter(ragScoreItems, "ragScoreItems");
        // replaceItems comes from the base class; the explicit notify then redraws every row
        // against the current selection.
        replaceItems(ragScoreItems);
        notifyDataSetChanged();
    }

    public final String getSelectedValue() {
        return selectedValue;
    }

    @Override
    public void bindItem(final View itemView, final RagScoreItem item, final int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView tv_name = (AppCompatTextView) itemView.findViewById(ViewIds.tv_name);
        Intrinsics.checkNotNullExpressionValue(tv_name, "itemView.tv_name");
        tv_name.setText(item.getFilterTitle());
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(null);
        RadioButton rb_main = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        Intrinsics.checkNotNullExpressionValue(rb_main, "itemView.rb_main");
        rb_main.setChecked(StringsKt.equals(selectedValue, item.getFilterValue(), true));
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                selectedValue = item.getFilterValue();
                notifyDataSetChanged();
            }
        });
        // setSingleClickListener takes the Kotlin function object; the toggle it performs goes
        // through setChecked and so reaches the listener above.
        ViewClickHelper.setSingleClickListener(itemView, new CheckToggleAction(itemView));
    }

    public final void setSelectedValue(String sSelected) {
        Intrinsics.checkNotNullParameter(sSelected, "sSelected");
        selectedValue = sSelected;
        notifyDataSetChanged();
    }

    public final void clearFilter() {
        this.getFilter().filter("");
    }

    public final void setChildCheckListener(ChildCheckListener onChildCheckChange) {
        Intrinsics.checkNotNullParameter(onChildCheckChange, "onChildCheckChange");
        childCheckListener = onChildCheckChange;
    }

    public interface ChildCheckListener {
    }
}
