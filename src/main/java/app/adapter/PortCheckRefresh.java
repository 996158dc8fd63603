/*
 * Runnable posted by PortCheckListener that asks its adapter to rebind only the row at the
 * listener's stored position.
 */
package app.adapter;

final class PortCheckRefresh implements Runnable {
    final PortCheckListener listener;

    PortCheckRefresh(PortCheckListener portCheckListener) {
        this.listener = portCheckListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PortSpecAdapter portSpecAdapter = this.listener.adapter;
        portSpecAdapter.notifyItemChanged(this.listener.position);
    }
}
