package welratec.trakzee.widget.chart

import com.github.mikephil.charting.formatter.ValueFormatter

/** Axis label formatter of the dashboard charts: whole numbers without decimals, others with up to two. */
class AxisLabelFormatter : ValueFormatter() {
    /**
     * 3.0 gives "3" and 2.5 gives "2.50"; the decimal separator follows the default locale.
     */
    override fun getFormattedValue(value: Float): String =
        if (value == value.toLong().toFloat()) value.toLong().toString() else String.format("%.2f", value)
}
