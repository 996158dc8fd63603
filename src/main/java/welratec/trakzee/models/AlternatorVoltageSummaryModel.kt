/*
 * Maps one object's alternator voltage figures from JSON into a keyed table row and builds the
 * report's columns. getTitleItems fills the companion-level alTitleItem through fillColumns, and
 * each getTableRowData call hands that same list to rowCells with its cells tagged by key. Every
 * row reads this shared list, which starts empty, so getTitleItems has to run before rows are
 * built. Each cell key is one of the keys given to a title.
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

/** One object's row of the alternator voltage summary; the title keys are also the sort keys. */
class AlternatorVoltageSummaryModel : Serializable, TableRowProvider {
    @SerializedName("vehicle_id")
    var vehicleId: Int = 0
    @SerializedName(OBJECT)
    var objectNumber: String = ""
    @SerializedName(MIN_VOLTAGE)
    var minVoltage: Double = 0.0
    @SerializedName(MAX_VOLTAGE)
    var maxVoltage: Double = 0.0
    /**
     * The JSON names no_above_ideal and no_below_ideal differ from the column keys ABOVE_IDEAL and
     * BELOW_IDEAL, so for these two counts the serialized name and the cell key are not the same
     * string.
     */
    @SerializedName("no_above_ideal")
    var noAboveIdeal: Int = 0
    @SerializedName("no_below_ideal")
    var noBelowIdeal: Int = 0
    @SerializedName(DISTANCE)
    var distance: Double = 0.0
    /**
     * Defaults to "--" so the cell shows a dash when the answer omits the value; idle does the
     * same.
     */
    @SerializedName(RUNNING)
    var running: String = "--"
    @SerializedName(IDLE)
    var idle: String = "--"
    @SerializedName("redirect_screen_id")
    var redirectScreenId: String = ""

    override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
        TableCell(objectNumber, key = OBJECT),
        TableCell(distance.toString(), key = DISTANCE),
        TableCell(running, key = RUNNING),
        TableCell(idle, key = IDLE),
        TableCell(maxVoltage.toString(), key = MAX_VOLTAGE),
        TableCell(minVoltage.toString(), key = MIN_VOLTAGE),
        TableCell(noAboveIdeal.toString(), key = ABOVE_IDEAL),
        TableCell(noBelowIdeal.toString(), key = BELOW_IDEAL)
    ))

    /**
     * The text form of a row is just its object number.
     */
    override fun toString(): String = objectNumber

    companion object {
        const val OBJECT = "object"
        const val DISTANCE = "distance"
        const val RUNNING = "running"
        const val IDLE = "idle"
        const val MAX_VOLTAGE = "max_voltage"
        const val MIN_VOLTAGE = "min_voltage"
        const val ABOVE_IDEAL = "no_of_times_above_ideal"
        const val BELOW_IDEAL = "no_of_times_below_ideal"

        /** Shared by all rows: the columns of the last getTitleItems call. */
        private val alTitleItem = ArrayList<TitleItem>()

        /**
         * Returns the live shared list, not a copy, so changes a caller makes to it reach every
         * row.
         */
        @JvmStatic
        fun getAlTitleItem(): ArrayList<TitleItem> = alTitleItem

        /**
         * The object column is passed apart from the others and is the one marked isSorted.
         * Distance, the two voltage columns and the two count columns are end-aligned.
         */
        @JvmStatic
        fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
            TitleItem(context.getString(R.string.master_object), key = OBJECT, isSorted = true),
            listOf(
                TitleItem(context.getString(R.string.master_distance), 80, gravity = Gravity.END, key = DISTANCE),
                TitleItem(context.getString(R.string.running), 80, key = RUNNING),
                TitleItem(context.getString(R.string.master_idle), 80, key = IDLE),
                TitleItem(context.getString(R.string.max_value), 120, gravity = Gravity.END, key = MAX_VOLTAGE),
                TitleItem(context.getString(R.string.min_value), 120, gravity = Gravity.END, key = MIN_VOLTAGE),
                TitleItem(context.getString(R.string.no_of_times_above_ideal), 120, gravity = Gravity.END, key = ABOVE_IDEAL),
                TitleItem(context.getString(R.string.no_of_times_below_ideal), 120, gravity = Gravity.END, key = BELOW_IDEAL)
            ), headers)
    }
}
