/*
 * Holds a fleet status summary read from JSON: vehicle counts per status, kept as strings, plus
 * the list of vehicles. getVehicleCountByStatus either maps a status filter name to its count or
 * returns all counts in a fixed order. Fields start as empty strings or an empty list, so the
 * getters return those defaults when their keys are absent from the JSON.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.StatusFilterOption;

public final class LiveTrackingItems {
    @Expose
    @SerializedName("total")
    private String total = "";
    @Expose
    @SerializedName("nodata")
    private String nodata = "";
    @Expose
    @SerializedName("inactive")
    private String inactive = "";
    @Expose
    @SerializedName("stop")
    private String stop = "";
    @Expose
    @SerializedName("idle")
    private String idle = "";
    @Expose
    @SerializedName("running")
    private String running = "";
    @Expose
    @SerializedName("vehicle_list")
    private ArrayList<LiveTrackingModel> vehicleList = new ArrayList<>();

    public final String getIdle() {
        return this.idle;
    }

    public final String getInactive() {
        return this.inactive;
    }

    public final String getNodata() {
        return this.nodata;
    }

    public final String getRunning() {
        return this.running;
    }

    public final String getStop() {
        return this.stop;
    }

    public final String getTotal() {
        return this.total;
    }

    public final String getVehicleCountByStatus(String status) {
        // A null status throws here, before any lookup.
        Intrinsics.checkNotNullParameter(status, "status");

        // Unknown statuses fall back to the total count.
        String count = this.total;

        // Each branch compares the status with the toString text of a StatusFilterOption constant,
        // exactly and case-sensitively. Example: RUNNING.toString() returns running. ALL's text
        // and any unmatched text both give total.
        if (Intrinsics.areEqual(status, (Object) StatusFilterOption.RUNNING.toString())) {
            count = this.running;
        } else if (Intrinsics.areEqual(status, (Object) StatusFilterOption.IDLE.toString())) {
            count = this.idle;
        } else if (Intrinsics.areEqual(status, (Object) StatusFilterOption.STOP.toString())) {
            count = this.stop;
        } else if (Intrinsics.areEqual(status, (Object) StatusFilterOption.INACTIVE.toString())) {
            count = this.inactive;
        } else if (Intrinsics.areEqual(status, (Object) StatusFilterOption.NODATA.toString())) {
            count = this.nodata;
        } else if (Intrinsics.areEqual(status, (Object) StatusFilterOption.ALL.toString())) {
            count = this.total;
        }

        return count;
    }

    /**
     * Counts are in index order: 0 total, 1 running, 2 idle, 3 stop, 4 inactive, 5 nodata. Any
     * caller indexing this array relies on that order.
     */
    public final String[] getVehicleCountByStatus() {
        return new String[]{this.total, this.running, this.idle, this.stop, this.inactive, this.nodata};
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public final ArrayList<LiveTrackingModel> getVehicleList() {
        return this.vehicleList;
    }

    /**
     * Setters refuse null, so the getters never return a null set through them.
     */
    public final void setIdle(String idle) {
        Intrinsics.checkNotNullParameter(idle, "<set-?>");
        this.idle = idle;
    }

    public final void setInactive(String inactive) {
        Intrinsics.checkNotNullParameter(inactive, "<set-?>");
        this.inactive = inactive;
    }

    public final void setNodata(String nodata) {
        Intrinsics.checkNotNullParameter(nodata, "<set-?>");
        this.nodata = nodata;
    }

    public final void setRunning(String running) {
        Intrinsics.checkNotNullParameter(running, "<set-?>");
        this.running = running;
    }

    public final void setStop(String stop) {
        Intrinsics.checkNotNullParameter(stop, "<set-?>");
        this.stop = stop;
    }

    public final void setTotal(String total) {
        Intrinsics.checkNotNullParameter(total, "<set-?>");
        this.total = total;
    }

    public final void setVehicleList(ArrayList<LiveTrackingModel> vehicleList) {
        Intrinsics.checkNotNullParameter(vehicleList, "<set-?>");
        this.vehicleList = vehicleList;
    }
}
