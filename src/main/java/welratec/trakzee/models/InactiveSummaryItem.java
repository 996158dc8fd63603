/*
 * Turns one inactivity summary record, filled from JSON by Gson, into table cells for a report
 * whose columns the user can choose. Companion.getTitleItems rebuilds the static alTitleItem list
 * that every instance shares. That list always starts with the vehicle and max inactive columns,
 * followed by any customized header names that match a known column key. getTableRowData then
 * reads that shared list and picks this record's cells in the same key order. getTitleItems must
 * therefore run before rows are built, or every row comes back empty.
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

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InactiveSummaryItem implements Serializable, TableRowProvider {

    public static final Companion Companion = new Companion(null);
    /**
     * Shared by all instances and refilled in place by getTitleItems. It starts empty, so until
     * getTitleItems or setAlTitleItem runs, every row has no cells.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * Column keys. Each one is used both as a TitleItem key and as a TableCell key, and header
     * names are matched against them too.
     */
    public static final String DRIVER = "driver_name";
    public static final String INACTIVETIME = "inactive_duration";
    public static final String MAXINACTIVE = "max_stop_duration";
    public static final String TOTALNOOFINACTIVE = "no_of_count";
    public static final String VEHICLE = "vehicle_information";

    /**
     * Gson fills these fields by the JSON names shown, which differ from the column key constants
     * above. A String field stays null when its key is absent, and its getter then throws.
     */
    @SerializedName("driver")
    public String driverName;
    @SerializedName("MAX_INACTIVE_TIME")
    public String maxInactiveTime;
    @SerializedName("TOTAL_INACTIVE_TIME")
    public String totalInactiveTime;
    @SerializedName("TOTAL_NO_OF_INACTIVE")
    private int totalNoOfInactive;
    @SerializedName("VEHICLE_TYPE")
    public String vehcileType;
    @SerializedName("VEHICLE_ID")
    private int vehicleId;
    @SerializedName("VEHICLE_NO")
    public String vehicleNo;

    /**
     * Each String getter throws UninitializedPropertyAccessException, naming the unset field,
     * instead of returning null.
     */
    public final String getDriverName() {
        String str = this.driverName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("driverName");
        throw null;
    }

    public final String getMaxInactiveTime() {
        String str = this.maxInactiveTime;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("maxInactiveTime");
        throw null;
    }

    // Returns the row cells in the order of the currently selected title columns.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> rowData = new ArrayList();
        Companion companion = Companion;

        // Snapshot of the selected column keys. collectionSizeOrDefault only sizes the list, using
        // 10 when its argument is not a Collection.
        ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(companion.getAlTitleItem(), 10));
        for (TitleItem titleItem : companion.getAlTitleItem()) {
            titleKeys.add(titleItem.getKey());
        }

        // Builds all five cells first, so this throws if vehicleNo, totalInactiveTime,
        // maxInactiveTime or driverName is null, even when that column is not selected.
        ArrayList<TableCell> createTableRowData = createTableRowData();
        ArrayList cellKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(createTableRowData, 10));

        for (TableCell tableCell : createTableRowData) {
            cellKeys.add(tableCell.getKey());
        }

        // Example: for title keys vehicle_information, max_stop_duration, no_of_count, the row is
        // the vehicle, max inactive and count cells in that order, and inactive time and driver
        // are dropped. A title key with no matching cell adds nothing, so a row can be shorter
        // than the title list.
        for (String str : titleKeys) {
            if (cellKeys.contains(str)) {
                int indexOf = cellKeys.indexOf(str);
                rowData.add(createTableRowData.get(indexOf));
            }
        }
        return rowData;
    }

    public final String getTotalInactiveTime() {
        String str = this.totalInactiveTime;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("totalInactiveTime");
        throw null;
    }

    /**
     * Primitive fields default to 0 when their JSON key is missing, so the int getters never
     * throw.
     */
    public final int getTotalNoOfInactive() {
        return this.totalNoOfInactive;
    }

    public final String getVehcileType() {
        String str = this.vehcileType;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vehcileType");
        throw null;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNo() {
        String str = this.vehicleNo;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vehicleNo");
        throw null;
    }

    /**
     * Setters reject null, which keeps the non-null rule the getters enforce.
     */
    public final void setDriverName(String driverName) {
        Intrinsics.checkNotNullParameter(driverName, "<set-?>");
        this.driverName = driverName;
    }

    public final void setMaxInactiveTime(String maxInactiveTime) {
        Intrinsics.checkNotNullParameter(maxInactiveTime, "<set-?>");
        this.maxInactiveTime = maxInactiveTime;
    }

    public final void setTotalInactiveTime(String totalInactiveTime) {
        Intrinsics.checkNotNullParameter(totalInactiveTime, "<set-?>");
        this.totalInactiveTime = totalInactiveTime;
    }

    public final void setTotalNoOfInactive(int totalNoOfInactive) {
        this.totalNoOfInactive = totalNoOfInactive;
    }

    public final void setVehcileType(String vehcileType) {
        Intrinsics.checkNotNullParameter(vehcileType, "<set-?>");
        this.vehcileType = vehcileType;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNo(String vehicleNo) {
        Intrinsics.checkNotNullParameter(vehicleNo, "<set-?>");
        this.vehicleNo = vehicleNo;
    }

    /**
     * Static shortcuts so callers need not go through Companion.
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
         * Catalogue of all five columns, built fresh from string resources on every call;
         * getTitleItems looks entries up here by key. getTitleItems adds its own vehicle and max
         * inactive entries rather than taking these.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            titleItems.add(new TitleItem(objectTitle, 0, false, 0, InactiveSummaryItem.VEHICLE, null, false, 110, null));
            String countTitle = context.getString(R.string.master_no_of_times);
            Intrinsics.checkNotNullExpressionValue(countTitle, "context.getString(R.string.master_no_of_times)");
            titleItems.add(new TitleItem(countTitle, 0, false, Gravity.END, InactiveSummaryItem.TOTALNOOFINACTIVE, ColumnType.INT, false, 70, null));
            String inactiveTitle = context.getString(R.string.master_inactive);
            Intrinsics.checkNotNullExpressionValue(inactiveTitle, "context.getString(R.string.master_inactive)");
            titleItems.add(new TitleItem(inactiveTitle, 80, false, 0, InactiveSummaryItem.INACTIVETIME, null, false, 108, null));
            String maxInactiveTitle = context.getString(R.string.master_max_inactive);
            Intrinsics.checkNotNullExpressionValue(maxInactiveTitle, "context.getString(R.string.master_max_inactive)");
            titleItems.add(new TitleItem(maxInactiveTitle, 0, false, 0, InactiveSummaryItem.MAXINACTIVE, null, false, 110, null));
            String driverTitle = context.getString(R.string.driver);
            Intrinsics.checkNotNullExpressionValue(driverTitle, "context.getString(R.string.driver)");
            titleItems.add(new TitleItem(driverTitle, 0, false, 0, InactiveSummaryItem.DRIVER, null, false, 110, null));
            return titleItems;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return InactiveSummaryItem.alTitleItem;
        }

        // Object and max inactive columns come first, then the customized columns in their given order.
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clears the shared list object itself, so a list reference kept from an earlier call
            // sees the new columns as well.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            // This vehicle column is built with different arguments from the catalogue entry in
            // createTitleItem.
            alTitleItem.add(new TitleItem(objectTitle,
                    0, false, 0, InactiveSummaryItem.VEHICLE, null, true, 46, null));

            ArrayList<TitleItem> currentTitleItems = getAlTitleItem();
            String maxInactiveTitle = context.getString(R.string.master_max_inactive);
            Intrinsics.checkNotNullExpressionValue(maxInactiveTitle, "context.getString(R.string.master_max_inactive)");
            currentTitleItems.add(new TitleItem(maxInactiveTitle, 0, false, 0,
                    InactiveSummaryItem.MAXINACTIVE, null, false, 110, null));

            List<Header> headers = alCustomizedReportItem;
            ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(headers, 10));

            for (Header header : headers) {
                headerNames.add(header.getName());
            }
            // Dropping these two names stops the fixed leading columns from being appended a
            // second time. ArrayList.remove drops only the first match of each name.
            headerNames.remove(InactiveSummaryItem.VEHICLE);
            headerNames.remove(InactiveSummaryItem.MAXINACTIVE);


            // Column order follows the header list, not the catalogue. Example: headers
            // driver_name, vehicle_information, inactive_duration, xyz give vehicle, max inactive,
            // driver, inactive time. vehicle_information was removed above, and xyz matches no
            // key, so it is skipped.
            ArrayList<TitleItem> createTitleItem = createTitleItem(context);
            ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(createTitleItem, 10));

            for (TitleItem titleItem : createTitleItem) {
                titleKeys.add(titleItem.getKey());
            }

            for (String str : headerNames) {
                if (titleKeys.contains(str)) {
                    int indexOf = titleKeys.indexOf(str);
                    getAlTitleItem().add(createTitleItem.get(indexOf));
                }
            }

            // Returns the shared static list itself, which getTableRowData reads later.
            return getAlTitleItem();
        }

        /**
         * Replaces the shared list reference; later getTitleItems calls clear and refill the new
         * list.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            InactiveSummaryItem.alTitleItem = list;
        }
    }


    /**
     * Builds the cells in a fixed catalogue order: vehicle, count, inactive time, max inactive,
     * driver. getTableRowData then reorders and filters them. Every String field is checked before
     * any cell is made, so a null field throws and no partial list is returned.
     */
    private ArrayList<TableCell> createTableRowData() {

        String vehicle = vehicleNo;
        if (vehicle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vehicleNo");
            throw null;
        }

        // The count is an int, so it needs no null check and becomes decimal text; for example, 3
        // becomes "3".
        String count = String.valueOf(totalNoOfInactive);

        String inactiveTime = totalInactiveTime;
        if (inactiveTime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("totalInactiveTime");
            throw null;
        }

        String maxInactive = maxInactiveTime;
        if (maxInactive == null) {
            Intrinsics.throwUninitializedPropertyAccessException("maxInactiveTime");
            throw null;
        }

        String driver = driverName;
        if (driver != null) {
            return CollectionsKt.arrayListOf(new TableCell(vehicle, null, VEHICLE, 2, null), new TableCell(count, null, TOTALNOOFINACTIVE, 2, null), new TableCell(inactiveTime, null, INACTIVETIME, 2, null), new TableCell(maxInactive, null, MAXINACTIVE, 2, null), new TableCell(driver, null, DRIVER, 2, null));
        }
        Intrinsics.throwUninitializedPropertyAccessException("driverName");
        throw null;
    }
}
