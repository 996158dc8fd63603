/*
 * Maps the engine temperature answer from JSON: overall bounds plus a list of readings, each of
 * which is also a keyed table row. The nested ReportGraphData keeps its own shared alTitleItem.
 * getTitleItems fills it through fillColumns, and every getTableRowData reads it via rowCells, so
 * titles must be built first.
 */
package welratec.trakzee.models

import android.content.Context
import android.view.Gravity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/** Engine temperature detail: the value bounds of the graph and the readings behind graph and table. */
class EngineTemperatureDetailModel {
    @Expose
    @SerializedName("max")
    var max: Int = 0
    @Expose
    @SerializedName("min")
    var min: Int = 0
    @Expose
    @SerializedName("report_graph_data")
    var reportGraphData: ArrayList<ReportGraphData> = ArrayList()

    /** One reading; the column keys are also the sort keys of the detail table. */
    class ReportGraphData : TableRowProvider {
        // A numeric time with no cell of its own; time holds the text that is shown.
        @Expose
        @SerializedName("time_milli")
        var timeMilli: Long = 0
        @Expose
        @SerializedName(TIME)
        var time: String = ""
        @Expose
        @SerializedName(LOAD)
        var load: Float = 0f
        @Expose
        @SerializedName(TEMPERATURE)
        var temperature: Float = 0f

        // Load and temperature use Float.toString, so 45 appears as "45.0".
        override fun getTableRowData(): ArrayList<TableCell> = rowCells(alTitleItem, listOf(
            TableCell(time, key = TIME),
            TableCell(load.toString(), key = LOAD),
            TableCell(temperature.toString(), key = TEMPERATURE)
        ))

        companion object {
            const val TIME = "time"
            const val LOAD = "engine_load"
            const val TEMPERATURE = "engine_temperature"

            private val alTitleItem = ArrayList<TitleItem>()

            // Returns the live list, not a copy.
            @JvmStatic
            fun getAlTitleItem(): ArrayList<TitleItem> = alTitleItem

            // The time column is passed apart from the others and marked isSorted. The two value
            // columns are end-aligned.
            @JvmStatic
            fun getTitleItems(context: Context, headers: List<Header>): ArrayList<TitleItem> = alTitleItem.fillColumns(
                TitleItem(context.getString(R.string.time), key = TIME, isSorted = true),
                listOf(
                    TitleItem(context.getString(R.string.engine_load), gravity = Gravity.END, key = LOAD),
                    TitleItem(context.getString(R.string.master_temperature_value), gravity = Gravity.END, key = TEMPERATURE)
                ), headers)
        }
    }
}
