/*
 * Formats axis values as rounded whole-number percentages; for example, 49.6 becomes "50%".
 */
package welratec.trakzee.widget.dashboard

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

class PercentValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "${value.roundToInt()}%"
    }
}
