/*
 * Declares one callback receiving the view holder a swipe action concerns.
 */
package welratec.trakzee.widget.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeActionListener {
    void onSwipeAction(RecyclerView.ViewHolder vh);
}
