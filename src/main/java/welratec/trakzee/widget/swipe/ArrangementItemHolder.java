package welratec.trakzee.widget.swipe;

/**
 * A row that SwipeCallback tells when a drag or swipe on it starts and when it ends.
 */
public interface ArrangementItemHolder {
    /**
     * Called when the drag or swipe begins; onItemClear is called when it ends.
     */
    void onItemSelected();

    void onItemClear();
}
