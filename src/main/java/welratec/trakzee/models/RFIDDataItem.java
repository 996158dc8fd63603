/*
 * Models one RFID tag event read from JSON and turns it into table cells for a report whose
 * columns are chosen at run time. Companion.getTitleItems builds the column list into one static
 * list shared by every instance: the vehicle column first, then each known key named in the given
 * headers, in header order. getTableRowData reads that same static list to order and filter this
 * row's cells by key. So getTitleItems must run before rows are built, and rebuilding it changes
 * the columns of every row produced afterwards.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import welratec.trakzee.extra.AppHelper;

public final class RFIDDataItem implements TableRowProvider {
    /**
     * These keys are the only link between TitleItem columns and TableCell cells, which are
     * matched by string equality; "vehicle_info" labels the cell that holds vehicleNumber.
     */
    public static final String ALLOCATED_TO = "allocated_to";
    public static final Companion Companion = new Companion(null);
    public static final String LOCATION = "location";
    public static final String RFID_TAG = "rfid_tag";
    public static final String STEP_IN_OUT = "step_in_out";
    public static final String TIME = "time";
    public static final String VEHICLE = "vehicle_info";
    /**
     * Static, so one column list serves all instances; getTitleItems clears and refills it in
     * place, while setAlTitleItem swaps in a different list.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    @Expose
    @SerializedName("allocated_to")
    private String allocatedTo = "";
    @Expose
    @SerializedName("driver")
    private String driver = "";
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @Expose
    @SerializedName("location")
    private String location = "";
    @Expose
    @SerializedName("millis")
    private long millis;
    @Expose
    @SerializedName("rfid_tag")
    private String rfidTag = "";
    @Expose
    @SerializedName("step_in_out")
    private String stepInOut = "";
    @Expose
    @SerializedName("time")
    private String time = "";
    @Expose
    @SerializedName("vehicle_id")
    private String vehicleId = "";
    @Expose
    @SerializedName("vehicle_number")
    private String vehicleNumber = "";

    /**
     * Static bridges let Java callers reach the Companion methods without naming Companion.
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
         * Builds a fresh list of all six columns on each call; getTitleItems uses it as the lookup
         * for which header names are known and which TitleItem each maps to.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            titleItems.add(new TitleItem(objectTitle, 0, false, 0, RFIDDataItem.VEHICLE, null, false, 110, null));
            String rfidTagTitle = context.getString(R.string.master_rfid_tag);
            Intrinsics.checkNotNullExpressionValue(rfidTagTitle, "context.getString(R.string.master_rfid_tag)");
            titleItems.add(new TitleItem(rfidTagTitle, 0, false, 0, "rfid_tag", null, false, 110, null));
            String allocatedToTitle = context.getString(R.string.master_allocated_to);
            Intrinsics.checkNotNullExpressionValue(allocatedToTitle, "context.getString(R.string.master_allocated_to)");
            titleItems.add(new TitleItem(allocatedToTitle, 0, false, 0, RFIDDataItem.ALLOCATED_TO, null, false, 110, null));
            String timeTitle = context.getString(R.string.master_time);
            Intrinsics.checkNotNullExpressionValue(timeTitle, "context.getString(R.string.master_time)");
            titleItems.add(new TitleItem(timeTitle, 0, false, 0, "time", null, false, 110, null));
            String locationTitle = context.getString(R.string.master_location);
            Intrinsics.checkNotNullExpressionValue(locationTitle, "context.getString(R.string.master_location)");
            titleItems.add(new TitleItem(locationTitle, 200, false, 0, "location", null, false, 108, null));
            String stepInOutTitle = context.getString(R.string.master_step_in_out);
            Intrinsics.checkNotNullExpressionValue(stepInOutTitle, "context.getString(R.string.master_step_in_out)");
            titleItems.add(new TitleItem(stepInOutTitle, 0, false, 0, RFIDDataItem.STEP_IN_OUT, null, false, 110, null));
            return titleItems;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return RFIDDataItem.alTitleItem;
        }

        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clearing first makes each call replace the columns of a previous call rather than
            // append to them; the list returned is the shared static one, not a copy.
            getAlTitleItem().clear();
            ArrayList alTitleItem = getAlTitleItem();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            // The vehicle column always comes first, whatever the headers say, and is built here
            // with its own arguments instead of taken from createTitleItem.
            alTitleItem.add(new TitleItem(objectTitle, 0, false, 0, RFIDDataItem.VEHICLE, null, true, 46, null));
            ArrayList headerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            for (Header header : alCustomizedReportItem) {
                headerNames.add(header.getName());
            }
            // Removes only the first "vehicle_info" name so the vehicle column, already added, is
            // not added twice; a second copy of that name in the headers would still add another.
            headerNames.remove(RFIDDataItem.VEHICLE);
            ArrayList<TitleItem> titleItems = createTitleItem(context);
            ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            for (TitleItem titleItem : titleItems) {
                titleKeys.add(titleItem.getKey());
            }
            ArrayList knownKeys = titleKeys;
            Iterator iterator = headerNames.iterator();
            while (iterator.hasNext()) {
                String headerName = (String) iterator.next();
                // Names with no matching key, such as "driver", are skipped and kept columns
                // follow header order: headers time, vehicle_info, rfid_tag, speed give columns
                // vehicle_info, time, rfid_tag.
                if (knownKeys.contains(headerName)) {
                    // indexOf finds the TitleItem at the same position as its key; a header name
                    // listed twice adds that same instance twice, giving a repeated column.
                    RFIDDataItem.Companion.getAlTitleItem().add(titleItems.get(knownKeys.indexOf(headerName)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Replacing the list changes the columns of getTableRowData for every instance; a later
         * getTitleItems call clears whatever list was set here.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            RFIDDataItem.alTitleItem = alTitleItem;
        }
    }

    /**
     * Builds one cell per column key, six in all; driver, vehicleId and millis never appear in the
     * table.
     */
    private final ArrayList<TableCell> createTableRowData() {
        String vehicleKey = VEHICLE;
        // Only the location cell gets a second value, computed by AppHelper.utils.formatLocation
        // from location, lat and lng; the other cells pass null there.
        return CollectionsKt.arrayListOf(new TableCell(this.vehicleNumber, null, vehicleKey, 2, null), new TableCell(this.rfidTag, null, RFID_TAG, 2, null), new TableCell(this.allocatedTo, null, ALLOCATED_TO, 2, null), new TableCell(this.time, null, TIME, 2, null), new TableCell(this.location, AppHelper.utils.formatLocation(this.location, Double.valueOf(this.lat), Double.valueOf(this.lng)), LOCATION), new TableCell(this.stepInOut, null, STEP_IN_OUT, 2, null));
    }

    public final String getAllocatedTo() {
        return this.allocatedTo;
    }

    public final String getDriver() {
        return this.driver;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getLocation() {
        return this.location;
    }

    public final long getMillis() {
        return this.millis;
    }

    public final String getRfidTag() {
        return this.rfidTag;
    }

    public final String getStepInOut() {
        return this.stepInOut;
    }

    /**
     * For each key of the static title list, in order, adds this item's cell with that key and
     * skips keys with no cell. If getTitleItems has not run, the list is empty and so is the row.
     * Columns vehicle_info, time, rfid_tag give cells vehicleNumber, time, rfidTag.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList rowData = new ArrayList();
        ArrayList<String> titleKeys = new ArrayList<>();
        Iterator titleIterator = alTitleItem.iterator();
        while (titleIterator.hasNext()) {
            titleKeys.add(((TitleItem) titleIterator.next()).getKey());
        }
        ArrayList<TableCell> tableCells = createTableRowData();
        ArrayList cellKeys = new ArrayList();
        Iterator cellIterator = tableCells.iterator();
        while (cellIterator.hasNext()) {
            cellKeys.add(((TableCell) cellIterator.next()).getKey());
        }
        for (String titleKey : titleKeys) {
            if (cellKeys.contains(titleKey)) {
                // Each key occurs once in createTableRowData, so indexOf always lands on the one
                // matching cell.
                rowData.add(tableCells.get(cellKeys.indexOf(titleKey)));
            }
        }
        return rowData;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public final void setAllocatedTo(String allocatedTo) {
        // Rejects null, so values set this way keep the non-null rule that the "" defaults start
        // with; the other String setters do the same.
        Intrinsics.checkNotNullParameter(allocatedTo, "<set-?>");
        this.allocatedTo = allocatedTo;
    }

    public final void setDriver(String driver) {
        Intrinsics.checkNotNullParameter(driver, "<set-?>");
        this.driver = driver;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setMillis(long millis) {
        this.millis = millis;
    }

    public final void setRfidTag(String rfidTag) {
        Intrinsics.checkNotNullParameter(rfidTag, "<set-?>");
        this.rfidTag = rfidTag;
    }

    public final void setStepInOut(String stepInOut) {
        Intrinsics.checkNotNullParameter(stepInOut, "<set-?>");
        this.stepInOut = stepInOut;
    }

    public final void setTime(String time) {
        Intrinsics.checkNotNullParameter(time, "<set-?>");
        this.time = time;
    }

    public final void setVehicleId(String vehicleId) {
        Intrinsics.checkNotNullParameter(vehicleId, "<set-?>");
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        Intrinsics.checkNotNullParameter(vehicleNumber, "<set-?>");
        this.vehicleNumber = vehicleNumber;
    }
}
