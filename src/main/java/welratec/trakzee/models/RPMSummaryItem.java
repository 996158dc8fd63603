/*
 * Holds one RPM summary record read by Gson from the JSON names in the @SerializedName
 * annotations: vehicle, port, working, running and stop durations, and distance. It turns the
 * record into one row of a report table. Column choice lives in the static alTitleItem list that
 * all instances share: Companion.getTitleItems rebuilds it from the customized headers, and
 * getTableRowData then keeps and orders cells whose keys match it. Titles must be set up before
 * rows are requested; otherwise the list is empty and each row is empty too. The key constants
 * must match the TitleItem keys in createTitleItem.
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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.collections.CollectionsKt;

/**
 * String fields start as empty strings, and distance and vehicleId start at zero. A field absent
 * from the JSON keeps that starting value when Gson uses the implicit no-argument constructor.
 */
public final class RPMSummaryItem implements Serializable, TableRowProvider {

    /**
     * Cell keys. The JSON names differ from them (for example, running in JSON versus
     * running_duration here), and only the TitleItem keys must match them.
     */
    public static final String OBJECT = "vehicle_information";
    public static final String PORT = "port_no";
    public static final String WORKINGDURATION = "working_duration";
    public static final String RUNNING = "running_duration";
    public static final String STOP = "stop_duration";
    public static final String DISTANCE = "running_km";

    public final static Companion Companion = new Companion(null);
    /**
     * Shared by all instances. getTitleItems clears and refills it, and setAlTitleItem replaces
     * it.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList();
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("vehicle_id")
    private int vehicleId;
    @Expose
    @SerializedName("vehicle")
    private String vehicle = "";
    @Expose
    @SerializedName("port")
    private String port = "";
    @Expose
    @SerializedName("working_duration")
    private String workingDuration = "";
    @Expose
    @SerializedName("running")
    private String running = "";
    @Expose
    @SerializedName("stop")
    private String stop = "";


    public final double getDistance() {
        return this.distance;
    }

    public final String getPort() {
        return this.port;
    }

    /**
     * Formats distance with exactly two decimals, using Locale.ENGLISH so the separator is a dot
     * whatever the device locale. For example, 3.14159 gives "3.14" and 7 gives "7.00".
     */
    public final String getRoundRunningDistance() {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        Locale locale = Locale.ENGLISH;
        String format = String.format(locale, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(this.distance)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    public final String getRunning() {
        return this.running;
    }

    public final String getStop() {
        return this.stop;
    }

    public final String getVehicle() {
        return this.vehicle;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getWorkingDuration() {
        return this.workingDuration;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setPort(String port) {
        // Intrinsics throws on null, so the String fields never hold null after a setter. The
        // other String setters do the same.
        Intrinsics.checkNotNullParameter(port, "<set-?>");
        this.port = port;
    }

    public final void setRunning(String running) {
        Intrinsics.checkNotNullParameter(running, "<set-?>");
        this.running = running;
    }

    public final void setStop(String stop) {
        Intrinsics.checkNotNullParameter(stop, "<set-?>");
        this.stop = stop;
    }

    public final void setVehicle(String vehicle) {
        Intrinsics.checkNotNullParameter(vehicle, "<set-?>");
        this.vehicle = vehicle;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setWorkingDuration(String workingDuration) {
        Intrinsics.checkNotNullParameter(workingDuration, "<set-?>");
        this.workingDuration = workingDuration;
    }

    /**
     * Collects the key of each selected title and of each cell, then follows the title order and
     * adds the cell at the first index with the same key. For example, titles
     * [vehicle_information, running_km, stop_duration] give the vehicle, distance and stop cells.
     * Keys with no cell are skipped, and no titles means an empty row.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> arrayList2 = new ArrayList<>();
        Iterable<TitleItem> alTitleItem = Companion.getAlTitleItem();
        // collectionSizeOrDefault only sizes the new list; it falls back to 10 when the Iterable
        // is not a Collection.
        ArrayList<String> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        for (TitleItem key : alTitleItem) {
            arrayList3.add(key.getKey());
        }
        ArrayList<String> arrayList1 = arrayList3;
        // Built again on each call, so the row follows the current field values.
        ArrayList<TableCell> createTableRowData = createTableRowData();
        arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createTableRowData, 10));
        for (TableCell key2 : createTableRowData) {
            arrayList3.add(key2.getKey());
        }
        // Keep only the cells whose key matches a selected title, in title order
        for (String headerName : arrayList1) {
            if (arrayList3.contains(headerName)) {
                // indexOf picks the first cell with the key, so a repeated cell key could only
                // ever show its first cell.
                arrayList2.add(createTableRowData.get(arrayList3.indexOf(headerName)));
            }
        }
        return arrayList2;
    }

    /**
     * Returns all six cells in a fixed order. The distance cell uses String.valueOf rather than
     * getRoundRunningDistance, so 7 shows as "7.0" and 3.14159 is not rounded. vehicleId never
     * becomes a cell.
     */
    public final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(
                new TableCell(this.vehicle, null, OBJECT, 2, null),
                new TableCell(this.port, null, PORT, 2, null),
                new TableCell(this.workingDuration, null, WORKINGDURATION, 2, null),
                new TableCell(this.running, null, RUNNING, 2, null),
                new TableCell(this.stop, null, STOP, 2, null),
                new TableCell(String.valueOf(this.distance), null, DISTANCE, 2, null));
    }

    /**
     * These static forwarders let callers use the Companion methods without naming it.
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
         * Builds all six possible columns, with labels taken from string resources in the
         * context's locale. A new list with new TitleItem objects is made on each call, and each
         * column's numeric arguments go to TitleItem as written.
         */
        public final ArrayList<TitleItem> createTitleItem(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            arrayList.add(new TitleItem(string, 0, false, 0, "vehicle_information", null, false, 110, null));
            string = context.getString(R.string.port);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.port)");
            arrayList.add(new TitleItem(string, 0, false, 0, "port_no", null, false, 110, null));
            string = context.getString(R.string.master_working_duration);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026.master_working_duration)");
            arrayList.add(new TitleItem(string, 0, false, 0, "working_duration", null, false, 110, null));
            string = context.getString(R.string.running);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.running)");
            arrayList.add(new TitleItem(string, 80, false, 0, "running_duration", null, false, 108, null));
            string = context.getString(R.string.master_stop);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_stop)");
            arrayList.add(new TitleItem(string, 80, false, 0, "stop_duration", null, false, 108, null));
            string = context.getString(R.string.master_distance);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_distance)");
            arrayList.add(new TitleItem(string, 80, false, 8388613, "running_km", null, false, 100, null));
            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Clears the shared list, adds an object column first, then appends columns from the full
         * set in the order of the given header names, ignoring unknown names. For example, headers
         * [stop_duration, vehicle_information, x, port_no] give [object, stop, port].
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            // The first column is built here. The vehicle_information entry from createTitleItem
            // is not used, because its name is removed just below.
            alTitleItem.add(new TitleItem(string, 0, false, 0, "vehicle_information", null, false, 110, null));
            Iterable<Header> iterable = alCustomizedReportItem;
            ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Header name : iterable) {
                arrayList.add(name.getName());
            }
            ArrayList<String> arrayList2 = arrayList;
            // The object column is always added first
            arrayList2.remove("vehicle_information");
            ArrayList<TitleItem> arrayList3 = createTitleItem(context);
            List<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
            for (TitleItem titleItem : arrayList3) {
                titleKeys.add(titleItem.getKey());
            }
            // Each name is looked up on its own, so a repeated header name appends the same
            // TitleItem again.
            for (String title : arrayList2) {
                if (titleKeys.contains(title)) {
                    getAlTitleItem().add(arrayList3.get(titleKeys.indexOf(title)));
                }
            }
            // Returns the shared list, not a copy, so the next call to this method clears what the
            // caller holds.
            return getAlTitleItem();
        }

        /**
         * Swaps the shared reference. Rows built after this use the new list.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            RPMSummaryItem.alTitleItem = arrayList;
        }
    }
}
