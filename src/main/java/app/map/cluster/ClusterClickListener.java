/*
 * Click handler attached to a cluster marker: a tap zooms the osmdroid map to the bounding box of
 * the cluster's member markers.
 */
package app.map.cluster;

import android.util.Log;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.osmdroid.views.MapView;
import org.osmdroid.bonuspack.clustering.StaticCluster;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.overlay.Marker;

final class ClusterClickListener implements Marker.OnMarkerClickListener {
    final StaticCluster cluster;

    ClusterClickListener(StaticCluster cluster) {
        this.cluster = cluster;
    }

    // Zooms the map to the bounds of all markers in the cluster
    @Override
    public final boolean onMarkerClick(Marker marker, MapView mapView) {
        Log.e("SIZE", cluster.getSize() + "");
        // Collects each member marker's position; a null member ends the loop with an exception.
        ArrayList items = new ArrayList();
        int size = cluster.getSize();
        for (int i = 0; i < size; i++) {
            Marker item = cluster.getItem(i);
            Intrinsics.checkNotNullExpressionValue(item, "cluster.getItem(i)");
            items.add(item.getPosition());
        }
        // Animated zoom with a 100-pixel border, so markers at the edge of the box are not drawn
        // right on the screen edge.
        mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(items), true, 100);
        // Returning true consumes the tap, so osmdroid's default marker click handling does not
        // run.
        return true;
    }
}
