/*
 * Returns the vehicle name as each ViolationSummaryItem's extracted text, after a Kotlin null
 * check, which matches the name field shown on the card.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.ViolationSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ViolationSummaryKey implements FilterableRecyclerAdapter.TextExtractor<ViolationSummaryItem> {
    /**
     * Package-private; ViolationSummaryAdapter creates the instance it registers.
     */
    ViolationSummaryKey() {
    }

    @Override
    public String apply(ViolationSummaryItem violationSummaryItem) {
        Intrinsics.checkNotNullParameter(violationSummaryItem, "item");
        return violationSummaryItem.getVehicleName();
    }
}
