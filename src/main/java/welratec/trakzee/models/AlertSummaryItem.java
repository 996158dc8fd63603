/*
 * Holds one alert record parsed by Gson and shows it as a five-cell table row under a matching set
 * of five column titles. Nothing is keyed here. getTableRowData returns vehicle, alert, connected
 * entity, alert date and location in fixed positions. getTitleItems builds fresh titles with null
 * keys in the same order, so cells and titles pair up only by position. The location cell also
 * carries a second value that AppHelper produces from the location text and the coordinates.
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

public final class AlertSummaryItem implements Serializable, TableRowProvider {
    public static final Companion Companion = new Companion();
    @Expose
    @SerializedName("ALERT")
    public String alert;

    @Expose
    @SerializedName("ALERTDATE")
    public String alertDate;

    @Expose
    @SerializedName("ALERTID")
    public String alertId;

    @Expose
    @SerializedName("CATEGORY")
    public String category;

    @Expose
    @SerializedName("CONNECTEDENTITY")
    public String connectedentity;
    @Expose
    @SerializedName("LAT")
    private double lat;

    @Expose
    @SerializedName("LOCATION")
    public String location;
    @Expose
    @SerializedName("LON")
    private double lon;
    /**
     * millisecond, alertId and category are parsed and exposed through accessors but play no part
     * in the table row.
     */
    @Expose
    @SerializedName("MILLISECOND")
    private long millisecond;

    /**
     * This field is read from the VEHICLENO key, whereas the card summary reads vehicle_name. It
     * fills the first cell of the row.
     */
    @Expose
    @SerializedName("VEHICLENO")
    public String vehicleNo;

    public final String getAlert() {
        return this.alert;
    }

    public final String getAlertDate() {
        return this.alertDate;
    }

    public final String getAlertId() {
        return this.alertId;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getConnectedentity() {
        return this.connectedentity;
    }

    public final double getLat() {
        return this.lat;
    }

    public final String getLocation() {
        return this.location;
    }

    public final double getLon() {
        return this.lon;
    }

    public final long getMillisecond() {
        return this.millisecond;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Cell order must stay in step with getTitleItems, because cell i is shown under title i.
        // Inserting or moving a cell here means doing the same to the titles.
        TableCell[] tableCells = new TableCell[5];
        tableCells[0] = new TableCell(this.vehicleNo);
        tableCells[1] = new TableCell(this.alert);
        tableCells[2] = new TableCell(this.connectedentity);
        tableCells[3] = new TableCell(this.alertDate);
        // lat and lon are primitives, so when their keys are missing from the JSON they stay 0.0.
        // They are passed to buildMapsUrl as such, along with the location text.
        String location = this.location;
        AppHelper.Companion appHelper = AppHelper.utils;
        tableCells[4] = new TableCell(location, appHelper.buildMapsUrl(location, this.lat, this.lon));
        return CollectionsKt.arrayListOf(tableCells);
    }

    public final String getVehicleNo() {
        return this.vehicleNo;
    }

    public final void setAlert(String alert) {
        this.alert = alert;
    }

    public final void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }

    public final void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setConnectedentity(String connectedentity) {
        this.connectedentity = connectedentity;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setLon(double lon) {
        this.lon = lon;
    }

    public final void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    public final void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * A new list is created on every call, so no title state is shared between callers. The
         * titles carry no key because this table pairs cells with columns only by position.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String objectTitle = context.getString(R.string.master_object);
            titleItems.add(new TitleItem(objectTitle, 0, false, 0, null, null, false, 126, null));
            String alertTitle = context.getString(R.string.master_alert);
            titleItems.add(new TitleItem(alertTitle, 0, false, 0, null, null, false, 126, null));
            String informationTitle = context.getString(R.string.master_alert_information);
            titleItems.add(new TitleItem(informationTitle, 160, false, 0, null, null, false, 124, null));
            String timeTitle = context.getString(R.string.master_alert_time);
            titleItems.add(new TitleItem(timeTitle, 160, false, 0, null, null, false, 124, null));
            String locationTitle = context.getString(R.string.master_location);
            titleItems.add(new TitleItem(locationTitle, 200, false, 8388611, null, null, false, 116, null));
            return titleItems;
        }
    }

}
