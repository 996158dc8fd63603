/*
 * Parses one object's stop totals and builds its row for the stop summary table. Each cell carries
 * a key that matches a title key. getTableRowData and getTitleItems both use the companion-level
 * alTitleItem list, which every instance shares. getTitleItems passes that list to fillColumns
 * with the object column, the four other columns and the headers. Each row passes the same list to
 * rowCells along with its keyed cells.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/** One object's stoppages over the report range, with its longest stop. */
class StopSummaryItem : Serializable, TableRowProvider {
    /**
     * vehicleID is parsed but placed in no cell.
     */
    @SerializedName("VEHICLE_ID")
    var vehicleID: Int = 0
    @SerializedName("VEHICLE_NO")
    var vehicleNumber: String = ""
    @SerializedName("TOTAL_STOP")
    var totalstop: String = ""
    @SerializedName("TOTAL_STOP_TIME")
    var stoptime: String = ""
    @SerializedName("NO_OF_ALERT")
    var alert: String = ""
    @SerializedName("MAX_STOP_TIME")
    var maxStop: String = ""
    /**
     * The longest stop's location and its start and end times are parsed but get no cell. Only the
     * maxStop text is shown.
     */
    @SerializedName("MAX_STOP_LOCATION")
    var maxStoppageAddress: String = ""
    @SerializedName("MAX_STOP_START_TIME")
    var maxStoppageStartTime: String = ""
    @SerializedName("MAX_STOP_END_TIME")
    var maxStoppageEndTime: String = ""

    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(vehicleNumber, key = VEHICLE),
        TableCell(totalstop, key = NO_OF_STOP),
        TableCell(stoptime, key = STOP_TIME),
        TableCell(maxStop, key = MAX_STOP),
        TableCell(alert, key = ALERT)
    ))

    companion object {
        const val VEHICLE = "vehicle_info"
        const val NO_OF_STOP = "no_of_times"
        const val STOP_TIME = "total_stop_duration"
        const val MAX_STOP = "longest_stop"
        const val ALERT = "alerts"

        // The class holds this list once, so every row is matched against whatever the last
        // getTitleItems call left in it.
        private val alTitleItem = ArrayList<TitleItem>()

        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = VEHICLE, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.master_no_of_times), key = NO_OF_STOP),
                TitleItem(context.getString(R.string.stop_duration), key = STOP_TIME),
                TitleItem(context.getString(R.string.longest_duration), key = MAX_STOP),
                TitleItem(context.getString(R.string.master_alert), key = ALERT)
            ), headers)
    }
}
