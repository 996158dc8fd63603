/*
 * Holds one vehicle's ignition summary, read from JSON by Gson field names, and turns it into a
 * report table row. A static title list shared by every instance decides which columns appear and
 * in what order. getTitleItems rebuilds that list from the user's header selection.
 * getTableRowData then picks this item's cells by matching each title's key against the cell keys.
 * getTitleItems must run before rows are built, or every row comes out empty, and the string key
 * constants are the only link between a title and its cell.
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

public final class IgnitionSummaryItem implements Serializable, TableRowProvider {
    /**
     * String fields start as "--", which is what the row shows for any value that is never
     * overwritten.
     */
    @SerializedName("object")
    private String vehicleNo = "--";
    @SerializedName("on_duration")
    private String onDuration = "--";
    @SerializedName("off_duration")
    private String offDuration = "--";
    @SerializedName("running")
    private String running = "--";
    @SerializedName("idle")
    private String idle = "--";
    @SerializedName("driver")
    private String driver = "--";
    @SerializedName("current_status")
    private String currentStatus = "--";
    @SerializedName("vehicle_id")

    private int vehicleId;

    /**
     * Numeric fields are shown through String.valueOf, so an unset IMEI or count appears as "0".
     */
    @SerializedName("imei_no")
    private long imeiNo;

    @SerializedName("on_times")
    private int onTimes;

    @SerializedName("off_times")
    private int offTimes;

    /**
     * Column keys: each one tags a title in createTitleItem and a cell in createTableRowData, and
     * a column shows only when the two match, so renaming one side alone drops the column.
     */
    public static final String VEHICLE = "vehicle_info";
    public static final String DURATION_ON = "duration_on";
    public static final String NO_OF_TIMES_ON = "no_of_times_on";
    public static final String DURATION_OFF = "duration_off";
    public static final String NO_OF_TIMES_OFF = "no_of_times_off";
    public static final String RUNNING = "running_duration";
    public static final String IDLE = "idle_duration";
    public static final String DRIVER = "driver_name";
    public static final String IMEI = "imei_no";
    public static final String STATUS = "now_status";

    // -------------- Report Table Row Data ------------------//
    private ArrayList<TableCell> createTableRowData() {
        // Builds every cell of this row; the order here does not reach the screen because
        // getTableRowData reorders by title key. Counts become text, e.g. onTimes 3 gives "3", and
        // the status cell goes through getPortStatus, which may rewrite currentStatus.
        return CollectionsKt.arrayListOf(
                // vehicle no
                new TableCell(vehicleNo, null, VEHICLE),
                // onDuration
                new TableCell(onDuration, null, DURATION_ON),
                // onTimes
                new TableCell(String.valueOf(onTimes), null, NO_OF_TIMES_ON),
                // offDuration
                new TableCell(offDuration, null, DURATION_OFF),
                // offTimes
                new TableCell(String.valueOf(offTimes), null, NO_OF_TIMES_OFF),
                // running
                new TableCell(running, null, RUNNING),
                // idle
                new TableCell(idle, null, IDLE),
                // driver
                new TableCell(driver, null, DRIVER),
                // imeiNo
                new TableCell(String.valueOf(imeiNo), null, IMEI),
                // current status
                new TableCell(getPortStatus(), null, STATUS)
        );
    }

    // -------------- dynamic Report Header Data ------------------//

    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    /**
     * Holds access to the one static title list shared by all instances and callers; the static
     * methods below just forward to it.
     */
    public final static IgnitionSummaryItem.Companion Companion = new IgnitionSummaryItem.Companion();

    /**
     * Rebuilds and returns the shared title list, the same list object that getTableRowData later
     * reads.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public final static class Companion {

        private Companion() {}

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Swaps the shared list reference; a list handed out earlier keeps its contents but is no
         * longer the one rows are built from.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            IgnitionSummaryItem.alTitleItem = alTitleItem;
        }

        /**
         * @param context - Received required parameter (context) to create array list data.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            // Makes a fresh title for every column this report knows, each tagged with the key its
            // cell uses; getTitleItems selects from these.
            ArrayList<TitleItem> alTitles = new ArrayList<>();
            // Vehicle No
            String vehicleNo = context.getString(R.string.master_object);
            alTitles.add(new TitleItem(vehicleNo, 0,false, 0, VEHICLE, null, false));

            // On Duration
            String onDuration = context.getString(R.string.on_duration);
            alTitles.add(new TitleItem(onDuration, 0,false, 0, DURATION_ON, null, false));

            // On Times
            String onTimes = context.getString(R.string.on_times);
            // Count columns pass Gravity.END as the fourth argument where duration columns pass 0;
            // driver and IMEI pass Gravity.START.
            alTitles.add(new TitleItem(onTimes, 0,false, Gravity.END, NO_OF_TIMES_ON, null, false));

            // Off Duration
            String offDuration = context.getString(R.string.off_duration);
            alTitles.add(new TitleItem(offDuration, 0,false, 0, DURATION_OFF, null, false));

            // Off Times
            String offTimes = context.getString(R.string.off_times);
            alTitles.add(new TitleItem(offTimes, 0,false, Gravity.END, NO_OF_TIMES_OFF, null, false));

            // Running
            String running = context.getString(R.string.running);
            alTitles.add(new TitleItem(running, 0,false, 0, RUNNING, null, false));

            // Idle
            String idle = context.getString(R.string.idle);
            alTitles.add(new TitleItem(idle, 0,false, 0, IDLE, null, false));

            // Driver
            String driver = context.getString(R.string.driver);
            alTitles.add(new TitleItem(driver, 0,false, Gravity.START, DRIVER, null, false));

            // Imei Number
            String imei = context.getString(R.string.imei_number);
            alTitles.add(new TitleItem(imei, 0,false, Gravity.START, IMEI, null, false));

            // Current Status
            String currentStatus = context.getString(R.string.current_status);
            alTitles.add(new TitleItem(currentStatus, 0,false, 0, STATUS, null, false));
            return alTitles;
        }

        /**
         * @param context - Received Context to create array list data.
         * @param alCustomizedReportItem - Received list of headers that decides which columns are shown and in which order
         */
        public final ArrayList<TitleItem> getTitleItems(Context context,
                                                        List<Header> alCustomizedReportItem) {
            // The shared list is cleared in place rather than replaced, so a reference handed out
            // earlier loses its old columns and sees the new ones.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.master_object);
            // The vehicle column comes first whatever the header list holds; it is built here with
            // true as the last argument, unlike its copy in createTitleItem, which is never
            // selected because its key is removed below.
            alTitleItem.add(new TitleItem(string,0, false,0, VEHICLE, null, true));

            // collectionSizeOrDefault gives the header list's size here, used only as the initial
            // capacity.
            ArrayList<String> alCustomizedReport = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            for (Header header : alCustomizedReportItem) {
                alCustomizedReport.add(header.getName());
            }

            // the vehicle column is always added first above, so it is dropped from the customized list
            alCustomizedReport.remove(VEHICLE);
            ArrayList<TitleItem> alTitles = createTitleItem(context);
            ArrayList<String> alTitleString = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitles, 10));
            for (TitleItem titleItem : alTitles) {
                alTitleString.add(titleItem.getKey());
            }
            // Columns follow the header list's order, not createTitleItem's; names matching no key
            // are skipped and a name listed twice adds its column twice. Example: headers
            // idle_duration, vehicle_info, imei_no give vehicle, idle, IMEI.
            for (String paramItem : alCustomizedReport) {
                if (alTitleString.contains(paramItem)) {
                    // Keys in createTitleItem are distinct, so indexOf picks the one title for
                    // this name.
                    IgnitionSummaryItem.Companion.getAlTitleItem().add(alTitles.get(alTitleString.indexOf(paramItem)));
                }
            }
            return getAlTitleItem();
        }
    }

    /**
     * Returns this item's cells in the shared title list's order, one per title whose key has a
     * cell; an empty title list gives an empty row. Example: titles keyed vehicle_info and
     * now_status give the vehicle number, then the status from getPortStatus.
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
        // Every cell is built on each call, so getPortStatus runs even when the status column is
        // hidden.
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

    /**
     * Once a row has been built, this returns "na" in place of "NODATA", "--" or an empty value,
     * because getPortStatus writes that back into the field.
     */
    public final String getCurrentStatus() {
        return this.currentStatus;
    }

    public final void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public final String getDriver() {
        return this.driver;
    }

    public final void setDriver(String driver) {
        this.driver = driver;
    }

    public final String getIdle() {
        return this.idle;
    }

    public final void setIdle(String idle) {
        this.idle = idle;
    }

    public final long getImeiNo() {
        return this.imeiNo;
    }

    public final void setImeiNo(long imeiNo) {
        this.imeiNo = imeiNo;
    }

    public final String getOffDuration() {
        return this.offDuration;
    }

    public final void setOffDuration(String offDuration) {
        this.offDuration = offDuration;
    }

    public final int getOffTimes() {
        return this.offTimes;
    }

    public final void setOffTimes(int offTimes) {
        this.offTimes = offTimes;
    }

    public final String getOnDuration() {
        return this.onDuration;
    }

    public final void setOnDuration(String onDuration) {
        this.onDuration = onDuration;
    }

    public final int getOnTimes() {
        return this.onTimes;
    }

    public final void setOnTimes(int onTimes) {
        this.onTimes = onTimes;
    }

    public final String getRunning() {
        return this.running;
    }

    public final void setRunning(String running) {
        this.running = running;
    }

    // id of vehicle no
    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final String getVehicleNo() {
        return this.vehicleNo;
    }

    public final void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Maps "NODATA", "--" and the empty string, ignoring case, to "na" and stores it back into
     * currentStatus, so the default "--" shows as "na" in the row; any other value, e.g. "On",
     * passes through unchanged.
     */
    private final String getPortStatus() {
        if (StringsKt.equals(currentStatus, "NODATA", true) ||
                StringsKt.equals(currentStatus, "--", true) ||
                StringsKt.equals(currentStatus, "", true)) {
            currentStatus = "na";
        }
        return currentStatus;
    }
}
