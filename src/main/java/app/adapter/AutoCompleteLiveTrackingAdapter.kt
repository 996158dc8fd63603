/*
 * Backs a vehicle search dropdown. setModels supplies the list, and the Filter does a
 * case-insensitive substring match on vehicle numbers against the full list. publishResults then
 * swaps in the matches and notifies the view. getView recycles rows through an ItemHolder kept in
 * the view tag, shows an expired or suspended label when flagged, and lets only the last row's
 * divider run full width. arrayList is what is displayed and indexed, while allItems stays the
 * source that every query reads.
 */
package app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.LiveTrackingModel
import java.util.Locale

class AutoCompleteLiveTrackingAdapter(private val context: Context) : BaseAdapter(), Filterable {
    /**
     * Rows currently shown; getCount, getItem, getItemAt and getView all index into this, and each
     * published filter result replaces it.
     */
    private var arrayList: ArrayList<LiveTrackingModel?> = ArrayList()
    /**
     * Unfiltered source for performFiltering; publishResults never reassigns it, so going from
     * query "ab" back to "a" still searches the whole set.
     */
    private var allItems: ArrayList<LiveTrackingModel?> = ArrayList()
    /**
     * Both fields take the same list reference, and no refresh is triggered here.
     */
    fun setModels(models: ArrayList<LiveTrackingModel?>) {
        arrayList = models
        allItems = models
    }

    fun getItemAt(position: Int): LiveTrackingModel? {
        return arrayList[position]
    }

    override fun getCount(): Int {
        return arrayList.size
    }

    override fun getItem(position: Int): Any? {
        return arrayList[position]
    }

    /**
     * Ids are plain positions, so the same id can name a different vehicle after filtering.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        var rowView = view
        val model = arrayList[position]
        val holder: ItemHolder
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored in the tag.
        if (rowView == null) {
            rowView = LayoutInflater.from(context)
                .inflate(R.layout.item_search_livetracking, parent, false)
            holder = ItemHolder()
            holder.nameView = rowView.findViewById<TextView>(R.id.tv_object_name)
            holder.statusView = rowView.findViewById<TextView>(R.id.tv_expire)
            holder.divider = rowView.findViewById<View>(R.id.view)
            rowView.tag = holder
        } else holder = rowView.tag as ItemHolder
        holder.nameView!!.text = model!!.vehicleNumber
        // Hidden first so a recycled row that showed a label loses it; expiry wins over suspension
        // when both flags are set.
        holder.statusView!!.visibility = View.GONE
        if (model.isExpire) {
            holder.statusView!!.visibility = View.VISIBLE
            holder.statusView!!.text = context.getString(R.string.expired)
        } else if (model.isVehicleSuspend) {
            holder.statusView!!.visibility = View.VISIBLE
            holder.statusView!!.text = context.getString(R.string.object_suspend)
        } else {
            holder.statusView!!.visibility = View.GONE
        }
        // The divider is 0.8dp tall, truncated by toInt, e.g. 0.8 × 2.625 density = 2.1, giving 2
        // px.
        var params: ViewGroup.MarginLayoutParams?
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0.8f,
            context.resources.displayMetrics
        ).toInt()
        // The last row gets a full-width divider; other rows inset it 16dp from the start, e.g. 42
        // px at density 2.625.
        if (position == arrayList.size - 1) {
            params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
            params.setMargins(0, 0, 0, 0)
            holder.divider!!.setLayoutParams(params)
        } else {
            params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
            val left = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f,
                context.resources.displayMetrics
            ).toInt()
            params.setMargins(left, 0, 0, 0)
            holder.divider!!.setLayoutParams(params)
        }
        return rowView!!
    }

    /**
     * A new filter instance is created on each call.
     */
    override fun getFilter(): Filter {
        return VehicleNameFilter()
    }

    class ItemHolder {
        var nameView: TextView? = null
        var statusView: TextView? = null
        var divider: View? = null
    }

    inner class VehicleNameFilter : Filter() {
        /**
         * Every element of allItems must be non-null because of the !!. An empty or null query
         * returns allItems itself rather than a copy. Both sides are lowercased with the default
         * locale, so query "ab" keeps a vehicle numbered "KAB12".
         */
        override fun performFiltering(s: CharSequence?): FilterResults {
            val results = FilterResults()
            if (s != null && s.isNotEmpty()) {
                val searchList = ArrayList<LiveTrackingModel>()
                for (vehicle in allItems) {
                    val name = vehicle!!.vehicleNumber.lowercase(Locale.getDefault())
                    val text = s.toString().lowercase(Locale.getDefault())
                    if (name.contains(text)) {
                        searchList.add(vehicle)
                    }
                }
                results.count = searchList.size
                results.values = searchList
            } else {
                results.count = allItems.size
                results.values = allItems
            }
            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // After this, positions given to getItemAt refer to the filtered order, not to the
            // list passed to setModels.
            arrayList = filterResults.values as ArrayList<LiveTrackingModel?>
            notifyDataSetChanged()
        }
    }

}
