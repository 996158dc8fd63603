/*
 * Maps one object's live status from JSON into a keyed row of the object status report and builds
 * its columns. getTitleItems fills the shared alTitleItem through fillColumns, and getTableRowData
 * hands the same list to rowCells with eleven key-tagged cells. Because both use that list, titles
 * must exist before rows are built. Each of the eleven key constants is also the JSON name of the
 * field shown in its cell.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/**
 * One object's current state in the object status report. isExpire, isVehicleSuspend and
 * expireDate are not in the answer; the screen fills them from the stored expiry list.
 */
class DashboardDetailItem : Serializable, TableRowProvider {
    @SerializedName("vehicle_id")
    var vehicleId: Int = 0
    @SerializedName(VEHICLE)
    var vehicleNumber: String = ""
    @SerializedName("vehicletype")
    var vehicletype: String = ""
    @SerializedName(STATUS)
    var vehiclestatus: String = ""
    @SerializedName(TIME)
    var dataReceivedTime: String = ""
    /**
     * Defaults give a dash when location or battery is missing, and "0" for lat and lon.
     */
    @SerializedName(LOCATION)
    var location: String = "--"
    /**
     * Held as text, not numbers, so any numeric use needs a parse.
     */
    @SerializedName("lat")
    var lat: String = "0"
    @SerializedName("lon")
    var lon: String = "0"
    @SerializedName(SPEED)
    var speed: String = ""
    @SerializedName("speedunit")
    var speedunit: String = ""
    @SerializedName(DURATION)
    var duration: String = ""
    @SerializedName(IGNITION)
    var ignition: String = ""
    @SerializedName(POWER)
    var power: String = ""
    @SerializedName(AC)
    var ac: String = ""
    @SerializedName(GPS)
    var gps: String = ""
    @SerializedName(BATTERY)
    var battery: String = "--"
    /**
     * These three carry no SerializedName and never reach the table cells.
     */
    var isExpire: Boolean = false
    var isVehicleSuspend: Boolean = false
    var expireDate: String = ""

    /**
     * Speed and unit join with a space: "60" and "km/h" give "60 km/h". The other cells go in as
     * received.
     */
    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(vehicleNumber, key = VEHICLE),
        TableCell(vehiclestatus, key = STATUS),
        TableCell(dataReceivedTime, key = TIME),
        TableCell(location, key = LOCATION),
        TableCell("$speed $speedunit", key = SPEED),
        TableCell(duration, key = DURATION),
        TableCell(ignition, key = IGNITION),
        TableCell(power, key = POWER),
        TableCell(ac, key = AC),
        TableCell(gps, key = GPS),
        TableCell(battery, key = BATTERY)
    ))

    companion object {
        const val VEHICLE = "vehicle_number"
        const val STATUS = "vehiclestatus"
        const val TIME = "data_received_time"
        const val LOCATION = "location"
        const val SPEED = "speed"
        const val DURATION = "duration"
        const val IGNITION = "ignition"
        const val POWER = "power"
        const val AC = "ac"
        const val GPS = "gps"
        const val BATTERY = "battery"

        // One column list for every row of this type, filled only through getTitleItems.
        private val alTitleItem = ArrayList<TitleItem>()

        // The object column is passed first and apart from the others, marked isSorted. Location
        // alone gets 200 as its second argument.
        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = VEHICLE, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.master_status), key = STATUS),
                TitleItem(context.getString(R.string.master_last_data_time), key = TIME),
                TitleItem(context.getString(R.string.master_location), 200, key = LOCATION),
                TitleItem(context.getString(R.string.master_speed), key = SPEED),
                TitleItem(context.getString(R.string.master_duration), key = DURATION),
                TitleItem(context.getString(R.string.master_ign), key = IGNITION),
                TitleItem(context.getString(R.string.master_power), key = POWER),
                TitleItem(context.getString(R.string.master_ac_status), key = AC),
                TitleItem(context.getString(R.string.master_gps), key = GPS),
                TitleItem(context.getString(R.string.battery_status), key = BATTERY)
            ), headers)
    }
}
