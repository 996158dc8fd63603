package app.report.cards;

import l.a0.c.h_2;
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * The key is the same vehicle value that the card shows first, so what the user types matches what
 * is on screen.
 */
public final class TireAllocationSummaryKey implements FilterableRecyclerAdapter.TextExtractor<VehicleTireAllocationTireSummaryModel> {
    TireAllocationSummaryKey() {
    }

    @Override
    public String apply(VehicleTireAllocationTireSummaryModel vehicleTireAllocationTireSummaryModel) {
        h_2.f(vehicleTireAllocationTireSummaryModel, "item");
        return vehicleTireAllocationTireSummaryModel.getVehicle();
    }
}
