package app.report.cards;

import l.a0.c.h_2;
import welratec.trakzee.models.AcSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Searches AC summary rows by vehicle number alone.
 */
public final class AcSummaryKey implements FilterableRecyclerAdapter.TextExtractor<AcSummaryItem> {
    AcSummaryKey() {
    }

    @Override
    public String apply(AcSummaryItem acSummaryItem) {
        h_2.f(acSummaryItem, "item");
        return acSummaryItem.getVehicleNo();
    }
}
