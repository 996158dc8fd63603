/*
 * Holds the vehicle ports as checkable rows that the user can reorder by dragging after a long
 * press. setPortList rebuilds the fixed port list, marks the ports named in a comma-separated
 * string and moves them to the front in that string's order. getSelectedPorts turns the current
 * order and ticks back into such a string. Each bound row gets a label and tinted icon chosen by
 * port name, plus a checkbox that writes into its model. A gesture detector hands the holder to
 * the drag listener on a long press and toggles the checkbox on a single tap, while onItemMove
 * keeps the backing list in step with dragged rows.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.models.PortSettingModel
import welratec.trakzee.widget.swipe.ArrangementItemHolder
import welratec.trakzee.widget.swipe.ItemMoveAdapter
import welratec.trakzee.widget.swipe.SwipeActionListener
import java.util.Collections

class PortSettingAdapter(
    private val context: Context,
    private val dragStartListener: SwipeActionListener
) :
    RecyclerView.Adapter<PortSettingAdapter.PortViewHolder>(), ItemMoveAdapter {
    /**
     * The order of this backing list is both the display order and the order getSelectedPorts
     * reports.
     */
    private val items = ArrayList<PortSettingModel>()
    private val prefs = AppPreferences(context)

    init {
        AppPreferences(context).loadPreferences()
    }

    /**
     * Drag-state callbacks: onItemSelected clears the row background to transparent and
     * onItemClear sets it to light gray.
     */
    class PortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ArrangementItemHolder {
        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun onItemClear() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // A swap gives the same order as a move only when the two positions are adjacent.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    fun setPortList(portList: String) {
        val arrayPort = portList.split(",").toTypedArray().dropLastWhile { it.isEmpty() }.toTypedArray()
        items.clear()
        items.add(PortSettingModel("IGNITION"))
        // When the selected project id is 48, the AC and FUEL rows are left out, giving five ports
        // instead of seven.
        if (prefs.getSelectedProjectId() != 48) {
            items.add(PortSettingModel("AC"))
        }
        items.add(PortSettingModel("POWER"))
        items.add(PortSettingModel("DOOR"))
        items.add(PortSettingModel("GPS"))

        if (prefs.getSelectedProjectId() != 48) {
            items.add(PortSettingModel("FUEL"))
        }
        items.add(PortSettingModel("SEATBELT"))

        // An empty string skips matching, leaving every row unticked by this method and in the
        // default order.
        if (portList != "") {
            var counter = 0
            // Example: "gps,ignition" on the seven-port list puts GPS at 0 by swapping it with
            // IGNITION, which moves IGNITION to 4. IGNITION is then swapped into 1, giving GPS,
            // IGNITION, POWER, DOOR, AC, FUEL, SEATBELT.
            for (port in arrayPort) {
                for (i in items.indices) {
                    if (port.equals(items[i].portName, true)) {
                        items[i].isSelect = true
                        // Swapping with counter moves each matched port into the next front slot;
                        // names that match no port are skipped and do not advance counter.
                        Collections.swap(items, i, counter)
                        counter++
                        break
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    fun getSelectedPorts(): String {
        val portListBuilder = StringBuilder()
        val count = items.size
        // okCount only marks whether a name has been appended yet, so commas go between names and
        // never before the first one.
        var okCount = 0
        for (i in 0 until count) {
            // A null isSelect throws at the !! operator; for ticked GPS and IGNITION in that order
            // the result is "GPS,IGNITION".
            if (items[i].isSelect!!) {
                if (okCount == 0) {
                    portListBuilder.append(items[i].portName)
                    okCount++
                } else {
                    portListBuilder.append(",")
                    portListBuilder.append(items[i].portName)
                }
            }
        }
        return portListBuilder.toString()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: PortViewHolder, position: Int) {
        val model = items[position]

        // Clearing the listener before setting isChecked stops a recycled row's old listener from
        // writing this value into the previous model.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
            .setOnCheckedChangeListener(null)
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
            model.isSelect!!

        holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
            .setOnCheckedChangeListener { _, isChecked ->
                model.isSelect = isChecked
            }

        var drawable = 0

        // Each port name that setPortList adds has a branch here setting the label text and icon
        // resource.
        when (model.portName) {
            "IGNITION" -> {
                holder.itemView.findViewById<TextView>(R.id.tvModelName).setText(R.string.ignition)
                drawable = R.drawable.ic_ignition_map
            }
            "AC" -> {
                holder.itemView.findViewById<TextView>(R.id.tvModelName).setText(R.string.ac)
                drawable = R.drawable.ic_ac_map

            }
            "DOOR" -> {
                holder.itemView.findViewById<TextView>(R.id.tvModelName)
                    .setText(R.string.master_door)
                drawable = R.drawable.ic_door_map

            }
            "GPS" -> {
                holder.itemView.findViewById<TextView>(R.id.tvModelName).setText(R.string.gps)
                drawable = R.drawable.ic_gps_map

            }
            "FUEL" -> {
                holder.itemView.findViewById<TextView>(R.id.tvModelName)
                    .setText(R.string.master_fuel)
                drawable = R.drawable.ic_fuel_map

            }
            "POWER" -> {
                holder.itemView.findViewById<TextView>(R.id.tvModelName)
                    .setText(R.string.master_power)
                drawable = R.drawable.ic_power_map

            }
            "SEATBELT" -> {
                holder.itemView.findViewById<TextView>(R.id.tvModelName)
                    .setText(R.string.master_seatbelt)
                drawable = R.drawable.ic_seat_belt_map

            }
        }

        val unwrappedDrawable = ContextCompat.getDrawable(context, drawable)!!
        // MULTIPLY blends the icon with color_dark, tinting it toward that colour.
        unwrappedDrawable.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.color_dark),
            PorterDuff.Mode.MULTIPLY
        )
        holder.itemView.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(unwrappedDrawable)
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
            model.isSelect!!

        // Setup item click/drag behavior
        val detector =
            GestureDetector(context, object : GestureDetector.OnGestureListener {
                override fun onShowPress(event: MotionEvent) {}
                override fun onScroll(
                    event: MotionEvent,
                    event1: MotionEvent,
                    x: Float,
                    y: Float
                ): Boolean {
                    return false
                }

                // A long press hands this holder to the drag listener so it can start moving the
                // row.
                override fun onLongPress(event: MotionEvent) { dragStartListener.onSwipeAction(holder) }
                override fun onFling(
                    event: MotionEvent,
                    event1: MotionEvent,
                    x: Float,
                    y: Float
                ): Boolean {
                    return false
                }

                // Returning true from onDown lets the detector keep receiving the rest of the
                // gesture, which the long press and single tap depend on.
                override fun onDown(event: MotionEvent): Boolean { return true }
                // Toggling the checkbox fires the change listener set above, so the model follows
                // the tap.
                override fun onSingleTapUp(event: MotionEvent): Boolean {
                    holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                        !holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked
                    return true
                }
            })

        // Touches go only through the detector, and the row consumes those it reports as handled.
        holder.itemView.setOnTouchListener { v: View?, event: MotionEvent -> detector.onTouchEvent(event) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lay_port_item, parent, false)
        return PortViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

}
