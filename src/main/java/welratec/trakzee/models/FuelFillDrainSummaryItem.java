/*
 * Models one vehicle's line in a fuel fill and drain summary and renders it as a table row whose
 * columns are picked at runtime. Companion.getTitleItems always starts with the vehicle column. It
 * then appends the titles from createTitleItem whose keys appear in the given Header names, in the
 * order of those names, and stores them in the private static alTitleItem. getTableRowData on
 * every instance reads that list and returns its cells in the same key order. So titles must be
 * built before rows, and rebuilding them changes the columns of every row rendered afterwards.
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
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Serializable, so every instance field must itself be serializable; the static title list is not
 * part of an instance's serialized form.
 */
public final class FuelFillDrainSummaryItem implements TableRowProvider, Serializable {

    public static final Companion Companion = new Companion(null);

    /**
     * vehicleId is exposed by its getter but never shown; the VEHICLE key, despite its value
     * "vehicle_id", labels the cell that holds vehicleNumber.
     */
    @SerializedName(value = "vehicle_id")
    private int vehicleId;

    @SerializedName(value = "vehicle_number")
    private final String vehicleNumber;

    @SerializedName(value = "running")
    private final String running;

    @SerializedName(value = "idle")
    private final String idle;

    /**
     * distance and fuelConsumed are doubles shown through String.valueOf, so 12 becomes "12.0";
     * the String values are shown exactly as received.
     */
    @SerializedName(value = "distance")
    private double distance;

    @SerializedName(value = "fuel_consumed")
    private double fuelConsumed;

    @SerializedName(value = "fill")
    private final String fill;

    @SerializedName(value = "drain")
    private final String drain;

    @SerializedName(value = "last_fuel_level")
    private final String lastFuelLevel;

    /**
     * Shared by all rows; outside code reaches it through getAlTitleItem, which returns this same
     * list object, and through setAlTitleItem, which replaces it.
     */
    private static ArrayList<TitleItem> alTitleItem;

    /**
     * Cells and titles are paired only by equal keys, so each constant must be used unchanged in
     * both createTableRowData and createTitleItem.
     */
    public static final String VEHICLE = "vehicle_id";

    public static final String RUNNING = "running";

    public static final String IDLE = "idle";

    public static final String DISTANCE = "distance";

    public static final String FILL = "fill";

    public static final String DRAIN = "drain";

    public static final String LAST_FUEL_LEVEL = "last_fuel_level";

    public static final String FUEL_CONSUMED = "fuel_consumed";

    static {
        // Empty until getTitleItems runs, so rows built before then have no cells.
        alTitleItem = new ArrayList<>();
    }

    /**
     * Sets each final String field to an empty string, so a key missing from the JSON shows as an
     * empty cell instead of null.
     */
    public FuelFillDrainSummaryItem() {
        this.running = "";
        this.idle = "";
        this.vehicleNumber = "";
        this.fill = "";
        this.drain = "";
        this.lastFuelLevel = "";
    }


    /**
     * Every possible cell, one per key, eight in all; the order here does not set the column
     * order, which comes from alTitleItem.
     */
    private final ArrayList<TableCell> createTableRowData() {
        TableCell[] tableCellArr = {
                new TableCell(this.vehicleNumber, null, VEHICLE, 2, null),
                new TableCell(this.running, null, RUNNING, 2, null),
                new TableCell(this.idle, null, IDLE, 2, null),
                new TableCell(String.valueOf(this.distance), null, DISTANCE, 2, null),
                new TableCell(String.valueOf(this.fuelConsumed), null, FUEL_CONSUMED, 2, null),
                new TableCell(this.fill, null, FILL, 2, null),
                new TableCell(this.drain, null, DRAIN, 2, null),
                new TableCell(this.lastFuelLevel, null, LAST_FUEL_LEVEL, 2, null)
        };
        return CollectionsKt.arrayListOf(tableCellArr);
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getDrain() {
        return this.drain;
    }

    public final String getFill() {
        return this.fill;
    }

    public final double getFuelConsumed() {
        return this.fuelConsumed;
    }

    public final String getIdle() {
        return this.idle;
    }

    public final String getLastFuelLevel() {
        return this.lastFuelLevel;
    }

    public final String getRunning() {
        return this.running;
    }
    // Returns only the cells whose key matches a selected title column, in title order.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Collects the title keys, then the cell keys, and for each title key takes the cell at
        // the matching index. For titles keyed vehicle_id, fill, distance, the result is the
        // vehicleNumber cell, the fill cell and the distance cell in that order. A title key with
        // no cell, which can happen after setAlTitleItem, is skipped, and a key listed twice
        // yields its cell twice.
        ArrayList arrayList = new ArrayList();
        Iterable iterable = alTitleItem;
        Collection collectionArrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            collectionArrayList.add(((TitleItem) it.next()).getKey());
        }
        ArrayList tempList = (ArrayList) collectionArrayList;
        ArrayList titleNames = createTableRowData();
        Collection cellKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleNames, 10));
        Iterator cellIterator = titleNames.iterator();
        while (cellIterator.hasNext()) {
            cellKeys.add(((TableCell) cellIterator.next()).getKey());
        }
        ArrayList fieldNames = (ArrayList) cellKeys;
        Iterator keyIterator = tempList.iterator();
        while (keyIterator.hasNext()) {
            String element = (String) keyIterator.next();

            // indexOf finds the first cell with that key, so the cell keys must stay unique.
            if (fieldNames.contains(element)) {
                arrayList.add(titleNames.get(fieldNames.indexOf(element)));
            }
        }
        return arrayList;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }


    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }


    /**
     * Static forwarders so Java callers can use the Companion methods without naming it.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Catalogue of the eight columns that can be chosen, with a fresh list and fresh TitleItem
         * objects on every call.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();

            String string = context.getString(R.string.object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.`object`)");
            // This catalogue vehicle entry uses R.string.object and differs from the fixed first
            // column, which uses master_object; it is only picked if "vehicle_id" appears twice in
            // the header names.
            TitleItem titleItem = new TitleItem(string, 0, false, 0, VEHICLE, null, false, 110, null);
            arrayList.add(titleItem);

            String string2 = context.getString(R.string.running);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.running)");
            TitleItem titleItem2 = new TitleItem(string2, 80, false, 0, RUNNING, null, false, 108, null);
            arrayList.add(titleItem2);

            String string3 = context.getString(R.string.master_idle);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.master_idle)");
            TitleItem titleItem3 = new TitleItem(string3, 80, false, 0, IDLE, null, false, 108, null);
            arrayList.add(titleItem3);

            String string4 = context.getString(R.string.master_distance);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.master_distance)");
            TitleItem titleItem4 = new TitleItem(string4, 80, false, Gravity.END, DISTANCE, null, false, 100, null);
            arrayList.add(titleItem4);

            String string5 = context.getString(R.string.master_fuel_consumed);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.master_fuel_consumed)");
            TitleItem titleItem5 = new TitleItem(string5, 0, false, Gravity.END, FUEL_CONSUMED, null, false, 102, null);
            arrayList.add(titleItem5);

            String string6 = context.getString(R.string.master_fill);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.master_fill)");
            TitleItem titleItem6 = new TitleItem(string6, 0, false, Gravity.END, FILL, null, false, 102, null);
            arrayList.add(titleItem6);

            String string7 = context.getString(R.string.master_drain);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.master_drain)");
            TitleItem titleItem7 = new TitleItem(string7, 0, false, Gravity.END, DRAIN, null, false, 102, null);
            arrayList.add(titleItem7);

            String string8 = context.getString(R.string.last_fuel_level);
            Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.last_fuel_level)");
            TitleItem titleItem8 = new TitleItem(string8, 0, false, Gravity.END, LAST_FUEL_LEVEL, null, false, 102, null);
            arrayList.add(titleItem8);

            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Clears and refills the shared list in place, so existing references to it see the new
         * titles. For example, names [fill, vehicle_id, running, mileage] give the fixed vehicle
         * column, then fill, then running; mileage is dropped because the catalogue has no such
         * key.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            getAlTitleItem().clear();

            ArrayList<TitleItem> arrayList = getAlTitleItem();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            arrayList.add(new TitleItem(string, 0, false, 0, VEHICLE, null, true, 46, null));

            Iterable iterable = alCustomizedReportItem;
            Collection collectionArrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Object item : iterable) {
                collectionArrayList.add(((Header) item).getName());
            }
            ArrayList tempList = (ArrayList) collectionArrayList;
            // Removes only the first "vehicle_id" name, since the vehicle column is already placed
            // first; without this, the catalogue's vehicle title would be added as a second
            // vehicle column.
            tempList.remove(VEHICLE);

            ArrayList<TitleItem> titleItems = createTitleItem(context);
            Collection titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            for (Object titleItem : titleItems) {
                titleKeys.add(((TitleItem) titleItem).getKey());
            }
            ArrayList titleNames = (ArrayList) titleKeys;

            Iterator it = tempList.iterator();
            while (it.hasNext()) {
                String element = (String) it.next();

                // A name repeated among the headers adds the same catalogue TitleItem object
                // again.
                if (titleNames.contains(element)) {
                    getAlTitleItem().add(titleItems.get(titleNames.indexOf(element)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Swaps in a different list object; getTableRowData and later getTitleItems calls then use
         * the new list.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            alTitleItem = arrayList;
        }

    }
}
