/*
 * Drives a RecyclerView over two lists: `items`, which is what is shown and counted, and
 * `filteredItems`, which despite its name is the full list that searches run against. Adds and
 * clears touch both lists. The filter keeps items whose text from any registered extractor
 * contains the query, ignoring case, and publishes that result as the new `items`. Subclasses
 * supply the row layout and override one of the bind hooks. A row click reports the position and
 * item to `itemClickListener`.
 */
package welratec.trakzee.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.inflate
import app.ui.click.setOnClick

abstract class FilterableRecyclerAdapter<T> : RecyclerView.Adapter<FilterableRecyclerAdapter.ItemViewHolder>(), Filterable {

    private val filters = ArrayList<TextExtractor<T>>()
    /**
     * The getter is renamed on the JVM so that it does not clash with the explicit getItems()
     * function below.
     */
    @get:JvmName("shownItems") var items = ArrayList<T>()
        private set
    // Full, unfiltered list that the filter works on
    var filteredItems = ArrayList<T>()
        private set

    /**
     * The JVM name avoids a clash with the property's own generated getFilteredItems getter.
     */
    @JvmName("filteredItemsOf") fun getFilteredItems() = filteredItems

    private var filterText: String? = null
    var itemClickListener: ((Int, T) -> Unit)? = null
    /**
     * Set from the parent in onCreateViewHolder, so getContext throws until the first view holder
     * has been created.
     */
    private var contextRef: Context? = null
    // A function, not a property, so subclasses keep their own private `context` fields.
    fun getContext(): Context = contextRef!!

    /**
     * The same index is used in both lists, so it only refers to the same slot in both while no
     * filter narrows `items`.
     */
    fun addItemAt(position: Int, item: T) {
        items.add(position, item)
        filteredItems.add(position, item)
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        items.add(item)
        filteredItems.add(item)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                filterText = charSequence.toString()
                val filteredList = ArrayList<T>()
                val filterResults = FilterResults()
                // A blank or whitespace-only query copies the whole full list, so clearing the
                // search restores every item.
                if (charSequence.toString().trim().isEmpty()) {
                    filteredList.addAll(filteredItems)
                } else {
                    for (item in filteredItems) {
                        for (filter in filters) {
                            if (filter.apply(item).contains(charSequence.toString(), true)) {
                                filteredList.add(item)
                                // Stops after the first matching extractor, so an item that
                                // matches several extractors is added once.
                                break
                            }
                        }
                    }
                }
                filterResults.count = filteredList.size
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Replaces the shown list with the new result list; `filteredItems` is left alone,
                // so later queries still search everything.
                items = filterResults.values as ArrayList<T>
                notifyDataSetChanged()
            }
        }
    }

    abstract fun getItemLayoutId(): Int

    override fun getItemCount(): Int {
        return items.size
    }

    fun replaceItems(list: ArrayList<T>) {
        // The shown list becomes the caller's own list, while the full list is a separate copy
        // that filtering never replaces.
        items = list
        filteredItems = ArrayList(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        filteredItems.clear()
        notifyDataSetChanged()
    }

    fun getItems(): ArrayList<T> {
        return items
    }

    fun getItem(position: Int): T {
        return items[position]
    }

    /** Subclasses set their one search text this way; it joins the filters like addFilters. */
    @set:JvmName("assignTextExtractor") var textExtractor: TextExtractor<T>? = null
        set(value) { field = value; value?.let { filters.add(it) } }

    fun setTextExtractor(extractor: TextExtractor<T>) { textExtractor = extractor }

    fun addFilters(vararg filterConsumer: TextExtractor<T>) {
        filters.addAll(filterConsumer)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The click lambda captures the position from bind time and looks the item up again in the
        // current shown list when it is clicked.
        holder.itemView.setOnClick {
            itemClickListener?.invoke(position, getItem(position))
        }
        bindItem(holder.itemView, getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemViewHolder {
        contextRef = parent.context
        return ItemViewHolder(parent.inflate(getItemLayoutId()))
    }

    // Subclasses bind under one of these three names.
    open fun bindItem(view: View, t: T, position: Int) = bindView(view, t, position)
    open fun bindView(view: View, t: T, position: Int) = bindItemView(view, t, position)
    open fun bindItemView(view: View, t: T, position: Int) {}

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun interface TextExtractor<T> {
        fun apply(item: T): String
    }
}
