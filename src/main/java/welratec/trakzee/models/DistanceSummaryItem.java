/*
 * Holds one vehicle's running distance together with its number, type and unit, mapped to keys
 * such as RUNNINGDISTANCE. The distance is stored as text and parsed only when getDistanceInDouble
 * is called.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DistanceSummaryItem {

    @SerializedName("VEHICLE_ID")
    private int vehicleId;

    @SerializedName("VEHICLE_NUMBER")
    private String vehicleNo;

    @SerializedName("VEHICLE_TYPE")
    private String vehicleType;

    @SerializedName("SPEEDUNIT")
    private String distanceUnit;

    @SerializedName("RUNNINGDISTANCE")
    private String distance;

    /**
     * The parameter order puts distance before distanceUnit, which differs from the field order.
     */
    public DistanceSummaryItem(int vehicleId, String vehicleNo, String vehicleType, String distance, String distanceUnit) {
        this.vehicleId = vehicleId;
        this.vehicleNo = vehicleNo;
        this.vehicleType = vehicleType;
        this.distance = distance;
        this.distanceUnit = distanceUnit;
    }

    public final String getDistance() {
        return this.distance;
    }

    /**
     * Parses the stored text on each call, so "12.5" gives 12.5. A null distance fails the Kotlin
     * null check, and text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public final double getDistanceInDouble() {
        String distance = this.distance;
        Intrinsics.checkNotNull(distance);
        return Double.parseDouble(distance);
    }

    public final String getDistanceUnit() {
        return this.distanceUnit;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNo() {
        return this.vehicleNo;
    }

    public final String getVehicleType() {
        return this.vehicleType;
    }

    public final void setDistance(String distance) {
        this.distance = distance;
    }

    public final void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public final void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
