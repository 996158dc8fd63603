/*
 * Supplies each DefaultItem's name as the text a FilterableRecyclerAdapter matches search queries
 * against; only classes in this package can create it.
 */
package welratec.trakzee.main.expense.selection.dialog;

import welratec.trakzee.models.DefaultItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ItemLabelProvider implements FilterableRecyclerAdapter.TextExtractor<DefaultItem> {
    ItemLabelProvider() {
    }

    @Override
    public String apply(DefaultItem item) {
        return item.getName();
    }
}
