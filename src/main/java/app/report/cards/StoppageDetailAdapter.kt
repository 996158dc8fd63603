/*
 * Shows stoppage cards where at most one card at a time expands to show an embedded map. Tapping a
 * card's arrow updates every item's isExpand flag and expandedPosition, then refreshes all rows.
 * bindView sets the map container's height and the arrow icon from isExpand. When the row at
 * expandedPosition is attached, onViewAttachedToWindow builds a container, pops earlier map
 * fragments and adds an ItemMapFragment holding the item. Map fragments are put on the activity's
 * back stack, so popMapFragment removes them when another row expands or the expanded row
 * collapses.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_stoppage_detail_card.view.*
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter
import welratec.trakzee.widget.FilterableRecyclerAdapter.ItemViewHolder
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor

class StoppageDetailAdapter(private val mContext: AppCompatActivity) :
    FilterableRecyclerAdapter<StoppageDetailItem>() {

    /**
     * A value of -1 means no row is expanded; otherwise it is the position whose map is created
     * when that row attaches.
     */
    private var expandedPosition = -1

    init {
        textExtractor = StopNumberLabeler()
    }

    // Clears the back stack so a previously shown map fragment is removed.
    private fun popMapFragment() {
        val fragmentManager = mContext.supportFragmentManager
        // The check avoids calling getBackStackEntryAt(0) on an empty back stack, and popping that
        // first entry inclusively removes every entry above it too.
        if (fragmentManager.backStackEntryCount > 0) {
            val entryFirst = fragmentManager.getBackStackEntryAt(0)
            fragmentManager.popBackStack(
                entryFirst.id,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.lay_stoppage_detail_card
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (expandedPosition == holder.layoutPosition) {
            holder.itemView.map.removeAllViews()
            // Container with a per-row id that hosts the map fragment
            val frameLayout = FrameLayout(mContext)
            // The id is set before the transaction so that add can find the container; for
            // example, row 3 gets container id 4.
            frameLayout.id = holder.layoutPosition + 1
            holder.itemView.map.addView(frameLayout, 0)
            popMapFragment()
            val mapFragment = ItemMapFragment<StoppageDetailItem>()
            val bundle = Bundle()
            // The fragment gets its item as a Serializable argument under the key "Item".
            bundle.putSerializable("Item", getItem(holder.layoutPosition))
            mapFragment.arguments = bundle
            val transaction = mContext.supportFragmentManager
                .beginTransaction()
            // Putting the fragment on the back stack is what lets popMapFragment remove it later.
            transaction.addToBackStack(null)
            transaction.add(holder.itemView.map.getChildAt(0).id, mapFragment, "CardMapFragment")
            transaction.commit()
        }
    }

    override fun bindView(itemView: View, item: StoppageDetailItem, position: Int) {
        with(itemView) {
            tvStoppageCount.text = item.duration
            tvLocation.text = item.location
            tvStartStoppageTime.text = item.arrival
            tvEndStoppageTime.text = item.departure

            // A stop number such as "3" shows as the stop string followed by 3, while "Start",
            // "End" and "Continue" show unchanged.
            if (item.stopNo != "Start" && item.stopNo != "End" && item.stopNo != "Continue") {
                val text = "${mContext.getString(R.string.stop)} ${item.stopNo}"
                tvStopCount.text = text
            } else {
                tvStopCount.text = item.stopNo
            }

            if (!item.isExpand) {
                ivMap.visibility = View.VISIBLE
                map.visibility = View.VISIBLE
                ivMap.alpha = 0.4f
                // When collapsed, the map container keeps a 15-pixel strip and the arrow is dimmed
                // to 40% opacity.
                map.layoutParams.height = 15
                ivMap.setImageResource(R.drawable.ic_down_arrow)
                ivMap.setBackgroundResource(R.drawable.ic_map_bg)
            } else {
                ivMap.visibility = View.VISIBLE
                map.visibility = View.VISIBLE
                map.layoutParams.height =
                    mContext.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
                ivMap.setImageResource(R.drawable.ic_up_arrow)
                ivMap.setBackgroundResource(android.R.drawable.screen_background_light_transparent)
            }

            // Views are recycled, so the tag is reset on every bind and the listener reads the
            // tapped row from it.
            ivMap.tag = position

            ivMap.setOnClickListener { v: View ->
                val tag = v.tag as Int
                expandedPosition = tag
                var i = 0
                // Every item except the tapped one is collapsed, and the tapped item's flag is
                // left for the toggle below; for example, tapping row 2 while row 5 is open clears
                // row 5 and then expands row 2.
                for (listItem in items) {
                    if (tag != i) {
                        listItem.isExpand = false
                    }
                    i++
                }
                if (!getItem(tag).isExpand) {
                    getItem(tag).isExpand = true
                } else {
                    // When the tapped row was already open, its map is popped and the adapter
                    // returns to having no expanded row.
                    popMapFragment()
                    expandedPosition = -1
                    getItem(tag).isExpand = false
                }
                // All rows are rebound, so each row's height and arrow follow the new flags.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Gives each stoppage item's stopNo as its text for the base adapter.
     */
    class StopNumberLabeler : TextExtractor<StoppageDetailItem> {
        override fun apply(item: StoppageDetailItem): String {
            return item.stopNo
        }
    }
}
