/*
 * Binds a filterable list of DefaultItem rows, each showing a name and a radio button, and keeps
 * one selected id for the whole list. Tapping a row records its id and name, redraws every row so
 * only the matching button stays checked, and then reports the id to the registered listener.
 * selectItem and setItems change the id from outside without touching the stored name. bindView
 * refreshes the name only when it draws the row whose id matches.
 */
package welratec.trakzee.main.expense.selection.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import kotlin.Unit;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import welratec.trakzee.models.DefaultItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class RadioSelectionAdapter extends FilterableRecyclerAdapter<DefaultItem> {

    public interface OnItemClickListener {
        void onItemSelected(int selectedId);
    }

    private OnItemClickListener onItemClickListener;
    private int selectedId;
    private String selectedName = "";

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_single_selection_dialog_item;
    }

    @Override
    public void bindView(View itemView, DefaultItem item, int position) {
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvName)).setText(item.getName());

        // Recording the name while drawing keeps getSelectedName in step after an outside
        // selectItem, but only once the matching row has been bound. Until then it holds the
        // previous name or the empty default.
        if (selectedId == item.getId()) {
            ((AppCompatRadioButton) itemView.findViewById(ViewIds.radioButton)).setChecked(true);
            selectedName = item.getName();
        } else {
            ((AppCompatRadioButton) itemView.findViewById(ViewIds.radioButton)).setChecked(false);
        }

        ViewClickHelper.setSingleClickListener(itemView, it -> {
            selectedId = item.getId();
            selectedName = item.getName();
            // A full refresh is needed because the row that was checked before may be anywhere in
            // the list and must be redrawn unchecked.
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemSelected(selectedId);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Sets the selected id and refreshes the list.
     */
    public final void selectItem(int id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    public final void setItems(ArrayList<DefaultItem> items, int selectedId) {
        replaceItems(items);
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public final int getSelectedId() {
        return this.selectedId;
    }

    public final String getSelectedName() {
        return this.selectedName;
    }


    public final void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
