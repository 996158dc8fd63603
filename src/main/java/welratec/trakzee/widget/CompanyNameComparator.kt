/*
 * Orders FilterItems by company name without regard to case, lowercasing both names with the
 * English locale so the order does not change with the device locale.
 */
package welratec.trakzee.widget

import welratec.trakzee.models.FilterItems
import java.util.Locale

object CompanyNameComparator : Comparator<FilterItems> {
    override fun compare(first: FilterItems, second: FilterItems): Int {

        val lowerLng1 = first.companyName.lowercase(Locale.ENGLISH)
        val lowerLng2 = second.companyName.lowercase(Locale.ENGLISH)

        return lowerLng1.compareTo(lowerLng2)
    }
}
