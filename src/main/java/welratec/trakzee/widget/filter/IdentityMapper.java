/*
 * Hands each String item back unchanged, so an adapter asking for an item's display text gets the
 * string itself.
 */
package welratec.trakzee.widget.filter;

import welratec.trakzee.widget.FilterableRecyclerAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class IdentityMapper implements FilterableRecyclerAdapter.TextExtractor<String> {
    IdentityMapper() {}

    @Override
    public String apply(String item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item;
    }
}
