/*
 * Sorts ascending by index; each element is cast to WidgetArrangementItem, so other element types
 * throw ClassCastException.
 */
package welratec.trakzee.fragment.dashboard

import java.util.Comparator
import welratec.trakzee.models.WidgetArrangementItem

class WidgetIndexComparator<T> : Comparator<T> {
    override fun compare(firstValue: T, secondValue: T): Int =
        compareValues((firstValue as WidgetArrangementItem).index, (secondValue as WidgetArrangementItem).index)
}
