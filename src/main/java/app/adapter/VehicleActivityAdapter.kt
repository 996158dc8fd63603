/*
 * A searchable RecyclerView adapter that shows vehicles with a duration text and a progress bar
 * for one activity status. updateList sorts the incoming list longest first and makes it both the
 * full list and the shown list. The Filter builds a name-matched subset from the full list, and
 * publishResults swaps that subset in as the shown list. The status passed at construction picks a
 * single progress drawable that every row uses. The filter reads allItems, so it only finds rows
 * after updateList has been called.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import java.util.Locale
import kotlin.math.roundToInt
import welratec.trakzee.models.VehicleTodayActivityItem

class VehicleActivityAdapter(private val context: Context, private val status: Int) : RecyclerView.Adapter<VehicleActivityAdapter.VehicleActivityViewHolder>(), Filterable {
    /**
     * filteredItems is what the rows show, and allItems is the unfiltered source; right after
     * updateList both refer to the same list object.
     */
    private var filteredItems = ArrayList<VehicleTodayActivityItem.ObjectDuration>()
    private var allItems = ArrayList<VehicleTodayActivityItem.ObjectDuration>()
    // status: 0 running, 1 idle, 2 stop, 3 inactive
    private val progressDrawable: Drawable
        get() {
            var progressBarDrawable: Drawable? = null
            // Only statuses 0 to 3 assign a drawable; any other value leaves it null, and the
            // final !! throws.
            when (status) {
                0 ->
                    progressBarDrawable = ContextCompat.getDrawable(context, com.prosoftek.prosoftektrackingpro.R.drawable.progress_running)!!
                1 ->
                    progressBarDrawable = ContextCompat.getDrawable(context, com.prosoftek.prosoftektrackingpro.R.drawable.progress_idle)!!
                2 ->
                    progressBarDrawable = ContextCompat.getDrawable(context, com.prosoftek.prosoftektrackingpro.R.drawable.progress_stop)!!
                3 ->
                    progressBarDrawable = ContextCompat.getDrawable(context, com.prosoftek.prosoftektrackingpro.R.drawable.progress_inactive)!!
            }
            return progressBarDrawable!!
        }
    private var searchQuery: String? = null

    fun updateList(alVehicleActivity: ArrayList<VehicleTodayActivityItem.ObjectDuration>) {
        // The caller's list is sorted in place before both fields point at it.
        alVehicleActivity.sortWith(DurationComparator)
        filteredItems = alVehicleActivity
        allItems = alVehicleActivity
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VehicleActivityViewHolder, i: Int) {
        holder.vehicleName.text = filteredItems[i].vehicleName
        holder.duration.text = filteredItems[i].duration
        // The getter runs on every bind, so each row gets its own getDrawable result for the
        // constructor's status.
        holder.progressBar.progressDrawable = progressDrawable
        // The percentage is rounded to the nearest int, for example 42.6 becomes 43.
        holder.progressBar.progress = filteredItems[i].percentage.roundToInt()
    }

    /**
     * Filters vehicles whose name contains the query, ignoring case.
     **/
    override fun getFilter(): Filter = VehicleActivityFilter()

    private inner class VehicleActivityFilter : Filter() {
        // Filter runs this off the main thread; it lowercases the constraint with the default
        // locale before matching.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            searchQuery = constraint.toString().lowercase(Locale.getDefault())

            val result = FilterResults()
            // This starts as a copy of every item, so an empty query returns the full list
            // unchanged.
            val filterAlbums: MutableCollection<VehicleTodayActivityItem.ObjectDuration> =
                ArrayList(allItems)
            if (constraint.isNotEmpty()) {
                filterAlbums.clear()
                val filterString = constraint.toString().lowercase(Locale.getDefault())
                for (i in allItems.indices) {
                    val text = allItems[i].vehicleName.lowercase(Locale.getDefault())
                    // This is a case-insensitive substring match: the query "Van" matches
                    // "Delivery VAN 2".
                    if (text.contains(filterString)) {
                        filterAlbums.add(allItems[i])
                    }
                }
            }
            result.count = filterAlbums.size
            result.values = filterAlbums
            return result
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // The cast holds because performFiltering always stores an ArrayList in values;
            // publishResults runs on the main thread, where the adapter can be notified.
            filteredItems = filterResults.values as ArrayList<VehicleTodayActivityItem.ObjectDuration>
            notifyDataSetChanged()
        }

    }

    override fun getItemCount(): Int = filteredItems.size

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): VehicleActivityViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.lay_vehicle_today_activity, parent, false)
        return VehicleActivityViewHolder(view)
    }

    class VehicleActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vehicleName: AppCompatTextView = itemView.findViewById(R.id.tvVehicleName)
        val progressBar: android.widget.ProgressBar = itemView.findViewById(R.id.progressbar)
        val duration: AppCompatTextView = itemView.findViewById(R.id.tvDuration)
    }
}
