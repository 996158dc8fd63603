/*
 * Reads one temperature summary row and renders it as keyed cells, where distance and the three
 * temperatures carry their units in the text. Columns come from the companion's single shared
 * list, which getTitleItems fills from the server's headers. getTableRowData and getAlTitleItem
 * both read that list, so titles must be filled first or rows come out empty.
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

/** One object's temperature port summary; the title keys are also the sort keys. */
class MasterTemperatureSummaryItem : Serializable, TableRowProvider {
    @SerializedName("object_id")
    var objectId: String = ""
    @SerializedName(VEHICLE)
    var objectName: String = ""
    /**
     * objectId and portId are read from the answer, but no cell shows them.
     */
    @SerializedName("port_id")
    var portId: Int = 0
    @SerializedName(START_LOCATION)
    var startLocation: String = ""
    @SerializedName(END_LOCATION)
    var endLocation: String = ""
    @SerializedName(DISTANCE)
    var distance: Double = 0.0
    @SerializedName("distance_unit")
    var distanceUnit: String = ""
    @SerializedName(AVG)
    var avgTemp: Double = 0.0
    @SerializedName(MAX)
    var maxTemp: Double = 0.0
    @SerializedName(MIN)
    var minTemp: Double = 0.0
    @SerializedName("temperature_unit")
    var temperatureUnit: String = ""

    /**
     * Numbers print through Double.toString with the unit after one space, so avgTemp 4.0 and unit
     * "°C" give "4.0 °C". An empty unit leaves a trailing space.
     */
    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(objectName, key = VEHICLE),
        TableCell(startLocation, key = START_LOCATION),
        TableCell(endLocation, key = END_LOCATION),
        TableCell("$distance $distanceUnit", key = DISTANCE),
        TableCell("$avgTemp $temperatureUnit", key = AVG),
        TableCell("$maxTemp $temperatureUnit", key = MAX),
        TableCell("$minTemp $temperatureUnit", key = MIN)
    ))

    companion object {
        const val VEHICLE = "vehicle_info"
        const val START_LOCATION = "start_location"
        const val END_LOCATION = "end_location"
        const val DISTANCE = "distance"
        const val AVG = "average_temperature"
        const val MAX = "max_temprature"
        const val MIN = "min_temprature"

        private val alTitleItem = ArrayList<TitleItem>()

        // Returns the live list, not a copy, so a caller that edits it changes the columns every
        // row uses.
        @JvmStatic
        fun getAlTitleItem(): ArrayList<TitleItem> = alTitleItem

        // Example: headers max_temprature and start_location give columns vehicle_info,
        // max_temprature and start_location, and each row then has three cells.
        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = VEHICLE, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.master_start_location), 200, key = START_LOCATION),
                TitleItem(context.getString(R.string.master_end_location), 200, key = END_LOCATION),
                TitleItem(context.getString(R.string.master_distance), gravity = Gravity.END, key = DISTANCE),
                TitleItem(context.getString(R.string.master_average_temperature), gravity = Gravity.END, key = AVG),
                TitleItem(context.getString(R.string.master_max_temperature), gravity = Gravity.END, key = MAX),
                TitleItem(context.getString(R.string.master_min_temperature), gravity = Gravity.END, key = MIN)
            ), headers)
    }
}
