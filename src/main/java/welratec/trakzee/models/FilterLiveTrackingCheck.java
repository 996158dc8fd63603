/*
 * Pairs a vehicle id with a checked flag and a status string, giving one toggle entry for
 * live-tracking filtering. The constructor assigns every field, so the initial true and "NODATA"
 * values are replaced on each construction. vehicleId may be null, while vehicleStatus is checked
 * for null in both the constructor and the setter.
 */
package welratec.trakzee.models;

import kotlin.jvm.internal.Intrinsics;

public final class FilterLiveTrackingCheck {
    private boolean isChecked = true;
    private String vehicleId;
    private String vehicleStatus = "NODATA";

    public FilterLiveTrackingCheck(String vehicleId, boolean isChecked, String vehicleStatus) {
        Intrinsics.checkNotNullParameter(vehicleStatus, "vehicleStatus");
        this.vehicleId = vehicleId;
        this.isChecked = isChecked;
        this.vehicleStatus = vehicleStatus;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleStatus() {
        return this.vehicleStatus;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleStatus(String vehicleStatus) {
        Intrinsics.checkNotNullParameter(vehicleStatus, "<set-?>");
        this.vehicleStatus = vehicleStatus;
    }
}
