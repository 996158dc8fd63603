/*
 * Presents the rent-status strings from a resource array as a single-choice radio list and tracks
 * which one is selected. The constructor loads the array and preselects its first entry. bindView
 * checks the row whose text matches selectedValue, ignoring case. Any check change on a row makes
 * that row's string the selection and redraws every row. setSelected changes the selection from
 * code, and getSelectedIndex and getSelectedItem look it up among the filtered items, falling back
 * to the first one.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import app.ui.click.ViewClickHelper;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class RentStatusFilterAdapter extends FilterableRecyclerAdapter<String> {

    private final Context mContext;

    /**
     * Current selection, compared to row strings ignoring case; set by the constructor,
     * setSelected or a row's check listener.
     */
    private String selectedValue = "";

    private String pendingSelection;


    /**
     * arrayList.get(0) throws when the rent_status array is empty, so the array must hold at least
     * one entry.
     */
    public RentStatusFilterAdapter(Context context) {
        this.mContext = context;
        String[] rentStatusArray =
                mContext.getResources().getStringArray(R.array.rent_status);
        ArrayList<String> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, rentStatusArray);
        replaceItems(arrayList);
        selectedValue = arrayList.get(0);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_filter_radio;
    }

    @Override
    public void bindView(
            @NotNull View itemView,
            @NotNull final String item,
            final int position) {
        final int radioId = R.id.rb_main;
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(item);
        ((RadioButton) itemView.findViewById(radioId)).setOnCheckedChangeListener(null);
        ((RadioButton) itemView.findViewById(radioId)).setChecked(StringsKt.equals(selectedValue, item, true));
        ((RadioButton) itemView.findViewById(radioId)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pendingSelection = "";
                selectItemFromClick(RentStatusFilterAdapter.this, item);
                notifyDataSetChanged();
            }
        });
        // A row whose text equals the "all" string, ignoring case, shows view_all and every other
        // row hides it, so the inner check is always true here.
        if (StringsKt.equals(item, mContext.getString(R.string.all), true)) {
            (itemView.findViewById(R.id.view_all)).setVisibility(
                    StringsKt.equals(item, mContext.getString(R.string.all), true) ? View.VISIBLE : View.INVISIBLE);
        } else {
            (itemView.findViewById(R.id.view_all)).setVisibility(View.INVISIBLE);
        }
        // Tapping anywhere on the row toggles the radio button
        ViewClickHelper.setClickListener(itemView, new Function1() {
            @Override
            public Object invoke(Object it) {
                Intrinsics.checkNotNullParameter(it, "it");
                AppCompatRadioButton radioButton = (AppCompatRadioButton) itemView.findViewById(radioId);
                Intrinsics.checkNotNullExpressionValue(radioButton, "itemView.rb_main");
                AppCompatRadioButton currentButton = (AppCompatRadioButton) itemView.findViewById(radioId);
                Intrinsics.checkNotNullExpressionValue(currentButton, "itemView.rb_main");
                radioButton.setChecked(!currentButton.isChecked());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Takes any string; if it matches no row ignoring case, no row is checked, and both getters
     * fall back to the first filtered item.
     */
    public final void setSelected(@NotNull String sSelected) {
        this.selectedValue = sSelected;
        notifyDataSetChanged();
    }

    /**
     * Searches the filtered items only, so the index is relative to the current filter. For
     * example, with filtered items ["A", "B"] the selection "b" gives 1 and "x" gives 0, the same
     * as a match on the first row.
     */
    public final int getSelectedIndex() {
        int size = this.getFilteredItems().size();

        for (int i = 0; i < size; ++i) {
            if (StringsKt.equals(this.selectedValue, (String) this.getFilteredItems().get(i), true)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Starts with the first filtered item as the default, so an empty filtered list throws.
     * Returns the list's own string, with its casing, rather than selectedValue.
     */
    public final String getSelectedItem() {
        int size = this.getFilteredItems().size();
        Object selected;
        int i;
        selected = this.getFilteredItems().get(0);

        for (i = 0; i < size; ++i) {
            if (StringsKt.equals(this.selectedValue, (String) this.getFilteredItems().get(i), true)) {
                selected = this.getFilteredItems().get(i);
                break;
            }
        }
        return (String) selected;
    }

    /**
     * Stores the item as the selection without redrawing; the row listener that calls it redraws
     * straight after.
     */
    public static final void selectItemFromClick(RentStatusFilterAdapter adapter, String item) {
        adapter.selectedValue = item;
    }

    public static final void setPendingSelection(RentStatusFilterAdapter adapter, String item) {
        adapter.pendingSelection = item;
    }
}
