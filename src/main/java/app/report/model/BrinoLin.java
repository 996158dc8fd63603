/*
 * Holds one rent invoice parsed by Gson and turns it into a twelve-cell row for the report table.
 * JSON keys map to fields through the SerializedName annotations. The same type also carries a
 * nested list of itself under rent_overview_summary, so one parsed object can hold the rows to be
 * shown. getTableRowData and BrinoLinHeaders.createColumns list the columns in the same order.
 * InvoiceOverviewAdapter reads the attachment and download cells by their positions in that order.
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

public final class BrinoLin implements Serializable, TableRowProvider {
    /**
     * Shared header builder. Callers use HEADERS.createColumns to get titles that line up with
     * getTableRowData.
     */
    public final static BrinoLinHeaders HEADERS = new BrinoLinHeaders();

    @SerializedName("rent_overview_summary")
    private ArrayList<BrinoLin> brinoLinSummary = new ArrayList<>();

    @SerializedName("company_name")
    private String companyName = "";

    @SerializedName("invoice_no")
    private long invoiceNo;

    @SerializedName("vehicle")
    private String vehicle = "";

    @SerializedName("total_payment")
    private double totalPayment;

    @SerializedName("initial_payment")
    private double initialPayment;

    @SerializedName("rent_date_time")
    private String rentDateTime = "";

    @SerializedName("rent_duration")
    private String rentDuration = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("email")
    private String email = "";

    @SerializedName("contact_no")
    private String contactNo = "";

    @SerializedName("attachment_path")
    private String attachmentPath = "";

    @SerializedName("invoice_attachment_path")
    private String invoiceAttachmentPath = "";

    @SerializedName("attachment_type")
    private String attachmentType = "";

    @SerializedName("invoice_download")
    private String invoiceDownload = "";

    public final String getAttachmentPath() {
        return this.attachmentPath;
    }

    public final String getAttachmentType() {
        return this.attachmentType;
    }

    public final String getCompanyName() {
        return this.companyName;
    }

    public final String getContactNo() {
        return this.contactNo;
    }

    public final String getEmail() {
        return this.email;
    }

    public final double getInitialPayment() {
        return this.initialPayment;
    }

    public final String getInvoiceAttachmentPath() {
        return this.invoiceAttachmentPath;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> brinoLin;
        // A new list is built on each call in fixed column order. The attachment type sits at
        // index 10 and the invoice download at index 11, the positions InvoiceOverviewAdapter
        // reads. Inserting a cell before them shifts those indices.
        TableCell[] cells = new TableCell[]{
                new TableCell(this.companyName),
                new TableCell(String.valueOf(this.invoiceNo)),
                new TableCell(this.vehicle),
                new TableCell(this.rentDateTime),
                new TableCell(this.rentDuration),
                new TableCell(String.valueOf(this.totalPayment)),
                new TableCell(String.valueOf(this.initialPayment)),
                new TableCell(this.name),
                new TableCell(this.email),
                new TableCell(this.contactNo),
                new TableCell(this.attachmentType),
                new TableCell(this.invoiceDownload),
        };
        // The array is local to this call, so each call returns a separate list of new cells.
        brinoLin = CollectionsKt.arrayListOf(cells);
        return brinoLin;
    }

    public final long getInvoiceNo() {
        return this.invoiceNo;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRentDateTime() {
        return this.rentDateTime;
    }

    public final String getRentDuration() {
        return this.rentDuration;
    }

    /**
     * Returns the field itself, not a copy, so callers that add to or clear it change this
     * object's list.
     */
    public final ArrayList<BrinoLin> getBrinoLinSummary() {
        return this.brinoLinSummary;
    }

    public final double getTotalPayment() {
        return this.totalPayment;
    }

    public final String getVehicle() {
        return this.vehicle;
    }

    public static final class BrinoLinHeaders {
        private BrinoLinHeaders() {
        }

        /**
         * Titles are read from string resources through the given context on each call, so they
         * follow that context's locale. The column order must match getTableRowData cell for cell.
         */
        public final ArrayList<TitleItem> createColumns(Context context) {
            ArrayList<TitleItem> columns = new ArrayList<>();
            String title = context.getString(R.string.company);
            columns.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
            title = context.getString(R.string.invoice_no);
            columns.add(new TitleItem(title, 160, false, 8388613, null, null, false, 116, null));
            title = context.getString(R.string.vehicle);
            columns.add(new TitleItem(title, 160, false, 8388611, null, null, false, 116, null));
            title = context.getString(R.string.rent_date_time);
            columns.add(new TitleItem(title, 160, false, 0, null, null, false, 124, null));
            title = context.getString(R.string.rent_duration);
            columns.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
            title = context.getString(R.string.total_payment);
            columns.add(new TitleItem(title, 0, false, 8388613, null, null, false, 118, null));
            title = context.getString(R.string.initial_payment);
            columns.add(new TitleItem(title, 0, false, 8388613, null, null, false, 118, null));
            title = context.getString(R.string.name);
            columns.add(new TitleItem(title, 0, false, 8388611, null, null, false, 118, null));
            title = context.getString(R.string.email);
            columns.add(new TitleItem(title, 200, false, 0, null, null, false, 124, null));
            title = context.getString(R.string.contact_no);
            columns.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
            title = context.getString(R.string.attachment);
            columns.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
            title = context.getString(R.string.invoice_download);
            // The last column heads the invoice_download cell, where the adapter places the
            // download icon.
            columns.add(new TitleItem(title, 80, false, 0, null, null, false, 124, null));

            return columns;
        }

        public BrinoLinHeaders(DefaultConstructorMarker marker) {
            this();
        }
    }
}
