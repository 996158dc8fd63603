/*
 * Binds each vehicle status entry into a list row that shows its name and status text, and hides
 * the separator view on the final row.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo;

public final class RagDetailAdapter extends FilterableRecyclerAdapter<VehicleStatusInfo> {

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_rag_detail_item;
    }

    @Override
    public void bindItem(View itemView, VehicleStatusInfo itemModel, int position) {
        TextView label = itemView.findViewById(ViewIds.tvLabel);
        label.setText(itemModel.getName());
        TextView value = itemView.findViewById(ViewIds.tvValue);
        value.setText(itemModel.getVehicleStatus());

        // Both branches set visibility, so a view bound earlier as the last row shows its
        // separator again when bound to another position; with 3 items, only position 2 hides it.
        if (position == getItemCount() - 1) {
            itemView.findViewById(ViewIds.view).setVisibility(View.GONE);
        } else {
            itemView.findViewById(ViewIds.view).setVisibility(View.VISIBLE);
        }
    }
}
