/*
 * Supplies a reminder status item's title as the text that the filterable adapter matches search
 * queries against.
 */
package welratec.trakzee.widget.filter;

import welratec.trakzee.models.ReminderStatusItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ReminderStatusTextExtractor implements FilterableRecyclerAdapter.TextExtractor<ReminderStatusItem> {
    ReminderStatusTextExtractor() {}

    @Override
    public String apply(ReminderStatusItem reminderStatusItem) {
        return reminderStatusItem.getStatusTitle();
    }
}
