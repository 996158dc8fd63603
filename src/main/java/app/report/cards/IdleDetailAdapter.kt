/*
 * Shows idle-period records as cards in a list and can show a map for one card. bindItemView fills
 * each card's text and sizes its map area from the item's isExpand flag. The expand button's click
 * handler clears the flag on every other item, toggles it on the clicked one, stores that position
 * in expandedPosition and refreshes the list. When the row at expandedPosition is attached,
 * onViewAttachedToWindow clears the activity's fragment back stack through collapseMap and places
 * a new ItemMapFragment for that item into the row.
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
import androidx.fragment.app.FragmentManager
import app.ViewIds.btnExpand
import app.ViewIds.mapContainerId
import app.ViewIds.tvAddress
import app.ViewIds.tvIdleEndTime
import app.ViewIds.tvIdleNumber
import app.ViewIds.tvIdleStartTime
import app.ViewIds.tvInactiveDistance
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.IdleDetailItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter

class IdleDetailAdapter(private val activity: AppCompatActivity) :
    FilterableRecyclerAdapter<IdleDetailItem>() {
    /**
     * Position of the row whose map should be shown, or -1 when none is; written by the click
     * handler and compared against each row as it attaches.
     */
    private var expandedPosition = -1

    override fun getItemLayoutId() = R.layout.lay_idle_details_summary_card_item

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the row matching expandedPosition gets a map; any other attaching row does nothing
        // beyond the base behaviour.
        if (expandedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<LinearLayout>(mapContainerId).removeAllViews()
            val child = FrameLayout(activity)
            // A fresh FrameLayout gives the fragment a host with a known id, position plus one, so
            // position 0 gets id 1 and position 4 gets id 5.
            child.id = holder.layoutPosition + 1
            holder.itemView.findViewById<LinearLayout>(mapContainerId).addView(child, 0)
            // Clearing the back stack first removes the map fragment added for an earlier
            // expansion before the new one is added.
            collapseMap()
            val mapFrag = ItemMapFragment<IdleDetailItem>()
            val args = Bundle()
            // The map fragment receives the whole item, serialized under the key "Item".
            args.putSerializable("Item", getItem(holder.layoutPosition))
            mapFrag.arguments = args
            val fragTransaction = activity.supportFragmentManager.beginTransaction()
            fragTransaction.addToBackStack(null)
            // The target is child 0 of the container, which is the FrameLayout added just above,
            // so the fragment lands inside this card.
            fragTransaction.replace(
                (holder.itemView.findViewById<LinearLayout>(mapContainerId).getChildAt(0)).id,
                mapFrag, "CardMapFragment"
            )
            fragTransaction.commit()
        }
    }

    override fun bindItemView(itemView: View, item: IdleDetailItem, position: Int) {
        itemView.findViewById<AppCompatTextView>(tvIdleNumber).text =
            activity.getString(R.string.idle) + " " + item.idleNo
        itemView.findViewById<AppCompatTextView>(tvInactiveDistance).text = item.duration
        itemView.findViewById<AppCompatTextView>(tvAddress).text = item.location
        itemView.findViewById<AppCompatTextView>(tvIdleStartTime).text =
            item.startDate + " " + item.startTime
        itemView.findViewById<AppCompatTextView>(tvIdleEndTime).text =
            item.endDate + " " + item.endTime

        // A collapsed card keeps its container visible but only 15 pixels high, with a dimmed down
        // arrow on the map background drawable.
        if (!item.isExpand) {
            itemView.findViewById<AppCompatImageView>(btnExpand).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(mapContainerId).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(btnExpand).alpha = 0.4f
            itemView.findViewById<LinearLayout>(mapContainerId).layoutParams.height = 15
            itemView.findViewById<AppCompatImageView>(btnExpand)
                .setImageResource(R.drawable.ic_down_arrow)
            itemView.findViewById<AppCompatImageView>(btnExpand)
                .setBackgroundResource(R.drawable.ic_map_bg)

        } else {
            itemView.findViewById<AppCompatImageView>(btnExpand).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(mapContainerId).visibility = View.VISIBLE
            // An expanded card takes its container height from a dimension resource and shows a
            // brighter up arrow on a solid colour.
            itemView.findViewById<LinearLayout>(mapContainerId).layoutParams.height =
                activity.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
            itemView.findViewById<AppCompatImageView>(btnExpand).alpha = 0.9f
            itemView.findViewById<AppCompatImageView>(btnExpand)
                .setImageResource(R.drawable.ic_up_arrow)
            itemView.findViewById<AppCompatImageView>(btnExpand).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.mapBackgroundColor
                )
            )

        }

        // The tag holds the position this view was bound for, so the handler reads back the
        // position of the card that was clicked.
        itemView.findViewById<AppCompatImageView>(btnExpand).tag = position
        itemView.findViewById<AppCompatImageView>(btnExpand).setOnClickListener {
            val pos = it.tag as Int
            expandedPosition = pos
            var currentPos = 0
            // Every item except the clicked one loses its flag; with three items and a click on
            // position 1, items 0 and 2 become false.
            for (item in items) {
                if (pos != currentPos) item.isExpand = false
                currentPos++
            }
            // The clicked item toggles: false becomes true and the map opens when the row
            // attaches, true becomes false.
            if (!getItem(pos).isExpand) {
                getItem(pos).isExpand = true
            } else {
                // Collapsing resets expandedPosition to -1 and pops the map fragment right away,
                // since no attaching row will do so.
                expandedPosition = -1
                collapseMap()
                getItem(pos).isExpand = false
            }

            // Rebinds all rows so heights and arrows match the new flags.
            notifyDataSetChanged()
        }
    }

    /**
     * Pops from the first back stack entry inclusively, removing every entry; does nothing when
     * the stack is empty.
     */
    private fun collapseMap() {
        val fm = activity.supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            val first: FragmentManager.BackStackEntry = fm.getBackStackEntryAt(0)
            fm.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
