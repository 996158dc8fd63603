/*
 * Supplies each RAG score item's filter title to the adapter's text extractor, so search queries
 * run against titles rather than values.
 */
package welratec.trakzee.widget.filter;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.RagScoreItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TitleMapper implements FilterableRecyclerAdapter.TextExtractor<RagScoreItem> {
    TitleMapper() {
    }

    @Override
    public String apply(RagScoreItem ragScoreItem) {
        Intrinsics.checkNotNullParameter(ragScoreItem, "item");
        return ragScoreItem.getFilterTitle();
    }
}
