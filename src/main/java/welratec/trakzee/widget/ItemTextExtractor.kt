package welratec.trakzee.widget

import app.report.model.VehicleModelItem

class ItemTextExtractor : ItemFilter.TextExtractor<VehicleModelItem> {
    override fun apply(item: VehicleModelItem)
    = item.vehicleModelName!!
}
