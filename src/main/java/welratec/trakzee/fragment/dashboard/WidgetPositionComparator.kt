/*
 * Compares two elements by their index, smaller first; both must be WidgetArrangementItem or the
 * cast throws ClassCastException.
 */
package welratec.trakzee.fragment.dashboard

import java.util.Comparator
import welratec.trakzee.models.WidgetArrangementItem

class WidgetPositionComparator<T> : Comparator<T> {
    override fun compare(firstValue: T, secondValue: T): Int =
        compareValues((firstValue as WidgetArrangementItem).index, (secondValue as WidgetArrangementItem).index)
}
