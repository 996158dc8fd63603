/*
 * Holds one per-vehicle alert summary parsed by Gson and turns it into a table row whose columns
 * follow a shared, customizable title list. The companion's getTitleItems clears and refills the
 * class-wide alTitleItem list. It puts the vehicle column first, then whichever header names match
 * the known column keys. getTableRowData reads that same list to pick and order the four cells
 * built by createTableRowData. Because the title list is static, every instance shares it.
 * getTitleItems therefore has to run before rows are requested, and a later call changes the
 * column order for all instances at once.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AlertSummaryCardItem implements Serializable, TableRowProvider {
    /**
     * These four key constants link each TitleItem column to the TableCell carrying the same key,
     * and the header names passed to getTitleItems are compared against these strings.
     */
    public static final String ALERT_TYPE = "alarm";
    public static final String DURATION = "comment";
    public static final String NO_OF_ALERTS = "no_of_alerts_vehicle";
    public static final String VEHICLE = "vehicle_info";
    public static final Companion Companion = new Companion();
    /**
     * This list is shared by every instance and by the companion. getTitleItems rewrites its
     * contents and setAlTitleItem swaps the list itself, so any row built afterwards follows the
     * new columns. It starts empty, so getTableRowData returns no cells until titles are built.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    @Expose
    @SerializedName("ALERT")
    public String alert;

    @Expose
    @SerializedName("ALERTDATE")
    public String alertDate;

    @Expose
    @SerializedName("alert_duration")
    public String alertDuration;

    @Expose
    @SerializedName("ALERTID")
    public String alertId;

    @Expose
    @SerializedName("alert_type")
    public String alertType;
    @Expose
    @SerializedName("alert_type_id")
    private int alertTypeId;

    @Expose
    @SerializedName("CATEGORY")
    public String category;

    @Expose
    @SerializedName("CONNECTEDENTITY")
    public String connectedentity;

    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("LAT")
    private double lat;

    @Expose
    @SerializedName("LOCATION")
    public String location;
    @Expose
    @SerializedName("LON")
    private double lon;
    @Expose
    @SerializedName("MILLISECOND")
    private long millisecond;

    @Expose
    @SerializedName("total_alert")
    public String totalAlert;
    @Expose
    @SerializedName("vehicle_id")
    private int vehicleId;

    /**
     * This field is read from the vehicle_name key. Together with alertType, alertDuration and
     * totalAlert, it is one of only four fields that reach the table row.
     */
    @Expose
    @SerializedName("vehicle_name")
    public String vehicleNo;

    public final String getAlert() {
        return this.alert;
    }

    public final String getAlertDate() {
        return this.alertDate;
    }

    public final String getAlertDuration() {
        return this.alertDuration;
    }

    public final String getAlertId() {
        return this.alertId;
    }

    public final String getAlertType() {
        return this.alertType;
    }

    public final int getAlertTypeId() {
        return this.alertTypeId;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getConnectedentity() {
        return this.connectedentity;
    }

    public final String getImage() {
        return this.image;
    }

    public final double getLat() {
        return this.lat;
    }

    public final String getLocation() {
        return this.location;
    }

    public final double getLon() {
        return this.lon;
    }

    public final long getMillisecond() {
        return this.millisecond;
    }

    // Returns the cells in the order of the currently selected title columns.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Two key lists are built alongside the title and cell lists, so indexOf on a key gives
        // the position of the matching item. collectionSizeOrDefault only sets the starting
        // capacity.
        ArrayList<TableCell> rows = new ArrayList<>();
        ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        Iterator<TitleItem> titleIterator = alTitleItem.iterator();
        while (titleIterator.hasNext()) {
            titleKeys.add(titleIterator.next().getKey());
        }
        ArrayList<TableCell> cells = createTableRowData();
        ArrayList<String> cellKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cells, 10));
        Iterator<TableCell> cellIterator = cells.iterator();
        while (cellIterator.hasNext()) {
            cellKeys.add(cellIterator.next().getKey());
        }
        // Output follows title order, not cell order: titles [vehicle_info, no_of_alerts_vehicle]
        // yield the vehicleNo cell and then the totalAlert cell. A title key with no matching cell
        // is skipped, and cells whose key is not among the titles are dropped.
        Iterator<String> keyIterator = titleKeys.iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (cellKeys.contains(key)) {
                rows.add(cells.get(cellKeys.indexOf(key)));
            }
        }
        return rows;
    }

    public final String getTotalAlert() {
        return this.totalAlert;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNo() {
        return this.vehicleNo;
    }

    public final void setAlert(String alert) {
        this.alert = alert;
    }

    public final void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }

    public final void setAlertDuration(String alertDuration) {
        this.alertDuration = alertDuration;
    }

    public final void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public final void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public final void setAlertTypeId(int alertTypeId) {
        this.alertTypeId = alertTypeId;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setConnectedentity(String connectedentity) {
        this.connectedentity = connectedentity;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setLon(double lon) {
        this.lon = lon;
    }

    public final void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    public final void setTotalAlert(String totalAlert) {
        this.totalAlert = totalAlert;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * These static bridges let callers reach the companion's methods without going through the
     * Companion instance.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return AlertSummaryCardItem.alTitleItem;
        }

        // Rebuilds the title columns: the vehicle column first, then the customized columns in their given order.
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            // Clearing the shared list first means repeated calls rebuild it rather than append to
            // it. The local variable below points at that same list, not a copy.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String objectTitle = context.getString(R.string.master_object);
            // The vehicle column always comes first, whatever the headers say. It is a separate
            // TitleItem from the vehicle entry that createTitleItem builds.
            alTitleItem.add(new TitleItem(objectTitle, 0, false, 0, AlertSummaryCardItem.VEHICLE, null, true, 46, null));
            ArrayList<String> columnNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator<Header> headerIterator = alCustomizedReportItem.iterator();
            while (headerIterator.hasNext()) {
                columnNames.add(headerIterator.next().getName());
            }
            // remove(Object) drops only the first vehicle_info name, which keeps the vehicle
            // column from being added twice. A second copy in the headers would still match below
            // and be appended.
            columnNames.remove(AlertSummaryCardItem.VEHICLE);
            ArrayList<TitleItem> titleItems = createTitleItem(context);
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            Iterator<TitleItem> titleIterator = titleItems.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(titleIterator.next().getKey());
            }
            // Columns come out in header order. For example, headers [no_of_alerts_vehicle,
            // vehicle_info, alarm, unknown] give vehicle_info, no_of_alerts_vehicle, alarm. The
            // name unknown matches no key and is skipped, and a repeated header name adds the same
            // TitleItem again.
            Iterator<String> nameIterator = columnNames.iterator();
            while (nameIterator.hasNext()) {
                String name = nameIterator.next();
                if (titleKeys.contains(name)) {
                    getAlTitleItem().add(titleItems.get(titleKeys.indexOf(name)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * This replaces the shared list reference. Later getTitleItems calls clear and fill
         * whatever list was set here, and getTableRowData reads it.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            AlertSummaryCardItem.alTitleItem = list;
        }

        /**
         * This is the catalogue of every column the card can show, each keyed by one of the
         * constants. getTitleItems picks from it by key, and a key added here also needs a
         * matching cell in createTableRowData to show any value.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String objectTitle = context.getString(R.string.master_object);
            titleItems.add(new TitleItem(objectTitle, 0, false, 0, AlertSummaryCardItem.VEHICLE, null, false, 110, null));
            String alertTypeTitle = context.getString(R.string.alert_type);
            titleItems.add(new TitleItem(alertTypeTitle, 160, false, 0, AlertSummaryCardItem.ALERT_TYPE, null, false, 108, null));
            String durationTitle = context.getString(R.string.alert_duration);
            titleItems.add(new TitleItem(durationTitle, 160, false, 0, AlertSummaryCardItem.DURATION, null, false, 108, null));
            String alertCountTitle = context.getString(R.string.no_of_alerts);
            titleItems.add(new TitleItem(alertCountTitle, 0, false, 8388611, AlertSummaryCardItem.NO_OF_ALERTS, null, false, 102, null));
            return titleItems;
        }
    }

    /**
     * All four cells are built every time with fixed keys, and getTableRowData decides which of
     * them appear and in what order. Null field values are passed straight into the cells.
     */
    private final ArrayList<TableCell> createTableRowData() {
        TableCell[] tableCells = new TableCell[4];
        tableCells[0] = new TableCell(this.vehicleNo, null, VEHICLE, 2, null);
        tableCells[1] = new TableCell(this.alertType, null, ALERT_TYPE, 2, null);
        tableCells[2] = new TableCell(this.alertDuration, null, DURATION, 2, null);
        tableCells[3] = new TableCell(this.totalAlert, null, NO_OF_ALERTS, 2, null);
        return CollectionsKt.arrayListOf(tableCells);
    }
}
