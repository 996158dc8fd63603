/*
 * Holds one summary row of from and to working dates, a duration, a working duration and a
 * location, read from JSON, and renders it as table cells whose columns come from report headers.
 * Companion.getTitleItems fills one static column list shared by all instances: the from-date
 * column first, then each known key named in the headers, in header order. getTableRowData picks
 * this row's cells by the keys of that same list, so it must follow getTitleItems, and any rebuild
 * changes the columns of rows built afterwards.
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
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class RPMDetailSummaryItem implements Serializable, TableRowProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * These column keys match titles to cells and differ from the JSON keys of the fields, so
     * header names must use them, for example "from_date_time" rather than "from_working_date".
     */
    public static final String DURATION = "duration";
    public static final String FROM_WORKING_DATE = "from_date_time";
    public static final String LOCATION = "location";
    public static final String TO_WORKING_DATE = "to_date_time";
    public static final String WORKING_DURATION = "total_woking_duration";
    /**
     * Static, so every instance orders its cells by this one list; getTitleItems clears and
     * refills it in place.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    @Expose
    @SerializedName("duration")
    private String duration = "";
    /**
     * Each String starts as "", so a key missing from the JSON shows as an empty cell rather than
     * null.
     */
    @Expose
    @SerializedName("from_working_date")
    private String fromWorkingDate = "";
    @Expose
    @SerializedName("location")
    private String location = "";
    @Expose
    @SerializedName("to_working_date")
    private String toWorkingDate = "";
    @Expose
    @SerializedName("working_duration")
    private String workingDuration = "";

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
         * Public here, so callers can get the full five-column list directly; each call returns a
         * new list, which getTitleItems uses as its lookup of known keys.
         */
        public final ArrayList<TitleItem> createTitleItem(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String fromWorkingDateTitle = context.getString(R.string.from_working_date);
            Intrinsics.checkNotNullExpressionValue(fromWorkingDateTitle, "context.getString(R.string.from_working_date)");
            titleItems.add(new TitleItem(fromWorkingDateTitle, 0, false, 0, RPMDetailSummaryItem.FROM_WORKING_DATE, null, false, 110, null));
            String toWorkingDateTitle = context.getString(R.string.to_working_date);
            Intrinsics.checkNotNullExpressionValue(toWorkingDateTitle, "context.getString(R.string.to_working_date)");
            titleItems.add(new TitleItem(toWorkingDateTitle, 0, false, 0, RPMDetailSummaryItem.TO_WORKING_DATE, null, false, 110, null));
            String durationTitle = context.getString(R.string.duration);
            Intrinsics.checkNotNullExpressionValue(durationTitle, "context.getString(R.string.duration)");
            titleItems.add(new TitleItem(durationTitle, 0, false, 0, RPMDetailSummaryItem.DURATION, null, false, 110, null));
            String workingDurationTitle = context.getString(R.string.master_working_duration);
            Intrinsics.checkNotNullExpressionValue(workingDurationTitle, "context.getString(R.stri….master_working_duration)");
            titleItems.add(new TitleItem(workingDurationTitle, 80, false, 0, RPMDetailSummaryItem.WORKING_DURATION, null, false, 108, null));
            String locationTitle = context.getString(R.string.location);
            Intrinsics.checkNotNullExpressionValue(locationTitle, "context.getString(R.string.location)");
            titleItems.add(new TitleItem(locationTitle, 200, false, 0, RPMDetailSummaryItem.LOCATION, null, false, 108, null));
            return titleItems;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return RPMDetailSummaryItem.alTitleItem;
        }

        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clearing first makes each call replace the previous columns instead of appending;
            // the returned list is the shared static one.
            getAlTitleItem().clear();
            ArrayList alTitleItem = getAlTitleItem();
            String fromWorkingDateTitle = context.getString(R.string.from_working_date);
            Intrinsics.checkNotNullExpressionValue(fromWorkingDateTitle, "context.getString(R.string.from_working_date)");
            // The from-date column is always first, whatever order or content the headers have.
            alTitleItem.add(new TitleItem(fromWorkingDateTitle, 0, false, 0, RPMDetailSummaryItem.FROM_WORKING_DATE, null, false, 110, null));
            ArrayList headerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            for (Header header : alCustomizedReportItem) {
                headerNames.add(header.getName());
            }
            // Removes only the first "from_date_time" so that column is not added twice; a second
            // copy in the headers would add it again.
            headerNames.remove(RPMDetailSummaryItem.FROM_WORKING_DATE);
            ArrayList<TitleItem> titleItems = createTitleItem(context);
            ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            for (TitleItem titleItem : titleItems) {
                titleKeys.add(titleItem.getKey());
            }
            ArrayList knownKeys = titleKeys;
            Iterator iterator = headerNames.iterator();
            while (iterator.hasNext()) {
                String headerName = (String) iterator.next();
                // Headers location, duration, from_date_time, speed give columns from_date_time,
                // location, duration: the header order is kept and "speed", having no column, is
                // skipped.
                if (knownKeys.contains(headerName)) {
                    // A header name listed twice adds the same TitleItem twice, repeating the
                    // column.
                    RPMDetailSummaryItem.Companion.getAlTitleItem().add(titleItems.get(knownKeys.indexOf(headerName)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Replacing the list changes the row layout of every instance; a later getTitleItems
         * clears whatever list was set here.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            RPMDetailSummaryItem.alTitleItem = alTitleItem;
        }
    }

    public final ArrayList<TableCell> createTableRowData() {
        // One cell per column key in createTitleItem's order; every cell passes null as its second
        // value, so location is shown as stored.
        return CollectionsKt.arrayListOf(new TableCell(this.fromWorkingDate, null, FROM_WORKING_DATE, 2, null), new TableCell(this.toWorkingDate, null, TO_WORKING_DATE, 2, null), new TableCell(this.duration, null, DURATION, 2, null), new TableCell(this.workingDuration, null, WORKING_DURATION, 2, null), new TableCell(this.location, null, LOCATION, 2, null));
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getFromWorkingDate() {
        return this.fromWorkingDate;
    }

    public final String getLocation() {
        return this.location;
    }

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
                // Each key occurs once among the five cells, so indexOf picks the single match.
                rowData.add(tableCells.get(cellKeys.indexOf(titleKey)));
            }
        }
        return rowData;
    }

    public final String getToWorkingDate() {
        return this.toWorkingDate;
    }

    public final String getWorkingDuration() {
        return this.workingDuration;
    }

    public final void setDuration(String duration) {
        // Rejects null, keeping the non-null rule of the "" defaults for values set this way; the
        // other setters do the same.
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setFromWorkingDate(String fromWorkingDate) {
        Intrinsics.checkNotNullParameter(fromWorkingDate, "<set-?>");
        this.fromWorkingDate = fromWorkingDate;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setToWorkingDate(String toWorkingDate) {
        Intrinsics.checkNotNullParameter(toWorkingDate, "<set-?>");
        this.toWorkingDate = toWorkingDate;
    }

    public final void setWorkingDuration(String workingDuration) {
        Intrinsics.checkNotNullParameter(workingDuration, "<set-?>");
        this.workingDuration = workingDuration;
    }
}
