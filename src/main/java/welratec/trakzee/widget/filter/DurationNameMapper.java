/*
 * Maps each DurationItem to its name; the cost-duration dialog installs it as the duration
 * adapter's text extractor.
 */
package welratec.trakzee.widget.filter;

import welratec.trakzee.models.DurationItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class DurationNameMapper implements FilterableRecyclerAdapter.TextExtractor<DurationItem> {
    DurationNameMapper() {
    }

    @Override
    public String apply(DurationItem item) {
        return item.getName();
    }
}
