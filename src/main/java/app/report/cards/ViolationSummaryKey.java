package app.report.cards;

import l.a0.c.h_2;
import welratec.trakzee.models.ViolationSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Searches by vehicle name, matching the name shown at the top of the card.
 */
public final class ViolationSummaryKey implements FilterableRecyclerAdapter.TextExtractor<ViolationSummaryItem> {
    ViolationSummaryKey() {
    }

    @Override
    public String apply(ViolationSummaryItem violationSummaryItem) {
        h_2.f(violationSummaryItem, "item");
        return violationSummaryItem.getVehicleName();
    }
}
