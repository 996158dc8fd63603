/*
 * Models one object-expiry record, filled by Gson from the JSON keys in the SerializedName
 * annotations and by Room from table columns. It renders itself as a three-cell table row of
 * number, expiry date and status name. The static getTableHeaders builds the three matching column
 * titles from string resources in the same order as getTableRowData, so the two must change
 * together.
 */
package welratec.trakzee.roomdatabase.objectexpiry;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;

import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ObjectExpiryItem implements TableRowProvider {
    /**
     * Single factory instance; the static getTableHeaders forwards to it.
     */
    public static final TableHeaderFactory companion = new TableHeaderFactory(null);
    /**
     * Gson fills this field from the JSON key id, and Room maps it to the id column.
     */
    @SerializedName("id")
    private final int vehicleId;

    @SerializedName("name")
    private final String vehicleNumber;

    @SerializedName("expiry_date")
    private final String expiryDate;

    @SerializedName("expiry_status")
    private final int expiryStatus;

    @SerializedName("status")
    private String statusName;

    @SerializedName("is_suspended")
    private boolean vehicleSuspended;

    /**
     * Has no SerializedName, so Gson matches it under the field name sortingStatusCode; it is also
     * the one mutable int field, changed through its setter.
     */
    private int sortingStatusCode;

    /**
     * Mask 127 sets all seven bits, giving 0, "", "", 0, "", false and 0.
     */
    public ObjectExpiryItem() {
        this(0, null, null, 0, null, false, 0, 127, null);
    }

    /**
     * Throws if vehicleNumber, expiryDate or statusName is null; the status parameter is stored as
     * expiryStatus.
     */
    public ObjectExpiryItem(int vehicleId, String vehicleNumber, String expiryDate, int status, String statusName, boolean isVehicleSuspended, int sortingStatusCode) {
        Intrinsics.checkNotNullParameter(vehicleNumber, "vehicleNumber");
        Intrinsics.checkNotNullParameter(expiryDate, "expiryDate");
        Intrinsics.checkNotNullParameter(statusName, "statusName");
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
        this.expiryDate = expiryDate;
        this.expiryStatus = status;
        this.statusName = statusName;
        this.vehicleSuspended = isVehicleSuspended;
        this.sortingStatusCode = sortingStatusCode;
    }

    /**
     * Bits 1 to 64 select the parameters in order. The statusName test is written as == 0 but
     * means the same as the others: bit 16 set gives "". For example, mask 6 (2+4) empties the
     * number and the date.
     */
    public /* synthetic */ ObjectExpiryItem(int vehicleId, String vehicleNumber, String expiryDate, int status, String statusName, boolean isVehicleSuspended, int sortingStatusCode, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : vehicleId, (mask & 2) != 0 ? "" : vehicleNumber, (mask & 4) != 0 ? "" : expiryDate, (mask & 8) != 0 ? 0 : status, (mask & 16) == 0 ? statusName : "", (mask & 32) != 0 ? false : isVehicleSuspended, (mask & 64) != 0 ? 0 : sortingStatusCode);
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    public final int getSortingStatusCode() {
        return this.sortingStatusCode;
    }

    public final int getExpiryStatus() {
        return this.expiryStatus;
    }

    public final String getStatusName() {
        return this.statusName;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ObjectExpiryItem) {
                ObjectExpiryItem objectExpiryItem = (ObjectExpiryItem) other;
                if (this.vehicleId == objectExpiryItem.vehicleId && Intrinsics.areEqual(this.vehicleNumber, objectExpiryItem.vehicleNumber) && Intrinsics.areEqual(this.expiryDate, objectExpiryItem.expiryDate) && this.expiryStatus == objectExpiryItem.expiryStatus && Intrinsics.areEqual(this.statusName, objectExpiryItem.statusName) && this.vehicleSuspended == objectExpiryItem.vehicleSuspended && this.sortingStatusCode == objectExpiryItem.sortingStatusCode) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public final boolean isVehicleSuspended() {
        return this.vehicleSuspended;
    }

    /**
     * Returns three cells, one each for vehicleNumber, expiryDate and statusName in that order, to
     * line up with the three headers from getTableHeaders.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> arrayList = new ArrayList<>();
        arrayList.add(new TableCell(this.vehicleNumber));
        arrayList.add(new TableCell(this.expiryDate));
        arrayList.add(new TableCell(this.statusName));
        return arrayList;
    }

    public final void setSortingStatusCode(int sortingStatusCode) {
        this.sortingStatusCode = sortingStatusCode;
    }

    @Override
    public int hashCode() {
        String number = this.vehicleNumber;
        // Combines every field in equals' order with multiplier 31, so equal items hash alike; int
        // overflow simply wraps.
        int hashCode = ((this.vehicleId * 31) + (number != null ? number.hashCode() : 0)) * 31;
        String date = this.expiryDate;
        int hashCode1 = (((hashCode + (date != null ? date.hashCode() : 0)) * 31) + this.expiryStatus) * 31;
        String name = this.statusName;
        int hashCode3 = (hashCode1 + (name != null ? name.hashCode() : 0)) * 31;
        boolean suspended = this.vehicleSuspended;
        // Suspended adds 1 before the final multiply, and sortingStatusCode is added last.
        return ((hashCode3 + (suspended ? 1 : 0)) * 31) + this.sortingStatusCode;
    }

    @Override
    public String toString() {
        // Uses the labels status and isVehicleSuspend for the expiryStatus and vehicleSuspended
        // fields.
        return "ObjectExpiryItem(vehicleId=" + this.vehicleId + ", vehicleNumber=" + this.vehicleNumber + ", expiryDate=" + this.expiryDate + ", status=" + this.expiryStatus + ", statusName=" + this.statusName + ", isVehicleSuspend=" + this.vehicleSuspended + ", sortingStatusCode=" + this.sortingStatusCode + ')';
    }

    /**
     * Static entry point that delegates to the companion instance, so callers need not reach the
     * factory.
     */
    public static ArrayList<TitleItem> getTableHeaders(Context context) { return companion.getTableHeaders(context); }

    public static final class TableHeaderFactory {
        /**
         * Private, so the only public route to an instance is the marker constructor, which
         * companion calls with null.
         */
        private TableHeaderFactory() {
        }

        public TableHeaderFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Throws if context is null. It returns the object, date and status titles in that order,
         * which must match the order of cells in getTableRowData.
         */
        public final ArrayList<TitleItem> getTableHeaders(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            arrayList.add(new TitleItem(objectTitle, 0, false, 0, null, null, false, 126, null));
            String dateTitle = context.getString(R.string.master_date);
            Intrinsics.checkNotNullExpressionValue(dateTitle, "context.getString(R.string.master_date)");
            // Only the date header passes 200 as the second argument, where the others pass 0, and
            // its mask 124 lacks the 2 bit that the other headers' 126 has.
            arrayList.add(new TitleItem(dateTitle, 200, false, 0, null, null, false, 124, null));
            String statusTitle = context.getString(R.string.status);
            Intrinsics.checkNotNullExpressionValue(statusTitle, "context.getString(R.string.status)");
            arrayList.add(new TitleItem(statusTitle, 0, false, 0, null, null, false, 126, null));
            return arrayList;
        }
    }
}
