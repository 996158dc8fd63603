/*
 * Lists vehicles for parking with a text search, a parking switch per row and a blinking highlight
 * for selected vehicle ids, passing row clicks and switch changes to an optional
 * ParkingActionListener. updateList stores and sorts the list, then runs ParkingFilter with the
 * search text. The filter matches against filteredItems, and publishResults replaces items with
 * the matches, which getItemCount, onBindViewHolder and getParkingOnVehicleIds read. Filtering
 * goes through android.widget.Filter, which does the matching off the main thread, so items
 * changes after updateList returns. setSelectedVehicleIds controls which rows show the switch,
 * blink and sort to the top.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.ParkingObjectBean
import java.util.Locale

class ParkingListAdapter(
    private val context: Context,
    private val listener: ParkingActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Rows on screen; after filtering this is a new list of matches, while filteredItems keeps the
     * full list from updateList.
     */
    private var items: ArrayList<ParkingObjectBean> = ArrayList()
    private var filteredItems: ArrayList<ParkingObjectBean> = ArrayList()
    private var lastSearchText: String? = null
    /**
     * Maps vehicle type and status to the map icon resource drawn in each row.
     */
    private val sessionHelper = ImageHelper(context)
    private var selectedVehicleIds = ArrayList<Int>()


    init {
        AppPreferences(context)
    }

    fun updateList(items: ArrayList<ParkingObjectBean>, searchingText: String) {
        this.items = items
        // Both fields point at the same list, so sortItems below also orders the source the filter
        // reads.
        this.filteredItems = items
        sortItems()
        filter.filter(searchingText)
    }

    override fun getFilter(): Filter {
        return ParkingFilter()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    private inner class ParkingFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            lastSearchText = constraint.toString().lowercase(Locale.getDefault())

            val result = FilterResults()
            // An empty constraint yields a copy of the whole source list.
            val filterList = ArrayList(filteredItems)

            if (constraint.isNotEmpty()) {
                filterList.clear()
                val filterPattern = constraint.toString().lowercase(Locale.getDefault())
                for (i in filteredItems.indices) {
                    // Case-insensitive substring match on vehicleNumber or location. A null
                    // vehicleNumber never matches. For example, "ab" matches vehicleNumber
                    // "XAB12".
                    if (filteredItems[i].vehicleNumber?.lowercase(Locale.getDefault())
                            ?.contains(filterPattern) == true ||
                        filteredItems[i].location.lowercase(Locale.getDefault()).contains(filterPattern)
                    ) {
                        filterList.add(filteredItems[i])
                    }
                }
            }

            result.count = filterList.size
            result.values = filterList

            return result
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // performFiltering always stores an ArrayList in values, so the cast holds.
            items = results.values as ArrayList<ParkingObjectBean>
            notifyDataSetChanged()
        }
    }

    fun setSelectedVehicleIds(alVehicleIds: ArrayList<Int>) {
        this.selectedVehicleIds = alVehicleIds
        notifyDataSetChanged()
    }

    /**
     * Reads the filtered items, so only parked vehicles that pass the current search are returned,
     * as id strings.
     */
    fun getParkingOnVehicleIds(): ArrayList<String> {
        val alVehicleIds = arrayListOf<String>()

        for (obj in items) {
            if (obj.isParkingOnOff) {
                alVehicleIds.add(obj.vehicleId.toString())
            }
        }

        return alVehicleIds
    }

    private object ParkingOnOffComparator : Comparator<ParkingObjectBean> {
        override fun compare(o1: ParkingObjectBean, o2: ParkingObjectBean): Int {
            // Comparing o2 to o1 puts true before false, since true compares greater.
            return o2.isParkingOnOff.compareTo(o1.isParkingOnOff)
        }
    }

    fun sortItems() {
        // Parked vehicles first, then selected vehicles moved to the top
        items.sortWith(ParkingOnOffComparator)

        // Kotlin's sortWith is stable, so rows within the selected and unselected groups keep the
        // parked-first order from the first pass. For example, [B parked, A unparked selected, C
        // unparked] becomes [A, B, C].
        items.sortWith(Comparator { a: ParkingObjectBean, b: ParkingObjectBean ->
            if (selectedVehicleIds.contains(a.vehicleId) && !selectedVehicleIds.contains(b.vehicleId)) {
                -1
            } else if (selectedVehicleIds.contains(b.vehicleId) && !selectedVehicleIds.contains(a.vehicleId)) {
                1
            } else {
                0
            }
        })

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val obj = items[position]

        holder.itemView.setOnClickListener {
            // position is captured at bind time and reported as it was then.
            listener?.onItemClick(position, obj)
        }

        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tvObjectNo).text = obj.vehicleNumber
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tvAddress).text = obj.location
        holder.itemView.findViewById<AppCompatImageView>(ViewIds.ivVehicleIcon).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                sessionHelper.getVehicleMapIconResId(obj.vehicleType, obj.vehicleStatus)
            )
        )

        // Clearing the listener first keeps the restored check state from calling
        // onParkingToggled.
        holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).isChecked = obj.isParkingOnOff

        // The switch is hidden and disabled for a vehicle whose status is not "stop" (any case)
        // unless it is selected. For example, status "Running" with no selection hides it, and
        // "STOP" shows it.
        if (!obj.vehicleStatus.equals("stop", true) && !selectedVehicleIds.contains(obj.vehicleId)) {
            holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).visibility = View.INVISIBLE
            holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).isEnabled = false
        } else {
            holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).isEnabled = true
            holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).visibility = View.VISIBLE
        }

        // A new animation is loaded on every bind. Selected rows get an opaque blinking
        // background, and other rows get a transparent, stopped one.
        val anim = AnimationUtils.loadAnimation(context, R.anim.blink)

        if (selectedVehicleIds.contains(obj.vehicleId)) {
            holder.itemView.findViewById<View>(ViewIds.bgBlink).alpha = 1F
            holder.itemView.findViewById<View>(ViewIds.bgBlink).startAnimation(anim)
        } else {
            holder.itemView.findViewById<View>(ViewIds.bgBlink).alpha = 0F
            holder.itemView.findViewById<View>(ViewIds.bgBlink).clearAnimation()
            anim.cancel()
            anim.reset()
        }

        holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).setOnCheckedChangeListener { _, isChecked ->
            listener?.onParkingToggled(position, obj, isChecked)
            // Unchecking stops the blink. For a selected vehicle not in "stop", it also forces the
            // switch off and disables it. It then removes the id from the list given to
            // setSelectedVehicleIds, so the next bind treats the vehicle as unselected.
            if (!isChecked) {
                holder.itemView.findViewById<View>(ViewIds.bgBlink).alpha = 0F
                holder.itemView.findViewById<View>(ViewIds.bgBlink).clearAnimation()
                anim.cancel()
                anim.reset()
                if (!obj.vehicleStatus.equals("stop", true) && selectedVehicleIds.contains(obj.vehicleId)) {
                    holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).isEnabled = false
                    holder.itemView.findViewById<SwitchCompat>(ViewIds.swPark).isChecked = false
                }
                selectedVehicleIds.remove(obj.vehicleId)
            }
        }
    }

    /**
     * Holds no view references; onBindViewHolder looks up each view by id on every bind.
     */
    inner class ParkingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.lay_parking_object_item, parent, false)
        return ParkingViewHolder(view)
    }

    /**
     * Receives row clicks and parking switch changes, each with the row's position at bind time
     * and its item.
     */
    interface ParkingActionListener {
        fun onItemClick(position: Int, obj: ParkingObjectBean)
        fun onParkingToggled(position: Int, obj: ParkingObjectBean, isParked: Boolean)
    }
}
