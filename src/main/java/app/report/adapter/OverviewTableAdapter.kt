/*
 * Binds RentStatusItem rows into a fixed table, showing status icons in place of plain text in
 * some columns. The bind callback fetches icon and text views by fixed column index and maps blank
 * port values to "na". It then asks ImageHelper for a drawable id and hands each pair to showIcon.
 * The location column shows a pin whose click passes the row item to the listener, or "--" when
 * the status is nodata. The cell callback gives every cell's text the same color.
 */
package app.report.adapter

import android.view.View
import androidx.core.content.ContextCompat
import app.report.model.RentStatusItem
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.ImageHelper

class OverviewTableAdapter(
    fixTableLayout: FixTableLayout,
    titles: ArrayList<TitleItem>,
    bottomText: ArrayList<TitleItem>,
    cornerText: String,
    private val listener: RowClickListener?
) : TableAdapter<RentStatusItem>(fixTableLayout, titles, bottomText, cornerText) {

    private val context = fixTableLayout.context
    private val dataProvider = ImageHelper(context)

    init {
        setBindCallback { pos, views, images ->
            val item = getItem(pos)

            // These indices must match the column order of the titles passed in, because `!!`
            // throws when a column has no view at that position.
            val ignitionIcon = images[7]!!
            val ignitionText = views[7]!!
            val powerIcon = images[8]!!
            val powerText = views[8]!!
            val gpsIcon = images[9]!!
            val gpsText = views[9]!!
            val typeIcon = images[12]!!
            val typeText = views[12]!!
            val locationIcon = images[14]!!
            val locationText = views[14]!!

            // A value of "" or "--" becomes "na" so the icon lookup always gets a key. For
            // example, power "--" calls getPortIconResId("power", "na").
            val ignition = if (item.ignition.equals("", true) || item.ignition.equals("--", true)) {
                "na"
            } else {
                item.ignition
            }
            val power = if (item.power.equals("", true) || item.power.equals("--", true)) {
                "na"
            } else {
                item.power
            }
            val gps = if (item.gps.equals("", true) || item.gps.equals("--", true)) {
                "na"
            } else {
                item.gps
            }

            showIcon(dataProvider.getPortIconResId("ignition", ignition), ignitionIcon, ignitionText)
            showIcon(dataProvider.getPortIconResId("power", power), powerIcon, powerText)
            showIcon(dataProvider.getPortIconResId("gps", gps), gpsIcon, gpsText)
            // The type icon depends on both vehicleType and vehicleStatus, with no "na" mapping.
            showIcon(dataProvider.getVehicleMapIconResId(item.vehicleType, item.vehicleStatus), typeIcon, typeText)

            // Lowercasing lets "NoData" or "NODATA" take the no-data branch.
            val status = item.vehicleStatus.lowercase()
            if (status == "nodata") {
                locationIcon.visibility = View.GONE
                locationText.visibility = View.VISIBLE
                locationText.text = "--"
            } else {
                showIcon(R.drawable.ic_pin, locationIcon, locationText)
                // With a null listener, tapping the pin does nothing.
                locationIcon.setOnClickListener {
                    listener?.onRowClicked(item)
                }
            }
        }
        setCellCallback { _, text, _, _ ->
            text.setTextColor(ContextCompat.getColor(context, R.color.object_status_color1))
        }
    }

    /**
     * The host implements this to react to a tap on a row's location pin.
     */
    interface RowClickListener {
        fun onRowClicked(item: RentStatusItem)
    }
}
