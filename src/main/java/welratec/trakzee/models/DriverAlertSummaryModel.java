/*
 * Holds one row of the driver alert summary report, read from JSON through Gson annotations, and
 * turns it into table cells for the report view. The nested Companion builds a static list of
 * column titles from the user's chosen headers. getTableRowData later reads that same list to pick
 * this row's cells by key and put them in order. The title list is static and shared by every
 * instance, so getTitleItems must run before rows are rendered, and rebuilding it changes the
 * columns of all rows at once.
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
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

//TODO Driver Alert Summary Report Model

public final class DriverAlertSummaryModel implements Serializable, TableRowProvider {
    /**
     * Single shared instance; the static wrappers below delegate to it.
     */
    public static final Companion Companion = new Companion();

    public DriverAlertSummaryModel() {
    }

    /**
     * Keeps only the cells whose key matches a current title key, in title order, so the row lines
     * up with the column headers. An empty title list gives an empty row. Example: titles keyed
     * driver and driver_no_of_alerts give the driver cell then the alert count cell, and the type
     * and duration cells are dropped.
     */
    public @Override
    ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> alPrepareData = new ArrayList<>();
        ArrayList<String> alAddedTitleItems = new ArrayList<>();

        // Copies the keys of the shared title list, in column order.
        for (TitleItem titleItem : alTitleItem) {
            alAddedTitleItems.add(titleItem.getKey());
        }

        ArrayList<TableCell> tableCells = createTableRowData();

        ArrayList<String> cellKeys = new ArrayList<>();

        for (TableCell tableCell : tableCells) {
            cellKeys.add(tableCell.getKey());
        }

        // A title key with no matching cell adds nothing; if two cells shared a key, indexOf would
        // take the first.
        for (String item : alAddedTitleItems) {
            if (cellKeys.contains(item)) {
                alPrepareData.add(tableCells.get(cellKeys.indexOf(item)));
            }
        }
        return alPrepareData;
    }

    /**
     * Builds every possible cell, each tagged with the key constant its column title also uses;
     * getTableRowData then filters and reorders them.
     */
    private ArrayList<TableCell> createTableRowData() {
        TableCell driverCell = new TableCell(driver, null, DRIVER, 2, null);
        TableCell alertTypeCell = new TableCell(alertType, null, ALERT_TYPE, 2, null);
        TableCell alertDurationCell = new TableCell(alertDuration, null, ALERT_DURATION, 2, null);
        // The int count becomes text, so a count missing from the JSON shows as 0.
        TableCell noOfAlertsCell = new TableCell(String.valueOf(noOfAlerts), null, NO_OF_ALERTS, 2, null);
        return CollectionsKt.arrayListOf(driverCell, alertTypeCell, alertDurationCell, noOfAlertsCell);
    }

    /**
     * Text fields start as -- so a row shows that placeholder for any value the JSON leaves out,
     * since the explicit no-argument constructor keeps these initial values.
     */
    @SerializedName("alert_duration")
    @Expose
    private String alertDuration = "--";
    @SerializedName("alert_type")
    @Expose
    private String alertType = "--";

    public final String getAlertDuration() {
        return this.alertDuration;
    }

    public final int getAlarmCategoryId() {
        return this.alarmCategoryId;
    }



    public final String getAlertType() {
        return this.alertType;
    }

    public final int getCompanyId() {
        return this.companyId;
    }

    public final int getDriverId() {
        return this.driverId;
    }

    public final String getDriver() {
        return this.driver;
    }

    public final String getImage() {
        return this.image;
    }

    public final int getNoOfAlerts() {
        return this.noOfAlerts;
    }

        @SerializedName("company_id")
    @Expose
    private int companyId;

    public final void setAlarmCategoryId(int alarmCategoryId) {
        this.alarmCategoryId = alarmCategoryId;
    }

    public final void setAlertDuration(String alertDuration) {
        this.alertDuration = alertDuration;
    }

    public final void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public final void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public final void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public final void setDriver(String driver) {
        this.driver = driver;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setNoOfAlerts(int noOfAlerts) {
        this.noOfAlerts = noOfAlerts;
    }

    @SerializedName("driver_id")
    @Expose
    private int driverId;

    @SerializedName("driver")
    @Expose
    private String driver = "--";

    @SerializedName("alert_name")
    @Expose
    private String image = "";

    @SerializedName("alarm_category_id")
    @Expose
    private int alarmCategoryId;

    @SerializedName("no_of_alerts")
    @Expose
    private int noOfAlerts;


    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public final static class Companion {

        /**
         * Catalogue of every optional column, one per cell key; getTitleItems picks from it by
         * header name. Only the count column passes ColumnType.INT; the others pass null.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String driverTitle = context.getString(R.string.driver);
            titleItems.add(new TitleItem(driverTitle, 0, false, 0, DRIVER, null, false, 110, null));
            String alertTypeTitle = context.getString(R.string.alert_type);
            titleItems.add(new TitleItem(alertTypeTitle, 200, false, 3, ALERT_TYPE, null, false, 100, null));
            String alertDurationTitle = context.getString(R.string.alert_duration);
            titleItems.add(new TitleItem(alertDurationTitle, 0, false, 0, ALERT_DURATION, null, false, 110, null));
            String noOfAlertsTitle = context.getString(R.string.no_of_alerts);
            ColumnType columnType = ColumnType.INT;
            titleItems.add(new TitleItem(noOfAlertsTitle, 0, false, 5, NO_OF_ALERTS, columnType, false, 70, null));
            return titleItems;
        }

        private Companion() {
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            alTitleItem = list;
        }

        /**
         * Rebuilds the shared title list in place: a fixed first column keyed DRIVER, then one
         * title for each header name that equals a catalogue key, in the order the headers arrive,
         * with unknown names ignored. Example: headers alert_type, driver, driver_no_of_alerts
         * yield the fixed driver column, the alert type title and the count title. The returned
         * list is the shared static one, so a caller holding it sees later rebuilds.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            // Clearing rather than replacing keeps the same list object that getTableRowData
            // reads.
            getAlTitleItem().clear();
            // This fixed column carries the master_object label but the DRIVER key, so the driver
            // cell fills it.
            getAlTitleItem().add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, DRIVER, null, true, 46, null));
            // Collects the header names into a list sized to the header list.
            ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator<Header> iterator = alCustomizedReportItem.iterator();
            while (iterator.hasNext()) {
                names.add(iterator.next().getName());
            }
            ArrayList headerNames = names;

            // Drops the driver header because that column is already added first; remove(Object)
            // drops only the first matching entry.
            headerNames.remove(DRIVER);

            ArrayList<TitleItem> allPossibleTitles = createTitleItem(context);
            ArrayList keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(allPossibleTitles, 10));
            Iterator titleIterator = allPossibleTitles.iterator();
            while (titleIterator.hasNext()) {
                keys.add(((TitleItem) titleIterator.next()).getKey());
            }
            ArrayList titleKeys = keys;

            Iterator headerIterator = headerNames.iterator();
            while (headerIterator.hasNext()) {
                Object next = headerIterator.next();
                // Header names must equal a key exactly, such as driver_no_of_alerts for the count
                // column.
                if (titleKeys.contains((String) next)) {
                    getAlTitleItem().add(allPossibleTitles.get(titleKeys.indexOf((String) next)));
                }
            }
            return getAlTitleItem();
        }

    }

    /**
     * Keys that link title items to cells; header names are matched against these exact strings.
     */
    public static final String NO_OF_ALERTS = "driver_no_of_alerts";

    public static final String ALERT_DURATION = "alert_duration";

    public static final String ALERT_TYPE = "alert_type";

    public static final String DRIVER = "driver";



    /**
     * Column titles shared by all instances; written by getTitleItems or setAlTitleItem and read
     * by every getTableRowData call.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
}
