/*
 * Callback that passes a GoogleMap object to its implementer.
 */
package app.callbacks;

public interface MapReadyCallback {
    void onMapReady(com.google.android.gms.maps.GoogleMap googleMap);
}
