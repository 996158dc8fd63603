/*
 * Holds a geofence's id and name as Gson reads or writes them under the matching JSON keys; both
 * are strings and stay null until set.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AlertGeofenceBean {

    @Expose
    @SerializedName("geofence_data_id")
    private String geofenceDataId;
    @Expose
    @SerializedName("name")
    private String name;

    public final String getGeofenceDataId() {
        return this.geofenceDataId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setGeofenceDataId(String geofenceDataId) {
        this.geofenceDataId = geofenceDataId;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
