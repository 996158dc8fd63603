/*
 * Holds one inactive period of a vehicle, read from JSON, and turns it into a report table row.
 * The row follows the same scheme as the other report items. getTitleItems rebuilds a static title
 * list, shared by every instance, from the user's header selection and forces the order column
 * first. getTableRowData then picks this item's cells by matching title keys against cell keys, in
 * title order, so rows built before getTitleItems runs are empty. Time cells are joined from
 * separate date and time strings, and location cells also carry a value computed from the location
 * text and its coordinates.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import welratec.trakzee.extra.AppHelper;

public final class InactiveDetailItem implements Serializable, TableRowProvider {
    @SerializedName("INACTIVE_DURATION")
    public String incativeDuration;

    @SerializedName("LOCATION")
    public String location;

    @SerializedName("START_TIME")
    public String startTime;

    @SerializedName("START_DATE")
    public String startDate;

    @SerializedName("active_location")
    public String activeLocation;

    @SerializedName("END_DATE")
    public String endDate;

    /**
     * endTime starts empty, and getEndTime shows that as "--".
     */
    @SerializedName("END_TIME")
    private String endTime = "";
    /**
     * The order cell shows this value, which is blank unless one is set.
     */
    private String inactiveNo = "";

    /**
     * Coordinates paired with the inactive location text; the active location cell uses startLat
     * and startLng instead.
     */
    @SerializedName("LAT")
    private double lat;

    @SerializedName("LNG")
    private double lng;

    @SerializedName("VEHICLE_ID")
    private int vehicleId;

    @SerializedName("start_lat")
    private double startLat;

    @SerializedName("start_lng")
    private double startLng;

    @SerializedName("Path")

    private String pathPoly = "";

    @SerializedName("driver")
    private String driver = "";

    /**
     * These from/to coordinates and pathPoly are kept as strings and take no part in the table
     * row.
     */
    @SerializedName("from_lat")
    private String fromLat = "";

    @SerializedName("from_lon")
    private String fromLon = "";

    @SerializedName("to_lat")
    private String toLat = "";

    @SerializedName("to_lon")
    private String toLon = "";


    @SerializedName("pwr")
    public String pwr;

    @SerializedName("gps")
    public String gps;

    /**
     * Plain flag read through isExpand and set through setExpand; no row cell uses it.
     */
    private boolean isExpand;

    /**
     * Column keys: each tags one title in createTitleItem and one cell in createTableRowData, and
     * a column shows only when both sides carry the same key.
     */
    public static final String INACTIVEORDER = "inactive_order";
    public static final String INACTIVEDURATION = "inactive_duration";
    public static final String INACTIVETIME = "inactive_time";
    public static final String INACTIVELOCATION = "inactive_location";
    public static final String ACTIVETIME = "active_time";
    public static final String ACTIVELOCATION = "active_location";
    public static final String POWER = "power_status";
    public static final String GPS = "gps_status";

   // -------------- Report Table Row Data ------------------//
    private ArrayList<TableCell> createTableRowData() {
        // Builds all eight cells. Text is joined with +, so a null field prints as "null":
        // startDate "D" and startTime "T" give " D T" with a leading space, and endDate "D" with
        // empty endTime gives "D --". The two location cells get formatLocation of their text and
        // coordinates as the second argument, while the other cells pass null.
        return CollectionsKt.arrayListOf(
                // inactive order
                new TableCell(inactiveNo, null, INACTIVEORDER),
                // inactive duration
                new TableCell(incativeDuration, null, INACTIVEDURATION),
                // inactive time
                // format start date and time
                new TableCell(" " + startDate + " " + startTime, null, INACTIVETIME),
                // inactive location
                new TableCell(location, AppHelper.Companion.formatLocation(location, lat, lng), INACTIVELOCATION),
                // end date and time
                new TableCell(endDate + " " + getEndTime(), null, ACTIVETIME),
                // active location
                new TableCell(activeLocation, AppHelper.Companion.formatLocation(activeLocation, startLat, startLng), ACTIVELOCATION),
                // power status
                new TableCell(pwr, null, POWER),
                // GPS
                new TableCell(gps, null, GPS)
        );
    }

    // -------------- dynamic Report Header Data ------------------//

    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    /**
     * Holds access to the one static title list shared by all instances and callers; the static
     * methods below forward to it.
     */
    public final static InactiveDetailItem.Companion Companion = new InactiveDetailItem.Companion();

    /**
     * Rebuilds and returns the shared title list, the same object getTableRowData later reads.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public final static class Companion {

        private Companion() {}

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Swaps the shared list reference; lists handed out earlier no longer drive row building.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            InactiveDetailItem.alTitleItem = alTitleItem;
        }

        /**
         * @param context - Received required parameter (context) to create array list data.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            // Makes a fresh title for every column this report knows, each tagged with its cell's
            // key; getTitleItems selects from these.
            ArrayList<TitleItem> alTitles = new ArrayList<>();
            // Inactive order
            String title = context.getString(R.string.master_inactive_order);
            alTitles.add(new TitleItem(title, 0,false, 0, INACTIVEORDER, null, false));

            // Inactive Duration
            String inactiveDuration = context.getString(R.string.master_inactive);
            // The duration title passes 120 as the second argument where most titles pass 0.
            alTitles.add(new TitleItem(inactiveDuration,120, false,0, INACTIVEDURATION, null, false));

            // Inactive Time
            String inactiveTime = context.getString(R.string.master_inactive_time);
            alTitles.add(new TitleItem(inactiveTime, 0, false, 0, INACTIVETIME, null, false));

            // Inactive Location
            title = context.getString(R.string.master_inactive_location);
            // The location title passes 200 as the second argument and Gravity.START as the
            // fourth, unlike the other titles.
            alTitles.add(new TitleItem(title, 200,false, Gravity.START, INACTIVELOCATION, null, false));

            // Active Time
            String activeTime = context.getString(R.string.master_active_time);
            alTitles.add(new TitleItem(activeTime,0, false,0, ACTIVETIME, null, false));

            // Active Location
            String activeLocation = context.getString(R.string.active_location);
            alTitles.add(new TitleItem(activeLocation, 0, false, 0, ACTIVELOCATION, null, false));

            // Power Status
            String powerStatus = context.getString(R.string.master_pwr);
            alTitles.add(new TitleItem(powerStatus, 0, false, 0, POWER, null, false));

            // GPS Status
            String gpsStatus = context.getString(R.string.gps);
            alTitles.add(new TitleItem(gpsStatus, 0, false, 0, GPS, null, false));
            return alTitles;
        }

        /**
         * @param context - Received Context to create array list data.
         * @param alCustomizedReportItem - Received list of headers that decides which columns are shown and in which order
         */
        public final ArrayList<TitleItem> getTitleItems(Context context,
                                                        List<Header> alCustomizedReportItem) {
            // Cleared in place, not replaced, so earlier references see the rebuilt columns.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.master_inactive_order);
            // The order column comes first whatever the header list holds, built with the same
            // arguments as its copy in createTitleItem.
            alTitleItem.add(new TitleItem(string,0, false,0, INACTIVEORDER, null, false));

            // collectionSizeOrDefault gives the header list's size here, used only as the initial
            // capacity.
            ArrayList<String> alCustomizedReport = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            for (Header header : alCustomizedReportItem) {
                alCustomizedReport.add(header.getName());
            }

            // the inactive order column is always added first above, so it is dropped from the customized list
            alCustomizedReport.remove(INACTIVEORDER);
            ArrayList<TitleItem> alTitles = createTitleItem(context);
            ArrayList<String> alTitleString = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitles, 10));
            for (TitleItem titleItem : alTitles) {
                alTitleString.add(titleItem.getKey());
            }
            // Columns follow the header list's order; unknown names are skipped and repeated names
            // repeat the column. Example: headers gps_status, inactive_duration give order, GPS,
            // inactive duration.
            for (String paramItem : alCustomizedReport) {
                if (alTitleString.contains(paramItem)) {
                    // Keys in createTitleItem are distinct, so indexOf finds the single matching
                    // title.
                    InactiveDetailItem.Companion.getAlTitleItem().add(alTitles.get(alTitleString.indexOf(paramItem)));
                }
            }
            return getAlTitleItem();
        }
    }

    /**
     * Returns this item's cells in the shared title list's order, one per title whose key has a
     * cell; an empty title list gives an empty row. Example: titles keyed inactive_order and
     * power_status give inactiveNo, then pwr.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> alCells = new ArrayList<>();
        ArrayList<TitleItem> alTitleItems = Companion.getAlTitleItem();
        // this is dynamic header names. titleString is key of name
        ArrayList<String> alTitleItemsString = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItems, 10));
        for (TitleItem titleItem : alTitleItems) {
            alTitleItemsString.add(titleItem.getKey());
        }
        // All cells are rebuilt on each call, including both formatLocation calls, even when their
        // columns are hidden.
        ArrayList<TableCell> alRowData = createTableRowData();
        // this is static row cells
        ArrayList<String> alTableCellString = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alRowData, 10));
        for (TableCell tableCell : alRowData) {
            alTableCellString.add(tableCell.getKey());
        }
        for (String titleItem: alTitleItemsString) {
            if (alTableCellString.contains(titleItem)) {
                alCells.add(alRowData.get(alTableCellString.indexOf(titleItem)));
            }
        }
        return alCells;
    }


    public final String getActiveLocation() {
        return this.activeLocation;
    }

    public final void setActiveLocation(String activeLocation) {
        this.activeLocation = activeLocation;
    }

    public final String getDriver() {
        return this.driver;
    }

    public final void setDriver(String driver) {
        this.driver = driver;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * An empty endTime is returned as "--"; comparing with "" while ignoring case amounts to an
     * emptiness check, and any other value is returned as stored.
     */
    public final String getEndTime() {
        return StringsKt.equals(endTime, "", true) ? "--" : endTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final String getFromLat() {
        return this.fromLat;
    }

    public final void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public final String getFromLon() {
        return this.fromLon;
    }

    public final void setFromLon(String fromLon) {
        this.fromLon = fromLon;
    }

    public final String getGps() {
        return this.gps;
    }

    public final void setGps(String gps) {
        this.gps = gps;
    }

    public final String getInactiveNo() {
        return this.inactiveNo;
    }

    public final void setInactiveNo(String inactiveNo) {
        this.inactiveNo = inactiveNo;
    }

    public final String getIncativeDuration() {
        return this.incativeDuration;
    }

    public final void setIncativeDuration(String incativeDuration) {
        this.incativeDuration = incativeDuration;
    }

    public final double getLat() {
        return this.lat;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }


    public final double getLng() {
        return this.lng;
    }


    public final void setLng(double lng) {
        this.lng = lng;
    }

    public final String getLocation() {
        return this.location;
    }


    public final void setLocation(String location) {
        this.location = location;
    }

    /**
     * Raw "Path" string from the JSON, empty by default.
     */
    public final String getPathPoly() {
        return this.pathPoly;
    }

    public final void setPathPoly(String pathPoly) {
        this.pathPoly = pathPoly;
    }


    public final String getPwr() {
        return this.pwr;
    }

    public final void setPwr(String pwr) {
        this.pwr = pwr;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final double getStartLat() {
        return this.startLat;
    }

    public final void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public final double getStartLng() {
        return this.startLng;
    }

    public final void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final String getToLat() {
        return this.toLat;
    }

    public final void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public final String getToLon() {
        return this.toLon;
    }

    public final void setToLon(String toLon) {
        this.toLon = toLon;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Reports the flag set by setExpand; it starts false.
     */
    public final boolean isExpand() {
        return this.isExpand;
    }

    public final void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

}
