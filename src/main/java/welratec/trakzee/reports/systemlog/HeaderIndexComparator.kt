/*
 * Orders report headers by ascending index to arrange the visible table columns.
 */
package welratec.trakzee.reports.systemlog

import welratec.trakzee.models.Header

internal class HeaderIndexComparator: Comparator<Header> {
    override fun compare(o1: Header, o2: Header): Int {
        return compareValues(o1.index, o2.index)
    }

}
