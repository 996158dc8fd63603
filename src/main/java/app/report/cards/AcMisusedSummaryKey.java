/*
 * Returns the vehicle number as the text extracted from each AcMisusedSummaryItem, after a Kotlin
 * null check on the item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AcMisusedSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AcMisusedSummaryKey implements FilterableRecyclerAdapter.TextExtractor<AcMisusedSummaryItem> {
    /**
     * Package-private, so only classes in this package, such as the adapter, can create it.
     */
    AcMisusedSummaryKey() {
    }

    @Override
    public String apply(AcMisusedSummaryItem acMisusedSummaryItem) {
        Intrinsics.checkNotNullParameter(acMisusedSummaryItem, "item");
        return acMisusedSummaryItem.getVehicleNo();
    }
}
