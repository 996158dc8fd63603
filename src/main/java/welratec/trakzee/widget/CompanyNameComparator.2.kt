package welratec.trakzee.widget

import java.util.Locale
import welratec.trakzee.models.FilterItems

/**
 * Case-insensitive ordering by company name, lowercased in the device's default locale, so results
 * can vary by locale.
 */
internal object CompanyNameComparator : Comparator<FilterItems> {
    override fun compare(left: FilterItems, right: FilterItems): Int {
        return left.companyName.lowercase(Locale.getDefault()).compareTo(right.companyName.lowercase(Locale.getDefault()))
    }
}
