/*
 * Shows a single-choice list of DefaultItem rows in a RecyclerView, grouped under type headers,
 * and lets the user search it by name. setData loads the rows and the starting selected id,
 * getItemViewType decides which rows open a new group, and onCreateViewHolder and onBindViewHolder
 * pick the header or plain row to match. Both holders share selectedId and selectedName with the
 * adapter: a tap updates them, redraws every row and reports the id to the listener. ItemFilter
 * narrows the shown items while allItems keeps the full set, so clearing the search brings every
 * row back.
 */
package welratec.trakzee.main.expense.selection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.models.DefaultItem
import java.util.Locale

class SimpleSelectionAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Unfiltered rows. The filter always searches this list, never items.
     */
    private var allItems: ArrayList<DefaultItem> = ArrayList()
    private var items: ArrayList<DefaultItem> = ArrayList()
    private val context: Context
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Only ever overwritten, never cleared, so it keeps the last name seen for the selected id,
     * even while that row is filtered out.
     */
    var selectedName: String =""
    /**
     * Compared against DefaultItem.id, not against a list position.
     */
    var selectedId : Int=0
    init {
        this.context = context
    }

    fun setData(
        alData: ArrayList<DefaultItem>, m: Int
    ) {
        this.items = alData
        // items keeps the caller's list while allItems gets its own copy, so a filter result that
        // replaces items leaves the full set untouched.
        this.allItems = ArrayList(alData)
        this.selectedId = m
        notifyDataSetChanged()

    }

    override fun getFilter(): Filter {
        return ItemFilter()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns type 0 (header row) for the first row and for any row whose typeId differs from the
     * row above, otherwise 1. For typeIds 5, 5, 7 the types are 0, 1, 0. Because it compares
     * neighbours in the current items, filtering can turn a plain row into a header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else if (items[position].typeId == items[position - 1].typeId) 1 else 0
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val item: DefaultItem = items[adapterPosition]
            val tvHeader = itemView.findViewById<CustomTextView>(ViewIds.tvHeader)
            tvHeader.text = item.typeName
            val tvName = itemView.findViewById<AppCompatTextView>(ViewIds.tvName)
            tvName.text = item.name
            val radioButton = itemView.findViewById<AppCompatRadioButton>(ViewIds.radioButton)
            // Drawing the selected row also records its name, so selectedName follows selectedId
            // after setData or updateSelectedId without any tap.
            if (selectedId == item.id) {
                radioButton.isChecked = true
                selectedName = item.name
            } else {
                radioButton.isChecked = false
            }

            // The full redraw is what unchecks the previously selected radio button, which may sit
            // in a different visible row.
            itemView.setOnClickListener {
                this@SimpleSelectionAdapter.selectedId = item.id
                this@SimpleSelectionAdapter.selectedName = item.name
                notifyDataSetChanged()
                itemClickListener?.onItemClick(selectedId)
            }
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val item: DefaultItem = items[adapterPosition]
            val tvName = itemView.findViewById<AppCompatTextView>(ViewIds.tvName)
            tvName.text = item.name
            val radioButton = itemView.findViewById<AppCompatRadioButton>(ViewIds.radioButton)
            if (selectedId == item.id) {
                radioButton.isChecked = true
                selectedName = item.name
            } else {
                radioButton.isChecked = false
            }
            itemView.setOnClickListener {
                this@SimpleSelectionAdapter.selectedId = item.id
                this@SimpleSelectionAdapter.selectedName = item.name
                notifyDataSetChanged()
                itemClickListener?.onItemClick(selectedId)
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    /**
     * onItemClick receives the tapped item's id.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
    /**
     * Changes the checked row from outside without calling the listener.
     */
    fun updateSelectedId(id: Int) {
        selectedId = id
        notifyDataSetChanged()
    }
    /**
     * The holder's view type comes from getItemViewType, so these casts match the holder that
     * onCreateViewHolder built.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            holder as HeaderViewHolder
            holder.bind()
        } else {
            holder as ItemViewHolder
            holder.bind()
        }

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val viewHeader = LayoutInflater.from(context)
                .inflate(R.layout.lay_single_selection_dialog_header_item, parent, false)
            HeaderViewHolder(viewHeader)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.lay_single_selection_dialog_item, parent, false)
            ItemViewHolder(view)
        }

    }
    inner class ItemFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val results = FilterResults()
            // With a null or empty query the result is a copy of every row.
            var filterList = ArrayList(allItems)
            if (charSequence != null && charSequence.isNotEmpty()) {
                filterList.clear()
                // Matches a case-insensitive substring of the name, lowercased with a fixed
                // English locale; for example "fare" matches "Cab Fare".
                val constraint = charSequence.toString().lowercase(Locale.ENGLISH)
                for (name in allItems) {
                    val filterableString: String = name.name.lowercase(Locale.ENGLISH)
                    if (filterableString.contains(constraint)) {
                        filterList.add(name)
                    }
                }
            }
            results.count = filterList.size
            results.values = filterList
            return results
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // Replaces the shown list with the filter's result and leaves allItems unchanged.
            items = filterResults!!.values as ArrayList<DefaultItem>
            notifyDataSetChanged()
        }
    }
}
