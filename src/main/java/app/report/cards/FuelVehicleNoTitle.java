/*
 * Extracts a FuelTripSummaryItem's vehicle number as its text; FuelTripSummaryCard installs it as
 * its extractor.
 */
package app.report.cards;

import welratec.trakzee.models.FuelTripSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class FuelVehicleNoTitle implements FilterableRecyclerAdapter.TextExtractor<FuelTripSummaryItem> {
    /**
     * Package-private, so only classes in app.report.cards can create one.
     */
    FuelVehicleNoTitle() {
    }

    @Override
    public String apply(FuelTripSummaryItem input) {
        return input.getVehicleNo();
    }
}
