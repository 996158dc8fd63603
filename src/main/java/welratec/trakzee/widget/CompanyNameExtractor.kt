/*
 * Gives FilterableRecyclerAdapter each FilterItems entry's company name as its text.
 */
package welratec.trakzee.widget

import welratec.trakzee.models.FilterItems

class CompanyNameExtractor : FilterableRecyclerAdapter.TextExtractor<FilterItems> {
    override fun apply(item: FilterItems): String {
        return item.companyName
    }
}
