/*
 * Supplies each DeviceTypeItem's device model as the adapter's extracted text, throwing
 * NullPointerException when an item has no model.
 */
package welratec.trakzee.widget.filter;

import java.util.Objects;

import welratec.trakzee.models.DeviceTypeItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class DeviceModelLabeler implements FilterableRecyclerAdapter.TextExtractor<DeviceTypeItem> {
    DeviceModelLabeler() {
    }

    @Override
    public String apply(DeviceTypeItem item) {
        return Objects.requireNonNull(item.getDeviceModel());
    }
}
