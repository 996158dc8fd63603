/*
 * Immutable label and value pair, read by Gson from the JSON keys label and value or built through
 * the constructor; both fields are final and have only getters.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//TODO Dtc Report
//TODO Description
public final class DtcDescription implements Serializable {

    @SerializedName(value = "label")
    private final String label;
    @SerializedName(value = "value")
    private final String value;

    public DtcDescription(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }
}
