/*
 * Holds one vehicle utilization record that Gson reads from the annotated JSON keys, and turns it
 * into eight table cells; a nested list holds detail records of the same type. The constructor
 * seeds all string fields with "", so absent keys read as empty text, while the numbers stay 0.
 * The playback start and end are kept twice: as date-time text, used in the last cell, and as
 * millisecond values exposed only through getters. Unlike RentStatusItem, RentSummaryItem and
 * VehicleUtilizationSummaryItem, this class does not implement Serializable. The shared FACTORY
 * builds eight titles in the same order as the cells.
 */
package app.report.model;

import android.content.Context;

import androidx.core.view.GravityCompat;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VehicleUtilizationItem implements TableRowProvider {
    /**
     * Shared column builder, reached as VehicleUtilizationItem.FACTORY.buildColumns(context).
     */
    public static final VehicleUtilizationColumns FACTORY = new VehicleUtilizationColumns(null);

    /**
     * Printed with String.valueOf, so 12.0 shows as "12.0" and a missing distance as "0.0". No
     * unit is added to the cell.
     */
    @SerializedName("distance")
    private double distance;
    @SerializedName("duration_type")
    private final String durationType;
    @SerializedName("invoice_no")
    private int invoiceNo;
    /**
     * The text form and the millisecond form of the playback window come from separate keys, and
     * nothing here checks that they agree.
     */
    @SerializedName("play_back_end_date_time")
    private final String playBackEndDateTime;
    @SerializedName("playback_end_millis")
    private long playbackEndMillis;
    @SerializedName("play_back_start_date_time")
    private final String playBackStartDateTime;
    @SerializedName("playback_start_millis")
    private long playbackStartMillis;
    @SerializedName("rent_date_time")
    private final String rentDateTime;
    @SerializedName("rent_duration")
    private final String rentDuration;
    @SerializedName("return_time")
    private final String returnTime;
    /**
     * Exposed through a getter but not used in the row cells.
     */
    @SerializedName("speed_unit")
    private final String speedUnit;
    @SerializedName("vehicle")
    private final String vehicle;
    @SerializedName("vehicle_id")
    private int vehicleId;
    @SerializedName("vehicle_type")
    private final String vehicleType;
    /**
     * Nested records of this same type. The list is empty, not null, when the key is absent.
     */
    @SerializedName("vehicle_utilization_detail")
    private final ArrayList<VehicleUtilizationItem> vehicleUtilizationDetail;

    /**
     * Gson fills the fields after this constructor runs, so each "" here remains only when its key
     * is missing.
     */
    public VehicleUtilizationItem() {
        this.vehicleUtilizationDetail = new ArrayList();
        this.returnTime = "";
        this.durationType = "";
        this.playBackEndDateTime = "";
        this.playBackStartDateTime = "";
        this.rentDuration = "";
        this.vehicle = "";
        this.rentDateTime = "";
        this.vehicleType = "";
        this.speedUnit = "";
    }

    /**
     * Eight cells in the order of the factory titles: vehicle, invoice, rent time, return time,
     * duration type, duration, distance and playback. The playback cell joins the start and end
     * text with a comma, so "S" and "E" give "S,E", and two missing values give just ",".
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.vehicle), new TableCell(String.valueOf(this.invoiceNo)), new TableCell(this.rentDateTime), new TableCell(this.returnTime), new TableCell(this.durationType), new TableCell(this.rentDuration), new TableCell(String.valueOf(this.distance)), new TableCell(this.playBackStartDateTime + "," + this.playBackEndDateTime));
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getDurationType() {
        return this.durationType;
    }

    public final int getInvoiceNo() {
        return this.invoiceNo;
    }

    public final long getPlaybackEndMillis() {
        return this.playbackEndMillis;
    }

    public final long getPlaybackStartMillis() {
        return this.playbackStartMillis;
    }

    public final String getRentDateTime() {
        return this.rentDateTime;
    }

    public final String getRentDuration() {
        return this.rentDuration;
    }

    public final String getReturnTime() {
        return this.returnTime;
    }

    public final String getSpeedUnit() {
        return this.speedUnit;
    }

    public final String getVehicle() {
        return this.vehicle;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleType() {
        return this.vehicleType;
    }

    /**
     * Returns the held list itself, so edits made through it change this record.
     */
    public final ArrayList<VehicleUtilizationItem> getVehicleUtilizationDetail() {
        return this.vehicleUtilizationDetail;
    }

    public static final class VehicleUtilizationColumns {
        public VehicleUtilizationColumns(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a fresh list of eight titles, one per row cell, in the same order. Rent date
         * time and return time use 160 as the second argument, with 124 as the eighth. Invoice
         * number uses GravityCompat.START with 118, and the rest pass 0 and 126.
         */
        public final ArrayList<TitleItem> buildColumns(Context context) {
            // Throws at once if context is null, before any lookup.
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.vehicle);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.vehicle)");
            arrayList.add(new TitleItem(string, 0, false, 0, null, null, false, 126, null));
            String string2 = context.getString(R.string.invoice_no);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.invoice_no)");
            arrayList.add(new TitleItem(string2, 0, false, GravityCompat.START, null, null, false, 118, null));
            String string3 = context.getString(R.string.rent_date_time);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.rent_date_time)");
            arrayList.add(new TitleItem(string3, 160, false, 0, null, null, false, 124, null));
            String string4 = context.getString(R.string.return_time);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.return_time)");
            arrayList.add(new TitleItem(string4, 160, false, 0, null, null, false, 124, null));
            String string5 = context.getString(R.string.duration_type);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.duration_type)");
            arrayList.add(new TitleItem(string5, 0, false, 0, null, null, false, 126, null));
            String string6 = context.getString(R.string.rent_duration);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.rent_duration)");
            arrayList.add(new TitleItem(string6, 0, false, 0, null, null, false, 126, null));
            String string7 = context.getString(R.string.distance);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.distance)");
            arrayList.add(new TitleItem(string7, 0, false, 0, null, null, false, 126, null));
            // This title heads the cell that holds the joined start and end playback text.
            String string8 = context.getString(R.string.playback);
            Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.playback)");
            arrayList.add(new TitleItem(string8, 0, false, 0, null, null, false, 126, null));
            return arrayList;
        }

        private VehicleUtilizationColumns() {
        }
    }
}
