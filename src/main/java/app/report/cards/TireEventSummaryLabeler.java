/*
 * Gives a tire event summary item's tire brand as its text; TireEventSummaryCard installs it as
 * its text extractor.
 */
package app.report.cards;

import welratec.trakzee.models.TireEventSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TireEventSummaryLabeler implements FilterableRecyclerAdapter.TextExtractor<TireEventSummaryItem> {
    TireEventSummaryLabeler() {}

    @Override
    public String apply(TireEventSummaryItem item) {
        return item.getTireBrand();
    }
}
