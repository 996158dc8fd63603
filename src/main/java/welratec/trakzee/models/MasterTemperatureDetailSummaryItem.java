/*
 * Describes one timestamped temperature reading, read from JSON by Gson, and renders it as a fixed
 * six-column table row. getTableRowData builds time, temperature, AC status, ignition status,
 * speed and location cells by position, with no keys, and Companion.getTitleItems returns six
 * headers in the same order. Unlike the detail item, there is no column filtering and no shared
 * state, so rows and titles can be built in any order.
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

import kotlin.collections.CollectionsKt;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.DateRangeHelper;

public final class MasterTemperatureDetailSummaryItem implements Serializable, TableRowProvider
{
    @SerializedName("time")
    @Expose
    private long time;

    @SerializedName("temperature_value")
    @Expose
    private double temperatureValue;

    @SerializedName("temperature_unit")
    @Expose
    public String temperatureUnit;

    @SerializedName("ac_status")
    @Expose
    public String acStatus;

    @SerializedName("ignition_status")
    @Expose
    public String ignitionStatus;

    @SerializedName("speed")
    @Expose
    private double speed;

    @SerializedName("location")
    @Expose
    public String location;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    public String getAcStatus() {
        return acStatus;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getSpeed() {
        return speed;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public String getLocation() {
        return location;
    }

    public double getTemperatureValue() {
        return temperatureValue;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * The stored long is not returned directly. It is passed with the pattern "HH:mm:ss" to
     * DateRangeHelper.formatMillis, so the row shows only a time of day.
     */
    public String getTime() {
        return DateRangeHelper.INSTANCE.formatMillis("HH:mm:ss", time);
    }

    public void setAcStatus(String acStatus) {
        this.acStatus = acStatus;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setIgnitionStatus(String ignitionStatus) {
        this.ignitionStatus = ignitionStatus;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setTemperatureValue(double temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public void setTime(long time) {
        this.time = time;
    }

    // Provide table rows data here
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // The cells carry no keys, so their place in the list is all that ties them to a title.
        // Keep this order in step with Companion.getTitleItems when adding or moving a column. The
        // temperature is joined to its unit with no space, so 4.5 and "C" read "4.5C".
        return CollectionsKt.arrayListOf(
                new TableCell(getTime()),
                new TableCell((String.valueOf(temperatureValue) + temperatureUnit)),
                new TableCell(acStatus),
                new TableCell(ignitionStatus),
                new TableCell(String.valueOf(speed)),
                new TableCell(location, AppHelper.utils.getLocationLink(location, lat, lng))
        );
    }

    public static final Companion Companion = new Companion();
    /**
     * This forwarder creates a fresh list on each call, so callers may modify the result without
     * affecting other tables.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion{
        private Companion() {
        }

        public final ArrayList<TitleItem> getTitleItems(Context context) {
            // All keys are null, unlike in the detail item, because these rows are not matched to
            // their titles by key.
            return CollectionsKt.arrayListOf(
                    new TitleItem(context.getString(R.string.master_time), 0, false, 0, null, null, false),
                    new TitleItem(context.getString(R.string.master_temperature_value), 0, false, 8388613, null, null, false),
                    new TitleItem(context.getString(R.string.master_ac_status), 0, false, 0, null, null, false),
                    new TitleItem(context.getString(R.string.master_ignition_status), 0, false, 0, null, null, false),
                    new TitleItem(context.getString(R.string.master_speed), 0, false, 8388613, null, null, false),
                    new TitleItem(context.getString(R.string.master_location), 200, false, 8388611, null, null, false)
            );
        }
    }
}
