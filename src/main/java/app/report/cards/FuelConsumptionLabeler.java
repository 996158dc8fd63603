/*
 * Gives a fuel consumption item's vehicle number as its text; FuelConsumptionCard installs it as
 * its text extractor.
 */
package app.report.cards;

import welratec.trakzee.models.FuelConsumptionItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class FuelConsumptionLabeler implements FilterableRecyclerAdapter.TextExtractor<FuelConsumptionItem> {
    FuelConsumptionLabeler() {}

    @Override
    public String apply(FuelConsumptionItem item) {
        return item.getVehicleNumber();
    }
}
