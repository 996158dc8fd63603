/*
 * Holds one tire's event record from JSON and turns it into a report table row whose cells use
 * generic col keys. The Companion keeps a static title list shared by all instances. getTitleItems
 * rebuilds it from a Context and the customized headers, and getTableRowData uses its keys to
 * choose and order the seven cells. The string fields start as empty strings, and their getters
 * return them without null checks.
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

public final class TireEventsModel implements TableRowProvider, Serializable {

    @SerializedName("tire_id")
    private int tireId;
    @SerializedName("total_tire_event")
    private int totalTireEvent;
    @SerializedName("axle_number")
    private int axleNumber;
    @SerializedName("tire_brand")
    private final String tireBrand;
    @SerializedName("tire_serial_no")
    private final String tireSerialNo;
    @SerializedName("mileage")
    private double mileage;
    @SerializedName("description")
    private final String description;
    @SerializedName("tire_condition")
    private final String tireCondition;
    @SerializedName("tire_position")
    private int tirePosition;
    @SerializedName("event_iframe_id")
    private final String eventIframeId;

    public static final Companion Companion = new Companion(null);
    /**
     * Column keys; each must equal the key of a title from createTitleItem, because cells are
     * matched to titles by key. TIRE_EVENT holds the same col7 key that is written as a literal
     * elsewhere in this class.
     */
    public static final String AXLE_NO = "col1";
    public static final String TIRE_BRAND = "col3";
    public static final String SERIAL_NO = "col4";
    public static final String MILEAGE = "col5";
    public static final String TIRE_CONDITION = "col6";
    public static final String TIRE_EVENT = "col7";
    public static final String DESCRIPTION = "event_description";

    /**
     * Gives every final string field an empty string, so a freshly built instance returns text
     * rather than null from these getters.
     */
    public TireEventsModel() {
        this.eventIframeId = "";
        this.tireBrand = "";
        this.tireCondition = "";
        this.tireSerialNo = "";
        this.description = "";
    }

    public final int getAxleNumber() {
        return this.axleNumber;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getEventIframeId() {
        return this.eventIframeId;
    }

    public final double getMileage() {
        return this.mileage;
    }

    @Override // com.welratec.report.overview.interfaces.TableRowProvider
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> arrayList = new ArrayList<>();
        Companion companion = Companion;
        List<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(companion.getAlTitleItem(), 10));
        for (TitleItem titleItem : companion.getAlTitleItem()) {
            arrayList2.add(titleItem.getKey());
        }
        ArrayList<TableCell> tableRowData = createTableRowData();
        List<String> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        for (TableCell tableCell : tableRowData) {
            arrayList4.add(tableCell.getKey());
        }
        // Keep only the cells of the shown columns, in the order of the titles
        Iterator<String> it = arrayList2.iterator();
        while (it.hasNext()) {
            String str = it.next();
            // indexOf gives the first cell with the key; the seven keys differ, so each title
            // matches at most one cell.
            if (arrayList4.contains(str)) {
                arrayList.add(tableRowData.get(arrayList4.indexOf(str)));
            }
        }
        return arrayList;
    }

    public final String getTireBrand() {
        return this.tireBrand;
    }

    public final String getTireCondition() {
        return this.tireCondition;
    }

    public final int getTireId() {
        return this.tireId;
    }

    public final int getTirePosition() {
        return this.tirePosition;
    }

    public final String getTireSerialNo() {
        return this.tireSerialNo;
    }

    public final int getTotalTireEvent() {
        return this.totalTireEvent;
    }

    /**
     * Builds all seven cells in a fixed order, starting with the event count. Numbers become text
     * through String.valueOf, so a mileage of 1520.0 shows as 1520.0 and an int axle number 2
     * shows as 2.
     */
    private final ArrayList<TableCell> createTableRowData() {
        TableCell[] tableCellArr = new TableCell[7];
        tableCellArr[0] = new TableCell(String.valueOf(this.totalTireEvent), null, "col7", 2, null);
        tableCellArr[1] = new TableCell(String.valueOf(this.axleNumber), null, "col1", 2, null);
        tableCellArr[2] = new TableCell(this.tireBrand, null, "col3", 2, null);
        tableCellArr[3] = new TableCell(this.tireSerialNo, null, "col4", 2, null);
        tableCellArr[4] = new TableCell(String.valueOf(this.mileage), null, "col5", 2, null);
        tableCellArr[5] = new TableCell(this.tireCondition, null, "col6", 2, null);
        // A null or empty description is shown as --, so this cell does not hold empty text.
        tableCellArr[6] = new TableCell(this.description == null || this.description.length() == 0 ? "--" : this.description, null, "event_description", 2, null);
        return CollectionsKt.arrayListOf(tableCellArr);
    }

    /**
     * Static forwards to the Companion, so Java callers can use the class directly.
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
         * Shared by all instances and refilled in place by getTitleItems, so one call changes the
         * columns of every row built afterwards.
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
         * Clears the shared list and adds the col7 title first. It then appends a title for each
         * header name, in order, that is one of the seven keys, and other names are skipped. For
         * example, headers [col5, col7, col1] give col7, col5, col1.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(list, "alCustomizedReportItem");
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem2 = getAlTitleItem();
            String string = context.getString(R.string.total_tire_event);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.total_tire_event)");
            // The "col7" column always comes first; the rest follow the customized order
            alTitleItem2.add(new TitleItem(string, 0, false, 0, "col7", null, false, 110, null));
            ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<Header> it = list.iterator();
            while (it.hasNext()) {
                arrayList2.add(it.next().getName());
            }
            // Removes only the first col7 name, which keeps the leading column from being appended
            // again from the header names.
            arrayList2.remove("col7");
            ArrayList<TitleItem> createTitleItem = createTitleItem(context);
            ArrayList<String> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createTitleItem, 10));
            Iterator<TitleItem> it2 = createTitleItem.iterator();
            while (it2.hasNext()) {
                arrayList4.add(it2.next().getKey());
            }
            Iterator<String> it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                String str = it3.next();
                if (arrayList4.contains(str)) {
                    ArrayList<TitleItem> alTitleItem3 = TireEventsModel.Companion.getAlTitleItem();
                    alTitleItem3.add(createTitleItem.get(arrayList4.indexOf(str)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Lists all seven possible columns, one for each cell key from createTableRowData.
         * getTitleItems picks from this list by key, so a column that is not listed here cannot
         * appear in a row.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.total_tire_event);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.total_tire_event)");
            arrayList.add(new TitleItem(string, 0, false, 0, "col7", null, false, 110, null));
            String string2 = context.getString(R.string.axle_number);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.axle_number)");
            arrayList.add(new TitleItem(string2, 80, false, 8388613, "col1", null, false, 100, null));
            String string3 = context.getString(R.string.tire_brand);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.tire_brand)");
            arrayList.add(new TitleItem(string3, 0, false, 8388611, "col3", null, false, 102, null));
            String string4 = context.getString(R.string.tire_serial_no);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.tire_serial_no)");
            arrayList.add(new TitleItem(string4, 0, false, 0, "col4", null, false, 110, null));
            String string5 = context.getString(R.string.mileage);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.mileage)");
            arrayList.add(new TitleItem(string5, 80, false, 8388613, "col5", null, false, 100, null));
            String string6 = context.getString(R.string.tire_condition);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.tire_condition)");
            arrayList.add(new TitleItem(string6, 0, false, 8388611, "col6", null, false, 102, null));
            String string7 = context.getString(R.string.description);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.description)");
            arrayList.add(new TitleItem(string7, 160, false, 8388611, "event_description", null, false, 100, null));
            return arrayList;
        }
    }
}
