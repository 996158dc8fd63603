package welratec.trakzee.widget

import welratec.trakzee.models.FilterItems

/**
 * Supplies the company name as the text a FilterableRecyclerAdapter filters on.
 */
internal class CompanyNameExtractor : FilterableRecyclerAdapter.TextExtractor<FilterItems> {
        override fun apply(item: FilterItems): String {
            return item.companyName
        }
    }
