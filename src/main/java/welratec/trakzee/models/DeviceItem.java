/*
 * Holds a device's model name, model id and the value from the JSON key "odometer", all as
 * nullable Strings that Gson fills.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DeviceItem implements Serializable {

    /**
     * Read from the JSON key "odometer" despite the field name; it has no default, so it stays
     * null if the key is absent.
     */
    @SerializedName(value = "odometer")
    private String gpsDeviceDistCal;
    /**
     * Has no default and no null check, so any of these three fields may be null.
     */
    @SerializedName(value = "gps_device_model")
    private String gpsDeviceModel;
    @SerializedName(value = "gps_device_model_id")
    private String gpsDeviceModelId;

    public final String getGpsDeviceDistCal() {
        return this.gpsDeviceDistCal;
    }

    public final String getGpsDeviceModel() {
        return this.gpsDeviceModel;
    }

    public final String getGpsDeviceModelId() {
        return this.gpsDeviceModelId;
    }

    public final void setGpsDeviceDistCal(String gpsDeviceDistCal) {
        this.gpsDeviceDistCal = gpsDeviceDistCal;
    }

    public final void setGpsDeviceModel(String gpsDeviceModel) {
        this.gpsDeviceModel = gpsDeviceModel;
    }

    public final void setGpsDeviceModelId(String gpsDeviceModelId) {
        this.gpsDeviceModelId = gpsDeviceModelId;
    }
}
