/*
 * Supplies the text the alert-type adapter's filter matches search queries against, which is each
 * bean's type name.
 */
package welratec.trakzee.widget.filter;

import androidx.annotation.NonNull;

import welratec.trakzee.models.AlertTypeBean;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AlertTypeNameMapper implements FilterableRecyclerAdapter.TextExtractor<AlertTypeBean> {
        AlertTypeNameMapper() {}

        @Override
        public @NonNull String apply(@NonNull AlertTypeBean item) {
            // String.valueOf turns a null name into "null".
            return String.valueOf(item.getTypeName());
        }
    }
