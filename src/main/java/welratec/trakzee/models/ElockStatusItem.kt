/*
 * Maps one e-lock reading from JSON into a keyed report row and builds its columns. getTitleItems
 * fills the shared alTitleItem through fillColumns, and getTableRowData passes it to rowCells, so
 * titles must be built first.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/** One e-lock reading: lockStatus 0 is locked, 1 unlocked; batteryStatus is "full" or "empty". */
class ElockStatusItem : Serializable, TableRowProvider {
    @SerializedName(VEHICLE)
    var vehicleName: String = ""
    @SerializedName("date")
    var date: String = ""
    @SerializedName("time")
    var time: String = ""
    /**
     * getTableRowData reads 0 as locked and any other value as unlocked.
     */
    @SerializedName("lock_status")
    var lockStatus: Int = 0
    @SerializedName("battery_status")
    var batteryStatus: String = ""
    @SerializedName(BATTERY)
    var batteryStatusPercentage: String = ""
    @SerializedName(LOCATION)
    var location: String = ""
    /**
     * The coordinates are not placed in any table cell.
     */
    @SerializedName("lat")
    var lat: Double = 0.0
    @SerializedName("lon")
    var lon: Double = 0.0
    /**
     * View state with no serialized name; it never reaches the row.
     */
    var isExpand: Boolean = false

    /**
     * Date and time join with a space. The status cell shows "Lock" for 0 and "Unlock" for any
     * other value, such as 2. Both words are fixed English text, not string resources.
     */
    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(vehicleName, key = VEHICLE),
        TableCell("$date $time", key = DATE_TIME),
        TableCell(if (lockStatus == 0) "Lock" else "Unlock", key = STATUS),
        TableCell(batteryStatusPercentage, key = BATTERY),
        TableCell(location, key = LOCATION)
    ))

    companion object {
        const val VEHICLE = "vehicle_name"
        const val DATE_TIME = "date_time"
        const val STATUS = "lock_status"
        // Column key and JSON name of batteryStatusPercentage; batteryStatus has no column.
        const val BATTERY = "battery_percentage"
        const val LOCATION = "location"

        private val alTitleItem = ArrayList<TitleItem>()

        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = VEHICLE, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.master_date_time), key = DATE_TIME),
                TitleItem(context.getString(R.string.master_status), key = STATUS),
                TitleItem(context.getString(R.string.battery_status), key = BATTERY),
                TitleItem(context.getString(R.string.master_location), 200, key = LOCATION)
            ), headers)
    }
}
