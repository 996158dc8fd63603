/*
 * Holds one vehicle's AC misuse summary as Gson reads it from the annotated JSON keys, and turns
 * it into a table row for the report overview. The column layout is shared by every instance
 * through the static alTitleItem list. getTitleItems rebuilds that list from the user's customized
 * headers, and getTableRowData reads it to pick and order each item's cells. getTitleItems must
 * therefore run before rows are built; while the list is empty, every row comes back empty. Titles
 * and cells are matched only through the same string key constants.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AcMisusedSummaryItem implements Serializable,
        TableRowProvider {

    @SerializedName("vehicle_id")
    private int vehicleId;

    /**
     * Filled from the JSON key "object" and shown under the VEHICLE column key.
     */
    @SerializedName("object")
    private String vehicleNo;

    @SerializedName("total_duration")
    private String totalDuration;

    @SerializedName("no_of_times")
    private String noOfTimes;

    @SerializedName("lng_duration")
    private String lngDuration;

    @SerializedName("avg_duration")
    private String avgDuration;

    @SerializedName("driver")
    private String driver;

    /**
     * An absent imei_no leaves 0, so the IMEI cell then shows "0".
     */
    @SerializedName("imei_no")
    private long imeiNo;

    /**
     * Gson uses a no-argument constructor when one exists, so any string field missing from the
     * JSON keeps "--" instead of null. vehicleId and imeiNo are not set here and stay 0.
     */
    public AcMisusedSummaryItem() {
        vehicleNo = "--";
        totalDuration = "--";
        noOfTimes = "--";
        lngDuration = "--";
        avgDuration = "--";
        driver = "--";
    }

    public String getAvgDuration() {
        return avgDuration;
    }

    public String getDriver() {
        return driver;
    }

    public long getImeiNo() {
        return imeiNo;
    }

    public String getLngDuration() {
        return lngDuration;
    }

    public String getNoOfTimes() {
        return noOfTimes;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setAvgDuration(String avgDuration) {
        this.avgDuration = avgDuration;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setImeiNo(long imeiNo) {
        this.imeiNo = imeiNo;
    }

    public void setLngDuration(String lngDuration) {
        this.lngDuration = lngDuration;
    }

    public void setNoOfTimes(String noOfTimes) {
        this.noOfTimes = noOfTimes;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Column layout shared by all AcMisusedSummaryItem objects. getTitleItems clears and refills
     * it, setAlTitleItem swaps the list itself, and getTableRowData only reads it.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * Each key is used both as a TitleItem key and as a TableCell key, so a cell is shown only
     * when a title carries the same string.
     */
    public static final String VEHICLE = "vehicle_information";
    public static final String DURATION = "total_duration";
    public static final String NO_OF_TIMES = "no_of_times";
    public static final String LONGEST_DURATION = "longest_duration";
    public static final String AVG_DURATION = "average_duration";
    public static final String DRIVER = "driver_name";
    public static final String IMEI = "imei_no";

    public static final Companion Companion = new Companion();

    /**
     * Builds one cell for every possible column in a fixed order, whether or not that column is
     * shown; this order does not decide the displayed order.
     */
    private ArrayList<TableCell> createTableRowData() {
        return new ArrayList<>(CollectionsKt.arrayListOf(
                new TableCell(vehicleNo, null, VEHICLE),
                new TableCell(totalDuration, null, DURATION),
                new TableCell(noOfTimes, null, NO_OF_TIMES),
                new TableCell(lngDuration, null, LONGEST_DURATION),
                new TableCell(avgDuration, null, AVG_DURATION),
                new TableCell(driver, null, DRIVER),
                new TableCell(String.valueOf(imeiNo), null, IMEI)
        ));
    }

    // Keeps only the cells whose key has a title column, in the order of the titles
    @Override
    public ArrayList<TableCell> getTableRowData() {

        ArrayList<TableCell> updatedRowData = new ArrayList<>();

        ArrayList<String> alTitlekey = new ArrayList<>();
        for (TitleItem rowFields : alTitleItem) {
            alTitlekey.add(rowFields.getKey());
        }

        ArrayList<TableCell> alRawData = createTableRowData();
        ArrayList<String> rawDataKey = new ArrayList<>();
        for (TableCell rowCell : alRawData) {
            rawDataKey.add(rowCell.getKey());
        }

        // Walks the titles, not the cells, so the output follows title order. Example: titles
        // [vehicle_information, driver_name, total_duration] give cells [vehicleNo, driver,
        // totalDuration]. A key that appears twice among the titles yields the same cell twice,
        // because indexOf always finds the first match.
        for (String key : alTitlekey) {
            if (rawDataKey.contains(key)) {
                updatedRowData.add(alRawData.get(rawDataKey.indexOf(key)));
            }
        }
        return updatedRowData;
    }

    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {}

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Replaces the shared list reference. A later getTitleItems clears and refills whatever
         * list was set here, so the caller's list is changed in place.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> titleItems) {
            alTitleItem = titleItems;
        }

        // The vehicle column always comes first, followed by the customized columns in header order
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            // The returned list is the shared one, so clearing it also empties any result an
            // earlier caller still holds before the rebuild.
            getAlTitleItem().clear();
            // This leading vehicle title is built with true as its last argument, unlike the
            // vehicle entry made in createTitleItem.
            Companion.getAlTitleItem().add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, VEHICLE, null, true));
            ArrayList<String> headerStringList = new ArrayList<>();
            for (Header header : alCustomizedReportItem) {
                headerStringList.add(header.getName());
            }
            // Removes only the first header named VEHICLE, so the vehicle column is not added a
            // second time; a further header with that name would still add the createTitleItem
            // vehicle entry.
            headerStringList.remove(VEHICLE);

            ArrayList<TitleItem> alTitleItem = createTitleItem(context);

            ArrayList<String> alTitleKey = new ArrayList<>();
            for (TitleItem titleItem : alTitleItem) {
                alTitleKey.add(titleItem.getKey());
            }

            // Header order decides column order. Names with no matching key are skipped, and a
            // repeated name adds the same TitleItem again. Example: headers [driver_name,
            // vehicle_information, total_duration, foo] give [vehicle, driver, total duration].
            for (String key : headerStringList) {
                if (alTitleKey.contains(key))
                    Companion.getAlTitleItem().add(alTitleItem.get(alTitleKey.indexOf(key)));
            }
            return getAlTitleItem();
        }

        /**
         * Builds the full set of possible titles, which getTitleItems looks up by key. Each call
         * creates new TitleItem objects with fresh strings from the context. Only the IMEI title
         * carries a ColumnType (INT).
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> alTitleItem = new ArrayList<>();
            alTitleItem.add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, VEHICLE, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.total_duration), 0, false, 0, DURATION, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.no_of_times), 0, false, 5, NO_OF_TIMES, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.longest_duration), 0, false, 0, LONGEST_DURATION, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.average_duration), 0, false, 0, AVG_DURATION, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.driver), 200, false, 0, DRIVER, null, false));
            alTitleItem.add(new TitleItem(context.getString(R.string.imei_number), 200, false, 0, IMEI, ColumnType.INT, false));
            return alTitleItem;
        }
    }
}
