/*
 * Sorts FilterItems with companyId zero first; all other pairs compare as equal.
 */
package welratec.trakzee.widget

import welratec.trakzee.models.FilterItems

object CompanyIdComparator : Comparator<FilterItems> {
    override fun compare(first: FilterItems, second: FilterItems): Int =
        (second.companyId == 0).compareTo(first.companyId == 0)
}
