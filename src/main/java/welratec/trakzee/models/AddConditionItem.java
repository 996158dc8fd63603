/*
 * Holds one condition: conditionId is written as condition_for and geofenceId as geofence_id,
 * while condition has no serialized name, so Gson uses its Java name. All three start empty rather
 * than null.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

public final class AddConditionItem {

    @SerializedName("condition_for")
    private String conditionId = "";
    @SerializedName("geofence_id")
    private String geofenceId = "";
    private String condition = "";

    public final String getCondition() {
        return condition;
    }

    public final String getConditionId() {
        return conditionId;
    }

    public final String getGeofenceId() {
        return geofenceId;
    }

    public final void setCondition(String condition) {
        this.condition = condition;
    }

    public final void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public final void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }
}
