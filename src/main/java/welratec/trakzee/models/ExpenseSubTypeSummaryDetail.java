/*
 * Models a subtype summary whose detail rows are drawn as a table with columns chosen at run time.
 * ExpenseSubtypeSummaryDetailItem keeps the chosen header row in a static list shared by every
 * row: getTitleItems fills it from a header list, and each row's getTableRowData reads it to order
 * its cells, so headers must be built before rows are read. Every header and cell carries a string
 * key, and matching by key lines cells up with headers. Which date columns exist depends on
 * ExtraState's retry count, read separately by the header builder and the cell builder.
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
import welratec.trakzee.extra.ExtraState;

/**
 * Outer wrapper with one nullable info string; unlike the inner item's setters, setInfo accepts
 * null.
 */
public final class ExpenseSubTypeSummaryDetail {
    private String info;

    public final String getInfo() {
        return this.info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    /**
     * One detail row mapped by Gson through Expose and SerializedName; every value except
     * vehicleId is kept as a string so it can go straight into a TableCell.
     */
    public static final class ExpenseSubtypeSummaryDetailItem implements Serializable, TableRowProvider {
        /**
         * Keys shared by TitleItem and TableCell; a header name passed to getTitleItems must equal
         * one of these to produce a column.
         */
        public static final String AMOUNT = "amount";
        public static final String BILL_ATTACHMENT = "bill_attachement";
        public static final Companion Companion = new Companion(null);
        public static final String EXPENSE_BY = "expense_by";
        public static final String EXPENSE_DATE = "expense_date";
        public static final String EXPENSE_FROM = "expense_from";
        /**
         * The to-date key is "to_date", not the JSON name "expense_to", so a header list must use
         * "to_date" to show this column; the bill key is spelled "bill_attachement" and must be
         * matched as written.
         */
        public static final String EXPENSE_TO = "to_date";
        public static final String REFERENCE_NUMBER = "reference_number";
        public static final String VEHICLE = "vehicle";
        /**
         * Shared by all rows and rebuilt by getTitleItems; every getTableRowData call reads it, so
         * changing it changes the cell order of every row at once.
         */
        public static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

        @Expose
        @SerializedName("amount")
        private String amount = "";

        @Expose
        @SerializedName("bill_attachement")
        private String billAttachement = "";

        @Expose
        @SerializedName("expense_by")
        private String expenseBy = "";

        @Expose
        @SerializedName("expense_date")
        private String expenseDate = "";

        @Expose
        @SerializedName("expense_from")
        private String expenseFrom = "";

        @Expose
        @SerializedName("expense_to")
        private String expenseTo = "";

        @Expose
        @SerializedName("reference_number")
        private String referenceNumber = "";

        @Expose
        @SerializedName("vehicle")
        private String vehicle = "";

        /**
         * Read from JSON but never turned into a cell.
         */
        @Expose
        @SerializedName("vehicle_id")
        private int vehicleId;

        /**
         * Static shortcuts forwarding to the single Companion instance.
         */
        public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
        public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
        public static final class Companion {
            private Companion() {
            }

            public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Lists every column this report can show, in a fixed order and each tagged with its
             * key, for getTitleItems to pick from. Base columns are vehicle, expense by, amount,
             * reference number and bill attachment; a retry count of 4471 adds from and to, 4470
             * adds the single date, and any other value adds neither, giving 7, 6 or 5 entries.
             */
            public final ArrayList<TitleItem> createTitleItem(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                ArrayList<TitleItem> arrayList = new ArrayList<>();
                String string = context.getString(R.string.vehicle);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.vehicle)");
                arrayList.add(new TitleItem(string, 0, false, 0, VEHICLE, null, false, 110, null));
                String string2 = context.getString(R.string.master_expense_by);
                Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.master_expense_by)");
                arrayList.add(new TitleItem(string2, 0, false, 0, EXPENSE_BY, null, false, 110, null));
                ExtraState.Accessor accessor = ExtraState.instance;
                // The count is read again in createTableRowData; if it changes between building
                // headers and building rows, a header finds no cell and that row ends up shorter
                // than the header row.
                if (accessor.getRetryCount() == 4471) {
                    String string3 = context.getString(R.string.expense_from);
                    Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.expense_from)");
                    arrayList.add(new TitleItem(string3, 0, false, 0, EXPENSE_FROM, null, false, 110, null));
                    String string4 = context.getString(R.string.expense_to);
                    Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.expense_to)");
                    arrayList.add(new TitleItem(string4, 0, false, 0, EXPENSE_TO, null, false, 110, null));
                }
                if (accessor.getRetryCount() == 4470) {
                    String string5 = context.getString(R.string.expense_date);
                    Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.expense_date)");
                    arrayList.add(new TitleItem(string5, 0, false, 0, EXPENSE_DATE, null, false, 110, null));
                }
                String string6 = context.getString(R.string.amount);
                Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.amount)");
                arrayList.add(new TitleItem(string6, 0, false, 0, AMOUNT, null, false, 110, null));
                String string7 = context.getString(R.string.reference_number);
                Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.reference_number)");
                arrayList.add(new TitleItem(string7, 0, false, 0, REFERENCE_NUMBER, null, false, 110, null));
                String string8 = context.getString(R.string.master_bill_attachment);
                Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.master_bill_attachment)");
                arrayList.add(new TitleItem(string8, 0, false, 0, BILL_ATTACHMENT, null, false, 110, null));
                return arrayList;
            }

            public final ArrayList<TitleItem> getAlTitleItem() {
                return ExpenseSubtypeSummaryDetailItem.alTitleItem;
            }

            /**
             * Rebuilds the shared header list: an object column keyed "vehicle" always comes
             * first, then each header name that matches a key from createTitleItem, in the order
             * of alCustomizedReportItem; names with no match are dropped. Example with retry count
             * 4470 and names [amount, vehicle, expense_date, odometer]: removing vehicle leaves
             * [amount, expense_date, odometer], and the result is [vehicle, amount, expense_date].
             */
            public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
                // Clearing first stops repeated calls from appending to old headers; the list
                // returned at the end is the shared list itself.
                getAlTitleItem().clear();
                ArrayList<TitleItem> alTitleItem = getAlTitleItem();
                String string = context.getString(R.string.master_object);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
                alTitleItem.add(new TitleItem(string, 0, false, 0, VEHICLE, null, false, 110, null));
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));

                for (Header name : alCustomizedReportItem) {
                    arrayList.add(name.getName());
                }
                // remove(Object) drops only the first "vehicle", which keeps the fixed first
                // column from appearing twice; a second "vehicle" in the list would still add the
                // candidate labelled with the vehicle string.
                arrayList.remove(VEHICLE);
                ArrayList<TitleItem> createTitleItem = createTitleItem(context);
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(createTitleItem, 10));
                for (TitleItem key : createTitleItem) {
                    arrayList2.add(key.getKey());
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // Keys are unique in createTitleItem, so indexOf picks the one matching
                    // candidate; a name repeated in the header list adds the same TitleItem twice.
                    if (arrayList2.contains(str)) {
                        ExpenseSubtypeSummaryDetailItem.Companion.getAlTitleItem().add(createTitleItem.get(arrayList2.indexOf(str)));
                    }
                }
                return getAlTitleItem();
            }

            /**
             * Replaces the shared list outright; every row uses the new list on its next
             * getTableRowData call.
             */
            public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
                Intrinsics.checkNotNullParameter(alTitleItem, "<set-?>");
                ExpenseSubtypeSummaryDetailItem.alTitleItem = alTitleItem;
            }
        }

        /**
         * Builds every cell this row can show, keyed the same way and under the same retry-count
         * conditions as createTitleItem, so each header key normally finds its cell here.
         */
        private final ArrayList<TableCell> createTableRowData() {
            ArrayList<TableCell> arrayList = new ArrayList<>();
            arrayList.add(new TableCell(this.vehicle, null, VEHICLE, 2, null));
            arrayList.add(new TableCell(this.expenseBy, null, EXPENSE_BY, 2, null));
            ExtraState.Accessor accessor = ExtraState.instance;
            if (accessor.getRetryCount() == 4471) {
                arrayList.add(new TableCell(this.expenseFrom, null, EXPENSE_FROM, 2, null));
                arrayList.add(new TableCell(this.expenseTo, null, EXPENSE_TO, 2, null));
            }
            if (accessor.getRetryCount() == 4470) {
                arrayList.add(new TableCell(this.expenseDate, null, EXPENSE_DATE, 2, null));
            }
            arrayList.add(new TableCell(this.amount, null, AMOUNT, 2, null));
            arrayList.add(new TableCell(this.referenceNumber, null, REFERENCE_NUMBER, 2, null));
            arrayList.add(new TableCell(this.billAttachement, null, BILL_ATTACHMENT, 2, null));
            return arrayList;
        }

        public final String getAmount() {
            return this.amount;
        }

        public final String getBillAttachement() {
            return this.billAttachement;
        }

        public final String getExpenseBy() {
            return this.expenseBy;
        }

        public final String getExpenseDate() {
            return this.expenseDate;
        }

        public final String getExpenseFrom() {
            return this.expenseFrom;
        }

        public final String getExpenseTo() {
            return this.expenseTo;
        }

        public final String getReferenceNumber() {
            return this.referenceNumber;
        }

        // Returns the row cells in the order of the current title columns
        @Override
        public ArrayList<TableCell> getTableRowData() {
            // Walks the shared header keys in order and takes the cell with the same key; keys
            // with no cell are skipped. If getTitleItems has not run, the shared list is empty and
            // the row has no cells. Example: headers [vehicle, amount, expense_date] with count
            // 4470 give the cells vehicle, amount and expenseDate, in that order.
            ArrayList result = new ArrayList<>();
            ArrayList<TitleItem> alTitleItem = Companion.getAlTitleItem();
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
            Iterator it = alTitleItem.iterator();
            while (it.hasNext()) {
                arrayList.add(((TitleItem) it.next()).getKey());
            }
            ArrayList<TableCell> createTableRowData = createTableRowData();
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(createTableRowData, 10));
            Iterator it2 = createTableRowData.iterator();
            while (it2.hasNext()) {
                arrayList2.add(((TableCell) it2.next()).getKey());
            }
            Iterator it3 = arrayList.iterator();
            while (it3.hasNext()) {
                String str = (String) it3.next();
                if (arrayList2.contains(str)) {
                    result.add(createTableRowData.get(arrayList2.indexOf(str)));
                }
            }
            return result;
        }

        public final String getVehicle() {
            return this.vehicle;
        }

        public final int getVehicleId() {
            return this.vehicleId;
        }

        /**
         * Each string setter rejects null through the Kotlin check, so the empty-string defaults
         * are never replaced by null this way.
         */
        public final void setAmount(String amount) {
            Intrinsics.checkNotNullParameter(amount, "<set-?>");
            this.amount = amount;
        }

        public final void setBillAttachement(String billAttachement) {
            Intrinsics.checkNotNullParameter(billAttachement, "<set-?>");
            this.billAttachement = billAttachement;
        }

        public final void setExpenseBy(String expenseBy) {
            Intrinsics.checkNotNullParameter(expenseBy, "<set-?>");
            this.expenseBy = expenseBy;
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

        public final void setReferenceNumber(String referenceNumber) {
            Intrinsics.checkNotNullParameter(referenceNumber, "<set-?>");
            this.referenceNumber = referenceNumber;
        }

        public final void setVehicle(String vehicle) {
            Intrinsics.checkNotNullParameter(vehicle, "<set-?>");
            this.vehicle = vehicle;
        }

        /**
         * Plain int with no null check; the value never reaches a cell.
         */
        public final void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }
    }
}
