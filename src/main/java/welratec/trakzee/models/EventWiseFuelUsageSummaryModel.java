/*
 * Holds one vehicle's fuel summary as read from JSON and turns it into a single report table row.
 * The static getTitleItems builds the header titles from string resources, and getTableRowData
 * emits the cells for an instance. Both produce eight entries in the same order: object, start
 * fuel, refill, pilferage, ending volume, usage, distance, mileage. Each cell is matched to its
 * header only by position. So adding, removing or moving a column means changing both methods
 * together, or the values will sit under the wrong headings.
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

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Serializable lets an instance be passed whole between Android components. TableRowProvider is
 * the contract the report table uses to ask for a row's cells.
 */
public final class EventWiseFuelUsageSummaryModel implements Serializable, TableRowProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * Every mapped field starts at zero or an empty string, so a response that leaves out a key
     * still yields a usable row. For example, a missing "refill_volume" shows as "0.0" rather than
     * failing.
     */
    @Expose
    @SerializedName("start_fuel")
    private double startFuel = 0.0d;
    @Expose
    @SerializedName("refill_volume")
    private double refillVolume = 0.0d;
    @Expose
    @SerializedName("pilfrage_volume")
    private double pilfrageVolume = 0.0d;
    @Expose
    @SerializedName("ending_volume")
    private double endingVolume = 0.0d;
    @Expose
    @SerializedName("fuel_usage")
    private double fuelUsage = 0.0d;
    @Expose
    @SerializedName("distance_covered")
    private double distanceCovered = 0.0d;
    @Expose
    @SerializedName("fuel_mileage")
    private double fuelMileage = 0.0d;
    /**
     * vehicleId is read from JSON and exposed through its getter, but getTableRowData never uses
     * it, so it has no column in the table.
     */
    @Expose
    @SerializedName("vehicle_id")
    private int vehicleId = 0;
    @Expose
    @SerializedName("object")
    private String objectNumber = "";

    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a fresh list on each call, so callers may change the result without touching
         * later calls. The context must be non-null, since every title is loaded with
         * context.getString. The eight titles are added in exactly the order getTableRowData emits
         * its cells.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            // The object column passes 0 as its fourth argument, while every numeric column after
            // it passes 8388613. That value is shared across all seven numeric headers.
            titleItems.add(new TitleItem(objectTitle, 0, false, 0, null, null, false, 126, null));
            String startFuelTitle = context.getString(R.string.start_fuel);
            Intrinsics.checkNotNullExpressionValue(startFuelTitle, "context.getString(R.string.start_fuel)");
            titleItems.add(new TitleItem(startFuelTitle, 0, false, 8388613, null, null, false, 118, null));
            String refillVolumeTitle = context.getString(R.string.refill_volume);
            Intrinsics.checkNotNullExpressionValue(refillVolumeTitle, "context.getString(R.string.refill_volume)");
            titleItems.add(new TitleItem(refillVolumeTitle, 0, false, 8388613, null, null, false, 118, null));
            String pilferageVolumeTitle = context.getString(R.string.pilferage_volume);
            Intrinsics.checkNotNullExpressionValue(pilferageVolumeTitle, "context.getString(R.string.pilferage_volume)");
            titleItems.add(new TitleItem(pilferageVolumeTitle, 0, false, 8388613, null, null, false, 118, null));
            String endingVolumeTitle = context.getString(R.string.ending_volume);
            Intrinsics.checkNotNullExpressionValue(endingVolumeTitle, "context.getString(R.string.ending_volume)");
            titleItems.add(new TitleItem(endingVolumeTitle, 0, false, 8388613, null, null, false, 118, null));
            String fuelUsageTitle = context.getString(R.string.fuel_usage);
            Intrinsics.checkNotNullExpressionValue(fuelUsageTitle, "context.getString(R.string.fuel_usage)");
            titleItems.add(new TitleItem(fuelUsageTitle, 0, false, 8388613, null, null, false, 118, null));
            String distanceCoveredTitle = context.getString(R.string.distance_covered);
            Intrinsics.checkNotNullExpressionValue(distanceCoveredTitle, "context.getString(R.string.distance_covered)");
            titleItems.add(new TitleItem(distanceCoveredTitle, 0, false, 8388613, null, null, false, 118, null));
            String fuelMileageTitle = context.getString(R.string.fuel_mileage);
            Intrinsics.checkNotNullExpressionValue(fuelMileageTitle, "context.getString(R.string.fuel_mileage)");
            titleItems.add(new TitleItem(fuelMileageTitle, 0, false, 8388613, null, null, false, 118, null));
            return titleItems;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Cells follow the header order exactly, and the doubles are rendered with String.valueOf.
        // So startFuel 40 gives "40.0", and a mileage of 12.345 stays "12.345", because nothing
        // rounds the value.
        return CollectionsKt.arrayListOf(new TableCell(this.objectNumber), new TableCell(String.valueOf(this.startFuel)), new TableCell(String.valueOf(this.refillVolume)), new TableCell(String.valueOf(this.pilfrageVolume)), new TableCell(String.valueOf(this.endingVolume)), new TableCell(String.valueOf(this.fuelUsage)), new TableCell(String.valueOf(this.distanceCovered)), new TableCell(String.valueOf(this.fuelMileage)));
    }

    public final double getDistanceCovered() {
        return this.distanceCovered;
    }

    public final double getEndingVolume() {
        return this.endingVolume;
    }

    public final double getFuelMileage() {
        return this.fuelMileage;
    }

    public final double getFuelUsage() {
        return this.fuelUsage;
    }

    public final String getObjectNumber() {
        return this.objectNumber;
    }

    public final double getPilfrageVolume() {
        return this.pilfrageVolume;
    }

    public final double getRefillVolume() {
        return this.refillVolume;
    }

    public final double getStartFuel() {
        return this.startFuel;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final void setDistanceCovered(double distanceCovered) {
        this.distanceCovered = distanceCovered;
    }

    public final void setEndingVolume(double endingVolume) {
        this.endingVolume = endingVolume;
    }

    public final void setFuelMileage(double fuelMileage) {
        this.fuelMileage = fuelMileage;
    }

    public final void setFuelUsage(double fuelUsage) {
        this.fuelUsage = fuelUsage;
    }

    /**
     * A null argument is rejected before the assignment. This keeps objectNumber non-null, so the
     * first cell of the row always has a string to show.
     */
    public final void setObjectNumber(String objectNumber) {
        Intrinsics.checkNotNullParameter(objectNumber, "<set-?>");
        this.objectNumber = objectNumber;
    }

    public final void setPilfrageVolume(double pilfrageVolume) {
        this.pilfrageVolume = pilfrageVolume;
    }

    public final void setRefillVolume(double refillVolume) {
        this.refillVolume = refillVolume;
    }

    public final void setStartFuel(double startFuel) {
        this.startFuel = startFuel;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
