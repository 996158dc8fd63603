/*
 * Orders RPM summary rows by the column whose key it was built with, for the activity's
 * column-title sorting.
 */
package welratec.trakzee.reports.rpm;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import welratec.trakzee.models.RPMDetailSummaryItem;

public final class ColumnComparator implements Comparator<RPMDetailSummaryItem> {
    final String key;

    ColumnComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(RPMDetailSummaryItem o1, RPMDetailSummaryItem o2) {
        Intrinsics.checkNotNullParameter(o1, "o1");
        Intrinsics.checkNotNullParameter(o2, "o2");
        // From date and location compare as text, ignoring case. Duration, to date and working
        // duration use the natural compareTo of their values. Any other key returns 0, so every
        // pair counts as equal.
        switch (this.key) {
            case "from_date_time":
                return StringsKt.compareTo(o1.getFromWorkingDate(), o2.getFromWorkingDate(), true);
            case "duration":
                return o1.getDuration().compareTo(o2.getDuration());
            case "to_date_time":
                return o1.getToWorkingDate().compareTo(o2.getToWorkingDate());
            case "total_woking_duration":
                return o1.getWorkingDuration().compareTo(o2.getWorkingDuration());
            case "location":
                return StringsKt.compareTo(o1.getLocation(), o2.getLocation(), true);
            default:
                return 0;
        }
    }
}
