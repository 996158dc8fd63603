/*
 * Describes one vehicle's trip summary, filled by Gson from the JSON keys in the annotations, and
 * turns it into one row of an overview table. The static Companion.getTitleItems builds the column
 * titles from a list of headers and keeps them in the shared static alTitleItem list. Each
 * instance's getTableRowData then reads that same list to choose and order its cells.
 * getTitleItems must run before rows are built: until then the title list is empty and every row
 * comes out empty.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

/**
 * Rows and titles are matched only by key, so a cell reaches the table only when its key equals
 * the key of a title in the shared list.
 */
public final class TripSummaryItem implements Serializable,TableRowProvider {

    @SerializedName("vehicle_no")
    public String vehicleNo;
    @SerializedName("vehicle_type")
    public String vehicleType;
    @SerializedName("distance")
    private double distance;
    @SerializedName("max")
    private int max;
    @SerializedName("avg")
    private int avg;
    @SerializedName("duration")
    public String duration;
    @SerializedName("running_time")
    public String runningTime;
    @SerializedName("driver")
    public String driverName;
    @SerializedName("alerts")
    private int alerts;
    @SerializedName("overspeed")
    private int overSpeed;
    @SerializedName("total_trips")
    private int totalTrips;
    @SerializedName("vehicle_id")
    private int vehicleId;
    @SerializedName("sped_unit")
    private String spedUnit;
    /**
     * Starts as an empty string, so a JSON object without this key leaves it non-null.
     */
    @SerializedName("distance_unit")
    private String distanceUnit="";

    /**
     * These keys appear both in the TitleItem catalog and in the TableCell list, and header names
     * must equal them exactly to select a column.
     */
    public static final String VEHICLE = "vehicle_info";
    public static final String NOOFTRIPS = "no_of_trip";
    public static final String DISTANCE = "total_running_km";
    public static final String RUNNINGTIME = "total_running_duration";
    public static final String AVG = "avg_speed";
    public static final String MAX = "max_speed";
    public static final String OVERSPEED = "overspeed";
    public static final String DRIVER = "driver_name";
    public static final String ALERT = "alert";
    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getTotalTrips() {
        return totalTrips;
    }

    public void setTotalTrips(int totalTrips) {
        this.totalTrips = totalTrips;
    }

    public int getAlerts() {
        return alerts;
    }

    public void setAlerts(int alerts) {
        this.alerts = alerts;
    }

    public int getOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(int overSpeed) {
        this.overSpeed = overSpeed;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Always two decimals with a '.' separator, whatever the device locale; for example 3.5
     * becomes "3.50" and 12.3 becomes "12.30".
     */
    public String getDistance() {
        return String.format(Locale.ENGLISH,"%.2f",distance);
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getSpedUnit() {
        return spedUnit;
    }

    public void setSpedUnit(String spedUnit) {
        this.spedUnit = spedUnit;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }


    /**
     * The cell order here does not matter, because getTableRowData reorders the cells by title
     * key. String cells such as vehicleNo or driverName hold null when JSON left those fields
     * unset.
     */
    private ArrayList<TableCell> createTableRowData() {
        return (ArrayList<TableCell>) CollectionsKt.arrayListOf(
                new TableCell(vehicleNo, null, VEHICLE),
                new TableCell(String.valueOf(totalTrips), null, NOOFTRIPS),
                new TableCell(getDistance(), null, DISTANCE),
                new TableCell(runningTime, null, RUNNINGTIME),
                new TableCell(String.valueOf(avg), null, AVG),
                new TableCell(String.valueOf(max), null, MAX),
                new TableCell(String.valueOf(overSpeed), null, OVERSPEED),
                new TableCell(String.valueOf(alerts), null, ALERT),
                new TableCell(driverName, null, DRIVER)
        );
    }

    /**
     * Walks the shared titles in order and takes, for each title, the cell with the same key.
     * Titles with no matching cell are skipped, and a title key repeated in the list yields the
     * same cell twice. For titles [vehicle_info, driver_name, avg_speed], the row is [vehicleNo,
     * driverName, avg].
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> response = new ArrayList<>();
        ArrayList<String> alTitle = new ArrayList<>();
        for (TitleItem titleItem : alTitleItem) {
            alTitle.add(titleItem.getKey());
        }
        ArrayList<TableCell> alTableRowData = createTableRowData();
        ArrayList<String> alModelReports = new ArrayList<>();
        // indexOf below returns the first cell with a key, which is enough because every key in
        // createTableRowData is distinct.
        for (TableCell TableCell : alTableRowData) {
            alModelReports.add(TableCell.getKey());
        }

        for (String title : alTitle) {
            if (alModelReports.contains(title)) {
                response.add(alTableRowData.get(alModelReports.indexOf(title)));
            }
        }
        return response;
    }

    /**
     * Static, so every instance and every table built in the process share one title list, and the
     * next call to getTitleItems replaces its contents.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    public static final Companion Companion = new Companion();

    /**
     * Static shortcuts that forward to the Companion singleton, so callers need not go through the
     * Companion field.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * The vehicle column always comes first, built with its own flag and mask values. After it
         * come the catalog titles whose keys match header names, in header order. For headers
         * [driver_name, vehicle_info, avg_speed, unknown] the result is [vehicle, driver, avg],
         * and unknown is dropped. A repeated header name adds its title again.
         */
        public final ArrayList<TitleItem> getTitleItems(
                Context context,
                List<Header> alCustomizedReportItem
        ) {
            // Clears the list in place rather than replacing it, so a list returned by an earlier
            // call is emptied and refilled too.
            TripSummaryItem.Companion.getAlTitleItem().clear();

            TripSummaryItem.Companion.getAlTitleItem().add(
                    new TitleItem(
                            context.getString(R.string.master_object),
                            0,
                            false,
                            Gravity.NO_GRAVITY,
                            TripSummaryItem.VEHICLE,
                            null,
                            true,
                            46,
                            null
                    )
            );

            ArrayList<String> columnNames = new ArrayList<>();
            for (Header header : alCustomizedReportItem) {
                columnNames.add(header.getName());
            }

            // List.remove(Object) drops only the first "vehicle_info", so the vehicle column is
            // not added twice. A second such header would still add the catalog vehicle title.
            columnNames.remove(TripSummaryItem.VEHICLE);

            // A fresh catalog is built on each call, so its titles use the strings of the given
            // context.
            ArrayList<TitleItem> alTitleItem = createTitleItem(context);
            ArrayList<String> columnName = new ArrayList<>();
            for (TitleItem titleItem : alTitleItem) {
                columnName.add(titleItem.getKey());
            }

            for (String column : columnNames) {
                if (columnName.contains(column)) {
                    TripSummaryItem.Companion.getAlTitleItem().add(
                            alTitleItem.get(columnName.indexOf(column))
                    );
                }
            }

            // Returns the shared static list itself, not a copy, so later calls change what the
            // caller holds.
            return TripSummaryItem.Companion.getAlTitleItem();
        }



        /**
         * Holds every column this report can show, one per key constant, with its width, gravity
         * and optional column type. Only the distance column sets ColumnType.DOUBLE, which fits
         * its two-decimal string from getDistance.
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> alTitleItem = new ArrayList<>();

            // the second to last argument is a bit mask of the arguments that keep their default values
            alTitleItem.add(
                    new TitleItem(context.getString(R.string.master_object), 0, false, Gravity.NO_GRAVITY, VEHICLE, null, false, 110, null)
            );

            alTitleItem.add(
                    new TitleItem(context.getString(R.string.master_no_trip), 0, false, Gravity.END, NOOFTRIPS, null, false, 102, null)
            );

            alTitleItem.add(
                    new TitleItem(context.getString(R.string.master_distance), 80, false, Gravity.END, DISTANCE, ColumnType.DOUBLE, false, 68, null)
            );

            alTitleItem.add(
                    new TitleItem(context.getString(R.string.running), 80, false, Gravity.NO_GRAVITY, RUNNINGTIME, null, false, 108, null)
            );

            alTitleItem.add(
                    new TitleItem(context.getString(R.string.master_avg), 120, false, Gravity.NO_GRAVITY, AVG, null, false, 108, null)
            );

            alTitleItem.add(
                    new TitleItem(context.getString(R.string.master_max), 120, false, Gravity.NO_GRAVITY, MAX, null, false, 108, null)
            );

            alTitleItem.add(
                    new TitleItem(context.getString(R.string.master_overspeed_only), 120, false, Gravity.NO_GRAVITY, OVERSPEED, null, false, 108, null)
            );

            alTitleItem.add(
                    new TitleItem(context.getString(R.string.master_alert), 80, false, Gravity.END, ALERT, null, false, 100, null)
            );

            alTitleItem.add(
                    new TitleItem(context.getString(R.string.driver), 120, false, Gravity.NO_GRAVITY, DRIVER, null, false, 108, null)
            );

            return alTitleItem;
        }

        /**
         * Returns the live shared list, so changes made through it reach getTableRowData.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return TripSummaryItem.alTitleItem;
        }

        /**
         * Swaps in another list for all instances; a later getTitleItems call clears and fills
         * that list.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            TripSummaryItem.alTitleItem = alTitleItem;
        }
    }

}
