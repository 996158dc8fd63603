/*
 * Holds one ignition on/off record for a vehicle as read from JSON, and turns it into a report
 * table row. The companion's getTitleItems fills a static column list shared by every instance. It
 * starts with a fixed status column and adds each known column the server headers name, in header
 * order. getTableRowData builds all ten cells and keeps those whose key is in that shared list, in
 * its order, so the columns must be set before rows are built. The two location cells also carry a
 * second value made from the location text and its coordinates.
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
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.AppHelper;

public final class IgnitionDetailItem implements TableRowProvider, Serializable {

    /**
     * Shared by every instance and by the companion. getTitleItems clears and refills it in place.
     * While it is empty, every row comes out empty.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * Each key must match between a TitleItem and a TableCell, or that column stays empty in
     * the row.
     */
    public static final String STATUS = "port_status";
    public static final String START_TIME = "start_time";
    public static final String ON_LOCATION = "on_location";
    public static final String END_TIME = "end_time";
    public static final String OFF_LOCATION = "off_location";
    public static final String DURATION_ON = "duration_on";
    public static final String DURATION_OFF = "duration_off";
    public static final String DURATION = "duration";
    public static final String IDLE_DURATION = "idle_duration";
    public static final String SHOW_PATH = "show_path";

    /**
     * String fields start as "--". Because Gson runs the implicit no-arg constructor, the row
     * shows "--" for any of them the JSON leaves out.
     */
    @SerializedName("status")
    private String status="--";

    @SerializedName("start_time")
    private String startTime="--";
    @SerializedName("start_location")
    private String startLocation="--";
    /**
     * Coordinates default to 0.0 and are used only to build the location cells' second value.
     */
    @SerializedName("start_lat")
    private double startLat;
    @SerializedName("start_lng")
    private double startLng;

    @SerializedName("end_time")
    private String endTime="--";
    @SerializedName("end_location")
    private String endLocation="--";
    @SerializedName("end_lat")
    private double endLat;
    @SerializedName("end_lng")
    private double endLng;

    @SerializedName("on_duration")
    private String onDuration="--";
    @SerializedName("off_duration")
    private String offDuration="--";

    @SerializedName("running")
    private String running="--";
    @SerializedName("idle")
    private String idle="--";

    /**
     * Shown in the show_path column as the text "true" or "false".
     */
    @Expose
    @SerializedName("show_path")
    private boolean isShowPath;

    /**
     * Neither time value is part of the row; they are only reachable through their getters. The
     * end value is stored as reachMillis under the JSON name end_millis.
     */
    @Expose
    @SerializedName("start_millis")
    private long startMillis;
    @Expose
    @SerializedName("end_millis")
    private long reachMillis;
    /**
     * Has no JSON name and no cell. It is only set and read through setExpand and isExpand.
     */
    private boolean isExpand;

    public static final Companion Companion = new Companion(null);

    /**
     * Builds all ten cells, then keeps those whose key is in the shared title list, in that list's
     * order. Title keys without a cell are skipped, and a repeated key yields the first matching
     * cell again. Example: titles port_status, end_time, show_path give the cells for status,
     * endTime, and "false" when isShowPath is unset.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> list = new ArrayList<>();
        ArrayList<String> keysFromTitle = new ArrayList<>();
        ArrayList<TableCell> createTableRowData = createTableRowData();
        ArrayList<String> keysFromRowData = new ArrayList<>();
        for (TitleItem customizedReportItem : alTitleItem) {
            keysFromTitle.add(customizedReportItem.getKey());
        }
        for (TableCell row : createTableRowData) {
            keysFromRowData.add(row.getKey());
        }

        // Walking the title keys rather than the cells is what makes the row follow the header
        // order.
        for (String key : keysFromTitle) {
            if (keysFromRowData.contains(key)) {
                list.add(createTableRowData.get(keysFromRowData.indexOf(key)));
            }
        }

        return list;
    }

    /**
     * The location cells use the three-argument constructor. Their second argument is the result
     * of AppHelper.utils.buildMapsUrl for the text and coordinates, while the other cells leave it
     * at its default. The running and idle values go under the DURATION and IDLE_DURATION keys.
     */
    private ArrayList<TableCell> createTableRowData() {
        // mask 2 leaves the second argument at its default value
        return new ArrayList<>(Arrays.asList(
                new TableCell(status, null, STATUS, 2, null),
                new TableCell(startTime, null, START_TIME, 2, null),
                new TableCell(startLocation, AppHelper.utils.buildMapsUrl(startLocation, startLat, startLng), ON_LOCATION),

                new TableCell(endTime, null, END_TIME, 2, null),
                new TableCell(endLocation, AppHelper.utils.buildMapsUrl(endLocation, endLat, endLng), OFF_LOCATION),

                new TableCell(onDuration, null, DURATION_ON, 2, null),
                new TableCell(offDuration, null, DURATION_OFF, 2, null),
                new TableCell(running, null, DURATION, 2, null),
                new TableCell(idle, null, IDLE_DURATION, 2, null),

                new TableCell(String.valueOf(isShowPath), null, SHOW_PATH, 2, null)
        ));
    }

    public final double getEndLat() {
        return endLat;
    }

    public final double getEndLng() {
        return endLng;
    }

    public final String getEndLocation() {
        return endLocation;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final String getIdle() {
        return idle;
    }

    public final String getOffDuration() {
        return offDuration;
    }

    public final String getOnDuration() {
        return onDuration;
    }

    public final long getReachMillis() {
        return reachMillis;
    }

    public final String getRunning() {
        return running;
    }

    public final double getStartLat() {
        return startLat;
    }

    public final double getStartLng() {
        return startLng;
    }

    public final String getStartLocation() {
        return startLocation;
    }

    public final long getStartMillis() {
        return startMillis;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final String getStatus() {
        return status;
    }

    public final boolean isExpand() {
        return this.isExpand;
    }

    public final boolean isShowPath() {
        return this.isShowPath;
    }

    public final void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public final void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    /**
     * These string setters throw on null before assigning, so nulls can only arrive through Gson's
     * reflective field writes.
     */
    public final void setEndLocation(String endLocation) {
        Intrinsics.checkNotNullParameter(endLocation, "<set-?>");
        this.endLocation = endLocation;
    }

    public final void setEndTime(String endTime) {
        Intrinsics.checkNotNullParameter(endTime, "<set-?>");
        this.endTime = endTime;
    }

    public final void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public final void setIdle(String idle) {
        Intrinsics.checkNotNullParameter(idle, "<set-?>");
        this.idle = idle;
    }

    public final void setOffDuration(String offDuration) {
        Intrinsics.checkNotNullParameter(offDuration, "<set-?>");
        this.offDuration = offDuration;
    }

    public final void setOnDuration(String onDuration) {
        Intrinsics.checkNotNullParameter(onDuration, "<set-?>");
        this.onDuration = onDuration;
    }

    public final void setReachMillis(long reachMillis) {
        this.reachMillis = reachMillis;
    }

    public final void setRunning(String running) {
        Intrinsics.checkNotNullParameter(running, "<set-?>");
        this.running = running;
    }

    public final void setShowPath(boolean isShowPath) {
        this.isShowPath = isShowPath;
    }

    public final void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public final void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public final void setStartLocation(String startLocation) {
        Intrinsics.checkNotNullParameter(startLocation, "<set-?>");
        this.startLocation = startLocation;
    }

    public final void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkNotNullParameter(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    /**
     * Static shortcuts that forward to the companion instance.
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
         * Rebuilds the shared column list from the server headers and returns that same list
         * object. The fixed first column uses the master_object label under the STATUS key, not
         * the status label of the STATUS entry in createTitleItem. STATUS is then removed from the
         * header names; only its first occurrence goes, so a second one would add that other
         * STATUS column as well. Remaining names that match known keys are appended in header
         * order, and unknown names are dropped. Example: headers idle_duration, port_status,
         * start_time give the columns status, idle_duration, start_time.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            getAlTitleItem().clear();

            getAlTitleItem().add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, STATUS, null, true, 46, null));

            ArrayList<String> keysFromResponse = new ArrayList<>();
            for (Header item : alCustomizedReportItem) {
                keysFromResponse.add(item.getName());
            }

            keysFromResponse.remove(STATUS);

            // Built fresh on each call from the context, so labels follow the current string
            // resources.
            ArrayList<TitleItem> createTitleItem = createTitleItem(context);
            ArrayList<String> keysFromTitle = new ArrayList<>();
            for (TitleItem customizedReportItem : createTitleItem) {
                keysFromTitle.add(customizedReportItem.getKey());
            }

            for (String key : keysFromResponse) {
                if (keysFromTitle.contains(key)) {
                    getAlTitleItem().add(createTitleItem.get(keysFromTitle.indexOf(key)));
                }
            }

            return getAlTitleItem();
        }

        /**
         * Lookup is by key, so the order here does not set column order. Each key appears once, so
         * indexOf in getTitleItems picks exactly one entry.
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();

            arrayList.add(new TitleItem(context.getString(R.string.status), 80, false, 1, STATUS, null, false, 100, null));
            arrayList.add(new TitleItem(context.getString(R.string.master_start_time), 200, false, 0, START_TIME, null, false, 108, null));
            arrayList.add(new TitleItem(context.getString(R.string.master_start_location), 200, false, 8388611, ON_LOCATION, null, false, 100, null));

            arrayList.add(new TitleItem(context.getString(R.string.end_time), 200, false, 0, END_TIME, null, false, 108, null));
            arrayList.add(new TitleItem(context.getString(R.string.master_end_location), 200, false, 8388611, OFF_LOCATION, null, false, 100, null));

            arrayList.add(new TitleItem(context.getString(R.string.on_duration), 0, false, 0, DURATION_ON, null, false, 110, null));
            arrayList.add(new TitleItem(context.getString(R.string.off_duration), 0, false, 0, DURATION_OFF, null, false, 110, null));
            arrayList.add(new TitleItem(context.getString(R.string.running), 0, false, 0, DURATION, null, false, 110, null));
            arrayList.add(new TitleItem(context.getString(R.string.idle), 0, false, 0, IDLE_DURATION, null, false, 110, null));

            arrayList.add(new TitleItem(context.getString(R.string.show_path), 80, false, 0, SHOW_PATH, null, false, 108, null));

            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return IgnitionDetailItem.alTitleItem;
        }

        /**
         * Replaces the shared list reference. Later rows and later getTitleItems calls use the new
         * list.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            IgnitionDetailItem.alTitleItem = alTitleItem;
        }

    }

}
