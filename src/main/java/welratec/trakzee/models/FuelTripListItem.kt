/*
 * Maps the fuel trip answer from JSON as one day's date with its list of trips, and each trip is
 * also a keyed table row. The nested TripData keeps a shared alTitleItem that getTitleItems fills
 * through fillColumns and that every getTableRowData passes to rowCells, so titles must be built
 * before rows. Several column keys differ from the JSON names of their fields, so keys and
 * serialized names cannot be swapped for each other here.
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

/** The trips of one day in the fuel trip report, with their fuel used and cost. */
class FuelTripListItem {
    @SerializedName("date")
    var date: String = ""
    /**
     * Starts empty and holds this date's trips once parsed.
     */
    @SerializedName("trip_data")
    var tripData: ArrayList<TripData> = ArrayList()

    /** One trip; tripNo and tripDate are set by the screen, not by the answer. */
    class TripData : Serializable, TableRowProvider {
        // These two have no serialized name, so they hold 0 and an empty string until set. The
        // trip number is the first cell.
        var tripNo: Int = 0
        var tripDate: String = ""
        @SerializedName("driver_name")
        var driverName: String = ""
        // Neither the start nor the end millis has a cell; the shown times are built from the date
        // and time strings.
        @SerializedName("start_mtime")
        var startMillis: Long = 0
        @SerializedName("start_date")
        var startDate: String = ""
        @SerializedName("start_time")
        var startTime: String = ""
        @SerializedName(START_LOCATION)
        var startLocation: String = ""
        @SerializedName("end_mtime")
        var endMillis: Long = 0
        @SerializedName("end_date")
        var endDate: String = ""
        @SerializedName("end_time")
        var endTime: String = ""
        @SerializedName(END_LOCATION)
        var endLocation: String = ""
        @SerializedName("travel_distance")
        var travelDistance: Double = 0.0
        @SerializedName("distance_unit")
        var distanceUnit: String = ""
        @SerializedName("travel_duration")
        var travelDuration: String = ""
        @SerializedName(ALERT)
        var alerts: Int = 0
        @SerializedName(FUEL_USAGE)
        var fuelUsage: String = ""
        @SerializedName(FUEL_COST)
        var fuelCost: String = ""

        // Cells join text with a space where needed: travelDistance 12.5 with unit "km" gives
        // "12.5 km". The start and end cells join date and time the same way.
        override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
            TableCell(tripNo.toString(), key = TRIP_NO),
            TableCell("$travelDistance $distanceUnit", key = DISTANCE),
            TableCell(travelDuration, key = DURATION),
            TableCell("$startDate $startTime", key = START_TIME),
            TableCell(startLocation, key = START_LOCATION),
            TableCell("$endDate $endTime", key = END_TIME),
            TableCell(endLocation, key = END_LOCATION),
            TableCell(alerts.toString(), key = ALERT),
            TableCell(fuelUsage, key = FUEL_USAGE),
            TableCell(fuelCost, key = FUEL_COST),
            TableCell(driverName, key = DRIVER)
        ))

        companion object {
            const val TRIP_NO = "trip_no"
            // This key differs from the JSON name travel_distance, and END_TIME differs from
            // end_time in the same way.
            const val DISTANCE = "travel_km"
            const val DURATION = "travel_time"
            const val START_TIME = "start_time"
            const val START_LOCATION = "start_location"
            const val END_TIME = "reach_time"
            const val END_LOCATION = "reach_location"
            const val ALERT = "alerts"
            const val FUEL_USAGE = "fuel_usage"
            const val FUEL_COST = "fuel_cost"
            const val DRIVER = "driver"

            // Shared by every trip row and filled only by getTitleItems.
            private val alTitleItem = ArrayList<TitleItem>()

            // The trip number column goes first, apart from the others, and is marked isSorted.
            // Distance, alert, fuel used and cost are end-aligned, and both location columns are
            // start-aligned. The duration column is titled with the running string.
            @JvmStatic
            fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
                TitleItem(context.getString(R.string.master_no), 80, key = TRIP_NO, isSorted = true),
                listOf(
                    TitleItem(context.getString(R.string.master_distance), 80, gravity = Gravity.END, key = DISTANCE),
                    TitleItem(context.getString(R.string.running), 80, key = DURATION),
                    TitleItem(context.getString(R.string.master_start_time), 200, key = START_TIME),
                    TitleItem(context.getString(R.string.master_start_location), 200, gravity = Gravity.START, key = START_LOCATION),
                    TitleItem(context.getString(R.string.master_reach_time), 200, key = END_TIME),
                    TitleItem(context.getString(R.string.master_reach_location), 200, gravity = Gravity.START, key = END_LOCATION),
                    TitleItem(context.getString(R.string.master_alert), 80, gravity = Gravity.END, key = ALERT),
                    TitleItem(context.getString(R.string.master_fuel_used), gravity = Gravity.END, key = FUEL_USAGE),
                    TitleItem(context.getString(R.string.fuel_cost), gravity = Gravity.END, key = FUEL_COST),
                    TitleItem(context.getString(R.string.driver), 200, key = DRIVER)
                ), headers)
        }
    }
}
