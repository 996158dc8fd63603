/*
 * Returns each AcSummaryItem's vehicle number as its extracted text, after a Kotlin null check on
 * the item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AcSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AcSummaryKey implements FilterableRecyclerAdapter.TextExtractor<AcSummaryItem> {
    /**
     * Package-private constructor; AcSummaryAdapter creates the instance it registers.
     */
    AcSummaryKey() {
    }

    @Override
    public String apply(AcSummaryItem acSummaryItem) {
        Intrinsics.checkNotNullParameter(acSummaryItem, "item");
        return acSummaryItem.getVehicleNo();
    }
}
