/*
 * Extracts the display text of a POITypeBean, its getPoiType value, for the POI type adapter that
 * PoiFilterDialog installs with setTextExtractor.
 */
package welratec.trakzee.widget.filter;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.POITypeBean;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class PoiTypeTextProvider implements FilterableRecyclerAdapter.TextExtractor<POITypeBean> {
    @Override
    public String apply(POITypeBean item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getPoiType();
    }
}
