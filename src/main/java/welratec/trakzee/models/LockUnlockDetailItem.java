/*
 * Holds one lock/unlock event (timestamp, status code, place, duration and coordinates), filled
 * from JSON through Gson names, and turns it into a table row for the report library. Column
 * layout lives in one static title list that every instance shares. getTitleItems rebuilds that
 * list from a context and the chosen headers, and getTableRowData then reads it to pick and order
 * this item's cells. getTitleItems must therefore run before rows are built, or rows come out
 * empty or follow whatever columns the list last held.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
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

public final class LockUnlockDetailItem implements Serializable, TableRowProvider {
    /**
     * Each JSON key here equals the matching column key constant below, so a field's JSON name and
     * its table column key are the same string.
     */
    @SerializedName("date_time")
    private String dateTime = "";
    /**
     * Kept as a raw int, and rows show its decimal text, e.g. 1 becomes "1".
     */
    @SerializedName("elock_status")
    private int eLockStatus;
    @SerializedName("location")
    private String location = "";
    @SerializedName("duration")
    private String duration = "";
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;
    /**
     * Has no JSON name annotation and never becomes a table cell.
     */
    private boolean isExpand;

    public static final String DATE_TIME = "date_time";
    public static final String ELOCK_STATUS = "elock_status";
    public static final String LOCATION = "location";
    public static final String DURATION = "duration";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every instance. getTitleItems clears and refills this same object, so any caller
     * still holding a list it returned earlier sees that list change.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    public final int getELockStatus() {
        return this.eLockStatus;
    }

    public final void setELockStatus(int eLockStatus) {
        this.eLockStatus = eLockStatus;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final String getDateTime() {
        return this.dateTime;
    }

    public final void setDateTime(String dateTime) {
        Intrinsics.checkNotNullParameter(dateTime, "<set-?>");
        this.dateTime = dateTime;
    }

    public final double getLat() {
        return this.lat;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final double getLon() {
        return this.lon;
    }

    public final void setLon(double lon) {
        this.lon = lon;
    }

    public final boolean isExpand() {
        return this.isExpand;
    }

    public final void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * Builds a new LatLng from the stored coordinates on each call, so it reflects any setLat or
     * setLon made before the call.
     */
    public final LatLng getPosition() {
        return new LatLng(this.lat, this.lon);
    }

    /**
     * Full cell set before filtering, one cell per field in declaration order, each tagged with
     * its column key. Numbers pass through String.valueOf, so lat 12.5 gives "12.5".
     */
    private ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.dateTime, null, DATE_TIME, 2, null),
                new TableCell(String.valueOf(this.eLockStatus), null, ELOCK_STATUS, 2, null),
                new TableCell(this.location, null, LOCATION, 2, null),
                new TableCell(this.duration, null, DURATION, 2, null),
                new TableCell(String.valueOf(this.lat), null, LAT, 2, null),
                new TableCell(String.valueOf(this.lon), null, LON, 2, null));
    }

    @Override // com.welratec.report.overview.provider.TableRowProvider
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> tableRowData = new ArrayList<>();
        ArrayList<String> tableTitles = new ArrayList<>();
        Iterator<TitleItem> titleItemIterator = alTitleItem.iterator();
        while (titleItemIterator.hasNext()) {
            tableTitles.add(titleItemIterator.next().getKey());
        }
        ArrayList<TableCell> rowData = createTableRowData();
        ArrayList<String> rowTitles = new ArrayList<>();
        Iterator<TableCell> cellIterator = rowData.iterator();
        while (cellIterator.hasNext()) {
            rowTitles.add(cellIterator.next().getKey());
        }
        Iterator<String> titleIterator = tableTitles.iterator();
        while (titleIterator.hasNext()) {
            String tableColTitle = titleIterator.next();
            // indexOf returns the first match, and keys are unique within createTableRowData, so
            // that is the only match.
            if (rowTitles.contains(tableColTitle)) {
                tableRowData.add(rowData.get(rowTitles.indexOf(tableColTitle)));
            }
        }
        return tableRowData;
    }

    /**
     * Static shortcuts so callers need not go through Companion. Both act on the same shared list.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Replaces the shared list object itself. getTableRowData reads the field directly, so
         * rows follow the new list on their next build.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> titleItems) {
            Intrinsics.checkNotNullParameter(titleItems, "<set-?>");
            alTitleItem = titleItems;
        }

        /**
         * Rebuilds the shared list in place and returns it. The date-time column always comes
         * first. After it, each header name that matches a catalogue key is appended in header
         * order, and unknown names are skipped. Example: headers [location, date_time, foo] give
         * date_time, then location.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Cleared first so that repeated calls do not stack columns from earlier calls.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItems = getAlTitleItem();
            String dateTimeTitle = context.getString(R.string.master_date_time);
            Intrinsics.checkNotNullExpressionValue(dateTimeTitle, "context.getString(R.string.master_date_time)");
            // This date-time entry is built here rather than taken from the catalogue, and its
            // arguments differ from the catalogue's date-time entry.
            alTitleItems.add(new TitleItem(dateTimeTitle, 0, false, 0, LockUnlockDetailItem.DATE_TIME, null, false, 110, null));
            ArrayList<String> alCustomizedReportTitle = new ArrayList<>();
            for (Header header : alCustomizedReportItem) {
                alCustomizedReportTitle.add(header.getName());
            }
            // Drops the date_time header so the fixed first column is not repeated. remove(Object)
            // removes only the first occurrence, so a second date_time header would still add the
            // catalogue's entry.
            alCustomizedReportTitle.remove(LockUnlockDetailItem.DATE_TIME);
            ArrayList<TitleItem> alAllTitleItems = createTitleItem(context);
            ArrayList<String> alTitles = new ArrayList<>();
            for (TitleItem titleItem : alAllTitleItems) {
                alTitles.add(titleItem.getKey());
            }
            Iterator<String> titleIterator = alCustomizedReportTitle.iterator();
            while (titleIterator.hasNext()) {
                String title = titleIterator.next();
                if (alTitles.contains(title)) {
                    // Appends the catalogue entry whose key matches. A header name given twice
                    // adds that entry twice.
                    LockUnlockDetailItem.Companion.getAlTitleItem().add(alAllTitleItems.get(alTitles.indexOf(title)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Catalogue of every column this row type can show, built fresh on each call from
         * localized strings. getTitleItems picks from it by key.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> alTitleItem = new ArrayList<>();
            String dateTimeTitle = context.getString(R.string.master_date_time);
            Intrinsics.checkNotNullExpressionValue(dateTimeTitle, "context.getString(R.string.master_date_time)");
            alTitleItem.add(new TitleItem(dateTimeTitle, 160, false, 0, LockUnlockDetailItem.DATE_TIME, null, false, 108, null));
            String eLockStatusTitle = context.getString(R.string.elock_status);
            Intrinsics.checkNotNullExpressionValue(eLockStatusTitle, "context.getString(R.string.elock_status)");
            alTitleItem.add(new TitleItem(eLockStatusTitle, 80, false, 0, LockUnlockDetailItem.ELOCK_STATUS, ColumnType.INT, false, 76, null));
            String locationTitle = context.getString(R.string.location);
            Intrinsics.checkNotNullExpressionValue(locationTitle, "context.getString(R.string.location)");
            alTitleItem.add(new TitleItem(locationTitle, 200, false, 0, LockUnlockDetailItem.LOCATION, null, false, 108, null));
            String durationTitle = context.getString(R.string.duration);
            Intrinsics.checkNotNullExpressionValue(durationTitle, "context.getString(R.string.duration)");
            alTitleItem.add(new TitleItem(durationTitle, 0, false, 0, LockUnlockDetailItem.DURATION, null, false, 110, null));
            // Latitude and longitude use the same title string, so only their keys tell the two
            // columns apart.
            String latTitle = context.getString(R.string.latlng);
            Intrinsics.checkNotNullExpressionValue(latTitle, "context.getString(R.string.latlng)");
            alTitleItem.add(new TitleItem(latTitle, 80, false, 0, LockUnlockDetailItem.LAT, ColumnType.DOUBLE, false, 76, null));
            String lonTitle = context.getString(R.string.latlng);
            Intrinsics.checkNotNullExpressionValue(lonTitle, "context.getString(R.string.latlng)");
            alTitleItem.add(new TitleItem(lonTitle, 80, false, 0, LockUnlockDetailItem.LON, ColumnType.DOUBLE, false, 76, null));
            return alTitleItem;
        }
    }
}
