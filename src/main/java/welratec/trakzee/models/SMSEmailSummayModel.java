/*
 * Represents one vehicle's SMS and email send counts, decoded by Gson, as a report table row whose
 * columns are chosen at run time. Companion.getTitleItems rebuilds the static alTitleItem list:
 * the vehicle title first, then one title for each caller header name that matches a known column
 * key, in header order. getTableRowData then uses the keys in that same static list to choose and
 * order this record's cells. getTitleItems therefore has to run before any row is built, and all
 * instances follow whichever column set was built last. This list is separate from the one in
 * SMSEmailDetailModel.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SMSEmailSummayModel implements Serializable, TableRowProvider {
    /**
     * Brand and model show "--" when the JSON lacks them, while objectNumber falls back to an
     * empty string.
     */
    @Expose
    @SerializedName("object_brand")
    private String objectBrand = "--";

    @Expose
    @SerializedName("object_model")
    private String objectModel = "--";

    @Expose
    @SerializedName("object")
    private String objectNumber = "";

    /**
     * The counts are ints turned into cell text with String.valueOf, so a missing key shows as
     * "0".
     */
    @Expose
    @SerializedName("sent_email")
    private int sentEmail;

    @Expose
    @SerializedName("sent_sms")
    private int sentSms;

    @Expose
    @SerializedName("vehicle_id")
    private int vehicleId;

    public final String getObjectBrand() {
        return this.objectBrand;
    }

    public final String getObjectModel() {
        return this.objectModel;
    }

    public final String getObjectNumber() {
        return this.objectNumber;
    }

    public final int getSentEmail() {
        return this.sentEmail;
    }

    public final int getSentSms() {
        return this.sentSms;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final void setObjectBrand(String objectBrand) {
        this.objectBrand = objectBrand;
    }

    public final void setObjectModel(String objectModel) {
        this.objectModel = objectModel;
    }

    public final void setObjectNumber(String objectNumber) {
        this.objectNumber = objectNumber;
    }

    public final void setSentEmail(int sentEmail) {
        this.sentEmail = sentEmail;
    }

    public final void setSentSms(int sentSms) {
        this.sentSms = sentSms;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Walks the title keys in alTitleItem order and adds the cell whose key matches, skipping
     * title keys without a cell. Example: titles keyed [vehicleinfo, email, vehicle_model_name]
     * give objectNumber, String.valueOf(sentEmail) and objectModel in that order. With no titles
     * built yet the row is empty; a repeated key adds the same cell again, keeping the row aligned
     * with the header.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<String> titleTagList = new ArrayList<>();
        for (TitleItem titleItem : alTitleItem){
            titleTagList.add(titleItem.getKey());
        }

        ArrayList<TableCell> tableCellList = createTableRowData();
        ArrayList<String> cellTagList = new ArrayList<>();
        for (TableCell item : tableCellList){
            cellTagList.add(item.getKey());
        }

        ArrayList<TableCell> finalRowData = new ArrayList<>();
        for (String item : titleTagList){
            if (cellTagList.contains(item)){
                finalRowData.add(tableCellList.get(cellTagList.indexOf(item)));
            }
        }

        return finalRowData;
    }

    /**
     * Each cell is built with one of the key constants below; only those keys, not this list
     * order, decide placement in getTableRowData.
     */
    private final ArrayList<TableCell> createTableRowData() {
        return new ArrayList<>(Arrays.asList(
                new TableCell(objectNumber,null, VEHICLE,2,null),
                new TableCell(String.valueOf(sentSms),null, SENT_SMS,2,null),
                new TableCell(String.valueOf(sentEmail),null, SENT_EMAIL,2,null),
                new TableCell(objectBrand,null, BRAND,2,null),
                new TableCell(objectModel,null, MODEL,2,null)
        ));
    }

    public static final Companion Companion = new Companion(null);

    /**
     * These strings are matched exactly, as spelled, against header names from the caller;
     * SENT_EMAIL and SENT_SMS hold "email" and "sms", the same values as the detail model's EMAIL
     * and SMS.
     */
    public static final String BRAND = "vehicle_brnad_name";
    public static final String MODEL = "vehicle_model_name";
    public static final String SENT_EMAIL = "email";
    public static final String SENT_SMS = "sms";
    public static final String VEHICLE = "vehicleinfo";

    /**
     * Static, so every instance shares the columns from the most recent getTitleItems call.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Hands out the shared list rather than a copy, so it changes under callers when
         * getTitleItems runs again.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return SMSEmailSummayModel.alTitleItem;
        }

        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            SMSEmailSummayModel.alTitleItem = list;
        }

        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {

            // Clearing before adding keeps repeated calls from duplicating columns.
            getAlTitleItem().clear();
            // The vehicle column always leads and uses a true flag that its createTitleItem entry
            // does not.
            getAlTitleItem().add(new TitleItem(context.getString(R.string.master_object),0,false,0, VEHICLE,null,true,46,null));

            // The caller's header order becomes the column order; the removal below takes out only
            // the first vehicleinfo entry.
            ArrayList<String> headerTagList = new ArrayList<>();
            for (Header header : alCustomizedReportItem){
                headerTagList.add(header.getName());
            }

            // To remove vehicle info key from header
            headerTagList.remove(VEHICLE);

            // TableRowProvider components Tag/Keys
            ArrayList<TitleItem> componentsTitleItem = createTitleItem(context);

            // TableRowProvider key list
            ArrayList<String> componentsTagList = new ArrayList<>();
            for (TitleItem item : componentsTitleItem){
                componentsTagList.add(item.getKey());
            }

            // To fetch header from all TableRowProvider components
            for (String key : headerTagList){
                // Example: headers [vehicleinfo, sms, vehicle_brnad_name, fuel] become [sms,
                // vehicle_brnad_name, fuel], giving titles vehicle, sent SMS, brand; fuel has no
                // component and adds nothing.
                if (componentsTagList.contains(key)){
                    getAlTitleItem().add(componentsTitleItem.get(componentsTagList.indexOf(key)));
                }
            }

            return getAlTitleItem();
        }

        /**
         * Produces all five candidate titles afresh on each call; getTitleItems copies only those
         * whose key appears among the header names.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();

            titleItems.add(new TitleItem(context.getString(R.string.master_object),0,false,0, VEHICLE,null,false,110,null));
            titleItems.add(new TitleItem(context.getString(R.string.sent_sms),80,false,Gravity.END,SENT_SMS,null,false,100,null));
            titleItems.add(new TitleItem(context.getString(R.string.sent_email),80,false,Gravity.END, SENT_EMAIL,null,false,100,null));
            titleItems.add(new TitleItem(context.getString(R.string.object_brand),0,false,Gravity.START,BRAND,null,false,102,null));
            titleItems.add(new TitleItem(context.getString(R.string.object_model),0,false,Gravity.START, MODEL,null,false,102,null));

            return titleItems;
        }

        /**
         * The marker argument is ignored; it lets the static Companion field be created with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
