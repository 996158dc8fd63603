/*
 * Holds one vehicle's idle summary as read from JSON through the Gson field names, and turns it
 * into a table row for the report overview. The companion's getTitleItems builds a static column
 * list: a fixed vehicle column first, then each known column the server headers name, in header
 * order. getTableRowData reads that same shared list to pick and order this item's cells. So
 * getTitleItems must run before rows are built, and every instance uses the columns of the latest
 * call. Column headers and cells are matched only through the key constants.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IdleSummaryItem implements Serializable, TableRowProvider {

    /**
     * Shared by every instance and by the companion. getTitleItems clears and refills it in place,
     * so a list returned by an earlier call changes too. While it is empty, getTableRowData
     * returns an empty row.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * Column keys: each one tags both a TitleItem in the companion and the TableCell that holds
     * the matching value.
     */
    public static final String VEHICLE = "vehicle_info";
    public static final String NOOFIDLE = "no_of_times";
    public static final String IDLETIME = "total_idle_duration";
    public static final String MAXIDLE = "longest_idle";
    public static final String DISTANCE = "total_running_km";

    @SerializedName("VEHICLE_ID")
    private int vehicleID;
    @SerializedName("VEHICLE_NO")
    public String vehicleNo;
    @SerializedName("VEHICLE_TYPE")
    public String vehicleType;
    @SerializedName("TOTAL_NO_OF_IDLE")
    public String totalNoOfIdle;


    @SerializedName("MAX_IDLE_LOCATION")
    private String maxIdleAddress = "";
    @SerializedName("MAX_IDLE_TIME")
    public String maxIdleTime;
    @SerializedName("MAX_IDLE_START_TIME")
    private String maxIdleStartTime = "";
    @SerializedName("MAX_IDLE_END_TIME")
    private String maxIdleEndTime = "";
    @SerializedName("TOTAL_IDLE_TIME")
    public String totalIdleTime;
    @SerializedName("distance")
    private double distance;
    @SerializedName("duration_unit")
    private String durationUnit = "";

    public static final Companion Companion = new Companion(null);

    /**
     * Builds all five cells, then keeps only those whose key appears in the shared title list, in
     * that list's order. Example: titles vehicle_info, total_idle_duration give the cells for
     * vehicleNo then totalIdleTime. A title key with no cell is skipped. A key listed twice yields
     * the same cell object twice, because indexOf finds the first match.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> list = new ArrayList<>();
        ArrayList<String> keysFromTitle = new ArrayList<>();
        ArrayList<TableCell> createTableRowData = createTableRowData();
        ArrayList<String> keysFromRowData = new ArrayList<>();
        for (TitleItem customizedReportItem : alTitleItem) {
            keysFromTitle.add(customizedReportItem.getKey());
        }
        for (TableCell row : createTableRowData) {
            keysFromRowData.add(row.getKey());
        }

        // Walking the title keys rather than the cells is what makes the row follow the header
        // order.
        for (String key : keysFromTitle) {
            if (keysFromRowData.contains(key)) {
                list.add(createTableRowData.get(keysFromRowData.indexOf(key)));
            }
        }

        return list;
    }

    private ArrayList<TableCell> createTableRowData() {
        // mask 2 leaves the second argument at its default value
        return new ArrayList<>(Arrays.asList(
                new TableCell(vehicleNo, null, VEHICLE, 2, null),
                new TableCell(totalNoOfIdle, null, NOOFIDLE, 2, null),
                new TableCell(totalIdleTime, null, IDLETIME, 2, null),
                new TableCell(maxIdleTime, null, MAXIDLE, 2, null),
                new TableCell(getDistancePrecise(), null, DISTANCE, 2, null)
        ));
    }

    public final double getDistance() {
        return distance;
    }

    /**
     * Formats with two decimals under Locale.ENGLISH, so the separator is a period whatever the
     * device locale. For example, 3.14159 becomes "3.14" and 0 becomes "0.00".
     */
    public final String getDistancePrecise() {
        return String.format(Locale.ENGLISH, "%.2f", distance);
    }

    public final String getDurationUnit() {
        return durationUnit;
    }

    public final String getMaxIdleAddress() {
        return maxIdleAddress;
    }

    public final String getMaxIdleEndTime() {
        return maxIdleEndTime;
    }

    public final String getMaxIdleStartTime() {
        return maxIdleStartTime;
    }

    public final String getMaxIdleTime() {
        return maxIdleTime;
    }

    public final String getTotalIdleTime() {
        return totalIdleTime;
    }

    public final String getTotalNoOfIdle() {
        return totalNoOfIdle;
    }

    public final int getVehicleID() {
        return vehicleID;
    }

    public final String getVehicleNo() {
        return vehicleNo;
    }

    public final String getVehicleType() {
        return vehicleType;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

    /**
     * These string setters throw on null before assigning. Gson fills the fields reflectively and
     * does not go through them.
     */
    public final void setMaxIdleAddress(String maxIdleAddress) {
        Intrinsics.checkNotNullParameter(maxIdleAddress, "<set-?>");
        this.maxIdleAddress = maxIdleAddress;
    }

    public final void setMaxIdleEndTime(String maxIdleEndTime) {
        Intrinsics.checkNotNullParameter(maxIdleEndTime, "<set-?>");
        this.maxIdleEndTime = maxIdleEndTime;
    }

    public final void setMaxIdleStartTime(String maxIdleStartTime) {
        Intrinsics.checkNotNullParameter(maxIdleStartTime, "<set-?>");
        this.maxIdleStartTime = maxIdleStartTime;
    }

    public final void setMaxIdleTime(String maxIdleTime) {
        Intrinsics.checkNotNullParameter(maxIdleTime, "<set-?>");
        this.maxIdleTime = maxIdleTime;
    }

    public final void setTotalIdleTime(String totalIdleTime) {
        Intrinsics.checkNotNullParameter(totalIdleTime, "<set-?>");
        this.totalIdleTime = totalIdleTime;
    }

    public final void setTotalNoOfIdle(String totalNoOfIdle) {
        Intrinsics.checkNotNullParameter(totalNoOfIdle, "<set-?>");
        this.totalNoOfIdle = totalNoOfIdle;
    }

    public final void setVehicleID(int vehicleID) {
        this.vehicleID = vehicleID;
    }

    public final void setVehicleNo(String vehicleNo) {
        Intrinsics.checkNotNullParameter(vehicleNo, "<set-?>");
        this.vehicleNo = vehicleNo;
    }

    public final void setVehicleType(String vehicleType) {
        Intrinsics.checkNotNullParameter(vehicleType, "<set-?>");
        this.vehicleType = vehicleType;
    }

    /**
     * Static shortcuts that forward to the companion instance, so callers need not reach through
     * Companion.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rebuilds the shared column list from the server headers and returns that same list
         * object. The vehicle column is added first with its own TitleItem. VEHICLE is then
         * dropped from the header names so it is not added twice; List.remove takes out only its
         * first occurrence. Each remaining name that matches a known key appends that column in
         * header order, and unknown names are ignored. Example: headers no_of_times, vehicle_info,
         * speed give the columns vehicle, then no_of_times.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            getAlTitleItem().clear();

            getAlTitleItem().add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, VEHICLE, null, true, 46, null));

            ArrayList<String> keysFromResponse = new ArrayList<>();
            for (Header item : alCustomizedReportItem) {
                keysFromResponse.add(item.getName());
            }

            keysFromResponse.remove(VEHICLE);

            // Built fresh on each call from the context, so labels follow the current string
            // resources.
            ArrayList<TitleItem> createTitleItem = createTitleItem(context);
            ArrayList<String> keysFromTitle = new ArrayList<>();
            for (TitleItem customizedReportItem : createTitleItem) {
                keysFromTitle.add(customizedReportItem.getKey());
            }

            for (String key : keysFromResponse) {
                if (keysFromTitle.contains(key)) {
                    getAlTitleItem().add(createTitleItem.get(keysFromTitle.indexOf(key)));
                }
            }

            return getAlTitleItem();
        }

        /**
         * getTitleItems looks up entries here by key, so the order of this list does not affect
         * column order. The VEHICLE entry is used only when the headers name VEHICLE more than
         * once.
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();

            arrayList.add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, VEHICLE, null, false, 110, null));
            arrayList.add(new TitleItem(context.getString(R.string.master_no_of_times), 0, false, 8388613, NOOFIDLE, null, false, 102, null));
            arrayList.add(new TitleItem(context.getString(R.string.master_idle), 80, false, 0, IDLETIME, null, false, 108, null));
            arrayList.add(new TitleItem(context.getString(R.string.master_longest_idle), 0, false, 0, MAXIDLE, null, false, 110, null));
            arrayList.add(new TitleItem(context.getString(R.string.master_distance), 0, false, 0, DISTANCE, null, false, 110, null));

            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return IdleSummaryItem.alTitleItem;
        }

        /**
         * Replaces the shared list reference. Later rows and later getTitleItems calls use the new
         * list.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            IdleSummaryItem.alTitleItem = alTitleItem;
        }

    }

}
