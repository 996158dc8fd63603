/*
 * Callback that delivers one selected int position to its implementer.
 */
package app.callbacks;

public interface PositionCallback {
    void onPositionSelected(int position);
}
