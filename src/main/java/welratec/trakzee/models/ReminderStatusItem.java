/*
 * Holds one maintenance status record for a vehicle, read from JSON through Gson's @SerializedName
 * keys, and renders it as one row of an overview report table. The static getTitleItems call is
 * answered by the Companion and builds eleven headers from string resources. getTableRowData
 * returns eleven cells in the same order, so the two must change together. Most values arrive as
 * strings and are shown exactly as received; only the last maintenance mileage is a double,
 * formatted to two decimals for the row and rounded again by its getter. statusValue, statusTitle
 * and isCheck carry no JSON key annotations and are held alongside the response data.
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
import java.util.Locale;

import kotlin.collections.CollectionsKt;

/**
 * Every instance field is a String, long, double or boolean, so Java serialization of a row needs
 * no other class to be serializable.
 */
public final class ReminderStatusItem implements Serializable, TableRowProvider {
    /**
     * The single Companion instance used in this code; the static getTitleItems below forwards to
     * it.
     */
    public static final Companion Companion = new Companion();
    /**
     * String fields start as empty strings, so keys absent from the response leave non-null
     * values, since Gson can use the default no-argument constructor that runs these initialisers.
     */
    @Expose
    @SerializedName("description")
    private String description = "";
    @Expose
    @SerializedName("last_mnt_date")
    private String lastMaintenanceDate = "";
    /**
     * Numeric companion of lastMaintenanceDate; it is read and written only through its getter and
     * setter and never reaches the table row.
     */
    @Expose
    @SerializedName("last_mnt_date_milli")
    private long lastMaintenanceDateMilli;
    /**
     * The only numeric maintenance value; the remaining mileage, days and work hours beside it are
     * strings and are never formatted here.
     */
    @Expose
    @SerializedName("last_mnt_mileage")
    private double lastMaintenanceMileage;
    @Expose
    @SerializedName("last_mnt_work_hour")
    private String lastMaintenanceWorkHour = "";
    @Expose
    @SerializedName("mnt_id")
    private String maintenanceId = "";
    @Expose
    @SerializedName("mnt_type")
    private String maintenanceType = "";
    @Expose
    @SerializedName("notification")
    private String notification = "";
    /**
     * Kept as text, so whatever the server sends for this key, numeric or not, reaches the row
     * unchanged.
     */
    @Expose
    @SerializedName("rmn_days")
    private String remainingDays = "";
    @Expose
    @SerializedName("rmn_mileage")
    private String remainingMileage = "";
    @Expose
    @SerializedName("rmn_work_hour")
    private String remainingWorkHour = "";
    @Expose
    @SerializedName("status_id")
    private String statusId = "";
    @Expose
    @SerializedName("status_name")
    private String statusName = "";
    @Expose
    @SerializedName("vehicle_id")
    private String vehicleId = "";
    @Expose
    @SerializedName("vehicle_number")
    private String vehicleNumber = "";
    private String statusValue = "";
    private String statusTitle = "";
    private boolean isCheck;

    /**
     * Static entry point so callers can write ReminderStatusItem.getTitleItems(context) without
     * going through the Companion field; the labels come from string resources.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        /**
         * Private constructor; the Companion field is the one instance created in this code.
         */
        private Companion() {
        }

        // The trailing mask and null select the title item's default arguments.
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_object);
            // Every header uses the same arguments apart from its label, so all eleven columns
            // share one layout; the order of these additions fixes the column order that
            // getTableRowData follows.
            arrayList.add(new TitleItem(string, 0, false, 0, null, null, false, 126, null));
            String string2 = context.getString(R.string.master_maintance_type);
            arrayList.add(new TitleItem(string2, 0, false, 0, null, null, false, 126, null));
            String string3 = context.getString(R.string.master_status);
            arrayList.add(new TitleItem(string3, 0, false, 0, null, null, false, 126, null));
            String string4 = context.getString(R.string.master_description);
            arrayList.add(new TitleItem(string4, 0, false, 0, null, null, false, 126, null));
            String string5 = context.getString(R.string.master_last_maintenance_date);
            arrayList.add(new TitleItem(string5, 0, false, 0, null, null, false, 126, null));
            String string6 = context.getString(R.string.master_last_maintenance_mileage);
            arrayList.add(new TitleItem(string6, 0, false, 0, null, null, false, 126, null));
            String string7 = context.getString(R.string.master_last_maintenance_work_hour);
            arrayList.add(new TitleItem(string7, 0, false, 0, null, null, false, 126, null));
            // Remaining mileage comes before remaining days here, and getTableRowData fills cells
            // 7 and 8 in that same order.
            String string8 = context.getString(R.string.master_remaining_mileage);
            arrayList.add(new TitleItem(string8, 0, false, 0, null, null, false, 126, null));
            String string9 = context.getString(R.string.master_remaining_days);
            arrayList.add(new TitleItem(string9, 0, false, 0, null, null, false, 126, null));
            String string10 = context.getString(R.string.master_remaining_work_hour);
            arrayList.add(new TitleItem(string10, 0, false, 0, null, null, false, 126, null));
            String string11 = context.getString(R.string.master_notification);
            arrayList.add(new TitleItem(string11, 0, false, 0, null, null, false, 126, null));
            return arrayList;
        }
    }

    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Builds eleven cells in title order. The last-maintenance column shows the lastMaintenanceDate
     * string, not the raw millisecond value.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        String vehicleNumber = this.vehicleNumber;
        // The array size of eleven matches the eleven headers; a new column needs a larger array
        // and a new header added at the same position.
        TableCell[] tableCellArr = new TableCell[11];
        tableCellArr[0] = new TableCell(vehicleNumber);
        tableCellArr[1] = new TableCell(this.maintenanceType);
        tableCellArr[2] = new TableCell(this.statusName);
        tableCellArr[3] = new TableCell(this.description);
        // Written as the date string received in the response.
        tableCellArr[4] = new TableCell(this.lastMaintenanceDate);
        // The cell is formatted with the device locale, so a mileage of 1234.5 shows as 1234.50 in
        // an English locale and as 1234,50 in a locale that writes a decimal comma.
        Locale defaultLocale = Locale.getDefault();
        String format = String.format(defaultLocale, "%.2f", Double.valueOf(this.lastMaintenanceMileage));
        tableCellArr[5] = new TableCell(format);
        tableCellArr[6] = new TableCell(this.lastMaintenanceWorkHour);
        tableCellArr[7] = new TableCell(this.remainingMileage);
        tableCellArr[8] = new TableCell(this.remainingDays);
        tableCellArr[9] = new TableCell(this.remainingWorkHour);
        tableCellArr[10] = new TableCell(this.notification);
        return CollectionsKt.arrayListOf(tableCellArr);
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getLastMaintenanceDate() {
        return this.lastMaintenanceDate;
    }

    public final long getLastMaintenanceDateMilli() {
        return this.lastMaintenanceDateMilli;
    }

    // Rounded to two decimals.
    public final double getLastMaintenanceMileage() {
        // Formats with Locale.ENGLISH so the text always uses a dot separator, which is the only
        // form Double.parseDouble reads; for 1234.567 the text is 1234.57 and the returned double
        // is 1234.57.
        String format = String.format(Locale.ENGLISH, "%.2f", Double.valueOf(this.lastMaintenanceMileage));
        return Double.parseDouble(format);
    }

    public final String getLastMaintenanceWorkHour() {
        return this.lastMaintenanceWorkHour;
    }

    public final String getMaintenanceId() {
        return this.maintenanceId;
    }

    public final String getMaintenanceType() {
        return this.maintenanceType;
    }

    public final String getNotification() {
        return this.notification;
    }

    public final String getRemainingDays() {
        return this.remainingDays;
    }

    public final String getRemainingMileage() {
        return this.remainingMileage;
    }

    public final String getRemainingWorkHour() {
        return this.remainingWorkHour;
    }

    public final String getStatusId() {
        return this.statusId;
    }

    public final String getStatusName() {
        return this.statusName;
    }

    public final String getStatusTitle() {
        return this.statusTitle;
    }

    /**
     * statusValue and statusTitle are not read by getTableRowData, so changing them never changes
     * the row.
     */
    public final String getStatusValue() {
        return this.statusValue;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setLastMaintenanceDate(String lastMaintenanceDate) {
        this.lastMaintenanceDate = lastMaintenanceDate;
    }

    public final void setLastMaintenanceDateMilli(long lastMaintenanceDateMilli) {
        this.lastMaintenanceDateMilli = lastMaintenanceDateMilli;
    }

    /**
     * The stored value keeps full precision; rounding happens only when the getter or
     * getTableRowData reads it.
     */
    public final void setLastMaintenanceMileage(double lastMaintenanceMileage) {
        this.lastMaintenanceMileage = lastMaintenanceMileage;
    }

    public final void setLastMaintenanceWorkHour(String lastMaintenanceWorkHour) {
        this.lastMaintenanceWorkHour = lastMaintenanceWorkHour;
    }

    public final void setMaintenanceId(String maintenanceId) {
        this.maintenanceId = maintenanceId;
    }

    public final void setMaintenanceType(String maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public final void setNotification(String notification) {
        this.notification = notification;
    }

    public final void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public final void setRemainingMileage(String remainingMileage) {
        this.remainingMileage = remainingMileage;
    }

    public final void setRemainingWorkHour(String remainingWorkHour) {
        this.remainingWorkHour = remainingWorkHour;
    }

    public final void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public final void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public final void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public final void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public final void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Changes the first cell of the row, since getTableRowData reads vehicleNumber for cell 0.
     */
    public final void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }
}
