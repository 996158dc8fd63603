/*
 * Binds each condition item into a row that shows its condition text, with a delete icon and an
 * edit icon. Both icons call back with the position given to this bind and the item itself. The
 * callbacks are looked up only when an icon is clicked. A callback that is set or cleared after a
 * row was bound still takes effect without a rebind, and while a callback is null its icon does
 * nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import welratec.trakzee.models.AddConditionItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AddConditionAdapter extends FilterableRecyclerAdapter<AddConditionItem> {
    /**
     * Each callback receives (position, item). Both stay null until their setters run, and a click
     * on the icon is ignored while its callback is null.
     */
    private Function2<? super Integer, ? super AddConditionItem, Unit> deleteListener;
    private Function2<? super Integer, ? super AddConditionItem, Unit> editListener;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_condition;
    }

    public final Function2<Integer, AddConditionItem, Unit> getDeleteListener() {
        // Narrows the wildcard field type to a concrete Function2 so that the click handlers can
        // invoke it with an Integer and an item.
        return (Function2<Integer, AddConditionItem, Unit>) this.deleteListener;
    }

    public final Function2<Integer, AddConditionItem, Unit> getEditListener() {
        return (Function2<Integer, AddConditionItem, Unit>) this.editListener;
    }

    @Override
    public void bindItem(View itemView, final AddConditionItem item, final int position) {
        TextView tvConditionName = itemView.findViewById(ViewIds.tvConditionName);
        tvConditionName.setText(item.getCondition());
        ImageView iv = itemView.findViewById(ViewIds.ivDelete);
        // The position captured here is the one passed to bindItem. The listener itself is read
        // inside the click handler, so the current listener is used rather than the one present at
        // bind time.
        iv.setOnClickListener(v -> {
            Function2<Integer, AddConditionItem, Unit> onDelete = getDeleteListener();
            if (onDelete != null) {
                Unit unit = onDelete.invoke(position, item);
            }
        });
        ImageView iv2 = itemView.findViewById(ViewIds.ivEdit);
        iv2.setOnClickListener(v -> {
            Function2<Integer, AddConditionItem, Unit> onEdit = getEditListener();
            if (onEdit != null) {
                // The Unit returned by the callback carries no value and is discarded.
                Unit unit = onEdit.invoke(position, item);
            }
        });
    }

    public final void setDeleteListener(Function2<? super Integer, ? super AddConditionItem, Unit> listener) {
        this.deleteListener = listener;
    }

    public final void setEditListener(Function2<? super Integer, ? super AddConditionItem, Unit> listener) {
        this.editListener = listener;
    }
}
