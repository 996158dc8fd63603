/*
 * Carries one alert record as Gson reads it, with upper-case JSON keys mapped onto the fields,
 * plus sms and email flags and a distance, each behind a plain getter and setter. getPosition
 * combines LAT and LON into a map coordinate. Nothing else derives or checks values, so a field
 * the response omits keeps its Java default of null, 0 or false.
 */
package welratec.trakzee.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AlertDetailItem implements Serializable {
    private String alertNo;
    /**
     * COMMENT below is read from its own key, "COMMENT", not from "CONNECTEDENTITY".
     */
    @SerializedName("CONNECTEDENTITY")
    private String connectedentity;
    /**
     * Typed as Object, so it can hold any value; when Gson fills it, the runtime type follows the
     * JSON shape.
     */
    private Object marker;
    @SerializedName("ALERT")
    private String ALERT;
    @SerializedName("ALERTDATE")
    private String ALERTDATE;
    /**
     * A count of milliseconds kept apart from the ALERTDATE text; nothing here ties the two
     * together.
     */
    @SerializedName("MILLISECOND")
    private long millisecond;
    @SerializedName("LAT")
    private double LAT;
    @SerializedName("LON")
    private double LON;
    @SerializedName("CATEGORY")
    private String CATEGORY;
    @SerializedName("COMMENT")
    private String COMMENT;
    @SerializedName("VEHICLENO")
    private String VEHICLENO;
    @SerializedName("LOCATION")
    private String location;
    @SerializedName(value = "sms")
    @Expose
    private boolean sms;
    @SerializedName(value = "email")
    @Expose
    private boolean email;
    /**
     * Filled from the total_distance key even though the field is named distanceBetween.
     */
    @SerializedName("total_distance")
    private double distanceBetween;


    public final String getALERT() {
        return this.ALERT;
    }

    public final String getALERTDATE() {
        return this.ALERTDATE;
    }

    public final String getAlertNo() {
        return this.alertNo;
    }

    public final String getCATEGORY() {
        return this.CATEGORY;
    }

    public final String getCOMMENT() {
        return this.COMMENT;
    }

    public final String getConnectedentity() {
        return this.connectedentity;
    }

    public final double getDistanceBetween() {
        return this.distanceBetween;
    }

    public final boolean getEmail() {
        return this.email;
    }

    public final double getLAT() {
        return this.LAT;
    }

    public final double getLON() {
        return this.LON;
    }

    public final String getLocation() {
        return this.location;
    }

    public final Object getMarker() {
        return this.marker;
    }

    public final long getMillisecond() {
        return this.millisecond;
    }

    /**
     * Builds a fresh LatLng from LAT and LON on each call; if neither key is present in the
     * response, the position is 0,0.
     */
    public final LatLng getPosition() {
        return new LatLng(this.LAT, this.LON);
    }

    public final boolean getSms() {
        return this.sms;
    }

    public final String getVEHICLENO() {
        return this.VEHICLENO;
    }

    public final void setALERT(String alert) {
        this.ALERT = alert;
    }

    public final void setALERTDATE(String alertDate) {
        this.ALERTDATE = alertDate;
    }

    public final void setAlertNo(String alertNo) {
        this.alertNo = alertNo;
    }

    public final void setCATEGORY(String category) {
        this.CATEGORY = category;
    }

    public final void setCOMMENT(String comment) {
        this.COMMENT = comment;
    }

    public final void setConnectedentity(String connectedentity) {
        this.connectedentity = connectedentity;
    }

    public final void setDistanceBetween(double distanceBetween) {
        this.distanceBetween = distanceBetween;
    }

    public final void setEmail(boolean email) {
        this.email = email;
    }

    public final void setLAT(double lat) {
        this.LAT = lat;
    }

    public final void setLON(double lon) {
        this.LON = lon;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setMarker(Object marker) {
        this.marker = marker;
    }

    public final void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    public final void setSms(boolean sms) {
        this.sms = sms;
    }

    public final void setVEHICLENO(String vehicleNo) {
        this.VEHICLENO = vehicleNo;
    }
}
