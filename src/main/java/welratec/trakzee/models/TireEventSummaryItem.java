/*
 * Holds one tire's event summary read from JSON: serial number, brand, event count and last event
 * date. It turns that summary into a report table row. The Companion keeps one static title list
 * shared by all instances. getTitleItems fills it from a Context and the customized headers, and
 * getTableRowData uses its keys to choose and order this record's four cells. Until getTitleItems
 * has run, the list is empty and rows come out empty.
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

public final class TireEventSummaryItem implements Serializable, TableRowProvider {

    /**
     * Null until set. getTireBrand and the cell builder throw UninitializedPropertyAccessException
     * while it is null, and lastEventDate behaves the same way.
     */
    @SerializedName("tire_brand")
    public String tireBrand;

    @SerializedName("tire_id")
    private int tireId;

    @SerializedName("last_event_date")
    public String lastEventDate;

    /**
     * Starts as an empty string and is read without a null check, so a record without serial_no
     * still yields a serial cell with empty text.
     */
    @SerializedName("serial_no")
    private String serialNo = "";

    @SerializedName("total_events")
    private int totalEvents;

    public static final Companion Companion = new Companion(null);
    /**
     * Cell keys; each must equal a title key from createTitleItem, because cells are picked by
     * matching key strings.
     */
    public static final String SERIAL_NO = "tire_serial_no";
    public static final String TIRE_BRAND = "tire_brand";
    public static final String TOTAL_EVENTS = "total_events";
    public static final String LAST_DATE = "last_event_date";

    public final String getLastEventDate() {
        String str = this.lastEventDate;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastEventDate");
        throw null;
    }

    public final String getSerialNo() {
        return this.serialNo;
    }

    public final String getTireBrand() {
        String str = this.tireBrand;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tireBrand");
        throw null;
    }

    public final int getTireId() {
        return this.tireId;
    }

    public final int getTotalEvents() {
        return this.totalEvents;
    }

    public final void setLastEventDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lastEventDate = str;
    }

    public final void setSerialNo(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.serialNo = str;
    }

    public final void setTireBrand(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.tireBrand = str;
    }

    public final void setTireId(int i) {
        this.tireId = i;
    }

    public final void setTotalEvents(int i) {
        this.totalEvents = i;
    }

    @Override // com.welratec.report.overview.interfaces.TableRowProvider
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> arrayList = new ArrayList<>();
        Companion companion = Companion;
        List<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(companion.getAlTitleItem(), 10));
        for (TitleItem titleItem : companion.getAlTitleItem()) {
            arrayList2.add(titleItem.getKey());
        }
        // All four cells are built first, so this throws if tireBrand or lastEventDate is null,
        // even when those columns are not shown.
        ArrayList<TableCell> tableRowData = createTableRowData();
        List<String> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        for (TableCell tableCell : tableRowData) {
            arrayList4.add(tableCell.getKey());
        }
        // Keep only the cells of the shown columns, in the order of the titles
        Iterator<String> it = arrayList2.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (arrayList4.contains(str)) {
                arrayList.add(tableRowData.get(arrayList4.indexOf(str)));
            }
        }
        return arrayList;
    }

    /**
     * Builds four cells in a fixed order. The serial and count cells need no check. tireBrand is
     * checked before lastEventDate, so when both are null the exception names tireBrand. The int
     * count becomes text through String.valueOf, so 0 gives 0.
     */
    private final ArrayList<TableCell> createTableRowData() {
        TableCell[] tableCellArr = new TableCell[4];
        tableCellArr[0] = new TableCell(this.serialNo, null, SERIAL_NO, 2, null);
        String str = this.tireBrand;
        if (str != null) {
            tableCellArr[1] = new TableCell(str, null, TIRE_BRAND, 2, null);
            tableCellArr[2] = new TableCell(String.valueOf(this.totalEvents), null, TOTAL_EVENTS, 2, null);
            String str2 = this.lastEventDate;
            if (str2 != null) {
                tableCellArr[3] = new TableCell(str2, null, LAST_DATE, 2, null);
                return CollectionsKt.arrayListOf(tableCellArr);
            }
            Intrinsics.throwUninitializedPropertyAccessException("lastEventDate");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tireBrand");
        throw null;
    }

    /**
     * Static forwards to the Companion, so Java code can call them on the class.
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
         * One list for the whole class, shared by all summary rows. getTitleItems clears and
         * refills it in place and returns it, so callers holding it see later changes.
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
         * Clears the shared list and puts the serial number column first. It then appends each
         * header name, in order, that matches a known key, and unknown names are ignored. For
         * example, headers [last_event_date, tire_serial_no, tire_brand] give serial no, last
         * event date, tire brand.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(list, "alCustomizedReportItem");
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem2 = getAlTitleItem();
            // The leading title's label is read from R.string.serial_no, while createTitleItem
            // labels its serial title with R.string.tire_serial_no; the shared list keeps the
            // former.
            String string = context.getString(R.string.serial_no);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.serial_no)");
            // The serial number column always comes first; the rest follow the customized order
            alTitleItem2.add(new TitleItem(string, 0, false, 0, "tire_serial_no", null, true, 46, null));
            ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<Header> it = list.iterator();
            while (it.hasNext()) {
                arrayList2.add(it.next().getName());
            }
            // Removes only the first tire_serial_no name, so the column already placed first is
            // not appended a second time from that name.
            arrayList2.remove("tire_serial_no");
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
                    ArrayList<TitleItem> alTitleItem3 = TireEventSummaryItem.Companion.getAlTitleItem();
                    alTitleItem3.add(createTitleItem.get(arrayList4.indexOf(str)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Lists the four possible columns, with keys equal to the constants used in
         * createTableRowData; getTitleItems picks from this list by key.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.tire_serial_no);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.tire_serial_no)");
            arrayList.add(new TitleItem(string, 120, false, 8388611, "tire_serial_no", null, false, 100, null));
            String string2 = context.getString(R.string.tire_brand);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.tire_brand)");
            arrayList.add(new TitleItem(string2, 0, false, 0, "tire_brand", null, false, 110, null));
            String string3 = context.getString(R.string.total_events);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.total_events)");
            arrayList.add(new TitleItem(string3, 120, false, 8388613, "total_events", null, false, 100, null));
            String string4 = context.getString(R.string.last_event_date);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.last_event_date)");
            arrayList.add(new TitleItem(string4, 160, false, 0, "last_event_date", null, false, 108, null));
            return arrayList;
        }
    }
}
