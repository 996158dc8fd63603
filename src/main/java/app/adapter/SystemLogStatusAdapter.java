/*
 * Shows the system log status codes from a string array resource as single-choice radio rows. The
 * selected code starts as the first entry and is compared ignoring case. A check change on a row
 * makes that row's string the selection, clears the pending filter and redraws. Row taps go
 * through SystemLogRowToggle, which flips the button. getSelectedItem and getSelectedIndex both
 * search the filtered list and fall back to position 0.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class SystemLogStatusAdapter extends FilterableRecyclerAdapter<String> {
    @Nullable
    private String pendingFilter;
    @NotNull
    private String selectedCode = "";

    public SystemLogStatusAdapter(@NotNull Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // The resource array must have at least one entry, because get(0) below sets the first
        // selection.
        String[] stringArray = mContext.getResources().getStringArray(R.array.system_log_status_code);
        Intrinsics.checkNotNullExpressionValue(stringArray, "mContext.resources.getSt…y.system_log_status_code)");
        ArrayList<String> arrayList = new ArrayList<>();
        // The array entries are copied into a new ArrayList so the adapter holds its own list.
        Collections.addAll(arrayList, (String[]) Arrays.copyOf(stringArray, stringArray.length));
        replaceItems(arrayList);
        String first = arrayList.get(0);
        Intrinsics.checkNotNullExpressionValue(first, "arrayList[0]");
        this.selectedCode = first;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_filter_radio;
    }

    // Falls back to the first entry when the selection is not in the list
    @NotNull
    public final String getSelectedItem() {
        // The search covers the filtered list, not the full list. After filtering, the fallback is
        // the first visible entry.
        int count = getFilteredItems().size();
        int i = 0; Object selected;
        while (true) {
            if (i >= count) {
                // An empty filtered list makes this get(0) fail. Otherwise, if the selection
                // "Error" is not visible, this returns whatever entry is shown first.
                selected = getFilteredItems().get(0);
                Intrinsics.checkNotNullExpressionValue(selected, "getCopyAll()[0]");
                break;
            }
            // The comparison ignores case, so a stored "error" matches a list entry "Error", and
            // the list's own spelling is returned.
            if (StringsKt.equals(this.selectedCode, (String) getFilteredItems().get(i), true)) {
                selected = getFilteredItems().get(i);
                Intrinsics.checkNotNullExpressionValue(selected, "getCopyAll()[i]");
                break;
            } else {
                i++;
            }
        }
        return (String) selected;
    }

    public final int getSelectedIndex() {
        int count = getFilteredItems().size();
        for (int i = 0; i < count; i++) {
            if (StringsKt.equals(this.selectedCode, (String) getFilteredItems().get(i), true)) {
                return i;
            }
        }
        // A missing selection also gives 0, so a caller cannot tell it apart from a real match in
        // the first row.
        return 0;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull final String item, final int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView tvName = itemView.findViewById(ViewIds.tv_name);
        Intrinsics.checkNotNullExpressionValue(tvName, "itemView.tv_name");
        tvName.setText(item);

        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(null);
        RadioButton radioButton = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        Intrinsics.checkNotNullExpressionValue(radioButton, "itemView.rb_main");
        radioButton.setChecked(StringsKt.equals(this.selectedCode, item, true));
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Every check change, including an uncheck from a row tap, clears the pending
                // filter and selects this row's string. The redraw then shows it checked again.
                SystemLogStatusAdapter.assignPendingFilter(SystemLogStatusAdapter.this, "");
                SystemLogStatusAdapter.assignSelectedCode(SystemLogStatusAdapter.this, item);
                SystemLogStatusAdapter.this.notifyDataSetChanged();
            }
        });

        ViewClickHelper.setSingleClickListener(itemView, new SystemLogRowToggle(itemView));
    }

    /**
     * Redraws so the checked row follows a selection set from outside, compared ignoring case.
     */
    public final void setSelectedCode(@NotNull String sSelected) {
        Intrinsics.checkNotNullParameter(sSelected, "sSelected");
        this.selectedCode = sSelected;
        notifyDataSetChanged();
    }

    public static final void assignPendingFilter(SystemLogStatusAdapter adapter, String value) {
        adapter.pendingFilter = value;
    }

    public static final void assignSelectedCode(SystemLogStatusAdapter adapter, String value) {
        adapter.selectedCode = value;
    }
}
