/*
 * Represents one SMS/email alert record decoded by Gson and shows it as a report table row whose
 * columns are chosen at run time. Companion.getTitleItems fills the static alTitleItem list: a
 * fixed alert type title first, then one title per caller-supplied header name that matches a
 * known column key, in header order. getTableRowData reads that same static list to pick and order
 * this record's cells by key. So getTitleItems must run before rows are built, and every instance
 * follows the last column set built.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SMSEmailDetailModel implements TableRowProvider {
    /**
     * String fields start as "--", which is what the table shows when the JSON omits the key.
     */
    @Expose
    @SerializedName("alert_time")
    private String alertTime = "--";

    @Expose
    @SerializedName("alert_type")
    private String alertType = "--";

    /**
     * Both booleans reach their cells through String.valueOf, so they show as "true" or "false".
     */
    @Expose
    @SerializedName("email")
    private boolean email;

    @Expose
    @SerializedName("sms")
    private boolean sms;

    @Expose
    @SerializedName("sms_send")
    private String smsSend = "--";

    public final String getAlertTime() {
        return this.alertTime;
    }

    public final String getAlertType() {
        return this.alertType;
    }

    public final boolean getEmail() {
        return this.email;
    }

    public final boolean getSms() {
        return this.sms;
    }

    public final String getSmsSend() {
        return this.smsSend;
    }

    public final void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public final void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public final void setEmail(boolean email) {
        this.email = email;
    }

    public final void setSms(boolean sms) {
        this.sms = sms;
    }

    public final void setSmsSend(String smsSend) {
        this.smsSend = smsSend;
    }


    /**
     * For each title key in alTitleItem order, the cell with the same key is added, and title keys
     * without a cell are skipped. Example: titles keyed [alert_type, sms, email] give cells
     * alertType, "true"/"false" for sms, then for email, so the row lines up with the header. An
     * empty alTitleItem yields an empty row, and a key listed twice adds the same cell twice.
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
     * Each cell carries one of the key constants below, which getTableRowData matches against
     * title keys, so the order of this list does not affect the output.
     */
    private final ArrayList<TableCell> createTableRowData() {
        return new ArrayList<>(Arrays.asList(
                new TableCell(alertType,null,ALERT_TYPE,2,null),
                new TableCell(alertTime,null,ALERT_TIME,2,null),
                new TableCell(String.valueOf(sms),null, SMS,2,null),
                new TableCell(smsSend,null,TOTAL_SMS,2,null),
                new TableCell(String.valueOf(email),null, EMAIL,2,null)
        ));
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Cells and titles are tagged with these strings and compared with the header names passed to
     * getTitleItems, so each must equal the name the caller supplies.
     */
    public static final String TOTAL_SMS = "total_sms_send";
    public static final String SMS = "sms";
    public static final String EMAIL = "email";
    public static final String ALERT_TIME = "alert_generation_time";
    public static final String ALERT_TYPE = "alert_type";

    /**
     * Static, so one column list is shared by every instance and rebuilt by each getTitleItems
     * call.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the shared list itself, not a copy, so a later getTitleItems call changes what
         * earlier callers hold.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return SMSEmailDetailModel.alTitleItem;
        }

        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            SMSEmailDetailModel.alTitleItem = list;
        }

        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {

            // Clearing first keeps repeated calls from stacking the same columns.
            getAlTitleItem().clear();
            // Alert type is always the first column; it uses a different string resource and a
            // true flag than its entry in createTitleItem.
            getAlTitleItem().add(new TitleItem(context.getString(R.string.master_alert_type),0,false,0, ALERT_TYPE,null,true,46,null));

            // Header names keep the caller's order, which becomes the column order;
            // List.remove(Object) below drops only the first alert_type entry.
            ArrayList<String> headerTagList = new ArrayList<>();
            for (Header header : alCustomizedReportItem){
                headerTagList.add(header.getName());
            }

            // To remove alert type key from header
            headerTagList.remove(ALERT_TYPE);

            // TableRowProvider components Tag/Keys
            ArrayList<TitleItem> componentsTitleItem = createTitleItem(context);

            // TableRowProvider key list
            ArrayList<String> componentsTagList = new ArrayList<>();
            for (TitleItem item : componentsTitleItem){
                componentsTagList.add(item.getKey());
            }

            // To fetch header from all TableRowProvider components
            for (String key : headerTagList){
                // Example: headers [sms, alert_type, email, speed] become [sms, email, speed]
                // after the removal, giving titles alert type, sms, email; speed matches no
                // component and is dropped.
                if (componentsTagList.contains(key)){
                    getAlTitleItem().add(componentsTitleItem.get(componentsTagList.indexOf(key)));
                }
            }

            return getAlTitleItem();
        }

        /**
         * Builds a fresh list of all five candidate titles on each call; only those whose key is
         * named in the header list are copied into alTitleItem.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();

            titleItems.add(new TitleItem(context.getString(R.string.alert_type),0,false,0, ALERT_TYPE,null,false,110,null));
            titleItems.add(new TitleItem(context.getString(R.string.alert_generation_time),200,false,Gravity.CENTER,ALERT_TIME,null,false,100,null));
            titleItems.add(new TitleItem(context.getString(R.string.sms),80,false,0, SMS,null,false,108,null));
            titleItems.add(new TitleItem(context.getString(R.string.total_sms_send),0,false,Gravity.END,TOTAL_SMS,null,false,102,null));
            titleItems.add(new TitleItem(context.getString(R.string.email),80,false,0, EMAIL,null,false,108,null));

            return titleItems;
        }

        /**
         * The marker argument is ignored; it lets the static Companion field be built with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
