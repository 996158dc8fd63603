/*
 * Orders table rows by one column index chosen from a header tap. Columns 0 to 7 compare their
 * text ignoring case. Column 8 uses the sensor value's own ordering, and any other index makes
 * every pair equal.
 */
package welratec.trakzee.reports.addobject

import welratec.trakzee.models.AddObjectOverview

internal class ColumnComparator(private val column: Int) : Comparator<AddObjectOverview> {
    override fun compare(o1: AddObjectOverview, o2: AddObjectOverview): Int {
        return when (column) {
            0 -> o1.vehicleNumber.compareTo(o2.vehicleNumber, ignoreCase = true)
            1 -> o1.plateNumber.compareTo(o2.plateNumber, ignoreCase = true)
            2 -> o1.imeiNumber.compareTo(o2.imeiNumber, ignoreCase = true)
            3 -> o1.simNumber.compareTo(o2.simNumber, ignoreCase = true)
            4 -> o1.deviceType.compareTo(o2.deviceType, ignoreCase = true)
            5 -> o1.timeZone.compareTo(o2.timeZone, ignoreCase = true)
            6 -> o1.createdDate.compareTo( o2.createdDate, ignoreCase = true)
            7 -> o1.installationDate.compareTo(o2.installationDate, ignoreCase = true)
            // Unlike the other columns, this one is compared without ignoreCase.
            8 -> o1.sensor.compareTo(o2.sensor)
            else -> 0
        }
    }
}
