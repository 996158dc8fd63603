/*
 * Holds one row of an expense summary for a vehicle and subtype, read from JSON by Gson, with
 * @Expose on every mapped field. It gives the report table both its column titles and this row's
 * cells. The companion builds four unkeyed TitleItem objects new on each call, while
 * getTableRowData builds its cells straight from the fields with no key matching.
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

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SubTypeSummaryItem implements Serializable, TableRowProvider {
    @SerializedName("expense_category")
    @Expose
    private String expenseCategory;
    @SerializedName("expense_type")
    @Expose
    private String expenseType;
    @SerializedName("subtype")
    @Expose
    private String subType;
    @SerializedName("total_expense")
    @Expose
    private int totalExpense;
    @SerializedName("vehicle")
    @Expose
    private String vehicle;
    @SerializedName("vehicle_id")
    @Expose
    private int vehicleId;
    public static final Companion Companion = new Companion(null);

    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Titles in order: expense category, expense type, subtype, total expense. Each passes
         * null as its key, so no key lookup ties them to cells.
         */
        public ArrayList<TitleItem> getTitleItems(Context context) {
            ArrayList<TitleItem> alTitleItem = new ArrayList<>();
            String string = context.getString(R.string.master_expense_category);
            alTitleItem.add(new TitleItem(string, 0, false, 0, null, null, false, 126, null));
            String string2 = context.getString(R.string.master_expense_type);
            alTitleItem.add(new TitleItem(string2, 0, false, 0, null, null, false, 126, null));
            String string3 = context.getString(R.string.subtype);
            alTitleItem.add(new TitleItem(string3, 0, false, 0, null, null, false, 126, null));
            String string4 = context.getString(R.string.total_expense);
            alTitleItem.add(new TitleItem(string4, 0, false, 0, null, null, false, 126, null));
            return alTitleItem;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Starts the text fields as empty strings so their getters return non-null on a new instance;
     * vehicleId and totalExpense start at 0.
     */
    public SubTypeSummaryItem() {
        this.vehicle = "";
        this.expenseCategory = "";
        this.expenseType = "";
        this.subType = "";
    }

    public final String getExpenseCategory() {
        return this.expenseCategory;
    }

    public final String getExpenseType() {
        return this.expenseType;
    }

    public final String getSubType() {
        return this.subType;
    }

    public final int getTotalExpense() {
        return this.totalExpense;
    }

    public final String getVehicle() {
        return this.vehicle;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final void setExpenseCategory(String expenseCategory) {
        this.expenseCategory = expenseCategory;
    }

    public final void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public final void setSubType(String subType) {
        this.subType = subType;
    }

    public final void setTotalExpense(int totalExpense) {
        this.totalExpense = totalExpense;
    }

    /**
     * Setters accept null with no check; getTableRowData passes the value to TableCell unchanged.
     */
    public final void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Cells in order: vehicle, expense category, expense type, subtype, total. The int total
        // is turned into text, so 1500 becomes "1500"; vehicleId is not shown.
        return CollectionsKt.arrayListOf(new TableCell(this.vehicle), new TableCell(this.expenseCategory), new TableCell(this.expenseType), new TableCell(this.subType), new TableCell(String.valueOf(this.totalExpense)));
    }
}
