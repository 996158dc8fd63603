package welratec.trakzee.reports.rpm;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import welratec.trakzee.models.Header;

/**
 * Orders headers by getIndex in ascending order. Every element is cast to Header, so a list of
 * anything else throws ClassCastException.
 */
public final class HeaderIndexComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((Header) t).getIndex(), ((Header) t2).getIndex());
    }
}
