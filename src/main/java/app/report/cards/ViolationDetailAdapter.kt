/*
 * Shows violation records as cards with an event icon, a colored status mark and a map strip that
 * opens and closes from an arrow icon. A tap on the arrow updates every item's isExpand flag and
 * expandedPosition, then rebinds the list. When the card at expandedPosition is attached, a new
 * frame goes into its map area and an ItemMapFragment for that item is added there. The activity's
 * fragment back stack is emptied before each map is added and whenever a card is collapsed.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_violation_detail_card_item.view.*
import welratec.trakzee.models.ViolationDetailItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter

class ViolationDetailAdapter(private val mContext: AppCompatActivity) :
    FilterableRecyclerAdapter<ViolationDetailItem>() {
    /**
     * Layout position of the card that should show a map, or -1 when none does; only the arrow's
     * click handler writes it.
     */
    private var expandedPosition = -1
    override fun getItemLayoutId(): Int = R.layout.lay_violation_detail_card_item

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Only the card at expandedPosition gets a map; other cards attach unchanged.
        if (expandedPosition == holder.layoutPosition) {
            holder.itemView.map.removeAllViews()

            //create dynamic container  for map
            val fram = FrameLayout(mContext)
            // Adding 1 keeps the id above 0, and FragmentTransaction.add treats a container id of
            // 0 as no container; position 0 gets id 1, position 3 gets id 4.
            fram.id = holder.layoutPosition + 1
            holder.itemView.map.addView(fram, 0)
            // Drops earlier map fragments before this one is added, so the stack holds only the
            // newest.
            popFirstBackStackEntry()

            val fragment = ItemMapFragment<ViolationDetailItem>()
            val arg = Bundle()
            arg.putSerializable("Item", getItem(holder.layoutPosition))
            fragment.arguments = arg
            val manager = mContext.supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.addToBackStack(null)
            // Child 0 is the frame inserted just above, so the fragment is placed inside this
            // card's map area.
            transaction.add(
                (holder.itemView.map.getChildAt(0)).id,
                fragment,
                "CardMapFragment"
            )
            transaction.commit()
        }
    }

    override fun bindItemView(itemView: View, item: ViolationDetailItem, position: Int) {
        itemView.run {
            // Each id from 1 to 7 picks its own drawable; any other id sets no icon in this bind.
            when (item.eventId) {
                1 -> {
                    event_icon.setImageResource(R.drawable.ic_tamper)
                }
                2 -> {
                    event_icon.setImageResource(R.drawable.ic_wrong_password)
                }
                3 -> {
                    event_icon.setImageResource(R.drawable.ic_unlock_attempts)
                }
                4 -> {
                    event_icon.setImageResource(R.drawable.ic_unauthorized_password)
                }
                5 -> {
                    event_icon.setImageResource(R.drawable.ic_open_back_cap)
                }
                6 -> {
                    event_icon.setImageResource(R.drawable.ic_steel_pipe)
                }
                7 -> {
                    event_icon.setImageResource(R.drawable.ic_motor_fault)
                }
            }

            // Status strings must match exactly, in lower case; any other value applies no color
            // filter in this bind.
            when (item.objectStatus) {
                "running" -> object_status_view.setColorFilter(mContext.resources.getColor(R.color.running))
                "idle" -> object_status_view.setColorFilter(mContext.resources.getColor(R.color.report_idle_time_color))
                "stop" -> object_status_view.setColorFilter(mContext.resources.getColor(R.color.stop))
                "inactive" -> object_status_view.setColorFilter(mContext.resources.getColor(R.color.inactive_color))
            }
            tvTime.text = item.date + " " + item.time
            itemView.tvTamper.text = item.eventType
            tvLocation.text = item.location
            // The duration text is shown as given, with the localized hours label appended after a
            // space.
            tvDuration.text = item.duration + " " + mContext.getString(R.string.hrs)
            // Collapsed cards keep the map area visible but only 15 px tall, with a faint down
            // arrow; expanded cards take the dimension height and an up arrow.
            if (!item.isExpand) {
                itemView.ivMap.visibility = View.VISIBLE
                itemView.map.visibility = View.VISIBLE
                itemView.ivMap.alpha = 0.4f
                itemView.map.layoutParams.height = 15
                itemView.ivMap.setImageResource(R.drawable.ic_down_arrow)
                itemView.ivMap.setBackgroundResource(R.drawable.ic_map_bg)
            } else {
                itemView.ivMap.visibility = View.VISIBLE
                itemView.map.visibility = View.VISIBLE
                itemView.map.layoutParams.height =
                    mContext.resources.getDimensionPixelSize(R.dimen.trip_detail_card_map_container_height)
                itemView.ivMap.alpha = 0.9f
                itemView.ivMap.setImageResource(R.drawable.ic_up_arrow)
                itemView.ivMap.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mapBackgroundColor))
            }

            // The click handler reads the position from this tag, set at each bind.
            itemView.ivMap.tag = position
            // Only one card stays expanded; tapping an expanded card collapses it
            itemView.ivMap.setOnClickListener {
                val mposi = it.tag as Int
                // Set before the toggle and reset to -1 below if the card was already open.
                // Example: card 1 open, tap card 3: cards 0 to 2 cleared, card 3 set true,
                // expandedPosition 3; tap card 3 again: map popped, card 3 cleared,
                // expandedPosition -1.
                expandedPosition = mposi
                var count = 0
                for (item in getItems()) {
                    if (mposi != count) {
                        item.isExpand = false
                    }
                    count++
                }
                if (!getItem(mposi).isExpand) {
                    getItem(mposi).isExpand = true
                } else {
                    popFirstBackStackEntry()
                    expandedPosition = -1
                    getItem(mposi).isExpand = false
                }
                // Rebinds all cards so heights and arrows follow the new flags.
                notifyDataSetChanged()
            }
        }
    }

    // Pops the first back stack entry together with all entries above it
    private fun popFirstBackStackEntry() {
        val manager = mContext.supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            // Entry 0 is the bottom of the stack, so an inclusive pop to it empties the whole
            // stack; with three entries, all three go.
            val first = manager.getBackStackEntryAt(0)
            manager.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
