/*
 * Parses one tire of the tire status report and builds a five-cell row. Its positions match the
 * five sortable titles from getTitleItems, so moving a field in one list without the other
 * misaligns the columns.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/** One tire of the tire status report; the cells follow getTitleItems. */
class TireStatusItem : TableRowProvider {
    @SerializedName("serial_no")
    var serialNo: String = ""
    @SerializedName("tire_brand")
    var tireBrand: String = ""
    @SerializedName("tire_type")
    var tireType: String = ""
    @SerializedName("tire_size")
    var tireSize: String = ""
    @SerializedName("status")
    var status: String = ""

    /**
     * Cells are built fresh on each call from the current field values. Keys absent from the
     * answer show as empty text.
     */
    override fun getTableRowData(): ArrayList<TableCell> =
        arrayListOf(TableCell(serialNo), TableCell(tireBrand), TableCell(tireType), TableCell(tireSize), TableCell(status))

    companion object {
        // JvmStatic lets Java call TireStatusItem.getTitleItems(context). No title here passes a
        // width.
        @JvmStatic
        fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
            TitleItem(context.getString(R.string.tire_serial_no), isSortable = true),
            TitleItem(context.getString(R.string.tire_brand), isSortable = true),
            TitleItem(context.getString(R.string.type), isSortable = true),
            TitleItem(context.getString(R.string.tire_size), isSortable = true),
            TitleItem(context.getString(R.string.master_status), isSortable = true)
        )
    }
}
