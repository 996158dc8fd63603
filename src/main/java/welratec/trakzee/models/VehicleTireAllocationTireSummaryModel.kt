/*
 * Parses one vehicle's axle and tire counts and builds its keyed row. getTitleItems passes the
 * class-wide alTitleItem to fillColumns with the headers, and each row passes the same list to
 * rowCells along with its keyed cells.
 */
package welratec.trakzee.models

import android.content.Context
import android.view.Gravity
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/** One vehicle's axles and tires in the tire allocation summary. */
class VehicleTireAllocationTireSummaryModel : Serializable, TableRowProvider {
    @SerializedName("vehicle_id")
    var vehicleId: Int = 0
    /**
     * VEHICLE, AXLES and TIRES serve as JSON keys and column keys at once, so renaming one changes
     * both parsing and column matching.
     */
    @SerializedName(VEHICLE)
    var vehicle: String = ""
    @SerializedName(AXLES)
    var totalAxles: Int = 0
    @SerializedName(TIRES)
    var totalTires: Int = 0

    /**
     * The counts are turned into text, so an absent count shows "0" rather than an empty cell.
     * vehicleId goes into no cell.
     */
    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(vehicle, key = VEHICLE),
        TableCell(totalAxles.toString(), key = AXLES),
        TableCell(totalTires.toString(), key = TIRES)
    ))

    companion object {
        const val VEHICLE = "vehicle"
        const val AXLES = "total_axles"
        const val TIRES = "total_tires"

        private val alTitleItem = ArrayList<TitleItem>()

        // Both count columns use Gravity.END, which puts numbers flush right in left-to-right
        // layouts.
        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = VEHICLE, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.axle_number), gravity = Gravity.END, key = AXLES),
                TitleItem(context.getString(R.string.tyre), gravity = Gravity.END, key = TIRES)
            ), headers)
    }
}
