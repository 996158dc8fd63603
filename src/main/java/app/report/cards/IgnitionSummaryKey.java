package app.report.cards;

import l.a0.c.h_2;
import welratec.trakzee.models.IgnitionSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Matches ignition summary rows on the vehicle number.
 */
public final class IgnitionSummaryKey implements FilterableRecyclerAdapter.TextExtractor<IgnitionSummaryItem> {
    IgnitionSummaryKey() {
    }

    @Override
    public String apply(IgnitionSummaryItem ignitionSummaryItem) {
        h_2.f(ignitionSummaryItem, "item");
        return ignitionSummaryItem.getVehicleNo();
    }
}
