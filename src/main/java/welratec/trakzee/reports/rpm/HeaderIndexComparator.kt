package welratec.trakzee.reports.rpm

import welratec.trakzee.models.Header

/**
 * Orders headers by ascending index; compareValues puts null indexes first.
 * Casts each argument to Header, so sorting a list of any other type throws ClassCastException.
 */
class HeaderIndexComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Header).index, (o2 as Header).index)
    }
}
