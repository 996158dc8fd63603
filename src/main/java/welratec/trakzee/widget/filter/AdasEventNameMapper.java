/*
 * Maps an ADAS event item to its event name, the text the dialog registers with the event adapter
 * through setTextExtractor.
 */
package welratec.trakzee.widget.filter;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.AdasEventFilterModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AdasEventNameMapper implements FilterableRecyclerAdapter.TextExtractor<AdasEventFilterModel> {

    /**
     * Package-private; the dialog in this package creates it.
     */
    AdasEventNameMapper() {
    }

    @Override
    public String apply(AdasEventFilterModel item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getAdasEvent();
    }
}
