/*
 * Gives an expense summary item's vehicle info as its text; ExpenseSummaryCard installs it as its
 * text extractor.
 */
package app.report.cards;

import welratec.trakzee.models.ExpenseSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ExpenseSummaryLabeler implements FilterableRecyclerAdapter.TextExtractor<ExpenseSummaryItem> {
    ExpenseSummaryLabeler() {}

    @Override
    public String apply(ExpenseSummaryItem item) {
        return item.getVehicleInfo();
    }
}
