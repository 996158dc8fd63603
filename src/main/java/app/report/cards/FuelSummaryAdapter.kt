/*
 * Shows one fuel summary card per vehicle. Text fields show fill, drain, distance, running and
 * idle time, fuel consumed and last fuel level, some followed by unit strings. The card also has a
 * two-bar chart comparing drain against fill. In init, VehicleNumberLabeler is set as the base
 * adapter's textExtractor, so each item's text is its vehicle number.
 */
package app.report.cards

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_fuel_refill_drain_summary_card.view.*
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor

class FuelSummaryAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<FuelFillDrainSummaryItem>() {

    init {
        textExtractor = VehicleNumberLabeler()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.lay_fuel_refill_drain_summary_card
    }

    override fun bindView(itemView: View, item: FuelFillDrainSummaryItem, position: Int) {
        with(itemView) {
            tvVehicleNumber.text = item.vehicleNumber
            tvFill.text = item.fill
            tvDrain.text = item.drain
            tvDistance.text = item.distance.toString()
            // The running value is followed by a space and the R.string.hrs text; the idle, fuel
            // consumed and last fuel level lines use the same pattern, with a trailing period
            // after ltr.
            tvRunning.text = "${item.running} ${mContext.getString(R.string.hrs)}"
            tvIdle.text = "${item.idle} ${mContext.getString(R.string.hrs)}"
            tvFuelConsumedValue.text = "${item.fuelConsumed} ${mContext.getString(R.string.ltr)}."
            tvLastFuelLevelValue.text = "${item.lastFuelLevel} ${mContext.getString(R.string.ltr)}."
            // labels, colors and floats are aligned by index, with 0 for Drain and 1 for Fill, so
            // drain "12.5" and fill "40" give bars of 12.5 and 40.
            val labels = mutableListOf<String>()
            labels.add("Drain")
            labels.add("Fill")
            val colors = ArrayList<Int>()
            colors.add(ContextCompat.getColor(mContext, R.color.report_stoppage_count))
            colors.add(ContextCompat.getColor(mContext, R.color.report_start_text_color))
            val floats = ArrayList<Float>()
            // The values are parsed from the same text shown in tvDrain and tvFill, and
            // non-numeric text such as "12.5 L" throws NumberFormatException.
            floats.add(item.drain.toFloat())
            floats.add(item.fill.toFloat())
            inactiveChart.singleCurve = true
            inactiveChart.formatterArray = labels.toTypedArray()
            inactiveChart.updateBarsWithColors(floats, colors, useFormatterLabels = true, animate = true)
            val l = inactiveChart.legend
            l.isWordWrapEnabled = true
        }
    }

    /**
     * Gives each summary item's vehicle number as its text for the base adapter.
     */
    class VehicleNumberLabeler : TextExtractor<FuelFillDrainSummaryItem> {
        override fun apply(item: FuelFillDrainSummaryItem): String {
            return item.vehicleNumber
        }
    }
}
