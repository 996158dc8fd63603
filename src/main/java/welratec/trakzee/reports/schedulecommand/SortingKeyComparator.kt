/*
 * Orders items by their ValueNameData sortingKey. Each argument is cast, so other types throw
 * ClassCastException.
 */
package welratec.trakzee.reports.schedulecommand

import welratec.trakzee.models.ValueNameData

class SortingKeyComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as ValueNameData).sortingKey, (b as ValueNameData).sortingKey)
    }
}
