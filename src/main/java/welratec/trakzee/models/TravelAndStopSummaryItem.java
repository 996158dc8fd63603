/*
 * Holds one row of a travel-and-stop summary report, filled from JSON through the Gson field
 * names, and turns it into table cells for a report table. The static companion builds the column
 * list: getTitleItems clears the shared alTitleItem list, puts the vehicle column first, then
 * appends template columns in the order of the given header names and skips names that have no
 * template. getTableRowData later reads that same shared list, so getTitleItems or setAlTitleItem
 * must run before rows are built; otherwise each row comes back empty. Columns and cells are
 * paired only by their key constants.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TravelAndStopSummaryItem implements Serializable, TableRowProvider {

    /**
     * Single shared instance through which the static delegates below reach the column-building
     * code.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The key strings pair title columns with row cells, and getTitleItems compares them with
     * Header names, so changing one value breaks that matching for its column.
     */
    public static final String VEHICLE = "vehicle_information";
    public static final String DISTANCE = "running_km";
    public static final String RUNNING = "running_duration";
    public static final String IDLE = "idle_duration";
    public static final String STOP = "stop_duration";
    public static final String INACTIVE = "inactive_duration";
    public static final String AVG = "avg_spped";
    public static final String MAX = "max_speed";
    public static final String DRIVER = "driver_name";
    /**
     * Column list shared by all rows and rebuilt in place by getTitleItems; it starts empty, so
     * getTableRowData yields no cells until it is filled.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList();
    /**
     * Gson fills fields by these JSON names rather than through the setters, so the setters' null
     * checks do not apply to deserialized values.
     */
    @SerializedName("COMPANY")
    public String company;
    @SerializedName("VEHICLE_ID")
    private int vehicleID;
    @SerializedName("VEHICLE_NUMBER")
    public String vehicleNumber;
    @SerializedName("DATE")
    public String date;
    @SerializedName("RUNNINGTIME")
    public String runningtime;
    @SerializedName("IDELTIME")
    public String ideltime;
    @SerializedName("STOPTIME")
    public String stoptime;
    @SerializedName("INACTIVETIME")
    public String inactivetime;
    @SerializedName("RUNNINGDISTANCE")
    private double runningdistance;
    @SerializedName("MAXSPEED")
    public String maxspeed;
    @SerializedName("ALERT")
    public String alert;
    @SerializedName("VEHICLE_TYPE")
    public String vehicleType;
    @SerializedName("TOTALSTOP")
    public String totalstop;
    @SerializedName("AVGSPEED")
    public String avgspeed;
    @SerializedName("driver")
    private String driverName = "";
    @SerializedName("distance_unit")
    private String distanceUnit = "";
    @SerializedName("max_stoppage")
    private String maxStoppage = "";
    @SerializedName("SPEEDUNIT")
    public String speedunit;

    /**
     * Builds one cell per key constant, in the same nine-key set that createTitleItem uses for
     * columns; getTableRowData then reorders and filters these by the current columns.
     */
    private ArrayList<TableCell> createTableRowData() {

        // Each cell is built with its second argument left at its default (mask 2).
        ArrayList<TableCell> al = CollectionsKt
                .arrayListOf(
                        new TableCell(vehicleNumber, null, VEHICLE, 2, null),
                        new TableCell(getRoundRunningDistance(), null, DISTANCE, 2, null),
                        new TableCell(runningtime, null, RUNNING, 2, null),
                        new TableCell(ideltime, null, IDLE, 2, null),
                        new TableCell(stoptime, null, STOP, 2, null),
                        new TableCell(inactivetime, null, INACTIVE, 2, null),
                        new TableCell(avgspeed, null, AVG, 2, null),
                        new TableCell(maxspeed, null, MAX, 2, null),
                        new TableCell(driverName, null, DRIVER, 2, null)
                );

        return al;
    }

    public final String getAlert() {
        return this.alert;
    }

    public final String getAvgspeed() {
        return this.avgspeed;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDistanceUnit() {
        return this.distanceUnit;
    }

    public final String getDriverName() {
        return this.driverName;
    }

    public final String getIdeltime() {
        return this.ideltime;
    }

    public final String getInactivetime() {
        return this.inactivetime;
    }

    public final String getMaxStoppage() {
        return this.maxStoppage;
    }

    public final String getMaxspeed() {
        return this.maxspeed;
    }

    /**
     * Formats the stored distance with two decimals, for example 12.3 becomes "12.30" and 12.3456
     * becomes "12.35".
     */
    public final String getRoundRunningDistance() {

        // Locale.ENGLISH keeps the decimal point a dot whatever the device locale is; the
        // one-element array is passed as the format arguments.
        String format = String.format(Locale.ENGLISH, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(this.runningdistance)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    public final double getRunningdistance() {
        return this.runningdistance;
    }

    public final String getRunningtime() {
        return this.runningtime;
    }

    public final String getSpeedunit() {
        return this.speedunit;
    }

    public final String getStoptime() {
        return this.stoptime;
    }

    /**
     * Returns this row's cells ordered like the shared column list; for columns vehicle,
     * driver_name, running_km the result is the vehicle number cell, then the driver cell, then
     * the distance cell.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {

        ArrayList<TableCell> finaleData = new ArrayList();

        // Reads the static list, so the result depends on the last getTitleItems or setAlTitleItem
        // call, not on this object.
        ArrayList<TitleItem> tableHeader = alTitleItem;
        ArrayList<String> al = new ArrayList();

        Iterator<TitleItem> obj = tableHeader.iterator();
        while (obj.hasNext()) {
            String title = obj.next().getKey();
            al.add(title);
        }

        // Cell keys are collected into a parallel list so that an index found by key lines up with
        // tableRowData.
        ArrayList<TableCell> tableRowData = createTableRowData();
        ArrayList<String> alTableRowData = new ArrayList();
        ArrayList<TableCell> cells = tableRowData;
        Iterator<TableCell> rowObj = cells.iterator();
        while (rowObj.hasNext()) {
            TableCell cell = rowObj.next();
            String title = cell.getKey();
            alTableRowData.add(title);
        }

        // Keep only the cells that have a title column, in the order of the titles.
        for (String i : al) {
            // A column key with no matching cell is skipped, and a key that appears twice among
            // the columns adds the same cell twice.
            if (alTableRowData.contains(i)) {
                // indexOf finds the first cell with that key; the nine cell keys are distinct, so
                // this picks the only match.
                finaleData.add(tableRowData.get(alTableRowData.indexOf(i)));
            }
        }

        return finaleData;
    }

    public final String getTotalstop() {
        return this.totalstop;
    }

    public final int getVehicleID() {
        return this.vehicleID;
    }

    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public final String getVehicleType() {
        return this.vehicleType;
    }

    /**
     * Each object setter rejects null by throwing, while the primitive setters below accept any
     * value.
     */
    public final void setAlert(String alert) {
        Intrinsics.checkNotNullParameter(alert, "<set-?>");
        this.alert = alert;
    }

    public final void setAvgspeed(String avgspeed) {
        Intrinsics.checkNotNullParameter(avgspeed, "<set-?>");
        this.avgspeed = avgspeed;
    }

    public final void setCompany(String company) {
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.company = company;
    }

    public final void setDate(String date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }

    public final void setDistanceUnit(String distanceUnit) {
        Intrinsics.checkNotNullParameter(distanceUnit, "<set-?>");
        this.distanceUnit = distanceUnit;
    }

    public final void setDriverName(String driverName) {
        Intrinsics.checkNotNullParameter(driverName, "<set-?>");
        this.driverName = driverName;
    }

    public final void setIdeltime(String ideltime) {
        Intrinsics.checkNotNullParameter(ideltime, "<set-?>");
        this.ideltime = ideltime;
    }

    public final void setInactivetime(String inactivetime) {
        Intrinsics.checkNotNullParameter(inactivetime, "<set-?>");
        this.inactivetime = inactivetime;
    }

    public final void setMaxStoppage(String maxStoppage) {
        Intrinsics.checkNotNullParameter(maxStoppage, "<set-?>");
        this.maxStoppage = maxStoppage;
    }

    public final void setMaxspeed(String maxspeed) {
        Intrinsics.checkNotNullParameter(maxspeed, "<set-?>");
        this.maxspeed = maxspeed;
    }

    public final void setRunningdistance(double runningdistance) {
        this.runningdistance = runningdistance;
    }

    public final void setRunningtime(String runningtime) {
        Intrinsics.checkNotNullParameter(runningtime, "<set-?>");
        this.runningtime = runningtime;
    }

    public final void setSpeedunit(String speedunit) {
        Intrinsics.checkNotNullParameter(speedunit, "<set-?>");
        this.speedunit = speedunit;
    }

    public final void setStoptime(String stoptime) {
        Intrinsics.checkNotNullParameter(stoptime, "<set-?>");
        this.stoptime = stoptime;
    }

    public final void setTotalstop(String totalstop) {
        Intrinsics.checkNotNullParameter(totalstop, "<set-?>");
        this.totalstop = totalstop;
    }

    public final void setVehicleID(int vehicleID) {
        this.vehicleID = vehicleID;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        Intrinsics.checkNotNullParameter(vehicleNumber, "<set-?>");
        this.vehicleNumber = vehicleNumber;
    }

    public final void setVehicleType(String vehicleType) {
        Intrinsics.checkNotNullParameter(vehicleType, "<set-?>");
        this.vehicleType = vehicleType;
    }

    /**
     * Static shortcuts that forward to the companion, so callers need not go through Companion.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    /**
     * Groups the column-building logic and the access to the shared column list.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes an argument only to be callable from the static field initializer, which passes
         * null; the argument is ignored.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Builds a fresh list of nine column templates with localized labels, one per key
         * constant; a new list each call means the shared list never holds items from an earlier
         * build.
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> al = new ArrayList();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            al.add(new TitleItem(string, 0, false, 0, VEHICLE, null, false, 110, null));
            string = context.getString(R.string.master_distance);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_distance)");
            // The distance column is the only template given ColumnType.DOUBLE and a nonzero
            // fourth argument; every other template passes null and 0 there.
            al.add(new TitleItem(
                    string,
                    80,
                    false,
                    8388613,
                    DISTANCE,
                    ColumnType.DOUBLE,
                    false,
                    68, null));
            string = context.getString(R.string.running);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.running)");
            al.add(new TitleItem(string, 80, false, 0, RUNNING, null, false, 108, null));
            string = context.getString(R.string.master_idle);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_idle)");
            al.add(new TitleItem(string, 80, false, 0, IDLE, null, false, 108, null));
            string = context.getString(R.string.master_stop);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_stop)");
            al.add(new TitleItem(string, 80, false, 0, STOP, null, false, 108, null));
            string = context.getString(R.string.master_inactive);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_inactive)");
            al.add(new TitleItem(string, 80, false, 0, INACTIVE, null, false, 108, null));
            string = context.getString(R.string.master_avg);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_avg)");
            al.add(new TitleItem(string, 120, false, 0, AVG, null, false, 108, null));
            string = context.getString(R.string.master_max);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_max)");
            al.add(new TitleItem(string, 120, false, 0, MAX, null, false, 108, null));
            string = context.getString(R.string.driver);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.driver)");
            al.add(new TitleItem(string, 0, false, 0, DRIVER, null, false, 110, null));
            return al;
        }

        /**
         * Returns the shared list itself, not a copy, so changes by the caller or a later
         * getTitleItems call show through any held reference.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return TravelAndStopSummaryItem.alTitleItem;
        }


        /**
         * Replaces the shared list that getTableRowData reads; null is rejected by throwing.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            TravelAndStopSummaryItem.alTitleItem = arrayList;
        }

        /**
         * Rebuilds the shared column list from the requested headers and returns that same list;
         * for headers driver_name, vehicle_information, avg_spped, unknown the result is vehicle,
         * driver, avg_spped.
         */
        public final ArrayList<TitleItem> getTitleItems(
                Context context,
                List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");

            // Clearing first is required because items are appended below; without it each call
            // would add to the previous columns.
            getAlTitleItem().clear();

            // The vehicle column always comes first.
            ArrayList<TitleItem> titleItems = getAlTitleItem();
            String title = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_object)");
            // This vehicle item is built here instead of taken from the templates, and is the only
            // item with its seventh argument set to true.
            titleItems.add(new TitleItem(title, 0, false, 0, VEHICLE, null, true, 46, null));

            ArrayList<String> alDriverMoment = new ArrayList();
            Iterator headerIterator = alCustomizedReportItem.iterator();

            while (headerIterator.hasNext()) {
                Header header = (Header) headerIterator.next();
                String headerName = header.getName();
                alDriverMoment.add(headerName);
            }

            // ArrayList.remove drops only the first matching name, so the vehicle column is not
            // added twice for a single request; a second vehicle name would still match the
            // template vehicle item.
            alDriverMoment.remove(VEHICLE);


            // Templates and their keys sit in two parallel lists, so a key's index picks the
            // template at that position.
            ArrayList<TitleItem> allTitleItem = createTitleItem(context);

            ArrayList<String> alReference = new ArrayList();
            ArrayList<TitleItem> allItems = allTitleItem;
            Iterator itemIterator = allItems.iterator();

            while (itemIterator.hasNext()) {
                Object element = itemIterator.next();
                TitleItem it = (TitleItem) element;
                String key = it.getKey();
                alReference.add(key);
            }

            // Add the customized columns in the order the report asks for them.
            Iterator nameIterator = alDriverMoment.iterator();

            while (nameIterator.hasNext()) {

                String name = (String) nameIterator.next();
                // Names that match no template key are ignored; a repeated name adds the same
                // template object again.
                if (alReference.contains(name)) {
                    getAlTitleItem().add(allTitleItem.get(alReference.indexOf(name)));
                }
            }

            // Returns the shared list, which also becomes the column order getTableRowData applies
            // to every row.
            return getAlTitleItem();
        }
    }
}
