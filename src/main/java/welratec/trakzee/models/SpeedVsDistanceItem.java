/*
 * Gson-mapped report row holding one vehicle's distance split into speed bands, turned into table
 * cells for an overview table. The companion builds a catalog of column titles, filters and orders
 * it by the caller's header list, and stores the result in one static list shared by every
 * instance. getTableRowData then returns cells in that stored title order. getTitleItems must run
 * before rows are rendered, because the shared list starts empty and every row reads the last list
 * built.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements TableRowProvider, so the report table asks each row for its cells through
 * getTableRowData.
 */
public final class SpeedVsDistanceItem implements TableRowProvider {

    /**
     * Column keys used by both the title items and the cells. Matching on these keys is what lines
     * a cell up with its title, so a key changed in one place must also change in the other. They
     * are report keys, not JSON names.
     */
    public static final String VEHICLE = "vehicle_info";
    public static final String DRIVER = "driver_name";
    public static final String DISTANCE = "total_running_km";
    public static final String SPEED_0_20 = "col4";
    public static final String SPEED_21_40 = "col5";
    public static final String SPEED_41_60 = "col6";
    public static final String SPEED_61_80 = "col7";
    public static final String SPEED_81_100 = "col8";
    public static final String SPEED_101_120 = "col9";
    public static final String SPEED_121_140 = "col10";
    public static final String SPEED_141_160 = "col11";
    public static final String SPEED_161_180 = "col12";
    public static final String SPEED_181_200 = "col13";

    /**
     * Only instance of the companion; the static bridges below delegate to it.
     */
    public static final Companion Companion = new Companion();

    /**
     * Shared by all rows and replaced wholesale by setAlTitleItem. While empty, getTableRowData
     * returns an empty list for every row.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * These string fields default to empty, so they stay non-null when the JSON omits their key,
     * because Gson builds the object through the implicit no-arg constructor.
     */
    @Expose
    @SerializedName("driver_name")
    private String driverName = "";

    @Expose
    @SerializedName("vehicle_number")
    private String vehicleNumber = "";

    /**
     * Read and written only through its accessors; no table cell is built from it.
     */
    @Expose
    @SerializedName("vehicle_id")
    private String vehicleId = "";

    @Expose
    @SerializedName("total_distance")
    private double totalDistance;

    /**
     * Distance per speed band, 0.0 when absent from the JSON.
     */
    @Expose
    @SerializedName("speed_0_20")
    private double speed_0_20;

    @Expose
    @SerializedName("speed_21_40")
    private double speed_21_40;

    @Expose
    @SerializedName("speed_41_60")
    private double speed_41_60;

    @Expose
    @SerializedName("speed_61_80")
    private double speed_61_80;

    @Expose
    @SerializedName("speed_81_100")
    private double speed_81_100;

    @Expose
    @SerializedName("speed_101_120")
    private double speed_101_120;

    @Expose
    @SerializedName("speed_121_140")
    private double speed_121_140;

    @Expose
    @SerializedName("speed_141_160")
    private double speed_141_160;

    @Expose
    @SerializedName("speed_161_180")
    private double speed_161_180;

    @Expose
    @SerializedName("speed_181_200")
    private double speed_181_200;

    /**
     * Builds every possible cell once, in catalog order. Each number goes through String.valueOf,
     * so 12.5 shows as "12.5" and a missing band as "0.0". The vehicle number is filed under the
     * VEHICLE key.
     */
    private final ArrayList<TableCell> createTableRowData() {

        // the trailing mask and marker arguments let the cell use its default for the second parameter
        return CollectionsKt.arrayListOf(

                new TableCell(vehicleNumber, null, VEHICLE, 2, null),
                new TableCell(driverName, null, DRIVER, 2, null),
                new TableCell(String.valueOf(totalDistance), null, DISTANCE, 2, null),
                new TableCell(String.valueOf(speed_0_20), null, SPEED_0_20, 2, null),
                new TableCell(String.valueOf(speed_21_40), null, SPEED_21_40, 2, null),
                new TableCell(String.valueOf(speed_41_60), null, SPEED_41_60, 2, null),
                new TableCell(String.valueOf(speed_61_80), null, SPEED_61_80, 2, null),
                new TableCell(String.valueOf(speed_81_100), null, SPEED_81_100, 2, null),
                new TableCell(String.valueOf(speed_101_120), null, SPEED_101_120, 2, null),
                new TableCell(String.valueOf(speed_121_140), null, SPEED_121_140, 2, null),
                new TableCell(String.valueOf(speed_141_160), null, SPEED_141_160, 2, null),
                new TableCell(String.valueOf(speed_161_180), null, SPEED_161_180, 2, null),
                new TableCell(String.valueOf(speed_181_200), null, SPEED_181_200, 2, null)
        );

    }

    public final String getDriverName() {
        return driverName;
    }

    /**
     * Plain accessors for the speed band values.
     */
    public final double getSpeed_0_20() {
        return speed_0_20;
    }

    public final double getSpeed_101_120() {
        return speed_101_120;
    }

    public final double getSpeed_121_140() {
        return speed_121_140;
    }

    public final double getSpeed_141_160() {
        return speed_141_160;
    }

    public final double getSpeed_161_180() {
        return speed_161_180;
    }

    public final double getSpeed_181_200() {
        return speed_181_200;
    }

    public final double getSpeed_21_40() {
        return speed_21_40;
    }

    public final double getSpeed_41_60() {
        return speed_41_60;
    }

    public final double getSpeed_61_80() {
        return speed_61_80;
    }

    public final double getSpeed_81_100() {
        return speed_81_100;
    }

    /**
     * Reorders this row's cells to match the shared title list and drops cells with no title. For
     * example, titles [vehicle_info, col5, total_running_km] yield the vehicle number, speed_21_40
     * and total distance, in that order.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {

        ArrayList<TableCell> alData = new ArrayList<>();

        // collectionSizeOrDefault only presizes the list; it does not limit it.
        ArrayList<String> alTitle = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        for (TitleItem titleItem : alTitleItem) {
            alTitle.add(titleItem.getKey());
        }
        ArrayList<TableCell> alCell = createTableRowData();
        // Parallel to alCell, so an index found here addresses the matching cell.
        ArrayList<String> alCellField = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCell, 10));
        for (TableCell tableCell : alCell) {
            alCellField.add(tableCell.getKey());
        }

        // The loop follows title order, not cell order. A title key listed twice adds the same
        // cell twice, because indexOf returns the first match.
        for (String fieldName : alTitle) {
            if (alCellField.contains(fieldName)) {
                alData.add(alCell.get(alCellField.indexOf(fieldName)));
            }
        }

        return alData;

    }

    public final double getTotalDistance() {
        return totalDistance;
    }

    public final String getVehicleId() {
        return vehicleId;
    }

    public final String getVehicleNumber() {
        return vehicleNumber;
    }

    /**
     * Like the other string setters, rejects null with an exception so the field keeps its
     * non-null default contract.
     */
    public final void setDriverName(String driverName) {
        Intrinsics.checkNotNullParameter(driverName, "<set-?>");
        this.driverName = driverName;
    }

    public final void setSpeed_0_20(double speed_0_20) {
        this.speed_0_20 = speed_0_20;
    }

    public final void setSpeed_101_120(double speed_101_120) {
        this.speed_101_120 = speed_101_120;
    }

    public final void setSpeed_121_140(double speed_121_140) {
        this.speed_121_140 = speed_121_140;
    }

    public final void setSpeed_141_160(double speed_141_160) {
        this.speed_141_160 = speed_141_160;
    }

    public final void setSpeed_161_180(double speed_161_180) {
        this.speed_161_180 = speed_161_180;
    }

    public final void setSpeed_181_200(double speed_181_200) {
        this.speed_181_200 = speed_181_200;
    }

    public final void setSpeed_21_40(double speed_21_40) {
        this.speed_21_40 = speed_21_40;
    }

    public final void setSpeed_41_60(double speed_41_60) {
        this.speed_41_60 = speed_41_60;
    }

    public final void setSpeed_61_80(double speed_61_80) {
        this.speed_61_80 = speed_61_80;
    }

    public final void setSpeed_81_100(double speed_81_100) {
        this.speed_81_100 = speed_81_100;
    }

    public final void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public final void setVehicleId(String vehicleId) {
        Intrinsics.checkNotNullParameter(vehicleId, "<set-?>");
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        Intrinsics.checkNotNullParameter(vehicleNumber, "<set-?>");
        this.vehicleNumber = vehicleNumber;
    }

    /**
     * Static bridges so Java callers can reach the companion without going through the Companion
     * field.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {

        /**
         * Private, so the Companion field holds the only instance.
         */
        private Companion() {
            super();
        }

        /**
         * Full catalog of the thirteen possible columns in fixed order: vehicle and driver titles
         * have no column type, while distance and the ten speed bands are typed DOUBLE.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {

            ArrayList<TitleItem> alTitle = new ArrayList<>();

            // the trailing mask and marker arguments let the title use its defaults for the masked parameters
            String title = context.getString(R.string.master_object);
            // Fails fast if getString yields null, instead of storing a null title.
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_object)");
            alTitle.add(new TitleItem(title, 0, false, 0, VEHICLE, null, false, 110, null));

            title = context.getString(R.string.master_driver);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_driver)");
            alTitle.add(new TitleItem(title, 0, false, 0, DRIVER, null, false, 110, null));

            title = context.getString(R.string.master_distance);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_distance)");
            alTitle.add(new TitleItem(title, 0, false, 0, DISTANCE, ColumnType.DOUBLE, false, 78, null));
            // One column type shared by all ten speed band titles.
            ColumnType speed = ColumnType.DOUBLE;

            title = context.getString(R.string.master_speed_0_20);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_0_20)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_0_20, speed, false, 78, null));

            title = context.getString(R.string.master_speed_21_40);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_21_40)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_21_40, speed, false, 78, null));

            title = context.getString(R.string.master_speed_41_60);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_41_60)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_41_60, speed, false, 78, null));

            title = context.getString(R.string.master_speed_61_80);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_61_80)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_61_80, speed, false, 78, null));

            title = context.getString(R.string.master_speed_81_100);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_81_100)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_81_100, speed, false, 78, null));

            title = context.getString(R.string.master_speed_101_120);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_101_120)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_101_120, speed, false, 78, null));

            title = context.getString(R.string.master_speed_121_140);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_121_140)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_121_140, speed, false, 78, null));

            title = context.getString(R.string.master_speed_141_160);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_141_160)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_141_160, speed, false, 78, null));

            title = context.getString(R.string.master_speed_161_180);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_161_180)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_161_180, speed, false, 78, null));

            title = context.getString(R.string.master_speed_181_200);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.master_speed_181_200)");
            alTitle.add(new TitleItem(title, 0, false, 0, SPEED_181_200, speed, false, 78, null));

            return alTitle;

        }

        /**
         * Returns the shared list itself, so changes made through it affect every row.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return SpeedVsDistanceItem.alTitleItem;
        }

        /**
         * Rebuilds the shared title list. The vehicle title always comes first, with different
         * flags from its catalog entry. The other titles follow in the order the caller's header
         * names give, and names that match no catalog key are skipped. For example, headers [col4,
         * vehicle_info, driver_name, foo] give vehicle, 0–20 band, driver.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {

            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");

            // Cleared in place rather than replaced, so a list reference returned earlier sees the
            // new contents.
            SpeedVsDistanceItem.Companion.getAlTitleItem().clear();
            SpeedVsDistanceItem.Companion.getAlTitleItem()
                    .add(new TitleItem(context.getString(R.string.master_object), 0, false, 0,
                            VEHICLE, null, true, 46, null));

            ArrayList<String> headers = new ArrayList<>(
                    CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            for (Header header : alCustomizedReportItem) {
                headers.add(header.getName());
            }
            // Keeps the vehicle column from appearing twice. ArrayList.remove(Object) drops only
            // the first vehicle_info entry.
            headers.remove(VEHICLE);

            // A fresh catalog on each call, so titles take their text from the Context passed in.
            ArrayList<TitleItem> titleItems = createTitleItem(context);
            ArrayList<String> titleIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            for (TitleItem titleItem : titleItems) {
                titleIds.add(titleItem.getKey());
            }

            // A header repeated in the input adds the same TitleItem object more than once.
            for (String header : headers) {
                if (titleIds.contains(header)) {
                    SpeedVsDistanceItem.Companion.getAlTitleItem().add(
                            titleItems.get(titleIds.indexOf(header))
                    );
                }
            }

            // The shared list is returned, not a copy.
            return SpeedVsDistanceItem.Companion.getAlTitleItem();

        }

        /**
         * Swaps the reference. Lists returned earlier by getAlTitleItem no longer drive the rows.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            SpeedVsDistanceItem.alTitleItem = alTitleItem;
        }

    }

}
