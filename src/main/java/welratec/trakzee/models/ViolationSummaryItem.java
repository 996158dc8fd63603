/*
 * Represents one row of violation counts per vehicle, with every count held as a string filled by
 * Gson, and maps it to table cells in a user-customized column order. Its companion getTitleItems
 * refills one static column list shared by all instances, always placing the vehicle column first.
 * getTableRowData on each row then picks its cells by matching that list's keys. Column keys are
 * the string constants, and several of them are spelled differently from the JSON names in the
 * field annotations, so adding a column means keeping both sets of names in step.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViolationSummaryItem implements Serializable, TableRowProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so every row and every getTableRowData call share one column list; while it is
     * empty, each row returns no cells.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    /**
     * These constants are column keys only: they match TitleItem and TableCell keys, and
     * UNLOCK_ATTEMPTS is the only one that is also a JSON name.
     */
    public static final String ELOCK_MOTOR = "motor_fault";
    public static final String OPEN_BACK_CAP_ATTEMPTS = "open_backcap_attempts";
    public static final String STEEL_PIPE_CUT = "steel_pipecut_attempts";
    public static final String TAMPER = "tampre_event";
    public static final String UNAUTHORIZED_PASSWORD = "unauthorized_pass_attempts";
    public static final String UNLOCK_ATTEMPTS = "unlock_attempts";
    public static final String VEHICLE = "vehicle_no";
    public static final String WRONG_PASSWORD = "wrong_pass_attempts";
    @SerializedName("motor_fault")
    private String elockMotorFault;
    @SerializedName("open_back_cap_attempts")
    private String openBackCapAttempts;
    @SerializedName("steel_pipe_cut_attempts")
    private String steelPipeCut;
    /**
     * Final with no setter; the constructor sets it to an empty string and getTamper only reads
     * it.
     */
    @SerializedName("tamper_event")
    private final String tamper;
    @SerializedName("unauthorized_password_attempts")
    private String unauthorizedPassword;
    @SerializedName(UNLOCK_ATTEMPTS)
    private String unlockAttempts;
    /**
     * Kept for callers but never shown: the vehicle column displays vehicleName.
     */
    @SerializedName("vehicle_id")
    private String vehicleId;
    @SerializedName("vehicle_name")
    private String vehicleName;
    @SerializedName("wrong_password_attempts")
    private String wrongPassword;

    /**
     * Starts every string at "" so that, when Gson builds the object through this constructor,
     * fields missing from the JSON read as empty text rather than null.
     */
    public ViolationSummaryItem() {
        this.tamper = "";
        this.unlockAttempts = "";
        this.vehicleId = "";
        this.vehicleName = "";
        this.steelPipeCut = "";
        this.openBackCapAttempts = "";
        this.wrongPassword = "";
        this.unauthorizedPassword = "";
        this.elockMotorFault = "";
    }

    /**
     * Static forwarders so Java callers need not go through the Companion field.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Sets the default column order and widths.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            // The order of this list does not reach the table: getTitleItems picks entries by
            // header order. This vehicle entry is used only if vehicle_no appears twice in the
            // headers, because the pinned first column takes the first occurrence.
            arrayList.add(new TitleItem(string, 0, false, 0, VEHICLE, null, false, 110, null));
            String string2 = context.getString(R.string.tamper);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.tamper)");
            arrayList.add(new TitleItem(string2, 160, false, 8388613, TAMPER, null, false, 100, null));
            String string3 = context.getString(R.string.wrong_password_attempts);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.stri….wrong_password_attempts)");
            arrayList.add(new TitleItem(string3, 0, false, 8388613, WRONG_PASSWORD, null, false, 102, null));
            String string4 = context.getString(R.string.unlock_attempts);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.unlock_attempts)");
            arrayList.add(new TitleItem(string4, 0, false, 8388613, UNLOCK_ATTEMPTS, null, false, 102, null));
            String string5 = context.getString(R.string.unauthorized_password_attempts);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.stri…orized_password_attempts)");
            arrayList.add(new TitleItem(string5, 0, false, 8388613, UNAUTHORIZED_PASSWORD, null, false, 102, null));
            String string6 = context.getString(R.string.open_back_cap_attempts);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.open_back_cap_attempts)");
            arrayList.add(new TitleItem(string6, 0, false, 8388613, OPEN_BACK_CAP_ATTEMPTS, null, false, 102, null));
            String string7 = context.getString(R.string.steel_pipecut_attempts);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.steel_pipecut_attempts)");
            arrayList.add(new TitleItem(string7, 0, false, 8388613, STEEL_PIPE_CUT, null, false, 102, null));
            String string8 = context.getString(R.string.elock_motor_fault);
            Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.elock_motor_fault)");
            arrayList.add(new TitleItem(string8, 0, false, 8388613, ELOCK_MOTOR, null, false, 102, null));
            return arrayList;
        }

        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clearing in place keeps the one list object that every row reads and that earlier
            // callers may still hold.
            getAlTitleItem().clear();
            ArrayList<TitleItem> titleItems = getAlTitleItem();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            // The vehicle column is always first, built with a true flag, while the catalogue's
            // vehicle entry is built with false.
            titleItems.add(new TitleItem(string, 0, false, 0, VEHICLE, null, true, 46, null));
            // Add the remaining columns in the order the user customized them
            ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            // Copies header names in list order; the size helper only presizes, using 10 when the
            // input is not a Collection.
            Iterator<Header> headerIterator = alCustomizedReportItem.iterator();
            while (headerIterator.hasNext()) {
                headerNames.add(headerIterator.next().getName());
            }
            // Removes only the first "vehicle_no", so the pinned column is not repeated.
            headerNames.remove(VEHICLE);
            ArrayList<TitleItem> allTitleItems = createTitleItem(context);
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allTitleItems, 10));
            Iterator<TitleItem> titleIterator = allTitleItems.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(titleIterator.next().getKey());
            }
            // Example: headers tampre_event, vehicle_no, unlock_attempts, tamper_event become
            // tampre_event, unlock_attempts, tamper_event; tamper_event is a JSON name, not a
            // column key, so it is skipped and the columns end as vehicle, tamper, unlock
            // attempts. A repeated name adds the same TitleItem twice, and no headers leaves only
            // the vehicle column.
            for (String name : headerNames) {
                if (titleKeys.contains(name)) {
                    getAlTitleItem().add(allTitleItems.get(titleKeys.indexOf(name)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Returns the shared list itself, so changes made by a caller reach every row.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return ViolationSummaryItem.alTitleItem;
        }

        /**
         * Swapping the list takes effect for every row at once, since getTableRowData reads the
         * static field on each call.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            ViolationSummaryItem.alTitleItem = arrayList;
        }
    }

    /**
     * Builds all eight cells in an order that differs from the catalogue's; getTableRowData
     * reorders them by column key, so this order does not matter. Each value is the raw string
     * from the row, and the vehicle cell shows the name, not the id.
     */
    private final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.vehicleName, null, VEHICLE, 2, null), new TableCell(this.tamper, null, TAMPER, 2, null), new TableCell(this.unlockAttempts, null, UNLOCK_ATTEMPTS, 2, null), new TableCell(this.steelPipeCut, null, STEEL_PIPE_CUT, 2, null), new TableCell(this.openBackCapAttempts, null, OPEN_BACK_CAP_ATTEMPTS, 2, null), new TableCell(this.wrongPassword, null, WRONG_PASSWORD, 2, null), new TableCell(this.unauthorizedPassword, null, UNAUTHORIZED_PASSWORD, 2, null), new TableCell(this.elockMotorFault, null, ELOCK_MOTOR, 2, null));
    }

    public final String getElockMotorFault() {
        return this.elockMotorFault;
    }

    public final String getOpenBackCapAttempts() {
        return this.openBackCapAttempts;
    }

    public final String getSteelPipeCut() {
        return this.steelPipeCut;
    }

    @Override // com.welratec.report.overview.interfaces.TableRowProvider
    public ArrayList<TableCell> getTableRowData() {
        // For each column key in the shared list, the cell with the same key is added in column
        // order; keys without a cell are skipped.
        ArrayList<TableCell> arrayList = new ArrayList<>();
        Iterable<TitleItem> iterable = alTitleItem;
        ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (TitleItem titleItem : iterable) {
            arrayList2.add(titleItem.getKey());
        }
        ArrayList<TableCell> tableRowData = createTableRowData();
        ArrayList<String> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        Iterator<TableCell> it = tableRowData.iterator();
        while (it.hasNext()) {
            arrayList3.add(it.next().getKey());
        }
        // Example: with columns vehicle_no, wrong_pass_attempts, motor_fault, a row returns its
        // vehicleName, wrongPassword and elockMotorFault cells in that order; with an empty shared
        // list it returns an empty list.
        for (String str : arrayList2) {
            if (arrayList3.contains(str)) {
                arrayList.add(tableRowData.get(arrayList3.indexOf(str)));
            }
        }
        return arrayList;
    }

    public final String getTamper() {
        return this.tamper;
    }

    public final String getUnauthorizedPassword() {
        return this.unauthorizedPassword;
    }

    public final String getUnlockAttempts() {
        return this.unlockAttempts;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleName() {
        return this.vehicleName;
    }

    public final String getWrongPassword() {
        return this.wrongPassword;
    }

    public final void setElockMotorFault(String elockMotorFault) {
        // Like the other setters, this throws on null, so getters stay non-null once values are
        // set through setters.
        Intrinsics.checkNotNullParameter(elockMotorFault, "<set-?>");
        this.elockMotorFault = elockMotorFault;
    }

    public final void setOpenBackCapAttempts(String openBackCapAttempts) {
        Intrinsics.checkNotNullParameter(openBackCapAttempts, "<set-?>");
        this.openBackCapAttempts = openBackCapAttempts;
    }

    public final void setSteelPipeCut(String steelPipeCut) {
        Intrinsics.checkNotNullParameter(steelPipeCut, "<set-?>");
        this.steelPipeCut = steelPipeCut;
    }

    public final void setUnauthorizedPassword(String unauthorizedPassword) {
        Intrinsics.checkNotNullParameter(unauthorizedPassword, "<set-?>");
        this.unauthorizedPassword = unauthorizedPassword;
    }

    public final void setUnlockAttempts(String unlockAttempts) {
        Intrinsics.checkNotNullParameter(unlockAttempts, "<set-?>");
        this.unlockAttempts = unlockAttempts;
    }

    public final void setVehicleId(String vehicleId) {
        Intrinsics.checkNotNullParameter(vehicleId, "<set-?>");
        this.vehicleId = vehicleId;
    }

    public final void setVehicleName(String vehicleName) {
        Intrinsics.checkNotNullParameter(vehicleName, "<set-?>");
        this.vehicleName = vehicleName;
    }

    public final void setWrongPassword(String wrongPassword) {
        Intrinsics.checkNotNullParameter(wrongPassword, "<set-?>");
        this.wrongPassword = wrongPassword;
    }
}
