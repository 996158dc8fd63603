/*
 * Orders toll entries by ascending arrivalMillis, so a sorted list runs in arrival order; any null
 * value ranks first.
 */
package welratec.trakzee.main

import welratec.trakzee.models.TripWisePlaybackItem

class TollInfoArrivalComparator : Comparator<TripWisePlaybackItem.TollInfo> {
    override fun compare(o1: TripWisePlaybackItem.TollInfo, o2: TripWisePlaybackItem.TollInfo): Int {
        return compareValues(o1.arrivalMillis, o2.arrivalMillis)
    }
}
