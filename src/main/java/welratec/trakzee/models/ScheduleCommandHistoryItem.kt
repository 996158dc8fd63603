/*
 * Holds one sending of a scheduled command as parsed by Gson and lays it out as a table row.
 * getTitleItems gives four headers and getTableRowData four cells in the same order, so the two
 * lists must change together.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/** One sending of a scheduled command; the adapter fills the status and reason cells. */
class ScheduleCommandHistoryItem : TableRowProvider {
    /**
     * Fields fill the cells in declaration order (object, sent time, mail status, reason), and a
     * key missing from the answer leaves its cell as empty text.
     */
    @SerializedName("object_name")
    var objectName: String = ""
    @SerializedName("sent_time")
    var sentTime: String = ""
    @SerializedName("mail_status")
    var mailStatus: String = ""
    @SerializedName("reason")
    var reason: String = ""

    override fun getTableRowData(): ArrayList<TableCell> =
        arrayListOf(TableCell(objectName), TableCell(sentTime), TableCell(mailStatus), TableCell(reason))

    companion object {
        // JvmStatic lets Java call ScheduleCommandHistoryItem.getTitleItems(context) directly. The
        // status title is the only one without isSortable, and the date and message columns get
        // widths 160 and 200.
        @JvmStatic
        fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
            TitleItem(context.getString(R.string.master_object), isSortable = true),
            TitleItem(context.getString(R.string.master_date_time), 160, isSortable = true),
            TitleItem(context.getString(R.string.master_status)),
            TitleItem(context.getString(R.string.message), 200, isSortable = true)
        )
    }
}
