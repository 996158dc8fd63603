/*
 * A comparator over ObjectDuration millis that VehicleActivityAdapter.updateList uses to sort
 * rows; equal values return 0, so the sort keeps their existing order.
 */
package app.adapter

import java.util.Comparator
import welratec.trakzee.models.VehicleTodayActivityItem

// Orders durations longest first.
internal object DurationComparator : Comparator<VehicleTodayActivityItem.ObjectDuration> {
    override fun compare(duration: VehicleTodayActivityItem.ObjectDuration,
                         t1: VehicleTodayActivityItem.ObjectDuration): Int {
        return when {
            // A larger first argument returns -1, so 5000 sorts ahead of 3000.
            t1.millis < duration.millis -> -1
            t1.millis == duration.millis -> 0
            else -> 1
        }
    }

}
