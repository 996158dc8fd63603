/*
 * Holds one row of an efficiency summary report, read from JSON by Gson, and turns it into table
 * cells whose columns are chosen at run time. A single static list of title items, shared by every
 * instance, decides which columns appear and in what order. getTitleItems clears and refills that
 * list: the object name column comes first, then each catalog column whose key matches a header
 * name, in header order. getTableRowData on each row reads the same list and returns cells in the
 * same key order. Until that list is filled by getTitleItems or setAlTitleItem, every row returns
 * no cells.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EfficiencySummaryItem implements Serializable, TableRowProvider {
    /**
     * Shared by all instances and starts empty; getTitleItems and setAlTitleItem write it, and
     * getTableRowData reads it, so changing it changes the columns of every row rendered
     * afterwards.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList();
    /**
     * These constants are the column keys; a title item and a cell belong to the same column only
     * when their keys are equal strings.
     */
    public static final String AVG_WORKING_TIME = "avg_working_time";
    public static final Companion Companion = new Companion(null);
    public static final String EFFICIENCY = "efficiency";
    public static final String IDLE_TIME = "idle_time";
    public static final String MIN_WORKING_HRS = "min_working_hrs";
    public static final String OBJECTNAME = "vehicle_name";
    public static final String OBJECTNUMBER = "vehicle_no";
    public static final String RUNNING_DURATION = "running_duration";
    public static final String STOP_DURATION = "stop_duration";
    public static final String VEHICLE_CATEGORY = "vehicle_category";
    public static final String WORKING_TIME = "working_time";
    @SerializedName("distance")
    private double distance;
    @SerializedName("efficiency")
    private String efficiency = "";
    @SerializedName("idle_time")
    public String idle_time;
    @SerializedName("imei_no")
    public String imei_no;
    /**
     * Read from the JSON key mim_working_hrs and shown under the min_working_hrs column key.
     */
    @SerializedName("mim_working_hrs")
    public String mim_working_hrs;
    /**
     * Shown under the avg_working_time column key.
     */
    @SerializedName("networking_hours_per_day")
    public String networking_hours_per_day;
    @SerializedName("running_duration")
    public String running_duration;
    @SerializedName("stop_duration")
    public String stop_duration;
    @SerializedName("vehicle_id")
    private int vehicleId;
    @SerializedName("vehicle_no")
    public String vehicleNo;
    @SerializedName("vehicle_category")
    public String vehicle_category;
    @SerializedName("vehicle_name")
    public String vehicle_name;
    @SerializedName("vehicle_type")
    public String vehicle_type;

    /**
     * Static entry points that forward to Companion, so callers need not go through the Companion
     * instance.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds the catalog of all ten selectable columns, with labels taken from string
         * resources of the given context. New TitleItem objects are made on each call. The order
         * here does not set the display order, because getTitleItems picks entries by key in
         * header order.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList arrayList = new ArrayList();
            String objectName = context.getString(R.string.master_object);
            arrayList.add(new TitleItem(objectName, 0, false, 0, EfficiencySummaryItem.OBJECTNAME, null, false, 110, null));
            String objectNo = context.getString(R.string.master_object_no);
            arrayList.add(new TitleItem(objectNo, 0, false, Gravity.END, EfficiencySummaryItem.OBJECTNUMBER, null, false, 102, null));
            String category = context.getString(R.string.master_object_category);
            arrayList.add(new TitleItem(category, 160, false, 0, EfficiencySummaryItem.VEHICLE_CATEGORY, null, false, 108, null));
            String idleDuration = context.getString(R.string.master_object_idle_duration);
            arrayList.add(new TitleItem(idleDuration, 160, false, 0, "idle_time", null, false, 108, null));
            String stopDuration = context.getString(R.string.master_object_stop_duration);
            arrayList.add(new TitleItem(stopDuration, 160, false, 0, "stop_duration", null, false, 108, null));
            String travel = context.getString(R.string.master_object_travel);
            arrayList.add(new TitleItem(travel, 160, false, 0, EfficiencySummaryItem.RUNNING_DURATION, null, false, 108, null));
            String totalWork = context.getString(R.string.master_object_total_work);
            arrayList.add(new TitleItem(totalWork, 200, false, 0, "working_time", null, false, 108, null));
            String avgWork = context.getString(R.string.master_object_avg_work);
            arrayList.add(new TitleItem(avgWork, 200, false, 0, EfficiencySummaryItem.AVG_WORKING_TIME, null, false, 108, null));
            String minWork = context.getString(R.string.master_object_min_work);
            arrayList.add(new TitleItem(minWork, 200, false, 0, "min_working_hrs", null, false, 108, null));
            String efficiency = context.getString(R.string.master_object_efficiency);
            arrayList.add(new TitleItem(efficiency, 200, false, 0, "efficiency", null, false, 108, null));
            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return EfficiencySummaryItem.alTitleItem;
        }

        // Rebuilds the title list: the object name column first, then the customized columns in their given order.
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            // Clears the list in place, so any caller holding the list returned by an earlier call
            // sees it emptied and refilled.
            getAlTitleItem().clear();
            ArrayList alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.master_object);
            // The object name column is always added first, whether or not the headers name it,
            // and it is built here with other settings than the catalog's object name entry.
            alTitleItem.add(new TitleItem(string, 0, false, 0, EfficiencySummaryItem.OBJECTNAME, null, true, 46, null));
            // The list is sized to the header count to start with; collectionSizeOrDefault returns
            // the size for a collection.
            ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            for (Header header : alCustomizedReportItem) {
                headerNames.add(header.getName());
            }
            // Only the first vehicle_name is removed, so the column is not added a second time. If
            // the headers hold vehicle_name twice, the second copy matches the catalog's object
            // name entry and the column appears twice.
            headerNames.remove(EfficiencySummaryItem.OBJECTNAME);
            ArrayList<TitleItem> titleItems = createTitleItem(context);
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            for (TitleItem titleItem : titleItems) {
                titleKeys.add(titleItem.getKey());
            }
            // For example, headers [vehicle_no, vehicle_name, efficiency, foo] become [vehicle_no,
            // efficiency, foo] after the removal. The list then ends as object name, vehicle_no,
            // efficiency, and foo is dropped because no catalog key matches it.
            for (String headerName : headerNames) {
                // indexOf finds the catalog entry by key. A header name that appears twice adds
                // the same TitleItem object twice.
                if (titleKeys.contains(headerName)) {
                    ((ArrayList) getAlTitleItem()).add(titleItems.get(titleKeys.indexOf(headerName)));
                }
            }
            // Returns the shared list itself, so later calls and setAlTitleItem affect what the
            // caller holds.
            return getAlTitleItem();
        }

        /**
         * Replaces the shared reference. The next getTitleItems call clears and refills whichever
         * list was set here.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            EfficiencySummaryItem.alTitleItem = arrayList;
        }
    }

    /**
     * Makes one cell for each of the ten column keys from this row's fields. A null field gives a
     * cell with null text, except efficiency, which defaults to empty.
     */
    private final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(
                new TableCell(this.vehicle_name, null, OBJECTNAME, 2, null),
                new TableCell(this.vehicleNo, null, OBJECTNUMBER, 2, null),
                new TableCell(this.vehicle_category, null, VEHICLE_CATEGORY, 2, null),
                new TableCell(this.idle_time, null, IDLE_TIME, 2, null),
                new TableCell(this.stop_duration, null, STOP_DURATION, 2, null),
                new TableCell(this.running_duration, null, RUNNING_DURATION, 2, null),
                new TableCell(this.running_duration, null, WORKING_TIME, 2, null),
                new TableCell(this.networking_hours_per_day, null, AVG_WORKING_TIME, 2, null),
                new TableCell(this.mim_working_hrs, null, MIN_WORKING_HRS, 2, null),
                new TableCell(this.efficiency, null, EFFICIENCY, 2, null));
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getEfficiency() {
        return this.efficiency;
    }

    public final String getIdle_time() {
        return this.idle_time;
    }

    public final String getImei_no() {
        return this.imei_no;
    }

    public final String getMim_working_hrs() {
        return this.mim_working_hrs;
    }

    public final String getNetworking_hours_per_day() {
        return this.networking_hours_per_day;
    }

    public final String getRunning_duration() {
        return this.running_duration;
    }

    public final String getStop_duration() {
        return this.stop_duration;
    }

    // Returns the cells in the order of the current title items, skipping columns not shown.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // The cells are built fresh on each call, and their order comes only from the shared title
        // list as it stands at that moment.
        ArrayList<TableCell> rowData = new ArrayList<>();
        ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        for (TitleItem titleItem : alTitleItem) {
            titleKeys.add(titleItem.getKey());
        }
        ArrayList<TableCell> cells = createTableRowData();
        ArrayList<String> cellKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cells, 10));
        for (TableCell cell : cells) {
            cellKeys.add(cell.getKey());
        }
        // Example: title keys [vehicle_name, efficiency, idle_time] give the vehicle_name,
        // efficiency and idle_time cells in that order. A title key with no cell is skipped, and a
        // repeated title key gives the same cell object twice.
        for (String titleKey : titleKeys) {
            if (cellKeys.contains(titleKey)) {
                rowData.add(cells.get(cellKeys.indexOf(titleKey)));
            }
        }
        return rowData;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNo() {
        return this.vehicleNo;
    }

    public final String getVehicle_category() {
        return this.vehicle_category;
    }

    public final String getVehicle_name() {
        return this.vehicle_name;
    }

    public final String getVehicle_type() {
        return this.vehicle_type;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }

    public final void setIdle_time(String idle_time) {
        this.idle_time = idle_time;
    }

    public final void setImei_no(String imei_no) {
        this.imei_no = imei_no;
    }

    public final void setMim_working_hrs(String mim_working_hrs) {
        this.mim_working_hrs = mim_working_hrs;
    }

    public final void setNetworking_hours_per_day(String networking_hours_per_day) {
        this.networking_hours_per_day = networking_hours_per_day;
    }

    public final void setRunning_duration(String running_duration) {
        this.running_duration = running_duration;
    }

    public final void setStop_duration(String stop_duration) {
        this.stop_duration = stop_duration;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public final void setVehicle_category(String vehicle_category) {
        this.vehicle_category = vehicle_category;
    }

    public final void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public final void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }
}
