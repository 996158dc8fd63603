/*
 * Wraps the list of today's alerts from one answer. Each AlertData element becomes a row of the
 * alert table, and its getTitleItems gives five sortable headers in the same order as the cells
 * from getTableRowData.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/** Today's alerts of all objects. */
class TodayAlertItem {
    /**
     * An answer without alert_data leaves this as the empty default, so the table gets no rows.
     */
    @SerializedName("alert_data")
    var alertData: ArrayList<AlertData> = ArrayList()

    /** One alert; the cells follow getTitleItems, time being the alert's own time text. */
    class AlertData : TableRowProvider {
        @SerializedName("vehicle_name")
        var vehicleName: String = ""
        @SerializedName("alert_name")
        var alertName: String = ""
        @SerializedName("comment")
        var comment: String = ""
        @SerializedName("alert_time")
        var alertTime: String = ""
        // millis is parsed, but no cell uses it.
        @SerializedName("millis")
        var millis: Long = 0
        @SerializedName("location")
        var location: String = ""

        override fun getTableRowData(): ArrayList<TableCell> = arrayListOf(
            TableCell(vehicleName), TableCell(alertName), TableCell(comment), TableCell(alertTime), TableCell(location)
        )

        companion object {
            // Widths 200, 160 and 200 go to the message, alert time and location columns. The
            // object and alert type titles pass none.
            @JvmStatic
            fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
                TitleItem(context.getString(R.string.master_object), isSortable = true),
                TitleItem(context.getString(R.string.alert_type), isSortable = true),
                TitleItem(context.getString(R.string.message), 200, isSortable = true),
                TitleItem(context.getString(R.string.master_alert_time), 160, isSortable = true),
                TitleItem(context.getString(R.string.master_location), 200, isSortable = true)
            )
        }
    }
}
