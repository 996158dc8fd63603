/*
 * Supplies a spinner item's display text as the string that the filterable adapter matches search
 * queries against.
 */
package welratec.trakzee.widget.filter;

import welratec.trakzee.models.SpinnerItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class SpinnerTextExtractor implements FilterableRecyclerAdapter.TextExtractor<SpinnerItem> {
    SpinnerTextExtractor() {}

    @Override
    public String apply(SpinnerItem spinnerItem) {
        return spinnerItem.getSpinnerText();
    }
}
