/*
 * Holds one tire event record read from JSON fields and turns it into a table row for a report.
 * The nested Companion keeps one static list of column titles shared by every instance.
 * getTitleItems rebuilds that list from a Context and the customized header list, and
 * getTableRowData then reads it to pick and order this record's cells. getTitleItems must
 * therefore run before rows are built, or each row comes back empty. The checked string getters
 * and the cell builder throw an UninitializedPropertyAccessException naming the property when a
 * field is still null, instead of returning null.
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

public final class TireEventDetailItem implements Serializable, TableRowProvider {

    @SerializedName("description")
    public String description;
    @SerializedName("event")
    public String event;
    @SerializedName("mileage")
    public String mileage;
    /**
     * Starts as an empty string and its getter returns it without a null check, so unlike the
     * other string fields it does not throw; it is not one of the row's cells.
     */
    @SerializedName("mileage_unit")
    private String mileageUnit = "";
    @SerializedName("vehicle_no")
    public String vehicleNo;
    @SerializedName("event_date")
    public String eventDate;
    @SerializedName("event_by")
    public String eventBy;

    public static final Companion Companion = new Companion(null);
    /**
     * Cell keys, matched by string against the keys of the titles built in
     * Companion.createTitleItem; a cell whose key has no equal title key is dropped from every
     * row.
     */
    public static final String EVENT_BY = "event_by";
    public static final String EVENT_DATA = "event_data";
    public static final String EVENT_DATE = "tire_event_date";
    public static final String TIRE_DESCRIPTION = "tire_description";
    public static final String VEHICLE_NO = "vehicle_no";
    public static final String MILEAGE = "mileage";

    /**
     * When the field is null, for example because the JSON had no description, this throws
     * UninitializedPropertyAccessException naming description; the other checked getters below
     * work the same way for their own fields.
     */
    public final String getDescription() {
        String str = this.description;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("description");
        throw null;
    }

    public final String getEvent() {
        String str = this.event;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("event");
        throw null;
    }

    public final String getEventBy() {
        String str = this.eventBy;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("eventBy");
        throw null;
    }

    public final String getEventDate() {
        String str = this.eventDate;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("eventDate");
        throw null;
    }

    public final String getMileage() {
        String str = this.mileage;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mileage");
        throw null;
    }

    public final String getMileageUnit() {
        return this.mileageUnit;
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
     * checkNotNullParameter rejects null, so no setter in this class can put a field back to null;
     * a field can only be null if it was never set.
     */
    public final void setDescription(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.description = str;
    }

    public final void setEvent(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.event = str;
    }

    public final void setEventBy(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.eventBy = str;
    }

    public final void setEventDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.eventDate = str;
    }

    public final void setMileage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.mileage = str;
    }

    public final void setMileageUnit(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.mileageUnit = str;
    }

    public final void setVehicleNo(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.vehicleNo = str;
    }

    @Override // com.welratec.report.overview.interfaces.TableRowProvider
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> arrayList = new ArrayList<>();
        Companion companion = Companion;
        // Title keys in display order. If getTitleItems has not been called yet, the static list
        // is empty, the loop below adds nothing and an empty row is returned.
        List<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(companion.getAlTitleItem(), 10));
        for (TitleItem titleItem : companion.getAlTitleItem()) {
            arrayList2.add(titleItem.getKey());
        }
        // Throws if any of the six string fields is null, and it does so before filtering, even
        // when that field's column is not shown.
        ArrayList<TableCell> tableRowData = createTableRowData();
        List<String> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        for (TableCell tableCell : tableRowData) {
            arrayList4.add(tableCell.getKey());
        }
        // Keep only the cells of the shown columns, in the order of the titles
        Iterator<String> it = arrayList2.iterator();
        while (it.hasNext()) {
            String str = it.next();
            // contains and then indexOf find the first cell with that key; the six cell keys
            // differ, so there is at most one match.
            if (arrayList4.contains(str)) {
                arrayList.add(tableRowData.get(arrayList4.indexOf(str)));
            }
        }
        return arrayList;
    }

    /**
     * Fills six cells in a fixed order and checks each field in turn. The first null field, in the
     * order event, eventDate, description, vehicleNo, mileage, eventBy, stops the build with its
     * name in the exception. If both description and mileage are null, for example, the exception
     * names description.
     */
    private final ArrayList<TableCell> createTableRowData() {
        TableCell[] tableCellArr = new TableCell[6];
        String str = this.event;
        if (str != null) {
            tableCellArr[0] = new TableCell(str, null, EVENT_DATA, 2, null);
            String str2 = this.eventDate;
            if (str2 != null) {
                tableCellArr[1] = new TableCell(str2, null, EVENT_DATE, 2, null);
                String str3 = this.description;
                if (str3 != null) {
                    tableCellArr[2] = new TableCell(str3, null, TIRE_DESCRIPTION, 2, null);
                    String str4 = this.vehicleNo;
                    if (str4 != null) {
                        tableCellArr[3] = new TableCell(str4, null, VEHICLE_NO, 2, null);
                        String str5 = this.mileage;
                        if (str5 != null) {
                            tableCellArr[4] = new TableCell(str5, null, MILEAGE, 2, null);
                            String str6 = this.eventBy;
                            if (str6 != null) {
                                tableCellArr[5] = new TableCell(str6, null, EVENT_BY, 2, null);
                                return CollectionsKt.arrayListOf(tableCellArr);
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("eventBy");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mileage");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("vehicleNo");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("description");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("eventDate");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("event");
        throw null;
    }

    /**
     * Static entry points that forward to the Companion instance, so Java callers can call them on
     * the class itself.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) { return Companion.getTitleItems(context, list); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Shared by every TireEventDetailItem. getTitleItems clears and refills this same list
         * object, so a reference taken earlier also sees the new columns, while setAlTitleItem
         * swaps in a different list object.
         */
        private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            alTitleItem = arrayList;
        }

        /**
         * Clears the shared list first, so repeated calls do not pile up columns. The event column
         * is added unconditionally. Then each header name, in list order, that matches a key from
         * createTitleItem adds that title. For example, headers [mileage, event_data, unknown,
         * vehicle_no] give event, mileage, vehicle no, and unknown is ignored. The return value is
         * the shared static list itself.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(list, "alCustomizedReportItem");
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem2 = getAlTitleItem();
            String string = context.getString(R.string.event);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.event)");
            // The event column always comes first; the rest follow the customized order
            alTitleItem2.add(new TitleItem(string, 0, false, 0, TireEventDetailItem.EVENT_DATA, null, true, 46, null));
            ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<Header> it = list.iterator();
            while (it.hasNext()) {
                arrayList2.add(it.next().getName());
            }
            // Stops the event column, already placed first, from being appended again from the
            // header names; ArrayList.remove(Object) takes out just the first matching name.
            arrayList2.remove(TireEventDetailItem.EVENT_DATA);
            // Built fresh on each call, so the labels come from the given Context's resources.
            ArrayList<TitleItem> createTitleItem = createTitleItem(context);
            ArrayList<String> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createTitleItem, 10));
            Iterator<TitleItem> it2 = createTitleItem.iterator();
            while (it2.hasNext()) {
                arrayList4.add(it2.next().getKey());
            }
            Iterator<String> it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                String str = it3.next();
                // Names that are not among the six known keys are skipped; indexOf picks the title
                // with that key.
                if (arrayList4.contains(str)) {
                    ArrayList<TitleItem> alTitleItem3 = TireEventDetailItem.Companion.getAlTitleItem();
                    alTitleItem3.add(createTitleItem.get(arrayList4.indexOf(str)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Returns all six possible columns, keyed to match the cell keys of createTableRowData,
         * and getTitleItems picks from this list by key. Because event_data is removed from the
         * header names, the event title that ends up in the shared list is the one getTitleItems
         * adds first, not this one.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.event);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.event)");
            TitleItem titleItem = new TitleItem(string, 0, false, 0, TireEventDetailItem.EVENT_DATA, null, false, 110, null);
            arrayList.add(titleItem);
            String string2 = context.getString(R.string.event_date);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.event_date)");
            // The string keys here equal EVENT_DATE, TIRE_DESCRIPTION, MILEAGE and EVENT_BY. A
            // change on either side must be mirrored on the other, or that column matches no cell.
            arrayList.add(new TitleItem(string2, 160, false, 0, "tire_event_date", null, false, 108, null));
            String string3 = context.getString(R.string.description);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.description)");
            arrayList.add(new TitleItem(string3, 160, false, 8388611, "tire_description", null, false, 100, null));
            String string4 = context.getString(R.string.object_no);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.object_no)");
            arrayList.add(new TitleItem(string4, 120, false, 8388611, TireEventDetailItem.VEHICLE_NO, null, false, 100, null));
            String string5 = context.getString(R.string.mileage);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.mileage)");
            arrayList.add(new TitleItem(string5, 120, false, 8388613, "mileage", null, false, 100, null));
            String string6 = context.getString(R.string.event_by);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.event_by)");
            arrayList.add(new TitleItem(string6, 120, false, 8388611, "event_by", null, false, 100, null));
            return arrayList;
        }
    }
}
