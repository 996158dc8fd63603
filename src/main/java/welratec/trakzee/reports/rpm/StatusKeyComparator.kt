/*
 * Orders RPM status rows by the field that matches a column key. The table uses it to sort when a
 * column title is tapped.
 */
package welratec.trakzee.reports.rpm

import welratec.trakzee.models.RPMStatusItem

class StatusKeyComparator(private val keyItem: String) : Comparator<RPMStatusItem> {

    override fun compare(o1: RPMStatusItem, o2: RPMStatusItem): Int {
        // Only vehicle_status and last_update_time compare ignoring case; the other keys use each
        // field's own compareTo.
        when (keyItem) {
            "vehicle_status" -> return o1.vehicleStatus.compareTo(o2.vehicleStatus, ignoreCase = true)
            "port_no" -> return o1.port.compareTo(o2.port)
            "type" -> return o1.vehicle.compareTo(o2.vehicle)
            "rpmvalue" -> return o1.rpmValue.compareTo(o2.rpmValue)
            "location" -> return o1.location.compareTo(o2.location)
            "last_update_time" -> return o1.lastDataTime.compareTo(o2.lastDataTime, ignoreCase = true)
        }
        // Any other key treats the rows as equal.
        return 0
    }
}
