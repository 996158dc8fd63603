/*
 * Returns the vehicle number as each IdleSummaryItem's extracted text, after a Kotlin null check
 * on the item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.IdleSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class IdleSummaryKey implements FilterableRecyclerAdapter.TextExtractor<IdleSummaryItem> {
    /**
     * Package-private; only IdleSummaryAdapter in this package creates it.
     */
    IdleSummaryKey() {
    }

    @Override
    public String apply(IdleSummaryItem idleSummaryItem) {
        Intrinsics.checkNotNullParameter(idleSummaryItem, "item");
        return idleSummaryItem.getVehicleNo();
    }
}
