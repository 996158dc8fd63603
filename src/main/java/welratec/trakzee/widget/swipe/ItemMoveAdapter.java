package welratec.trakzee.widget.swipe;

/**
 * An adapter whose rows SwipeCallback reorders: it moves the row's data and tells the list.
 */
public interface ItemMoveAdapter {
    /**
     * Called with the row's current position and the position it is moved to.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
