/*
 * Check-change listener for one PortSpecAdapter row, holding the adapter, item, row view and
 * position it was bound with. On each change it enables the port name only for a checked digital
 * port, saves the state in the item, clears the chosen port and schedules a row redraw on uncheck,
 * and finally reports to the adapter's check handler.
 */
package app.adapter;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import welratec.trakzee.models.PortSpecificationItem;

final class PortCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PortSpecAdapter adapter;
    final PortSpecificationItem item;
    final View itemView;
    final int position;

    PortCheckListener(PortSpecAdapter adapter, PortSpecificationItem item, View itemView, int position) {
        this.adapter = adapter;
        this.item = item;
        this.itemView = itemView;
        this.position = position;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppCompatTextView tvPortName;
        // The digital category is matched ignoring case; for any other category the port name
        // stays disabled whatever the check state.
        if (StringsKt.equals(this.item.getPropertyCategory(), "Digital", true)) {
            tvPortName = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvPortName);
            tvPortName.setEnabled(isChecked);
        } else {
            tvPortName = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvPortName);
            tvPortName.setEnabled(false);
        }
        // Saved so bindView can restore the checkbox from isClickable when the row is bound again.
        this.item.setClickable(isChecked);
        if (!isChecked) {
            // Unchecking clears the chosen port and redraws the row
            this.item.setSelectedPortAllocationDataEntity(null);
            // Posted rather than run now, so the row is rebound after this callback returns
            // instead of during the check change.
            this.itemView.post(new PortCheckRefresh(this));
        }
        // Runs on uncheck too, after the item is updated, so the handler already sees the cleared
        // port.
        Function3<PortSpecificationItem, Integer, Boolean, Unit> checkChangeHandler = this.adapter.getCheckChangeHandler();
        if (checkChangeHandler != null) {
            checkChangeHandler.invoke(this.item, this.position, isChecked);
        }
    }
}
