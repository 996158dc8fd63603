/*
 * Holds one scheduled command parsed by Gson and lays it out as a six-cell row whose positions
 * match the six titles from getTitleItems.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/** One scheduled command; the last cell is the history icon the adapter draws. */
class ScheduleCommandItem : TableRowProvider {
    /**
     * scheduleId is parsed but goes into no cell, so it is kept on the item without being shown.
     */
    @SerializedName("schedule_id")
    var scheduleId: Int = 0
    @SerializedName("company")
    var company: String = ""
    @SerializedName("type")
    var type: String = ""
    @SerializedName("device_type")
    var deviceType: String = ""
    @SerializedName("command")
    var command: String = ""
    @SerializedName("schedule_for")
    var scheduleFor: String = ""

    /**
     * The final empty-text cell keeps the row at six cells, so it lines up with the history title.
     */
    override fun getTableRowData(): ArrayList<TableCell> = arrayListOf(
        TableCell(company), TableCell(type), TableCell(deviceType), TableCell(command), TableCell(scheduleFor), TableCell("")
    )

    companion object {
        // JvmStatic exposes this to Java as a static method. Only the command column passes a
        // width (200), and only the history title leaves out isSortable.
        @JvmStatic
        fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
            TitleItem(context.getString(R.string.company), isSortable = true),
            TitleItem(context.getString(R.string.type), isSortable = true),
            TitleItem(context.getString(R.string.device_type), isSortable = true),
            TitleItem(context.getString(R.string.command), 200, isSortable = true),
            TitleItem(context.getString(R.string.schedule_for), isSortable = true),
            TitleItem(context.getString(R.string.history))
        )
    }
}
