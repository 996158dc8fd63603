/*
 * Maps one Gson-parsed reminder status record to a report table row whose columns are picked by a
 * list of headers. getTitleItems fills the shared companion list alTitleItem with column titles,
 * and getTableRowData reads that list so that each item's cells match the titles in order and key.
 * So getTitleItems must run before rows are built, and calling it again changes the columns for
 * every item.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

data class ReminderStatusReportItem(
    @SerializedName("reminder_id")
    val reminderId: Int = 0,
    @SerializedName("object")
    val objectName: String = "",
    @SerializedName("vehicle_id")
    val vehicleId: Int = 0,
    @SerializedName("reminder_type")
    val reminderType: String = "",
    @SerializedName("last_ack_date")
    val lastAcknowledgeDate: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("days_remaining")
    val daysRemaining: String = "",
    @SerializedName("distance_remaining")
    val distanceRemaining: String = "",
    @SerializedName("engine_hour_remaining")
    val engineHourRemaining: String = "",
    @SerializedName("notified")
    val notified: String = "",
    @SerializedName("notify_date")
    val notifyDate: String = "",
    @SerializedName("ack_reminder")
    val ackReminder: String = "",
    @SerializedName("rm_status")
    val status: String = "",
    @SerializedName("consider_lat_long")
    val considerLatLong: Boolean = false,
    @SerializedName("is_distance")
    val isDistance: Boolean = false,
    @SerializedName("distance")
    var distance: Int = 0,
    @SerializedName("is_hour")
    val isHour: Boolean = false,
    @SerializedName("hour")
    var hour: Int = 0,
    @SerializedName("is_date")
    val isDate: Boolean = false,
    @SerializedName("month")
    val month: Int = 0,
) : Serializable, TableRowProvider {

    /**
     * Builds one cell per known column, tagged with the same companion keys the titles use. Each
     * key appears once, so a lookup by key finds a single cell.
     */
    private fun createTableRowData(): ArrayList<TableCell> {
        return arrayListOf(
            TableCell(objectName, key = Companion.OBJECT),
            TableCell(ackReminder, key = Companion.ACKNOWLEDGEMENT_REMINDER),
            TableCell(status, key = Companion.STATUS),
            TableCell(reminderType, key = Companion.REMINDER_TYPE),
            TableCell(lastAcknowledgeDate, key = Companion.PREVIOUS_ACKNOWLEDGEMENT_DATE),
            TableCell(description, key = Companion.DESCRIPTION),
            TableCell(daysRemaining, key = Companion.DAY),
            TableCell(distanceRemaining, key = Companion.DISTANCE),
            TableCell(engineHourRemaining, key = Companion.ENGINE_HOUR),
            TableCell(notified, key = Companion.NOTIFIED),
            TableCell(notifyDate, key = Companion.NOTIFY_DATE)
        )
    }

    /**
     * If getTitleItems has not filled alTitleItem yet, this returns an empty list.
     */
    override fun getTableRowData(): ArrayList<TableCell> {
        val rows = arrayListOf<TableCell>()
        val keys = alTitleItem.map { it.key }
        val cells = createTableRowData()
        val cellKeys = cells.map { it.key }
        // Cells follow the title order, and title keys with no cell are skipped. For example,
        // titles keyed [object, rm_status, days_remaining] give cells [objectName, status,
        // daysRemaining].
        keys.forEach {
            if (cellKeys.contains(it)) {
                rows.add(cells[cellKeys.indexOf(it)])
            }
        }
        return rows;
    }

    companion object {
        /**
         * Header names must use this key, not the "last_ack_date" JSON name, for this column to be
         * picked.
         */
        const val PREVIOUS_ACKNOWLEDGEMENT_DATE = "remainder_start_date"
        const val ACKNOWLEDGEMENT_REMINDER = "ack_reminder"
        const val STATUS = "rm_status"
        const val REMINDER_TYPE = "reminder_type"
        const val DAY = "days_remaining"
        const val DISTANCE = "distance_remaining"
        const val ENGINE_HOUR = "engine_hour_remaining"
        const val DESCRIPTION = "description"
        const val NOTIFIED = "notified"
        const val NOTIFY_DATE = "notify_date"
        const val OBJECT = "object"

        /**
         * Shared by all instances and replaced by each getTitleItems call. Row building reads this
         * list.
         */
        var alTitleItem = arrayListOf<TitleItem>()
        private fun createTitleItem(context: Context): ArrayList<TitleItem> {

            return arrayListOf(
                TitleItem(context.getString(R.string.`object`), key = OBJECT),
                TitleItem(context.getString(R.string.acknowledge_reminder), key = ACKNOWLEDGEMENT_REMINDER),

                TitleItem(context.getString(R.string.status), key = STATUS),
                TitleItem(context.getString(R.string.reminder_type), key = REMINDER_TYPE),
                TitleItem(context.getString(R.string.previous_acknowledgement_date), 200,
                    key = PREVIOUS_ACKNOWLEDGEMENT_DATE),
                TitleItem(context.getString(R.string.description), 160 , key = DESCRIPTION),
                TitleItem(context.getString(R.string.day), 160, key = DAY),
                TitleItem(context.getString(R.string.distance), 160, key = DISTANCE),
                TitleItem(context.getString(R.string.engine_hour), key = ENGINE_HOUR),
                TitleItem(context.getString(R.string.notified), key = NOTIFIED),
                TitleItem(context.getString(R.string.notify_date), key = NOTIFY_DATE),
            )
        }

        /**
         * Clears alTitleItem and refills it in place, so this returns the same list object each
         * time.
         */
        fun getTitleItems(context: Context, alCustomizedReportItem: List<Header>): ArrayList<TitleItem> {
            alTitleItem.clear()
            // The first column is always the object column, titled with the master_object string.
            alTitleItem.add(TitleItem(context.getString(R.string.master_object), key = OBJECT))
            val list = alCustomizedReportItem.map { it.name }.toMutableList()
            // Only the first "object" name is removed. A second one would add the object title
            // again.
            list.remove(OBJECT) // As we Added Always at 0
            val all = createTitleItem(context)
            val allKeys = all.map { it.key }
            // Titles follow the header order, and names with no known key are ignored. For
            // example, headers [days_remaining, object, foo] give titles [master object, day].
            list.forEach {
                if (allKeys.contains(it)) {
                    alTitleItem.add(all[allKeys.indexOf(it)])
                }
            }
            return alTitleItem
        }
    }
}
