/*
 * Gives the alert type adapter each bean's type name as its text, via String.valueOf, so a null
 * name becomes "null".
 */
package welratec.trakzee.widget.filter;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.AlertTypeBean;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AlertTypeLabelProvider implements FilterableRecyclerAdapter.TextExtractor<AlertTypeBean> {
    AlertTypeLabelProvider() {
    }

    @Override
    public String apply(AlertTypeBean item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return String.valueOf(item.getTypeName());
    }
}
