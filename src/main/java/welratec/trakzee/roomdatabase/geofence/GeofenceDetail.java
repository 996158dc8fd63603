/*
 * Holds one geofence row: an id, a name, an integer type, a region value, fill and stroke colour
 * strings, and a checked flag. The seven-argument constructor and the string setters reject null.
 * The masked constructor substitutes a default for each argument whose mask bit is set. equals,
 * hashCode and toString cover all seven fields.
 */
package welratec.trakzee.roomdatabase.geofence;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GeofenceDetail {
    private int geofenceId;
    private String geoName;
    private int geoType;
    private double region;
    private String fillColor;
    private String strokeColor;
    private boolean checked;

    /**
     * Mask 127 is 1+2+4+8+16+32+64, so every argument takes its default: 0, "", 0, 0.0, "", "" and
     * false.
     */
    public GeofenceDetail() {
        this(0, null, 0, 0.0d, null, null, false, 127, null);
    }

    /**
     * The fenceType parameter is stored as geoType. The constructor throws if geoName, fillColor
     * or strokeColor is null.
     */
    public GeofenceDetail(int geofenceId, String geoName, int fenceType, double region, String fillColor, String strokeColor, boolean checked) {
        Intrinsics.checkNotNullParameter(geoName, "geoName");
        Intrinsics.checkNotNullParameter(fillColor, "fillColor");
        Intrinsics.checkNotNullParameter(strokeColor, "strokeColor");
        this.geofenceId = geofenceId;
        this.geoName = geoName;
        this.geoType = fenceType;
        this.region = region;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.checked = checked;
    }

    /**
     * Each mask bit stands for one parameter in order, from 1 for geofenceId up to 64 for checked,
     * and a set bit replaces the passed value with its default. For example, mask 18 (2+16) keeps
     * every argument except geoName and fillColor, which become empty strings.
     */
    public /* synthetic */ GeofenceDetail(int geofenceId, String geoName, int fenceType, double region, String fillColor, String strokeColor, boolean checked, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : geofenceId, (mask & 2) != 0 ? "" : geoName, (mask & 4) == 0 ? fenceType : 0, (mask & 8) != 0 ? 0.0d : region, (mask & 16) != 0 ? "" : fillColor, (mask & 32) != 0 ? "" : strokeColor, (mask & 64) == 0 ? checked : false);
    }

    public final String getFillColor() {
        return this.fillColor;
    }

    public final String getGeoName() {
        return this.geoName;
    }

    public final int getGeoType() {
        return this.geoType;
    }

    public final int getGeofenceId() {
        return this.geofenceId;
    }

    public final double getRegion() {
        return this.region;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GeofenceDetail) {
                GeofenceDetail geofenceDetail = (GeofenceDetail) other;
                // region is compared with Double.compare, so NaN equals NaN and 0.0 differs from
                // -0.0, which matches the Double.hashCode used in hashCode.
                if (this.geofenceId == geofenceDetail.geofenceId && Intrinsics.areEqual(this.geoName, geofenceDetail.geoName) && this.geoType == geofenceDetail.geoType && Double.compare(this.region, geofenceDetail.region) == 0 && Intrinsics.areEqual(this.fillColor, geofenceDetail.fillColor) && Intrinsics.areEqual(this.strokeColor, geofenceDetail.strokeColor) && this.checked == geofenceDetail.checked) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getStrokeColor() {
        return this.strokeColor;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int hashCode() {
        String name = this.geoName;
        // Folds in the fields in the same order as equals, using multiplier 31, so equal objects
        // get equal hashes; int overflow simply wraps.
        int hashCode = ((((((this.geofenceId * 31) + (name != null ? name.hashCode() : 0)) * 31) + this.geoType) * 31) + Double.hashCode(this.region)) * 31;
        String fill = this.fillColor;
        int hashCode2 = (hashCode + (fill != null ? fill.hashCode() : 0)) * 31;
        String stroke = this.strokeColor;
        int hashCode3 = (hashCode2 + (stroke != null ? stroke.hashCode() : 0)) * 31;
        boolean isChecked = this.checked;
        // A true flag adds 1 and a false flag adds 0.
        return hashCode3 + (isChecked ? 1 : 0);
    }

    public final void setFillColor(String fillColor) {
        // Throws on null, like the constructor.
        Intrinsics.checkNotNullParameter(fillColor, "<set-?>");
        this.fillColor = fillColor;
    }

    public final void setGeoName(String geoName) {
        Intrinsics.checkNotNullParameter(geoName, "<set-?>");
        this.geoName = geoName;
    }

    public final void setGeoType(int geoType) {
        this.geoType = geoType;
    }

    public final void setGeofenceId(int geofenceId) {
        this.geofenceId = geofenceId;
    }

    public final void setRegion(double region) {
        this.region = region;
    }

    public final void setStrokeColor(String strokeColor) {
        Intrinsics.checkNotNullParameter(strokeColor, "<set-?>");
        this.strokeColor = strokeColor;
    }

    @Override
    public String toString() {
        // The checked flag appears under the label isCheck.
        return "GeofenceDetail(geofenceId=" + this.geofenceId + ", geoName=" + this.geoName + ", geoType=" + this.geoType + ", region=" + this.region + ", fillColor=" + this.fillColor + ", strokeColor=" + this.strokeColor + ", isCheck=" + this.checked + ')';
    }
}
