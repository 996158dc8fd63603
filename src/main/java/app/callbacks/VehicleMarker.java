/*
 * Map cluster item that adds vehicle angle, id, number, status, type, marker type and image id
 * getters.
 */
package app.callbacks;

public interface VehicleMarker extends com.google.maps.android.clustering.ClusterItem {
    int getAngle();

    String getVehicleNumber();

    int getVehicleId();

    String getVehicleStatus();

    String getVehicleType();

    String getMarkerType();

    String getPoiImageId();
}
