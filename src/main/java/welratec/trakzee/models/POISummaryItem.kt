/*
 * Maps one POI summary row and yields cells keyed by the same constants Gson reads. The cells are
 * placed in the column order that getTitleItems last stored in the companion's shared list. Every
 * instance shares that list, so getTitleItems must run with the current headers before rows are
 * built, and calling it again with another header set changes all rows.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/** One object's visits to one POI over the report range. */
class POISummaryItem : Serializable, TableRowProvider {
    @SerializedName("vehicle_id")
    var vehicleId: Int = 0
    @SerializedName(VEHICLE)
    var vehicleNumber: String = ""
    @SerializedName("poi_id")
    var poiId: Int = 0
    @SerializedName(POI_NAME)
    var poiName: String = ""
    @SerializedName(POI_TYPE)
    var poiType: String = ""
    @SerializedName(VISITED)
    var visited: String = ""
    @SerializedName(DRIVER)
    var driverName: String = ""

    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(vehicleNumber, key = VEHICLE),
        TableCell(poiName, key = POI_NAME),
        TableCell(poiType, key = POI_TYPE),
        TableCell(visited, key = VISITED),
        TableCell(driverName, key = DRIVER)
    ))

    /**
     * Returns only the vehicle number, so any list that shows this object as text displays that
     * number alone, and two rows for one vehicle print alike.
     */
    override fun toString(): String = vehicleNumber

    companion object {
        const val VEHICLE = "vehicle_number"
        const val POI_NAME = "poi_name"
        const val POI_TYPE = "poi_type"
        const val VISITED = "visited"
        const val DRIVER = "driver_name"

        private val alTitleItem = ArrayList<TitleItem>()

        /**
         * The vehicle column always leads, and it is dropped from the header names if the server
         * lists it too, so it never appears twice. A header list holding only driver_name gives
         * vehicle and driver columns.
         */
        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = VEHICLE, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.master_name), 160, key = POI_NAME),
                TitleItem(context.getString(R.string.poi_type), key = POI_TYPE),
                TitleItem(context.getString(R.string.visited), key = VISITED),
                TitleItem(context.getString(R.string.driver), 160, key = DRIVER)
            ), headers)
    }
}
