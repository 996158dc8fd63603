package app.map.cluster;

import android.util.Log;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.osmdroid.views.MapView;
import org.osmdroid.views.g.e_2;

/**
 * Holds the cluster it was built for, so each cluster marker gets its own listener.
 */
final class ClusterClickListener implements e_2.a {
    final o.d.b.b.c cluster;

    ClusterClickListener(o.d.b.b.c cluster) {
        this.cluster = cluster;
    }

    // Zooms the map to the bounds of all markers in the cluster
    @Override
    public final boolean a(e_2 marker, MapView mapView) {
        Log.e("SIZE", cluster.e() + "");
        ArrayList items = new ArrayList();
        int size = cluster.e();
        // Collects a value from every item so the camera covers all of them.
        for (int i = 0; i < size; i++) {
            e_2 item = cluster.b(i);
            Intrinsics.checkNotNullExpressionValue(item, "cluster.getItem(i)");
            items.add(item.J());
        }
        mapView.U(o.d.g.a.f(items), true, 100);
        // Returning true marks the click as handled here.
        return true;
    }
}
