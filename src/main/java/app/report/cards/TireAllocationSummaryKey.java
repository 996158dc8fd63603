/*
 * Returns getVehicle() as the extracted text of each tire allocation summary item, after a Kotlin
 * null check. The other summary keys call getVehicleNo(), but this model is read through
 * getVehicle().
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TireAllocationSummaryKey implements FilterableRecyclerAdapter.TextExtractor<VehicleTireAllocationTireSummaryModel> {
    /**
     * Package-private; TireAllocationSummaryAdapter creates it.
     */
    TireAllocationSummaryKey() {
    }

    @Override
    public String apply(VehicleTireAllocationTireSummaryModel vehicleTireAllocationTireSummaryModel) {
        Intrinsics.checkNotNullParameter(vehicleTireAllocationTireSummaryModel, "item");
        return vehicleTireAllocationTireSummaryModel.getVehicle();
    }
}
