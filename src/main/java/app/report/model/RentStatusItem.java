/*
 * Holds one row of a rent status report: Gson fills it from the JSON keys named in the
 * @SerializedName annotations, and it turns that row into table cells. The no-arg constructor
 * seeds every string field, so an absent key leaves "" or "na" rather than null. The nested
 * rentStatusSummary list holds further items of this same type. getTableRowData emits fifteen
 * cells in a fixed order, and the shared FACTORY's buildColumns emits fifteen titles in that same
 * order, so the title at each index names the cell at that index. The two lists stay aligned only
 * while both methods change together.
 */
package app.report.model;

import android.content.Context;

import androidx.core.view.GravityCompat;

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

import welratec.trakzee.extra.AppHelper;

public final class RentStatusItem implements TableRowProvider, Serializable {
    /**
     * Single shared column builder. It is built through the public constructor that takes a null
     * marker and delegates to the private one, so callers reach it as
     * RentStatusItem.FACTORY.buildColumns(context).
     */
    public static final RentStatusColumns FACTORY = new RentStatusColumns(null);

    @SerializedName("branch")
    private final String branch;
    @SerializedName("company")
    private final String company;
    /**
     * Latitude and longitude stay 0.0 when the JSON lacks them. getTableRowData then shows
     * "0.0,0.0" in the last cell and passes 0.0 to the maps link builder.
     */
    @SerializedName("current_latitude")
    private double currentLatitude;
    @SerializedName("current_longitude")
    private double currentLongitude;
    @SerializedName("data_time")
    private final String dataTime;
    @SerializedName("gps")
    private final String gps;
    @SerializedName("ign")
    private final String ignition;
    /**
     * Held as a long, which fits 15-digit values that would overflow an int. It is printed with
     * String.valueOf, so a missing value shows as "0".
     */
    @SerializedName("imei_no")
    private long imeiNo;
    @SerializedName("location")
    private final String location;
    @SerializedName("pwr")
    private final String power;
    /**
     * Nested items of this same type. Because the constructor starts the list empty, it reads as
     * an empty list rather than null when the key is absent.
     */
    @SerializedName("rent_status_summary")
    private final ArrayList<RentStatusItem> rentStatusSummary;
    @SerializedName("rent_status")
    private final String rentStatus;
    @SerializedName("sim_card_no")
    private final String simCardNo;
    @SerializedName("vehicle_model")
    private final String vehicleModel;
    @SerializedName("vehicle_status")
    private final String vehicleStatus;
    @SerializedName("vehicle_type")
    private final String vehicleType;
    @SerializedName("vehicle")
    private final String vehicle;

    private final String coordinateText;

    /**
     * Gson runs this constructor before it sets fields from the JSON, so each value set here
     * survives only when its key is missing. Ignition, power and GPS default to "na", while the
     * other strings default to "". The coordinates and the IMEI keep the numeric default 0.
     */
    public RentStatusItem() {
        this.rentStatusSummary = new ArrayList();
        this.rentStatus = "";
        this.vehicleModel = "";
        this.vehicleType = "";
        this.power = "na";
        this.gps = "na";
        this.branch = "";
        this.vehicle = "";
        this.ignition = "na";
        this.dataTime = "";
        this.company = "";
        this.simCardNo = "";
        this.location = "";
        this.vehicleStatus = "";
        this.coordinateText = String.valueOf(this.currentLatitude) + "," + String.valueOf(this.currentLongitude);
    }

    /**
     * Builds fifteen cells in the order of buildColumns' titles: company, branch, vehicle, type,
     * IMEI, model, SIM, ignition, power, GPS, data time, location, vehicle status, rent status and
     * coordinates. The location cell also carries the value AppHelper.utils.buildMapsUrl returns
     * for the location text and coordinates. The last cell is built from the fields at call time,
     * so latitude 12.5 and longitude 77.25 give "12.5,77.25".
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.company), new TableCell(this.branch), new TableCell(this.vehicle), new TableCell(this.vehicleType), new TableCell(String.valueOf(this.imeiNo)), new TableCell(this.vehicleModel), new TableCell(this.simCardNo), new TableCell(this.ignition), new TableCell(this.power), new TableCell(this.gps), new TableCell(this.dataTime), new TableCell(this.location, AppHelper.utils.buildMapsUrl(this.location, Double.valueOf(this.currentLatitude), Double.valueOf(this.currentLongitude))), new TableCell(this.vehicleStatus), new TableCell(this.rentStatus), new TableCell(String.valueOf(this.currentLatitude) + "," + String.valueOf(this.currentLongitude)));
    }

    public final String getBranch() {
        return this.branch;
    }

    public final String getCompany() {
        return this.company;
    }

    public final double getCurrentLatitude() {
        return this.currentLatitude;
    }

    public final double getCurrentLongitude() {
        return this.currentLongitude;
    }

    public final String getGps() {
        return this.gps;
    }

    public final String getIgnition() {
        return this.ignition;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getPower() {
        return this.power;
    }

    /**
     * Returns the list held by this item, so changes made through the result change this item's
     * nested rows.
     */
    public final ArrayList<RentStatusItem> getRentStatusSummary() {
        return this.rentStatusSummary;
    }

    /** The vehicle (object) name; the screen reads it under this name. */
    public final String getObjectName() {
        return this.vehicle;
    }

    public final String getRentStatus() {
        return this.rentStatus;
    }

    public final String getVehicleModel() {
        return this.vehicleModel;
    }

    public final String getVehicleStatus() {
        return this.vehicleStatus;
    }

    public final String getVehicleType() {
        return this.vehicleType;
    }

    public static final class RentStatusColumns {
        public RentStatusColumns(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a new list on each call, with one title per cell of getTableRowData, in the same
         * order. The second argument is 0 for most columns and 80, 160 or 200 for ignition, power,
         * GPS, data time, location and vehicle status. The fourth is GravityCompat.START for
         * branch, vehicle, vehicle type and vehicle model, and 0 elsewhere.
         */
        public final ArrayList<TitleItem> buildColumns(Context context) {
            // Fails at once with an exception if context is null, before any string lookup.
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.company);
            // Guards against a null resource string so that no TitleItem receives a null title;
            // the same check follows each lookup below.
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.company)");
            // Across these titles the eighth argument moves with the others: it is 126 where the
            // second and fourth are both 0, 118 where only the fourth is START, and 124 where only
            // the second is set.
            arrayList.add(new TitleItem(string, 0, false, 0, null, null, false, 126, null));
            String string2 = context.getString(R.string.branch);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.branch)");
            arrayList.add(new TitleItem(string2, 0, false, GravityCompat.START, null, null, false, 118, null));
            String string3 = context.getString(R.string.vehicle);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.vehicle)");
            arrayList.add(new TitleItem(string3, 0, false, GravityCompat.START, null, null, false, 118, null));
            String string4 = context.getString(R.string.vehicle_type);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.vehicle_type)");
            arrayList.add(new TitleItem(string4, 0, false, GravityCompat.START, null, null, false, 118, null));
            String string5 = context.getString(R.string.imei_no);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.imei_no)");
            arrayList.add(new TitleItem(string5, 0, false, 0, null, null, false, 126, null));
            String string6 = context.getString(R.string.master_vehicle_model);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.master_vehicle_model)");
            arrayList.add(new TitleItem(string6, 0, false, GravityCompat.START, null, null, false, 118, null));
            String string7 = context.getString(R.string.sim_no);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.sim_no)");
            arrayList.add(new TitleItem(string7, 0, false, 0, null, null, false, 126, null));
            String string8 = context.getString(R.string.master_ign);
            Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.master_ign)");
            arrayList.add(new TitleItem(string8, 80, false, 0, null, null, false, 124, null));
            String string9 = context.getString(R.string.master_pwr);
            Intrinsics.checkNotNullExpressionValue(string9, "context.getString(R.string.master_pwr)");
            arrayList.add(new TitleItem(string9, 80, false, 0, null, null, false, 124, null));
            String string10 = context.getString(R.string.master_gps);
            Intrinsics.checkNotNullExpressionValue(string10, "context.getString(R.string.master_gps)");
            arrayList.add(new TitleItem(string10, 80, false, 0, null, null, false, 124, null));
            String string11 = context.getString(R.string.data_time);
            Intrinsics.checkNotNullExpressionValue(string11, "context.getString(R.string.data_time)");
            arrayList.add(new TitleItem(string11, 160, false, 0, null, null, false, 124, null));
            String string12 = context.getString(R.string.location);
            Intrinsics.checkNotNullExpressionValue(string12, "context.getString(R.string.location)");
            arrayList.add(new TitleItem(string12, 200, false, 0, null, null, false, 124, null));
            String string13 = context.getString(R.string.vehicle_status);
            Intrinsics.checkNotNullExpressionValue(string13, "context.getString(R.string.vehicle_status)");
            arrayList.add(new TitleItem(string13, 80, false, 0, null, null, false, 124, null));
            String string14 = context.getString(R.string.rent_status);
            Intrinsics.checkNotNullExpressionValue(string14, "context.getString(R.string.rent_status)");
            arrayList.add(new TitleItem(string14, 0, false, 0, null, null, false, 126, null));
            // This title heads the coordinate text cell that getTableRowData puts last.
            String string15 = context.getString(R.string.map);
            Intrinsics.checkNotNullExpressionValue(string15, "context.getString(R.string.map)");
            arrayList.add(new TitleItem(string15, 0, false, 0, null, null, false, 126, null));
            return arrayList;
        }

        private RentStatusColumns() {
        }
    }
}
