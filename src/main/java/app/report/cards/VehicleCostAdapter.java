/*
 * Binds one vehicle cost row: the vehicle text plus three costs, per distance, per day and per
 * hour. Each cost is prefixed with the currency symbol that CurrencyFormat returns for the item's
 * currency unit. A VehicleCostLabelProvider registered in the constructor gives the base adapter
 * the vehicle text for each item.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import app.util.CurrencyFormat;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.VehicleCostSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class VehicleCostAdapter extends FilterableRecyclerAdapter<VehicleCostSummaryItem> {
    public VehicleCostAdapter(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // The context is only null-checked; binding uses no resources that need it.
        setTextExtractor(new VehicleCostLabelProvider());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_vehicle_cost_card_details_item;
    }

    /**
     * The symbol is looked up again for each cost; with a symbol S and a per-day cost of 40, the
     * day view reads "S 40".
     */
    @Override
    public void bindItemView(@NotNull View itemView, @NotNull VehicleCostSummaryItem item, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvVehicle)).setText(item.getVehicleInfo());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvDistanceValue)).setText(CurrencyFormat.getCurrencySymbol(item.getCurrencyUnit()) + " " + item.getCostPerDistance1());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvDayValue)).setText(CurrencyFormat.getCurrencySymbol(item.getCurrencyUnit()) + " " + item.getCostPerDay1());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvHourValue)).setText(CurrencyFormat.getCurrencySymbol(item.getCurrencyUnit()) + " " + item.getCostPerHour1());
    }
}
