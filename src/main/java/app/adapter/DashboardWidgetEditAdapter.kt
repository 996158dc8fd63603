/*
 * Shows dashboard widgets as a checkbox list grouped by category and reports each checkbox change
 * to a WidgetCheckListener. setItems swaps in the list and redraws. getItemViewType marks the
 * first row of each run of equal categoryId as type 1, and onCreateViewHolder inflates a layout
 * with a category label only for those rows. Both holders read items at adapterPosition during
 * bind, so a category heading appears once only when that category's items sit next to each other.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.widget.CustomCheckBox
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.WidgetArrangementItem
import welratec.trakzee.widget.DashboardLabelTextView

class DashboardWidgetEditAdapter(
    private val context: Context,
    private val listener: WidgetCheckListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list reference from setItems, not a copy.
     */
    private var items = ArrayList<WidgetArrangementItem>()

    fun setItems(alWidgetArrangementItem: ArrayList<WidgetArrangementItem>) {
        this.items = alWidgetArrangementItem
        notifyDataSetChanged()
    }

    /**
     * A row is a heading (1) when it is first or its categoryId differs from the row above; for
     * example categoryIds [5, 5, 7] give types [1, 0, 1].
     */
    override fun getItemViewType(position: Int): Int {
        return if (0 == position) {
            1
        } else {
            if (items[position].categoryId == items[position.minus(1)].categoryId) 0 else 1
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = if (0 == viewType) {
        CheckBoxViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.lay_widget_edit_item, parent, false)
        )
    } else {
        LabelViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.lay_widget_edit_item_with_label, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (0 == holder.itemViewType) {
            (holder as CheckBoxViewHolder).bind()
        } else {
            (holder as LabelViewHolder).bind()
        }
    }

    interface WidgetCheckListener {
        fun onWidgetChecked(
            Widget: WidgetArrangementItem,
            mCbPickUpDrop: CustomCheckBox,
            isChecked: Boolean
        )
    }

    inner class CheckBoxViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val checkBox = mView.findViewById<CustomCheckBox>(R.id.cbWidget)
        private val divider: View = mView.findViewById(R.id.viewLine)

        fun bind() {
            val obj = items[adapterPosition]
            // Clearing the listener before setting isChecked stops a recycled row's old listener
            // from firing onWidgetChecked for the item it showed before.
            checkBox.setOnCheckedChangeListener(null)
            if (obj.isRights) {
                checkBox.text =
                    AppHelper.utils.getLocalizedLabel("3015", obj.widgetName)
                checkBox.isChecked = obj.isCheck
            }

            // The last row is skipped, since there is no next item to compare. Otherwise the
            // divider is hidden when the next row starts a new category, because that row brings
            // its own heading.
            if ((adapterPosition + 1) != items.size) {
                divider.visibility =
                    if (obj.categoryId != items[adapterPosition + 1].categoryId) View.GONE else View.VISIBLE
            }

            // obj is captured at bind time, so the callback reports the item this row was bound to
            // along with its checkbox.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                listener.onWidgetChecked(obj, checkBox, isChecked)
            }
        }
    }

    /**
     * Binds like CheckBoxViewHolder and also fills the category name label shown above the first
     * widget of each category.
     */
    inner class LabelViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        private val mTvWidgetCategoryName = mView.findViewById<DashboardLabelTextView>(R.id.tvWidgetCategoryName)

        val checkBox = mView.findViewById<CustomCheckBox>(R.id.cbWidget)
        private val divider: View = mView.findViewById(R.id.view)

        fun bind() {
            val obj = items[adapterPosition]
            mTvWidgetCategoryName.text =
                AppHelper.utils.getLocalizedLabel(
                    "3015",
                    obj.categoryName
                )
            checkBox.setOnCheckedChangeListener(null)
            if (obj.isRights) {
                checkBox.text =
                    AppHelper.utils.getLocalizedLabel("3015", obj.widgetName)

                checkBox.isChecked = obj.isCheck
            }

            if ((adapterPosition + 1) != items.size) {
                divider.visibility =
                    if (obj.categoryId != items[adapterPosition + 1].categoryId) View.GONE else View.VISIBLE
            }
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                listener.onWidgetChecked(obj, checkBox, isChecked)
            }
        }
    }
}
