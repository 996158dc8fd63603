/*
 * Orders ADAS summary rows by the column key fixed at construction.
 */
package welratec.trakzee.reports.adas

import welratec.trakzee.models.ADASSummaryModel.AdasEventSummary

class SummaryKeyComparator(private val key: String) : Comparator<AdasEventSummary> {

    /**
     * Text columns compare ignoring case. total_count uses its natural ordering. Any other key
     * returns 0, so such rows count as equal.
     */
    override fun compare(o1: AdasEventSummary, o2: AdasEventSummary): Int {
        return when (key) {
            "company" -> o1.company.compareTo(o2.company, true)
            "branch" -> o1.branch.compareTo(o2.branch,true)
           "driver_name" -> o1.driver.compareTo(o2.driver, true)
            "total_count" -> o1.totalCount.compareTo(o2.totalCount)
            "event_duration" -> o1.eventDuration.compareTo(o2.eventDuration,true)
            "adas_event_1" -> o1.adasEvent.compareTo(o2.adasEvent,true)
            else -> 0
        }

    }
}
