/*
 * Holds one row of an expense-subtype summary report, filled from JSON by Gson through the
 * annotated fields, and turns it into table cells for a report table. The columns are chosen once
 * per report by getTitleItems, which rebuilds a single static title list from the customized
 * header names. getTableRowData then reads that list to pick this row's cells and put them in
 * order. Because the list is static, every instance shares it, so getTitleItems must run before
 * rows are built or each row comes out empty. Cells and titles are linked only through the string
 * key constants.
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
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpenseSubtypeSummaryItem implements Serializable, TableRowProvider {

    /**
     * Single Companion instance that the static bridge methods call into for the title helpers.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Each key labels both a TableCell and a TitleItem and is matched against header names in
     * getTitleItems. A key changed in one of those places but not the others makes that column
     * drop silently from both titles and rows.
     */
    public static final String TOTAL_EXPENSE = "total_expense";
    public static final String EXPENSE_TYPE = "expense_type";
    public static final String SUBTYPE = "sub_type";
    public static final String EXPENSE_CATEGORY = "expense_category";
    public static final String COMPANY = "company";
    public static final String BRANCH = "branch";
    /**
     * Expose only takes effect when the Gson instance is set to exclude fields without it;
     * SerializedName gives the JSON key either way.
     */
    @Expose
    @SerializedName("expense_type_id")
    private int expenseTypeId;
    @Expose
    @SerializedName("sub_type_id")
    private int subTypeId;
    /**
     * The total is kept as text and shown in its cell exactly as received. An absent JSON key
     * leaves the empty default, because Gson builds the object through the no-argument
     * constructor, which runs the field initializers.
     */
    @Expose
    @SerializedName("total_expense")
    private String totalExpense = "";
    @Expose
    @SerializedName("company_id")
    private int companyId;
    @Expose
    @SerializedName("expense_category_id")
    private int expenseCategoryId;
    @Expose
    @SerializedName("location_id")
    private int locationId;
    @Expose
    @SerializedName("expense_type")
    private String expenseType = "";
    @Expose
    @SerializedName("sub_type")
    private String subType = "";
    @Expose
    @SerializedName("expense_category")
    private String expenseCategory = "";
    @Expose
    @SerializedName("company")
    private String company = "";
    @Expose
    @SerializedName("branch")
    private String branch = "";

    /**
     * One list for the whole class, not one per row. getTitleItems clears and refills it, and
     * getTableRowData on every instance reads it, so all rows of this type share whatever columns
     * were set last.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    public final String getBranch() {
        return branch;
    }

    public final String getCompany() {
        return company;
    }

    public final int getCompanyId() {
        return companyId;
    }

    public final String getExpenseCategory() {
        return expenseCategory;
    }

    public final int getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public final String getExpenseType() {
        return expenseType;
    }

    public final int getExpenseTypeId() {
        return expenseTypeId;
    }

    public final int getLocationId() {
        return locationId;
    }
    public final String getSubType() {
        return subType;
    }

    public final int getSubTypeId() {
        return subTypeId;
    }

    public final String getTotalExpense() {
        return totalExpense;
    }

    /**
     * Each text setter throws on null through Kotlin's parameter check, so a field set through a
     * setter is never null.
     */
    public final void setBranch(String branch) {
        Intrinsics.checkNotNullParameter(branch, "<set-?>");
        this.branch = branch;
    }

    public final void setCompany(String company) {
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.company = company;
    }

    public final void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public final void setExpenseCategory(String expenseCategory) {
        Intrinsics.checkNotNullParameter(expenseCategory, "<set-?>");
        this.expenseCategory = expenseCategory;
    }

    public final void setExpenseCategoryId(int expenseCategoryId) {
        this.expenseCategoryId = expenseCategoryId;
    }

    public final void setExpenseType(String expenseType) {
        Intrinsics.checkNotNullParameter(expenseType, "<set-?>");
        this.expenseType = expenseType;
    }

    public final void setExpenseTypeId(int expenseTypeId) {
        this.expenseTypeId = expenseTypeId;
    }

    public final void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public final void setSubType(String subType) {
        Intrinsics.checkNotNullParameter(subType, "<set-?>");
        this.subType = subType;
    }

    public final void setSubTypeId(int subTypeId) {
        this.subTypeId = subTypeId;
    }

    public final void setTotalExpense(String totalExpense) {
        Intrinsics.checkNotNullParameter(totalExpense, "<set-?>");
        this.totalExpense = totalExpense;
    }

    // Keeps only the cells whose keys match the current title columns, in title order.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Example: title keys [company, sub_type, total_expense] give the company, sub-type and
        // total cells in that order, and the branch, category and type cells are dropped. An empty
        // title list gives an empty row.
        ArrayList<TableCell> rows = new ArrayList<>();
        ArrayList<TitleItem> alTitleItem = ExpenseSubtypeSummaryItem.alTitleItem;
        // Capacity hint only: the collection's size, otherwise 10.
        ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        Iterator<TitleItem> titleIterator = alTitleItem.iterator();
        while (titleIterator.hasNext()) {
            titleKeys.add(titleIterator.next().getKey());
        }
        ArrayList<TableCell> createTableRowData = createTableRowData();
        ArrayList<String> cellKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createTableRowData, 10));
        Iterator<TableCell> cellIterator = createTableRowData.iterator();
        while (cellIterator.hasNext()) {
            cellKeys.add(cellIterator.next().getKey());
        }
        // indexOf returns the first match, and each key appears once in createTableRowData, so
        // each title yields at most one cell. A key repeated in the titles repeats its cell.
        for (String key : titleKeys) {
            if (cellKeys.contains(key)) {
                rows.add(createTableRowData.get(cellKeys.indexOf(key)));
            }
        }

        return rows;
    }

    /**
     * Builds all six cells. Their order here does not matter, since getTableRowData reorders them
     * by title. Values go in as the stored strings.
     */
    private ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.company,null,COMPANY,2,null),new TableCell(this.branch,null,BRANCH,2,null), new TableCell(this.expenseCategory,null,EXPENSE_CATEGORY,2,null), new TableCell(this.expenseType,null,EXPENSE_TYPE,2,null), new TableCell(this.subType,null,SUBTYPE,2,null), new TableCell(this.totalExpense,null,TOTAL_EXPENSE,2,null));
    }

    /**
     * Static bridges to Companion so callers can use the class name alone. Both return the shared
     * list itself, not a copy.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds a fresh list of all six columns with localized titles on each call. getTitleItems
         * uses it only as a lookup by key, so its order does not decide the final column order.
         */
        public final ArrayList<TitleItem> createTitleItem(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.company);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.company)");
            arrayList.add(new TitleItem(string, 0, false, 0, ExpenseSubtypeSummaryItem.COMPANY, null, false, 110, null));
            String branchTitle = context.getString(R.string.branch);
            Intrinsics.checkNotNullExpressionValue(branchTitle, "context.getString(R.string.branch)");
            arrayList.add(new TitleItem(branchTitle, 0, false, 0, ExpenseSubtypeSummaryItem.BRANCH, null, false, 110, null));
            String categoryTitle = context.getString(R.string.master_expense_category);
            Intrinsics.checkNotNullExpressionValue(categoryTitle, "context.getString(R.stri\u2026.master_expense_category)");
            arrayList.add(new TitleItem(categoryTitle, 0, false, 0, ExpenseSubtypeSummaryItem.EXPENSE_CATEGORY, null, false, 110, null));
            String typeTitle = context.getString(R.string.master_expense_type);
            Intrinsics.checkNotNullExpressionValue(typeTitle, "context.getString(R.string.master_expense_type)");
            arrayList.add(new TitleItem(typeTitle, 0, false, 0, ExpenseSubtypeSummaryItem.EXPENSE_TYPE, null, false, 110, null));
            String subtypeTitle = context.getString(R.string.subtype);
            Intrinsics.checkNotNullExpressionValue(subtypeTitle, "context.getString(R.string.subtype)");
            arrayList.add(new TitleItem(subtypeTitle, 0, false, 0, ExpenseSubtypeSummaryItem.SUBTYPE, null, false, 110, null));
            String totalTitle = context.getString(R.string.total_expense);
            Intrinsics.checkNotNullExpressionValue(totalTitle, "context.getString(R.string.total_expense)");
            arrayList.add(new TitleItem(totalTitle, 0, false, 0, ExpenseSubtypeSummaryItem.TOTAL_EXPENSE, null, false, 110, null));
            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Rebuilds the shared column list for a report from the customized headers and returns it.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clearing first keeps repeated calls from stacking columns. After that, the company
            // column is always added first, whatever the header order.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.company);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.company)");
            alTitleItem.add(new TitleItem(string, 0, false, 0, ExpenseSubtypeSummaryItem.COMPANY, null, false, 110, null));
            ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator<Header> headerIterator = alCustomizedReportItem.iterator();
            while (headerIterator.hasNext()) {
                headerNames.add(headerIterator.next().getName());
            }
            // Drops the company header so that company appears only once. remove(Object) removes
            // only the first occurrence.
            headerNames.remove(ExpenseSubtypeSummaryItem.COMPANY);
            ArrayList<TitleItem> createTitleItem = createTitleItem(context);
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createTitleItem, 10));
            Iterator<TitleItem> titleIterator = createTitleItem.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(titleIterator.next().getKey());
            }
            // Output order follows the header list, and names not found among the keys are
            // skipped. Example: headers [branch, company, foo, total_expense] yield the columns
            // [company, branch, total_expense].
            for (String key : headerNames) {
                if (titleKeys.contains(key)) {
                    getAlTitleItem().add(createTitleItem.get(titleKeys.indexOf(key)));
                }
            }
            // Returns the shared list, so a caller's reference will reflect the next rebuild.
            return getAlTitleItem();
        }

        /**
         * Swaps the list reference. getTableRowData reads the field on each call, so later rows
         * use the new list, but references taken earlier from getAlTitleItem still point at the
         * old one.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            ExpenseSubtypeSummaryItem.alTitleItem = arrayList;
        }
    }
}
