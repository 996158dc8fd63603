/*
 * Immutable value filled from JSON through Gson key names: a min and max band with a percentage, a
 * type, and a second type string. Every field is final and set once by the constructor, and the
 * getters only return the stored values unchanged.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Range implements Serializable {

    @SerializedName(value="max")
    private final double max;

    @SerializedName(value="min")
    private final double min;

    @SerializedName(value="percentage")
    private final double percentage;

    @SerializedName(value="type")
    private final String type;

    @SerializedName(value="type_langwise")
    private final String typeLangwise;

    public Range(double max, double min, double percentage, String type, String typeLangwise) {
        this.max = max;
        this.min = min;
        this.percentage = percentage;
        this.type = type;
        this.typeLangwise = typeLangwise;
    }

    public final double getMax() {
        return max;
    }

    public final double getMin() {
        return min;
    }

    public final double getPercentage() {
        return percentage;
    }

    public final String getType() {
        return type;
    }

    public final String getTypeLangwise() {
        return typeLangwise;
    }
}
