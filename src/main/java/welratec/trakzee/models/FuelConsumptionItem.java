/*
 * Models one vehicle row of a fuel consumption report and supplies it to a report table through
 * TableRowProvider. A static list of column titles is shared by every instance.
 * Companion.getTitleItems rebuilds that list from the chosen headers, and getTableRowData then
 * orders each row's cells by it. The titles must therefore be built before rows are read, because
 * while the list is empty each row comes back empty. Cells and titles are matched through the key
 * constants declared below, which differ from the JSON names used for parsing.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FuelConsumptionItem implements TableRowProvider {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * These keys link each cell to its title column. Header names passed to getTitleItems must
     * equal them, not the JSON names in the annotations.
     */
    public static final String DISTANCE = "total_running_km";
    public static final String FUEL_CONSUMPTION_SENSOR = "sensor";
    public static final String FUEL_DISTANCE = "fuel_distance_mileage";
    public static final String FUEL_DURATION = "duration_based_milage";
    public static final String SENSOR_MILEAGE = "sensor_mileage";
    public static final String VEHICLE = "vehicle_info";
    public static final String WORKING_DURATION = "duration";
    /**
     * Shared by all rows and changed in place by getTitleItems; it starts empty.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    @SerializedName("distance")
    private double distance;
    @SerializedName("vehicle_id")
    private int vehicleId;
    @SerializedName("working_duration")
    private final String workingDuration;
    @SerializedName("vehicle_number")
    private final String vehicleNumber;
    @SerializedName("duration_based_milage")
    private double duration;
    @SerializedName("fuel_distance")
    private double fuelDistance;
    @SerializedName("mileage_sensor")
    private double mileageSensor;
    @SerializedName("sensor")
    private double sensor;

    /**
     * Builds all seven cells in a fixed order, each tagged with its column key. Numbers become
     * text through String.valueOf, so a distance of 12 reads "12.0". The 2 before the marker is a
     * Kotlin default-argument mask that lets the cell's second argument take its default.
     */
    private final ArrayList<TableCell> createTableRowData() {
        TableCell[] cells = new TableCell[7];
        cells[0] = new TableCell(this.vehicleNumber, null, VEHICLE, 2, (DefaultConstructorMarker) null);
        cells[1] = new TableCell(String.valueOf(this.distance), null, DISTANCE, 2, (DefaultConstructorMarker) null);
        cells[2] = new TableCell(this.workingDuration, null, WORKING_DURATION, 2, (DefaultConstructorMarker) null);
        cells[3] = new TableCell(String.valueOf(this.sensor), null, FUEL_CONSUMPTION_SENSOR, 2, (DefaultConstructorMarker) null);
        cells[4] = new TableCell(String.valueOf(this.fuelDistance), null, FUEL_DISTANCE, 2, (DefaultConstructorMarker) null);
        cells[5] = new TableCell(String.valueOf(this.duration), null, FUEL_DURATION, 2, (DefaultConstructorMarker) null);
        cells[6] = new TableCell(String.valueOf(this.mileageSensor), null, SENSOR_MILEAGE, 2, (DefaultConstructorMarker) null);
        return CollectionsKt.arrayListOf(cells);
    }

    public final double getDistance() {
        return this.distance;
    }

    public final double getDuration() {
        return this.duration;
    }

    public final double getFuelDistance() {
        return this.fuelDistance;
    }

    public final double getMileageSensor() {
        return this.mileageSensor;
    }

    public final double getSensor() {
        return this.sensor;
    }

    // Returns the row cells in the order of the currently selected title columns
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> rowData = new ArrayList<>();
        Iterable<TitleItem> titleItems = alTitleItem;
        // Collects the title keys in column order. The 10 is only a starting size used when the
        // source is not a Collection.
        ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
        for (TitleItem titleItem : titleItems) {
            titleKeys.add(titleItem.getKey());
        }
        ArrayList<TableCell> tableRowData = createTableRowData();
        ArrayList cellKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        Iterator iterator = tableRowData.iterator();
        while (iterator.hasNext()) {
            cellKeys.add(((TableCell) iterator.next()).getKey());
        }
        // For each title key, the first cell with that key is appended, and keys with no cell are
        // skipped. With titles [vehicle_info, sensor], a row yields the vehicle number cell and
        // then the sensor cell. An empty title list gives an empty row.
        Iterator keyIterator = titleKeys.iterator();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            if (cellKeys.contains(key)) {
                rowData.add(tableRowData.get(cellKeys.indexOf(key)));
            }
        }
        return rowData;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public final String getWorkingDuration() {
        return this.workingDuration;
    }

    /**
     * Both static methods forward to the companion, which owns the shared title list.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Defines every selectable column with its localized title and key, in the same order as
         * the row cells. In each mask before the marker, bit 2^i lets argument i (counting from 0)
         * take the title item's default. Mask 110 (2+4+8+32+64) keeps only the title and the key;
         * 68 (4+64) also keeps the second, fourth and column-type arguments; and 70 adds bit 2, so
         * the mileage column's second argument 0 gives way to the default.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            // Each getString result is checked for null, so a missing string throws here.
            String objectTitle = context.getString(R.string.object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.`object`)");
            // getTitleItems picks this vehicle entry only when the header list names the vehicle
            // key more than once, because one occurrence is removed before matching.
            titleItems.add(new TitleItem(objectTitle, 0, false, 0, FuelConsumptionItem.VEHICLE, (ColumnType) null, false, 110, (DefaultConstructorMarker) null));
            String distanceTitle = context.getString(R.string.master_distance);
            Intrinsics.checkNotNullExpressionValue(distanceTitle, "context.getString(R.string.master_distance)");
            ColumnType columnType = ColumnType.DOUBLE;
            titleItems.add(new TitleItem(distanceTitle, 80, false, 8388613, FuelConsumptionItem.DISTANCE, columnType, false, 68, (DefaultConstructorMarker) null));
            String workingDurationTitle = context.getString(R.string.master_working_duration);
            Intrinsics.checkNotNullExpressionValue(workingDurationTitle, "context.getString(R.stri\u2026.master_working_duration)");
            titleItems.add(new TitleItem(workingDurationTitle, 0, false, 0, FuelConsumptionItem.WORKING_DURATION, (ColumnType) null, false, 110, (DefaultConstructorMarker) null));
            String sensorTitle = context.getString(R.string.master_fuel_consumption_sensor);
            Intrinsics.checkNotNullExpressionValue(sensorTitle, "context.getString(R.stri\u2026_fuel_consumption_sensor)");
            titleItems.add(new TitleItem(sensorTitle, 160, false, 8388613, FuelConsumptionItem.FUEL_CONSUMPTION_SENSOR, columnType, false, 68, (DefaultConstructorMarker) null));
            String fuelDistanceTitle = context.getString(R.string.master_fuel_consumption_distance);
            Intrinsics.checkNotNullExpressionValue(fuelDistanceTitle, "context.getString(R.stri\u2026uel_consumption_distance)");
            titleItems.add(new TitleItem(fuelDistanceTitle, 160, false, 8388613, FuelConsumptionItem.FUEL_DISTANCE, columnType, false, 68, (DefaultConstructorMarker) null));
            String fuelDurationTitle = context.getString(R.string.master_fuel_consumption_duration);
            Intrinsics.checkNotNullExpressionValue(fuelDurationTitle, "context.getString(R.stri\u2026uel_consumption_duration)");
            TitleItem titleItem = new TitleItem(fuelDurationTitle, 160, false, 8388613, FuelConsumptionItem.FUEL_DURATION, columnType, false, 68, (DefaultConstructorMarker) null);
            titleItems.add(titleItem);
            String mileageSensorTitle = context.getString(R.string.master_mileage_sensor);
            Intrinsics.checkNotNullExpressionValue(mileageSensorTitle, "context.getString(R.string.master_mileage_sensor)");
            titleItems.add(new TitleItem(mileageSensorTitle, 0, false, 8388613, FuelConsumptionItem.SENSOR_MILEAGE, columnType, false, 70, (DefaultConstructorMarker) null));
            return titleItems;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return FuelConsumptionItem.alTitleItem;
        }

        // Rebuilds the title columns: the vehicle column first, then the customized columns in their given order
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Because the shared list is cleared and refilled in place, any caller still holding
            // the list returned earlier sees the new columns too.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            // The vehicle column always comes first and is built separately, with its own title
            // resource. Mask 46 (2+4+8+32) keeps the title, the key and the true flag.
            TitleItem titleItem = new TitleItem(string, 0, false, 0, FuelConsumptionItem.VEHICLE, (ColumnType) null, true, 46, (DefaultConstructorMarker) null);
            alTitleItem.add(titleItem);
            Iterable<Header> headers = alCustomizedReportItem;
            ArrayList headerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(headers, 10));
            Iterator<Header> headerIterator = headers.iterator();
            while (headerIterator.hasNext()) {
                headerNames.add(headerIterator.next().getName());
            }
            // Removes only the first occurrence of the vehicle key, so the leading column is not
            // added a second time.
            headerNames.remove(FuelConsumptionItem.VEHICLE);
            ArrayList<TitleItem> allTitleItems = createTitleItem(context);
            ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(allTitleItems, 10));
            Iterator<TitleItem> titleIterator = allTitleItems.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(titleIterator.next().getKey());
            }
            // Appends matching titles in header order and drops names that have no known key.
            // Headers [duration, vehicle_info, sensor, foo] give the columns vehicle, working
            // duration and sensor.
            Iterator nameIterator = headerNames.iterator();
            while (nameIterator.hasNext()) {
                String name = (String) nameIterator.next();
                if (titleKeys.contains(name)) {
                    getAlTitleItem().add(allTitleItems.get(titleKeys.indexOf(name)));
                }
            }
            // Returns the shared list itself, not a copy.
            return getAlTitleItem();
        }

        /**
         * Replaces the shared list; later calls to getTitleItems clear and refill the replacement.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            FuelConsumptionItem.alTitleItem = alTitleItem;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The two final strings must be assigned here, so they start as "", while the numeric fields
     * start at 0.
     */
    public FuelConsumptionItem() {
        String empty = "";
        this.workingDuration = empty;
        this.vehicleNumber = empty;
    }
}
