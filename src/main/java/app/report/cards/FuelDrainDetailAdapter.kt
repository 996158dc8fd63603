/*
 * Shows fuel fill and drain events grouped by date, with one card per date and one row per event
 * stacked inside it. bindView sets the card's date, empties its container and inflates a fresh row
 * for each event in item.reportData. Each row gets an icon and amount colored by event type, the
 * location, the difference value and a time reformatted from the event's date string. The row
 * inflater comes from the context's system service, and the last row in each card hides its bottom
 * divider.
 */
package app.report.cards

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.prosoftek.prosoftektrackingpro.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.lay_fuel_fill_drain_card_details_item.view.*
import kotlinx.android.synthetic.main.lay_fule_fill_drain_item.view.*
import welratec.trakzee.models.FuelFillDrainWithGraphItem.FuelFillDrainDateWiseItem
import welratec.trakzee.widget.FilterableRecyclerAdapter

class FuelDrainDetailAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<FuelFillDrainDateWiseItem>() {

    override fun getItemLayoutId(): Int {
        return R.layout.lay_fuel_fill_drain_card_details_item
    }

    override fun bindView(itemView: View, item: FuelFillDrainDateWiseItem, position: Int) {
        with(itemView) {
            tvDate.text = item.date
            detailContainer.removeAllViews()
            for ((index, reportData) in item.reportData.withIndex()) {
                // Inflating with a null parent ignores the row layout's root layout parameters, so
                // addView later gives the row the container's default layout parameters.
                @SuppressLint("InflateParams") val childView =
                    (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.lay_fule_fill_drain_item, null
                    )
                // Only the exact string "Fill" gets the filled color; any other eventType,
                // including "fill" in another case, takes the red branch.
                if (reportData.eventType == "Fill") {
                    childView.ivIcon.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.report_expense_filled_text
                        ), PorterDuff.Mode.SRC_IN
                    )
                    childView.tvLtr.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.report_expense_filled_text
                        )
                    )
                } else {
                    childView.ivIcon.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.red
                        ), PorterDuff.Mode.SRC_IN
                    )
                    childView.tvLtr.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                }
                childView.tvAddress.text = reportData.location
                childView.tvLtr.text = reportData.diff.toString()
                // The input must look like "05-03-2021 02:15:30 PM"; the English locale lets AM/PM
                // parse on any device language, and a string that does not match makes parse throw
                // ParseException.
                val inputFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH)
                val date = inputFormat.parse(reportData.dateTime)
                if (date != null) {
                    // A parsed "02:15:30 PM" is shown as "02:15 PM", in the device locale.
                    val outputFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    val time = outputFormat.format(date)
                    childView.tvTime.text = time
                }
                // With three events only the row at index 2 hides its divider; the other rows are
                // newly inflated, so they keep the layout's default visibility.
                if (index == item.reportData.size - 1) {
                    childView.viewBottomDivider.visibility = View.GONE
                }
                // Rows are appended to the container, which is cleared before the loop, so a recycled
                // view holds only the rows of the current bind.
                detailContainer.addView(childView)
            }
        }
    }
}
