/*
 * Holds one point of a geofence: its own fixed id, the id of the owning geofence, and a
 * latitude/longitude pair. Equality and hashing cover all four fields.
 */
package welratec.trakzee.roomdatabase.geofence;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GeofencePoint {
    /**
     * Final and without a setter, so it never changes after construction.
     */
    private final int pointId;

    private int geoFenceId;

    private double lat;

    private double lng;

    /**
     * Mask bits 1, 2, 4 and 8 select id, geoFenceId, lat and lng for replacement by zero. For
     * example, mask 12 keeps both ids and sets both coordinates to zero.
     */
    public /* synthetic */ GeofencePoint(int id, int geoFenceId, double lat, double lng, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) == 0 ? geoFenceId : 0, (mask & 4) != 0 ? 0.0d : lat, (mask & 8) != 0 ? 0.0d : lng);
    }

    public GeofencePoint(int id, int geoFenceId, double lat, double lng) {
        this.pointId = id;
        this.geoFenceId = geoFenceId;
        this.lat = lat;
        this.lng = lng;
    }

    public final int getGeoFenceId() {
        return this.geoFenceId;
    }

    public final int getPointId() {
        return this.pointId;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final void setGeoFenceId(int geoFenceId) {
        this.geoFenceId = geoFenceId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GeofencePoint) {
                GeofencePoint geofencePoint = (GeofencePoint) other;
                // Coordinates are compared with Double.compare, so NaN equals NaN and 0.0 differs
                // from -0.0, which is consistent with Double.hashCode.
                if (this.pointId == geofencePoint.pointId && this.geoFenceId == geofencePoint.geoFenceId && Double.compare(this.lat, geofencePoint.lat) == 0 && Double.compare(this.lng, geofencePoint.lng) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int hashCode() {
        return (((((this.pointId * 31) + this.geoFenceId) * 31) + Double.hashCode(this.lat)) * 31) + Double.hashCode(this.lng);
    }

    @Override
    public String toString() {
        return "GeofencePoint(id=" + this.pointId + ", geoFenceId=" + this.geoFenceId + ", lat=" + this.lat + ", lng=" + this.lng + ')';
    }

    public GeofencePoint() {
        // Mask 15 sets all four bits, which gives a point whose every field is zero.
        this(0, 0, 0.0d, 0.0d, 15, null);
    }
}
