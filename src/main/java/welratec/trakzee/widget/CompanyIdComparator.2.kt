package welratec.trakzee.widget

import welratec.trakzee.models.FilterItems

/**
 * Sorts items whose companyId is 0 first; all others compare as equal to each other.
 */
internal object CompanyIdComparator : Comparator<FilterItems> {
    override fun compare(left: FilterItems, right: FilterItems) =
        (right.companyId == 0).compareTo(left.companyId == 0)
}
