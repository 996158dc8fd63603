/*
 * Represents a vehicle from a nearby-vehicle result, with its distance, position, heading, number,
 * status and type bound from JSON keys, and exposes it to map code through the VehicleMarker
 * interface. All fields are final and are set once by a constructor. Most interface getters
 * forward to those fields, while the marker type, image id, title and snippet return fixed values.
 * Position is rebuilt from lat and lon as a new LatLng on each call.
 */
package welratec.trakzee.models;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.callbacks.VehicleMarker;

public final class FindNearByVehicle implements VehicleMarker {
    @SerializedName("distance_target")
    private final String distanceTarget;
    @SerializedName("distance")
    private final int distnace;
    @SerializedName("vehicle_id")
    private final int id;
    @SerializedName("lat")
    private final double lat;
    @SerializedName("lon")
    private final double lon;
    @SerializedName("vehicle_number")
    private final String number;
    @SerializedName("vehicle_status")
    private final String status;
    @SerializedName("vehicle_type")
    private final String type;
    @SerializedName("angle")
    private final int vehicleAngle;

    /**
     * Mask 511 sets all nine low bits (1+2+4+...+256), so every argument takes its default: "" for
     * the four strings, 0 for angle, id and distnace, and 0.0 for both coordinates.
     */
    public FindNearByVehicle() {
        this((String) null, (String) null, (String) null, 0, (String) null, 0.0d, 0, 0.0d, 0, 511, (DefaultConstructorMarker) null);
    }

    /**
     * The argument order differs from the field order: lon comes before id and lat, so positional
     * callers must follow this signature rather than the field list.
     */
    public FindNearByVehicle(String distanceTarget, String number, String type, int vehicleAngle, String status, double lon, int id, double lat, int distnace) {
        Intrinsics.checkNotNullParameter(distanceTarget, "distanceTarget");
        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(status, "status");
        this.distanceTarget = distanceTarget;
        this.number = number;
        this.type = type;
        this.vehicleAngle = vehicleAngle;
        this.status = status;
        this.lon = lon;
        this.id = id;
        this.lat = lat;
        this.distnace = distnace;
    }

    // Default-argument constructor: bits of the mask select which parameters fall back to defaults
    public FindNearByVehicle(String distanceTarget, String number, String type, int vehicleAngle, String status, double lon, int id, double lat, int distnace, int mask, DefaultConstructorMarker marker) {
        // Each bit matches one parameter in signature order, from bit 1 for distanceTarget up to
        // bit 256 for distnace. Mask 40 (8+32), for instance, zeroes only vehicleAngle and lon.
        this((mask & 1) != 0 ? "" : distanceTarget, (mask & 2) != 0 ? "" : number, (mask & 4) != 0 ? "" : type, (mask & 8) != 0 ? 0 : vehicleAngle, (mask & 16) != 0 ? "" : status, (mask & 32) != 0 ? 0.0d : lon, (mask & 64) != 0 ? 0 : id, (mask & 128) != 0 ? 0.0d : lat, (mask & 256) != 0 ? 0 : distnace);
    }

    @Override
    public int getAngle() {
        return this.vehicleAngle;
    }

    public final String getDistanceTarget() {
        return this.distanceTarget;
    }

    public final int getDistnace() {
        return this.distnace;
    }

    public final int getId() {
        return this.id;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    @Override
    public String getMarkerType() {
        // Every instance reports the same constant marker type, whatever its data.
        return "typeVehicle";
    }

    public final String getNumber() {
        return this.number;
    }

    @Override
    public String getPoiImageId() {
        // A fixed "0" is returned, so no per-vehicle image id comes from the JSON.
        return "0";
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(this.lat, this.lon);
    }

    @Override
    public String getSnippet() {
        // No snippet or title is supplied; interface callers receive null here and from getTitle.
        return null;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public final String getType() {
        return this.type;
    }

    public final int getVehicleAngle() {
        return this.vehicleAngle;
    }

    @Override
    public int getVehicleId() {
        return this.id;
    }

    @Override
    public String getVehicleNumber() {
        return this.number;
    }

    @Override
    public String getVehicleStatus() {
        return this.status;
    }

    @Override
    public String getVehicleType() {
        return this.type;
    }

    /**
     * Gives the same coordinates as getPosition, as a new object on each call.
     */
    public final LatLng latLng() {
        return new LatLng(this.lat, this.lon);
    }
}
