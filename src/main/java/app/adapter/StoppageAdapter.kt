package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R

/**
 * The minimum durations the playback stoppage and idle pickers offer. One row is marked as
 * selected; a tap marks it and reports its position.
 */
class StoppageAdapter(
    private val context: Context,
    private val items: Array<String>,
    private val listener: OnStoppageSelectedListener
) : RecyclerView.Adapter<StoppageAdapter.StoppageViewHolder>() {

    private var selectedPosition = -1

    inner class StoppageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoppageViewHolder =
        StoppageViewHolder(LayoutInflater.from(context).inflate(R.layout.lay_speed, parent, false))

    override fun onBindViewHolder(holder: StoppageViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tvSpeedTitle).text = items[position]
        holder.itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedSpeed).isEnabled =
            position == selectedPosition
        holder.itemView.setOnClickListener {
            val clicked = holder.adapterPosition
            setSelectedPosition(clicked)
            listener.onStoppageSelected(clicked)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    interface OnStoppageSelectedListener {
        fun onStoppageSelected(position: Int)
    }
}
