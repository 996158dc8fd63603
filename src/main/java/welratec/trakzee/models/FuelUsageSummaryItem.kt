/*
 * Holds one row of the fuel usage report as Gson reads it and serves it to the report table as
 * plain cells. The cells carry no keys, so getTableRowData and getTitleItems pair up by position
 * alone. The eight cells and eight titles must stay in the same order, and adding a field to one
 * list means adding it to the other at the same index.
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

/** One object's fuel usage over the report range; the cells follow getTitleItems. */
class FuelUsageSummaryItem : Serializable, TableRowProvider {
    /**
     * vehicleId is read from the answer, but no cell shows it.
     */
    @SerializedName("vehicle_id")
    var vehicleId: String = ""
    @SerializedName("vehicle_number")
    var vehicleNumber: String = ""
    @SerializedName("start_fuel")
    var startFuel: Double = 0.0
    @SerializedName("ending_fuel")
    var endingFuel: Double = 0.0
    @SerializedName("fuel_used")
    var fuelUsed: Double = 0.0
    @SerializedName("distance")
    var distance: Double = 0.0
    @SerializedName("idle")
    var idle: String = ""
    @SerializedName("fuel_mileage")
    var fuelMileage: Double = 0.0
    @SerializedName("fuel_hour")
    var fuelHour: Double = 0.0

    /**
     * Numbers go through Double.toString without rounding, so 12.0 shows as "12.0" and 3.333 as
     * "3.333". idle is already text and passes through unchanged.
     */
    override fun getTableRowData(): ArrayList<TableCell> = arrayListOf(
        TableCell(vehicleNumber), TableCell(startFuel.toString()), TableCell(endingFuel.toString()),
        TableCell(fuelUsed.toString()), TableCell(distance.toString()), TableCell(idle),
        TableCell(fuelMileage.toString()), TableCell(fuelHour.toString())
    )

    companion object {
        // Built fresh from string resources on each call. Every column is sortable, and the
        // numeric ones are end-aligned, while object and idle keep the default alignment.
        @JvmStatic
        fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
            TitleItem(context.getString(R.string.master_object), isSortable = true),
            TitleItem(context.getString(R.string.master_start_fuel), isSortable = true, gravity = Gravity.END),
            TitleItem(context.getString(R.string.master_end_fuel), isSortable = true, gravity = Gravity.END),
            TitleItem(context.getString(R.string.master_fuel_used), isSortable = true, gravity = Gravity.END),
            TitleItem(context.getString(R.string.master_distance), isSortable = true, gravity = Gravity.END),
            TitleItem(context.getString(R.string.master_idle), isSortable = true),
            TitleItem(context.getString(R.string.master_fuel_mileage), isSortable = true, gravity = Gravity.END),
            TitleItem(context.getString(R.string.master_fuel_hour), isSortable = true, gravity = Gravity.END)
        )
    }
}
