/*
 * Holds the category id and connected entity read for an alert type; with no @Expose marks, Gson
 * maps both fields by their serialized names, and a missing category id stays 0.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

public final class AddAlertTypeBean {

    @SerializedName("connected_entity")
    private String connectedEntity;

    @SerializedName("alarm_category_id")
    private int alarmCategoryId;

    public final int getAlarmCategoryId() {
        return alarmCategoryId;
    }

    public final String getConnectedEntity() {
        return connectedEntity;
    }

    public final void setAlarmCategoryId(int alarmCategoryId) {
        this.alarmCategoryId = alarmCategoryId;
    }

    public final void setConnectedEntity(String connectedEntity) {
        this.connectedEntity = connectedEntity;
    }
}
