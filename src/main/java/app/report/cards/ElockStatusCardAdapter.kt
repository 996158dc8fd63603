/*
 * Binds e-lock status rows into a filterable recycler list: lock and battery icons, vehicle name,
 * date and time, location, battery percentage, and a map strip that can be expanded. Tapping a
 * row's map arrow clears isExpand on every other item, toggles the tapped item, records it in
 * selectedPosition and redraws the list. When the selected row's view is attached, a fresh
 * FrameLayout is placed in its map container. The activity's back stack is then popped, and an
 * ItemMapFragment carrying the item is added into that container.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_elock_status_card_item.view.*
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.FilterableRecyclerAdapter

class ElockStatusCardAdapter(private val mContext: BaseActivity) :
    FilterableRecyclerAdapter<ElockStatusItem>() {

    /**
     * Adapter position whose map is built on attach; -1 means no row is selected.
     */
    private var selectedPosition = -1

    override fun getItemLayoutId() = R.layout.lay_elock_status_card_item

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the row picked by the last arrow tap builds a map, so attaching any other row
        // leaves its container untouched.
        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.map.removeAllViews()
            val lay = FrameLayout(mContext)
            // The container id is derived from the position (row 0 gets id 1), so the fragment
            // transaction below can target this container.
            lay.id = holder.layoutPosition + 1
            holder.itemView.map.addView(lay, 0)

            // Clears existing back-stack entries, including an earlier card map, before the new
            // fragment is added.
            dismissMap()

            val fragment = ItemMapFragment<ElockStatusItem>()
            val bundle = Bundle()
            bundle.putSerializable("Item", getItem(holder.layoutPosition))
            fragment.arguments = bundle
            val fragmentTransaction = mContext.supportFragmentManager.beginTransaction()
            // Putting the map on the back stack is what lets dismissMap remove it later by
            // popping.
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.add(
                holder.itemView.map.getChildAt(0).id,
                fragment, "CardMapFragment"
            )
            fragmentTransaction.commit()
        }
    }

    override fun bindItem(itemView: View, item: ElockStatusItem, position: Int) =
        with(itemView) {
            // Only codes 0 and 1 change the icon; any other value leaves whatever image the
            // recycled view last showed.
            when (item.lockStatus) {
                0 -> ivLock.setImageResource(R.drawable.ic_lock)
                1 -> ivLock.setImageResource(R.drawable.ic_unlock_status)
                else -> {
                }
            }

            // Unknown battery strings leave the previous color filter in place.
            when (item.batteryStatus) {
                "full" -> ivBatteryStatus.setColorFilter(mContext.resources.getColor(R.color.running))
                "empty" -> ivBatteryStatus.setColorFilter(mContext.resources.getColor(R.color.report_stoppage_count))
                else -> {
                }
            }

            tvVehicleName.text = item.vehicleName
            tvDateTimeValue.text = item.date + " " + item.time
            tvLocationValue.text = item.location
            tvBatteryStatus.text = item.batteryStatusPercentage


            // Collapsed rows keep a 15-pixel map strip at 0.4 alpha; expanded rows take the map
            // container dimension at 0.9 alpha with an up arrow.
            if (!item.isExpand) {
                ivMap.visibility = View.VISIBLE
                map.visibility = View.VISIBLE
                ivMap.alpha = 0.4f
                map.layoutParams.height = 15
                ivMap.setImageResource(R.drawable.ic_down_arrow)
                ivMap.setBackgroundResource(R.drawable.ic_map_bg)
            } else {
                ivMap.visibility = View.VISIBLE
                map.visibility = View.VISIBLE
                map.layoutParams.height =
                    mContext.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
                ivMap.alpha = 0.9f
                ivMap.setImageResource(R.drawable.ic_up_arrow)
                ivMap.setBackgroundColor(ContextCompat.getColor(mContext,R.color.mapBackgroundColor))
            }

            // The listener reads the position from the tag set at bind time.
            ivMap.tag = position
            ivMap.setOnClickListener { v: View ->
                val position = v.tag as Int
                selectedPosition = position
                for ((pos, item) in items.withIndex()) {
                    if (position != pos) {
                        item.isExpand = false
                    }
                }
                // Example: row 2 is expanded and row 5 is tapped. The loop clears row 2, row 5
                // becomes expanded and selectedPosition is 5. Tapping row 5 again pops the map,
                // resets the selection to -1 and collapses the row.
                if (!getItem(position).isExpand) {
                    getItem(position).isExpand = true
                } else {
                    dismissMap()
                    selectedPosition = -1
                    getItem(position).isExpand = false
                }
                // A full rebind, so every row's arrow, alpha and map height follow the new flags.
                notifyDataSetChanged()
            }
        }

    // Pops the back stack down to and including its first entry
    private fun dismissMap() {
        val manager = mContext.supportFragmentManager
        val count: Int = manager.backStackEntryCount
        // With an empty back stack nothing happens. Otherwise, popping inclusively from the first
        // entry's id removes that entry and everything above it.
        if (count > 0) {
            val entry: FragmentManager.BackStackEntry = manager.getBackStackEntryAt(0)
            manager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
