/*
 * List of port specifications, each row a checkbox named after the property plus a port name
 * field. bindView restores the checkbox from the item's clickable flag and the field from the
 * selected port allocation, then wires a PortCheckListener for check changes and a click listener
 * on the port field. Both report outward only through handlers the caller sets, either of which
 * may stay null.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import welratec.trakzee.models.PortSpecificationItem;
import welratec.trakzee.widget.CustomCheckBox;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class PortSpecAdapter extends FilterableRecyclerAdapter<PortSpecificationItem> {
    private Function3<? super PortSpecificationItem, ? super Integer, ? super Boolean, Unit> checkChangeHandler;
    private Function2<? super PortSpecificationItem, ? super Integer, Unit> portClickHandler;

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_sensor_item;
    }

    /**
     * The cast from the wildcard field type is unchecked at runtime because generics are erased.
     */
    public final Function3<PortSpecificationItem, Integer, Boolean, Unit> getCheckChangeHandler() {
        return (Function3<PortSpecificationItem, Integer, Boolean, Unit>) this.checkChangeHandler;
    }

    public final Function2<PortSpecificationItem, Integer, Unit> getPortClickHandler() {
        return (Function2<PortSpecificationItem, Integer, Unit>) this.portClickHandler;
    }

    @Override
    public void bindView(View itemView, final PortSpecificationItem item, final int position) {
        String str;
        CheckBox customCheckBox = (CustomCheckBox) itemView.findViewById(ViewIds.cbPort);
        customCheckBox.setText(item.getPropertyName());
        CheckBox customCheckBox2 = (CustomCheckBox) itemView.findViewById(ViewIds.cbPort);
        // Only digital ports can be toggled
        customCheckBox2.setEnabled(StringsKt.equals(item.getPropertyCategory(), "Digital", true));
        TextView tvPortName;
        // The chosen port's name is shown only when an allocation is set and its name is
        // non-empty; a null allocation or an empty name both show the select prompt.
        if (item.getSelectedPortAllocationDataEntity() != null) {
            PortSpecificationItem.PortAllocationDataEntity selectedPortAllocationDataEntity = item.getSelectedPortAllocationDataEntity();
            if (true ^ (selectedPortAllocationDataEntity.getPortName().length() == 0)) {
                tvPortName = itemView.findViewById(ViewIds.tvPortName);
                PortSpecificationItem.PortAllocationDataEntity selectedPortAllocationDataEntity2 = item.getSelectedPortAllocationDataEntity();
                str = selectedPortAllocationDataEntity2.getPortName();
            } else {
                tvPortName = itemView.findViewById(ViewIds.tvPortName);
                str = getContext().getString(R.string.select);
            }
        } else {
            tvPortName = itemView.findViewById(ViewIds.tvPortName);
            str = getContext().getString(R.string.select);
        }
        tvPortName.setText(str);
        ((CheckBox) itemView.findViewById(ViewIds.cbPort)).setOnCheckedChangeListener(new PortCheckListener(this, item, itemView, position));
        CheckBox checkBox = (CustomCheckBox) itemView.findViewById(ViewIds.cbPort);
        checkBox.setChecked(item.isClickable());
        // The handler is read at click time, so one set after binding still applies; position is
        // the one captured at bind.
        itemView.findViewById(ViewIds.tvPortName).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Function2<PortSpecificationItem, Integer, Unit> portClickHandler = PortSpecAdapter.this.getPortClickHandler();
                if (portClickHandler != null) {
                    portClickHandler.invoke(item, position);
                }
            }
        });
    }

    /**
     * Runs for every check change, including ones caused by bindView restoring the saved state.
     */
    public final void setCheckChangeHandler(Function3<? super PortSpecificationItem, ? super Integer, ? super Boolean, Unit> handler) {
        this.checkChangeHandler = handler;
    }

    public final void setPortClickHandler(Function2<? super PortSpecificationItem, ? super Integer, Unit> handler) {
        this.portClickHandler = handler;
    }
}
