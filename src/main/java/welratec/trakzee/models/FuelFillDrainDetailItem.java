/*
 * Models one fuel fill or drain event and renders it as a table row whose columns are chosen at
 * runtime. Companion.getTitleItems takes the Header names chosen for the report and always puts
 * the port name column first. It then keeps the titles from createTitleItem whose keys appear
 * among those names, in the order the names come, and stores the result in the static alTitleItem.
 * getTableRowData on every instance reads that same list to pick and order its cells by key. So
 * getTitleItems must run before rows are built, and calling it again changes the columns of every
 * row built afterwards.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FuelFillDrainDetailItem implements TableRowProvider {

    public static final Companion Companion = new Companion(null);

    /**
     * The String fields are final and start as empty strings from the constructor, so one whose
     * key is missing from the JSON shows as an empty cell.
     */
    @SerializedName("fuel_port_name")
    private final String fuelPortName;

    @SerializedName("date_time")
    private final String dateTime;

    @SerializedName("location")
    private final String location;

    /**
     * The before, after and diff levels are doubles rendered with String.valueOf, so 35 shows as
     * "35.0", and a missing key leaves 0.0.
     */
    @SerializedName("before_event_fuel_level")
    private double beforeFuelEvent;

    @SerializedName("after_event_fuel_level")
    private double afterFuelEvent;

    @SerializedName("diff")
    private double diff;

    @SerializedName("event_type")
    private final String eventType;

    @SerializedName("running")
    private final String running;

    @SerializedName("idle")
    private final String idle;

    /**
     * distance, fuelConsumed, running and idle are read and exposed through getters, but they have
     * no cell in createTableRowData, so no title choice can show them in this row.
     */
    @SerializedName("distance")
    private double distance;

    @SerializedName("fuel_consumed")
    private double fuelConsumed;

    /**
     * Shared by all instances and by Companion: it holds the current column titles, filled by
     * getTitleItems and read by getTableRowData. Because it is a public static mutable list, any
     * change to it changes the columns of every row.
     */
    public static ArrayList<TitleItem> alTitleItem;

    /**
     * A cell appears only if its key equals a title's key exactly, so createTableRowData and
     * createTitleItem must use the same constant for each column.
     */
    public static final String BEFORE_EVENT = "before_event_fuel_level";

    public static final String AFTER_EVENT = "after_event_fuel_level";

    public static final String DIFF = "diff";

    public static final String EVENT_TYPE = "event_type";

    /**
     * getTitleItems also removes this value as the literal "port_name", so the two must stay
     * equal.
     */
    public static final String PORT_NAME = "port_name";

    public static final String DATE_TIME = "date_time";

    public static final String LOCATION = "location";
    static {
        // Starts empty, so rows built before getTitleItems has been called contain no cells.
        alTitleItem = new ArrayList<>();

    }

    /**
     * Gives every String field an empty value up front, so a field whose JSON key is absent yields
     * an empty cell rather than null.
     */
    public FuelFillDrainDetailItem() {
        this.running = "";
        this.fuelPortName = "";
        this.eventType = "";
        this.dateTime = "";
        this.idle = "";
        this.location = "";
    }


    /**
     * Builds every possible cell, each tagged with its key constant, in a fixed order;
     * getTableRowData picks from this list by key, so this order does not decide the column order.
     */
    private final ArrayList<TableCell> createTableRowData() {
        TableCell[] tableCellArr = {
                new TableCell(this.fuelPortName, null, PORT_NAME, 2, null),
                new TableCell(this.dateTime, null, DATE_TIME, 2, null),
                new TableCell(this.location, null, LOCATION, 2, null),
                new TableCell(String.valueOf(this.beforeFuelEvent), null, BEFORE_EVENT, 2, null),
                new TableCell(String.valueOf(this.afterFuelEvent), null, AFTER_EVENT, 2, null),
                new TableCell(String.valueOf(this.diff), null, DIFF, 2, null),
                new TableCell(this.eventType, null, EVENT_TYPE, 2, null)
        };
        return CollectionsKt.arrayListOf(tableCellArr);
    }

    public final double getAfterFuelEvent() {
        return this.afterFuelEvent;
    }

    public final double getBeforeFuelEvent() {
        return this.beforeFuelEvent;
    }

    public final String getDateTime() {
        return this.dateTime;
    }

    public final double getDiff() {
        return this.diff;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getEventType() {
        return this.eventType;
    }

    public final double getFuelConsumed() {
        return this.fuelConsumed;
    }

    public final String getFuelPortName() {
        return this.fuelPortName;
    }

    public final String getIdle() {
        return this.idle;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getRunning() {
        return this.running;
    }

    // Returns only the cells whose key matches a selected title column, in title order.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Gathers the keys of the shared titles, then the keys of all cells, and for each title
        // key appends the cell found at the same index in the cell list. For example, titles keyed
        // port_name, diff, date_time give the cells port_name, diff, date_time in that order. A
        // title key with no cell is skipped, and a key repeated in the titles repeats its cell.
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

            // indexOf returns the first cell with that key, so the cell keys must stay distinct.
            if (fieldNames.contains(element)) {
                arrayList.add(titleNames.get(fieldNames.indexOf(element)));
            }
        }
        return arrayList;
    }


    /**
     * Static forwarders so Java callers can reach the Companion methods directly.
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
         * Catalogue of the columns that can be chosen, each with its key; getTitleItems copies
         * entries from it by key. Each call makes a new list and new TitleItem objects.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();

            String string = context.getString(R.string.port_name);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.port_name)");
            // This PORT_NAME entry is only used if the header names contain "port_name" twice,
            // because getTitleItems removes the first occurrence and adds its own port name title
            // first.
            TitleItem titleItem = new TitleItem(string, 120, false, 0, PORT_NAME, null, true, 44, null);
            arrayList.add(titleItem);

            String string2 = context.getString(R.string.master_date_time);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.master_date_time)");
            TitleItem titleItem2 = new TitleItem(string2, 160, false, 0, DATE_TIME, null, false, 108, null);
            arrayList.add(titleItem2);

            String string3 = context.getString(R.string.master_location);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.master_location)");
            TitleItem titleItem3 = new TitleItem(string3, 200, false, Gravity.START, LOCATION, null, false, 100, null);
            arrayList.add(titleItem3);

            String string4 = context.getString(R.string.master_before_fuel_event);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.stri…master_before_fuel_event)");
            TitleItem titleItem4 = new TitleItem(string4, 0, false, Gravity.END, BEFORE_EVENT, null, false, 102, null);
            arrayList.add(titleItem4);

            String string5 = context.getString(R.string.master_after_fuel_event);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.stri….master_after_fuel_event)");
            TitleItem titleItem5 = new TitleItem(string5, 0, false, Gravity.END, AFTER_EVENT, null, false, 102, null);
            arrayList.add(titleItem5);

            String string6 = context.getString(R.string.master_diff);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.master_diff)");
            TitleItem titleItem6 = new TitleItem(string6, 80, false, Gravity.END, DIFF, null, false, 100, null);
            arrayList.add(titleItem6);

            String string7 = context.getString(R.string.master_event_type);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.master_event_type)");
            TitleItem titleItem7 = new TitleItem(string7, 80, false, 0, EVENT_TYPE, null, false, 108, null);
            arrayList.add(titleItem7);

            return arrayList;

        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Clears and refills the shared list in place rather than replacing it, so any reference
         * to alTitleItem held elsewhere sees the new columns. For example, names [date_time,
         * port_name, diff, speed] give the fixed port name column, then date time, then diff.
         * speed is dropped because the catalogue has no such key, and the order follows the names,
         * not createTitleItem.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            getAlTitleItem().clear();

            ArrayList<TitleItem> arrayList = getAlTitleItem();
            String string = context.getString(R.string.port_name);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.port_name)");
            arrayList.add(new TitleItem(string, 0, false, 0, PORT_NAME, null, false, 110, null));

            Iterable iterable = alCustomizedReportItem;
            Collection collectionArrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Object item : iterable) {
                collectionArrayList.add(((Header) item).getName());
            }
            ArrayList tempList = (ArrayList) collectionArrayList;
            // Drops the "port_name" name because that column was already placed first; without
            // this, the catalogue's port name title would be added a second time.
            // ArrayList.remove(Object) removes only the first occurrence.
            tempList.remove("port_name");

            ArrayList<TitleItem> titleItems = createTitleItem(context);
            Collection titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            for (Object titleItem : titleItems) {
                titleKeys.add(((TitleItem) titleItem).getKey());
            }
            ArrayList titleNames = (ArrayList) titleKeys;

            Iterator it = tempList.iterator();
            while (it.hasNext()) {
                String element = (String) it.next();

                // contains followed by indexOf picks the first catalogue title with that key, so a
                // name repeated in the headers adds the same TitleItem object twice.
                if (titleNames.contains(element)) {
                    getAlTitleItem().add(titleItems.get(titleNames.indexOf(element)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Replaces the list object itself; rows built afterwards read the new list, and a later
         * getTitleItems clears and refills this list.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            alTitleItem = arrayList;
        }

    }

}
