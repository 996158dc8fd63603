/*
 * Orders playback marker details of any type argument by ascending date; compareValues puts null
 * dates first.
 */
package welratec.trakzee.main

import welratec.trakzee.models.PlayBackMarkerDetail

class PlaybackMarkerDateComparator : Comparator<PlayBackMarkerDetail<*>> {
    override fun compare(o1: PlayBackMarkerDetail<*>, o2: PlayBackMarkerDetail<*>): Int {
        return compareValues(o1.date, o2.date)
    }
}
