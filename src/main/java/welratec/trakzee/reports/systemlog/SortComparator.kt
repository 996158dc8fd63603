/*
 * Sorts system log rows by the column key given at construction; the fragment creates one each
 * time a column title is clicked. Vehicle numbers compare as plain text. The two time columns join
 * date and time text with a space and compare the result ignoring case, so their order is by text,
 * not by parsed time.
 */
package welratec.trakzee.reports.systemlog

import welratec.trakzee.models.SystemLogReportItem

internal class SortComparator(private val sortKey: String): Comparator<SystemLogReportItem> {
    override fun compare(left: SystemLogReportItem, right: SystemLogReportItem): Int {
        // Keys not listed here make every pair compare equal, so the comparator imposes no order.
        return when (sortKey) {
            "vehicle_no" -> left.vehicleNo.compareTo(right.vehicleNo)
            "data_actual_time" -> {
                val leftValue = left.dataActualDate + " " + left.dataActualTime
                val rightValue = right.dataActualDate + " " + right.dataActualTime
                // This follows time order only where the date and time strings share one fixed
                // layout.
                leftValue.compareTo(rightValue, true)
            }
            "last_updated_time" -> {
                val leftValue = left.dataReceivedDate + " " + left.dataReceivedTime
                val rightValue = right.dataReceivedDate + " " + right.dataReceivedTime
                leftValue.compareTo(rightValue, true)
            }
            "error_id" -> {
                // Rows with several errors sort as "n". Rows with no status sort as an
                // empty id.
                val leftValue = if (left.errorStatuses.size > 1) "n" else left.errorStatuses.firstOrNull()?.errorId ?: ""
                val rightValue = if (right.errorStatuses.size > 1) "n" else right.errorStatuses.firstOrNull()?.errorId ?: ""
                leftValue.compareTo(rightValue, true)
            }
            else -> 0
        }
    }
}
