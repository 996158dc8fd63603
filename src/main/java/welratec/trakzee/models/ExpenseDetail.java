/*
 * Represents one expense record read from JSON and renders it as a report row whose columns are
 * chosen in two stages. First, the value of ExtraState.instance.getRetryCount() decides which
 * optional columns exist at all, in createTitleItem for headers and in createTableRowData for
 * cells. Then the caller's Header list picks which of those columns appear and in what order.
 * getTitleItems stores the picked headers in the static alTitleItem, which every instance shares.
 * getTableRowData then filters each row by that list. So getTitleItems must run before rows are
 * built, or each row comes back empty. The String constants are the keys that pair each TitleItem
 * with its TableCell.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.extra.ExtraState;

public final class ExpenseDetail implements Serializable, TableRowProvider {
    public static final Companion Companion = new Companion(null);
    public static final String CURRENT_ODOMETER = "current_odometer";
    public static final String CURRENT_WORK_HOUR = "current_work_hour";
    public static final String EXPENSE_BILL = "expense_bill";
    public static final String EXPENSE_BY = "expense_by";
    public static final String EXPENSE_CATEGORY = "expense_category";
    public static final String EXPENSE_DATE = "expense_date";
    public static final String EXPENSE_FROM = "expense_from";
    public static final String EXPENSE_TO = "expense_to";
    public static final String EXPENSE_TYPE = "expense_type";
    public static final String FILLED_LITRES = "filled_litres";
    public static final String PER_LTR_COST = "per_ltr_cost";
    public static final String TOTAL_AMOUNT = "total_amount";
    /**
     * currencyUnit starts as "INR" and keeps that value unless the JSON or setCurrencyUnit
     * supplies another. It is not shown as a row column.
     */
    @SerializedName("currency_unit")
    private String currencyUnit = "INR";
    /**
     * The String fields stay null when their JSON key is missing. Their getters, and
     * createTableRowData, then throw UninitializedPropertyAccessException instead of returning
     * null. They are public, so code can also assign them directly, bypassing the setters' null
     * checks.
     */
    @SerializedName("expense_date")
    public String expenseDate;
    @SerializedName("expense_type")
    public String expenseType;
    @SerializedName("expense_from")
    public String expenseFrom;
    @SerializedName("expense_to")
    public String expenseTo;
    @SerializedName("expense_category")
    public String expenseCategory;
    @SerializedName("expense_by")
    public String expenseBy;
    /**
     * The doubles default to 0.0 when absent, so the amount and odometer cells never fail. An
     * absent total shows as "0.0".
     */
    @SerializedName("total_amount")
    private double amount;
    @SerializedName("current_odometer")
    private double odometer;
    @SerializedName("current_work_hour")
    public String workHour;
    @SerializedName("filled_litres")
    public String filledQuantity;
    @SerializedName("per_ltr_cost")
    public String perLiterCost;
    @SerializedName("expense_bill")
    public String billAttachment;
    @SerializedName("reference_no")
    public String referenceNo;

    /**
     * This single static list is shared by every ExpenseDetail. getTitleItems clears and refills
     * it in place, and every getTableRowData call reads it to pick and order its cells. Any list
     * reference that getTitleItems handed out earlier therefore changes on the next call.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList();

    /**
     * Static shortcuts that let Java callers reach the Companion methods without naming the
     * Companion.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds every candidate header except the category, in a fixed order, with the optional
         * ones chosen by the retry-count value. For example, at 4472 the keys are: date, type, by,
         * total_amount, odometer, work hour, filled_litres, per_ltr_cost, bill (nine columns). At
         * 4483 they are: type, from, to, by, total_amount, bill (six columns). createTableRowData
         * must apply the same conditions so every header key can find its cell.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            ExtraState.Accessor accessor = ExtraState.instance;
            // The date column appears only when the value is none of 4481 to 4485. The from and to
            // pair below appears only when the value is one of them. So exactly one of these two
            // forms is present.
            if (((accessor.getRetryCount() != 4481) && (accessor.getRetryCount() != 4482)) && (((accessor.getRetryCount() != 4483) && (accessor.getRetryCount() != 4484)) && (accessor.getRetryCount() != 4485))) {
                String expenseDateTitle = context.getString(R.string.master_expense_date);
                Intrinsics.checkNotNullExpressionValue(expenseDateTitle, "context.getString(R.string.master_expense_date)");
                titleItems.add(new TitleItem(expenseDateTitle, 200, false, 0, "expense_date", null, false, 108, null));
            }
            String expenseTypeTitle = context.getString(R.string.master_expense_type);
            Intrinsics.checkNotNullExpressionValue(expenseTypeTitle, "context.getString(R.string.master_expense_type)");
            titleItems.add(new TitleItem(expenseTypeTitle, 160, false, 0, "expense_type", null, false, 108, null));
            if (((accessor.getRetryCount() == 4481) || (accessor.getRetryCount() == 4482)) || (((accessor.getRetryCount() == 4483) || (accessor.getRetryCount() == 4484)) || (accessor.getRetryCount() == 4485))) {
                String expenseFromTitle = context.getString(R.string.master_expense_from);
                Intrinsics.checkNotNullExpressionValue(expenseFromTitle, "context.getString(R.string.master_expense_from)");
                titleItems.add(new TitleItem(expenseFromTitle, 200, false, 0, "expense_from", null, false, 108, null));
                String expenseToTitle = context.getString(R.string.master_expense_to);
                Intrinsics.checkNotNullExpressionValue(expenseToTitle, "context.getString(R.string.master_expense_to)");
                titleItems.add(new TitleItem(expenseToTitle, 200, false, 0, "expense_to", null, false, 108, null));
            }
            String expenseByTitle = context.getString(R.string.master_expense_by);
            Intrinsics.checkNotNullExpressionValue(expenseByTitle, "context.getString(R.string.master_expense_by)");
            titleItems.add(new TitleItem(expenseByTitle, 0, false, 0, "expense_by", null, false, 110, null));
            String amountTitle = context.getString(R.string.master_amount);
            Intrinsics.checkNotNullExpressionValue(amountTitle, "context.getString(R.string.master_amount)");
            // Amount and odometer share the DOUBLE column type; the other columns pass null for
            // it.
            ColumnType columnType = ColumnType.DOUBLE;
            titleItems.add(new TitleItem(amountTitle, 0, false, 8388613, "total_amount", columnType, false, 70, null));
            // Odometer and work hour are added for values 4472 to 4476. Because 4472 also passes
            // the next check, that value gets all four fuel-related columns.
            if (((accessor.getRetryCount() == 4472) || (accessor.getRetryCount() == 4473)) || (((accessor.getRetryCount() == 4474) || (accessor.getRetryCount() == 4475)) || (accessor.getRetryCount() == 4476))) {
                String odometerTitle = context.getString(R.string.master_odometer);
                Intrinsics.checkNotNullExpressionValue(odometerTitle, "context.getString(R.string.master_odometer)");
                titleItems.add(new TitleItem(odometerTitle, 0, false, 8388613, "current_odometer", columnType, false, 70, null));
                String workHourTitle = context.getString(R.string.master_work_hour);
                Intrinsics.checkNotNullExpressionValue(workHourTitle, "context.getString(R.string.master_work_hour)");
                titleItems.add(new TitleItem(workHourTitle, 0, false, 0, "current_work_hour", null, false, 110, null));
            }
            if (accessor.getRetryCount() == 4472) {
                String filledQuantityTitle = context.getString(R.string.master_filled_quantity);
                Intrinsics.checkNotNullExpressionValue(filledQuantityTitle, "context.getString(R.string.master_filled_quantity)");
                titleItems.add(new TitleItem(filledQuantityTitle, 0, false, 0, "filled_litres", null, false, 110, null));
                String perLiterCostTitle = context.getString(R.string.master_per_liter_cost);
                Intrinsics.checkNotNullExpressionValue(perLiterCostTitle, "context.getString(R.string.master_per_liter_cost)");
                titleItems.add(new TitleItem(perLiterCostTitle, 0, false, 0, "per_ltr_cost", null, false, 110, null));
            }
            // The bill attachment column is added last and unconditionally, so every candidate
            // list contains it.
            String billAttachmentTitle = context.getString(R.string.master_bill_attachment);
            Intrinsics.checkNotNullExpressionValue(billAttachmentTitle, "context.getString(R.string.master_bill_attachment)");
            titleItems.add(new TitleItem(billAttachmentTitle, 0, false, 0, "expense_bill", null, false, 110, null));
            return titleItems;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return ExpenseDetail.alTitleItem;
        }

        /**
         * Rebuilds the shared header list. The category comes first, then each column the Header
         * list names, in Header order, for any name that matches a candidate key. Names with no
         * matching candidate are skipped. A name repeated in the Header list adds its column
         * twice. The returned list is the shared alTitleItem itself, not a copy.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");

            // Clearing first keeps headers from an earlier call from piling up in the shared list.
            ExpenseDetail.Companion.getAlTitleItem().clear();

            String categoryTitle = context.getString(R.string.master_expense_category);
            Intrinsics.checkNotNullExpressionValue(categoryTitle, "context.getString(R.stri\u2026.master_expense_category)");
            // The category header is added unconditionally and first. It passes true as its
            // seventh argument, unlike every other header.
            ExpenseDetail.Companion.getAlTitleItem().add(new TitleItem(categoryTitle, 0, false, 0, "expense_category", null, true, 46, null));
            ArrayList<String> tempList = new ArrayList();
            for (Header header : alCustomizedReportItem) {
                tempList.add(header.getName());
            }
            // The category was already placed above, so it is dropped from the requested names to
            // avoid adding it a second time. ArrayList.remove(Object) drops only the first
            // occurrence, so a name listed twice still adds the category once more if it matches a
            // candidate. Here it does not, because createTitleItem has no category key.
            tempList.remove("expense_category");
            ArrayList<TitleItem> alTitleItems2 = createTitleItem(context);
            ArrayList<String> alColumnField2 = new ArrayList();
            for (TitleItem titleItem : alTitleItems2) {
                alColumnField2.add(titleItem.getKey());
            }
            // Example at retry value 4483: Header names ["total_amount", "expense_date",
            // "expense_by"] produce category, total_amount, expense_by. "expense_date" is skipped
            // because createTitleItem left it out for that value.
            for (String it : tempList) {
                if (alColumnField2.contains(it)) {
                    Companion companion = ExpenseDetail.Companion;
                    companion.getAlTitleItem().add(alTitleItems2.get(alColumnField2.indexOf(it)));
                }
            }

            return ExpenseDetail.Companion.getAlTitleItem();
        }

        /**
         * Replaces the shared list object itself. Later getTitleItems calls clear and refill the
         * replacement, and getTableRowData reads from it.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
            Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
            ExpenseDetail.alTitleItem = alTitleItem;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final double getAmount() {
        return this.amount;
    }

    /**
     * Like the other String getters here, this throws UninitializedPropertyAccessException when
     * the field is still null, for example when the JSON had no "expense_bill".
     */
    public final String getBillAttachment() {
        String billAttachment = this.billAttachment;
        if (billAttachment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billAttachment");
            throw null;
        }
        return billAttachment;
    }

    public final String getCurrencyUnit() {
        return this.currencyUnit;
    }

    public final String getExpenseBy() {
        String expenseBy = this.expenseBy;
        if (expenseBy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseBy");
            throw null;
        }
        return expenseBy;
    }

    public final String getExpenseCategory() {
        String expenseCategory = this.expenseCategory;
        if (expenseCategory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseCategory");
            throw null;
        }
        return expenseCategory;
    }

    public final String getExpenseDate() {
        String expenseDate = this.expenseDate;
        if (expenseDate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseDate");
            throw null;
        }
        return expenseDate;
    }

    public final String getExpenseFrom() {
        String expenseFrom = this.expenseFrom;
        if (expenseFrom == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseFrom");
            throw null;
        }
        return expenseFrom;
    }

    public final String getExpenseTo() {
        String expenseTo = this.expenseTo;
        if (expenseTo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseTo");
            throw null;
        }
        return expenseTo;
    }

    public final String getExpenseType() {
        String expenseType = this.expenseType;
        if (expenseType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseType");
            throw null;
        }
        return expenseType;
    }

    public final String getFilledQuantity() {
        String filledQuantity = this.filledQuantity;
        if (filledQuantity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filledQuantity");
            throw null;
        }
        return filledQuantity;
    }

    public final double getOdometer() {
        return this.odometer;
    }

    public final String getPerLiterCost() {
        String perLiterCost = this.perLiterCost;
        if (perLiterCost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("perLiterCost");
            throw null;
        }
        return perLiterCost;
    }

    public final String getReferenceNo() {
        String referenceNo = this.referenceNo;
        if (referenceNo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("referenceNo");
            throw null;
        }
        return referenceNo;
    }

    /**
     * Returns one cell for each shared header key, in header order, so the row lines up with the
     * header row. If getTitleItems has not run, or cleared an empty result, the row is empty. A
     * header key with no matching cell is left out. So the row only lines up with the headers
     * while both are built under the same retry-count value.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {

        ArrayList<TableCell> list = new ArrayList<>();
        ArrayList<String> tempList = new ArrayList();
        for (TitleItem titleItem : alTitleItem) {
            tempList.add(titleItem.getKey());
        }

        // All cells are built first, including columns the headers do not select. So a null String
        // field for a hidden column still throws here.
        ArrayList<TableCell> cList = createTableRowData();
        ArrayList<String> alColumnField = new ArrayList();
        for (TableCell tableCell : cList) {
            alColumnField.add(tableCell.getKey());
        }
        // Example: shared keys [expense_category, total_amount, expense_by] with amount 250 give
        // the cells category text, "250.0" and the expense_by text, in that order.
        for (String it : tempList) {
            if (alColumnField.contains(it)) {
                int temp = alColumnField.indexOf(it);
                list.add(cList.get(temp));
            }
        }
        return list;
    }

    /**
     * Mirrors the conditions in createTitleItem, plus the category cell that getTitleItems adds on
     * its own. Each String field checked here must be set, or the call throws
     * UninitializedPropertyAccessException. referenceNo and currencyUnit never get a cell.
     */
    private ArrayList<TableCell> createTableRowData() {
        ArrayList<TableCell> cells = new ArrayList<>();
        String expenseCategory = this.expenseCategory;
        if (expenseCategory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseCategory");
            throw null;
        }
        cells.add(new TableCell(expenseCategory, null, EXPENSE_CATEGORY, 2, null));
        ExtraState.Accessor accessor = ExtraState.instance;
        // Uses the same retry-count ranges as the header builder: date outside 4481 to 4485, from
        // and to inside that range.
        if (((accessor.getRetryCount() != 4481) && (accessor.getRetryCount() != 4482)) && (((accessor.getRetryCount() != 4483) && (accessor.getRetryCount() != 4484)) && (accessor.getRetryCount() != 4485))) {
            String expenseDate = this.expenseDate;
            if (expenseDate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("expenseDate");
                throw null;
            }
            cells.add(new TableCell(expenseDate, null, EXPENSE_DATE, 2, null));
        }
        String expenseType = this.expenseType;
        if (expenseType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseType");
            throw null;
        }
        cells.add(new TableCell(expenseType, null, EXPENSE_TYPE, 2, null));
        if (((accessor.getRetryCount() == 4481) || (accessor.getRetryCount() == 4482)) || (((accessor.getRetryCount() == 4483) || (accessor.getRetryCount() == 4484)) || (accessor.getRetryCount() == 4485))) {
            String expenseFrom = this.expenseFrom;
            if (expenseFrom == null) {
                Intrinsics.throwUninitializedPropertyAccessException("expenseFrom");
                throw null;
            }
            cells.add(new TableCell(expenseFrom, null, EXPENSE_FROM, 2, null));
            String expenseTo = this.expenseTo;
            if (expenseTo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("expenseTo");
                throw null;
            }
            cells.add(new TableCell(expenseTo, null, EXPENSE_TO, 2, null));
        }
        String expenseBy = this.expenseBy;
        if (expenseBy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expenseBy");
            throw null;
        }
        cells.add(new TableCell(expenseBy, null, EXPENSE_BY, 2, null));
        // The amount is rendered with String.valueOf, so 99.5 shows as "99.5" and 100 shows as
        // "100.0".
        cells.add(new TableCell(String.valueOf(this.amount), null, TOTAL_AMOUNT, 2, null));
        // Odometer and work hour for 4472 to 4476. Only workHour is null-checked here, because the
        // odometer is a primitive double.
        if (((accessor.getRetryCount() == 4472) || (accessor.getRetryCount() == 4473)) || (((accessor.getRetryCount() == 4474) || (accessor.getRetryCount() == 4475)) || (accessor.getRetryCount() == 4476))) {
            cells.add(new TableCell(String.valueOf(this.odometer), null, CURRENT_ODOMETER, 2, null));
            String workHour = this.workHour;
            if (workHour == null) {
                Intrinsics.throwUninitializedPropertyAccessException("workHour");
                throw null;
            }
            cells.add(new TableCell(workHour, null, CURRENT_WORK_HOUR, 2, null));
        }
        // Filled litres and per-litre cost only for 4472, matching the header builder.
        if (accessor.getRetryCount() == 4472) {
            String filledQuantity = this.filledQuantity;
            if (filledQuantity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filledQuantity");
                throw null;
            }
            cells.add(new TableCell(filledQuantity, null, FILLED_LITRES, 2, null));
            String perLiterCost = this.perLiterCost;
            if (perLiterCost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("perLiterCost");
                throw null;
            }
            cells.add(new TableCell(perLiterCost, null, PER_LTR_COST, 2, null));
        }
        // The bill cell comes last, as in the header list. Its key order does not matter for
        // output, since getTableRowData reorders cells by header key.
        String billAttachment = this.billAttachment;
        if (billAttachment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billAttachment");
            throw null;
        }
        cells.add(new TableCell(billAttachment, null, EXPENSE_BILL, 2, null));
        return cells;
    }

    public final String getWorkHour() {
        String workHour = this.workHour;
        if (workHour == null) {
            Intrinsics.throwUninitializedPropertyAccessException("workHour");
            throw null;
        }
        return workHour;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final void setBillAttachment(String billAttachment) {
        Intrinsics.checkNotNullParameter(billAttachment, "<set-?>");
        this.billAttachment = billAttachment;
    }

    public final void setCurrencyUnit(String currencyUnit) {
        Intrinsics.checkNotNullParameter(currencyUnit, "<set-?>");
        this.currencyUnit = currencyUnit;
    }

    public final void setExpenseBy(String expenseBy) {
        Intrinsics.checkNotNullParameter(expenseBy, "<set-?>");
        this.expenseBy = expenseBy;
    }

    public final void setExpenseCategory(String expenseCategory) {
        Intrinsics.checkNotNullParameter(expenseCategory, "<set-?>");
        this.expenseCategory = expenseCategory;
    }

    public final void setExpenseDate(String expenseDate) {
        Intrinsics.checkNotNullParameter(expenseDate, "<set-?>");
        this.expenseDate = expenseDate;
    }

    public final void setExpenseFrom(String expenseFrom) {
        Intrinsics.checkNotNullParameter(expenseFrom, "<set-?>");
        this.expenseFrom = expenseFrom;
    }

    public final void setExpenseTo(String expenseTo) {
        Intrinsics.checkNotNullParameter(expenseTo, "<set-?>");
        this.expenseTo = expenseTo;
    }

    public final void setExpenseType(String expenseType) {
        Intrinsics.checkNotNullParameter(expenseType, "<set-?>");
        this.expenseType = expenseType;
    }

    public final void setFilledQuantity(String filledQuantity) {
        Intrinsics.checkNotNullParameter(filledQuantity, "<set-?>");
        this.filledQuantity = filledQuantity;
    }

    public final void setOdometer(double odometer) {
        this.odometer = odometer;
    }

    public final void setPerLiterCost(String perLiterCost) {
        Intrinsics.checkNotNullParameter(perLiterCost, "<set-?>");
        this.perLiterCost = perLiterCost;
    }

    public final void setReferenceNo(String referenceNo) {
        Intrinsics.checkNotNullParameter(referenceNo, "<set-?>");
        this.referenceNo = referenceNo;
    }

    public final void setWorkHour(String workHour) {
        Intrinsics.checkNotNullParameter(workHour, "<set-?>");
        this.workHour = workHour;
    }
}
