/*
 * Represents one date's row of a per-vehicle efficiency report, filled by Gson from keys such as
 * date, working_time and travel_time, and rendered as table cells. Which columns appear, and in
 * what order, depends on a single static list of title items shared by all instances.
 * Companion.getTitleItems clears and rebuilds that list, and getTableRowData then picks each row's
 * cells by matching their keys against it. getTitleItems therefore has to run before rows are
 * drawn; while the list is empty, every row yields an empty cell list. Replacing or rebuilding the
 * list changes the columns of every row at once.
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
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ObjectEfficiencyDetailItem implements TableRowProvider, Serializable {
    /**
     * These strings are the join keys of the table: createTableRowData tags each cell with one,
     * the title items carry the same ones, and getTableRowData keeps a cell only when its key
     * equals a title key exactly, so a change here must be made on both sides.
     */
    public static final String DATE = "date";
    public static final String EFFICIENCY = "efficiency";
    public static final String IDLETIME = "idle_time";
    public static final String STOPTIME = "stop_time";
    public static final String TRAVELTIME = "travel_time";
    public static final String WORKING_TIME = "working_time";
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so there is one list for the whole process; getTableRowData reads whatever list is
     * stored here at call time, and getTitleItems empties and refills this same object rather than
     * building a new one.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    @SerializedName("date")
    private String date;
    @SerializedName("working_time")
    private String workingTime;
    @SerializedName("efficiency")
    private String efficiency;
    @SerializedName("stop_time")
    private String stopTime;
    /**
     * vehicle and vehicleId are deserialized, but createTableRowData makes no cell for them, so
     * they can never be chosen as columns.
     */
    @SerializedName("vehicle_no")
    private String vehicle;
    @SerializedName("idle_time")
    private String idleTime;
    @SerializedName("vehicle_id")
    private String vehicleId;
    @SerializedName("travel_time")
    private String travelTime;

    /**
     * Every text field starts as an empty string except workingTime, which starts as "0"; a row
     * built here and never filled therefore yields blank cell text apart from "0" for working
     * time.
     */
    public ObjectEfficiencyDetailItem() {
        String str = "";
        this.date = str;
        this.workingTime = "0";
        this.efficiency = str;
        this.stopTime = str;
        this.vehicle = str;
        this.idleTime = str;
        this.vehicleId = str;
        this.travelTime = str;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getEfficiency() {
        return this.efficiency;
    }

    public final String getIdleTime() {
        return this.idleTime;
    }

    public final String getStopTime() {
        return this.stopTime;
    }

    public final String getTravelTime() {
        return this.travelTime;
    }

    public final String getVehicle() {
        return this.vehicle;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getWorkingTime() {
        return this.workingTime;
    }

    /**
     * Each setter rejects null through checkNotNullParameter, which throws before the field is
     * touched, so a setter can never store null.
     */
    public final void setDate(String date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }

    public final void setEfficiency(String efficiency) {
        Intrinsics.checkNotNullParameter(efficiency, "<set-?>");
        this.efficiency = efficiency;
    }

    public final void setIdleTime(String idleTime) {
        Intrinsics.checkNotNullParameter(idleTime, "<set-?>");
        this.idleTime = idleTime;
    }

    public final void setStopTime(String stopTime) {
        Intrinsics.checkNotNullParameter(stopTime, "<set-?>");
        this.stopTime = stopTime;
    }

    public final void setTravelTime(String travelTime) {
        Intrinsics.checkNotNullParameter(travelTime, "<set-?>");
        this.travelTime = travelTime;
    }

    public final void setVehicle(String vehicle) {
        Intrinsics.checkNotNullParameter(vehicle, "<set-?>");
        this.vehicle = vehicle;
    }

    public final void setVehicleId(String vehicleId) {
        Intrinsics.checkNotNullParameter(vehicleId, "<set-?>");
        this.vehicleId = vehicleId;
    }

    public final void setWorkingTime(String workingTime) {
        Intrinsics.checkNotNullParameter(workingTime, "<set-?>");
        this.workingTime = workingTime;
    }

    /**
     * Builds six cells in a fixed order (date, working time, efficiency, stop, idle, travel), each
     * carrying its key; this order does not decide the display, because getTableRowData reorders
     * the cells by title key.
     */
    private final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.date, null, "date", 2, null), new TableCell(this.workingTime, null, "working_time", 2, null), new TableCell(this.efficiency, null, "efficiency", 2, null), new TableCell(this.stopTime, null, "stop_time", 2, null), new TableCell(this.idleTime, null, "idle_time", 2, null), new TableCell(this.travelTime, null, "travel_time", 2, null));
    }

    // Cells are picked and ordered by the keys of the current title items
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList result = new ArrayList();
        Iterable titleItems = alTitleItem;
        // Title keys in display order; the shared list is read once per call, so titles added
        // afterwards only affect later calls.
        ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
        for (TitleItem titleItem : (Iterable<TitleItem>) titleItems) {
            titleKeys.add(titleItem.getKey());
        }
        ArrayList<TableCell> rowData = createTableRowData();
        // cellKeys is built in the same order as rowData, so an index found in cellKeys is the
        // index of the matching cell in rowData.
        ArrayList cellKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(rowData, 10));
        Iterator<TableCell> cellIterator = rowData.iterator();
        while (cellIterator.hasNext()) {
            cellKeys.add(((TableCell) cellIterator.next()).getKey());
        }
        Iterator keyIterator = titleKeys.iterator();
        // Example: if the title keys are travel_time then date, the result is the travel time cell
        // followed by the date cell, and the other four cells are dropped; a title key with no
        // matching cell adds nothing, and a key repeated in the title list adds the same cell
        // object twice because indexOf returns the first match.
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            if (cellKeys.contains(key)) {
                result.add(rowData.get(cellKeys.indexOf(key)));
            }
        }
        return result;
    }

    /**
     * Static forwarders, so callers can reach the companion methods without going through the
     * Companion field.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

                /**
                 * Builds a fresh catalogue of all six possible titles, one per key constant;
                 * getTitleItems looks up customized columns in this catalogue by key, and these
                 * items use different constructor arguments from the default titles added there.
                 */
                private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String dateTitle = context.getString(R.string.date);
            Intrinsics.checkNotNullExpressionValue(dateTitle, "context.getString(R.string.date)");
            titleItems.add(new TitleItem(dateTitle, 0, false, 0, "date", null, false, 110, null));
            String workingTimeTitle = context.getString(R.string.working_time);
            Intrinsics.checkNotNullExpressionValue(workingTimeTitle, "context.getString(R.string.working_time)");
            titleItems.add(new TitleItem(workingTimeTitle, 0, false, 8388611, ObjectEfficiencyDetailItem.WORKING_TIME, null, false, 102, null));
            String efficiencyTitle = context.getString(R.string.efficiency);
            Intrinsics.checkNotNullExpressionValue(efficiencyTitle, "context.getString(R.string.efficiency)");
            titleItems.add(new TitleItem(efficiencyTitle, 0, false, 0, ObjectEfficiencyDetailItem.EFFICIENCY, null, false, 110, null));
            String stopTimeTitle = context.getString(R.string.stop_duration);
            Intrinsics.checkNotNullExpressionValue(stopTimeTitle, "context.getString(R.string.stop_duration)");
            titleItems.add(new TitleItem(stopTimeTitle, 0, false, 8388611, ObjectEfficiencyDetailItem.STOPTIME, null, false, 102, null));
            String idleTimeTitle = context.getString(R.string.idle_duration);
            Intrinsics.checkNotNullExpressionValue(idleTimeTitle, "context.getString(R.string.idle_duration)");
            titleItems.add(new TitleItem(idleTimeTitle, 0, false, 8388611, ObjectEfficiencyDetailItem.IDLETIME, null, false, 102, null));
            String travelTimeTitle = context.getString(R.string.travel_duration);
            Intrinsics.checkNotNullExpressionValue(travelTimeTitle, "context.getString(R.string.travel_duration)");
            titleItems.add(new TitleItem(travelTimeTitle, 0, false, 17, ObjectEfficiencyDetailItem.TRAVELTIME, null, false, 102, null));
            return titleItems;
        }

        
        /**
         * Returns the shared static list itself, not a copy, so a caller that keeps the result
         * sees it change on the next call; the six default titles are always added first, in the
         * order date, working time, efficiency, stop, idle, travel.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clearing first is what keeps repeated calls from stacking a second set of default
            // titles onto the shared list.
            getAlTitleItem().clear();
            ArrayList<TitleItem> titlesForDate = getAlTitleItem();
            String dateTitle = context.getString(R.string.date);
            Intrinsics.checkNotNullExpressionValue(dateTitle, "context.getString(R.string.date)");
            titlesForDate.add(new TitleItem(dateTitle, 0, false, 0, ObjectEfficiencyDetailItem.DATE, null, true, 46, null));
            ArrayList<TitleItem> titlesForWorkingTime = getAlTitleItem();
            String workingTimeTitle = context.getString(R.string.working_time);
            Intrinsics.checkNotNullExpressionValue(workingTimeTitle, "context.getString(R.string.working_time)");
            titlesForWorkingTime.add(new TitleItem(workingTimeTitle, 0, false, 0, ObjectEfficiencyDetailItem.WORKING_TIME, null, true, 46, null));
            ArrayList<TitleItem> titlesForEfficiency = getAlTitleItem();
            String efficiencyTitle = context.getString(R.string.efficiency);
            Intrinsics.checkNotNullExpressionValue(efficiencyTitle, "context.getString(R.string.efficiency)");
            titlesForEfficiency.add(new TitleItem(efficiencyTitle, 0, false, 0, ObjectEfficiencyDetailItem.EFFICIENCY, null, true, 46, null));
            ArrayList<TitleItem> titlesForStopTime = getAlTitleItem();
            String stopTimeTitle = context.getString(R.string.stop_duration);
            Intrinsics.checkNotNullExpressionValue(stopTimeTitle, "context.getString(R.string.stop_duration)");
            titlesForStopTime.add(new TitleItem(stopTimeTitle, 0, false, 0, ObjectEfficiencyDetailItem.STOPTIME, null, true, 46, null));
            ArrayList<TitleItem> titlesForIdleTime = getAlTitleItem();
            String idleTimeTitle = context.getString(R.string.idle_duration);
            Intrinsics.checkNotNullExpressionValue(idleTimeTitle, "context.getString(R.string.idle_duration)");
            titlesForIdleTime.add(new TitleItem(idleTimeTitle, 0, false, 0, ObjectEfficiencyDetailItem.IDLETIME, null, true, 46, null));
            ArrayList<TitleItem> titlesForTravelTime = getAlTitleItem();
            String travelTimeTitle = context.getString(R.string.travel_duration);
            Intrinsics.checkNotNullExpressionValue(travelTimeTitle, "context.getString(R.string.travel_duration)");
            titlesForTravelTime.add(new TitleItem(travelTimeTitle, 0, false, 0, ObjectEfficiencyDetailItem.TRAVELTIME, null, true, 46, null));
            // Customized report columns not already present are appended after the default ones
            Iterable customizedItems = alCustomizedReportItem;
            ArrayList headerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(customizedItems, 10));
            Iterator<Header> headerIterator = alCustomizedReportItem.iterator();
            while (headerIterator.hasNext()) {
                headerNames.add(((Header) headerIterator.next()).getName());
            }
            ArrayList alCustomizedReportKey = headerNames;
            // The header names are only compared against catalogue keys, and remove drops just the
            // first "date" entry; date is always present already as the first default column.
            alCustomizedReportKey.remove("date");
            // alKey holds the catalogue keys in catalogue order, so alKey.indexOf(value) gives the
            // position of the matching item in alTitleItems.
            ArrayList<TitleItem> alTitleItems = createTitleItem(context);
            Iterable titleItemsIterable = alTitleItems;
            ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItemsIterable, 10));
            Iterator<TitleItem> titleIterator = alTitleItems.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(((TitleItem) titleIterator.next()).getKey());
            }
            ArrayList alKey = titleKeys;
            Iterator keyIterator = alCustomizedReportKey.iterator();
            while (keyIterator.hasNext()) {
                String value = (String) keyIterator.next();
                // Header names that match no catalogue key, or whose column is already present,
                // are ignored. Other matched ones are appended in the order of the customized list.
                if (alKey.contains(value) && !hasTitleKey(value)) {
                    getAlTitleItem().add(alTitleItems.get(alKey.indexOf(value)));
                }
            }
            return getAlTitleItem();
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return ObjectEfficiencyDetailItem.alTitleItem;
        }

        /**
         * Linear scan of the shared list comparing with key.equals, so a title whose key is null
         * never matches; the cost grows with the list length for each customized header checked.
         */
        private boolean hasTitleKey(String key) {
            for (TitleItem item : getAlTitleItem()) {
                if (key.equals(item.getKey())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Swaps in a different list object for all instances; getTableRowData uses it on its next
         * call, and a later getTitleItems clears and refills this new list instead of the old one.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            ObjectEfficiencyDetailItem.alTitleItem = alTitleItem;
        }

        private Companion() {
        }
    }
}
