/*
 * Groups one vehicle's expense records as read from JSON: vehicle, branch and company labels plus
 * the list of ExpenseDetail rows under "expense_data". Each field stays null when its key is
 * missing. Its getter then throws UninitializedPropertyAccessException instead of returning null,
 * and the setters reject null arguments.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ExpenseDetailItem implements Serializable {
    @SerializedName("vehicle_info")
    public String vehicleInfo;
    @SerializedName("branch_name")
    public String branchName;
    @SerializedName("company_name")
    public String companyName;

    /**
     * The JSON key "expense_data" maps to this list of ExpenseDetail rows. Each of those rows is
     * later filtered through ExpenseDetail's shared header list when it is shown.
     */
    @SerializedName("expense_data")
    public ArrayList<ExpenseDetail> expenseDetail;

    public final String getBranchName() {
        String branchName = this.branchName;
        if (branchName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("branchName");
            throw null;
        }
        return branchName;
    }

    public final String getCompanyName() {
        String companyName = this.companyName;
        if (companyName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyName");
            throw null;
        }
        return companyName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this item. An absent "expense_data" makes this call throw rather than return an
     * empty list.
     */
    public final ArrayList<ExpenseDetail> getExpenseDetail() {
        ArrayList<ExpenseDetail> expenseDetail = this.expenseDetail;
        if (expenseDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseDetail");
            throw null;
        }
        return expenseDetail;
    }

    public final String getVehicleInfo() {
        String vehicleInfo = this.vehicleInfo;
        if (vehicleInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vehicleInfo");
            throw null;
        }
        return vehicleInfo;
    }

    public final void setBranchName(String branchName) {
        Intrinsics.checkNotNullParameter(branchName, "<set-?>");
        this.branchName = branchName;
    }

    public final void setCompanyName(String companyName) {
        Intrinsics.checkNotNullParameter(companyName, "<set-?>");
        this.companyName = companyName;
    }

    public final void setExpenseDetail(ArrayList<ExpenseDetail> expenseDetail) {
        Intrinsics.checkNotNullParameter(expenseDetail, "<set-?>");
        this.expenseDetail = expenseDetail;
    }

    public final void setVehicleInfo(String vehicleInfo) {
        Intrinsics.checkNotNullParameter(vehicleInfo, "<set-?>");
        this.vehicleInfo = vehicleInfo;
    }
}
