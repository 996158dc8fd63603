/*
 * Label and value pair for an immobilize status, filled from the JSON keys "label" and "value";
 * the no-argument constructor sets both to empty strings.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ImmobilizeType implements Serializable {
    @SerializedName("label")
    private final String label;

    @SerializedName("value")
    private final String value;

    /* Immobilize Status */
    public ImmobilizeType(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public ImmobilizeType() {
        this("", "");
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }
}
