/*
 * Orders headers by ascending index, so lower indexes come first.
 */
package welratec.trakzee.reports.alternatorvoltage

import welratec.trakzee.models.Header

class HeaderIndexComparator : Comparator<Header> {

    override fun compare(o1: Header, o2: Header): Int = o1.index.compareTo(o2.index)

}
