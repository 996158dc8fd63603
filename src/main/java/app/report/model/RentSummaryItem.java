/*
 * Holds one row of a rent summary report, filled by Gson from the annotated JSON keys, and shows
 * five of its fields as table cells. The constructor seeds the strings with "" and the nested
 * rentSummary list with an empty list, so absent keys don't leave them null. rentStatus gets ""
 * from its field initializer instead. The ids and the rent status are exposed through getters but
 * are not among the row cells. The shared FACTORY builds five column titles in the same order as
 * the cells.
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

public final class RentSummaryItem implements Serializable, TableRowProvider {
    /**
     * Shared column builder, reached as RentSummaryItem.FACTORY.buildColumns(context).
     */
    public static final RentSummaryColumns FACTORY = new RentSummaryColumns(null);

    @SerializedName("branch_name")
    private final String branchName;
    /**
     * The numeric ids stay 0 when the JSON has no value for them, since int fields start at 0 and
     * the constructor does not set them.
     */
    @SerializedName("company_id")
    private int companyId;
    @SerializedName("company_name")
    private final String companyName;
    @SerializedName("no_of_time_rented")
    private int noOfTimeRented;
    @SerializedName("rent_summary")
    private final ArrayList<RentSummaryItem> rentSummary;
    @SerializedName("vehicle_id")
    private int vehicleId;
    @SerializedName("vehicle_model")
    private final String vehicleModel;
    @SerializedName("vehicle")
    private final String vehicle;
    /** Keys of the rent the detail screen asks getRentDetail for, and its status text. */
    @SerializedName("rent_id")
    private int rentId;
    @SerializedName("rent_status_id")
    private int rentStatusId;
    @SerializedName("rent_status")
    private String rentStatus = "";

    public RentSummaryItem() {
        this.vehicleModel = "";
        this.companyName = "";
        this.branchName = "";
        this.vehicle = "";
        this.rentSummary = new ArrayList();
    }

    /**
     * Five cells: company, branch, model, vehicle and rent count. The count goes through
     * String.valueOf, so 3 becomes "3" and a missing count shows "0". Here the model comes before
     * the vehicle, the reverse of RentStatusItem's order.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.companyName), new TableCell(this.branchName), new TableCell(this.vehicleModel), new TableCell(this.vehicle), new TableCell(String.valueOf(this.noOfTimeRented)));
    }

    public final String getBranchName() {
        return this.branchName;
    }

    public final String getCompanyName() {
        return this.companyName;
    }

    public final int getCompanyId() {
        return this.companyId;
    }

    public final int getNoOfTimeRented() {
        return this.noOfTimeRented;
    }

    /**
     * Returns the held list itself, so edits made through it change this item.
     */
    public final ArrayList<RentSummaryItem> getRentSummary() {
        return this.rentSummary;
    }

    public final int getRentId() {
        return this.rentId;
    }

    public final int getRentStatusId() {
        return this.rentStatusId;
    }

    public final String getRentStatus() {
        return this.rentStatus;
    }

    public final String getVehicle() {
        return this.vehicle;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleModel() {
        return this.vehicleModel;
    }

    public static final class RentSummaryColumns {
        public RentSummaryColumns(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a fresh list of five titles that match getTableRowData by position. Only the
         * last column sets the second argument to 80 and the fourth to 8388613, with 116 as the
         * eighth. Branch, model and vehicle use GravityCompat.START with 118.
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
            String string4 = context.getString(R.string.vehicle);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.vehicle)");
            arrayList.add(new TitleItem(string4, 0, false, GravityCompat.START, null, null, false, 118, null));
            String string5 = context.getString(R.string.no_of_time_rented);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.no_of_time_rented)");
            arrayList.add(new TitleItem(string5, 80, false, 8388613, null, null, false, 116, null));
            return arrayList;
        }

        private RentSummaryColumns() {
        }
    }
}
