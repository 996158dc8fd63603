/*
 * Supplies the row ordering used when a reminder table header is clicked.
 */
package welratec.trakzee.reports.reminder

import welratec.trakzee.models.ReminderOverviewItem

// Orders table rows by the header column that was clicked.
internal class ReminderComparator(private val column: Int) : Comparator<ReminderOverviewItem> {
    override fun compare(first: ReminderOverviewItem, second: ReminderOverviewItem): Int {
        // Columns 0 to 3 compare reminder type case-insensitively, then vehicle count, month
        // interval and distance interval. Any other column makes every pair compare equal.
        return when (column) {
            0 -> first.reminderType.compareTo(second.reminderType, ignoreCase = true)
            1 -> first.totalVehicle.compareTo(second.totalVehicle)
            2 -> first.repeatEveryMonth.compareTo(second.repeatEveryMonth)
            3 -> first.repeatEveryDistance.compareTo(second.repeatEveryDistance)
            else -> 0
        }
    }

}
