/*
 * Singleton that orders trips by ascending startMillis. It returns only -1, 0 or 1 from direct
 * comparisons, so no subtraction can overflow.
 */
package welratec.trakzee.main

import welratec.trakzee.models.TripWisePlaybackItem

object TripStartMillisComparator : Comparator<TripWisePlaybackItem.Trip> {
    override fun compare(a: TripWisePlaybackItem.Trip, b: TripWisePlaybackItem.Trip): Int = when {
        a.startMillis < b.startMillis -> -1
        a.startMillis == b.startMillis -> 0
        else -> 1
    }
}
