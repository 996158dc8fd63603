/*
 * Shows trip summary cards in a filterable list in which at most one card at a time expands to
 * show a map of its trip. A click on a card's map icon sets each item's isExpand flag and
 * expandedPosition, then rebinds every card. bindItem sizes the map area from isExpand. When the
 * expanded card's view attaches, onViewAttachedToWindow places a fresh ItemMapFragment in it. Map
 * fragments go on the activity's back stack, so popMapFragments can remove them before another map
 * is shown or when the card collapses.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_trip_summary_card_details_item.view.*
import welratec.trakzee.models.TripListItem.TripData
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter

class TripSummaryAdapter2(private val activity: AppCompatActivity) :
    FilterableRecyclerAdapter<TripData>() {

    /**
     * Adapter position of the expanded card, or -1 when no card is expanded.
     */
    private var expandedPosition = -1

    /**
     * Pops from the oldest back stack entry inclusive, so every entry on the activity's fragment
     * manager is removed, not only map fragments.
     */
    private fun popMapFragments() {
        val fm = activity.supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            val removedFragment = fm.getBackStackEntryAt(0)
            fm.popBackStack(removedFragment.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.lay_trip_summary_card_details_item
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (expandedPosition == holder.layoutPosition) {
            holder.itemView.map.removeAllViews()
            // Each expanded card gets its own container id derived from its position
            val fragmentContainer = FrameLayout(activity).also {
                // For example, position 2 gives id 3.
                it.id = holder.layoutPosition + 1
            }
            holder.itemView.map.addView(fragmentContainer, 0)
            // Removes the previous map before the new fragment is added, so only one map fragment
            // stays.
            popMapFragments()
            val fragment = ItemMapFragment<TripData>()
            val bundle = Bundle()
            // The fragment reads its trip from the Item argument.
            bundle.putSerializable("Item", getItem(holder.layoutPosition))
            fragment.arguments = bundle
            val fragmentManager = activity.supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            // The back stack entry lets popMapFragments undo this replace later.
            ft.addToBackStack(null)
            ft.replace(
                holder.itemView.map.getChildAt(0).id,
                fragment,
                "CardMapFragment"
            ).commit()
        }
    }

    override fun bindItem(itemView: View, item: TripData, position: Int) {
        itemView.tvTripNo.text = activity.getString(R.string.trip) + " " + item.tripNo.toString()
        itemView.tvDriverName.text = item.driverName
        itemView.tvStartTime.text = item.startDate + " " + item.startTime
        itemView.tvStartLocation.text = item.startLocation
        // Example: 12.5, km and 01:30 give 12.5 km - 01:30 followed by the hours label.
        itemView.tvTripDistance.text = (item.travelDistance.toString() + " ") + item.distanceUnit +
                " - " + item.travelDuration + " " + activity.getString(R.string.hrs)
        itemView.tvAlert.text = item.alerts.toString() + " " + activity.getString(R.string.alert_s)
        itemView.tvEndTime.text = item.endDate + " " + item.endTime
        itemView.tvEndLocation.text = item.endLocation

        if (!item.isExpand) {
            itemView.ivMap.visibility = View.VISIBLE
            itemView.map.visibility = View.VISIBLE
            itemView.ivMap.alpha = 0.4f
            // Collapsed cards keep a 15 pixel strip of the map area under the down arrow.
            itemView.map.layoutParams.height = 15
            itemView.ivMap.setImageResource(R.drawable.ic_down_arrow)
            itemView.ivMap.setBackgroundResource(R.drawable.ic_map_bg)
        } else {
            itemView.ivMap.visibility = View.VISIBLE
            itemView.map.visibility = View.VISIBLE
            itemView.map.layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
            itemView.ivMap.alpha = 0.9f
            itemView.ivMap.setImageResource(R.drawable.ic_up_arrow)
            itemView.ivMap.setBackgroundColor(ContextCompat.getColor(activity, R.color.mapBackgroundColor))
        }
        // The click handler reads the position from this tag, so it is reset on every bind.
        itemView.ivMap.tag = position
        itemView.ivMap.setOnClickListener { view ->
            val pos = view.tag as Int
            expandedPosition = pos
            // Only one card is expanded at a time
            for ((i, item) in items.withIndex()) {
                if (pos != i) {
                    item.isExpand = false
                }
            }
            // Clicking the expanded card collapses it and removes its map; clicking any other card
            // makes that card the expanded one.
            if (!getItem(pos).isExpand) {
                getItem(pos).isExpand = true
            } else {
                popMapFragments()
                expandedPosition = -1
                getItem(pos).isExpand = false
            }
            // A full rebind makes every card's arrow and map height follow the new flags.
            notifyDataSetChanged()
        }
    }
}
