/*
 * Returns a VehicleStatusInfo item's name as its text; VehicleFilterDialog sets this mapper on
 * vehicleSelector, the vehicle list selector.
 */
package welratec.trakzee.widget.filter.base;

import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo;

final class VehicleItemTextMapper implements FilterableRecyclerAdapter.TextExtractor<VehicleStatusInfo> {
        @Override
        public String apply(VehicleStatusInfo item) {
            return item.getName();
        }
    }
