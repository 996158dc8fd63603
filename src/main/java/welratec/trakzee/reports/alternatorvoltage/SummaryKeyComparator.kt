/*
 * Compares two summary rows by the column named in key; the table uses it when a column title is
 * clicked.
 */
package welratec.trakzee.reports.alternatorvoltage

import welratec.trakzee.models.AlternatorVoltageSummaryModel

class SummaryKeyComparator(private val key: String) : Comparator<AlternatorVoltageSummaryModel> {

    override fun compare(o1: AlternatorVoltageSummaryModel, o2: AlternatorVoltageSummaryModel): Int {

        // The object, running and idle columns compare as text ignoring case, while the other
        // listed columns compare by value. Any other key returns 0, so all rows count as equal.
        return when (key) {

            "object" -> o1.objectNumber.compareTo(o2.objectNumber, true)

            "min_voltage" -> o1.minVoltage.compareTo(o2.minVoltage)
            "max_voltage" -> o1.maxVoltage.compareTo(o2.maxVoltage)
            "no_of_times_above_ideal" -> o1.noAboveIdeal.compareTo(o2.noAboveIdeal)
            "no_of_times_below_ideal" -> o1.noBelowIdeal.compareTo(o2.noBelowIdeal)
            "distance" -> o1.distance.compareTo(o2.distance)
            "running" -> o1.running.compareTo(o2.running, true)
            "idle" -> o1.idle.compareTo(o2.idle, true)
            else -> 0
        }
    }

}
