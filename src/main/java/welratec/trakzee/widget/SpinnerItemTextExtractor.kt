/*
 * Gives the adapter's search the SpinnerItem's display text to match against.
 */
package welratec.trakzee.widget

import welratec.trakzee.models.SpinnerItem

class SpinnerItemTextExtractor : FilterableRecyclerAdapter.TextExtractor<SpinnerItem> {
    override fun apply(item: SpinnerItem): String {
        return item.spinnerText;
    }
}
