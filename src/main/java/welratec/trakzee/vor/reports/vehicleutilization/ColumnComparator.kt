/*
 * Sorts vehicle utilization rows by a column index fixed when the comparator is built, so tapping
 * a table header can order rows by that column. Any index outside 0 to 6 treats every pair of rows
 * as equal.
 */
package welratec.trakzee.vor.reports.vehicleutilization

import app.report.model.VehicleUtilizationItem

internal class ColumnComparator(val column: Int) :
    Comparator<VehicleUtilizationItem> {
    override fun compare(
        first: VehicleUtilizationItem,
        second: VehicleUtilizationItem
    ): Int {
        // Text columns 0, 2, 3 and 4 compare without regard to case, while columns 1, 5 and 6 use
        // their fields' natural ordering.
        val value: Int = when (column) {
            0 -> first.vehicle.compareTo(second.vehicle, ignoreCase = true)
            1 -> first.invoiceNo.compareTo(second.invoiceNo)
            2 -> first.rentDateTime.compareTo(second.rentDateTime, ignoreCase = true)
            3 -> first.returnTime.compareTo(second.returnTime, ignoreCase = true)
            4 -> first.durationType.compareTo(second.durationType, ignoreCase = true)
            5 -> first.rentDuration.compareTo(second.rentDuration)
            6 -> first.distance.compareTo(second.distance)
            else -> 0
        }
        return if (value == 0) 0 else value
    }
}
