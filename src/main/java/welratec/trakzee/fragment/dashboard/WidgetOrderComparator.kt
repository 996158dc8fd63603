/*
 * Orders elements by ascending index after casting both to WidgetArrangementItem; any other
 * element type throws ClassCastException.
 */
package welratec.trakzee.fragment.dashboard

import java.util.Comparator
import welratec.trakzee.models.WidgetArrangementItem

class WidgetOrderComparator<T> : Comparator<T> {
    override fun compare(firstValue: T, secondValue: T): Int =
        compareValues((firstValue as WidgetArrangementItem).index, (secondValue as WidgetArrangementItem).index)
}
