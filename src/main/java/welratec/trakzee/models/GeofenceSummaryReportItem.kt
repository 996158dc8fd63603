/*
 * Maps one row of the geofence summary answer and turns it into table cells whose columns the
 * server's header list chooses. getTitleItems must run before getTableRowData. It refills the
 * companion's shared column list, which every row then reads to pick and order its cells.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/** One object's visits to one geofence; geofenceType is "Circle", "Rectangle" or "Polygon". */
class GeofenceSummaryReportItem : Serializable, TableRowProvider {
    @SerializedName("vehicle_id")
    var vehicleId: Int = 0
    /**
     * Each constant is both the JSON key Gson reads and the key that matches this field's cell to
     * its column, so renaming one changes both.
     */
    @SerializedName(VEHICLE)
    var vehicleNo: String = ""
    @SerializedName("geofence_id")
    var geofenceId: Int = 0
    @SerializedName(GEOFENCE)
    var geofenceName: String = ""
    @SerializedName(TYPE)
    var geofenceType: String = ""
    @SerializedName(VISITS)
    var totalVisit: String = ""

    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(vehicleNo, key = VEHICLE),
        TableCell(geofenceName, key = GEOFENCE),
        TableCell(geofenceType, key = TYPE),
        TableCell(totalVisit, key = VISITS)
    ))

    companion object {
        const val VEHICLE = "vehicle_no"
        const val GEOFENCE = "geofence_name"
        const val TYPE = "geofence_type"
        const val VISITS = "total_visit"

        private val alTitleItem = ArrayList<TitleItem>()

        // Example: headers naming total_visit and then vehicle_no give columns vehicle_no and
        // total_visit, in that order. type and geofence_name drop out, so each row then yields two
        // cells.
        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = VEHICLE, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.master_name), 160, key = GEOFENCE),
                TitleItem(context.getString(R.string.type), key = TYPE),
                TitleItem(context.getString(R.string.visit), key = VISITS)
            ), headers)
    }
}
