/*
 * Turns a driver score record, read from JSON through Gson key names, into one row of an overview
 * table whose columns the user picks. getTitleItems rebuilds a single static list of title columns
 * that every instance shares: a fixed object column first, then the chosen columns taken from a
 * fixed catalogue. getTableRowData reads that same static list to pick and order this record's
 * cells. The titles must therefore be built before any row is requested, or every row comes back
 * empty. The column catalogue and the cell list are joined only by their string keys.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Static fields are not part of Java serialization, so serializing an instance carries its own
 * values but never the shared column layout.
 */
public final class RagScoreItem implements Serializable, TableRowProvider {

    /**
     * Keys shared by the title catalogue and the row cells. A title and a cell meet only when
     * their keys are equal, so changing a literal on one side alone drops that column from every
     * row.
     */
    public static final String DRIVING_TIME = "driving_time";
    public static final String DISTANCE = "distance";
    public static final String TOTAL_SCORE = "total_score";
    public static final String DRIVER = "driver_name";
    public static final String HARSH_BREAK_SCORE = "harsh_break_score";
    public static final String HARSH_ACCEL = "harsh_accel";
    public static final String HARSH_BREAK = "harsh_break";
    public static final String HARSH_ACCEL_SCORE = "harsh_accel_score";
    public static final String OVER_SPEED_PER = "overspeed_per";
    public static final String HIGHEST_SPEED = "highest_speed";
    /**
     * On both sides these two keys carry the harsh cornering titles and the harsh cornering count
     * and score, so these columns show cornering data.
     */
    public static final String SEATBELT_VIOLATION = "seatbelt_violation";
    public static final String SEATBELT_VIOLATION_SCORE = "seatbelt_violation_score";
    public static final String OVER_SPEED_SCORE = "over_speed_score";
    public static final String OVER_SPEED_TIME = "over_speed_time";

    /**
     * Static shortcuts that delegate to the Companion instance, so callers need no Companion
     * reference.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {

        /**
         * Returns the live shared list, not a copy. A later getTitleItems call clears and refills
         * the same object that a caller may still hold.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Replacing the list changes the columns that every instance uses in getTableRowData from
         * then on.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            alTitleItem = arrayList;
        }

        // Rebuilds the shared title columns: the object column first, then the customized report columns in their order.
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            // Clearing first stops columns from an earlier call from piling up, so the result
            // depends only on this call's header list.
            getAlTitleItem().clear();

            String string = context.getString(R.string.master_object);
            // The object column reuses the driver_name key, so in each row getTableRowData fills
            // it with the driver name cell.
            getAlTitleItem().add(new TitleItem(string, 0, false, 0, "driver_name", null, false, 110, null));

            // Header names are kept in the caller's order, and that order becomes the column
            // order.
            ArrayList header = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator<Header> it = alCustomizedReportItem.iterator();
            while (it.hasNext()) {
                header.add(((Header) it.next()).getName());
            }
            // remove(Object) drops only the first driver_name, so the catalogue's driver column
            // does not repeat the object column. A second driver_name entry would still add it.
            // Names are matched with equals, so case must match exactly.
            header.remove(DRIVER);

            // A fresh catalogue is built on each call, so its labels come from the string
            // resources of the Context passed in.
            ArrayList<TitleItem> titleItem = createTitleItem(context);

            // Keys are listed in catalogue order, so a position found with indexOf maps straight
            // back to the matching TitleItem.
            ArrayList cellTitle = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItem, 10));
            Iterator it2 = titleItem.iterator();
            while (it2.hasNext()) {
                cellTitle.add(((TitleItem) it2.next()).getKey());
            }
            // Walks the header names rather than the catalogue, so the output follows the caller's
            // order. Unknown names are skipped, and a name listed twice adds the same TitleItem
            // twice. For example, headers [distance, foo, total_score] give the columns object,
            // distance, total score.
            Iterator it3 = header.iterator();
            while (it3.hasNext()) {
                String item = (String) it3.next();
                if (cellTitle.contains(item)) {
                    getAlTitleItem().add(titleItem.get(cellTitle.indexOf(item)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Catalogue of the fourteen selectable columns, each labelled from a string resource. Its
         * order matters only for lookups, because getTitleItems orders the output by the header
         * list.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();

            String string = context.getString(R.string.master_driver);
            arrayList.add(new TitleItem(string, 0, false, 0, DRIVER, null, false, 110, null));

            String string2 = context.getString(R.string.master_total_score);
            arrayList.add(new TitleItem(string2, 0, false, 0, TOTAL_SCORE, null, false, 110, null));

            String string3 = context.getString(R.string.master_distance);
            arrayList.add(new TitleItem(string3, 0, false, 0, DISTANCE, null, false, 110, null));

            String string4 = context.getString(R.string.master_driving_time);
            arrayList.add(new TitleItem(string4, 0, false, 0, DRIVING_TIME, null, false, 110, null));

            String string5 = context.getString(R.string.master_harsh_accel_occurrences);
            arrayList.add(new TitleItem(string5, 0, false, 0, HARSH_ACCEL, null, false, 110, null));

            String string6 = context.getString(R.string.master_harsh_accel_violation_score);
            arrayList.add(new TitleItem(string6, 0, false, 0, HARSH_ACCEL_SCORE, null, false, 110, null));

            String string7 = context.getString(R.string.master_harsh_break_occurrences);
            arrayList.add(new TitleItem(string7, 0, false, 0, HARSH_BREAK, null, false, 110, null));

            // The deceleration score label sits under the HARSH_BREAK_SCORE key, which matches the
            // decelerationViolationScore cell.
            String string8 = context.getString(R.string.master_deceleration_violation_score);
            arrayList.add(new TitleItem(string8, 0, false, 0, HARSH_BREAK_SCORE, null, false, 110, null));

            String string9 = context.getString(R.string.master_harsh_cornering_occurrences);
            arrayList.add(new TitleItem(string9, 0, false, 0, SEATBELT_VIOLATION, null, false, 110, null));

            String string10 = context.getString(R.string.master_harsh_cornering_violation_score);
            arrayList.add(new TitleItem(string10, 0, false, 0, SEATBELT_VIOLATION_SCORE, null, false, 110, null));

            String string11 = context.getString(R.string.master_highest_speed);
            arrayList.add(new TitleItem(string11, 0, false, 0, HIGHEST_SPEED, null, false, 110, null));

            String string12 = context.getString(R.string.master_over_speeding_time);
            arrayList.add(new TitleItem(string12, 0, false, 0, OVER_SPEED_TIME, null, false, 110, null));

            String string13 = context.getString(R.string.master_overspeed);
            arrayList.add(new TitleItem(string13, 0, false, 0, OVER_SPEED_PER, null, false, 110, null));

            String string14 = context.getString(R.string.master_over_speeding_violation_score);
            arrayList.add(new TitleItem(string14, 0, false, 0, OVER_SPEED_SCORE, null, false, 110, null));

            return arrayList;
        }

        private Companion() {
        }

        /**
         * Only forwards to the private constructor; the marker argument is ignored, and the
         * Companion field passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Expose
    @SerializedName("harsh_accel_vs")
    private double harshAccelViolationScore;
    @Expose
    @SerializedName("harsh_break_o")
    private int harshBreakOccurrences;
    @Expose
    @SerializedName("deceleration_vs")
    private double decelerationViolationScore;
    @Expose
    @SerializedName("harsh_accel_o")
    private int harshAccelOccurrences;
    @Expose
    @SerializedName("over_speeding_vs")
    private double overSpeedingViolationScore;
    @Expose
    @SerializedName("harsh_cornering_o")
    private int harshCorneringOccurrences;
    @Expose
    @SerializedName("highest_speed")
    private int highestSpeed;
    /**
     * Shown in its cell exactly as received, with no formatting. The class has a no-argument
     * constructor, so a missing JSON key leaves the empty default.
     */
    @Expose
    @SerializedName("over_speeding_time")
    private String overSpeedingTime = "";
    @Expose
    @SerializedName("harsh_cornering_vs")
    private double harshCorneringViolationScore;
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("driving_time")
    private String drivingTime = "";
    @Expose
    @SerializedName("total_score")
    private double totalScore;
    @Expose
    @SerializedName("overspeed")
    private double overspeed;

    @Expose
    @SerializedName("driver_name")
    private String driverName = "";

    @Expose
    @SerializedName("vehicle_number")
    private String vehicleNumber = "";

    @Expose
    @SerializedName("vehicle_id")
    private String vehicleId = "";
    private String filterTitle = "";
    private String filterValue = "";

    private String label = "";

    @SerializedName("value")
    private String value = "";
    /**
     * Selection flag that is true for new instances; it does not change which cells
     * getTableRowData returns.
     */
    private boolean isCheck = true;

    public final double getDecelerationViolationScore() {
        return decelerationViolationScore;
    }

    public final double getDistance() {
        return distance;
    }

    public final String getDriverName() {
        return driverName;
    }

    public final String getDrivingTime() {
        return drivingTime;
    }

    public final String getFilterTitle() {
        return filterTitle;
    }

    public final String getFilterValue() {
        return filterValue;
    }

    public final int getHarshAccelOccurrences() {
        return harshAccelOccurrences;
    }

    public final double getHarshAccelViolationScore() {
        return harshAccelViolationScore;
    }

    public final int getHarshBreakOccurrences() {
        return harshBreakOccurrences;
    }

    public final int getHarshCorneringOccurrences() {
        return harshCorneringOccurrences;
    }

    public final double getHarshCorneringViolationScore() {
        return harshCorneringViolationScore;
    }

    public final int getHighestSpeed() {
        return highestSpeed;
    }

    public final String getLabel() {
        return label;
    }

    public final String getOverSpeedingTime() {
        return overSpeedingTime;
    }

    public final double getOverSpeedingViolationScore() {
        return overSpeedingViolationScore;
    }

    public final double getOverspeed() {
        return overspeed;
    }

    public final double getTotalScore() {
        return totalScore;
    }

    public final String getValue() {
        return value;
    }

    public final String getVehicleId() {
        return vehicleId;
    }

    public final String getVehicleNumber() {
        return vehicleNumber;
    }

    public final boolean isCheck() {
        return isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final void setDecelerationViolationScore(double decelerationViolationScore) {
        this.decelerationViolationScore = decelerationViolationScore;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public final void setDrivingTime(String drivingTime) {
        this.drivingTime = drivingTime;
    }

    public final void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public final void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public final void setHarshAccelOccurrences(int harshAccelOccurrences) {
        this.harshAccelOccurrences = harshAccelOccurrences;
    }

    public final void setHarshAccelViolationScore(double harshAccelViolationScore) {
        this.harshAccelViolationScore = harshAccelViolationScore;
    }

    public final void setHarshBreakOccurrences(int harshBreakOccurrences) {
        this.harshBreakOccurrences = harshBreakOccurrences;
    }

    public final void setHarshCorneringOccurrences(int harshCorneringOccurrences) {
        this.harshCorneringOccurrences = harshCorneringOccurrences;
    }

    public final void setHarshCorneringViolationScore(double harshCorneringViolationScore) {
        this.harshCorneringViolationScore = harshCorneringViolationScore;
    }

    public final void setHighestSpeed(int highestSpeed) {
        this.highestSpeed = highestSpeed;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setOverSpeedingTime(String overSpeedingTime) {
        this.overSpeedingTime = overSpeedingTime;
    }

    public final void setOverSpeedingViolationScore(double overSpeedingViolationScore) {
        this.overSpeedingViolationScore = overSpeedingViolationScore;
    }

    public final void setOverspeed(double overspeed) {
        this.overspeed = overspeed;
    }

    public final void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    /**
     * Static, so a single column layout is shared by every instance. Gson's default handling also
     * skips static fields.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    // Returns only the cells whose key has a title column, in the order of the title columns.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // With shared title keys [driver_name, total_score, distance], the row is [driverName,
        // totalScore, distance] as text, for example [name, 78.5, 120.0]. A title key with no cell
        // is skipped, and an empty title list gives an empty row.
        ArrayList tables = new ArrayList();
        ArrayList titles = new ArrayList(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));

        for (final TitleItem titleItem : alTitleItem) {
            titles.add(titleItem.getKey());
        }
        // Cells are rebuilt from the current field values on each call, so changes made through
        // the setters appear in the next call.
        ArrayList<TableCell> data = createTableRowData();
        ArrayList cell = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
        Iterator it = data.iterator();
        while (it.hasNext()) {
            cell.add(((TableCell) it.next()).getKey());
        }
        Iterator it2 = titles.iterator();
        while (it2.hasNext()) {
            String item = (String) it2.next();
            if (cell.contains(item)) {
                tables.add(data.get(cell.indexOf(item)));
            }
        }
        return tables;
    }

    private final ArrayList<TableCell> createTableRowData() {
        // Numbers become text through String.valueOf, so a double keeps its decimal point (a
        // distance of 12 shows as 12.0) and an int does not. Each key here must match a catalogue
        // key for its cell to appear.
        return CollectionsKt.arrayListOf(
                new TableCell(driverName, null, DRIVER, 2, null),
                new TableCell(String.valueOf(totalScore), null, TOTAL_SCORE, 2, null),
                new TableCell(String.valueOf(distance), null, DISTANCE, 2, null),
                new TableCell(drivingTime, null, DRIVING_TIME, 2, null),
                new TableCell(String.valueOf(harshAccelOccurrences), null, HARSH_ACCEL, 2, null),
                new TableCell(String.valueOf(harshAccelViolationScore), null, HARSH_ACCEL_SCORE, 2, null),
                new TableCell(String.valueOf(harshBreakOccurrences), null, HARSH_BREAK, 2, null),
                new TableCell(String.valueOf(decelerationViolationScore), null, HARSH_BREAK_SCORE, 2, null),
                new TableCell(String.valueOf(harshCorneringOccurrences), null, SEATBELT_VIOLATION, 2, null),
                new TableCell(String.valueOf(harshCorneringViolationScore), null, SEATBELT_VIOLATION_SCORE, 2, null),
                new TableCell(String.valueOf(highestSpeed), null, HIGHEST_SPEED, 2, null),
                new TableCell(overSpeedingTime, null, OVER_SPEED_TIME, 2, null),
                new TableCell(String.valueOf(overspeed), null, OVER_SPEED_PER, 2, null),
                new TableCell(String.valueOf(overSpeedingViolationScore), null, OVER_SPEED_SCORE, 2, null)
        );
    }

    /**
     * Created during class initialization after alTitleItem, so the shared list already exists
     * before any static call reaches it.
     */
    public static final Companion Companion = new Companion(null);
}
