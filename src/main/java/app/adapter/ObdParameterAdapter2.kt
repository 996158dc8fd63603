/*
 * Lists OBD parameters in two row layouts, chosen per item by whether it has a range list. Range
 * rows draw a segmented colour bar from the range percentages, size a percentage indicator bar,
 * and show the name, value and percent text. List rows show only the name and value. setList
 * replaces the backing list and rebinds everything.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.models.ObdData

class ObdParameterAdapter2(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list = ArrayList<ObdData>()

    /**
     * Holds the caller's list itself, not a copy.
     */
    fun setList(list: ArrayList<ObdData>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        val progressData = list[position]
        // A null or empty range means view type 2 (plain list row). Any range entries mean type 1
        // (range row with bars).
        return if (progressData.range.isNullOrEmpty()) 2 else 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
         // Type 1 matches ObdRangeViewHolder, and every other value falls back to the list layout.
         return if (viewType == 1) {
            ObdRangeViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.lay_obd_range_parameter, parent, false)
            )
        } else {
            ObdListViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.lay_obd_list_parameter, parent, false)
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val progressData = list[position]
        if (holder is ObdRangeViewHolder) {
            // Only positive percentages count toward weightSum, the same ones that get a segment
            // below, so the segments fill the container exactly. For example, ranges of 30, 50, 0
            // and 20 give a weightSum of 100 and three segments weighted 30, 50 and 20.
            var sum = 0.0
            progressData.range?.forEach { item ->
                if (item.percentage > 0)
                    sum += item.percentage
            }
            holder.layout.weightSum = sum.toFloat()
            // A recycled holder still has the segments of its previous row, so they are cleared
            // before new ones are added.
            holder.layout.removeAllViews()
            progressData.range?.forEach { item ->
                if (item.percentage > 0) {
                    val view = View(context)
                    // The colour comes from the range's type string; see getStatusColor.
                    view.setBackgroundColor(getStatusColor(item.type))
                    holder.layout.addView(view)
                    // Update the layout params to set the weight
                    val params = LinearLayout.LayoutParams(
                        0,
                        16
                    )
                    params.weight = item.percentage.toFloat()
                    view.layoutParams = params
                }
            }
            val layoutParams =
                holder.barView.layoutParams as ConstraintLayout.LayoutParams
            // The item's percentage divided by 100 sets the indicator's width as a fraction of its
            // constraint width.
            layoutParams.matchConstraintPercentWidth =
                (progressData.percentage / 100).toFloat()
            holder.barView.layoutParams = layoutParams
            holder.nameView.text = progressData.name
            holder.valueView.text = progressData.value
            holder.percentView.text = "${progressData.percentage}%"
        } else {
            // Every holder that is not a range holder is created as ObdListViewHolder in
            // onCreateViewHolder, so this cast matches view type 2.
            val listHolder = holder as ObdListViewHolder
            listHolder.nameView.text = progressData.name
            listHolder.valueView.text = progressData.value
        }
    }

    inner class ObdListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView = itemView
        val nameView: AppCompatTextView = itemView.findViewById<CustomTextView>(ViewIds.listParameterName)
        val valueView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(ViewIds.listParameterValue)

    }


    class ObdRangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView = itemView
        val layout: LinearLayout = itemView.findViewById<LinearLayout>(ViewIds.rangeContainer)
        val barView: View = itemView.findViewById<View>(ViewIds.percentageIndicator)
        val nameView: AppCompatTextView = itemView.findViewById<CustomTextView>(ViewIds.rangeParameterName)
        val valueView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(ViewIds.rangeParameterValue)
        val percentView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(ViewIds.rangeParameterPercentage)
    }

    /**
     * Maps "good" and "moderate" to their colours. Any other string, including an unknown one,
     * gets the critical colour.
     */
    private fun getStatusColor(status: String): Int {
        return ContextCompat.getColor(
            context, when (status) {
                "good" -> {
                    R.color.colorHealthGood
                }

                "moderate" -> {
                    R.color.colorHealthModerate
                }

                else -> {
                    R.color.colorHealthCritical
                }
            }
        )
    }
}
