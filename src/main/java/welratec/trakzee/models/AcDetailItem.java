/*
 * Models one report row (start and end times, start and end locations, on and off durations, a
 * show-path flag), filled from JSON through Gson names and turned into TableCell rows for a
 * TableRowProvider consumer. Column selection is static state shared by every row: getTitleItems
 * fills the shared TitleItem list from the caller's headers. Each getTableRowData call then picks
 * and orders its cells by the keys in that list. Rows read before getTitleItems runs, or after it
 * selects nothing but status, get only what that list names.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import welratec.trakzee.extra.AppHelper;

public final class AcDetailItem implements TableRowProvider, Serializable {

    @Expose
    @SerializedName("show_path")
    private boolean isShowPath;
    @Expose
    @SerializedName("start_millis")
    private long startMillis;
    /**
     * Read and written under the JSON name end_millis, although the accessors call it reach.
     */
    @Expose
    @SerializedName("end_millis")
    private long reachMillis;
    /**
     * These coordinates only build the map links of the two location cells. The location text
     * stays the visible cell value.
     */
    @SerializedName("start_lat")
    private double startLat;
    @SerializedName("start_lng")
    private double startLng;
    @SerializedName("end_lat")
    private double endLat;
    @SerializedName("end_lng")
    private double endLng;

    /**
     * Every text field starts as "--", so a field left unset by the JSON or the setters still
     * shows a placeholder in its cell.
     */
    @SerializedName("status")
    private String status = "--";
    @SerializedName("start_time")
    private String startTime = "--";
    @SerializedName("start_location")
    private String startLocation = "--";
    @SerializedName("end_time")
    private String endTime = "--";
    @SerializedName("end_location")
    private String endLocation = "--";
    @SerializedName("on_duration")
    private String onDuration = "--";
    @SerializedName("off_duration")
    private String offDuration = "--";


    /**
     * Builds every cell in a fixed order, one per column key. The order here does not decide the
     * output, because getTableRowData reorders by title key. Each key must equal a key from
     * createTitleItem, or the cell can never be shown. The two location cells use the
     * three-argument TableCell constructor, with a link that AppHelper.buildMapsUrl builds from
     * the location text and its coordinates.
     */
    private ArrayList<TableCell> createTableRowData() {
        ArrayList<TableCell> alCell = new ArrayList<>();
        alCell.add(new TableCell(status, null, STATUS, 2, null));
        alCell.add(new TableCell(startTime, null, START_TIME, 2, null));
        alCell.add(new TableCell(startLocation, AppHelper.Companion.buildMapsUrl(startLocation, startLat, startLng), ON_LOCATION));
        alCell.add(new TableCell(endTime, null, END_TIME, 2, null));
        alCell.add(new TableCell(endLocation, AppHelper.Companion.buildMapsUrl(endLocation, endLat, endLng), OFF_LOCATION));
        alCell.add(new TableCell(onDuration, null, ON_DURATION, 2, null));
        alCell.add(new TableCell(offDuration, null, OFF_DURATION, 2, null));
        // The flag becomes the text "true" or "false".
        alCell.add(new TableCell(String.valueOf(isShowPath), null, SHOW_PATH, 2, null));
        return alCell;
    }


    /**
     * Returns this row's cells whose keys appear in the shared title list, in title order, and
     * builds a fresh cell list on each call. Example: titles port_status, end_time and on_location
     * give the status, endTime and startLocation cells. A title with no matching cell is skipped,
     * and cells whose key has no title are dropped.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> newData = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (TitleItem titleItem : alTitleItem) {
            titles.add(titleItem.getKey());
        }
        ArrayList<TableCell> rowData = createTableRowData();
        List<String> rowDataOriginal = new ArrayList<>();
        for (TableCell cell : rowData) {
            rowDataOriginal.add(cell.getKey());
        }
        // keep only the cells of the selected columns, in the column order
        for (String item : titles) {
            if (rowDataOriginal.contains(item)) {
                // indexOf finds the first cell with this key, so keys within createTableRowData
                // must stay unique.
                int index = rowDataOriginal.indexOf(item);
                newData.add(rowData.get(index));
            }
        }
        return newData;
    }


    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long timeInMillis) {
        startMillis = timeInMillis;
    }


    public long getReachMillis() {
        return reachMillis;
    }

    public void setReachMillis(long timeInMillis) {
        reachMillis = timeInMillis;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String type) {
        status = type;
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }


    public String getOnDuration() {
        return onDuration;
    }

    public void setOnDuration(String duration) {
        onDuration = duration;
    }


    public String getOffDuration() {
        return offDuration;
    }

    public void setOffDuration(String duration) {
        offDuration = duration;
    }


    public boolean isShowPath() {
        return isShowPath;
    }

    public void setShowPath(boolean showPath) {
        isShowPath = showPath;
    }


    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double lat) {
        startLat = lat;
    }


    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double lng) {
        startLng = lng;
    }


    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double lat) {
        endLat = lat;
    }


    public double getEndLng() {
        return endLng;
    }

    public void setEndLng(double lng) {
        endLng = lng;
    }


    /**
     * These keys tie cells, columns and the caller's header names together. STATUS is
     * "port_status", so headers must use that exact text.
     */
    public static final String STATUS = "port_status";
    public static final String START_TIME = "start_time";
    public static final String ON_DURATION = "on_duration";
    public static final String OFF_DURATION = "off_duration";
    public static final String END_TIME = "end_time";

    public static final String ON_LOCATION = "on_location";
    public static final String OFF_LOCATION = "off_location";
    public static final String SHOW_PATH = "show_path";


    /**
     * One list for the whole class. Every row's getTableRowData reads it, and Companion replaces
     * or refills it. It starts empty.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * Single holder for the title-list operations. Its constructor is private, so this is the only
     * instance.
     */
    public static final Companion Companion = new Companion();



    /**
     * Static shortcuts that forward to the Companion instance.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Replaces the shared list outright. Later getTitleItems calls clear and refill whatever
         * list is installed here, so the caller's list is mutated.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            alTitleItem = list;
        }


        /**
         * Builds the catalogue of all eight columns, with names localized through the Context. The
         * local list shadows the shared static field, so building it never changes row selection.
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> alTitleItem = new ArrayList<>();

            String name = context.getString(R.string.status);
            alTitleItem.add(new TitleItem(name, 0, false, 0, STATUS, null, false, 110, null));

            name = context.getString(R.string.master_start_time);
            alTitleItem.add(new TitleItem(name, 200, false, 0, START_TIME, null, false, 108, null));

            name = context.getString(R.string.master_start_location);
            alTitleItem.add(new TitleItem(name, 230, false, 0, ON_LOCATION, null, false, 108, null));

            name = context.getString(R.string.end_time);
            alTitleItem.add(new TitleItem(name, 200, false, 0, END_TIME, null, false, 108, null));

            name = context.getString(R.string.master_end_location);
            alTitleItem.add(new TitleItem(name, 230, false, 0, OFF_LOCATION, null, false, 108, null));

            name = context.getString(R.string.on_duration);
            alTitleItem.add(new TitleItem(name, 0, false, 0, ON_DURATION, null, false, 110, null));

            name = context.getString(R.string.off_duration);
            alTitleItem.add(new TitleItem(name, 0, false, 0, OFF_DURATION, null, false, 110, null));

            name = context.getString(R.string.show_path);
            alTitleItem.add(new TitleItem(name, 80, false, 0, SHOW_PATH, null, false, 108, null));

            return alTitleItem;
        }


        /**
         * Clears the shared list in place, adds a fixed status column with its own settings, then
         * appends catalogue columns in the order of the caller's header names. Because the same
         * list object is reused, lists returned by earlier calls change too. Example: headers
         * end_time, port_status, unknown and on_location yield status, end time and start
         * location. Unknown names are skipped, and a repeated name adds the same TitleItem again.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {

            getAlTitleItem().clear();

            // the status column always comes first
            String name = context.getString(R.string.status);
            getAlTitleItem().add(new TitleItem(name, 0, false, 0, STATUS, null, true, 46, null));

            List<String> mCustomNameList = new ArrayList<>();
            for (Header header : alCustomizedReportItem) {
                mCustomNameList.add(header.getName());
            }
            // List.remove(Object) drops the first name equal to STATUS, so the fixed status column
            // is not added a second time from the catalogue.
            mCustomNameList.remove(STATUS);
            ArrayList<TitleItem> titleItems = createTitleItem(context);
            List<String> titleOrigin = new ArrayList<>();
            for (TitleItem titleItem : titleItems) {
                titleOrigin.add(titleItem.getKey());
            }
            for (String item : mCustomNameList) {
                if (titleOrigin.contains(item)) {
                    int index = titleOrigin.indexOf(item);
                    getAlTitleItem().add(titleItems.get(index));
                }
            }
            return getAlTitleItem();
        }


        private Companion() {
        }


    }

}
