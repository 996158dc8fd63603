/*
 * Holds one reminder definition read from JSON through Gson's @SerializedName keys, including the
 * vehicles allocated to it, and turns it into one row of an overview report table. The static
 * getTitleItems call is answered by the Companion and builds five column headers from string
 * resources. getTableRowData returns five cells in that same order: reminder type, vehicle count,
 * then the repeat month, distance and engine-hour values. The two lists are matched by position,
 * so adding, removing or moving a column means changing both together. The admin, reseller and
 * company name fields carry no JSON key annotations and are set through their setters.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Implements Serializable so an item can go through Java serialization, which also needs the
 * nested AllocatedVehicle to be serializable because instances of it sit in the allocatedVehicles
 * list.
 */
public final class ReminderOverviewItem implements Serializable, TableRowProvider {
    /**
     * The single Companion instance used in this code; the static getTitleItems below forwards to
     * it.
     */
    public static final Companion Companion = new Companion();

    /**
     * One vehicle linked to the reminder; each element of the allocated_vehicle JSON array becomes
     * one instance of this class.
     */
    public static final class AllocatedVehicle implements Serializable {
        @Expose
        @SerializedName("distance_cover_after_last_reminder")
        private int distanceCoverAfterLastReminder;
        @Expose
        @SerializedName("last_reminder_date")
        private long lastReminderDate;
        @Expose
        @SerializedName("vehicle_id")
        private int vehicleId;
        /**
         * Starts as an empty string, so a response without this key leaves a non-null value, since
         * Gson can build the object through the default no-argument constructor, which runs these
         * initialisers.
         */
        @Expose
        @SerializedName("vehicle_no")
        private String vehicleNo = "";
        @Expose
        @SerializedName("vehicle_type")
        private String vehicleType = "";

        private boolean isAdded;

        public final int getDistanceCoverAfterLastReminder() {
            return this.distanceCoverAfterLastReminder;
        }

        public final long getLastReminderDate() {
            return this.lastReminderDate;
        }

        public final int getVehicleId() {
            return this.vehicleId;
        }

        public final String getVehicleNo() {
            return this.vehicleNo;
        }

        public final String getVehicleType() {
            return this.vehicleType;
        }

        public final boolean isAdded() {
            return this.isAdded;
        }

        public final void setAdded(boolean isAdded) {
            this.isAdded = isAdded;
        }

        public final void setDistanceCoverAfterLastReminder(int distanceCoverAfterLastReminder) {
            this.distanceCoverAfterLastReminder = distanceCoverAfterLastReminder;
        }

        public final void setLastReminderDate(long lastReminderDate) {
            this.lastReminderDate = lastReminderDate;
        }

        public final void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public final void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }

        public final void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }
    }

    /**
     * Static entry point so callers can write ReminderOverviewItem.getTitleItems(context) without
     * going through the Companion field; a Context is needed because each header label is looked
     * up from string resources.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    /**
     * Holds the header builder; its constructor is private, and the Companion field is the one
     * instance created in this code.
     */
    public static final class Companion {
        // The trailing mask and null select the title item's default arguments.
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.reminder_type);
            // The reminder type column passes its own arguments, with no ColumnType; the four
            // numeric columns below all share the same width, flags and ColumnType.INT, matching
            // the text first cell and the number cells that getTableRowData builds.
            arrayList.add(new TitleItem(string, 0, false, 0, null, null, true, 62, null));
            String string2 = context.getString(R.string.vehicle);
            // Header for the cell filled from totalVehicle, not from the size of
            // allocatedVehicles.
            arrayList.add(new TitleItem(string2, 120, false, 8388613, null, ColumnType.INT, false, 84, null));
            String string3 = context.getString(R.string.reminder_repeat_month);
            arrayList.add(new TitleItem(string3, 120, false, 8388613, null, ColumnType.INT, false, 84, null));
            String string4 = context.getString(R.string.reminder_repeat_distance);
            arrayList.add(new TitleItem(string4, 120, false, 8388613, null, ColumnType.INT, false, 84, null));
            String string5 = context.getString(R.string.reminder_repeat_engine_hour_label);
            arrayList.add(new TitleItem(string5, 120, false, 8388613, null, ColumnType.INT, false, 84, null));
            return arrayList;
        }

        private Companion() {
        }
    }

    /**
     * The int id and count fields below are left at 0 when their keys are absent, because Java
     * zero-initialises int fields.
     */
    @Expose
    @SerializedName("admin_id")
    private int adminId;
    @Expose
    @SerializedName("company_id")
    private int companyId;
    @Expose
    @SerializedName("location_id")
    private int locationId;
    @Expose
    @SerializedName("notify_before_days")
    private int notifyBeforeDays;
    @Expose
    @SerializedName("notify_before_distance")
    private int notifyBeforeDistance;
    @Expose
    @SerializedName("notify_before_engine_hour")
    private int notifyBeforeEngineHour;
    @Expose
    @SerializedName("reminder_id")
    private int reminderId;
    @Expose
    @SerializedName("reminder_type_id")
    private int reminderTypeId;
    @Expose
    @SerializedName("repeat_every_distance")
    private int repeatEveryDistance;
    @Expose
    @SerializedName("repeat_every_hour")
    private int repeatEveryHour;
    @Expose
    @SerializedName("repeat_every_month")
    private int repeatEveryMonth;
    @Expose
    @SerializedName("reseller_id")
    private int resellerId;
    /**
     * Taken from the response as sent; nothing in this class keeps it equal to
     * allocatedVehicles.size().
     */
    @Expose
    @SerializedName("total_vehicle")
    private int totalVehicle;
    @Expose
    @SerializedName("reminder_type")
    private String reminderType = "";
    /**
     * Starts as an empty list so callers can iterate it without a null check when the response has
     * no allocated_vehicle key.
     */
    @Expose
    @SerializedName("allocated_vehicle")
    private ArrayList<AllocatedVehicle> allocatedVehicles = new ArrayList<>();
    /**
     * Unit text stored beside repeatEveryDistance; getTableRowData writes only the number, without
     * this unit.
     */
    @Expose
    @SerializedName("repeat_every_distance_unit")
    private String repeatEveryDistanceUnit = "";
    @Expose
    @SerializedName("based_on")
    private String basedOn = "";
    private String adminName = "";
    private String resellerName = "";
    private String companyName = "";

    public final int getAdminId() {
        return this.adminId;
    }

    public final String getAdminName() {
        return this.adminName;
    }

    /**
     * Returns the stored list itself, so adding or removing vehicles through it changes this item.
     */
    public final ArrayList<AllocatedVehicle> getAllocatedVehicles() {
        return this.allocatedVehicles;
    }

    public final String getBasedOn() {
        return this.basedOn;
    }

    public final int getCompanyId() {
        return this.companyId;
    }

    public final String getCompanyName() {
        return this.companyName;
    }

    public final int getLocationId() {
        return this.locationId;
    }

    public final int getNotifyBeforeDays() {
        return this.notifyBeforeDays;
    }

    public final int getNotifyBeforeDistance() {
        return this.notifyBeforeDistance;
    }

    public final int getNotifyBeforeEngineHour() {
        return this.notifyBeforeEngineHour;
    }

    public final int getReminderId() {
        return this.reminderId;
    }

    public final String getReminderType() {
        return this.reminderType;
    }

    public final int getReminderTypeId() {
        return this.reminderTypeId;
    }

    public final int getRepeatEveryDistance() {
        return this.repeatEveryDistance;
    }

    public final String getRepeatEveryDistanceUnit() {
        return this.repeatEveryDistanceUnit;
    }

    public final int getRepeatEveryHour() {
        return this.repeatEveryHour;
    }

    public final int getRepeatEveryMonth() {
        return this.repeatEveryMonth;
    }

    public final int getResellerId() {
        return this.resellerId;
    }

    public final String getResellerName() {
        return this.resellerName;
    }

    /**
     * Builds the five cells in header order; the integers pass through String.valueOf, so a
     * repeatEveryMonth of 6 shows as "6" and a value left unset shows as "0", not blank.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.reminderType), new TableCell(String.valueOf(this.totalVehicle)), new TableCell(String.valueOf(this.repeatEveryMonth)), new TableCell(String.valueOf(this.repeatEveryDistance)), new TableCell(String.valueOf(this.repeatEveryHour)));
    }

    public final int getTotalVehicle() {
        return this.totalVehicle;
    }

    public final void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public final void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list also show in
     * this item.
     */
    public final void setAllocatedVehicles(ArrayList<AllocatedVehicle> allocatedVehicles) {
        this.allocatedVehicles = allocatedVehicles;
    }

    public final void setBasedOn(String basedOn) {
        this.basedOn = basedOn;
    }

    public final void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public final void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public final void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public final void setNotifyBeforeDays(int notifyBeforeDays) {
        this.notifyBeforeDays = notifyBeforeDays;
    }

    public final void setNotifyBeforeDistance(int notifyBeforeDistance) {
        this.notifyBeforeDistance = notifyBeforeDistance;
    }

    public final void setNotifyBeforeEngineHour(int notifyBeforeEngineHour) {
        this.notifyBeforeEngineHour = notifyBeforeEngineHour;
    }

    public final void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public final void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    public final void setReminderTypeId(int reminderTypeId) {
        this.reminderTypeId = reminderTypeId;
    }

    public final void setRepeatEveryDistance(int repeatEveryDistance) {
        this.repeatEveryDistance = repeatEveryDistance;
    }

    public final void setRepeatEveryDistanceUnit(String repeatEveryDistanceUnit) {
        this.repeatEveryDistanceUnit = repeatEveryDistanceUnit;
    }

    public final void setRepeatEveryHour(int repeatEveryHour) {
        this.repeatEveryHour = repeatEveryHour;
    }

    public final void setRepeatEveryMonth(int repeatEveryMonth) {
        this.repeatEveryMonth = repeatEveryMonth;
    }

    public final void setResellerId(int resellerId) {
        this.resellerId = resellerId;
    }

    public final void setResellerName(String resellerName) {
        this.resellerName = resellerName;
    }

    /**
     * Changes only the number shown in the vehicle column; allocatedVehicles is left as it is.
     */
    public final void setTotalVehicle(int totalVehicle) {
        this.totalVehicle = totalVehicle;
    }
}
