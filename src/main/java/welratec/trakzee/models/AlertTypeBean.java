/*
 * Holds one alert type's id and name, read from the alarm_category_id and alarm JSON keys, plus a
 * checked flag that starts true unless the three-argument constructor sets it otherwise.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

public final class AlertTypeBean {
    @SerializedName("alarm_category_id")
    private int alertId;
    private boolean isCheck;

    @SerializedName("alarm")
    private String typeName;
    /**
     * Gson can use this no-argument constructor. It starts the type checked, so parsed entries
     * begin with isCheck true unless the JSON or setCheck changes it.
     */
    public AlertTypeBean() {
        this.isCheck = true;
    }

    public AlertTypeBean(int alertId, String typeName, boolean isCheck) {
        this.alertId = alertId;
        this.typeName = typeName;
        this.isCheck = isCheck;
    }

    public AlertTypeBean(int alertId, String typeName) {
        this.typeName = typeName;
        this.isCheck = true;
        this.alertId = alertId;
    }

    public final int getAlertId() {
        return this.alertId;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
