/*
 * Gives a stop summary item's vehicle number as its text; StoppageSummaryCard installs it as its
 * text extractor.
 */
package app.report.cards;

import welratec.trakzee.models.StopSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class StoppageSummaryLabeler implements FilterableRecyclerAdapter.TextExtractor<StopSummaryItem> {
    StoppageSummaryLabeler() {}

    @Override
    public String apply(StopSummaryItem item) {
        return item.getVehicleNumber();
    }
}
