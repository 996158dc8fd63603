/*
 * Gives a tire event detail item's event as its text; TireEventDetailCard installs it as its text
 * extractor.
 */
package app.report.cards;

import welratec.trakzee.models.TireEventDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TireEventDetailLabeler implements FilterableRecyclerAdapter.TextExtractor<TireEventDetailItem> {
    TireEventDetailLabeler() {}

    @Override
    public String apply(TireEventDetailItem item) {
        return item.getEvent();
    }
}
