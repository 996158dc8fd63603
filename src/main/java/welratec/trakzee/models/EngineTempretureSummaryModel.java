/*
 * Holds one vehicle's row of the engine temperature summary report, read from JSON through Gson
 * annotations, and turns it into table cells for only the columns the user picked. getTitleItems
 * fills one static column list: the object column first, then each customized header name that
 * matches a known column key, in the header list's order. getTableRowData reads that same static
 * list, so getTitleItems has to run before rows are built; while the list is empty, every row
 * comes back with no cells. All instances share the list, so a later getTitleItems call changes
 * the columns of every row at once.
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

public final class EngineTempretureSummaryModel implements Serializable, TableRowProvider {

    /**
     * Column keys shared by TableCell and TitleItem; a row's cells are matched to the chosen
     * columns by these strings alone. VEHICLE, IDLE, RUNNING, DISTANCE and the two temperature
     * keys are also JSON field names, but the two count keys are not: their fields are read from
     * "no_above_ideal" and "no_below_ideal".
     */
    public static final String VEHICLE = "object";
    public static final String IDLE = "idle";
    public static final String RUNNING = "running";
    public static final String DISTANCE = "distance";
    public static final String MAX_TEMPERATURE = "max_temperature";
    public static final String MIN_TEMPERATURE = "min_temperature";
    public static final String NO_OF_TIMES_ABOVE_IDEAL = "no_of_times_above_ideal";
    public static final String NO_OF_TIMES_BELOW_IDEAL = "no_of_times_below_ideal";
    /**
     * The single instance that the static getTitleItems and getAlTitleItem wrappers forward to.
     */
    public static final Companion Companion = new Companion(null);

    @SerializedName("vehicle_id")
    @Expose
    private int vehicleId;
    @SerializedName(VEHICLE)
    @Expose
    private String objectNumber = "";
    /**
     * Kept as text rather than numbers; the "--" default stays as the shown value when the parsed
     * JSON has no such field.
     */
    @SerializedName(IDLE)
    @Expose
    private String idle = "--";
    @SerializedName(RUNNING)
    @Expose
    private String running = "--";
    @SerializedName(DISTANCE)
    @Expose
    private double distance;
    @SerializedName(MAX_TEMPERATURE)
    @Expose
    private double maxTemperature;
    @SerializedName(MIN_TEMPERATURE)
    @Expose
    private double minTemperature;
    /**
     * Read from "no_above_ideal", yet its table cell uses the key NO_OF_TIMES_ABOVE_IDEAL, so the
     * JSON name and the column key differ.
     */
    @SerializedName("no_above_ideal")
    @Expose
    private int noAboveIdeal;
    @SerializedName("no_below_ideal")
    @Expose
    private int noBelowIdeal;
    @SerializedName("redirect_screen_id")
    @Expose
    private String redirectScreenId = "";

    public final int getVehicleId() {
        return vehicleId;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final String getObjectNumber() {
        return this.objectNumber;
    }

    public final void setObjectNumber(String objectNumber) {
        // checkNotNullParameter throws NullPointerException on null, so these setters keep the
        // string fields non-null.
        Intrinsics.checkNotNullParameter(objectNumber, "<set-?>");
        this.objectNumber = objectNumber;
    }

    public final String getIdle() {
        return this.idle;
    }

    public final void setIdle(String idle) {
        Intrinsics.checkNotNullParameter(idle, "<set-?>");
        this.idle = idle;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final String getRunning() {
        return this.running;
    }

    public final void setRunning(String running) {
        Intrinsics.checkNotNullParameter(running, "<set-?>");
        this.running = running;
    }

    public final double getMaxTemperature() {
        return this.maxTemperature;
    }

    public final void setMaxTemperature(double maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public final double getMinTemperature() {
        return this.minTemperature;
    }

    public final void setMinTemperature(double minTemperature) {
        this.minTemperature = minTemperature;
    }

    public final int getNoAboveIdeal() {
        return this.noAboveIdeal;
    }

    public final void setNoAboveIdeal(int noAboveIdeal) {
        this.noAboveIdeal = noAboveIdeal;
    }

    public final int getNoBelowIdeal() {
        return this.noBelowIdeal;
    }

    public final void setNoBelowIdeal(int noBelowIdeal) {
        this.noBelowIdeal = noBelowIdeal;
    }

    public final String getRedirectScreenId() {
        return this.redirectScreenId;
    }

    public final void setRedirectScreenId(String redirectScreenId) {
        Intrinsics.checkNotNullParameter(redirectScreenId, "<set-?>");
        this.redirectScreenId = redirectScreenId;
    }

    /**
     * One cell per column key. The order here does not matter, because getTableRowData reorders
     * cells by the selected columns. Doubles are printed with String.valueOf and no rounding: 12.5
     * gives "12.5" and 0 gives "0.0".
     */
    private final ArrayList<TableCell> createTableRowData() {
        // The third argument of each cell is its column key; it must equal the key given to the
        // matching TitleItem in createTitleItem, or the cell is never shown.
        return CollectionsKt.arrayListOf(new TableCell(this.objectNumber, null, VEHICLE, 2, null), new TableCell(String.valueOf(this.distance), null, DISTANCE, 2, null), new TableCell(this.running, null, RUNNING, 2, null), new TableCell(this.idle, null, IDLE, 2, null), new TableCell(String.valueOf(this.maxTemperature), null, MAX_TEMPERATURE, 2, null), new TableCell(String.valueOf(this.minTemperature), null, MIN_TEMPERATURE, 2, null), new TableCell(String.valueOf(this.noAboveIdeal), null, NO_OF_TIMES_ABOVE_IDEAL, 2, null), new TableCell(String.valueOf(this.noBelowIdeal), null, NO_OF_TIMES_BELOW_IDEAL, 2, null));
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Only the cells whose key matches a selected title column, in column order
        ArrayList rowData = new ArrayList();
        Companion companion = Companion;
        ArrayList<TitleItem> titleItems = companion.getAlTitleItem();
        ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
        Iterator<TitleItem> titleIterator = titleItems.iterator();
        while (titleIterator.hasNext()) {
            titleKeys.add(titleIterator.next().getKey());
        }
        ArrayList<TableCell> tableRowData = createTableRowData();
        // cellKeys holds the key of each cell at the same position as tableRowData, so indexOf on
        // the key list finds the matching cell in the other list.
        ArrayList cellKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        Iterator<TableCell> cellIterator = tableRowData.iterator();
        while (cellIterator.hasNext()) {
            cellKeys.add(cellIterator.next().getKey());
        }
        // Example: with selected keys [object, max_temperature, distance], the row is
        // objectNumber, maxTemperature and distance in that order, even though createTableRowData
        // puts distance second. A selected key that has no cell, as can happen after
        // setAlTitleItem, is skipped, so the row can be shorter than the header.
        Iterator keyIterator = titleKeys.iterator();
        while (keyIterator.hasNext()) {
            Object key = keyIterator.next();
            if (cellKeys.contains(key)) {
                rowData.add(tableRowData.get(cellKeys.indexOf(key)));
            }
        }
        return rowData;
    }

    /**
     * Static forward to the Companion; as a side effect it rebuilds the shared column list that
     * every row reads.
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
         * Returns the shared list itself, so adding to or clearing what it returns changes the
         * columns of every row.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return EngineTempretureSummaryModel.alTitleItem;
        }

        /**
         * Replaces the shared list; getTableRowData calls made afterwards follow the new list's
         * keys and order.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            EngineTempretureSummaryModel.alTitleItem = alTitleItem;
        }

        /**
         * Builds a new list of all eight columns in a fixed order, each with a localized title and
         * its column key. It leaves the shared list untouched and serves as the catalogue that
         * getTitleItems picks from; each call reads every title from resources again.
         */
        public final ArrayList<TitleItem> createTitleItem(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            titleItems.add(new TitleItem(objectTitle, 0, false, 0, EngineTempretureSummaryModel.VEHICLE, null, false, 110, null));
            String distanceTitle = context.getString(R.string.master_distance);
            Intrinsics.checkNotNullExpressionValue(distanceTitle, "context.getString(R.string.master_distance)");
            // The key here is the literal "distance", the same value as DISTANCE; if that constant
            // changes, this column stops matching its cell.
            titleItems.add(new TitleItem(distanceTitle, 80, false, 8388613, "distance", null, false, 100, null));
            String runningTitle = context.getString(R.string.running);
            Intrinsics.checkNotNullExpressionValue(runningTitle, "context.getString(R.string.running)");
            titleItems.add(new TitleItem(runningTitle, 80, false, 0, EngineTempretureSummaryModel.RUNNING, null, false, 108, null));
            String idleTitle = context.getString(R.string.master_idle);
            Intrinsics.checkNotNullExpressionValue(idleTitle, "context.getString(R.string.master_idle)");
            titleItems.add(new TitleItem(idleTitle, 80, false, 0, EngineTempretureSummaryModel.IDLE, null, false, 108, null));
            String maxTemperatureTitle = context.getString(R.string.master_max_temperature);
            Intrinsics.checkNotNullExpressionValue(maxTemperatureTitle, "context.getString(R.string.master_max_temperature)");
            titleItems.add(new TitleItem(maxTemperatureTitle, 120, false, 8388613, EngineTempretureSummaryModel.MAX_TEMPERATURE, null, false, 100, null));
            String minTemperatureTitle = context.getString(R.string.master_min_temperature);
            Intrinsics.checkNotNullExpressionValue(minTemperatureTitle, "context.getString(R.string.master_min_temperature)");
            titleItems.add(new TitleItem(minTemperatureTitle, 120, false, 8388613, EngineTempretureSummaryModel.MIN_TEMPERATURE, null, false, 100, null));
            String aboveIdealTitle = context.getString(R.string.no_of_times_above_ideal);
            Intrinsics.checkNotNullExpressionValue(aboveIdealTitle, "context.getString(R.stri\u2026.no_of_times_above_ideal)");
            titleItems.add(new TitleItem(aboveIdealTitle, 120, false, 8388613, EngineTempretureSummaryModel.NO_OF_TIMES_ABOVE_IDEAL, null, false, 100, null));
            String belowIdealTitle = context.getString(R.string.no_of_times_below_ideal);
            Intrinsics.checkNotNullExpressionValue(belowIdealTitle, "context.getString(R.stri\u2026.no_of_times_below_ideal)");
            titleItems.add(new TitleItem(belowIdealTitle, 120, false, 8388613, EngineTempretureSummaryModel.NO_OF_TIMES_BELOW_IDEAL, null, false, 100, null));
            return titleItems;
        }

        /**
         * Returns the shared list, not a copy, so a list a caller kept from an earlier call is
         * cleared and refilled as well.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Cleared first so that repeated calls replace the columns instead of adding to them.
            getAlTitleItem().clear();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            getAlTitleItem().add(new TitleItem(objectTitle, 0, false, 0,  EngineTempretureSummaryModel.VEHICLE, null, false, 110, null));
            // Only each header's getName() is used; names are compared with column keys such as
            // "max_temperature", not with the shown titles.
            ArrayList headerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator headerIterator = alCustomizedReportItem.iterator();
            while (headerIterator.hasNext()) {
                headerNames.add(((Header) headerIterator.next()).getName());
            }
            // The object column is always first, so it is not added again
            headerNames.remove(EngineTempretureSummaryModel.VEHICLE);
            // The full catalogue is rebuilt on every call; titleKeys holds the key of each
            // catalogue item at the same position, for the indexOf lookup below.
            ArrayList<TitleItem> allTitleItems = createTitleItem(context);
            ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(allTitleItems, 10));
            Iterator<TitleItem> titleIterator = allTitleItems.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(titleIterator.next().getKey());
            }
            // Example: headers [object, min_temperature, speed, idle] become [min_temperature,
            // speed, idle] after the removal; "speed" matches no column and is dropped, giving the
            // columns object, min_temperature and idle. An empty header list leaves only the
            // object column, and a name listed twice adds its column twice.
            Iterator nameIterator = headerNames.iterator();
            while (nameIterator.hasNext()) {
                Object name = nameIterator.next();
                if (titleKeys.contains(name)) {
                    Companion.getAlTitleItem().add(allTitleItems.get(titleKeys.indexOf(name)));
                }
            }
            return Companion.getAlTitleItem();
        }
    }

    /**
     * Static and created empty, so until getTitleItems or setAlTitleItem runs, getTableRowData
     * returns empty rows.
     */
    private static  ArrayList<TitleItem> alTitleItem = new ArrayList<>();
}
