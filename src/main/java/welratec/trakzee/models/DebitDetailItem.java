/*
 * Holds one row of a debit detail report, filled from JSON by Gson through the @SerializedName
 * keys. The report table gets its headers from the static getTitleItems and each data row from
 * getTableRowData on an instance. The two lists are built in the same column order (application,
 * entity type, active entity count, cost, opening balance, debit amount, closing balance), so
 * headers and cells line up by position. If a column is added, moved or removed in one method, the
 * other must change the same way.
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

public final class DebitDetailItem implements Serializable, TableRowProvider {
    /**
     * Single shared Companion instance; the static getTitleItems below forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Numeric fields start at 0.0 or 0, so a key missing from the JSON shows as zero in the table.
     */
    @Expose
    @SerializedName(value = "closing_balance")
    private double closingBalance;
    @Expose
    @SerializedName(value = "cost")
    private double cost;
    @Expose
    @SerializedName(value = "debit_amount")
    private double debitAmount;
    @Expose
    @SerializedName(value = "opening_balance")
    private double openingBalance;
    /**
     * Starts as an empty string, so a missing "entity_type" key gives an empty cell instead of
     * null.
     */
    @Expose
    @SerializedName(value = "entity_type")
    private String entityType = "";
    /**
     * Starts as an empty string, like entityType, for the same reason.
     */
    @Expose
    @SerializedName(value = "application_name")
    private String applicationName = "";
    /**
     * JSON "active_entity_count", shown as a whole number in the third column.
     */
    @Expose
    @SerializedName(value = "active_entity_count")
    private int activeEntityCount;

    public final int getActiveEntityCount() {
        return this.activeEntityCount;
    }

    public final String getApplicationName() {
        return this.applicationName;
    }

    public final double getClosingBalance() {
        return this.closingBalance;
    }

    public final double getCost() {
        return this.cost;
    }

    public final double getDebitAmount() {
        return this.debitAmount;
    }

    public final String getEntityType() {
        return this.entityType;
    }

    public final double getOpeningBalance() {
        return this.openingBalance;
    }

    /**
     * Seven cells, in the same order as the seven titles from getTitleItems. Doubles go through
     * String.valueOf with no rounding or grouping: a cost of 1500 shows as "1500.0" and 10000000
     * shows as "1.0E7".
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        return CollectionsKt.arrayListOf(
                new TableCell(applicationName), new TableCell(entityType),
                new TableCell(String.valueOf(activeEntityCount)), new TableCell(String.valueOf(cost)),
                new TableCell(String.valueOf(openingBalance)), new TableCell(String.valueOf(debitAmount)),
                new TableCell(String.valueOf(closingBalance))
        );
    }

    public final void setActiveEntityCount(int activeEntityCount) {
        this.activeEntityCount = activeEntityCount;
    }

    public final void setApplicationName(String applicationName) {
        // Rejects null by throwing, so applicationName stays non-null after construction.
        Intrinsics.checkNotNullParameter(applicationName, "<set-?>");
        this.applicationName = applicationName;
    }

    public final void setClosingBalance(double closingBalance) {
        this.closingBalance = closingBalance;
    }

    public final void setCost(double cost) {
        this.cost = cost;
    }

    public final void setDebitAmount(double debitAmount) {
        this.debitAmount = debitAmount;
    }

    public final void setEntityType(String entityType) {
        // Rejects null by throwing, so entityType stays non-null.
        Intrinsics.checkNotNullParameter(entityType, "<set-?>");
        this.entityType = entityType;
    }

    public final void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    /**
     * Static entry point that lets callers get the headers without an instance.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ArrayList<TitleItem> getTitleItems(Context context) {
            // Throws at once if context is null, before any string lookup.
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            // Title text comes from the app's string resources, so headers follow the device
            // language.
            String applicationTitle = context.getString(R.string.master_application);
            // Throws if getString returned null; the message names the expression that was
            // checked.
            Intrinsics.checkNotNullExpressionValue(applicationTitle, "context.getString(R.string.master_application)");
            // Every header in this list uses the same constructor arguments apart from its text,
            // so all columns are set up the same way.
            titleItems.add(new TitleItem(applicationTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String entityTypeTitle = context.getString(R.string.master_enity_type);
            Intrinsics.checkNotNullExpressionValue(entityTypeTitle, "context.getString(R.string.master_enity_type)");
            titleItems.add(new TitleItem(entityTypeTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String activeEntityCountTitle = context.getString(R.string.master_active_entity_count);
            Intrinsics.checkNotNullExpressionValue(activeEntityCountTitle, "context.getString(R.stri…ster_active_entity_count)");
            titleItems.add(new TitleItem(activeEntityCountTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String costTitle = context.getString(R.string.master_cost);
            Intrinsics.checkNotNullExpressionValue(costTitle, "context.getString(R.string.master_cost)");
            titleItems.add(new TitleItem(costTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String openingBalanceTitle = context.getString(R.string.master_opening_balance);
            Intrinsics.checkNotNullExpressionValue(openingBalanceTitle, "context.getString(R.string.master_opening_balance)");
            titleItems.add(new TitleItem(openingBalanceTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String debitAmountTitle = context.getString(R.string.master_debit_amount);
            Intrinsics.checkNotNullExpressionValue(debitAmountTitle, "context.getString(R.string.master_debit_amount)");
            titleItems.add(new TitleItem(debitAmountTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            String closingBalanceTitle = context.getString(R.string.master_closing_balance);
            Intrinsics.checkNotNullExpressionValue(closingBalanceTitle, "context.getString(R.string.master_closing_balance)");
            // Seventh and last header; it matches the closingBalance cell at the end of
            // getTableRowData.
            titleItems.add(new TitleItem(closingBalanceTitle, 0, false, 0, (String) null, (String) null, false, 126, (DefaultConstructorMarker) null));
            return titleItems;
        }
    }
}
