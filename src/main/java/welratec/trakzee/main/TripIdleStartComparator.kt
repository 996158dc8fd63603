/*
 * Orders trip idle periods by ascending startDateTime, so a sorted list runs in time order; any
 * null value ranks first.
 */
package welratec.trakzee.main

import welratec.trakzee.models.TripWisePlaybackItem

class TripIdleStartComparator : Comparator<TripWisePlaybackItem.Trip.Idle> {
    override fun compare(o1: TripWisePlaybackItem.Trip.Idle, o2: TripWisePlaybackItem.Trip.Idle): Int {
        return compareValues(o1.startDateTime, o2.startDateTime)
    }
}
