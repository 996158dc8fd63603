/*
 * Shows a filterable single-choice list of strings, each row with a name and a radio button. The
 * choice is held as a string and compared with items ignoring case. Every change to it redraws all
 * rows, so only matching rows are checked. A tap on a row or on its radio button updates the
 * choice, and callers read it back with getSelectedItem or getSelectedIndex or set it with
 * updateSelected.
 */
package app.adapter;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.text.StringsKt;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class FilterRadioAdapter extends FilterableRecyclerAdapter<String> {
    private String selectedValue = "";

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_filter_radio;
    }

    public final String getSelectedItem() {
        int size = getFilteredItems().size();
        for (int i = 0; i < size; i++) {
            if (StringsKt.equals(this.selectedValue, (String) getFilteredItems().get(i), true)) {
                Object obj = getFilteredItems().get(i);
                return (String) obj;
            }
        }
        // When no filtered item matches the choice, the first filtered item is returned, so the
        // filtered list must not be empty.
        Object obj2 = getFilteredItems().get(0);
        return (String) obj2;
    }

    public final int getSelectedIndex() {
        int size = getFilteredItems().size();
        for (int result = 0; result < size; result++) {
            if (StringsKt.equals(this.selectedValue, (String) getFilteredItems().get(result), true)) {
                return result;
            }
        }
        // No match also gives 0, so this result cannot be told apart from choosing the first item.
        return 0;
    }

    @Override
    public void bindItem(View itemView, String item, int position) {
        AppCompatTextView tv_name = itemView.findViewById(ViewIds.tv_name);
        tv_name.setText(item);
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(null);
        AppCompatRadioButton appCompatRadioButton = itemView.findViewById(ViewIds.rb_main);
        appCompatRadioButton.setChecked(StringsKt.equals(this.selectedValue, item, true));
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This fires on any change, including unchecking: tapping a checked row unchecks
                // it, this sets the choice to that same item, and the redraw checks it again.
                FilterRadioAdapter.this.selectedValue = item;
                FilterRadioAdapter.this.notifyDataSetChanged();
            }
        });
        ViewClickHelper.setSingleClickListener(itemView, new RadioToggleHandler(itemView));
    }

    public final void updateSelected(String sSelected) {
        this.selectedValue = sSelected;
        notifyDataSetChanged();
    }
}
