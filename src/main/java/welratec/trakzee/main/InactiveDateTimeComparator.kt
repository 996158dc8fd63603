/*
 * Orders inactive playback items by ascending inactiveDateTime; through compareValues a null value
 * sorts before any non-null one.
 */
package welratec.trakzee.main

import welratec.trakzee.models.TripWisePlaybackItem

class InactiveDateTimeComparator : Comparator<TripWisePlaybackItem.Inactive> {
    override fun compare(o1: TripWisePlaybackItem.Inactive, o2: TripWisePlaybackItem.Inactive): Int {
        return compareValues(o1.inactiveDateTime, o2.inactiveDateTime)
    }
}
