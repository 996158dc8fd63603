/*
 * Orders trip path points by ascending time; through compareValues any null time ranks before the
 * others.
 */
package welratec.trakzee.main

import welratec.trakzee.models.TripWisePlaybackItem

class TripPathTimeComparator : Comparator<TripWisePlaybackItem.Trip.Path> {
    override fun compare(o1: TripWisePlaybackItem.Trip.Path, o2: TripWisePlaybackItem.Trip.Path): Int {
        return compareValues(o1.time, o2.time)
    }
}
