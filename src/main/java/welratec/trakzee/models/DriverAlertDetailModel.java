/*
 * Holds one driver alert (time, location, object, info, duration and sms and email flags) and
 * presents it as a report table row. getTitleItems rebuilds a static title list shared by all
 * instances, and getTableRowData orders each alert's cells by that list's keys. getTitleItems must
 * run before rows are built, otherwise the shared list is empty and every row is empty. A later
 * rebuild changes the rows of all existing alerts.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DriverAlertDetailModel implements TableRowProvider {
    /**
     * Display text defaults to "--" (objectNumber to an empty string), so a cell shows a
     * placeholder when the value is never set; the setters reject null.
     */
    @Expose
    @SerializedName("duration")
    private String duration = "--";
    @Expose
    @SerializedName("alert_info")
    private String alertInfo = "--";
    @Expose
    @SerializedName("object")
    private String objectNumber = "";
    @Expose
    @SerializedName("location")
    private String location = "--";
    @Expose
    @SerializedName("alert_time")
    private String alertTime = "--";
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    /**
     * Rendered as the text "true" or "false" in the sms and email cells.
     */
    @Expose
    @SerializedName("sms")
    private boolean sms;
    @Expose
    @SerializedName("email")
    private boolean email;

    /**
     * Builds all seven cells, each tagged with its column key. This order is not the display
     * order, which getTableRowData takes from the title list.
     */
    private final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell[]{
                new TableCell(this.alertTime, null, ALERT_TIME, 2, null),
                new TableCell(this.location, null, LOCATION, 2, null),
                new TableCell(this.objectNumber, null, VEHICLE, 2, null),
                new TableCell(this.alertInfo, null, ALERT_INFO, 2, null),
                new TableCell(this.duration, null, ALERT_DURATION, 2, null),
                new TableCell(String.valueOf(this.sms), null, SMS, 2, null),
                new TableCell(String.valueOf(this.email), null, EMAIL, 2, null)
        });
    }

    public final String getAlertInfo() {
        return this.alertInfo;
    }

    public final String getAlertTime() {
        return this.alertTime;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final boolean getEmail() {
        return this.email;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getObjectNumber() {
        return this.objectNumber;
    }

    public final boolean getSms() {
        return this.sms;
    }

    // Returns the row cells in the order of the currently selected title columns.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList rowData = new ArrayList();
        ArrayList titleIds = new ArrayList();

        // Reads the column keys from the static list; a key with no cell here produces nothing in
        // the row.
        Iterator it = Companion.getAlTitleItem().iterator();
        while (it.hasNext()) {
            titleIds.add(((TitleItem) it.next()).getKey());
        }

        ArrayList tds = createTableRowData();
        // tableRowTags mirrors tds index for index, so indexOf on a key finds that key's cell.
        ArrayList tableRowTags = new ArrayList(CollectionsKt.collectionSizeOrDefault(tds, 10));
        it = tds.iterator();
        while (it.hasNext()) {
            tableRowTags.add(((TableCell) it.next()).getKey());
        }

        // Example: columns [alert_generation_time, sms] give [alertTime cell, sms cell], and the
        // sms cell reads "false" by default. A key repeated in the columns repeats its cell.
        Iterator it2 = titleIds.iterator();
        while (it2.hasNext()) {
            String fid = (String) it2.next();
            if (tableRowTags.contains(fid)) {
                rowData.add(tds.get(tableRowTags.indexOf(fid)));
            }
        }
        return rowData;
    }

    public final void setAlertInfo(String alertInfo) {
        Intrinsics.checkNotNullParameter(alertInfo, "<set-?>");
        this.alertInfo = alertInfo;
    }

    public final void setAlertTime(String alertTime) {
        Intrinsics.checkNotNullParameter(alertTime, "<set-?>");
        this.alertTime = alertTime;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setEmail(boolean email) {
        this.email = email;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setObjectNumber(String objectNumber) {
        Intrinsics.checkNotNullParameter(objectNumber, "<set-?>");
        this.objectNumber = objectNumber;
    }

    public final void setSms(boolean sms) {
        this.sms = sms;
    }

    /**
     * Static shortcuts let Java callers reach the companion methods without going through the
     * Companion field.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) { return Companion.getTitleItems(context, list); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Lookup table with one title per key constant. After the first column, only keys produced
         * here can become columns.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList titleItems = new ArrayList();
            String string = context.getString(R.string.alert_generation_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.alert_generation_time)");
            titleItems.add(new TitleItem(string, 160, false, 0, ALERT_TIME, null, false, 108, null));

            String string2 = context.getString(R.string.alert_location);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.alert_location)");
            titleItems.add(new TitleItem(string2, 200, false, 8388611, LOCATION, null, false, 100, null));

            String string3 = context.getString(R.string.object);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.`object`)");
            titleItems.add(new TitleItem(string3, 200, false, 8388611, VEHICLE, null, false, 100, null));

            String string4 = context.getString(R.string.alert_info);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.alert_info)");
            titleItems.add(new TitleItem(string4, 200, false, 8388611, ALERT_INFO, null, false, 100, null));

            String string5 = context.getString(R.string.alert_duration);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.alert_duration)");
            titleItems.add(new TitleItem(string5, 0, false, 0, ALERT_DURATION, null, false, 110, null));

            String string6 = context.getString(R.string.sms);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.sms)");
            titleItems.add(new TitleItem(string6, 0, false, 0, SMS, null, false, 110, null));

            String string7 = context.getString(R.string.email);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.email)");
            titleItems.add(new TitleItem(string7, 0, false, 0, EMAIL, null, false, 110, null));

            return titleItems;
        }

        /**
         * Returns the shared static list itself, so any changes a caller makes to it affect every
         * alert's row.
         */
        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        // Rebuilds the title columns: the alert time column first, then the customized columns in their given order.
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(list, "alCustomizedReportItem");
            // Clears in place, so any list returned earlier by getTitleItems or getAlTitleItem is
            // emptied and refilled as well.
            getAlTitleItem().clear();

            ArrayList alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.alert_generation_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.alert_generation_time)");
            String str = ALERT_TIME;
            // The alert time column always comes first, built with its own arguments rather than
            // taken from createTitleItem.
            alTitleItem.add(new TitleItem(string, 0, false, 0, str, null, false, 110, null));

            ArrayList customizedTitleIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));

            Iterator it = list.iterator();
            while (it.hasNext()) {
                customizedTitleIds.add(((Header) it.next()).getName());
            }
            // Removes only the first alert_generation_time name. A duplicate name would add
            // createTitleItem's alert time title as a second column.
            customizedTitleIds.remove(str);

            List<TitleItem> titleItems = createTitleItem(context);
            ArrayList titleIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            it = titleItems.iterator();
            while (it.hasNext()) {
                titleIds.add(((TitleItem) it.next()).getKey());
            }

            // Keeps the caller's header order and drops unknown names. Example: headers [email,
            // location, alert_generation_time, x] give the alert time, email and location columns.
            it = customizedTitleIds.iterator();
            while (it.hasNext()) {
                String fid = (String) it.next();
                if (titleIds.contains(fid)) {
                    Companion.getAlTitleItem().add(titleItems.get(titleIds.indexOf(fid)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Swaps in a new list object. Lists handed out earlier keep their old contents and no
         * longer drive the rows.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            alTitleItem = list;
        }
    }

    /**
     * The Companion instance is created before alTitleItem is assigned; this order does no harm
     * because the Companion constructor never touches the list.
     */
    public static final Companion Companion = new Companion(null);
    public static final String ALERT_TIME = "alert_generation_time";
    public static final String LOCATION = "location";
    public static final String ALERT_INFO = "alert_info";
    public static final String ALERT_DURATION = "alert_duration";
    public static final String VEHICLE = "vehicle_info";
    public static final String SMS = "sms";
    public static final String EMAIL = "email";
    /**
     * One list serves every alert instance; it is created empty when the class loads.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList();
}
