/*
 * Describes one per-day entry of a master temperature report, read from JSON by Gson, and turns it
 * into a table row whose columns the user can choose. A caller first calls getTitleItems with the
 * chosen report headers, which fills the shared static alTitleItem. Each item's getTableRowData
 * then reads that list, so the title order and filter also shape every row. Call getTitleItems
 * before building rows, because rows built while the list is empty come back empty.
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
import java.util.List;

import kotlin.collections.CollectionsKt;

import welratec.trakzee.extra.AppHelper;

public final class MasterTemperatureDetailItem implements Serializable, TableRowProvider
{
    public static final String DATE = "date";
    public static final String DISTANCE = "distance";
    public static final String AVG_TEMPERATURE = "average_temperature";
    public static final String MIN_TEMPERATURE = "min_temperature";
    public static final String MAX_TEMPERATURE = "max_temperature";
    public static final String START_LOCATION = "start_location";
    public static final String END_LOCATION = "end_location";

    /**
     * Shared by every instance and rewritten by Companion.getTitleItems, so all rows built
     * afterwards follow the most recent column choice.
     */
    public static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("distance")
    @Expose
    private double distance;

    @SerializedName("distance_unit")
    @Expose
    public String distanceUnit;

    @SerializedName("start_location")
    @Expose
    public String startLocation;

    @SerializedName("end_location")
    @Expose
    public String endLocation;

    /**
     * The four coordinates are used only for the links of the start and end location cells in
     * createTableRowData.
     */
    @SerializedName("start_lat")
    private double startLat;

    @SerializedName("start_lng")
    private double startLng;

    @SerializedName("end_lat")
    private double endLat;

    @SerializedName("end_lng")
    private double endLng;

    @SerializedName("port_id")
    @Expose
    private int portId;

    @SerializedName("port_name")
    @Expose
    public String portName;

    @SerializedName("max_temp")
    @Expose
    private double maxTemp;

    @SerializedName("min_temp")
    @Expose
    private double minTemp;

    @SerializedName("avg_temp")
    @Expose
    private double avgTemp;

    @SerializedName("temperature_unit")
    @Expose
    public String temperatureUnit;

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public String getPortName() {
        return portName;
    }

    public double getMaxTemp() {
        return maxTemp;
    }

    public int getPortId() {
        return portId;
    }

    public double getMinTemp() {
        return minTemp;
    }

    public double getAvgTemp() {
        return avgTemp;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public double getDistance() {
        return distance;
    }

    public String getDate() {
        return date;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setMaxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAvgTemp(double avgTemp) {
        this.avgTemp = avgTemp;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    public void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    // Provide table rows data here
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Matches cells to titles by key, for example titles [date, end_location, distance] give a
        // row of date, end location and distance cells in that order. A key with no title is left
        // out, and a title with no cell adds nothing.
        final ArrayList<TableCell> al = new ArrayList<>();

        final ArrayList<String> alTitle = new ArrayList<>();
        for (final TitleItem item : alTitleItem) {
            alTitle.add(item.getKey());
        }

        final ArrayList<TableCell> alTableCell = createTableRowData();
        final ArrayList<String> alDataItem = new ArrayList<>();
        for (final TableCell item : alTableCell) {
            alDataItem.add(item.getKey());
        }

        // Only cells whose key matches a shown title, in the order of the titles
        for (final String item : alTitle) {
            // indexOf returns the first cell with that key, so a key listed twice among the titles
            // puts the same cell in the row twice.
            if (alDataItem.contains(item)) {
                al.add(alTableCell.get(alDataItem.indexOf(item)));
            }
        }

        return al;
    }

    private ArrayList<TableCell> createTableRowData() {
        // Text is built by string concatenation. With distance 12.5 and unit "km" the cell reads
        // "12.5 km", while temperatures have no space, so 23.4 and "C" give "23.4C". A null unit
        // prints as "null".
        return CollectionsKt.arrayListOf(
                new TableCell(date, null, DATE),
                new TableCell(distance + " " + distanceUnit, null, DISTANCE),
                new TableCell((String.valueOf(avgTemp) + temperatureUnit), null, AVG_TEMPERATURE),
                new TableCell((String.valueOf(minTemp) + temperatureUnit), null, MIN_TEMPERATURE),
                new TableCell((String.valueOf(maxTemp) + temperatureUnit), null, MAX_TEMPERATURE),
                new TableCell(startLocation, AppHelper.utils.getLocationLink(startLocation, startLat, startLng), START_LOCATION),
                new TableCell(endLocation, AppHelper.utils.getLocationLink(endLocation, endLat, endLng), END_LOCATION)
        );
    }

    public static final Companion Companion = new Companion();
    /**
     * Static forwarders let Java callers skip the Companion instance.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion
    {
        private Companion() { }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Replaces the shared list itself, so lists handed out earlier are no longer the ones that
         * rows read from.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            alTitleItem = arrayList;
        }

        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem)
        {
            // Clears the shared list in place, so the list returned earlier by this method changes
            // along with it.
            getAlTitleItem().clear();
            // The first column is always this fixed title, keyed DATE, so the row's date cell
            // always lands in that column.
            getAlTitleItem().add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, DATE, null, false));

            final ArrayList<String> alDataItem = new ArrayList();
            for (Header item : alCustomizedReportItem)
            {
                alDataItem.add(item.getName());
            }

            // remove(Object) drops only the first "date" header so that a second date column does
            // not follow the fixed one. A duplicate header name would still get through.
            alDataItem.remove(DATE);
            final ArrayList<TitleItem> alTitle = createTitleItem(context);
            final ArrayList<String> alTitles = new ArrayList<>();
            for (final TitleItem item : alTitle) {
                alTitles.add(item.getKey());
            }

            // Column order follows the caller's header list, and names with no matching title are
            // ignored. Headers ["end_location", "date", "distance"] give the fixed date column,
            // then end location, then distance.
            for (final String item : alDataItem) {
                if (alTitles.contains(item)) {
                    getAlTitleItem().add(alTitle.get(alTitles.indexOf(item)));
                }
            }

            return getAlTitleItem();
        }

        private ArrayList<TitleItem> createTitleItem(Context context) {
            // Each key must equal the matching cell key in createTableRowData, or that column
            // stays empty in every row.
            return CollectionsKt.arrayListOf(
                    new TitleItem(context.getString(R.string.master_date), 160, false, 0, DATE, null, false),
                    new TitleItem(context.getString(R.string.master_distance), 0, false, 8388613, DISTANCE, null, false),
                    new TitleItem(context.getString(R.string.master_average_temperature), 160, false, 8388613, AVG_TEMPERATURE, null, false),
                    new TitleItem(context.getString(R.string.master_min_temperature), 160, false, 8388613, MIN_TEMPERATURE, null, false),
                    new TitleItem(context.getString(R.string.master_max_temperature), 160, false, 8388613, MAX_TEMPERATURE, null, false),
                    new TitleItem(context.getString(R.string.master_start_location), 200, false, 8388611, START_LOCATION, null, false),
                    new TitleItem(context.getString(R.string.master_end_location), 200, false, 8388611, END_LOCATION, null, false)
            );
        }
    }
}
