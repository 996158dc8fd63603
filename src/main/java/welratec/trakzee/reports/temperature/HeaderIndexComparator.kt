/*
 * Orders report headers by their index, in ascending order.
 */
package welratec.trakzee.reports.temperature

import welratec.trakzee.models.Header

class HeaderIndexComparator : Comparator<Header> {
    override fun compare(o1: Header, o2: Header) = compareValues(o1.index, o2.index)
}
