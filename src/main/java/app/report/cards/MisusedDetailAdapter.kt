/*
 * A card list of AC misuse records in which at most one card at a time expands to show a map.
 * bindItem fills the text fields and sizes the map container from each item's isExpand flag.
 * Tapping the map icon collapses every other item, toggles this one, records expandedPosition and
 * rebinds all cards. When the expanded card's view attaches, onViewAttachedToWindow puts a fresh
 * FrameLayout in the map container and commits an ItemMapFragment into it through the activity's
 * fragment manager. clearFragments pops that back stack to remove earlier map fragments.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter

class MisusedDetailAdapter(private val mContext: AppCompatActivity) : FilterableRecyclerAdapter<AcMisusedDetailItem>() {

    /**
     * A value of -1 means no card is expanded; any other value is the adapter position whose map
     * should be shown on attach.
     */
    private var expandedPosition = -1

    override fun getItemLayoutId(): Int =
        R.layout.lay_ac_misused_card_details_item

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (expandedPosition == holder.layoutPosition) {
            // The container is emptied so a recycled view never keeps an older frame.
            holder.itemView.findViewById<LinearLayout>(ViewIds.map).removeAllViews()
            val frameLayout = FrameLayout(mContext)
            // The id comes from the position, so position 3 gets id 4, and the transaction below
            // targets it.
            frameLayout.id = holder.layoutPosition + 1
            holder.itemView.findViewById<LinearLayout>(ViewIds.map)
                .addView(frameLayout, 0)
            clearFragments()
            val mapFragment: Fragment = ItemMapFragment<AcMisusedDetailItem>()
            val args = Bundle()
            // The item is passed under the key "Item" through putSerializable, so
            // AcMisusedDetailItem has to be Serializable.
            args.putSerializable("Item", getItem(holder.layoutPosition))
            mapFragment.arguments = args
            val fragmentTransaction = mContext.supportFragmentManager.beginTransaction()
            // Putting the transaction on the back stack is what lets clearFragments remove this
            // map later by popping.
            fragmentTransaction.addToBackStack(null)
            // Child 0 is the FrameLayout added above.
            val linearLayout =
                holder.itemView.findViewById<LinearLayout>(ViewIds.map).getChildAt(0)
            fragmentTransaction.replace(
                linearLayout.id,
                mapFragment,
                "CardMapFragment"
            )
            fragmentTransaction.commit()
        }
    }

    override fun bindItem(itemView: View, item: AcMisusedDetailItem, position: Int) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvNo).text = item.no.toString()
        itemView.findViewById<AppCompatTextView>(ViewIds.tvAcStartTime).text = item.fromTime
        itemView.findViewById<AppCompatTextView>(ViewIds.tvAcEndTime).text = item.toTime
        itemView.findViewById<AppCompatTextView>(ViewIds.tvAddress).text = item.location
        itemView.findViewById<AppCompatTextView>(ViewIds.tvDuration).text = item.duration
        val ivMap = itemView.findViewById<AppCompatImageView>(ViewIds.ivMap)
        if (!item.isExpand) {
            ivMap.alpha = 0.4f
            val container = itemView.findViewById<LinearLayout>(ViewIds.map)
             // The collapsed container is set to 15 pixels, since layout params are in pixels.
             container.layoutParams.height = 15
            ivMap.setImageResource(R.drawable.ic_down_arrow)
            ivMap.setBackgroundResource(R.drawable.ic_map_bg)
        } else {
            val container = itemView.findViewById<LinearLayout>(ViewIds.map)
            container.layoutParams.height =
                mContext.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
            ivMap.alpha = 0.9f
            ivMap.setImageResource(R.drawable.ic_up_arrow)
            ivMap.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mapBackgroundColor))
        }
        // The tag holds the bound position, which the click handler reads back.
        ivMap.tag = position
        ivMap.setOnClickListener { v: View ->
            val pos = v.tag as Int
            expandedPosition = pos
            // Every other item is collapsed so only one card stays expanded.
            for (i in items.indices) {
                if (pos != i) {
                    items[i].isExpand = false
                }
            }
            if (!getItem(pos).isExpand) {
                getItem(pos).isExpand = true
            } else {
                // A second tap on the open card removes its map fragment and resets
                // expandedPosition to -1.
                clearFragments()
                expandedPosition = -1
                getItem(pos).isExpand = false
            }
            // A full rebind makes every card pick up its new isExpand state; the map itself is
            // only added from onViewAttachedToWindow.
            notifyDataSetChanged()
        }
    }

    private fun clearFragments() {
        val fm = mContext.supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            // Popping entry 0 inclusively removes it and every entry above it, which empties the
            // whole back stack.
            val first = fm.getBackStackEntryAt(0)
            fm.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
