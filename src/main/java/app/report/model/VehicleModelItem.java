/*
 * Holds one vehicle model choice: its id and name from JSON, a checked flag, and a nested list of
 * further models of the same type. equals and hashCode both use the id, name and checked flag and
 * leave out the nested list, so two items with different vehicleModelData still compare equal.
 * Because checked takes part, flipping it through setChecked changes the hash, which matters while
 * the item sits in a hash-based set or map.
 */
package app.report.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VehicleModelItem {
    @Expose
    @SerializedName("vehicle_model_id")
    private int vehicleModelId;
    @Expose
    @SerializedName("vehicle_model_name")
    private String vehicleModelName;
    private boolean checked;
    @SerializedName("vehicle_model_data")
    private final ArrayList<VehicleModelItem> vehicleModelData;

    public VehicleModelItem(int vehicleModelId, String vehicleModelName, boolean checked) {
        this.vehicleModelId = vehicleModelId;
        this.vehicleModelName = vehicleModelName;
        this.checked = checked;
        this.vehicleModelData = new ArrayList<>();
    }

    public final ArrayList<VehicleModelItem> getVehicleModelData() {
        return this.vehicleModelData;
    }

    public final int getVehicleModelId() {
        return this.vehicleModelId;
    }

    public final String getVehicleModelName() {
        return this.vehicleModelName;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Passes mask 7, which sets all three bits. The result is id 0, name null and checked true,
     * even though false is passed.
     */
    public VehicleModelItem() {
        this(0, null, false, 7, null);
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once. Otherwise the other object must be a
        // VehicleModelItem with the same id, the same name (null matches null) and the same
        // checked flag.
        if (this != obj) {
            if (obj instanceof VehicleModelItem) {
                VehicleModelItem vehicleModelItem = (VehicleModelItem) obj;
                if (!(this.vehicleModelId == vehicleModelItem.vehicleModelId && Intrinsics.areEqual(this.vehicleModelName, vehicleModelItem.vehicleModelName) && this.checked == vehicleModelItem.checked)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Worked example: id 2, name null and checked true give (2*31 + 0)*31 + 1 = 1923.
        int result = this.vehicleModelId * 31;
        String name = this.vehicleModelName;
        int nameHash = 0;
        if (name != null) {
            nameHash = name.hashCode();
        }
        int combined = (result + nameHash) * 31;
        boolean isChecked = this.checked;
        if (isChecked) {
            isChecked = true;
        }
        return combined + (isChecked ? 1 : 0);
    }

    @Override
    public String toString() {
        // The label reads isCheck for the checked field, and the nested list is not printed.
        return "VehicleModelItem(vehicleModelId=" + this.vehicleModelId + ", vehicleModelName=" + this.vehicleModelName + ", isCheck=" + this.checked + ")";
    }

    // Defaults: id 0, name null, checked true for each bit set in mask
    public VehicleModelItem(int vehicleModelId, String vehicleModelName, boolean checked, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : vehicleModelId, (mask & 2) != 0 ? null : vehicleModelName, (mask & 4) != 0 ? true : checked);
    }
}
