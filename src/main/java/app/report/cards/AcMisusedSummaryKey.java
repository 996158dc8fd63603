package app.report.cards;

import l.a0.c.h_2;
import welratec.trakzee.models.AcMisusedSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Gives the vehicle number as the search text for the misused summary rows.
 */
public final class AcMisusedSummaryKey implements FilterableRecyclerAdapter.TextExtractor<AcMisusedSummaryItem> {
    AcMisusedSummaryKey() {
    }

    @Override
    public String apply(AcMisusedSummaryItem acMisusedSummaryItem) {
        h_2.f(acMisusedSummaryItem, "item");
        return acMisusedSummaryItem.getVehicleNo();
    }
}
