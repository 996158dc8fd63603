/*
 * Single-method callback through which an implementer receives an osmdroid MapView.
 */
package app.map.cluster;

import org.osmdroid.views.MapView;

public interface MapViewCallback {
    void onMapViewAttached(MapView mapView);
}
