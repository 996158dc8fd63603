/*
 * Gives FilterableRecyclerAdapter each BranchItem's branch name as its text.
 */
package welratec.trakzee.widget

import welratec.trakzee.models.BranchItem

class BranchNameExtractor : FilterableRecyclerAdapter.TextExtractor<BranchItem> {
    override fun apply(item: BranchItem): String {
        return item.branchName
    }
}
