/*
 * Extracts a TravelAndStopSummaryItem's vehicle number as its text; TravelSummaryCard installs it
 * as its extractor.
 */
package app.report.cards;

import welratec.trakzee.models.TravelAndStopSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class VehicleNumberTitle implements FilterableRecyclerAdapter.TextExtractor<TravelAndStopSummaryItem> {
    /**
     * Package-private, so only classes in app.report.cards can create one.
     */
    VehicleNumberTitle() {
    }

    @Override
    public String apply(TravelAndStopSummaryItem input) {
        return input.getVehicleNumber();
    }
}
