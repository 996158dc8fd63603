/*
 * Holds one alert row of a report, filled from JSON through the Gson names on its fields, and
 * turns it into table cells. The columns come from a title list kept in a static field that every
 * instance shares. getTitleItems rebuilds that list from a customized header list, always placing
 * a fixed first column keyed alarm_datetime. getTableRowData then picks and orders each item's
 * cells by those title keys. getTitleItems must therefore run before rows are built; until it
 * does, the list is empty and every row comes back empty.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import welratec.trakzee.extra.AppHelper;

public final class AlertDetailCardItem implements Serializable, TableRowProvider {

    public static final String LOCATION = "location";
    public static final String ALERT_GENERATION_TIME = "alarm_datetime";
    public static final String DRIVER_NAME = "driver_name";

    public static final String ALERT_INFO = "comment";
    public static final String ALERT_DURATION = "duration";
    public static final String SMS = "sms";
    public static final String EMAIL = "email";

    public static final Companion Companion = new Companion(null);
    /**
     * Shared by all instances and, being static, never serialized with them; getTitleItems clears
     * and refills it, setAlTitleItem replaces it, and getTableRowData reads it.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    @SerializedName(LOCATION)
    private String location = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("time")
    private String time = "";
    @SerializedName("comment")
    private String comment = "";
    @SerializedName("duration")
    private String totalDuration = "";
    @Expose
    @SerializedName(SMS)
    private boolean sms;
    @Expose
    @SerializedName(EMAIL)
    private boolean email;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lng;
    @SerializedName("driver")
    private String driver = "";

    /**
     * Builds one cell per possible column, each tagged with the same key a TitleItem uses, so that
     * getTableRowData can match them. Date and time are joined with nothing between them, and the
     * booleans become the text true or false. Only the location cell also gets text from
     * AppHelper.formatLocation, built with the coordinates.
     */
    private final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(
                new TableCell(date + time, null, ALERT_GENERATION_TIME, 2, null),
                new TableCell(location, AppHelper.INSTANCE.formatLocation(location, lat, lng), LOCATION),
                new TableCell(driver, null, DRIVER_NAME, 2, null),
                new TableCell(comment, null, ALERT_INFO, 2, null),
                new TableCell(totalDuration, null, ALERT_DURATION, 2, null),
                new TableCell(String.valueOf(sms), null, SMS, 2, null),
                new TableCell(String.valueOf(email), null, EMAIL, 2, null)
        );
    }

    public final String getComment() {
        return this.comment;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDriver() {
        return this.driver;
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

    /**
     * A new LatLng is built on every call from the current lat and lng, so later setter calls show
     * up in the next result.
     */
    public final LatLng getPosition() {
        return new LatLng(this.lat, this.lng);
    }

    public final boolean getSms() {
        return this.sms;
    }

    /**
     * Projects this item onto the current shared title list: it collects the title keys and the
     * cell keys, then for each title key takes the first cell with that key. For titles
     * [alarm_datetime, driver_name, location] the row is the time cell, the driver cell, then the
     * location cell. A title key that no cell carries is skipped, so the row can be shorter than
     * the title list.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList list = new ArrayList<>();
        ArrayList titleItemKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) alTitleItem, 10));
        Iterator iterator = alTitleItem.iterator();
        while (iterator.hasNext()) {
            titleItemKeys.add(((TitleItem) iterator.next()).getKey());
        }
        ArrayList<TableCell> rowData = this.createTableRowData();
        ArrayList rowDataItemKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(rowData, 10));
        Iterator iterator1 = rowData.iterator();
        while (iterator1.hasNext()) {
            rowDataItemKeys.add(((TableCell) iterator1.next()).getKey());
        }
        // Keep only the cells that have a title column, in the order of the title columns
        iterator = titleItemKeys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (rowDataItemKeys.contains(key)) {
                list.add(rowData.get(rowDataItemKeys.indexOf(key)));
            }
        }

        return list;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getTotalDuration() {
        return this.totalDuration;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDriver(String driver) {
        this.driver = driver;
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
        this.location = location;
    }

    public final void setSms(boolean sms) {
        this.sms = sms;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * Static shortcuts into Companion, so callers need no Companion reference; both work on the
     * same shared list.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a fresh list of every column this row type can show, one per cell key made by
         * createTableRowData, with labels read from the given Context's string resources.
         * getTitleItems uses it only as a lookup table, so a column missing here never appears
         * even if the headers ask for it.
         */
        public final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.alert_generation_time);
            arrayList.add(new TitleItem(string, 160, false, 0, ALERT_GENERATION_TIME, null, false, 108, null));
            string = context.getString(R.string.location);
            arrayList.add(new TitleItem(string, 200, false, 8388611, LOCATION, null, false, 100, null));
            string = context.getString(R.string.driver);
            arrayList.add(new TitleItem(string, 200, false, 8388611, DRIVER_NAME, null, false, 100, null));
            string = context.getString(R.string.alert_info);
            arrayList.add(new TitleItem(string, 200, false, 8388611, ALERT_INFO, null, false, 100, null));
            string = context.getString(R.string.alert_duration);
            arrayList.add(new TitleItem(string, 0, false, 0, ALERT_DURATION, null, false, 110, null));
            string = context.getString(R.string.sms);
            arrayList.add(new TitleItem(string, 0, false, 0, SMS, null, false, 110, null));
            string = context.getString(R.string.email);
            arrayList.add(new TitleItem(string, 0, false, 0, EMAIL, null, false, 110, null));

            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return AlertDetailCardItem.alTitleItem;
        }

        /**
         * Rebuilds and returns the shared title list. For headers named [driver_name,
         * alarm_datetime, location, foo] the result is the master_object column keyed
         * alarm_datetime, then driver, then location; foo matches no column and is dropped. The
         * returned list is the shared instance itself, so an earlier result held by a caller
         * changes on the next call.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            AlertDetailCardItem.Companion.getAlTitleItem().clear();
            ArrayList alTitleItem = AlertDetailCardItem.Companion.getAlTitleItem();
            String string = context.getString(R.string.master_object);
            alTitleItem.add(new TitleItem(string, 0, false, 0, AlertDetailCardItem.ALERT_GENERATION_TIME, null, true, 46, null));
            List customisedReportItemKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator iterator = alCustomizedReportItem.iterator();
            while (iterator.hasNext()) {
                customisedReportItemKeys.add(((Header) iterator.next()).getName());
            }
            // The first column already uses this key, so it is removed from the header keys to
            // keep it from being added twice; remove drops only its first occurrence.
            customisedReportItemKeys.remove(AlertDetailCardItem.ALERT_GENERATION_TIME);
            ArrayList<TitleItem> tableTitleItems = AlertDetailCardItem.Companion.createTitleItem(context);
            List titleItemKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(tableTitleItems, 10));
            iterator = tableTitleItems.iterator();
            while (iterator.hasNext()) {
                titleItemKeys.add(((TitleItem) iterator.next()).getKey());
            }
            // Add the customized report columns in their configured order
            iterator = customisedReportItemKeys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (titleItemKeys.contains(key)) {
                    // A header name that repeats adds the same TitleItem again, and
                    // getTableRowData then repeats the matching cell.
                    AlertDetailCardItem.Companion.getAlTitleItem().add(tableTitleItems.get(titleItemKeys.indexOf(key)));
                }
            }
            return AlertDetailCardItem.Companion.getAlTitleItem();
        }

        /**
         * Replaces the shared list; later getTitleItems calls clear and refill whichever list was
         * set here.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            AlertDetailCardItem.alTitleItem = arrayList;
        }

        /**
         * Delegates to the private constructor and ignores its argument; the static Companion
         * field is created through this constructor with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
