/*
 * Holds one vehicle's AC on/off summary as Gson reads it from the annotated JSON keys, and renders
 * it as a table row whose columns follow the user's customized report headers. The static
 * alTitleItem list is the layout shared by every instance. getTitleItems rebuilds it from the
 * headers, and getTableRowData selects and orders each item's cells by matching their keys against
 * it. Rows built before getTitleItems has run come out empty. Building a row also rewrites a
 * missing-looking currentStatus to "na" on the item itself.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AcSummaryItem implements Serializable,
        TableRowProvider {

    @SerializedName("vehicle_id")
    private int vehicleId;

    /**
     * Filled from the JSON key "object" and shown under the VEHICLE column key.
     */
    @SerializedName("object")
    private String vehicleNo;

    @SerializedName("on_distance")
    private String onDistance;

    @SerializedName("on_duration")
    private String onDuration;

    /**
     * on_times and off_times are ints, so an absent value is 0 and their cells show "0" rather
     * than "--".
     */
    @SerializedName("on_times")
    private int onTimes;

    @SerializedName("off_distance")
    private String offDistance;

    @SerializedName("off_duration")
    private String offDuration;

    @SerializedName("off_times")
    private int offTimes;

    @SerializedName("duration")
    private String duration;

    @SerializedName("running")
    private String running;

    @SerializedName("idle")
    private String idle;

    @SerializedName("driver")
    private String driver;


    /**
     * An absent imei_no leaves 0, so the IMEI cell then shows "0".
     */
    @SerializedName("imei_no")
    private long imeiNo;

    @SerializedName("current_status")
    private String currentStatus;

    @SerializedName("distance_unit")
    private String distanceUnit;

    /**
     * Gson uses a no-argument constructor when one exists, so string fields missing from the JSON
     * keep these defaults. distanceUnit alone starts empty instead of "--". Neither distanceUnit
     * nor duration is placed in any table cell.
     */
    public AcSummaryItem() {
        vehicleNo = "--";
        onDistance = "--";
        onDuration = "--";
        offDistance = "--";
        offDuration = "--";
        duration = "--";
        running = "--";
        idle = "--";
        driver = "--";
        currentStatus = "--";
        distanceUnit = "";
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getDriver() {
        return driver;
    }

    public String getDuration() {
        return duration;
    }

    public String getIdle() {
        return idle;
    }

    public long getImeiNo() {
        return imeiNo;
    }

    public String getOffDistance() {
        return offDistance;
    }

    public String getOffDuration() {
        return offDuration;
    }

    public int getOffTimes() {
        return offTimes;
    }

    public String getOnDistance() {
        return onDistance;
    }

    public String getOnDuration() {
        return onDuration;
    }

    public int getOnTimes() {
        return onTimes;
    }

    public String getRunning() {
        return running;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIdle(String idle) {
        this.idle = idle;
    }

    public void setImeiNo(long imeiNo) {
        this.imeiNo = imeiNo;
    }

    public void setOffDistance(String offDistance) {
        this.offDistance = offDistance;
    }

    public void setOffDuration(String offDuration) {
        this.offDuration = offDuration;
    }

    public void setOffTimes(int offTimes) {
        this.offTimes = offTimes;
    }

    public void setOnDistance(String onDistance) {
        this.onDistance = onDistance;
    }

    public void setOnDuration(String onDuration) {
        this.onDuration = onDuration;
    }

    public void setOnTimes(int onTimes) {
        this.onTimes = onTimes;
    }

    public void setRunning(String running) {
        this.running = running;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Column layout shared by all AcSummaryItem objects. getTitleItems clears and refills it,
     * setAlTitleItem replaces the list, and getTableRowData only reads it.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * Each key serves as both a TitleItem key and a TableCell key, so a cell is shown only when a
     * title carries the same string.
     */
    public static final String VEHICLE = "vehicle_info";
    public static final String DISTANCE_ON = "ac_on_distance";
    public static final String DURATION_ON = "duration_on";
    public static final String NO_OF_TIMES_ON = "no_of_times_on";
    public static final String DISTANCE_OFF = "ac_off_distance";
    public static final String DURATION_OFF = "duration_off";
    public static final String NO_OF_TIMES_OFF = "no_of_times_off";
    public static final String RUNNING = "running_duration";
    public static final String IDLE = "idle_duration";
    public static final String DRIVER = "driver_name";
    public static final String IMEI = "imei_no";
    public static final String STATUS = "now_status";

    public static final Companion Companion = new Companion();

    /**
     * Makes one cell per possible column in a fixed order; the titles later decide which cells are
     * shown and in what order. The status cell goes through getPortStatus, so building any row can
     * change currentStatus, even one without a status column.
     */
    private ArrayList<TableCell> createTableRowData() {
        return new ArrayList<>(CollectionsKt.arrayListOf(
                new TableCell(vehicleNo, null, VEHICLE),
                new TableCell(onDistance, null, DISTANCE_ON),
                new TableCell(onDuration, null, DURATION_ON),
                new TableCell(String.valueOf(onTimes), null, NO_OF_TIMES_ON),
                new TableCell(offDistance, null, DISTANCE_OFF),
                new TableCell(offDuration, null, DURATION_OFF),
                new TableCell(String.valueOf(offTimes), null, NO_OF_TIMES_OFF),
                new TableCell(running, null, RUNNING),
                new TableCell(idle, null, IDLE),
                new TableCell(driver, null, DRIVER),
                new TableCell(String.valueOf(imeiNo), null, IMEI),
                new TableCell(getPortStatus(), null, STATUS)
        ));
    }


    // A missing status is stored and shown as "na"
    private String getPortStatus() {
        // The comparison ignores case, so "NODATA", "NoData" and "nodata" all turn into "na".
        // Kotlin's StringsKt.equals is null-safe, so a null status matches none of these and is
        // returned as null.
        if (
                StringsKt.equals(currentStatus, "NODATA", true)
                        || StringsKt.equals(currentStatus, "--", true)
                        || StringsKt.equals(currentStatus, "", true)
        ) {
            // Because the field itself is overwritten, getCurrentStatus also returns "na" once a
            // row has been built.
            currentStatus = "na";
        }
        return currentStatus;
    }

    // Keeps only the cells whose key has a title column, in the order of the titles
    @Override
    public ArrayList<TableCell> getTableRowData() {

        ArrayList<TableCell> updatedRowData = new ArrayList<>();

        ArrayList<String> alTitlekey = new ArrayList<>();
        for (TitleItem rowFields : alTitleItem) {
            alTitlekey.add(rowFields.getKey());
        }

        ArrayList<TableCell> alRawData = createTableRowData();
        ArrayList<String> rawDataKey = new ArrayList<>();
        for (TableCell rowCell : alRawData) {
            rawDataKey.add(rowCell.getKey());
        }

        // Output follows title order, not cell order. Example: titles [vehicle_info, now_status,
        // ac_on_distance] give cells [vehicleNo, status, onDistance]. A title key listed twice
        // yields the same cell twice.
        for (String key : alTitlekey) {
            if (rawDataKey.contains(key)) {
                updatedRowData.add(alRawData.get(rawDataKey.indexOf(key)));
            }
        }
        return updatedRowData;
    }

    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public final static class Companion {
        private Companion() {}

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Swaps the shared list reference. The next getTitleItems clears and refills the list
         * given here, so the caller's list changes in place.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> titleItems) {
            alTitleItem = titleItems;
        }

        // The vehicle column always comes first, followed by the customized columns in header order
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            // Clearing drops the previous layout. Because callers receive this same shared list,
            // any result they still hold is emptied and refilled as well.
            getAlTitleItem().clear();
            // The vehicle title always leads and is built with true as its last argument, unlike
            // the vehicle entry from createTitleItem.
            Companion.getAlTitleItem().add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, VEHICLE, null, true));
            ArrayList<String> headerStringList = new ArrayList<>();
            for (Header header : alCustomizedReportItem) {
                headerStringList.add(header.getName());
            }
            // Only the first header named VEHICLE is removed, which keeps the vehicle column from
            // being added twice; a second such header would still add the createTitleItem vehicle
            // entry.
            headerStringList.remove(VEHICLE);

            ArrayList<TitleItem> alTitleItem = createTitleItem(context);

            ArrayList<String> alTitleKey = new ArrayList<>();
            for (TitleItem titleItem : alTitleItem) {
                alTitleKey.add(titleItem.getKey());
            }

            // Headers set the column order. Unknown names are skipped, and a repeated name adds
            // the same TitleItem again. Example: headers [idle_duration, vehicle_info, now_status,
            // foo] give [vehicle, idle, current status].
            for (String key : headerStringList) {
                if (alTitleKey.contains(key))
                    Companion.getAlTitleItem().add(alTitleItem.get(alTitleKey.indexOf(key)));
            }
            return getAlTitleItem();
        }

        /**
         * Catalog of every possible title, looked up by key in getTitleItems. Every call creates
         * new objects and reads fresh strings from the context. None of these titles sets a
         * ColumnType.
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> alTitleItem = new ArrayList<>();
            alTitleItem.add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, VEHICLE, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.ac_on_distance), 0, false, 5, DISTANCE_ON, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.ac_on_duration), 0, false, 0, DURATION_ON, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.no_of_times_on), 0, false, 5, NO_OF_TIMES_ON, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.ac_off_distance), 0, false, 3, DISTANCE_OFF, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.ac_off_duration), 0, false, 0, DURATION_OFF, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.no_of_times_off), 0, false, 5, NO_OF_TIMES_OFF, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.running), 0, false, 0, RUNNING, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.idle), 0, false, 0, IDLE, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.driver), 200, false, 0, DRIVER, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.imei_number), 0, false, 3, IMEI, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.current_status), 80, false, 0, STATUS, null, false));
            return alTitleItem;
        }
    }
}
