/*
 * Shows tire brands as radio rows with one choice held in selectedId, plus a search that narrows
 * the list and marks the matched text. allItems holds every brand and filteredItems the visible
 * subset; TireBrandFilter builds the subset from allItems and swaps it in. Checked ids come from
 * each item's isChecked flag, separate from the radio choice.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.TireBrandFilterItem
import java.util.Locale

/** Single-select tire-brand filter list with live search. */
class TireBrandAdapter(private val context: Context) :
    RecyclerView.Adapter<TireBrandAdapter.TireBrandViewHolder>(), Filterable {

    private var allItems = ArrayList<TireBrandFilterItem>()
    private var filteredItems = ArrayList<TireBrandFilterItem>()
    private var query = ""
    private var selectedId = 0

    /**
     * Both fields take the given list itself, so the All entry added at index 0 appears in both.
     * Its isChecked is computed before the insertion: four brands, all checked, give a count of 4,
     * equal to size 4.
     */
    fun setItems(tireBrandItems: ArrayList<TireBrandFilterItem>) {
        allItems = tireBrandItems
        filteredItems = tireBrandItems
        if (tireBrandItems.isNotEmpty() && tireBrandItems[0].tireBrandId != 0) {
            val allItem = TireBrandFilterItem().apply {
                isChecked = getCheckedCount() == tireBrandItems.size
                tireBrandName = context.getString(R.string.all)
                tireBrandId = 0
            }
            tireBrandItems.add(0, allItem)
        }
        notifyDataSetChanged()
    }

    /**
     * While both fields still refer to the list from setItems, this empties the caller's list too.
     */
    fun clearItems() {
        allItems.clear()
        filteredItems.clear()
        notifyDataSetChanged()
    }

    fun getCheckedIds(): String {
        val sb = StringBuilder()
        allItems.forEach {
            if (it.tireBrandId != 0 && it.isChecked) {
                if (sb.isNotEmpty()) {
                    sb.append(",${it.tireBrandId}")
                } else {
                    sb.append(it.tireBrandId)
                }
            }
        }
        return sb.toString()
    }

    fun getCheckedCount(): Int {
        val arr = getCheckedIds().split(",")
        // An empty string splits into one empty part, so it is tested first to return 0 rather
        // than 1; "3,7" gives 2.
        return if (getCheckedIds().equals("", ignoreCase = true)) 0 else arr.size
    }

    fun getSelectedId() = selectedId

    fun setSelectedId(id: Int) {
        selectedId = id
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TireBrandViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lay_filter_radio, parent, false)
        return TireBrandViewHolder(view)
    }

    override fun onBindViewHolder(holder: TireBrandViewHolder, position: Int) {
        val item = filteredItems[position]
        holder.nameView.text = item.tireBrandName
        holder.radioButton.setOnCheckedChangeListener(null)
        holder.radioButton.isChecked = selectedId == item.tireBrandId
        // Reads the row through adapterPosition at click time, clears the query so highlights
        // drop, and redraws so the previous choice unchecks.
        holder.radioButton.setOnCheckedChangeListener { _, _ ->
            query = ""
            selectedId = filteredItems[holder.adapterPosition].tireBrandId
            notifyDataSetChanged()
        }
        // Tapping the row toggles the radio button, which runs the handler above.
        holder.itemView.setOnClickListener { holder.radioButton.isChecked = !holder.radioButton.isChecked }

        // Example: the name Michelin with query che lowercases to michelin, matches at 2, and
        // colours characters 2 to 5. An empty query matches at 0 with zero length.
        val text = item.tireBrandName!!.lowercase(Locale.ENGLISH)
        if (text.contains(query)) {
            val startPos = text.indexOf(query)
            val endPos = startPos + query.length
            val spanText = Spannable.Factory.getInstance().newSpannable(holder.nameView.text)
            highlightSpan(holder.nameView, spanText, startPos, endPos)
        }
    }

    override fun getItemCount() = filteredItems.size

    override fun getFilter(): Filter = TireBrandFilter()

    fun resetFilter() {
        query = ""
        filter.filter("")
    }

    private fun highlightSpan(view: TextView, span: Spannable, start: Int, end: Int) {
        val boldSpan = StyleSpan(Typeface.BOLD)
        span.setSpan(ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SPAN_INCLUSIVE_INCLUSIVE lets the bold span extend over text inserted at its edges; the
        // red span does not.
        span.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        view.setText(span, TextView.BufferType.SPANNABLE)
    }

    private inner class TireBrandFilter : Filter() {
        /**
         * Runs on the Filter worker thread. An empty constraint yields a copy of allItems;
         * otherwise it keeps brands whose lowercased name contains the lowercased constraint.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            query = constraint.toString()
            val filterResults = FilterResults()
            val tempList = ArrayList(allItems)
            if (constraint.isNotEmpty()) {
                tempList.clear()
                val filterPattern = constraint.toString().lowercase(Locale.getDefault())
                for (i in allItems.indices) {
                    if (allItems[i].tireBrandName!!.lowercase(Locale.getDefault()).contains(filterPattern)) {
                        tempList.add(allItems[i])
                    }
                }
            }
            filterResults.count = tempList.size
            filterResults.values = tempList
            return filterResults
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Replaces the visible list on the UI thread; allItems is left unchanged.
            filteredItems = results.values as ArrayList<TireBrandFilterItem>
            notifyDataSetChanged()
        }
    }

    class TireBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.rb_main)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
    }
}
