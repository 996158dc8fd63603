/*
 * Holds one vehicle's row in a cost summary report: vehicle info plus distance, day and hour costs
 * for three periods, filled from JSON through the Gson serialized names. The companion keeps one
 * mutable column list, alTitleItem, shared by every instance. getTitleItems or getTitles rebuilds
 * that list from a header list, and getTableRowData reads it to order each row's cells. Titles
 * must therefore be built before rows are asked for, and all rows use the same column order until
 * the next rebuild.
 */
package welratec.trakzee.models

import android.content.Context
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VehicleCostSummaryItem : Serializable, TableRowProvider {

    /**
     * The suffixes 1, 2 and 3 mark the three period groups that getTitles labels as this duration,
     * last duration and last duration minus one.
     */
    @SerializedName("cost_per_dist_1")
    var costPerDistance1: String = ""

    @SerializedName("cost_per_day_1")
    var costPerDay1: String = ""

    @SerializedName("cost_per_hour_1")
    var costPerHour1: String = ""

    @SerializedName("cost_per_dist_2")
    var costPerDistance2: String = ""

    @SerializedName("cost_per_day_2")
    var costPerDay2: String = ""

    @SerializedName("cost_per_hour_2")
    var costPerHour2: String = ""

    @SerializedName("cost_per_dist_3")
    var costPerDistance3: String = ""

    @SerializedName("cost_per_day_3")
    var costPerDay3: String = ""

    @SerializedName("cost_per_hour_3")
    var costPerHour3: String = ""

    @SerializedName("vehicle_info")
    var vehicleInfo: String = ""

    /**
     * Only the initializer sets a value here when the JSON leaves this key out; the value is not
     * placed in any table cell.
     */
    @SerializedName("currency_unit")
    var currencyUnit: String = "INR"

    /**
     * Every cell key equals its field's serialized name and its companion constant.
     * getTableRowData matches cells to columns by that key, so the order of this list does not
     * matter.
     */
    private fun createTableRowData(): ArrayList<TableCell> {
        return arrayListOf(
            TableCell(vehicleInfo, key = VEHICLE),
            TableCell(costPerDistance1, key = DIST_COST_1),
            TableCell(costPerDay1, key = DAY_COST_1),
            TableCell(costPerHour1, key = HOUR_COST_1),
            TableCell(costPerDistance2, key = DIST_COST_2),
            TableCell(costPerDay2, key = DAY_COST_2),
            TableCell(costPerHour2, key = HOUR_COST_2),
            TableCell(costPerDistance3, key = DIST_COST_3),
            TableCell(costPerDay3, key = DAY_COST_3),
            TableCell(costPerHour3, key = HOUR_COST_3)
        )
    }

    // Returns the cells in the order of the current title items, skipping keys without a title.
    override fun getTableRowData(): ArrayList<TableCell> {
        // The cells follow alTitleItem, so keys in rowKey that have no title are dropped. For
        // example, title keys [VEHICLE, DAY_COST_2] give the vehicleInfo cell and then the
        // costPerDay2 cell. If no titles have been built yet, the result is empty.
        val values = ArrayList<TableCell>()
        val master = alTitleItem.map { it.key }
        val row = createTableRowData()
        val rowKey = row.map { it.key }


        master.forEach {
            if (rowKey.contains(it)) {
                // indexOf finds the first match, so a key listed twice in alTitleItem adds the
                // same cell twice.
                values.add(row[rowKey.indexOf(it)])
            }
        }
        return values
    }


    companion object {
        const val VEHICLE = "vehicle_info"

        const val DIST_COST_1 = "cost_per_dist_1"
        const val DAY_COST_1 = "cost_per_day_1"
        const val HOUR_COST_1 = "cost_per_hour_1"

        const val DIST_COST_2 = "cost_per_dist_2"
        const val DAY_COST_2 = "cost_per_day_2"
        const val HOUR_COST_2 = "cost_per_hour_2"

        const val DIST_COST_3 = "cost_per_dist_3"
        const val DAY_COST_3 = "cost_per_day_3"
        const val HOUR_COST_3 = "cost_per_hour_3"

        /**
         * This list is shared by all rows and cleared and refilled in place by both builders,
         * which return this same object. A caller that keeps the returned list will see later
         * rebuilds.
         */
        var alTitleItem = ArrayList<TitleItem>()

        /**
         * Builds the lookup of every known column with plain labels that have no period prefix.
         * The three distance columns get width 160; the others keep TitleItem's default width.
         */
        private fun createTitleItem(context: Context): ArrayList<TitleItem> {
            val arrayList = ArrayList<TitleItem>()
            arrayList.add(
                TitleItem(
                    context.getString(R.string.master_object),
                    key = VEHICLE
                )
            )

            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_distance),
                    key = DIST_COST_1,
                    width = 160
                )
            )
            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_day),
                    key = DAY_COST_1
                )
            )
            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_hour),
                    key = HOUR_COST_1
                )
            )

            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_distance),
                    key = DIST_COST_2,
                    width = 160
                )
            )
            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_day),
                    key = DAY_COST_2
                )
            )
            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_hour),
                    key = HOUR_COST_2
                )
            )

            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_distance),
                    key = DIST_COST_3,
                    width = 160
                )
            )
            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_day),
                    key = DAY_COST_3
                )
            )
            arrayList.add(
                TitleItem(
                    context.getString(R.string.cost_per_hour),
                    key = HOUR_COST_3
                )
            )

            return arrayList
        }

        /**
         * The vehicle column always comes first. The other columns follow the order of the header
         * names, and names with no matching key are skipped. For example, headers [DAY_COST_1,
         * VEHICLE, x, DIST_COST_3] give [VEHICLE, DAY_COST_1, DIST_COST_3].
         */
        fun getTitleItems(
            context: Context,
            alCustomizedReportItem: List<Header>
        ): ArrayList<TitleItem> {
            alTitleItem.clear()
            alTitleItem.add(
                TitleItem(
                    context.getString(R.string.master_object),
                    key = VEHICLE
                )
            )
            val master: MutableList<String?> =
                alCustomizedReportItem.map { it.name }.toMutableList()
            // This removes the vehicle key so it is not added twice after the fixed first column.
            // remove drops only the first occurrence, so a second VEHICLE header would still add a
            // second vehicle column.
            master.remove(VEHICLE)
            val titles = createTitleItem(context)
            val titleKey = titles.map { it.key }
            master.forEach {
                if (titleKey.contains(it)) {
                    alTitleItem.add(titles[titleKey.indexOf(it)])
                }
            }
            return alTitleItem
        }

        /**
         * Does the same selection as getTitleItems, but labels each cost column with its period.
         * Each label is the this or last label, a space, the duration text, a newline, and then
         * the cost label. With the default empty header list, only the vehicle column is kept.
         */
        fun getTitles(
            context: Context,
            mHeaders: List<Header> = arrayListOf(),
            duration: String
        ): java.util.ArrayList<TitleItem> {
            val arrayList = java.util.ArrayList<TitleItem>()
            arrayList.add(
                TitleItem(
                    context.getString(R.string.master_object),
                    key = VEHICLE
                )
            )

            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.this_label)} $duration" + "\n" + context.getString(R.string.cost_per_distance),
                    key = DIST_COST_1,
                    width = 160
                )
            )
            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.this_label)} $duration" + "\n" + context.getString(R.string.cost_per_day),
                    key = DAY_COST_1
                )
            )
            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.this_label)} $duration" + "\n" + context.getString(R.string.cost_per_hour),
                    key = HOUR_COST_1
                )
            )

            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.last_label)} $duration" + "\n" + context.getString(R.string.cost_per_distance),
                    key = DIST_COST_2,
                    width = 160
                )
            )
            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.last_label)} $duration" + "\n" + context.getString(R.string.cost_per_day),
                    key = DAY_COST_2
                )
            )
            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.last_label)} $duration" + "\n" + context.getString(R.string.cost_per_hour),
                    key = HOUR_COST_2
                )
            )

            // The third group uses the last label with " - 1" added after the duration text. This
            // separates it from the second group, which has the same cost labels.
            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.last_label)} $duration - 1" + "\n" + context.getString(
                        R.string.cost_per_distance
                    ),
                    key = DIST_COST_3,
                    width = 160
                )
            )
            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.last_label)} $duration - 1" + "\n" + context.getString(
                        R.string.cost_per_day
                    ),
                    key = DAY_COST_3
                )
            )
            arrayList.add(
                TitleItem(
                    "${context.getString(R.string.last_label)} $duration - 1" + "\n" + context.getString(
                        R.string.cost_per_hour
                    ),
                    key = HOUR_COST_3
                )
            )
            // The full list built above serves only as a lookup. Only the vehicle column and the
            // header-selected columns go into the shared alTitleItem.
            alTitleItem.clear()
            alTitleItem.add(
                TitleItem(
                    context.getString(R.string.master_object),
                    key = VEHICLE
                )
            )
            val master: MutableList<String?> =
                mHeaders.map { it.name }.toMutableList()
            master.remove(VEHICLE)
            val titles = arrayList
            val titleKey = titles.map { it.key }
            // Columns keep the header order, not the lookup order. An unknown header name adds
            // nothing, and a repeated name adds its column again.
            master.forEach {
                if (titleKey.contains(it)) {
                    alTitleItem.add(titles[titleKey.indexOf(it)])
                }
            }
            return alTitleItem
        }
    }
}
