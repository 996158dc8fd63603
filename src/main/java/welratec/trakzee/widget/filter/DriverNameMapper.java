/*
 * Maps a driver item to its driver name, the text the dialog registers with the driver adapter
 * through setTextExtractor.
 */
package welratec.trakzee.widget.filter;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.DriverItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class DriverNameMapper implements FilterableRecyclerAdapter.TextExtractor<DriverItem.Driver> {

    /**
     * Package-private; the dialog in this package creates it.
     */
    DriverNameMapper() {
    }

    @Override
    public String apply(DriverItem.Driver item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getDriverName();
    }
}
