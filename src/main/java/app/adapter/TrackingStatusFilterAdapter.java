/*
 * Lists expiry-status filter options, read from the object_expiry_status string array, as radio
 * rows. One selected status is kept as a string, starting as the array's first entry. Each item is
 * a numeric code turned into a label when bound. A row's button is checked when its code equals
 * selectedStatus ignoring case, and a check change makes that code the selection, rebinds all rows
 * and reports the row position to the optional StatusSelectListener. getSelectedStatus and
 * getSelectedIndex look up the selection among the currently filtered items.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TrackingStatusFilterAdapter extends FilterableRecyclerAdapter<String> {
    private StatusSelectListener listener;
    private String selectedStatus;
    private final Context mContext;

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_filter_radio_tracking_status;
    }

    @Override
    public void bindItem(final View itemView, final String item, final int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        // Items are numeric status codes; anything unknown is shown as "all"
        String label;
        // Every item must parse as an int, or Integer.parseInt throws NumberFormatException. Codes
        // 0, 1 and 2 have their own labels, so item 2 shows the low string while 7 or -1 falls
        // back to the all label.
        switch(Integer.parseInt(item)) {
            case 0:
                label = this.getContext().getString(R.string.expired);
                break;
            case 1:
                label = this.getContext().getString(R.string.activate);
                break;
            case 2:
                label = this.getContext().getString(R.string.low);
                break;
            default:
                label = this.getContext().getString(R.string.all);
        }

        Intrinsics.checkNotNullExpressionValue(label, "when (item.toInt()) {\n  \u2026g(R.string.all)\n        }");
        TextView tv_name = (AppCompatTextView) itemView.findViewById(ViewIds.tv_name);
        Intrinsics.checkNotNullExpressionValue(tv_name, "itemView.tv_name");
        tv_name.setText(label);
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(null);
        RadioButton rb_main = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        Intrinsics.checkNotNullExpressionValue(rb_main, "itemView.rb_main");
        rb_main.setChecked(StringsKt.equals(selectedStatus, item, true));
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                selectedStatus = item;
                notifyDataSetChanged();
                if (listener != null) {
                    StatusSelectListener selectListener = TrackingStatusFilterAdapter.this.listener;
                    Intrinsics.checkNotNull(selectListener);
                    selectListener.onStatusSelected(position);
                }

            }
        });
        ViewClickHelper.setSingleClickListener(itemView, new StatusToggleAction(itemView));
        // view_all is changed only for a row whose item text equals the localized all string
        // ignoring case, and then it is made visible; other rows keep whatever visibility the view
        // already had.
        if (StringsKt.equals(item, this.mContext.getString(R.string.all), true)) {
            View viewAll = itemView.findViewById(ViewIds.view_all);
            Intrinsics.checkNotNullExpressionValue(viewAll, "itemView.view_all");
            int visibility;
            if (StringsKt.equals(item, this.mContext.getString(R.string.all), true)) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }

            viewAll.setVisibility(visibility);
        }

    }

    /**
     * Returns the filtered item equal to selectedStatus ignoring case, in the list's own spelling.
     * With no match it falls back to the first filtered item, so at least one item must be
     * visible.
     */
    public final String getSelectedStatus() {
        int size = this.getFilteredItems().size();

        Object selected;
        String expression;
        for(int i = 0; i < size; ++i) {
            if (StringsKt.equals(selectedStatus, (String)this.getFilteredItems().get(i), true)) {
                selected = this.getFilteredItems().get(i);
                expression = "getCopyAll()[i]";
                Intrinsics.checkNotNullExpressionValue(selected, expression);
                return (String)selected;
            }
        }

        selected = this.getFilteredItems().get(0);
        expression = "getCopyAll()[0]";
        Intrinsics.checkNotNullExpressionValue(selected, expression);
        return (String)selected;
    }

    /**
     * Returns the matched item's numeric code, not its index: with filtered items 3, 0, 1 and
     * selection 1, the result is 1, not 2. With no match it returns 0.
     */
    public final int getSelectedIndex() {
        int size = this.getFilteredItems().size();

        for(int i = 0; i < size; ++i) {
            if (StringsKt.equals(selectedStatus, (String)this.getFilteredItems().get(i), true)) {
                Object selected = this.getFilteredItems().get(i);
                Intrinsics.checkNotNullExpressionValue(selected, "getCopyAll()[i]");
                return Integer.parseInt((String)selected);
            }
        }

        return 0;
    }

    /**
     * Accepts any string; a value that matches no item leaves every row unchecked until another
     * selection is made.
     */
    public final void setSelectedStatus(String sSelected) {
        Intrinsics.checkNotNullParameter(sSelected, "sSelected");
        selectedStatus = sSelected;
        notifyDataSetChanged();
    }

    public TrackingStatusFilterAdapter(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
        selectedStatus = "";
        // The array must have at least one entry, because arrayList.get(0) below sets the initial
        // selection from it.
        String[] statusList = this.mContext.getResources().getStringArray(R.array.object_expiry_status);
        Intrinsics.checkNotNullExpressionValue(statusList, "mContext.resources.getSt\u2026ray.object_expiry_status)");
        ArrayList arrayList = new ArrayList();
        // Arrays.copyOf makes a full-length copy before the add, leaving the resource array
        // untouched.
        Collections.addAll(arrayList, (String[])Arrays.copyOf(statusList, statusList.length));
        this.replaceItems(arrayList);
        Object first = arrayList.get(0);
        Intrinsics.checkNotNullExpressionValue(first, "arrayList[0]");
        selectedStatus = (String)first;
    }

    public interface StatusSelectListener {
        void onStatusSelected(int position);
    }
}
