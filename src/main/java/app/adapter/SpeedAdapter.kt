/*
 * Shows a single-choice list of speeds, each labelled with the speed string followed directly by
 * the unit. Only the selected row's image is enabled. The selection is tracked by selectedPosition
 * and a reference to the selected row's image view. A row click calls select, which moves the
 * enabled state and reports the position to the listener. setSelectedPosition changes the
 * selection from outside without calling the listener and rebinds every row.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R

class SpeedAdapter(
    private val context: Context,
    private val speeds: Array<String>, speedUnit: String,
    private val listener: OnSpeedSelectedListener
) :
    RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {

    /**
     * Used to disable the old selection's image directly when a new one is clicked, without
     * rebinding.
     */
    private var selectedImage: AppCompatImageView? = null
    /**
     * -1 means nothing is selected yet.
     */
    private var selectedPosition = -1
    private var unit: String = speedUnit

    /**
     * On the first selection there is no previous image, so the new one stands in. It is disabled
     * and then enabled again, so it ends up enabled.
     */
    private fun select(imageView: AppCompatImageView, position: Int) {
        if (selectedImage == null) {
            selectedImage = imageView
        }
        selectedImage?.setEnabled(false)
        imageView.setEnabled(true)
        selectedImage = imageView
        selectedPosition = position
        listener.onSpeedSelected(position)
    }

    inner class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onBindViewHolder(
        viewHolder: SpeedViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val tvSpeedTitle: AppCompatTextView = viewHolder.itemView.findViewById(ViewIds.tvSpeedTitle)
       // The unit is joined with no space, so "60" and "km/h" show as "60km/h".
       tvSpeedTitle.text = speeds[position] + unit
        val imageView =
            viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedSpeed)

        // Store the position as the view tag
        imageView.tag = position

       // A recycled row may still be enabled from an earlier position, so every row starts
       // disabled and only the selected one is enabled again.
       viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedSpeed)
            .setEnabled(false)

        if (selectedPosition == position) {
            viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedSpeed)
                .setEnabled(true)
            // Rebinding the selected row points selectedImage at its current view, so a later
            // click disables the right image.
            selectedImage =
                viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedSpeed)
            selectedPosition = position
        }

        viewHolder.itemView.findViewById<ConstraintLayout>(ViewIds.speedItemLayout)
            .setOnClickListener {
                val view =
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.ivSelectedSpeed)
                val holderPosition = view.tag as Int
                select(view, holderPosition)
            }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SpeedViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.lay_speed, viewGroup, false
        )
        return SpeedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return speeds.size
    }

    interface OnSpeedSelectedListener {
        fun onSpeedSelected(position: Int)
    }

    /**
     * The listener is not told about this change. All rows rebind so the new selection shows.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
