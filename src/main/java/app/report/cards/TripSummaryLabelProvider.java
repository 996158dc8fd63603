/*
 * Returns the vehicle number as the text the base adapter reads for each trip summary item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.TripSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TripSummaryLabelProvider implements FilterableRecyclerAdapter.TextExtractor<TripSummaryItem> {

    /**
     * Package-private; only this package creates it.
     */
    TripSummaryLabelProvider() {
    }

    @Override
    public String apply(@NotNull TripSummaryItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getVehicleNo();
    }
}
