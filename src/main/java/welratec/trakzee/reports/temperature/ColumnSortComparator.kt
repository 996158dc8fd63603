/*
 * Orders temperature summary rows by one column, picked by a text key from the table header. Text
 * columns compare ignoring case. Numeric columns compare in natural ascending order.
 */
package welratec.trakzee.reports.temperature

import welratec.trakzee.models.MasterTemperatureSummaryItem

internal class ColumnSortComparator :
    Comparator<MasterTemperatureSummaryItem> {

    private val keyItem: String

    constructor(keyItem: String) {
        this.keyItem = keyItem
    }

    override fun compare(
        o1: MasterTemperatureSummaryItem,
        o2: MasterTemperatureSummaryItem
    ): Int {
        // The key must match one of these strings exactly. Any other key makes every pair compare
        // as equal, so the comparator imposes no order.
        return when (keyItem) {
            "vehicle_info" ->
                o1.objectName.compareTo(o2.objectName, true)

            "start_location" ->
                o1.startLocation.compareTo(o2.startLocation, true)

            "end_location" ->
                o1.endLocation.compareTo(o2.endLocation, true)

            "distance" ->
                o1.distance.compareTo(o2.distance)

            "average_temperature" ->
                o1.avgTemp.compareTo(o2.avgTemp)

            "max_temprature" ->
                o1.maxTemp.compareTo(o2.maxTemp)

            "min_temprature" ->
                o1.minTemp.compareTo(o2.minTemp)

            else -> 0
        }
    }
}
