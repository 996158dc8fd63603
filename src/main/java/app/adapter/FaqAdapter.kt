/*
 * Lists FAQ questions whose answers expand and collapse in place, and narrows the list by a text
 * query. bindView shows each question with its answer visible only when the item's isExpand is
 * set. It also attaches a FaqToggleListener, which flips isExpand and the views together so a
 * rebind restores the same state. QuestionFilter searches getFilteredItems and writes the matches
 * into getItems, and those are what the rows show after the refresh.
 */
package app.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.FaqCategoryItem
import welratec.trakzee.widget.FilterableRecyclerAdapter
import java.util.Locale

class FaqAdapter : FilterableRecyclerAdapter<FaqCategoryItem>(), Filterable {

    override fun getItemLayoutId(): Int {
        return R.layout.lay_faq_question
    }

    override fun bindView(itemView: View, item: FaqCategoryItem, position: Int) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvFaqQuestion).text = item.qestion
        itemView.findViewById<AppCompatTextView>(ViewIds.tvFaqAnswer).text = item.answer
        // Visibility and arrow come from isExpand rather than from the view, since a recycled row
        // may still carry another item's state.
        itemView.findViewById<AppCompatTextView>(ViewIds.tvFaqAnswer).isVisible = item.isExpand
        itemView.findViewById<AppCompatImageView>(ViewIds.ivFaqArrow).setImageResource(if (item.isExpand) R.drawable.ic_faq_up_arrow else R.drawable.ic_faq_down_arrow)
        itemView.findViewById<AppCompatTextView>(ViewIds.tvFaqQuestion)
            .setOnClickListener(
                FaqToggleListener(
                    itemView,
                    item
                )
            )
    }

    // Expands or collapses the answer when the question is tapped
    class FaqToggleListener(private val itemView: View, private val item: FaqCategoryItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Decides from the answer's current visibility, which bindView keeps equal to
            // isExpand.
            if (itemView.findViewById<TextView>(ViewIds.tvFaqAnswer).isVisible) {
                // Writes isExpand so the expanded state survives scrolling and rebinding.
                item.isExpand = false
                val shake = AnimationUtils.loadAnimation(itemView.context, R.anim.fade_out)
                itemView.findViewById<AppCompatTextView>(ViewIds.tvFaqAnswer).startAnimation(shake)
                itemView.findViewById<AppCompatTextView>(ViewIds.tvFaqAnswer).isVisible = false
                itemView.findViewById<AppCompatImageView>(ViewIds.ivFaqArrow).setImageResource(R.drawable.ic_faq_down_arrow)
            } else {
                item.isExpand = true
                val shake = AnimationUtils.loadAnimation(itemView.context, R.anim.fade_in)
                itemView.findViewById<AppCompatTextView>(ViewIds.tvFaqAnswer).startAnimation(shake)
                itemView.findViewById<AppCompatTextView>(ViewIds.tvFaqAnswer).isVisible = true
                itemView.findViewById<AppCompatImageView>(ViewIds.ivFaqArrow).setImageResource(R.drawable.ic_faq_up_arrow)
            }
        }

    }

    /**
     * Returns a new QuestionFilter on each call.
     */
    fun createFilter(): QuestionFilter {
        return QuestionFilter()
    }

    /**
     * Holds the last lower-cased constraint, written by onFilteredString during filtering.
     */
    private var query: String? = null

    // Matches items whose question or category contains the constraint
    inner class QuestionFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // Android's Filter runs this off the main thread, so it only builds a result list and
            // leaves the change to the adapter's list for publishResults.
            val charString = constraint.toString().lowercase(Locale.ENGLISH)
            onFilteredString(charString)
            val sequence = ArrayList(getFilteredItems())
            // An empty constraint keeps the copy of every filtered item; otherwise the copy is
            // emptied and refilled with the matches.
            if (constraint.isNotEmpty()) {
                sequence.clear()
                val filterPattern = constraint.toString().lowercase(Locale.ENGLISH)
                for (i in getFilteredItems().indices) {
                    // A match is a lower-cased substring test on question or category, so
                    // "Battery" matches "Low battery alert?". The !! calls throw if either field
                    // is null.
                    if (getFilteredItems()[i].qestion?.lowercase(Locale.ENGLISH)!!
                            .contains(filterPattern) || getFilteredItems()[i].category?.lowercase(
                            Locale.ENGLISH
                        )!!
                            .contains(
                                filterPattern
                            )
                    ) {
                        sequence.add(getFilteredItems()[i])
                    }
                }
            }
            val filterResults = FilterResults()
            filterResults.count = sequence.size
            filterResults.values = sequence
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            val filteredSequence: ArrayList<FaqCategoryItem> =
                filterResults?.values as ArrayList<FaqCategoryItem>
            // Runs on the main thread and replaces the contents of getItems with the matches in
            // place, then refreshes every row.
            getItems().clear()
            getItems().addAll(filteredSequence)
            notifyDataSetChanged()
        }

    }
    private fun onFilteredString(s: String) {
        query = s
    }
}
