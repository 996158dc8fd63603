/*
 * Gives the filterable adapter each SpinnerItem's spinner text to match search queries against.
 */
package welratec.trakzee.widget;

import welratec.trakzee.models.SpinnerItem;

public final class SpinnerItemTextMapper implements FilterableRecyclerAdapter.TextExtractor<SpinnerItem> {
    SpinnerItemTextMapper() {}

    @Override
    public String apply(SpinnerItem item) {
        return item.getSpinnerText();
    }
}
