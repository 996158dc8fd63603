package welratec.trakzee.reports.schedulecommand

import welratec.trakzee.models.ScheduleCommandHistoryItem

/**
 * Column indexes must match the title order of the table; any other index treats all rows as
 * equal.
 */
class ColumnComparator(val column: Int) : Comparator<ScheduleCommandHistoryItem> {
    override fun compare(o1: ScheduleCommandHistoryItem, o2: ScheduleCommandHistoryItem): Int {
        return when (column) {
            0 -> o1.objectName.compareTo(o2.objectName, true)
            // sentTime is compared as text ignoring case, so ordering is chronological only if the
            // string format sorts that way.
            1 -> o1.sentTime.compareTo(o2.sentTime, true)
            2 -> o1.reason.compareTo(o2.reason, true)
            else -> 0
        }
    }
}
