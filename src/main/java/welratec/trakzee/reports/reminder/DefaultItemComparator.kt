/*
 * Orders items by ascending typeId; every element must be a DefaultItem, or the cast throws
 * ClassCastException.
 */
package welratec.trakzee.reports.reminder

import welratec.trakzee.models.DefaultItem

class DefaultItemComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as DefaultItem).typeId, (o2 as DefaultItem).typeId)
    }
}
