/*
 * Maps one analog port reading from JSON into a keyed table row and builds the matching report
 * columns. getTitleItems fills the shared alTitleItem through fillColumns, and getTableRowData
 * passes that same list to rowCells. Because of this, titles must be built before rows.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/** One reading of an analog port in the analog data detail report. */
class AnalogDataDetailItem : Serializable, TableRowProvider {
    @SerializedName(AI_PORT)
    var aiPortNo: String = ""
    @SerializedName(DATA_TIME)
    var dataTime: String = ""
    @SerializedName(SPEED)
    var speed: Double = 0.0
    @SerializedName("speed_unit")
    var speedUnit: String = ""
    @SerializedName(DISTANCE)
    var distance: Double = 0.0
    @SerializedName("distance_unit")
    var distanceUnit: String = ""
    /**
     * Kept as text and shown in its cell exactly as received.
     */
    @SerializedName(IGN)
    var ign: String = ""
    @SerializedName(CURRENT_VALUE)
    var currentVal: String = ""

    /**
     * Speed and distance join value and unit with a space: speed 42.0 with unit "km/h" becomes
     * "42.0 km/h". An empty unit leaves a trailing space.
     */
    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(dataTime, key = DATA_TIME),
        TableCell(aiPortNo, key = AI_PORT),
        TableCell("$speed $speedUnit", key = SPEED),
        TableCell("$distance $distanceUnit", key = DISTANCE),
        TableCell(ign, key = IGN),
        TableCell(currentVal, key = CURRENT_VALUE)
    ))

    companion object {
        const val DATA_TIME = "data_time"
        const val AI_PORT = "ai_port_no"
        const val SPEED = "speed"
        const val DISTANCE = "distance"
        const val IGN = "ign"
        const val CURRENT_VALUE = "current_value"

        // Held in the companion, so one column list serves every row of this type, and it starts
        // empty.
        private val alTitleItem = ArrayList<TitleItem>()

        // The date-time column is passed first and apart from the others, marked isSorted. The
        // cells of getTableRowData also list it first.
        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_date_time), key = DATA_TIME, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.ai_port_no), key = AI_PORT),
                TitleItem(context.getString(R.string.master_speed), key = SPEED),
                TitleItem(context.getString(R.string.master_distance), key = DISTANCE),
                TitleItem(context.getString(R.string.master_ign), key = IGN),
                TitleItem(context.getString(R.string.current_value), key = CURRENT_VALUE)
            ), headers)
    }
}
