/*
 * Shows OBD parameter icons, each tinted by its value. setIcons swaps in a new list and redraws
 * all rows. Binding sets the drawable that ImageHelper resolves from the item's icon field, then
 * tints it with getColorForValue.
 */
package app.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.ObdParametersIcon

/**
 * Adapter showing OBD parameter icons, tinted by their on/off value.
 */
class ObdIconAdapter(private val context: Context) :
    RecyclerView.Adapter<ObdIconAdapter.IconViewHolder>() {
    
    /**
     * setIcons replaces this reference with the caller's list without copying it.
     */
    private var icons: ArrayList<ObdParametersIcon> = arrayListOf()
    private val iconResolver = ImageHelper(context)
    
    class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView: View = itemView
        // The icon view is looked up once per holder rather than on every bind.
        private val iconView: AppCompatImageView = itemView.findViewById(ViewIds.ivObdIcon)
        
        fun getIconView(): AppCompatImageView = iconView
    }
    
    fun setIcons(list: ArrayList<ObdParametersIcon>) {
        this.icons = list
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.lay_obd_icon, parent, false)
        return IconViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val icon = icons[position]
        // A null value becomes "", which falls to the else branch and gets the critical color.
        val iconStatus = icon.value ?: ""
        // Get drawable resource ID for the icon
        val iconResId = iconResolver.getObdIconResId(icon.icon)
        holder.getIconView().setImageResource(iconResId)
        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with the chosen
        // tint.
        holder.getIconView().setColorFilter(getColorForValue(iconStatus), PorterDuff.Mode.SRC_IN)
    }
    
    override fun getItemCount(): Int = icons.size

    private fun getColorForValue(value: String): Int {
        // Only the exact lowercase "on" gives the good color; "off", "ON", "" and any other value
        // give the critical color.
        return when (value) {
            "on" -> ContextCompat.getColor(context, R.color.colorHealthGood)
            "off" -> ContextCompat.getColor(context, R.color.colorHealthCritical)
            else -> ContextCompat.getColor(context, R.color.colorHealthCritical)
        }
    }
}
