/*
 * Parses one data packet of the system log and builds its keyed row. getTitleItems hands the
 * shared alTitleItem to fillColumns with the headers, and each row hands the same list to
 * rowCells. getAlTitleItem returns that list itself. The key constants are the column keys, and
 * VEHICLE is also a JSON field name.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/** One data packet of the system log with its error statuses; the title keys are the sort keys. */
class SystemLogReportItem : TableRowProvider {
    /**
     * VEHICLE is both the JSON key and the column key, so renaming the constant changes what is
     * parsed as well as which column the value fills.
     */
    @SerializedName(VEHICLE)
    var vehicleNo: String = ""
    /**
     * Date and time arrive separately and are joined with one space into a single cell. A missing
     * time leaves the date followed by a trailing space.
     */
    @SerializedName("data_actual_date")
    var dataActualDate: String = ""
    @SerializedName("data_actual_time")
    var dataActualTime: String = ""
    @SerializedName("data_received_date")
    var dataReceivedDate: String = ""
    @SerializedName("data_received_time")
    var dataReceivedTime: String = ""
    @SerializedName("data_string")
    var dataString: String = ""
    /**
     * An empty list gives the error cell a null value, one entry shows its errorId, and two or
     * more show "n". No errorMsg reaches the row.
     */
    @SerializedName("error_status")
    var errorStatuses: ArrayList<ErrorStatus> = ArrayList()

    /** Several errors show as "n". */
    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(vehicleNo, key = VEHICLE),
        TableCell("$dataActualDate $dataActualTime", key = ACTUAL_TIME),
        TableCell("$dataReceivedDate $dataReceivedTime", key = RECEIVED_TIME),
        TableCell(if (errorStatuses.size > 1) "n" else errorStatuses.firstOrNull()?.errorId, key = ERROR_ID)
    ))

    data class ErrorStatus(
        @SerializedName("error_id")
        val errorId: String = "",
        @SerializedName("error_msg")
        val errorMsg: String = ""
    )

    companion object {
        const val VEHICLE = "vehicle_no"
        const val ACTUAL_TIME = "data_actual_time"
        const val RECEIVED_TIME = "last_updated_time"
        const val ERROR_ID = "error_id"

        private val alTitleItem = ArrayList<TitleItem>()

        // Returns the shared list, not a copy, so changes made by a caller reach every row built
        // after them.
        @JvmStatic
        fun getAlTitleItem(): ArrayList<TitleItem> = alTitleItem

        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = VEHICLE, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.master_date_time), 160, key = ACTUAL_TIME),
                TitleItem(context.getString(R.string.master_last_data_time), 160, key = RECEIVED_TIME),
                TitleItem(context.getString(R.string.error_code), key = ERROR_ID)
            ), headers)
    }
}
