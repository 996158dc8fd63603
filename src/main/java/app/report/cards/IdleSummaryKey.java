package app.report.cards;

import l.a0.c.h_2;
import welratec.trakzee.models.IdleSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Supplies the vehicle number as the only text the idle summary filter searches.
 */
public final class IdleSummaryKey implements FilterableRecyclerAdapter.TextExtractor<IdleSummaryItem> {
    IdleSummaryKey() {
    }

    @Override
    public String apply(IdleSummaryItem idleSummaryItem) {
        h_2.f(idleSummaryItem, "item");
        return idleSummaryItem.getVehicleNo();
    }
}
