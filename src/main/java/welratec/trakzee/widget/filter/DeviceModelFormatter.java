/*
 * Supplies the device model of each device-type item as its text to the filterable adapter.
 */
package welratec.trakzee.widget.filter;

import welratec.trakzee.models.DeviceTypeItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceModelFormatter implements FilterableRecyclerAdapter.TextExtractor<DeviceTypeItem> {
    DeviceModelFormatter() {
    }

    @Override
    public String apply(DeviceTypeItem deviceType) {
        Intrinsics.checkNotNullParameter(deviceType, "item");

        String deviceModel = deviceType.getDeviceModel();
        // A null model throws here instead of being returned as null text.
        Intrinsics.checkNotNull(deviceModel);
        return deviceModel;
    }
}
