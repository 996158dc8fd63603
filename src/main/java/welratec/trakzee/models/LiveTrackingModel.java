/*
 * Holds one vehicle's latest position and status as read from JSON, and serves it as a
 * VehicleMarker for map display. Latitude and longitude are stored once. getPosition turns them
 * into a Google Maps LatLng and getGeoPosition into an osmdroid GeoPoint, creating a new object on
 * each call. The suspend, expire and expire date fields carry no Gson annotations, so they bind
 * only by field name and are skipped when Gson filters on @Expose. String fields start empty, so
 * their getters do not return null for missing keys.
 */
package welratec.trakzee.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.callbacks.VehicleMarker;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import org.osmdroid.util.GeoPoint;

public final class LiveTrackingModel implements VehicleMarker, Serializable {
    @Expose
    @SerializedName("ANGLE")
    private int angle;
    @Expose
    @SerializedName("inserted_time")
    private String insertedTime = "";
    @Expose
    @SerializedName("ISCLUSTER")
    private String iscluster = "";
    /**
     * Coordinates are doubles that default to 0.0, so a record missing LAT or LON puts the marker
     * at 0,0.
     */
    @Expose
    @SerializedName("LAT")
    private double lat;
    @Expose
    @SerializedName("LON")
    private double lon;
    @Expose
    @SerializedName("VEHICLESTATUS")
    private String vehiclestatus = "";
    @Expose
    @SerializedName("VEHICLE_ID")
    private int vehicleId;
    @Expose
    @SerializedName("VEHICLE_NUMBER")
    private String vehicleNumber = "";
    @Expose
    @SerializedName("VEHICLETYPE")
    private String vehicletype = "";
    private boolean isVehicleSuspend;
    private boolean isExpire;
    private String expireDate = "";

    @Override 
    public int getAngle() {
        return this.angle;
    }

    /**
     * Starts as an empty string, not null, until setExpireDate is called.
     */
    public final String getExpireDate() {
        return this.expireDate;
    }

    public final GeoPoint getGeoPosition() {
        return new GeoPoint(this.lat, this.lon);
    }

    public final String getInsertedTime() {
        return this.insertedTime;
    }

    public final String getIscluster() {
        return this.iscluster;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    /**
     * These values are fixed: every instance reports marker type typeVehicle and POI image id 0,
     * and its title and snippet are null.
     */
    @Override 
    public String getMarkerType() {
        return "typeVehicle";
    }

    @Override 
    public String getPoiImageId() {
        return "0";
    }

    /**
     * Google Maps LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so
     * out-of-range stored values come back altered here.
     */
    @Override 
    public LatLng getPosition() {
        return new LatLng(this.lat, this.lon);
    }

    @Override 
    public String getSnippet() {
        return null;
    }

    @Override 
    public String getTitle() {
        return null;
    }

    @Override 
    public int getVehicleId() {
        return this.vehicleId;
    }

    @Override 
    public String getVehicleNumber() {
        return this.vehicleNumber;
    }

    @Override 
    public String getVehicleStatus() {
        return this.vehiclestatus;
    }

    @Override 
    public String getVehicleType() {
        return this.vehicletype;
    }

    public final boolean isExpire() {
        return this.isExpire;
    }

    public final boolean isVehicleSuspend() {
        return this.isVehicleSuspend;
    }

    public final void setAngle(int angle) {
        this.angle = angle;
    }

    public final void setExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }

    public final void setExpireDate(String expireDate) {
        Intrinsics.checkNotNullParameter(expireDate, "<set-?>");
        this.expireDate = expireDate;
    }

    public final void setInsertedTime(String insertedTime) {
        Intrinsics.checkNotNullParameter(insertedTime, "<set-?>");
        this.insertedTime = insertedTime;
    }

    public final void setIscluster(String iscluster) {
        Intrinsics.checkNotNullParameter(iscluster, "<set-?>");
        this.iscluster = iscluster;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLon(double lon) {
        this.lon = lon;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        // These setters name the parameter in their null check, so a null argument reports the
        // field name instead of a placeholder.
        Intrinsics.checkNotNullParameter(vehicleNumber, "vehicleNumber");
        this.vehicleNumber = vehicleNumber;
    }

    public final void setVehicleSuspend(boolean isVehicleSuspend) {
        this.isVehicleSuspend = isVehicleSuspend;
    }

    public final void setVehiclestatus(String vehiclestatus) {
        Intrinsics.checkNotNullParameter(vehiclestatus, "vehiclestatus");
        this.vehiclestatus = vehiclestatus;
    }

    public final void setVehicletype(String vehicletype) {
        Intrinsics.checkNotNullParameter(vehicletype, "vehicletype");
        this.vehicletype = vehicletype;
    }
}
