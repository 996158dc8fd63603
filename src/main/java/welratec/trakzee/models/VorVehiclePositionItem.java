/*
 * Carries one JSON record as three strings: a current date, an inside-geofence value and an
 * outside-geofence value. Each string is keyed by an upper-case name. The fields are final and
 * have no setters, so other code can read them but not change them once Gson has set them. Each
 * field defaults to an empty string when its key is missing.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class VorVehiclePositionItem implements Serializable {

    @SerializedName(value = "USER_CURRENT_DATE")
    @Expose
    private final String userCurrentDate;

    @SerializedName(value = "VEHICLE_INSIDE_GEOFENCE")
    @Expose
    private final String vehicleInGeoFence;

    @SerializedName(value = "VEHICLE_OUTSIDE_GEOFENCE")
    @Expose
    private final String vehicleOutsideGeoFence;

    // Assigned here rather than inline so the getters read the fields Gson fills in
    public VorVehiclePositionItem() {
        vehicleOutsideGeoFence = "";
        vehicleInGeoFence = "";
        userCurrentDate = "";
    }

    public final String getUserCurrentDate() {
        return userCurrentDate;
    }

    public final String getVehicleInGeoFence() {
        return vehicleInGeoFence;
    }

    public final String getVehicleOutsideGeoFence() {
        return vehicleOutsideGeoFence;
    }
}
