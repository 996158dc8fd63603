/*
 * Holds one fuel usage leg read from JSON, with start and reach times, places, fuel levels,
 * distance and idle time, and turns it into a row of twelve cells for a report table.
 * Companion.getTitleItems supplies twelve column titles in the same order. Neither titles nor
 * cells carry keys, so a cell lines up with its column only by position. Any change to one list
 * must be made at the same index in the other. No static state is shared: each call builds fresh
 * lists.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import welratec.trakzee.extra.AppHelper;

public final class FuelUsageDetailItem implements Serializable, TableRowProvider {

    public static final Companion Companion = new Companion();

    @Expose
    @SerializedName("reach_time")
    private String reachTime = "";

    /**
     * Not put into the table row; only the text reachTime is shown.
     */
    @Expose
    @SerializedName("reach_millis")
    private long reachMillis;

    /**
     * Used only for the map link of the start location cell; endLat and endLng do the same for the
     * reach location cell.
     */
    @SerializedName("start_lat")
    private double startLat;

    @SerializedName("start_lng")
    private double startLng;

    @SerializedName("end_lat")
    private double endLat;

    @SerializedName("end_lng")
    private double endLng;

    @Expose
    @SerializedName("reach_location")
    private String reachLocation = "";

    @Expose
    @SerializedName("idle")
    private String idle = "";

    @Expose
    @SerializedName("start_fuel")
    private String startFuel = "";

    @Expose
    @SerializedName("fuel_used")
    private String fuelUsed = "";

    @Expose
    @SerializedName("fuel_mileage")
    private String fuelMileage = "";

    @Expose
    @SerializedName("start_time")
    private String startTime = "";

    @Expose
    @SerializedName("start_millis")
    private long startMillis;

    @Expose
    @SerializedName("start_location")
    private String startLocation = "";

    @Expose
    @SerializedName("ending_fuel")
    private String endingFuel = "";

    /**
     * A plain double that the row shows through String.valueOf without rounding, so 12.5 appears
     * as "12.5" and 3 as "3.0".
     */
    @Expose
    @SerializedName("distance")
    private double distance;

    @Expose
    @SerializedName("fuel_hour")
    private String fuelHour = "";

    /**
     * Reaches the last cell as the text "true" or "false".
     */
    @Expose
    @SerializedName("show_path")
    private boolean isShowPath;

    public final double getDistance() {
        return this.distance;
    }

    public final double getEndLat() {
        return this.endLat;
    }

    public final double getEndLng() {
        return this.endLng;
    }

    public final String getEndingFuel() {
        return this.endingFuel;
    }

    public final String getFuelHour() {
        return this.fuelHour;
    }

    public final String getFuelMileage() {
        return this.fuelMileage;
    }

    public final String getFuelUsed() {
        return this.fuelUsed;
    }

    public final String getIdle() {
        return this.idle;
    }

    public final String getReachLocation() {
        return this.reachLocation;
    }

    public final long getReachMillis() {
        return this.reachMillis;
    }

    public final String getReachTime() {
        return this.reachTime;
    }

    public final String getStartFuel() {
        return this.startFuel;
    }

    public final double getStartLat() {
        return this.startLat;
    }

    public final double getStartLng() {
        return this.startLng;
    }

    public final String getStartLocation() {
        return this.startLocation;
    }

    public final long getStartMillis() {
        return this.startMillis;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {

        // Cell order must match getTitleItems index for index. The two location cells also get a
        // second argument from buildMapsUrl, fed the location text and the start or end
        // coordinates. Null fuelUsed and fuelMileage become empty strings. The other string fields
        // go in as they are, so a null from the JSON reaches its cell as null.
        return new ArrayList(Arrays.asList(new TableCell(this.startTime),
                new TableCell(this.startLocation, AppHelper.utils.buildMapsUrl(this.startLocation, Double.valueOf(this.startLat), Double.valueOf(this.startLng))),
                new TableCell(this.startFuel),
                new TableCell(this.reachTime),
                new TableCell(this.reachLocation, AppHelper.utils.buildMapsUrl(this.reachLocation, Double.valueOf(this.endLat), Double.valueOf(this.endLng))),
                new TableCell(this.endingFuel),
                new TableCell(String.valueOf(this.distance)),
                new TableCell(this.idle),
                new TableCell(this.fuelUsed == null ? "" : this.fuelUsed),
                new TableCell(this.fuelMileage == null ? "" : this.fuelMileage),
                new TableCell(this.fuelHour),
                new TableCell(String.valueOf(this.isShowPath))));

    }

    public final boolean isShowPath() {
        return this.isShowPath;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public final void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public final void setEndingFuel(String endingFuel) {
        this.endingFuel = endingFuel;
    }

    public final void setFuelHour(String fuelHour) {
        this.fuelHour = fuelHour;
    }

    public final void setFuelMileage(String fuelMileage) {
        this.fuelMileage = fuelMileage;
    }

    public final void setFuelUsed(String fuelUsed) {
        this.fuelUsed = fuelUsed;
    }

    public final void setIdle(String idle) {
        this.idle = idle;
    }

    public final void setReachLocation(String reachLocation) {
        this.reachLocation = reachLocation;
    }

    public final void setReachMillis(long reachMillis) {
        this.reachMillis = reachMillis;
    }

    public final void setReachTime(String reachTime) {
        this.reachTime = reachTime;
    }

    public final void setShowPath(boolean isShowPath) {
        this.isShowPath = isShowPath;
    }

    public final void setStartFuel(String startFuel) {
        this.startFuel = startFuel;
    }

    public final void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public final void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public final void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public final void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Static shortcut that forwards to the Companion instance.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        /**
         * Private, so the Companion field holds the only instance.
         */
        private Companion() {
        }

        // The last two arguments of each title item are the default-argument mask and its marker.
        public final ArrayList<TitleItem> getTitleItems(Context context) {

            // A new list on each call, and every title's key is null, so title i labels cell i of
            // getTableRowData: index 1 is the start location, index 6 the distance and index 11
            // the show path flag.
            ArrayList<TitleItem> refHdr = new ArrayList<>();
            String string = context.getString(R.string.master_start_time);
            refHdr.add(new TitleItem(string, 0, false, 0, null, null, false, 126, null));
            String string2 = context.getString(R.string.master_start_location);
            refHdr.add(new TitleItem(string2, 200, false, 0, null, null, false, 124, null));
            String string3 = context.getString(R.string.master_start_fuel);
            refHdr.add(new TitleItem(string3, 0, false, 0, null, null, false, 126, null));
            String string4 = context.getString(R.string.master_reach_time);
            refHdr.add(new TitleItem(string4, 0, false, 0, null, null, false, 126, null));
            String string5 = context.getString(R.string.master_reach_location);
            refHdr.add(new TitleItem(string5, 200, false, 0, null, null, false, 124, null));
            String string6 = context.getString(R.string.master_end_fuel);
            refHdr.add(new TitleItem(string6, 0, false, 0, null, null, false, 126, null));
            String string7 = context.getString(R.string.master_distance);
            refHdr.add(new TitleItem(string7, 80, false, 0, null, null, false, 124, null));
            String string8 = context.getString(R.string.master_idle);
            refHdr.add(new TitleItem(string8, 80, false, 0, null, null, false, 124, null));
            String string9 = context.getString(R.string.master_fuel_used);
            refHdr.add(new TitleItem(string9, 80, false, 0, null, null, false, 124, null));
            String string10 = context.getString(R.string.master_fuel_mileage);
            refHdr.add(new TitleItem(string10, 80, false, 0, null, null, false, 124, null));
            String string11 = context.getString(R.string.master_fuel_hour);
            refHdr.add(new TitleItem(string11, 0, false, 0, null, null, false, 126, null));
            String string12 = context.getString(R.string.show_path);
            // Last title, index 11, heads the cell holding "true" or "false" from isShowPath.
            refHdr.add(new TitleItem(string12, 80, false, 0, null, null, false, 124, null));
            return refHdr;
        }
    }

}
