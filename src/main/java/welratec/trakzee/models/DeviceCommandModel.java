/*
 * Holds two lists of value-name entries read from the JSON keys "gprs" and "sms".
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class DeviceCommandModel {
    @SerializedName(value = "gprs")
    private final ArrayList<ValueNameData> gprs = new ArrayList<>();
    @SerializedName(value = "sms")
    private final ArrayList<ValueNameData> sms = new ArrayList<>();

    public final ArrayList<ValueNameData> getGprs() {
        return this.gprs;
    }

    public final ArrayList<ValueNameData> getSms() {
        return this.sms;
    }
}
