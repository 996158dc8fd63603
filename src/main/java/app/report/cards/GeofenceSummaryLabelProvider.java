/*
 * Gives the base adapter the vehicle number as the text of each geofence summary item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.GeofenceSummaryReportItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class GeofenceSummaryLabelProvider implements FilterableRecyclerAdapter.TextExtractor<GeofenceSummaryReportItem> {

    /**
     * Package-private; only classes in this package create it.
     */
    GeofenceSummaryLabelProvider() {
    }

    @Override
    public String apply(@NotNull GeofenceSummaryReportItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getVehicleNo();
    }
}
