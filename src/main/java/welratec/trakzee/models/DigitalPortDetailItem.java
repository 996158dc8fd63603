/*
 * Models a digital-port report: a date plus a list of on/off events, each of which is a table row.
 * Column layout is shared state. getTitleItems rebuilds one static title list from the customized
 * report headers, and every Events row reads that same list in getTableRowData to pick and order
 * its cells by key. getTitleItems must run before rows are drawn; with an empty list every row
 * comes out empty. Getters for the lateinit-style fields throw
 * UninitializedPropertyAccessException while the field is null, which includes building a row.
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
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.AppHelper;

public final class DigitalPortDetailItem implements Serializable {

    /**
     * Public and null until Gson or setDate assigns it; getDate throws while it is null.
     */
    @SerializedName(value = "DATE")
    public String date;
    @SerializedName(value = "EVENTS")
    public ArrayList<Events> events;

    /**
     * Returns date, or throws UninitializedPropertyAccessException if it was never set; the
     * trailing throw null is never reached.
     */
    public final String getDate() {
        String date = this.date;
        if (date != null) {
            return date;
        }
        Intrinsics.throwUninitializedPropertyAccessException("date");
        throw null;
    }

    /**
     * Same rule as getDate: throws while events is null rather than returning an empty list.
     */
    public final ArrayList<Events> getEvents() {
        ArrayList<Events> events = this.events;
        if (events != null) {
            return events;
        }
        Intrinsics.throwUninitializedPropertyAccessException("events");
        throw null;
    }

    public final void setDate(String date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }

    public final void setEvents(ArrayList<Events> events) {
        Intrinsics.checkNotNullParameter(events, "<set-?>");
        this.events = events;
    }

    /**
     * One on/off interval. Its cells are matched to the shared title list through the key
     * constants below, which are the same strings createTitleItem uses as title keys.
     */
    public static final class Events implements Serializable, TableRowProvider {
        /**
         * Column keys shared by titles and cells. DURATION is the string "on_duration", the same
         * as the JSON key of onDuration, but the duration cell reads the duration field instead.
         */
        public static final String DURATION = "on_duration";
        public static final String END_ADDRESS = "end_address";
        public static final String END_TIME = "end_time";
        public static final String INACTIVE = "inactive_duration";
        public static final String START_ADDRESS = "start_address";
        public static final String START_TIME = "start_time";
        public static final Companion Companion = new Companion(null);

        /**
         * JSON key "DURATION". This field, not onDuration, fills the on_duration column.
         */
        @SerializedName(value = "DURATION")
        public String duration;
        @SerializedName(value = "end_lat")
        private double endLat;
        @SerializedName(value = "end_lng")
        private double endLng;
        @SerializedName(value = "inactive_time")
        private String inactiveTime = "";
        @SerializedName(value = "OFF_LOCATION")
        public String offLocation;
        @SerializedName(value = "OFF_TIME")
        public String offTime;
        /**
         * Defaults to empty; no cell in createTableRowData reads it.
         */
        @SerializedName(value = "on_duration")
        private String onDuration = "";
        @SerializedName(value = "ON_LOCATION")
        public String onLocation;
        @SerializedName(value = "ON_TIME")
        public String onTime;
        @SerializedName(value = "start_lat")
        private double startLat;
        @SerializedName(value = "start_lng")
        private double startLng;
        /**
         * One list shared by every Events row and by the companion. getTitleItems clears and
         * refills it in place, so any caller holding the returned list sees later rebuilds.
         */
        private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

        /**
         * Static shortcut; see the companion method for how columns are chosen.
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
             * Returns the live shared list, not a copy.
             */
            public final ArrayList<TitleItem> getAlTitleItem() {
                return Events.alTitleItem;
            }

            /**
             * Replaces the shared list for all rows; the setter rejects null.
             */
            public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
                Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
                Events.alTitleItem = alTitleItem;
            }

            /**
             * Builds the full set of six possible columns with their keys. getTitleItems takes its
             * choices from this list, so a column missing here can never be selected.
             */
            public final ArrayList<TitleItem> createTitleItem(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                ArrayList<TitleItem> titleItems = new ArrayList<>();
                String durationTitle = context.getString(R.string.master_duration);
                Intrinsics.checkNotNullExpressionValue(durationTitle, "context.getString(R.string.master_duration)");
                // Duration version used only when "on_duration" comes from the headers;
                // getTitleItems never picks it because it removes that name and adds its own
                // duration title.
                titleItems.add(new TitleItem(durationTitle, 0, false, 0, "on_duration", (String) null, false, 110, (DefaultConstructorMarker) null));
                String startTimeTitle = context.getString(R.string.master_event_start_time);
                Intrinsics.checkNotNullExpressionValue(startTimeTitle, "context.getString(R.stri….master_event_start_time)");
                titleItems.add(new TitleItem(startTimeTitle, 200, false, 0, "start_time", (String) null, false, 108, (DefaultConstructorMarker) null));
                String startAddressTitle = context.getString(R.string.master_event_start_address);
                Intrinsics.checkNotNullExpressionValue(startAddressTitle, "context.getString(R.stri…ster_event_start_address)");
                // Address columns pass a different value in the fourth argument from the time
                // columns; this is the only difference besides key and text.
                titleItems.add(new TitleItem(startAddressTitle, 200, false, 8388611, "start_address", (String) null, false, 100, (DefaultConstructorMarker) null));
                String endTimeTitle = context.getString(R.string.master_event_end_time);
                Intrinsics.checkNotNullExpressionValue(endTimeTitle, "context.getString(R.string.master_event_end_time)");
                titleItems.add(new TitleItem(endTimeTitle, 200, false, 0, "end_time", (String) null, false, 108, (DefaultConstructorMarker) null));
                String endAddressTitle = context.getString(R.string.master_event_end_address);
                Intrinsics.checkNotNullExpressionValue(endAddressTitle, "context.getString(R.stri…master_event_end_address)");
                titleItems.add(new TitleItem(endAddressTitle, 200, false, 8388611, "end_address", (String) null, false, 100, (DefaultConstructorMarker) null));
                String inactiveTimeTitle = context.getString(R.string.inactive_time);
                Intrinsics.checkNotNullExpressionValue(inactiveTimeTitle, "context.getString(R.string.inactive_time)");
                // Key "inactive_duration" matches INACTIVE, which the inactiveTime cell uses.
                titleItems.add(new TitleItem(inactiveTimeTitle, 200, false, 0, "inactive_duration", (String) null, false, 108, (DefaultConstructorMarker) null));
                return titleItems;
            }

            // The duration column always comes first; the other columns follow the order of the customized report headers
            public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
                // Clears the shared list first, so repeated calls do not stack columns.
                Events.Companion.getAlTitleItem().clear();
                ArrayList<TitleItem> alTitleItem = Events.Companion.getAlTitleItem();
                String durationTitle = context.getString(R.string.master_duration);
                Intrinsics.checkNotNullExpressionValue(durationTitle, "context.getString(R.string.master_duration)");
                // Uses different trailing arguments from the duration title in createTitleItem.
                alTitleItem.add(new TitleItem(durationTitle, 0, false, 0, "on_duration", (String) null, true, 46, (DefaultConstructorMarker) null));
                // Collects header names in the given order; that order becomes the column order.
                ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
                for (Header header : alCustomizedReportItem) {
                    headerNames.add(header.getName());
                }
                // Drops the first "on_duration" so duration is not added twice; a second copy in
                // the headers would still add a second duration column.
                headerNames.remove("on_duration");
                // Key list built in parallel with allTitleItems, so an index in one points to the
                // same title in the other.
                ArrayList<TitleItem> allTitleItems = createTitleItem(context);
                int size = CollectionsKt.collectionSizeOrDefault(allTitleItems, 10);
                ArrayList<String> titleKeys = new ArrayList<>(size);
                for (TitleItem titleItem : allTitleItems) {
                    titleKeys.add(titleItem.getKey());
                }
                // Header names with no matching key are skipped. Repeated names add repeated
                // columns. For example, headers [start_time, on_duration, end_address, x] give
                // duration, start time, end address.
                for (String headerName : headerNames) {
                    if (titleKeys.contains(headerName)) {
                        Events.Companion.getAlTitleItem().add(allTitleItems.get(titleKeys.indexOf(headerName)));
                    }
                }
                return Events.Companion.getAlTitleItem();
            }
        }

        /**
         * Throws UninitializedPropertyAccessException while duration is null. Since
         * createTableRowData calls it, a row whose DURATION was not sent fails to build.
         */
        public final String getDuration() {
            String duration = this.duration;
            if (duration != null) {
                return duration;
            }
            Intrinsics.throwUninitializedPropertyAccessException("duration");
            throw null;
        }

        public final double getEndLat() {
            return this.endLat;
        }

        public final double getEndLng() {
            return this.endLng;
        }

        public final String getInactiveTime() {
            return this.inactiveTime;
        }

        /**
         * Defaults to empty and is read from "off_duration"; no cell uses it.
         */
        public final String getOffDuration() {
            return this.offDuration;
        }

        public final String getOffLocation() {
            String offLocation = this.offLocation;
            if (offLocation != null) {
                return offLocation;
            }
            Intrinsics.throwUninitializedPropertyAccessException("offLocation");
            throw null;
        }

        public final String getOffTime() {
            String offTime = this.offTime;
            if (offTime != null) {
                return offTime;
            }
            Intrinsics.throwUninitializedPropertyAccessException("offTime");
            throw null;
        }

        public final String getOffTimeDuration() {
            return this.offTimeDuration;
        }

        public final String getOnDuration() {
            return this.onDuration;
        }

        public final String getOnLocation() {
            String onLocation = this.onLocation;
            if (onLocation != null) {
                return onLocation;
            }
            Intrinsics.throwUninitializedPropertyAccessException("onLocation");
            throw null;
        }

        public final String getOnTime() {
            String onTime = this.onTime;
            if (onTime != null) {
                return onTime;
            }
            Intrinsics.throwUninitializedPropertyAccessException("onTime");
            throw null;
        }

        public final String getOnTimeDuration() {
            return this.onTimeDuration;
        }

        public final double getStartLat() {
            return this.startLat;
        }

        public final double getStartLng() {
            return this.startLng;
        }

        /**
         * These three fields are declared after the getters but work the same way; each starts
         * empty and is filled from its own JSON key.
         */
        @SerializedName(value = "on_time")
        private String onTimeDuration = "";
        @SerializedName(value = "off_time")
        private String offTimeDuration = "";
        @SerializedName(value = "off_duration")
        private String offDuration = "";

        public final void setDuration(String duration) {
            Intrinsics.checkNotNullParameter(duration, "<set-?>");
            this.duration = duration;
        }

        public final void setEndLat(double endLat) {
            this.endLat = endLat;
        }

        public final void setEndLng(double endLng) {
            this.endLng = endLng;
        }

        public final void setInactiveTime(String inactiveTime) {
            Intrinsics.checkNotNullParameter(inactiveTime, "<set-?>");
            this.inactiveTime = inactiveTime;
        }

        public final void setOffDuration(String offDuration) {
            Intrinsics.checkNotNullParameter(offDuration, "<set-?>");
            this.offDuration = offDuration;
        }

        public final void setOffLocation(String offLocation) {
            Intrinsics.checkNotNullParameter(offLocation, "<set-?>");
            this.offLocation = offLocation;
        }

        public final void setOffTime(String offTime) {
            Intrinsics.checkNotNullParameter(offTime, "<set-?>");
            this.offTime = offTime;
        }

        public final void setOffTimeDuration(String offTimeDuration) {
            Intrinsics.checkNotNullParameter(offTimeDuration, "<set-?>");
            this.offTimeDuration = offTimeDuration;
        }

        public final void setOnDuration(String onDuration) {
            Intrinsics.checkNotNullParameter(onDuration, "<set-?>");
            this.onDuration = onDuration;
        }

        public final void setOnLocation(String onLocation) {
            Intrinsics.checkNotNullParameter(onLocation, "<set-?>");
            this.onLocation = onLocation;
        }

        public final void setOnTime(String onTime) {
            Intrinsics.checkNotNullParameter(onTime, "<set-?>");
            this.onTime = onTime;
        }

        public final void setOnTimeDuration(String onTimeDuration) {
            Intrinsics.checkNotNullParameter(onTimeDuration, "<set-?>");
            this.onTimeDuration = onTimeDuration;
        }

        public final void setStartLat(double startLat) {
            this.startLat = startLat;
        }

        public final void setStartLng(double startLng) {
            this.startLng = startLng;
        }

        private final ArrayList<TableCell> createTableRowData() {
            // Builds all six cells, even hidden ones. Because it calls the throwing getters for
            // duration, on/off time and on/off location, any of those left null makes the whole
            // row fail. Address cells also carry a value built from the location text and the
            // start or end coordinates.
            return CollectionsKt.arrayListOf(new TableCell(getDuration(), (String) null, DURATION, 2, (DefaultConstructorMarker) null), new TableCell(getOnTime(), (String) null, START_TIME, 2, (DefaultConstructorMarker) null), new TableCell(getOnLocation(), AppHelper.utils.buildMapsUrl(getOnLocation(), this.startLat, this.startLng), START_ADDRESS), new TableCell(getOffTime(), (String) null, END_TIME, 2, (DefaultConstructorMarker) null), new TableCell(getOffLocation(), AppHelper.utils.buildMapsUrl(getOffLocation(), this.endLat, this.endLng), END_ADDRESS), new TableCell(this.inactiveTime, (String) null, INACTIVE, 2, (DefaultConstructorMarker) null));
        }

        // Returns only the cells whose keys match the current title items, in title order
        @Override
        public ArrayList<TableCell> getTableRowData() {
            ArrayList<TableCell> rowData = new ArrayList<>();
            // Reads the shared static list, so the row follows whatever getTitleItems built last.
            Iterable<TitleItem> titleItems = Events.alTitleItem;
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            for (TitleItem titleItem : titleItems) {
                titleKeys.add(titleItem.getKey());
            }
            ArrayList<TableCell> allCells = createTableRowData();
            // Parallel key list, so indexOf(key) finds the matching cell in allCells.
            ArrayList<String> cellKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allCells, 10));
            for (TableCell cell : allCells) {
                cellKeys.add(cell.getKey());
            }
            // Walks titles, not cells, so cell order follows title order. A title key with no cell
            // is skipped, and a repeated title repeats its cell. With titles duration, start time
            // and end address, the row is duration, onTime and the end-location cell.
            for (String key : titleKeys) {
                if (cellKeys.contains(key)) {
                    rowData.add(allCells.get(cellKeys.indexOf(key)));
                }
            }
            return rowData;
        }
    }
}
