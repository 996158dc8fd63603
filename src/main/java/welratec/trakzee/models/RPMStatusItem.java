/*
 * Holds one RPM status record read by Gson from the JSON names in the @SerializedName annotations,
 * and turns it into one row of a report table. The static alTitleItem list decides which columns
 * show. It is shared by every instance: Companion.getTitleItems rebuilds it from the user's
 * customized headers, and getTableRowData then picks and orders each record's cells by those keys.
 * So getTitleItems must run before any row is built; until then the list is empty and every row
 * comes back empty. The key constants link the cells from createTableRowData to the titles from
 * createTitleItem.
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
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Every String field starts as an empty string. Gson can use the implicit no-argument constructor,
 * so a field missing from the JSON keeps that empty value instead of null.
 */
public final class RPMStatusItem implements Serializable, TableRowProvider {

    /**
     * Column keys. Each must equal the key of the matching TitleItem in createTitleItem, or
     * getTableRowData has no title to match and drops that cell.
     */
    public static final String STATUS = "vehicle_status";
    public static final String OBJECT = "type";
    public static final String LOCATION = "location";
    public static final String PORT = "port_no";
    public static final String LAST_DATA_TIME = "last_update_time";
    public static final String RPM_VALUE = "rpmvalue";

    public final static Companion Companion = new Companion(null);
    /**
     * One list shared by all instances. getTitleItems clears and refills it in place, and only
     * setAlTitleItem swaps in a new list.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList();
    @Expose
    @SerializedName("rpm_calibration_id")
    private String rpmCalibrationId = "";
    @Expose
    @SerializedName("last_data_time")
    private String lastDataTime = "";
    @Expose
    @SerializedName("port")
    private String port = "";
    @Expose
    @SerializedName("vehicle_type")
    private String vehicleType = "";
    @Expose
    @SerializedName("location")
    private String location = "";
    @Expose
    @SerializedName("vehicle_status")
    private String vehicleStatus = "";
    @Expose
    @SerializedName("rpm_value")
    private String rpmValue = "";
    @Expose
    @SerializedName("vehicle")
    private String vehicle = "";

    public final String getLastDataTime() {
        return this.lastDataTime;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getPort() {
        return this.port;
    }

    public final String getRpmCalibrationId() {
        return this.rpmCalibrationId;
    }

    public final String getRpmValue() {
        return this.rpmValue;
    }

    public final String getVehicle() {
        return this.vehicle;
    }

    public final String getVehicleStatus() {
        return this.vehicleStatus;
    }

    public final String getVehicleType() {
        return this.vehicleType;
    }

    public final void setLastDataTime(String lastDataTime) {
        // Intrinsics throws on a null argument, so after any setter call the field is still
        // non-null. Every setter below repeats this check.
        Intrinsics.checkNotNullParameter(lastDataTime, "<set-?>");
        this.lastDataTime = lastDataTime;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setPort(String port) {
        Intrinsics.checkNotNullParameter(port, "<set-?>");
        this.port = port;
    }

    public final void setRpmCalibrationId(String rpmCalibrationId) {
        Intrinsics.checkNotNullParameter(rpmCalibrationId, "<set-?>");
        this.rpmCalibrationId = rpmCalibrationId;
    }

    public final void setRpmValue(String rpmValue) {
        Intrinsics.checkNotNullParameter(rpmValue, "<set-?>");
        this.rpmValue = rpmValue;
    }

    public final void setVehicle(String vehicle) {
        Intrinsics.checkNotNullParameter(vehicle, "<set-?>");
        this.vehicle = vehicle;
    }

    public final void setVehicleStatus(String vehicleStatus) {
        Intrinsics.checkNotNullParameter(vehicleStatus, "<set-?>");
        this.vehicleStatus = vehicleStatus;
    }

    public final void setVehicleType(String vehicleType) {
        Intrinsics.checkNotNullParameter(vehicleType, "<set-?>");
        this.vehicleType = vehicleType;
    }

    /**
     * Collects the key of each selected title and of each cell, then walks the title keys in order
     * and takes the cell at the first matching index. For example, titles [vehicle_status,
     * rpmvalue, port_no] give the cells status, rpm value and port, in that order. A title key
     * with no matching cell is skipped, and an empty title list gives an empty row.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> arrayList2 = new ArrayList<>();
        Iterable<TitleItem> alTitleItem = Companion.getAlTitleItem();
        // collectionSizeOrDefault only presizes the list: it uses the collection's size, or 10 for
        // an Iterable that is not a Collection.
        ArrayList<String> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        for (TitleItem key : alTitleItem) {
            arrayList3.add(key.getKey());
        }
        ArrayList<String> arrayList1 = arrayList3;
        // The cells are built fresh on each call, so the row shows the field values as they are
        // now.
        ArrayList<TableCell> createTableRowData = createTableRowData();
        arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createTableRowData, 10));
        for (TableCell key2 : createTableRowData) {
            arrayList3.add(key2.getKey());
        }
        // Keep only the cells whose key matches a selected title, in title order
        for (String headerName : arrayList1) {
            if (arrayList3.contains(headerName)) {
                // indexOf returns the first match, so if two cells shared a key, only the first
                // one could ever appear.
                arrayList2.add(createTableRowData.get(arrayList3.indexOf(headerName)));
            }
        }
        return arrayList2;
    }

    /**
     * Returns all six cells in a fixed order. Each cell carries its raw field text and one key
     * constant, and every cell gets the same remaining TableCell arguments.
     */
    public final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(
                new TableCell(this.vehicleStatus, null, STATUS, 2, null),
                new TableCell(this.vehicle, null, OBJECT, 2, null),
                new TableCell(this.location, null, LOCATION, 2, null),
                new TableCell(this.port, null, PORT, 2, null),
                new TableCell(this.lastDataTime, null, LAST_DATA_TIME, 2, null),
                new TableCell(this.rpmValue, null, RPM_VALUE, 2, null));
    }

    /**
     * These static forwarders let callers reach the Companion methods through the class itself.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public final static class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the full set of six possible columns, with labels taken from string resources, so
         * the context's locale decides the text. It returns a new list with new TitleItem objects
         * on each call, and the numeric arguments of each column are passed straight to TitleItem.
         */
        public final ArrayList<TitleItem> createTitleItem(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.status);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.status)");
            arrayList.add(new TitleItem(string, 80, false, 1, "vehicle_status", null, false, 100, null));
            string = context.getString(R.string.object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.`object`)");
            arrayList.add(new TitleItem(string, 0, false, 0, "type", null, false, 110, null));
            string = context.getString(R.string.location);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.location)");
            arrayList.add(new TitleItem(string, 0, false, 0, "location", null, false, 110, null));
            string = context.getString(R.string.port);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.port)");
            arrayList.add(new TitleItem(string, 80, false, 0, "port_no", null, false, 108, null));
            string = context.getString(R.string.master_last_data_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_last_data_time)");
            arrayList.add(new TitleItem(string, 80, false, 0, "last_update_time", null, false, 108, null));
            string = context.getString(R.string.rpm_value);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.rpm_value)");
            arrayList.add(new TitleItem(string, 80, false, 8388613, "rpmvalue", null, false, 100, null));
            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Rebuilds the shared list in place. It clears the list, adds a status column first, then
         * appends columns from the full set in the order of the header names given, skipping any
         * name that has no column. For example, headers [port_no, vehicle_status, foo, location]
         * give [status, port, location].
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.status);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.status)");
            // This status column is built here with its own arguments; the status entry in
            // createTitleItem uses different ones, and that entry is skipped once its name is
            // removed below.
            alTitleItem.add(new TitleItem(string, 0, false, 0, "vehicle_status", null, false, 110, null));
            Iterable<Header> iterable = alCustomizedReportItem;
            ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Header name : iterable) {
                arrayList.add(name.getName());
            }
            ArrayList<String> arrayList2 = arrayList;
            // The status column is always added first
            arrayList2.remove("vehicle_status");
            ArrayList<TitleItem> arrayList3 = createTitleItem(context);
            List<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
            for (TitleItem titleItem : arrayList3) {
                titleKeys.add(titleItem.getKey());
            }
            // Every header name is looked up, so a name given twice adds the same TitleItem twice.
            for (String title : arrayList2) {
                if (titleKeys.contains(title)) {
                    getAlTitleItem().add(arrayList3.get(titleKeys.indexOf(title)));
                }
            }
            // Returns the shared list itself. A caller holding it will see it cleared and refilled
            // the next time this method runs.
            return getAlTitleItem();
        }

        /**
         * Replaces the shared reference. getTableRowData reads whichever list is current when it
         * is called.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            RPMStatusItem.alTitleItem = arrayList;
        }
    }
}
