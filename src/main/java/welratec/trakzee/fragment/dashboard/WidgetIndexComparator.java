/*
 * Orders items by ascending getIndex using Kotlin compareValues, casting both arguments to
 * WidgetArrangementItem whatever T is.
 */
package welratec.trakzee.fragment.dashboard;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import welratec.trakzee.models.WidgetArrangementItem;

public final class WidgetIndexComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((WidgetArrangementItem) t).getIndex(), ((WidgetArrangementItem) t2).getIndex());
    }
}
