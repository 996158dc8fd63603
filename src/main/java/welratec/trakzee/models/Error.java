/*
 * Holds one diagnostic error entry read through Gson: a title, a subtitle and lists of symptoms,
 * possible causes and DTC descriptions. The fields are final and only read through getters, which
 * return the lists themselves, so a caller's changes to a returned list are seen here.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Error implements Serializable {
    @SerializedName("symptoms")
    private final ArrayList<String> symptoms;
    @SerializedName("subtitle")
    private final String subtitle;
    @SerializedName("title")
    private final String title;
    @SerializedName("possible_causes")
    private final ArrayList<String> possibleCauses;
    @SerializedName("dtc_description")
    private final ArrayList<DtcDescription> dtcDescription;

    /**
     * title and subtitle must be non-null, or checkNotNullParameter throws NullPointerException;
     * the three lists are not checked and may be null.
     */
    public Error(ArrayList<DtcDescription> dtcDescription, ArrayList<String> possibleCauses, ArrayList<String> symptoms, String subtitle, String title) {
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        Intrinsics.checkNotNullParameter(title, "title");
        this.dtcDescription = dtcDescription;
        this.possibleCauses = possibleCauses;
        this.symptoms = symptoms;
        this.subtitle = subtitle;
        this.title = title;
    }

    public final ArrayList<DtcDescription> getDtcDescription() {
        return this.dtcDescription;
    }

    public final ArrayList<String> getPossibleCauses() {
        return this.possibleCauses;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final ArrayList<String> getSymptoms() {
        return this.symptoms;
    }

    public final String getTitle() {
        return this.title;
    }

    // Default-arguments constructor: each set bit of mask replaces that list with an empty one
    public Error(ArrayList dtcDescription, ArrayList possibleCauses, ArrayList symptoms, String subtitle, String title, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 5 (bits 1 and 4) gives new empty lists for dtcDescription and symptoms and
        // keeps the passed possibleCauses; title and subtitle are passed through whatever the mask
        // is.
        this((mask & 1) != 0 ? new ArrayList() : dtcDescription, (mask & 2) != 0 ? new ArrayList() : possibleCauses, (mask & 4) != 0 ? new ArrayList() : symptoms, subtitle, title);
    }
}
