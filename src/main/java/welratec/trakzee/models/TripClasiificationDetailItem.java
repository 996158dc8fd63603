/*
 * Holds one classified trip as read from JSON: its id, name, status, distance, and start and end
 * time and place. The string fields are final and have no setters, so the constructor's empty
 * strings stay unless deserialization writes those fields. tripId and distance stay 0 when their
 * keys are absent.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

public final class TripClasiificationDetailItem {

    @SerializedName("trip_id")
    private int tripId;

    @SerializedName("trip_name")
    private final String tripName;

    @SerializedName("trip_status")
    private final String tripStatus;

    @SerializedName("distance")
    private double distance;

    @SerializedName("trip_start_time")
    private final String tripStartTime;

    @SerializedName("trip_start_location")
    private final String tripStartLocation;

    @SerializedName("trip_end_time")
    private final String tripEndTime;

    @SerializedName("trip_end_location")
    private final String tripEndLocation;

    /**
     * Gson can build the object through this no-argument constructor, so a string key missing from
     * the JSON still reads as empty rather than null.
     */
    public TripClasiificationDetailItem() {
        this.tripName = "";
        this.tripStatus = "";
        this.tripStartTime = "";
        this.tripStartLocation = "";
        this.tripEndTime = "";
        this.tripEndLocation = "";
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getTripEndLocation() {
        return this.tripEndLocation;
    }

    public final String getTripEndTime() {
        return this.tripEndTime;
    }

    public final int getTripId() {
        return this.tripId;
    }

    public final String getTripName() {
        return this.tripName;
    }


    public final String getTripStartLocation() {
        return this.tripStartLocation;
    }

    public final String getTripStartTime() {
        return this.tripStartTime;
    }

    public final String getTripStatus() {
        return this.tripStatus;
    }
}
