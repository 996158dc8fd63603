/*
 * Gives the base adapter the geofence number as the text of each geofence detail item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.GeofenceReportDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class GeofenceDetailLabelProvider implements FilterableRecyclerAdapter.TextExtractor<GeofenceReportDetailItem> {

    /**
     * Package-private, so only classes in this package, such as the adapter, create it.
     */
    GeofenceDetailLabelProvider() {
    }

    @Override
    public String apply(@NotNull GeofenceReportDetailItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getGeofenceNo();
    }
}
