/*
 * Maps one fuel tank reading from JSON into a positional table row and names its nine columns.
 * Cells carry no keys, so getTableRowData and getTitleItems must keep the same order and length,
 * or values land under the wrong headings.
 */
package welratec.trakzee.models

import android.content.Context
import android.view.Gravity
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.ColumnType
import com.welratec.report.overview.model.TitleItem

/** One fuel tank's last reading in the fuel status report; the cells follow getTitleItems. */
class FuelStatusItem : TableRowProvider {
    @SerializedName("vehicle_number")
    var vehicleNumber: String = ""
    @SerializedName("vehicle_type")
    var vehicleType: String = ""
    @SerializedName("status")
    var status: String = ""
    @SerializedName("location")
    var location: String = ""
    @SerializedName("port")
    var port: String = ""
    @SerializedName("tank_number")
    var tankNumber: Int = 0
    @SerializedName("tank_capacity")
    var tankCapacity: Double = 0.0
    @SerializedName("last_data_time")
    var lastDataTime: String = ""
    @SerializedName("last_data_time_milli")
    var lastDataTimeMilli: Long = 0
    /**
     * Shown under the last fuel level title, while approxFuel is shown under the fuel title.
     */
    @SerializedName("fuel_level")
    var fuelLevel: Double = 0.0
    @SerializedName("approx_fuel")
    var approxFuel: Double = 0.0

    /**
     * Numbers become text through toString, so tank number 2 stays "2" while a capacity of 60
     * gives "60.0".
     */
    override fun getTableRowData(): ArrayList<TableCell> = arrayListOf(
        TableCell(vehicleNumber), TableCell(status), TableCell(location), TableCell(port),
        TableCell(tankNumber.toString()), TableCell(tankCapacity.toString()), TableCell(lastDataTime),
        TableCell(fuelLevel.toString()), TableCell(approxFuel.toString())
    )

    companion object {
        // Every column is sortable. The four numeric columns are end-aligned and typed
        // ColumnType.DOUBLE; the others give no column type. Location gets 200 and last data time
        // gets 160 as the second argument.
        @JvmStatic
        fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
            TitleItem(context.getString(R.string.master_object), isSortable = true),
            TitleItem(context.getString(R.string.master_status), isSortable = true),
            TitleItem(context.getString(R.string.master_location), 200, isSortable = true),
            TitleItem(context.getString(R.string.port), isSortable = true),
            TitleItem(context.getString(R.string.master_tank_number), isSortable = true, gravity = Gravity.END, columnType = ColumnType.DOUBLE),
            TitleItem(context.getString(R.string.master_tank_capacity), isSortable = true, gravity = Gravity.END, columnType = ColumnType.DOUBLE),
            TitleItem(context.getString(R.string.master_last_data_time), 160, isSortable = true),
            TitleItem(context.getString(R.string.last_fuel_level), isSortable = true, gravity = Gravity.END, columnType = ColumnType.DOUBLE),
            TitleItem(context.getString(R.string.master_fuel), isSortable = true, gravity = Gravity.END, columnType = ColumnType.DOUBLE)
        )
    }
}
