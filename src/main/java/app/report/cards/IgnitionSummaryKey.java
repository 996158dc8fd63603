/*
 * Returns the vehicle number as each IgnitionSummaryItem's extracted text, after a Kotlin null
 * check on the item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.IgnitionSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class IgnitionSummaryKey implements FilterableRecyclerAdapter.TextExtractor<IgnitionSummaryItem> {
    /**
     * Package-private constructor; IgnitionSummaryAdapter creates the instance it registers.
     */
    IgnitionSummaryKey() {
    }

    @Override
    public String apply(IgnitionSummaryItem ignitionSummaryItem) {
        Intrinsics.checkNotNullParameter(ignitionSummaryItem, "item");
        return ignitionSummaryItem.getVehicleNo();
    }
}
