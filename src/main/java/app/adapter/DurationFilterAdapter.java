/*
 * Offers a single-choice list of two report durations, weekly and monthly, shown as radio rows.
 * The choice lives in selectedId, not in the buttons: bindView derives each button's check state
 * from it, a check change writes it and redraws every row, and a tap anywhere on a row flips the
 * button through RadioToggleAction, which fires the same listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.text.StringsKt;
import welratec.trakzee.models.DurationItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class DurationFilterAdapter extends FilterableRecyclerAdapter<DurationItem> {
    private String selectedId = "";
    private String pendingSelection;

    public DurationFilterAdapter(Context mContext) {
        super();
        ArrayList<DurationItem> list = new ArrayList<>();

        // Ids and labels both come from string resources; only the id is ever compared.
        list.add(new DurationItem(mContext.getString(R.string.weekly_id), mContext.getString(R.string.weekly)));
        list.add(new DurationItem(mContext.getString(R.string.monthly_id), mContext.getString(R.string.monthly)));
        replaceItems(list);
        // Index 1 is the monthly entry added just above, so monthly is the default choice.
        selectedId = list.get(1).getId();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_filter_radio;
    }

    // Falls back to the first item when the stored id matches none of the items
    public final String getSelectedId() {
        int size = getFilteredItems().size();
        for (int i = 0; i < size; i++) {
            // Case-insensitive, so a stored "MONTHLY" still matches an item id "monthly" and the
            // item's own spelling is returned.
            if (StringsKt.equals(selectedId, getFilteredItems().get(i).getId(), true)) {
                return getFilteredItems().get(i).getId();
            }
        }
        // Needs at least one filtered item; an empty filtered list throws here.
        return getFilteredItems().get(0).getId();
    }

    @Override
    public void bindView(View itemView, final DurationItem item, int position) {
        TextView nameView = itemView.findViewById(ViewIds.tv_name);
        nameView.setText(item.getName());
        ((RadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(null);
        RadioButton radioButton = itemView.findViewById(ViewIds.rb_main);
        // The check state compares the selected id with the item's id, so a row shows checked
        // only where those two strings match ignoring case.
        radioButton.setChecked(StringsKt.equals(selectedId, item.getId(), true));
        ((RadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is ignored: even an uncheck selects this item, so tapping the checked
                // row leaves it checked after the redraw.
                pendingSelection = "";
                selectedId = item.getId();
                notifyDataSetChanged();
            }
        });
        ViewClickHelper.setSingleClickListener(itemView, new RadioToggleAction(itemView));
    }

    /**
     * Any string is accepted; an id matching no item leaves every row unchecked while
     * getSelectedId reports the first item.
     */
    public final void setSelectedId(String sSelected) {
        this.selectedId = sSelected;
        notifyDataSetChanged();
    }
}
