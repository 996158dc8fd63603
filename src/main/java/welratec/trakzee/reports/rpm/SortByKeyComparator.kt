/*
 * Orders RPM summary rows by the column key a clicked table header reports.
 */
package welratec.trakzee.reports.rpm

import java.util.Comparator

import welratec.trakzee.models.RPMSummaryItem

class SortByKeyComparator(private val key: String) : Comparator<RPMSummaryItem> {
    override fun compare(o1: RPMSummaryItem, o2: RPMSummaryItem): Int {
        when (key) {
            "vehicle_information" -> return o1.vehicle.compareTo(o2.vehicle, ignoreCase = true)
            "working_duration" -> return o1.workingDuration.compareTo(o2.workingDuration, ignoreCase = true)
            "running_duration" -> return o1.running.compareTo(o2.running)
            "stop_duration" -> return o1.stop.compareTo(o2.stop)
            "port_no" -> return o1.port.compareTo(o2.port)
            "running_km" -> return o1.roundRunningDistance.toDouble().compareTo(o2.roundRunningDistance.toDouble())
        }
        // Any other key makes every pair equal.
        return 0
    }
}
