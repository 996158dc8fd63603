package welratec.trakzee.reports.rpm

import java.util.Comparator

import welratec.trakzee.models.Header

/**
 * Casts each argument to Header, so sorting a list of any other type throws ClassCastException.
 */
class HeaderIndexComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as Header).index, (o2 as Header).index)
}
