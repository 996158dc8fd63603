package welratec.trakzee.widget

import welratec.trakzee.models.BranchItem

/**
 * Supplies the branch name as the text a FilterableRecyclerAdapter filters on.
 */
internal class BranchNameExtractor : FilterableRecyclerAdapter.TextExtractor<BranchItem> {
        override fun apply(item: BranchItem): String {
            return item.branchName
        }
    }
