/*
 * Turns one fuel trip summary record, read from JSON by Gson, into a report table row whose
 * columns follow a layout the user picks. Companion.getTitleItems rebuilds one static list of
 * column titles from the chosen headers. Each instance's getTableRowData then picks its cells by
 * matching every title's key against the keys its own cells carry. Because that title list is
 * static and shared, getTitleItems has to run before rows are read. Until it does, or when it
 * yields no titles, every row comes back empty, and each later call reshapes all rows at once.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.ColumnType;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class FuelTripSummaryItem implements Serializable, TableRowProvider {

    /**
     * Single holder for the static title logic; its constructor is private, so this field is the
     * only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Shared by every instance: getTableRowData reads it on each call, so all rows follow the
     * titles from the latest getTitleItems or setAlTitleItem call.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * Column keys that tie a title to its cell; the same string must appear in createTitleItem, in
     * createTableRowData and in the names of the customized headers. They differ from the JSON
     * names: DISTANCE is "total_running_km", while the field is read from "distance".
     */
    public static final String AVG = "avg_speed";
    public static final String NOOFTRIPS = "no_of_trip";
    public static final String DISTANCE = "total_running_km";
    public static final String DRIVER = "driver_name";
    public static final String MAX = "max_speed";
    public static final String OVERSPEED = "overspeed";
    public static final String ALERT = "alert";
    public static final String RUNNINGTIME = "total_running_duration";
    public static final String FUELUSAGE = "fuel_usage";
    public static final String FUEL_COST = "fuel_cost";
    public static final String VEHICLE = "vehicle_info";


    /**
     * Gson fills each field from the JSON name in its annotation, not from the Java field name.
     */
    @SerializedName("driver")
    public String driverName;
    @SerializedName("vehicle_id")
    private int vehicleId;
    @SerializedName("vehicle_no")
    public String vehicleNo;
    @SerializedName("vehicle_type")
    public String vehicleType;
    @SerializedName("total_trips")
    private int totalTrips;
    @SerializedName("distance")
    private double distance;
    /**
     * This empty default stays when the JSON omits the key, since Gson builds the object through
     * the implicit no-arg constructor.
     */
    @SerializedName("distance_unit")
    private String distanceUnit = "";
    @SerializedName("running_time")
    public String runningTime;
    @SerializedName("duration")
    public String duration;
    @SerializedName("avg")
    private int avg;
    @SerializedName("max")
    private int max;
    @SerializedName("sped_unit")
    private String spedUnit;
    @SerializedName("overspeed")
    private int overSpeed;
    @SerializedName("alerts")
    private int alerts;
    @SerializedName("fuel_usage")
    private String fuelUsage = "";

    @SerializedName("fuel_cost")
    private String fuelCost = "";

    // Each cell carries its column key; the mask 2 leaves the cell's second argument at its default.
    private ArrayList<TableCell> createTableRowData() {
        // Every cell is built on each call, even for columns the layout hides. Ints become strings
        // by concatenation, so 3 trips gives "3", while a null string field such as driverName
        // goes into its cell as null. distanceUnit and spedUnit get no cell.
        return new ArrayList<>(Arrays.asList(
                new TableCell(vehicleNo, null, VEHICLE, 2, null),
                new TableCell(totalTrips + "", null, NOOFTRIPS, 2, null),
                new TableCell(getDistance(), null, DISTANCE, 2, null),
                new TableCell(runningTime, null, RUNNINGTIME, 2, null),
                new TableCell(avg + "", null, AVG, 2, null),
                new TableCell(max + "", null, MAX, 2, null),
                new TableCell(overSpeed + "", null, OVERSPEED, 2, null),
                new TableCell(alerts + "", null, ALERT, 2, null),
                new TableCell(fuelUsage, null, FUELUSAGE, 2, null),
                new TableCell(fuelCost, null, FUEL_COST, 2, null),
                new TableCell(driverName, null, DRIVER, 2, null)
        ));
    }

    public final int getAlerts() {
        return alerts;
    }

    public final int getAvg() {
        return avg;
    }

    public final String getDistance() {
        // Formats to two decimals with Locale.ENGLISH, so the separator is a dot whatever the
        // device locale: 12.5 becomes "12.50" and 3.14159 becomes "3.14". copyOf only hands the
        // single boxed value to the varargs array.
        String format = String.format(Locale.ENGLISH, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(this.distance)}, 1));
        return format;
    }

    public final String getDistanceUnit() {
        return this.distanceUnit;
    }

    public final String getDriverName() {
        return this.driverName;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getFuelCost() {
        return this.fuelCost;
    }

    public final String getFuelUsage() {
        return this.fuelUsage;
    }

    public final int getMax() {
        return this.max;
    }

    public final int getOverSpeed() {
        return this.overSpeed;
    }

    public final String getRunningTime() {
        return this.runningTime;
    }

    public final String getSpedUnit() {
        return this.spedUnit;
    }

    // Returns only the cells whose keys match the selected title items, in the titles' order.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> customizedData = new ArrayList<>();
        // Key of each selected title, in display order.
        ArrayList<String> requiredCustomTitle = new ArrayList<>();
        for (TitleItem titleItem : FuelTripSummaryItem.alTitleItem) {
            requiredCustomTitle.add(titleItem.getKey());
        }
        // A fresh cell list; its keys are gathered in the same order, so an index found in the key
        // list points at the matching cell.
        ArrayList<TableCell> tableRowData = createTableRowData();
        ArrayList<String> requiredCustomTitle2 = new ArrayList();
        for (TableCell item2 : tableRowData) {
            requiredCustomTitle2.add(item2.getKey());
        }
        // Walks the titles, not the cells, so the row follows title order: titles vehicle_info,
        // fuel_cost, no_of_trip give cells vehicleNo, fuelCost, totalTrips. A title key with no
        // cell is skipped, and a key listed twice yields the same cell twice.
        for (String key : requiredCustomTitle) {
            if (requiredCustomTitle2.contains(key)) {
                customizedData.add(tableRowData.get(requiredCustomTitle2.indexOf(key)));
            }
        }
        return customizedData;
    }

    public final int getTotalTrips() {
        return this.totalTrips;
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

    public final void setAlerts(int alerts) {
        this.alerts = alerts;
    }

    public final void setAvg(int avg) {
        this.avg = avg;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public final void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setFuelCost(String fuelCost) {
        this.fuelCost = fuelCost;
    }

    public final void setFuelUsage(String fuelUsage) {
        this.fuelUsage = fuelUsage;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setOverSpeed(int overSpeed) {
        this.overSpeed = overSpeed;
    }

    public final void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public final void setSpedUnit(String spedUnit) {
        this.spedUnit = spedUnit;
    }

    public final void setTotalTrips(int totalTrips) {
        this.totalTrips = totalTrips;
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

    /**
     * Static shortcuts that forward to the Companion instance, so callers can skip the Companion
     * field.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Hands back the live shared list, not a copy, so changes the caller makes show up in
         * every row.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return FuelTripSummaryItem.alTitleItem;
        }

        // The last two arguments of each title item are the default-argument mask and its marker.
        private ArrayList<TitleItem> createTitleItem(Context context) {

            // Builds a new list on every call: the full catalogue of selectable columns, each
            // tagged with the key its cell uses.
            ArrayList<TitleItem> hdr = new ArrayList<>();

            String string = context.getString(R.string.master_object);
            hdr.add(new TitleItem(string, 0, false, 0, VEHICLE, null, false, 110, null));

            String string2 = context.getString(R.string.master_no_trip);
            hdr.add(new TitleItem(string2, 0, false, 8388613, NOOFTRIPS, null, false, 102, null));

            String string3 = context.getString(R.string.master_distance);
            // The only title here with a column type, ColumnType.DOUBLE, which matches the plain
            // number text that getDistance puts in the cell.
            hdr.add(new TitleItem(string3, 80, false, 8388613, DISTANCE, ColumnType.DOUBLE, false, 68, null));

            String string5 = context.getString(R.string.running);
            hdr.add(new TitleItem(string5, 80, false, 0, RUNNINGTIME, null, false, 108, null));

            String string6 = context.getString(R.string.master_avg);
            hdr.add(new TitleItem(string6, 120, false, 0, AVG, null, false, 108, null));

            String string7 = context.getString(R.string.master_max);
            hdr.add(new TitleItem(string7, 120, false, 0, MAX, null, false, 108, null));

            String string8 = context.getString(R.string.master_overspeed_only);
            hdr.add(new TitleItem(string8, 120, false, 0, OVERSPEED, null, false, 108, null));

            String string9 = context.getString(R.string.master_alert);
            hdr.add(new TitleItem(string9, 80, false, 8388613, ALERT, null, false, 100, null));

            String string10 = context.getString(R.string.fuel_usage);
            hdr.add(new TitleItem(string10, 120, false, 0, FUELUSAGE, null, false, 108, null));

            String string11 = context.getString(R.string.fuel_cost);
            hdr.add(new TitleItem(string11, 120, false, 0, FUEL_COST, null, false, 108, null));

            String string12 = context.getString(R.string.driver);
            hdr.add(new TitleItem(string12, 120, false, 0, DRIVER, null, false, 108, null));

            return hdr;
        }

        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            // Replaces the shared list outright; the next getTitleItems call then clears and
            // refills this caller's list in place.
            FuelTripSummaryItem.alTitleItem = arrayList;
        }

        // Rebuilds the title list: the frozen vehicle column first, then the customized columns in their given order.
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {

            // Empties the current shared list in place rather than making a new one, so anyone
            // holding it from getAlTitleItem sees the rebuild.
            getAlTitleItem().clear();

            ArrayList<TitleItem> hdr = FuelTripSummaryItem.alTitleItem;
            String string = context.getString(R.string.master_object);
            // Added first whatever the headers say, and built here with its own settings rather
            // than taken from createTitleItem.
            hdr.add(new TitleItem(string, 0, false, 0, VEHICLE, null, true, 46, null));

            ArrayList<String> requiredCustomTitle = new ArrayList<>();
            // Each header's name serves as a column key, so it must equal one of the key constants
            // to be shown.
            for (Header item : alCustomizedReportItem) {
                requiredCustomTitle.add(item.getName());
            }
            // List.remove(Object) drops the first VEHICLE entry, so that column, already placed
            // first, is not added again from the headers.
            requiredCustomTitle.remove(VEHICLE);
            ArrayList<TitleItem> titleItem = createTitleItem(context);
            ArrayList<String> requiredCustomTitle2 = new ArrayList<>();
            for (TitleItem item2 : titleItem) {
                requiredCustomTitle2.add(item2.getKey());
            }
            // Follows header order, and names with no matching title are skipped. Headers
            // driver_name, vehicle_info, no_of_trip give vehicle, driver, trips.
            for (String key : requiredCustomTitle) {
                if (requiredCustomTitle2.contains(key)) {
                    alTitleItem.add(titleItem.get(requiredCustomTitle2.indexOf(key)));
                }
            }

            // Returns the shared list itself, the same object getTableRowData reads.
            return alTitleItem;
        }
    }
}
