/*
 * Supplies the drop-down rows for an auto-complete field, showing each login credential's userName
 * as one line of black text. setModels loads the full list. The filter narrows it by a
 * case-insensitive substring match on userName, and publishResults swaps the result in as the
 * displayed list and notifies observers. getCount, getItem and getView read the displayed list,
 * while every filter pass scans the full list, so a new query is not limited by the previous one's
 * result.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import java.util.Locale

class AutoCompleteAdapter(private val context: Context) : BaseAdapter(), Filterable {

    /**
     * Displayed subset, replaced on each publishResults, so row count and row contents follow the
     * latest query.
     */
    private var items: ArrayList<LoginCredentials> = ArrayList()
    /**
     * Full source list that performFiltering scans on every pass.
     */
    private var allItems: ArrayList<LoginCredentials> = ArrayList()

    /**
     * Both fields receive the same list reference, so until a filter publishes, the displayed list
     * and the full list are one object.
     */
    fun setModels(models: ArrayList<LoginCredentials>) {
        items = models
        allItems = models
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getFilter(): Filter {
        // A new filter instance is returned on every call.
        return AutoCompleteFilter()
    }

    override fun getItem(i: Int): Any {
        return items[i]
    }

    override fun getItemId(i: Int): Long {
        // The id is the current position, so one entry's id can change after filtering.
        return i.toLong()
    }

    override fun getView(i: Int, v: View?, vg: ViewGroup): View {
        val `object` = items[i]
        var rowView = v
        val viewHolder: ItemHolder
        // A new row is inflated and its TextView is cached in a holder on the tag. A recycled row
        // reuses that holder and skips findViewById.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(
                android.R.layout.simple_list_item_1,
                vg, false
            )

            viewHolder = ItemHolder()
            viewHolder.textView = rowView!!.findViewById(android.R.id.text1)

            rowView.tag = viewHolder
        } else {
            viewHolder = rowView.tag as ItemHolder
        }

        viewHolder.textView!!.text = `object`.userName
        viewHolder.textView!!.setTextColor(
            ResourcesCompat.getColor(context.resources, android.R.color.black, null)
        )
        return rowView
    }

    class ItemHolder {
        var textView: TextView? = null
    }

    inner class AutoCompleteFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()

            // A null or empty constraint publishes the full list, so clearing the field restores
            // every entry.
            if (constraint != null && constraint.isNotEmpty()) {
                val tempList: MutableList<LoginCredentials> = ArrayList()
                // Both sides are lowercased with the default locale, e.g. typing "Ad" matches
                // userName "admin".
                allItems.forEachIndexed { index, _ ->
                    if (allItems[index].userName.lowercase(Locale.getDefault())
                            .contains(constraint.toString().lowercase(Locale.getDefault()))
                    ) {
                        tempList.add(allItems[index])
                    }
                }
                filterResults.count = tempList.size
                filterResults.values = tempList
            } else {
                filterResults.count = allItems.size
                filterResults.values = allItems
            }
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // The cast holds for results from performFiltering, since both of its branches store
            // an ArrayList.
            items = results.values as ArrayList<LoginCredentials>
            notifyDataSetChanged()
        }
    }
}
