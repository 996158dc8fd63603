/*
 * Reads one idle stop from the answer's upper-case keys and renders it as keyed cells, in the
 * order the server's headers choose. The column list lives once in the companion and is refilled
 * by getTitleItems. getTableRowData reads that list, so titles must be built before rows, and
 * every row shows the columns of the latest call.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/** One idle stop of the idle detail report; isExpand is the card's open state. */
class IdleDetailItem : Serializable, TableRowProvider {
    @SerializedName("IDLE_NO")
    var idleNo: String = ""
    @SerializedName("IDLE_DURATION")
    var duration: String = ""
    @SerializedName("LOCATION")
    var location: String = ""
    @SerializedName("START_DATE")
    var startDate: String = ""
    @SerializedName("START_TIME")
    var startTime: String = ""
    @SerializedName("END_DATE")
    var endDate: String = ""
    @SerializedName("END_TIME")
    var endTime: String = ""
    @SerializedName("LAT")
    var lat: Double = 0.0
    @SerializedName("LNG")
    var lon: Double = 0.0
    /**
     * Has no SerializedName, so Gson matches it only to a key named isExpand; if no such key is
     * present, it starts as false.
     */
    var isExpand: Boolean = false

    /**
     * Rebuilt from lat and lon on each read, so it follows any change to them; it gives 0.0, 0.0
     * if the answer had no coordinates.
     */
    val position: LatLng
        get() = LatLng(lat, lon)

    /**
     * Start and end cells join date and time with one space, so if both parts are empty the cell
     * holds a single space.
     */
    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(idleNo, key = IDLE_ORDER),
        TableCell(duration, key = IDLE_DURATION),
        TableCell("$startDate $startTime", key = START_TIME),
        TableCell("$endDate $endTime", key = END_TIME),
        TableCell(location, key = LOCATION)
    ))

    companion object {
        const val IDLE_ORDER = "idle_order"
        const val IDLE_DURATION = "idle_duration"
        const val START_TIME = "start_time"
        const val END_TIME = "end_time"
        const val LOCATION = "location"

        private val alTitleItem = ArrayList<TitleItem>()

        // The idle order column always comes first; other columns appear only when the headers
        // name their key.
        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_idle_order), 80, key = IDLE_ORDER, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.idle_duration), key = IDLE_DURATION),
                TitleItem(context.getString(R.string.master_start_time), 200, key = START_TIME),
                TitleItem(context.getString(R.string.end_time), 200, key = END_TIME),
                TitleItem(context.getString(R.string.master_location), 200, key = LOCATION)
            ), headers)
    }
}
