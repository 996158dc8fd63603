/*
 * Models one row of timed intervals, each with a number, from and to times, a duration, and a
 * location with coordinates and a map entry, shown through TableRowProvider. Columns are chosen in
 * a class-wide static TitleItem list, which getTitleItems fills from the caller's headers.
 * getTableRowData then keeps and orders this row's cells by those keys, and returns no cells while
 * the list is empty. This class's list is its own, apart from any other model's.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import welratec.trakzee.extra.AppHelper;

public final class AcMisusedDetailItem implements TableRowProvider, Serializable {

    /**
     * Shown as decimal text in the number cell, so 3 becomes "3".
     */
    @SerializedName("no")
    private int no;
    /**
     * Text fields default to "--", so unset values still fill their cells.
     */
    @SerializedName("from_time")
    private String fromTime = "--";
    @SerializedName("to_time")
    private String toTime = "--";
    @SerializedName("duration")
    private String duration = "--";
    @SerializedName("location")
    private String location = "--";
    @SerializedName("map")
    private String map = "--";

    /**
     * These coordinates feed only the location cell's map link and getPosition.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    /**
     * Has no serialized name and takes no part in any cell.
     */
    private boolean isExpand;


    /**
     * Builds all six cells, whose keys must match those in createTitleItem. The from and to cells
     * use literals equal to FROM_TIME and TO_TIME, so matching them to titles depends on those
     * values staying equal. The location cell gets a link from AppHelper.buildMapsUrl with the
     * location text and coordinates. The map cell shows only the map text.
     */
    private ArrayList<TableCell> createTableRowData() {
        ArrayList<TableCell> alCell = new ArrayList<>();
        alCell.add(new TableCell(String.valueOf(no), null, NO, 2, null));
        alCell.add(new TableCell(fromTime, null, "from_time1", 2, null));
        alCell.add(new TableCell(toTime, null, "to_time1", 2, null));
        alCell.add(new TableCell(duration, null, DURATION, 2, null));
        alCell.add(new TableCell(location, AppHelper.Companion.buildMapsUrl(location, lat, lng), LOCATION));
        alCell.add(new TableCell(map, null, MAP, 2, null));
        return alCell;
    }


    /**
     * Keeps the cells whose key appears in the shared title list, in title order, using the first
     * cell for each key. Example: titles number, duration and preview give the number, duration
     * and map cells. An unselected from_time1 cell is dropped.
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
                int index = rowDataOriginal.indexOf(item);
                newData.add(rowData.get(index));
            }
        }
        return newData;
    }


    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }


    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }


    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }


    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }


    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }


    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }


    /**
     * Builds a new LatLng from the current coordinates on each call.
     */
    public LatLng getPosition() {
        return new LatLng(lat, lng);
    }



    /**
     * NO is "number" and MAP is "preview", so caller header names must use these keys, not the
     * field names.
     */
    public static final String NO = "number";
    public static final String FROM_TIME = "from_time1";
    public static final String TO_TIME = "to_time1";
    public static final String LOCATION = "location";
    public static final String MAP = "preview";
    public static final String DURATION = "duration";

    /**
     * Class-wide column selection, empty until getTitleItems or setAlTitleItem fills it. Every row
     * reads it.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    public static final Companion Companion = new Companion();



    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Installs the given list as the shared one. Later getTitleItems calls clear and refill it
         * in place.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            alTitleItem = list;
        }


        /**
         * Builds the six-column catalogue with localized names. The local list shadows the shared
         * field, so building it leaves selection unchanged.
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> alTitleItem = new ArrayList<>();

            String name = context.getString(R.string.no);
            alTitleItem.add(new TitleItem(name, 0, false, 0, NO, null, false, 110, null));

            name = context.getString(R.string.from_time);
            alTitleItem.add(new TitleItem(name, 200, false, 0, FROM_TIME, null, false, 108, null));

            name = context.getString(R.string.to_time);
            alTitleItem.add(new TitleItem(name, 200, false, 0, TO_TIME, null, false, 108, null));

            name = context.getString(R.string.duration);
            alTitleItem.add(new TitleItem(name, 0, false, 0, DURATION, null, false, 110, null));

            name = context.getString(R.string.location);
            alTitleItem.add(new TitleItem(name, 230, false, 0, LOCATION, null, false, 108, null));

            name = context.getString(R.string.map);
            alTitleItem.add(new TitleItem(name, 80, false, 0, MAP, null, false, 108, null));

            return alTitleItem;
        }


        /**
         * Clears the shared list in place, adds a fixed number column first, then appends
         * catalogue entries in header order. Unknown names are skipped, and repeated names are
         * added again. The fixed column's label comes from R.string.master_object, not the
         * catalogue's R.string.no. Example: headers duration, number and location give number,
         * duration and location.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {

            getAlTitleItem().clear();

            // the number column always comes first
            String name = context.getString(R.string.master_object);
            getAlTitleItem().add(new TitleItem(name, 0, false, 0, NO, null, true, 46, null));

            List<String> mCustomNameList = new ArrayList<>();
            for (Header header : alCustomizedReportItem) {
                mCustomNameList.add(header.getName());
            }
            // Drops the first header equal to NO, so the number column is not added twice.
            mCustomNameList.remove(NO);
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
