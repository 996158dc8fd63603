/*
 * Holds one row of a vehicle utilization summary for a company, branch and vehicle model, read by
 * Gson from the annotated JSON keys. The constructor seeds the string fields with "" and the
 * nested summary list with an empty list, and the ids and numbers stay 0 when absent.
 * getTableRowData turns nine fields into cells, while the three ids are left to their getters. The
 * shared FACTORY builds nine titles in the same order. The four count and distance columns share
 * the same second, fourth and eighth arguments (80, 8388613 and 116), which differ from those of
 * the text columns.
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

public final class VehicleUtilizationSummaryItem implements TableRowProvider, Serializable {
    /**
     * Shared column builder, reached as
     * VehicleUtilizationSummaryItem.FACTORY.buildColumns(context).
     */
    public static final VehicleUtilizationSummaryColumns FACTORY = new VehicleUtilizationSummaryColumns(null);

    @SerializedName("branch")
    private final String branch;
    /**
     * branchId, companyId and vehicleModelId come from the JSON but appear in no table cell; they
     * are read through their getters.
     */
    @SerializedName("branch_id")
    private int branchId;
    @SerializedName("company")
    private final String company;
    @SerializedName("company_id")
    private int companyId;
    /**
     * Distances are doubles printed with String.valueOf, so 1234.5 shows as "1234.5" and a missing
     * value as "0.0".
     */
    @SerializedName("longest_distance")
    private double longestDistance;
    /**
     * Durations arrive as text and are shown as received, with no parsing and no unit added.
     */
    @SerializedName("longest_rent_duration")
    private final String longestRentDuration;
    /**
     * Counts print as plain integers, for example 7 as "7", and as "0" when missing.
     */
    @SerializedName("no_of_time_rent")
    private int noOfTimeRent;
    @SerializedName("no_of_vehicle")
    private int noOfVehicle;
    @SerializedName("total_distance")
    private double totalDistance;
    @SerializedName("total_rent_duration")
    private final String totalRentDuration;
    @SerializedName("vehicle_model_id")
    private int vehicleModelId;
    @SerializedName("vehicle_model")
    private final String vehicleModel;
    @SerializedName("vehicle_utilization_summary")
    private final ArrayList<VehicleUtilizationSummaryItem> vehicleUtilizationSummary;

    /**
     * Gson fills the fields after this constructor runs, so each default here remains only for a
     * missing key.
     */
    public VehicleUtilizationSummaryItem() {
        this.vehicleUtilizationSummary = new ArrayList();
        this.longestRentDuration = "";
        this.vehicleModel = "";
        this.totalRentDuration = "";
        this.company = "";
        this.branch = "";
    }

    /**
     * Nine cells that match the factory titles by position: company, branch, model, vehicle count,
     * rent count, longest and total duration, and longest and total distance.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.company), new TableCell(this.branch), new TableCell(this.vehicleModel), new TableCell(String.valueOf(this.noOfVehicle)), new TableCell(String.valueOf(this.noOfTimeRent)), new TableCell(this.longestRentDuration), new TableCell(this.totalRentDuration), new TableCell(String.valueOf(this.longestDistance)), new TableCell(String.valueOf(this.totalDistance)));
    }

    public final String getBranch() {
        return this.branch;
    }

    public final int getBranchId() {
        return this.branchId;
    }

    public final String getCompany() {
        return this.company;
    }

    public final int getCompanyId() {
        return this.companyId;
    }

    public final double getLongestDistance() {
        return this.longestDistance;
    }

    public final String getLongestRentDuration() {
        return this.longestRentDuration;
    }

    public final int getNoOfTimeRent() {
        return this.noOfTimeRent;
    }

    public final int getNoOfVehicle() {
        return this.noOfVehicle;
    }

    public final double getTotalDistance() {
        return this.totalDistance;
    }

    public final String getTotalRentDuration() {
        return this.totalRentDuration;
    }

    public final String getVehicleModel() {
        return this.vehicleModel;
    }

    public final int getVehicleModelId() {
        return this.vehicleModelId;
    }

    /**
     * Returns the held list itself, so edits made through it change this item.
     */
    public final ArrayList<VehicleUtilizationSummaryItem> getVehicleUtilizationSummary() {
        return this.vehicleUtilizationSummary;
    }

    public static final class VehicleUtilizationSummaryColumns {
        public VehicleUtilizationSummaryColumns(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a fresh list of nine titles. Company, longest duration and total duration pass
         * 0, 0 and 126. Branch and model pass GravityCompat.START with 118. The vehicle count,
         * rent count and both distances pass 80, 8388613 and 116.
         */
        public final ArrayList<TitleItem> buildColumns(Context context) {
            // Throws at once if context is null.
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.company);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.company)");
            arrayList.add(new TitleItem(string, 0, false, 0, null, null, false, 126, null));
            String string2 = context.getString(R.string.branch);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.branch)");
            arrayList.add(new TitleItem(string2, 0, false, GravityCompat.START, null, null, false, 118, null));
            String string3 = context.getString(R.string.master_vehicle_model);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.master_vehicle_model)");
            arrayList.add(new TitleItem(string3, 0, false, GravityCompat.START, null, null, false, 118, null));
            String string4 = context.getString(R.string.no_of_vehicles);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.no_of_vehicles)");
            arrayList.add(new TitleItem(string4, 80, false, 8388613, null, null, false, 116, null));
            String string5 = context.getString(R.string.no_of_time_rented);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.no_of_time_rented)");
            arrayList.add(new TitleItem(string5, 80, false, 8388613, null, null, false, 116, null));
            String string6 = context.getString(R.string.longest_rent_duration);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.longest_rent_duration)");
            arrayList.add(new TitleItem(string6, 0, false, 0, null, null, false, 126, null));
            String string7 = context.getString(R.string.total_rent_duration);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.total_rent_duration)");
            arrayList.add(new TitleItem(string7, 0, false, 0, null, null, false, 126, null));
            String string8 = context.getString(R.string.longest_distance);
            Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.longest_distance)");
            arrayList.add(new TitleItem(string8, 80, false, 8388613, null, null, false, 116, null));
            // This last title pairs with totalDistance, the ninth cell.
            String string9 = context.getString(R.string.total_distance);
            Intrinsics.checkNotNullExpressionValue(string9, "context.getString(R.string.total_distance)");
            arrayList.add(new TitleItem(string9, 80, false, 8388613, null, null, false, 116, null));
            return arrayList;
        }

        private VehicleUtilizationSummaryColumns() {
        }
    }
}
