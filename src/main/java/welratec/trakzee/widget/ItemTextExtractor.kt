/*
 * Supplies vehicleModelName as an item's text; the !! throws if the name is null.
 */
package welratec.trakzee.widget

import app.report.model.VehicleModelItem

class ItemTextExtractor : FilterableRecyclerAdapter.TextExtractor<VehicleModelItem> {
    override fun apply(item: VehicleModelItem)
    = item.vehicleModelName!!
}
