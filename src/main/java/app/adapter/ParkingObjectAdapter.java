/*
 * Shows a list of parking detail items, one row per item, with the row's object-number text view
 * set to the item's vehicle number. setItems fills the base filterable adapter and asks for a full
 * redraw, and bindView fills each row.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.ParkingDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ParkingObjectAdapter extends FilterableRecyclerAdapter<ParkingDetailItem> {

    /**
     * Clears the current items, then hands the base adapter a new ArrayList copy of items, so
     * later adds or removes on the caller's list do not reach the adapter.
     */
    public final void setItems(@NotNull List<ParkingDetailItem> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.clearItems();
        ArrayList<ParkingDetailItem> arrayList = new ArrayList<>(items);
        this.replaceItems(arrayList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_parking_violation_object_item;
    }

    public void bindView(@NotNull View itemView, @NotNull ParkingDetailItem item, final int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        View objectNoView = itemView.findViewById(R.id.tvObjectNo);
        Intrinsics.checkNotNullExpressionValue(objectNoView, "itemView.tvObjectNo");
        AppCompatTextView textView = (AppCompatTextView) objectNoView;
        String vehicleNo = item.getVehicleNo();
        textView.setText(vehicleNo);
    }
}
