/*
 * Holds one stop of a playback route, read from JSON through Gson's SerializedName keys, with most
 * values kept as text exactly as received. getLocation returns the location with blank and control
 * characters cut from both ends. getPosition joins lat and lon into a map LatLng. Each of these
 * two fails when its field is null. The marker field is typed as Object and is only set and read
 * through its accessors.
 */
package welratec.trakzee.models;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PlayStopItem {

    @SerializedName("ARRIVAL")
    private String arrival;

    @SerializedName("AVGSPEED")
    private String avgSpeed;

    @SerializedName("DEPARTURE")
    private String departure;

    @SerializedName("DISTANCE")
    private String distance;

    /**
     * Gson matches keys case-sensitively, so "distance" here and "DISTANCE" above are separate
     * keys: that one arrives as text, this one as a number that stays 0.0 when the key is absent.
     */
    @SerializedName("distance")
    private double distanceBetween;

    @SerializedName("DURATION")
    private String duration;

    /**
     * Boxed Double, so a missing LAT or LON leaves null instead of 0.0; getPosition needs both to
     * be set.
     */
    @SerializedName("LAT")
    private Double lat;

    @SerializedName("LOCATION")
    private String location;

    @SerializedName("LON")
    private Double lon;

    private Object marker;

    /**
     * Stays 0 when "millis" is absent from the JSON.
     */
    @SerializedName("millis")
    private long milliSecond;

    @SerializedName("NOOFALERT")
    private String noOfAlert;

    @SerializedName("PARKING")
    private String parking;

    @SerializedName("SPEEDUNIT")
    private String spdUnit;

    @SerializedName("STOPNO")
    private String stopNo;

    @SerializedName("TOTALDISTANCE")
    private String totalDistance;

    @SerializedName("TOTALDURATION")
    private String totalDuration;

    public final String getArrival() {
        return this.arrival;
    }

    public final String getAvgSpeed() {
        return this.avgSpeed;
    }

    public final String getDeparture() {
        return this.departure;
    }

    public final String getDistance() {
        return this.distance;
    }

    public final double getDistanceBetween() {
        return this.distanceBetween;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final Double getLat() {
        return this.lat;
    }

    public final String getLocation() {
        // Strips leading and trailing characters up to ' ' from the location
        String location = this.location;
        // Fails with an exception when location was never set or arrived as JSON null, so callers
        // must only read it on items that carry one.
        Intrinsics.checkNotNull(location);
        // start and end mark the first and last characters kept; startFound is 0 while trimming
        // the front and becomes 1 once the front stops at a kept character, after which the loop
        // trims from the back.
        int start = 0;
        int end = location.length() - 1;
        int startFound = 0;
        while (start <= end) {
            // Any character with code 32 or below counts as blank, so tabs, newlines and other
            // control characters are cut as well as spaces.
            boolean isBlank = Intrinsics.compare((int) location.charAt(startFound == 0 ? start : end), 32) <= 0;
            if (startFound == 0) {
                if (!isBlank) {
                    startFound = 1;
                } else {
                    start++;
                }
            } else if (!isBlank) {
                break;
            } else {
                end--;
            }
        }
        // For "\t Main St \n" (length 11) start stops at 2 and end at 8, giving "Main St"; for ""
        // or an all-blank string start passes end and the result is "".
        return location.subSequence(start, end + 1).toString();
    }

    public final Double getLon() {
        return this.lon;
    }

    public final Object getMarker() {
        return this.marker;
    }

    public final long getMilliSecond() {
        return this.milliSecond;
    }

    public final String getNoOfAlert() {
        return this.noOfAlert;
    }

    public final String getParking() {
        return this.parking;
    }

    public final LatLng getPosition() {
        Double lat = this.lat;
        // Either null check throws before a LatLng is built, so call this only when both
        // coordinates are present.
        Intrinsics.checkNotNull(lat);
        double latitude = lat;
        Double lon = this.lon;
        Intrinsics.checkNotNull(lon);
        double longitude = lon;
        return new LatLng(latitude, longitude);
    }

    public final String getSpdUnit() {
        return this.spdUnit;
    }

    public final String getStopNo() {
        return this.stopNo;
    }

    public final String getTotalDistance() {
        return this.totalDistance;
    }

    public final String getTotalDuration() {
        return this.totalDuration;
    }

    public final void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public final void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public final void setDeparture(String departure) {
        this.departure = departure;
    }

    public final void setDistance(String distance) {
        this.distance = distance;
    }

    public final void setDistanceBetween(double distanceBetween) {
        this.distanceBetween = distanceBetween;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setLat(Double lat) {
        this.lat = lat;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setLon(Double lon) {
        this.lon = lon;
    }

    public final void setMarker(Object marker) {
        this.marker = marker;
    }

    public final void setMilliSecond(long milliSecond) {
        this.milliSecond = milliSecond;
    }

    public final void setNoOfAlert(String noOfAlert) {
        this.noOfAlert = noOfAlert;
    }

    public final void setParking(String parking) {
        this.parking = parking;
    }

    public final void setSpdUnit(String spdUnit) {
        this.spdUnit = spdUnit;
    }

    public final void setStopNo(String stopNo) {
        this.stopNo = stopNo;
    }

    public final void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public final void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }
}
