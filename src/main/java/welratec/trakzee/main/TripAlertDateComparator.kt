/*
 * Orders trip alerts by ascending alertDate, so a sorted list runs in time order; any null value
 * ranks first.
 */
package welratec.trakzee.main

import welratec.trakzee.models.TripWisePlaybackItem

class TripAlertDateComparator : Comparator<TripWisePlaybackItem.Trip.Alert> {
    override fun compare(o1: TripWisePlaybackItem.Trip.Alert, o2: TripWisePlaybackItem.Trip.Alert): Int {
        return compareValues(o1.alertDate, o2.alertDate)
    }
}
