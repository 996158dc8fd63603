package welratec.trakzee.reports.rpm

import welratec.trakzee.models.Header

/**
 * Orders headers by ascending index; compareValues puts null indexes first.
 */
class HeaderIndexComparator : Comparator<Header> {
    override fun compare(o1: Header, o2: Header): Int {
        return compareValues(o1.index, o2.index)
    }
}
