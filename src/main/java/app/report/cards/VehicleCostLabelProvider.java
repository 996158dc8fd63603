/*
 * Returns the vehicle text as the string the base adapter reads for each vehicle cost item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.VehicleCostSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class VehicleCostLabelProvider implements FilterableRecyclerAdapter.TextExtractor<VehicleCostSummaryItem> {

    /**
     * Package-private, so it is created only inside this package.
     */
    VehicleCostLabelProvider() {
    }

    @Override
    public String apply(@NotNull VehicleCostSummaryItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getVehicleInfo();
    }
}
