/*
 * Returns the tire brand as each TireEventsModel's extracted text, after a Kotlin null check on
 * the item.
 */
package app.report.cards;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.TireEventsModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TireEventsKey implements FilterableRecyclerAdapter.TextExtractor<TireEventsModel> {
    /**
     * Package-private constructor; TireEventsAdapter creates it.
     */
    TireEventsKey() {
    }

    @Override
    public String apply(TireEventsModel tireEventsModel) {
        Intrinsics.checkNotNullParameter(tireEventsModel, "item");
        return tireEventsModel.getTireBrand();
    }
}
