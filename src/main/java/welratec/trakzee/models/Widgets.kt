/*
 * Describes one labelled value inside a widget, parsed from JSON by its SerializedName keys, and
 * lets that type act as a table row source. The companion supplies a fixed two-column header built
 * from string resources, while each instance's row data comes from getTableRowData.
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

/**
 * Implements Serializable like WidgetTooltipData, which holds an ArrayList of these, so the whole
 * nested structure can go through Java serialization.
 */
data class Widgets(
    @SerializedName("unit")
    val unit: String = "",
    @SerializedName("widget_id")
    val widgetId: Int = 0,
    @SerializedName("key_item")
    val keyItem: String = "",
    @SerializedName("percentage")
    val percentage: Int = 0,
    @SerializedName("label")
    val label: String = "",
    @SerializedName("value")
    val value: String = "",
    @SerializedName("value_id")
    val valueId: Int = 0,
    @SerializedName("description")
    val description: String = ""
) : Serializable, TableRowProvider {
    companion object {
        /**
         * Builds a fresh list on each call with two headers, the port label first and then the
         * value label. Each is given 200 and centred on both axes by OR-ing the two gravity flags.
         */
        fun getTemperatureTitleItems(context: Context): ArrayList<TitleItem> {
            val list = ArrayList<TitleItem>()
            list.add(TitleItem(context.getString(R.string.port), 200, false, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
            list.add(TitleItem(context.getString(R.string.value), 200, false, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
            return list
        }
    }

    /**
     * Returns a new empty list on every call, so no instance supplies any cells, whatever its
     * fields hold.
     */
    override fun getTableRowData(): ArrayList<TableCell> {
        return arrayListOf()
    }
}
