/*
 * Shows SpinnerItem rows as radio buttons governed by one selectedValue, a spinnerId string
 * compared ignoring case at bind time. Checking any button stores that row's id and redraws every
 * row, and a row click toggles its button. populateItems puts an "All" row with id "0" first.
 * savedValues and selectedCount read the items' own isChecked flags, not selectedValue.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.ViewIds
import app.ui.click.setSingleClickListener
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.widget.FilterableRecyclerAdapter

class RadioFilterAdapter(private val mContext: Context) :
    FilterableRecyclerAdapter<SpinnerItem>() {
    private var selectionListener: OnSelectionListener? = null
    private var selectedValue: String = ""

    init {
        // "0" matches the All row's id, so All starts selected.
        selectedValue = "0"
    }

    override fun getItemLayoutId(): Int = R.layout.lay_filter_radio

    override fun bindItem(itemView: View, item: SpinnerItem, position: Int) {
        val titleText: TextView = itemView.findViewById(ViewIds.tvName)
        titleText.text = item.spinnerText
        val myCheckBox = itemView.findViewById<RadioButton>(ViewIds.rbMain)
        myCheckBox.setOnCheckedChangeListener(null)
        myCheckBox.isChecked = selectedValue.equals(item.spinnerId, ignoreCase = true)
        // This fires on unchecking too. Clicking the checked row unchecks it, the listener stores
        // the same id, and the redraw checks it again.
        myCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            selectedValue = item.spinnerId
            notifyDataSetChanged()
        }
        itemView.setSingleClickListener {
            val radioButton = itemView.findViewById<RadioButton>(ViewIds.rbMain)
            radioButton.isChecked = !radioButton.isChecked
        }
    }

    fun populateItems(reminderStatusItems: ArrayList<SpinnerItem>) {
        // The first spinnerId must parse as an Int, or toInt throws.
        if (reminderStatusItems.isNotEmpty() && reminderStatusItems[0].spinnerId.toInt() != 0) {
            val allItem = SpinnerItem()
            // Computed from the current filteredItems before the replace. All is checked only when
            // that count equals the incoming list's size.
            allItem.isChecked = selectedCount == reminderStatusItems.size
            allItem.spinnerText = mContext.getString(R.string.all)
            allItem.spinnerId = "0"
            // Inserts into the caller's list, which then becomes the adapter's item list.
            reminderStatusItems.add(0, allItem)
        }
        replaceItems(reminderStatusItems)
        notifyDataSetChanged()
    }

    val savedValues: String
        get() {
            val ids = StringBuilder()
            // Skips the All row and comma-joins checked ids, for example "2,5".
            for (`object` in filteredItems) {
                if (`object`.spinnerId.equals("0", ignoreCase = true)) continue
                if (`object`.isChecked) {
                    ids.append(
                        if (ids.isNotEmpty()) "," + `object`.spinnerId else `object`.spinnerId
                    )
                }
            }
            return ids.toString()
        }

    fun resetFilter() {
        filter.filter("")
    }

    val selectedCount: Int
        get() {
            val values = savedValues.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // An empty savedValues gives 0 instead of counting one empty part.
            return if (!savedValues.equals("", ignoreCase = true)) values.size else 0
        }

    fun setSelectionListener(onChildCheckChange: OnSelectionListener) {
        selectionListener = onChildCheckChange
    }

    interface OnSelectionListener

    fun getSelectedValue(): String {
        return selectedValue
    }

    fun selectValue(sSelected: String) {
        // The redraw rebinds all rows, so the row whose spinnerId matches, ignoring case, becomes
        // checked.
        selectedValue = sSelected
        notifyDataSetChanged()
    }
}
