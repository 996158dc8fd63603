/*
 * Lists ignition on/off records as cards showing start and end times and places, running and idle
 * hours, and an optional map. Each item's isExpand flag decides in bindItemView whether the card's
 * map area is a 15-pixel strip or full height. A click on the expand button updates the flags,
 * records the position in expandedPosition and refreshes the list. Later, when that row attaches,
 * onViewAttachedToWindow empties the activity's fragment back stack and hosts a new
 * ItemMapFragment for the record inside the card.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.ViewIds.btnExpand
import app.ViewIds.mapContainerId
import app.ViewIds.tvEndLocation
import app.ViewIds.tvEndTime
import app.ViewIds.tvIdle
import app.ViewIds.tvRunning
import app.ViewIds.tvStartLocation
import app.ViewIds.tvStartTime
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter

class IgnitionDetailAdapter(private val activity: AppCompatActivity) :
    FilterableRecyclerAdapter<IgnitionDetailItem>() {

    /**
     * -1 means no card should host a map; otherwise it is the position of the card whose map is
     * added when its row attaches.
     */
    private var expandedPosition = -1

    override fun getItemLayoutId(): Int {
        return R.layout.lay_ignition_detail_card_item
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Rows other than the expanded one attach without any map work.
        if (expandedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<LinearLayout>(mapContainerId).removeAllViews()
            val child = FrameLayout(activity)
            // The host frame's id is the row position plus one, for example 3 for position 2, and
            // the replace below targets it.
            child.id = holder.layoutPosition + 1
            holder.itemView.findViewById<LinearLayout>(mapContainerId).addView(child, 0)
            // Emptying the back stack here discards the previous card's map fragment before the
            // new transaction starts.
            collapseMap()
            val mapFrag = ItemMapFragment<IgnitionDetailItem>()
            val args = Bundle()
            // The record is passed to the fragment as a Serializable argument keyed "Item".
            args.putSerializable("Item", getItem(holder.layoutPosition))
            mapFrag.arguments = args
            val fragTransaction = activity.supportFragmentManager.beginTransaction()
            fragTransaction.addToBackStack(null)
            // Child 0 is the frame just inserted at index 0, so the map is placed in this card's
            // container.
            fragTransaction.replace(
                (holder.itemView.findViewById<LinearLayout>(mapContainerId).getChildAt(0)).id,
                mapFrag, "CardMapFragment"
            )
            fragTransaction.commit()
        }
    }

    override fun bindItemView(itemView: View, item: IgnitionDetailItem, position: Int) {
        itemView.findViewById<AppCompatTextView>(tvStartTime).text = item.startTime
        itemView.findViewById<AppCompatTextView>(tvStartLocation).text = item.startLocation
        itemView.findViewById<AppCompatTextView>(tvEndTime).text = item.endTime
        itemView.findViewById<AppCompatTextView>(tvEndLocation).text = item.endLocation
        // Running and idle values are shown as given, followed by the hours label string.
        itemView.findViewById<AppCompatTextView>(tvRunning).text =
            item.running + " " + activity.getString(R.string.hrs)
        itemView.findViewById<AppCompatTextView>(tvIdle).text =
            item.idle + " " + activity.getString(R.string.hrs)
        // Collapsed cards get a 15-pixel container and a dimmed down arrow; expanded cards use the
        // dimension resource height, an up arrow and a transparent system background.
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
            itemView.findViewById<LinearLayout>(mapContainerId).layoutParams.height =
                activity.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
            itemView.findViewById<AppCompatImageView>(btnExpand)
                .setImageResource(R.drawable.ic_up_arrow)
            itemView.findViewById<AppCompatImageView>(btnExpand)
                .setBackgroundResource(android.R.drawable.screen_background_light_transparent)
        }
        // The bound position is stored on the button so the click handler acts on the card that
        // was clicked.
        itemView.findViewById<AppCompatImageView>(btnExpand).tag = position
        itemView.findViewById<AppCompatImageView>(btnExpand).setOnClickListener {
            val pos = it.tag as Int
            expandedPosition = pos
            var currentPos = 0
            // Unflags all other items; with four items and a click on position 3, items 0 to 2 end
            // false.
            for (item in items) {
                if (pos != currentPos) item.isExpand = false
                currentPos++
            }
            // The clicked item's flag flips; if it was already expanded, expandedPosition returns
            // to -1 and the map fragment is popped at once.
            if (!getItem(pos).isExpand) {
                getItem(pos).isExpand = true
            } else {
                expandedPosition = -1
                collapseMap()
                getItem(pos).isExpand = false
            }

            // Redraws every row so each card reflects the updated flags.
            notifyDataSetChanged()
        }
    }

    /**
     * Popping the first entry with POP_BACK_STACK_INCLUSIVE clears the whole back stack; an empty
     * stack is left alone.
     */
    private fun collapseMap() {
        val fm = activity.supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            val first: FragmentManager.BackStackEntry = fm.getBackStackEntryAt(0)
            fm.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
