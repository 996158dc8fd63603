/*
 * Holds an expense report read from JSON by Gson: a list of Expense records plus a date format
 * string, both Serializable so the report can be passed around as one object. Each Expense acts as
 * a table row through TableRowProvider, and its static getTitleItems builds the matching header
 * row. The two lists are built in the same order, so header i names cell i, and the ten headers
 * and ten cells must stay aligned. Gson fills fields by their SerializedName keys, and keys
 * missing from the JSON keep the values set in field initializers or the Expense constructor.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpenseOverViewItem implements Serializable {

    /**
     * Starts as an empty list, so a response without the "expense" key gives a report with no rows
     * rather than null.
     */
    @SerializedName("expense")
    private ArrayList<Expense> expense = new ArrayList<>();

    /**
     * Stays empty when the response carries no "date_format" key.
     */
    @SerializedName("date_format")
    private String dateFormat = "";

    public final String getDateFormat() {
        return this.dateFormat;
    }

    public final ArrayList<Expense> getExpense() {
        return this.expense;
    }

    /**
     * The Kotlin null check throws at the call when null is passed, so this field and the list
     * below never take null through a setter.
     */
    public final void setDateFormat(String dateFormat) {
        Intrinsics.checkNotNullParameter(dateFormat, "<set-?>");
        this.dateFormat = dateFormat;
    }

    public final void setExpense(ArrayList<Expense> expense) {
        Intrinsics.checkNotNullParameter(expense, "<set-?>");
        this.expense = expense;
    }

    /**
     * One expense record from the "expense" array, doubling as a table row; only ten of its fields
     * become cells, while ids, branch, company, engine hours, odometer and litres are carried but
     * not shown.
     */
    public static final class Expense implements TableRowProvider, Serializable {
        /**
         * Single static instance holding getTitleItems; the static Expense.getTitleItems forwards
         * to it so callers need no instance.
         */
        public static final Companion Companion = new Companion(null);

        /**
         * Kept as a double, so the row shows it through String.valueOf, e.g. 100 becomes "100.0".
         */
        @SerializedName("amount")
        private double amount = 0.0;

        @SerializedName("attachment")
        private final String attachment;

        @SerializedName("branch_id")
        private final String branchId;

        @SerializedName("category")
        private final String category;

        @SerializedName("category_id")
        private int categoryId = 0;

        @SerializedName("company_id")
        private final String companyId;

        @SerializedName("description")
        private final String description;

        @SerializedName("engine_hour")
        private long engineHour = 0;

        @SerializedName("expense_added_by")
        private final String expenseAddedBy;

        /**
         * Shown in the row as raw digits with no date formatting, e.g. 1500 becomes "1500"; the
         * same holds for expenseTo.
         */
        @SerializedName("expense_from")
        private long expenseFrom = 0;

        @SerializedName("expense_id")
        private int expenseId = 0;

        @SerializedName("expense_sub_type")
        private final String expenseSubType;

        @SerializedName("expense_to")
        private long expenseTo = 0;

        @SerializedName("filled_liter")
        private double filledLiter = 0.0;

        @SerializedName("odometer")
        private double odometer = 0.0;

        @SerializedName("reference_no")
        private final String referenceNumber;

        @SerializedName("type")
        private final String type;

        @SerializedName("type_id")
        private int typeId = 0;

        @SerializedName("vehicle_id")
        private int vehicleId = 0;

        @SerializedName("vehicle_name")
        private final String vehicleName;

        // Assigned here rather than inline so the final fields stay non-constant and Gson's values are read back
        public Expense() {
            branchId = "";
            companyId = "";
            description = "";
            type = "";
            vehicleName = "";
            category = "";
            // These two default to "--", so a row whose JSON lacks them shows a dash instead of an
            // empty cell.
            expenseAddedBy = "--";
            attachment = "--";
            referenceNumber = "";
            expenseSubType = "";
        }

        public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
        public static final class Companion {
            private Companion() {
            }

            public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Builds the header row in exactly the order getTableRowData emits cells: object name,
             * category, type, from, to, added by, amount, reference number, description and bill
             * attached. A column added, removed or moved here must change there too, or labels
             * shift onto the wrong cells. Labels come from string resources, so they follow the
             * device locale.
             */
            public final ArrayList<TitleItem> getTitleItems(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                ArrayList<TitleItem> arrayList = new ArrayList<>();
                String string = context.getString(R.string.object_name);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.object_name)");
                arrayList.add(new TitleItem(string, 0, false, 0, null, null, true, 62, null));
                String string2 = context.getString(R.string.category);
                Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.category)");
                arrayList.add(new TitleItem(string2, 0, false, 0, null, null, false, 126, null));
                String string3 = context.getString(R.string.type);
                Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.type)");
                arrayList.add(new TitleItem(string3, 0, false, 0, null, null, false, 126, null));
                String string4 = context.getString(R.string.expense_from);
                Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.expense_from)");
                // One DOUBLE column type is reused for the from, to and amount headers.
                ColumnType columnType = ColumnType.DOUBLE;
                arrayList.add(new TitleItem(string4, 0, false, 0, null, columnType, false, 94, null));
                String string5 = context.getString(R.string.expense_to);
                Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.expense_to)");
                arrayList.add(new TitleItem(string5, 0, false, 0, null, columnType, false, 94, null));
                String string6 = context.getString(R.string.expense_added_by);
                Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.expense_added_by)");
                arrayList.add(new TitleItem(string6, 160, false, 0, null, null, false, 124, null));
                String string7 = context.getString(R.string.amount);
                Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.amount)");
                arrayList.add(new TitleItem(string7, 0, false, 8388613, null, columnType, false, 86, null));
                String string8 = context.getString(R.string.reference_number);
                Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.reference_number)");
                arrayList.add(new TitleItem(string8, 0, false, 17, null, null, false, 118, null));
                String string9 = context.getString(R.string.description);
                Intrinsics.checkNotNullExpressionValue(string9, "context.getString(R.string.description)");
                arrayList.add(new TitleItem(string9, 0, false, 8388611, null, null, false, 118, null));
                String string10 = context.getString(R.string.bill_attached);
                Intrinsics.checkNotNullExpressionValue(string10, "context.getString(R.string.bill_attached)");
                arrayList.add(new TitleItem(string10, 0, false, 0, null, null, false, 122, null));
                return arrayList;
            }
        }

        public final double getAmount() {
            return this.amount;
        }

        public final String getAttachment() {
            return this.attachment;
        }

        public final String getBranchId() {
            return this.branchId;
        }

        public final String getCategory() {
            return this.category;
        }

        public final int getCategoryId() {
            return this.categoryId;
        }

        public final String getCompanyId() {
            return this.companyId;
        }

        public final String getDescription() {
            return this.description;
        }

        public final long getEngineHour() {
            return this.engineHour;
        }

        public final String getExpenseAddedBy() {
            return this.expenseAddedBy;
        }

        public final long getExpenseFrom() {
            return this.expenseFrom;
        }

        public final int getExpenseId() {
            return this.expenseId;
        }

        public final String getExpenseSubType() {
            return this.expenseSubType;
        }

        public final long getExpenseTo() {
            return this.expenseTo;
        }

        public final double getFilledLiter() {
            return this.filledLiter;
        }

        public final double getOdometer() {
            return this.odometer;
        }

        public final String getReferenceNumber() {
            return this.referenceNumber;
        }

        @Override
        public ArrayList<TableCell> getTableRowData() {
            // Emits ten cells in header order; numeric fields become text with String.valueOf,
            // e.g. amount 250.5 gives "250.5" and expenseFrom 1200 gives "1200". Every cell is
            // built without a key, so matching with the headers rests on position alone.
            return CollectionsKt.arrayListOf(new TableCell(this.vehicleName), new TableCell(this.category), new TableCell(this.type), new TableCell(String.valueOf(this.expenseFrom)), new TableCell(String.valueOf(this.expenseTo)), new TableCell(this.expenseAddedBy), new TableCell(String.valueOf(this.amount)), new TableCell(this.referenceNumber), new TableCell(this.description), new TableCell(this.attachment));
        }

        public final String getType() {
            return this.type;
        }

        public final int getTypeId() {
            return this.typeId;
        }

        public final int getVehicleId() {
            return this.vehicleId;
        }

        public final String getVehicleName() {
            return this.vehicleName;
        }
    }
}
