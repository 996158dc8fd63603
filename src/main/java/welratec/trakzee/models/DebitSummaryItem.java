/*
 * Holds one row of a debit summary report, filled from JSON by Gson. The static getTitleItems
 * gives the headers and getTableRowData gives an instance's cells. Both use the same five-column
 * order (date, opening balance, debit amount, closing balance, application name), so they line up
 * by position. The applicationId and debitMillis values are kept on the object but never appear in
 * the table.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DebitSummaryItem implements Serializable, TableRowProvider {
    /**
     * Shared Companion instance that the static getTitleItems delegates to.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * String fields start empty, so missing JSON keys give empty strings, not null.
     */
    @Expose
    @SerializedName(value = "application_id")
    private String applicationId = "";
    /**
     * The JSON key is "applications_name", in the plural, unlike "application_name" in the detail
     * model.
     */
    @Expose
    @SerializedName(value = "applications_name")
    private String applicationsName = "";
    /**
     * Amounts default to 0.0 when their key is missing.
     */
    @Expose
    @SerializedName(value = "closing_balance")
    private double closingBalance;
    @Expose
    @SerializedName(value = "debit_amount")
    private double debitAmount;
    /**
     * Shown as it arrives, with no date parsing or formatting.
     */
    @Expose
    @SerializedName(value = "debit_date")
    private String debitDate = "";
    /**
     * Kept as a String, though the key suggests a numeric time; nothing here converts it.
     */
    @Expose
    @SerializedName(value = "debit_millis")
    private String debitMillis = "";
    @Expose
    @SerializedName(value = "opening_balance")
    private double openingBalance;

    public final String getApplicationId() {
        return this.applicationId;
    }

    public final String getApplicationsName() {
        return this.applicationsName;
    }

    public final double getClosingBalance() {
        return this.closingBalance;
    }

    public final double getDebitAmount() {
        return this.debitAmount;
    }

    public final String getDebitDate() {
        return this.debitDate;
    }

    public final String getDebitMillis() {
        return this.debitMillis;
    }

    public final double getOpeningBalance() {
        return this.openingBalance;
    }

    /**
     * Five cells. The date comes first and the application name last, matching the title order.
     * For example, opening 200.0, debit 50.0 and closing 150.0 show as "200.0", "50.0" and
     * "150.0".
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        return CollectionsKt.arrayListOf(
                new TableCell(debitDate), new TableCell(String.valueOf(openingBalance)),
                new TableCell(String.valueOf(debitAmount)), new TableCell(String.valueOf(closingBalance)),
                new TableCell(applicationsName)
        );
    }

    public final void setApplicationId(String applicationId) {
        // Each String setter throws on null, so these fields stay non-null.
        Intrinsics.checkNotNullParameter(applicationId, "<set-?>");
        this.applicationId = applicationId;
    }

    public final void setApplicationsName(String applicationsName) {
        Intrinsics.checkNotNullParameter(applicationsName, "<set-?>");
        this.applicationsName = applicationsName;
    }

    public final void setClosingBalance(double closingBalance) {
        this.closingBalance = closingBalance;
    }

    public final void setDebitAmount(double debitAmount) {
        this.debitAmount = debitAmount;
    }

    public final void setDebitDate(String debitDate) {
        Intrinsics.checkNotNullParameter(debitDate, "<set-?>");
        this.debitDate = debitDate;
    }

    /**
     * Rejects null, keeping debitMillis non-null even though it is never shown.
     */
    public final void setDebitMillis(String debitMillis) {
        Intrinsics.checkNotNullParameter(debitMillis, "<set-?>");
        this.debitMillis = debitMillis;
    }

    public final void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    /**
     * Static shortcut to the companion, so headers can be built before any row exists.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            // The date header is first, as debitDate is the first cell.
            String dateTitle = context.getString(R.string.master_date);
            Intrinsics.checkNotNullExpressionValue(dateTitle, "context.getString(R.string.master_date)");
            // All five headers share these arguments and differ only in their text.
            titleItems.add(new TitleItem(dateTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String openingBalanceTitle = context.getString(R.string.master_opening_balance);
            Intrinsics.checkNotNullExpressionValue(openingBalanceTitle, "context.getString(R.string.master_opening_balance)");
            titleItems.add(new TitleItem(openingBalanceTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String debitAmountTitle = context.getString(R.string.master_debit_amount);
            Intrinsics.checkNotNullExpressionValue(debitAmountTitle, "context.getString(R.string.master_debit_amount)");
            titleItems.add(new TitleItem(debitAmountTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String closingBalanceTitle = context.getString(R.string.master_closing_balance);
            Intrinsics.checkNotNullExpressionValue(closingBalanceTitle, "context.getString(R.string.master_closing_balance)");
            titleItems.add(new TitleItem(closingBalanceTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            // Application header is last, matching applicationsName at the end of the row.
            String applicationTitle = context.getString(R.string.master_application);
            Intrinsics.checkNotNullExpressionValue(applicationTitle, "context.getString(R.string.master_application)");
            titleItems.add(new TitleItem(applicationTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            return titleItems;
        }
    }
}
