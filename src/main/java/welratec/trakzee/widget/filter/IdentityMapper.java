package welratec.trakzee.widget.filter;

import welratec.trakzee.widget.FilterableRecyclerAdapter;
import l.a0.c.Intrinsics;

/**
 * Status items are plain strings, so the text that search matches is the item itself.
 */
public final class IdentityMapper implements FilterableRecyclerAdapter.TextExtractor<String> {
    IdentityMapper() {}

    @Override
    public String apply(String item) {
        Intrinsics.f(item, "item");
        return item;
    }
}
