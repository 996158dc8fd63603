/*
 * Shows point-of-interest visit cards, each with a map panel that opens under the card when its
 * map icon is tapped. The adapter field expandedPosition and each item's isExpand flag together
 * decide which single card is open. A tap updates both and refreshes the list, and bindItemView
 * draws every card as open or closed from its flag. Attaching the open card's view makes
 * onViewAttachedToWindow put a fresh frame in its map container and load an ItemMapFragment for
 * its item, after first clearing the fragment back stack.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_address_detail_card.view.*
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter

class PoiDetailAdapter(private val context: AppCompatActivity) :
    FilterableRecyclerAdapter<POIDetailItem>() {

    /**
     * Holds the position of the open card, with -1 meaning no card is open; the tap listener sets
     * it and attaching a view compares against it.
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

    override fun getItemLayoutId() = R.layout.lay_address_detail_card

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Runs only for the card matching the last expanding tap, so one map fragment at most is
        // created per attach.
        if (expandedPosition == holder.layoutPosition) {
            holder.itemView.map.removeAllViews()
            val mapFrame = FrameLayout(context)
            // Adding one keeps position 0 from producing id 0, which a fragment transaction treats
            // as having no container view.
            mapFrame.id = holder.layoutPosition + 1
            holder.itemView.map.addView(mapFrame, 0)
            // Clears the back stack so the earlier card map is removed before this card's map is
            // added.
            popMapFragment()
            val mapFragment = ItemMapFragment<POIDetailItem>()
            val mapParams = Bundle()
            // Passes the card's item to the map fragment as a Serializable argument under the key
            // "Item".
            mapParams.putSerializable("Item", getItem(holder.layoutPosition))
            mapFragment.arguments = mapParams
            val manager = context.supportFragmentManager
            val mTransaction = manager.beginTransaction()
            mTransaction.addToBackStack(null)
            // Targets the frame that was inserted at index 0 of the map container a few steps
            // above.
            mTransaction.add(holder.itemView.map.getChildAt(0).id, mapFragment, "CardMapFragment")
            mTransaction.commit()
        }
    }

    override fun bindItemView(itemView: View, item: POIDetailItem, position: Int) {

        // Builds the heading from the localized visit label, then the item's poiNo and driver
        // joined by a hyphen.
        itemView.tvVisit.text = context.getString(R.string.visit) + " " + item.poiNo + "-" + item.driver
        itemView.tvDuration.text = item.duration
        itemView.tvAddress.text = item.location
        itemView.tvIdleStartTime.text = item.startDate
        itemView.tvIdleEndTime.text = item.endDate
        if (!item.isExpand) {
            itemView.ivMap.visibility = View.VISIBLE
            itemView.map.visibility = View.VISIBLE
            itemView.ivMap.alpha = 0.4f
            // Closed cards keep a 15-pixel map strip with a dimmed down arrow rather than hiding
            // the container.
            itemView.map.layoutParams.height = 15
            itemView.ivMap.setImageResource(R.drawable.ic_down_arrow)
            itemView.ivMap.setBackgroundResource(R.drawable.ic_map_bg)
        } else {
            itemView.ivMap.visibility = View.VISIBLE
            itemView.map.visibility = View.VISIBLE
            // Open cards take their map height from a dimension resource, converted to pixels.
            itemView.map.layoutParams.height =
                context.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
            itemView.ivMap.alpha = 0.9f
            itemView.ivMap.setImageResource(R.drawable.ic_up_arrow)
            itemView.ivMap.setBackgroundColor(ContextCompat.getColor(context, R.color.mapBackgroundColor))
        }

        // Tagging the icon with its position lets the click handler find the tapped item.
        itemView.ivMap.tag = position
        itemView.ivMap.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val pos = p0!!.tag as Int
                expandedPosition = pos
                // Every item except the tapped one is closed, which keeps the one-open-card rule.
                for ((i, pac) in items.withIndex()) {
                    if (pos != i) {
                        pac.isExpand = false
                    }
                }
                // First tap opens the card; a second tap on an open card pops its map fragment,
                // clears expandedPosition to -1 and closes it.
                if (!getItem(pos).isExpand) {
                    getItem(pos).isExpand = true
                } else {
                    popMapFragment()
                    expandedPosition = -1
                    getItem(pos).isExpand = false
                }
                // A full refresh rebinds each card so its height and arrow match the updated
                // flags.
                notifyDataSetChanged()
            }
        })
    }
}
