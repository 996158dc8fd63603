/*
 * Holds one rental detail record parsed by Gson and renders it as a row of text cells for the
 * report table. The no-argument constructor sets each string field to an empty string, and parsing
 * then overwrites the fields whose keys are present. A nested list of the same type under
 * rent_detail lets one object hold the detail rows. RentDetailHeaders.buildColumns supplies the
 * matching column titles.
 */
package app.report.model;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One row of the rent detail table; the getTableRowData cell order must match the column order
 * from HEADERS.buildColumns, both nine entries long.
 */
public final class RentDetail implements Serializable, TableRowProvider {
    public final static RentDetailHeaders HEADERS = new RentDetailHeaders();

    @SerializedName("invoice_no")
    private int invoiceNo;

    @SerializedName("rent_date_time")
    private final String rentDateTime;

    @SerializedName("rent_duration")
    private final String rentDuration;

    @SerializedName("actual_duration")
    private final String actualDuration;

    @SerializedName("return_time")
    private final String returnTime;

    @SerializedName("distance")
    private double distance;

    @SerializedName("name")
    private final String name;

    @SerializedName("email")
    private final String email;

    @SerializedName("contact_no")
    private final String contactNo;

    @SerializedName("rent_detail")
    private final ArrayList<RentDetail> rentDetails = new ArrayList<>();

    /**
     * Gson can use this constructor, so these empty strings are what each field keeps when its key
     * is absent from the JSON.
     */
    public RentDetail() {
        this.actualDuration = "";
        this.returnTime = "";
        this.contactNo = "";
        this.name = "";
        this.rentDuration = "";
        this.email = "";
        this.rentDateTime = "";
    }

    public final String getActualDuration() {
        return this.actualDuration;
    }

    public final String getContactNo() {
        return this.contactNo;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getEmail() {
        return this.email;
    }

    public final int getInvoiceNo() {
        return this.invoiceNo;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRentDateTime() {
        return this.rentDateTime;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> rentDetail;
        // The cells follow the header order. Distance is the sixth cell, at index 5, and contact
        // number is last.
        TableCell[] cells = new TableCell[]{
                new TableCell(String.valueOf(this.invoiceNo)),
                new TableCell(this.rentDateTime),
                new TableCell(this.rentDuration),
                new TableCell(this.actualDuration),
                new TableCell(this.returnTime),
                new TableCell(String.valueOf(this.distance)),
                new TableCell(this.name),
                new TableCell(this.email),
                new TableCell(this.contactNo == null ? "" : this.contactNo)
        };
        rentDetail = CollectionsKt.arrayListOf(cells);
        return rentDetail;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public final ArrayList<RentDetail> getRentDetails() {
        return this.rentDetails;
    }

    public final String getReturnTime() {
        return this.returnTime;
    }

    public final String getRentDuration() {
        return this.rentDuration;
    }

    public static final class RentDetailHeaders {
        private RentDetailHeaders() {
        }

        /**
         * Each call builds a new list of titles from string resources through the given context.
         * Index 5 is the distance column, matching the sixth cell of getTableRowData.
         */
        public final ArrayList<TitleItem> buildColumns(Context context) {
            ArrayList<TitleItem> columns = new ArrayList<>();
            String title = context.getString(R.string.invoice_no);
            columns.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
            title = context.getString(R.string.rent_date_time);
            columns.add(new TitleItem(title, 160, false, 0, null, null, false, 124, null));
            title = context.getString(R.string.rent_duration);
            columns.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
            title = context.getString(R.string.actual_duration);
            columns.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
            title = context.getString(R.string.return_time);
            columns.add(new TitleItem(title, 160, false, 0, null, null, false, 124, null));
            title = context.getString(R.string.distance);
            columns.add(new TitleItem(title, 0, false, 8388613, null, null, false, 118, null));
            title = context.getString(R.string.name);
            columns.add(new TitleItem(title, 0, false, 8388611, null, null, false, 118, null));
            title = context.getString(R.string.email);
            columns.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
            title = context.getString(R.string.contact_no);
            columns.add(new TitleItem(title, 0, false, 8388611, null, null, false, 118, null));
            return columns;
        }

        public RentDetailHeaders(DefaultConstructorMarker marker) {
            this();
        }
    }
}
