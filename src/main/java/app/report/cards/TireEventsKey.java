package app.report.cards;

import l.a0.c.h_2;
import welratec.trakzee.models.TireEventsModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Filters tire events by brand, so events from several tires of one brand match together.
 */
public final class TireEventsKey implements FilterableRecyclerAdapter.TextExtractor<TireEventsModel> {
    TireEventsKey() {
    }

    @Override
    public String apply(TireEventsModel tireEventsModel) {
        h_2.f(tireEventsModel, "item");
        return tireEventsModel.getTireBrand();
    }
}
