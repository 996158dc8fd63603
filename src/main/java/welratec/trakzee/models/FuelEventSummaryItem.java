/*
 * Holds one row of a fuel event summary, read from JSON under the Gson names below, and turns it
 * into cells for the report table. Companion.getTitleItems builds the eleven column headers from
 * string resources. getTableRowData returns eleven cells in the same order, so the n-th cell falls
 * under the n-th header, and adding, removing or moving a column means changing both lists
 * together. No column selection or shared mutable state is involved: every instance yields every
 * column.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements TableRowProvider so the report table can ask each item for its cells, and is
 * Serializable, so any field added here must itself be serializable.
 */
public final class FuelEventSummaryItem implements Serializable, TableRowProvider {

    /**
     * Single shared Companion instance; the static getTitleItems further down forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Gson builds this class through its implicit no-argument constructor, so these initialisers
     * run and a String key missing from the JSON leaves "--" in its cell.
     */
    @SerializedName("object")
    private String vehicleNo = "--";

    @SerializedName(value = "tank_no")
    private int tankNo;

    @SerializedName("tank_capacity")
    private String tankCapacity = "--";

    /**
     * Numeric fields left unset by the JSON stay 0 and show as "0.0" for doubles or "0" for
     * tankNo, because the cells are built with String.valueOf.
     */
    @SerializedName("starting_fuel")
    private double startingFuel;

    @SerializedName("ending_fuel")
    private double endingFuel;

    @SerializedName("refill")
    private String refill = "--";

    @SerializedName("pilfrage")
    private String pilfrage = "--";

    @SerializedName("distance")
    private double distance;

    @SerializedName("fuel_mileage")
    private double fuelMileage;

    @SerializedName("running")
    private String running = "--";

    @SerializedName("idle")
    private String idle = "--";

    /**
     * vehicleId is read from JSON and exposed through its getter, but it is not one of the table
     * cells.
     */
    @SerializedName("vehicle_id")
    private int vehicleId;

    public final double getDistance() {
        return this.distance;
    }

    public final double getEndingFuel() {
        return this.endingFuel;
    }

    public final double getFuelMileage() {
        return this.fuelMileage;
    }

    public final String getIdle() {
        return this.idle;
    }

    public final String getPilfrage() {
        return this.pilfrage;
    }

    public final String getRefill() {
        return this.refill;
    }

    public final String getRunning() {
        return this.running;
    }

    public final double getStartingFuel() {
        return this.startingFuel;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Builds the eleven cells in the same order as the headers from Companion.getTitleItems;
        // numbers become text through String.valueOf with no rounding or unit, so a startingFuel
        // of 12.5 shows as "12.5" and 40 as "40.0".
        TableCell[] tableCellArr = {new TableCell(this.vehicleNo), new TableCell(String.valueOf(this.tankNo)), new TableCell(this.tankCapacity), new TableCell(String.valueOf(this.startingFuel)), new TableCell(String.valueOf(this.endingFuel)), new TableCell(this.refill), new TableCell(this.pilfrage), new TableCell(String.valueOf(this.distance)), new TableCell(String.valueOf(this.fuelMileage)), new TableCell(this.running), new TableCell(this.idle)};
        // arrayListOf copies the array into a new ArrayList in the same order, so each call
        // returns a fresh list that the caller may change.
        return CollectionsKt.arrayListOf(tableCellArr);

    }

    public final String getTankCapacity() {
        return this.tankCapacity;
    }

    public final int getTankNo() {
        return this.tankNo;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNo() {
        return this.vehicleNo;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setEndingFuel(double endingFuel) {
        this.endingFuel = endingFuel;
    }

    public final void setFuelMileage(double fuelMileage) {
        this.fuelMileage = fuelMileage;
    }

    /**
     * The String setters reject null through Intrinsics, which throws, so a value set through a
     * setter is never null.
     */
    public final void setIdle(String idle) {
        Intrinsics.checkNotNullParameter(idle, "<set-?>");
        this.idle = idle;
    }

    public final void setPilfrage(String pilfrage) {
        Intrinsics.checkNotNullParameter(pilfrage, "<set-?>");
        this.pilfrage = pilfrage;
    }

    public final void setRefill(String refill) {
        Intrinsics.checkNotNullParameter(refill, "<set-?>");
        this.refill = refill;
    }

    public final void setRunning(String running) {
        Intrinsics.checkNotNullParameter(running, "<set-?>");
        this.running = running;
    }

    public final void setStartingFuel(double startingFuel) {
        this.startingFuel = startingFuel;
    }

    public final void setTankCapacity(String tankCapacity) {
        Intrinsics.checkNotNullParameter(tankCapacity, "<set-?>");
        this.tankCapacity = tankCapacity;
    }

    public final void setTankNo(int tankNo) {
        this.tankNo = tankNo;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNo(String vehicleNo) {
        Intrinsics.checkNotNullParameter(vehicleNo, "<set-?>");
        this.vehicleNo = vehicleNo;
    }

    /**
     * Static entry point so Java callers can get the headers without going through the Companion
     * field.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one and
         * is the one the static Companion field uses.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Reads each header label from string resources through the given Context, so labels
         * follow the app's current locale; a new list of eleven titles is made on every call,
         * matching getTableRowData's cells one for one.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_object);
            // checkNotNullExpressionValue throws if getString returned null, so every title gets a
            // non-null label.
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            boolean defaultFlag = false;
            int defaultGravity = 0;
            // The first column passes gravity 0, as do the running and idle columns further down,
            // while every column in between passes Gravity.END; keep these arguments in step when
            // inserting a column.
            TitleItem titleItem = new TitleItem(string, 0, defaultFlag, defaultGravity, null, null, false, 126, null);
            arrayList.add(titleItem);
            String string2 = context.getString(R.string.master_tank_number);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.master_tank_number)");
            arrayList.add(new TitleItem(string2, 0, defaultFlag, Gravity.END, null, null, false, 118, null));
            String string3 = context.getString(R.string.master_tank_capacity);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.master_tank_capacity)");
            arrayList.add(new TitleItem(string3, 0, defaultFlag, Gravity.END, null, null, false, 118, null));
            String string4 = context.getString(R.string.starting_fuel);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.starting_fuel)");
            arrayList.add(new TitleItem(string4, 0, defaultFlag, Gravity.END, null, null, false, 118, null));
            String string5 = context.getString(R.string.ending_fuel);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.ending_fuel)");
            arrayList.add(new TitleItem(string5, 0, defaultFlag, Gravity.END, null, null, false, 118, null));
            String string6 = context.getString(R.string.re_fill);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.re_fill)");
            arrayList.add(new TitleItem(string6, 0, defaultFlag, Gravity.END, null, null, false, 118, null));
            String string7 = context.getString(R.string.pilferage);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.pilferage)");
            arrayList.add(new TitleItem(string7, 0, defaultFlag, Gravity.END, null, null, false, 118, null));
            String string8 = context.getString(R.string.distance);
            Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.distance)");
            arrayList.add(new TitleItem(string8, 0, defaultFlag, Gravity.END, null, null, false, 118, null));
            String string9 = context.getString(R.string.fuel_mileage);
            Intrinsics.checkNotNullExpressionValue(string9, "context.getString(R.string.fuel_mileage)");
            arrayList.add(new TitleItem(string9, 0, defaultFlag, Gravity.END, null, null, false, 118, null));
            String string10 = context.getString(R.string.running);
            Intrinsics.checkNotNullExpressionValue(string10, "context.getString(R.string.running)");
            arrayList.add(new TitleItem(string10, 0, defaultFlag, defaultGravity, null, null, false, 126, null));
            String string11 = context.getString(R.string.idle);
            Intrinsics.checkNotNullExpressionValue(string11, "context.getString(R.string.idle)");
            arrayList.add(new TitleItem(string11, 0, defaultFlag, defaultGravity, null, null, false, 126, null));
            return arrayList;
        }
    }
}
