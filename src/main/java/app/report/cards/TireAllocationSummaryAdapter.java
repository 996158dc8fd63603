/*
 * Binds VehicleTireAllocationTireSummaryModel rows to cards in a filterable recycler list, showing
 * the vehicle and its axle and tire totals. TireAllocationSummaryKey is set as the text extractor.
 * The context is null-checked but not stored, because no string resources are read.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TireAllocationSummaryAdapter extends FilterableRecyclerAdapter<VehicleTireAllocationTireSummaryModel> {
    public TireAllocationSummaryAdapter(Context mContext) {
        super();
        // mContext must be non-null, or this check throws; after the check it is not kept.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // Extracted text for each item is getVehicle(), returned by TireAllocationSummaryKey.
        setTextExtractor(new TireAllocationSummaryKey());
    }

    @Override
    public int getItemLayoutId() {
        // Card layout resource; it must hold the vehicle, axle and tire ids that bindView looks
        // up.
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_vehicle_tier_allocation_summary_card_item;
    }

    @Override
    public void bindView(View view, VehicleTireAllocationTireSummaryModel vehicleTireAllocationTireSummaryModel, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(vehicleTireAllocationTireSummaryModel, "item");
        AppCompatTextView tvVehicleNumber = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(tvVehicleNumber, "itemView.tvVehicleNumber");
        tvVehicleNumber.setText(vehicleTireAllocationTireSummaryModel.getVehicle());
        AppCompatTextView tvAxelValue = (AppCompatTextView) view.findViewById(ViewIds.tvAxelValue);
        Intrinsics.checkNotNullExpressionValue(tvAxelValue, "itemView.tvAxelValue");
        // Counts go through String.valueOf so that setText receives text; an int passed straight
        // to setText would be read as a string resource id. A total of 3 axles shows as 3.
        tvAxelValue.setText(String.valueOf(vehicleTireAllocationTireSummaryModel.getTotalAxles()));
        AppCompatTextView tvTyresValue = (AppCompatTextView) view.findViewById(ViewIds.tvTyresValue);
        Intrinsics.checkNotNullExpressionValue(tvTyresValue, "itemView.tvTyresValue");
        tvTyresValue.setText(String.valueOf(vehicleTireAllocationTireSummaryModel.getTotalTires()));
    }
}
