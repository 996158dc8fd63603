/*
 * Provides sort orders for header clicks on the schedule-command tables: each comparator picks one
 * text field by column index and compares it case-insensitively.
 */
package welratec.trakzee.reports.schedulecommand

import java.util.Comparator

import welratec.trakzee.models.ScheduleCommandHistoryItem
import welratec.trakzee.models.ScheduleCommandItem

/**
 * Columns 0 to 2 map to objectName, sentTime and reason, and any other index makes every pair
 * compare equal. sentTime is compared as text, so it orders by characters, not by parsed time.
 */
class ColumnComparator(val column: Int) : Comparator<ScheduleCommandHistoryItem> {
    override fun compare(o1: ScheduleCommandHistoryItem, o2: ScheduleCommandHistoryItem): Int {
        return when (column) {
            0 -> o1.objectName.compareTo(o2.objectName, true)
            1 -> o1.sentTime.compareTo(o2.sentTime, true)
            2 -> o1.reason.compareTo(o2.reason, true)
            else -> 0
        }
    }
}

/**
 * Columns 0 to 4 map to company, type, deviceType, command and scheduleFor, and other indexes
 * compare equal.
 */
class CommandColumnComparator(private val column: Int) : Comparator<ScheduleCommandItem> {
    override fun compare(o1: ScheduleCommandItem, o2: ScheduleCommandItem): Int {
        return when (column) {
            0 -> {
                o1.company.compareTo(o2.company, ignoreCase = true)
            }
            1 -> {
                o1.type.compareTo(o2.type, ignoreCase = true)
            }
            2 -> {
                o1.deviceType.compareTo(o2.deviceType, ignoreCase = true)
            }
            3 -> {
                o1.command.compareTo(o2.command, ignoreCase = true)
            }
            4 -> {
                o1.scheduleFor.compareTo(o2.scheduleFor, ignoreCase = true)
            }
            else -> 0
        }
    }
}
