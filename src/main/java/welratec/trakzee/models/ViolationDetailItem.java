/*
 * Represents one violation event row for a report table: Gson fills the event fields, and the
 * class turns them into table cells ordered by a user-chosen column list. The companion's
 * getTitleItems rebuilds one static column list shared by every instance, with date/time first and
 * then the customized columns whose names match known keys. getTableRowData on each row reads that
 * same list to pick and order its cells. So getTitleItems must run before rows are rendered, and
 * calling it again changes the column order of every row at once.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.AppHelper;

public final class ViolationDetailItem implements Serializable, TableRowProvider {
    /**
     * Java callers reach the companion either through this singleton or through the static
     * forwarding methods below.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so one column list serves every instance and every getTableRowData call; while it is
     * empty, each row returns no cells, and Java serialization of a row does not carry it.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    /**
     * These keys link each column TitleItem to the TableCell with the same key; LOCATION and
     * DURATION also serve as the JSON names of their fields.
     */
    public static final String DATETIME = "date_time";
    public static final String DURATION = "duration";
    public static final String EVENT_TYPE = "event_type";
    public static final String LOCATION = "location";
    public static final String OBJECT_STATUS = "object_status";
    @SerializedName("event_type_id")
    private int eventId;
    private boolean isExpand;
    /**
     * Coordinates absent from the JSON stay 0.0, and getPosition and the map link then use 0.0 as
     * is.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;
    @SerializedName(LOCATION)
    private String location = "";
    @SerializedName(DURATION)
    private String duration = "";
    @SerializedName("time")
    private String time = "";
    @SerializedName("date")
    private String date = "";
    /**
     * The JSON "event_name" value fills the event type column.
     */
    @SerializedName("event_name")
    private String eventType = "";
    @SerializedName("object_status")
    private String objectStatus = "";

    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the catalogue of optional columns, one TitleItem per key, from which
         * getTitleItems picks by key; its list order does not reach the table. Each call makes
         * fresh TitleItems from the given Context's strings, and the numeric arguments go to
         * TitleItem unchanged.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_date_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_date_time)");
            arrayList.add(new TitleItem(string, 80, false, 0, DATETIME, null, false, 108, null));
            String string2 = context.getString(R.string.event_type);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.event_type)");
            arrayList.add(new TitleItem(string2, 200, false, 0, EVENT_TYPE, null, false, 108, null));
            String string3 = context.getString(R.string.location);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.location)");
            arrayList.add(new TitleItem(string3, 200, false, 8388613, LOCATION, null, false, 100, null));
            String string4 = context.getString(R.string.duration);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.duration)");
            arrayList.add(new TitleItem(string4, 0, false, 0, DURATION, null, false, 110, null));
            String string5 = context.getString(R.string.object_status);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.object_status)");
            arrayList.add(new TitleItem(string5, 0, false, 17, OBJECT_STATUS, null, false, 102, null));
            return arrayList;
        }

        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clearing instead of allocating keeps the same list object that getTableRowData reads
            // and that earlier callers may still hold, so those references see the new columns.
            getAlTitleItem().clear();
            ArrayList<TitleItem> titleItems = getAlTitleItem();
            String string = context.getString(R.string.master_idle_order);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_idle_order)");
            // The date/time column is always first and uses its own string resource and a true
            // flag, unlike the catalogue entry with the same key.
            titleItems.add(new TitleItem(string, 0, false, 0, DATETIME, null, true, 46, null));
            // Add the remaining columns in the order the user customized them
            ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            // Copies the header names in their list order; the size helper only presizes the list,
            // with 10 as the capacity when the input is not a Collection.
            Iterator<Header> headerIterator = alCustomizedReportItem.iterator();
            while (headerIterator.hasNext()) {
                headerNames.add(headerIterator.next().getName());
            }
            // ArrayList.remove(Object) drops only the first "date_time", so the pinned column is
            // not added twice; a second occurrence would still add the catalogue's date/time
            // column.
            headerNames.remove(DATETIME);
            ArrayList<TitleItem> allTitleItems = createTitleItem(context);
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allTitleItems, 10));
            Iterator<TitleItem> titleIterator = allTitleItems.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(titleIterator.next().getKey());
            }
            // Example: headers location, date_time, duration, speed become location, duration,
            // speed after the removal; speed matches no key and is skipped, so the columns end as
            // date/time, location, duration. A name listed twice adds the same TitleItem twice,
            // and an empty header list leaves only date/time.
            for (String name : headerNames) {
                if (titleKeys.contains(name)) {
                    getAlTitleItem().add(allTitleItems.get(titleKeys.indexOf(name)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Returns the shared list itself, not a copy.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return ViolationDetailItem.alTitleItem;
        }

        /**
         * The new list takes effect at once for every row, because getTableRowData reads the
         * static field on each call; a list returned by an earlier getTitleItems is then no longer
         * in use.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            ViolationDetailItem.alTitleItem = arrayList;
        }
    }

    /**
     * Builds all five cells in a fixed order, which getTableRowData then reorders. The date/time
     * cell joins date and time with one space, giving " " when both are empty. Only the location
     * cell gets a second value: the link that AppHelper.buildMapsUrl builds from the location text
     * and coordinates.
     */
    private final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.date + " " + this.time, null, DATETIME, 2, null), new TableCell(this.eventType, null, EVENT_TYPE, 2, null), new TableCell(this.location, AppHelper.INSTANCE.buildMapsUrl(this.location, Double.valueOf(this.lat), Double.valueOf(this.lon)), LOCATION), new TableCell(this.duration, null, DURATION, 2, null), new TableCell(this.objectStatus, null, OBJECT_STATUS, 2, null));
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final int getEventId() {
        return this.eventId;
    }

    public final String getEventType() {
        return this.eventType;
    }

    public final double getLat() {
        return this.lat;
    }

    public final String getLocation() {
        return this.location;
    }

    public final double getLon() {
        return this.lon;
    }

    public final String getObjectStatus() {
        return this.objectStatus;
    }

    /**
     * Makes a new LatLng on each call; a row without coordinates gives 0.0, 0.0.
     */
    public final LatLng getPosition() {
        return new LatLng(this.lat, this.lon);
    }

    @Override // com.welratec.report.overview.interfaces.TableRowProvider
    public ArrayList<TableCell> getTableRowData() {
        // For each column key in the shared list, the cell with that key is added in column order;
        // keys with no cell are skipped, and cells with no column are left out.
        ArrayList<TableCell> arrayList = new ArrayList<>();
        Iterable<TitleItem> iterable = alTitleItem;
        ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (TitleItem titleItem : iterable) {
            arrayList2.add(titleItem.getKey());
        }
        ArrayList<TableCell> tableRowData = createTableRowData();
        ArrayList<String> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        Iterator<TableCell> it = tableRowData.iterator();
        while (it.hasNext()) {
            arrayList3.add(it.next().getKey());
        }
        // Example: with columns date_time, location, duration, a row returns its date-time,
        // location and duration cells in that order; with an empty shared list it returns an empty
        // list.
        for (String str : arrayList2) {
            if (arrayList3.contains(str)) {
                arrayList.add(tableRowData.get(arrayList3.indexOf(str)));
            }
        }
        return arrayList;
    }

    public final String getTime() {
        return this.time;
    }

    public final boolean isExpand() {
        return this.isExpand;
    }

    public final void setDate(String date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public final void setEventType(String eventType) {
        Intrinsics.checkNotNullParameter(eventType, "<set-?>");
        this.eventType = eventType;
    }

    public final void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setLon(double lon) {
        this.lon = lon;
    }

    public final void setObjectStatus(String objectStatus) {
        Intrinsics.checkNotNullParameter(objectStatus, "<set-?>");
        this.objectStatus = objectStatus;
    }

    public final void setTime(String time) {
        Intrinsics.checkNotNullParameter(time, "<set-?>");
        this.time = time;
    }
}
