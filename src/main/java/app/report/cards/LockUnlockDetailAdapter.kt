/*
 * Shows lock/unlock report cards, each with a map area that the user can open or close, and hosts
 * at most one map fragment at a time. A tap on a card's map icon records that card in
 * expandedPosition, collapses every other item's isExpand flag and refreshes the list.
 * bindItemView then sizes each map area from its item's flag. When the expanded card's view is
 * attached, onViewAttachedToWindow rebuilds its map frame, clears the fragment back stack and adds
 * a new ItemMapFragment for that item.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_lockunlock_details_card_item.view.*
import welratec.trakzee.models.LockUnlockDetailItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter

class LockUnlockDetailAdapter(private val context: AppCompatActivity) :
FilterableRecyclerAdapter<LockUnlockDetailItem>() {

    /**
     * Adapter position of the card whose map is open, or -1 when none is; the click handler writes
     * it and onViewAttachedToWindow reads it.
     */
    private var expandedPosition: Int = -1

    // Pops the first back stack entry and everything above it, removing any card map fragment
    private fun popMapFragment() {
        val manager = context.supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            val first = manager.getBackStackEntryAt(0)
            manager.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun getItemLayoutId() = R.layout.lay_lockunlock_details_card_item

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the card recorded by the last expanding tap gets a map fragment; all other attached
        // cards are left alone.
        if (expandedPosition == holder.layoutPosition) {
            // Clears any frame left from an earlier attach, so the map container always holds
            // exactly one child at index 0.
            holder.itemView.map.removeAllViews()
            val mapFrame = FrameLayout(context)
            // Offsets by one so the first card gets id 1 instead of 0, since a container id of 0
            // means no view container to a fragment transaction.
            mapFrame.id = holder.layoutPosition + 1
            holder.itemView.map.addView(mapFrame, 0)
            // Removes any map fragment added earlier before the new one goes in.
            popMapFragment()
            val mapFragment = ItemMapFragment<LockUnlockDetailItem>()
            val mapParams = Bundle()
            mapParams.putSerializable("Item", getItem(holder.layoutPosition))
            mapFragment.arguments = mapParams
            val manager = context.supportFragmentManager
            val mTransaction = manager.beginTransaction()
            // Putting the transaction on the back stack is what lets popMapFragment remove this
            // fragment later.
            mTransaction.addToBackStack(null)
            mTransaction.add(holder.itemView.map.getChildAt(0).id, mapFragment, "CardMapFragment")
            mTransaction.commit()
        }
    }

    override fun bindItemView(itemView: View, item: LockUnlockDetailItem, position: Int) {
        itemView.tvDuration.text = item.duration + " hrs"
        itemView.tvAddress.text = item.location
        itemView.tvDatetime.text = item.dateTime
        if (!item.isExpand) {
            itemView.ivMap.visibility = View.VISIBLE
            itemView.map.visibility = View.VISIBLE
            itemView.ivMap.alpha = 0.4f
            // A collapsed card keeps its map container 15 pixels tall instead of hiding it, so
            // only the arrow strip shows.
            itemView.map.layoutParams.height = 15
            itemView.ivMap.setImageResource(R.drawable.ic_down_arrow)
            itemView.ivMap.setBackgroundResource(R.drawable.ic_map_bg)
        } else {
            itemView.ivMap.visibility = View.VISIBLE
            itemView.map.visibility = View.VISIBLE
            itemView.map.layoutParams.height =
                context.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
            itemView.ivMap.alpha = 0.9f
            itemView.ivMap.setImageResource(R.drawable.ic_up_arrow)
            itemView.ivMap.setBackgroundColor(ContextCompat.getColor(context, R.color.mapBackgroundColor))
        }

        // The position is stored on the icon so the listener can tell which card was tapped.
        itemView.ivMap.tag = position
        itemView.ivMap.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val pos = p0!!.tag as Int
                expandedPosition = pos
                // Clears the flag on every other item, so at most one card is expanded after the
                // tap.
                for ((i, pac) in items.withIndex()) {
                    if (pos != i) {
                        pac.isExpand = false
                    }
                }
                // Toggles the tapped card: for example, tapping card 2 while it is collapsed
                // expands it with expandedPosition 2; tapping it again pops the map and resets
                // expandedPosition to -1.
                if (!getItem(pos).isExpand) {
                    getItem(pos).isExpand = true
                } else {
                    popMapFragment()
                    expandedPosition = -1
                    getItem(pos).isExpand = false
                }
                // Rebinds every card, so each one picks up its new height and arrow from its flag.
                notifyDataSetChanged()
            }
        })
    }
}
