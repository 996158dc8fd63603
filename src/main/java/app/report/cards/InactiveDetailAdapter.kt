/*
 * Shows inactive-period records as cards whose map strip opens and closes from an arrow icon. A
 * tap on the arrow updates every item's isExpand flag and expandedPosition, then rebinds the list.
 * When the card at expandedPosition is attached, a new frame goes into its map area and an
 * ItemMapFragment for that item is added there. The activity's fragment back stack is emptied
 * before each map is added and whenever a card is collapsed.
 */
package app.report.cards

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.lay_inactive_detail_card.view.*
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.reports.idle.map.ItemMapFragment
import welratec.trakzee.widget.FilterableRecyclerAdapter

class InactiveDetailAdapter(private val mContext: AppCompatActivity) :
    FilterableRecyclerAdapter<InactiveDetailItem>() {
    /**
     * Layout position of the card that should show a map, or -1 when none does; only the arrow's
     * click handler writes it.
     */
    private var expandedPosition = -1
    override fun getItemLayoutId(): Int = R.layout.lay_inactive_detail_card

    init {
        // Each item's inactiveNo is the text the base adapter gets for filtering.
        setTextExtractor(InactiveNoExtractor())
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Only the card at expandedPosition gets a map; other cards attach unchanged.
        if (expandedPosition == holder.layoutPosition) {
            holder.itemView.map.removeAllViews()

            //create dynamic container  for map
            val fram = FrameLayout(mContext)
            // Adding 1 keeps the id above 0, and FragmentTransaction.add treats a container id of
            // 0 as no container; position 0 gets id 1, position 4 gets id 5.
            fram.id = holder.layoutPosition + 1
            holder.itemView.map.addView(fram, 0)
            // Drops earlier map fragments before this one is added, so the stack holds only the
            // newest.
            popFirstBackStackEntry()

            val fragment = ItemMapFragment<InactiveDetailItem>()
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

    override fun bindItemView(itemView: View, item: InactiveDetailItem, position: Int) {
        itemView.run {
            tvInactiveCount.text = mContext.getString(R.string.inactive) + " " + item.inactiveNo
            tvStartDateTime.text = item.startDate+" "+item.startTime
            tvEndDateTime.text = item.endDate+" "+item.endTime
            tvStartLocation.text = item.location
            tvEndLocation.text = item.activeLocation
            tvInactiveDuration.text = item.incativeDuration
            tvDriverName.text = item.driver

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
                // Example: card 2 open, tap card 4: cards 0 to 3 cleared, card 4 set true,
                // expandedPosition 4; tap card 4 again: map popped, card 4 cleared,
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
            // stack; with two entries, both go.
            val first = manager.getBackStackEntryAt(0)
            manager.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private class InactiveNoExtractor : FilterableRecyclerAdapter.TextExtractor<InactiveDetailItem>{
        override fun apply(item: InactiveDetailItem): String = item.inactiveNo
    }
}
