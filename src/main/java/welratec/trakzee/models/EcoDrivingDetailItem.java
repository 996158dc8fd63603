/*
 * Gson model for the eco driving detail report: the outer class wraps the eco_driving_detail list,
 * and each EcoDrivingDetail is one violation with its time, place, type, duration, penalty and
 * coordinates. The nested Companion rebuilds a static title list from the user's chosen headers,
 * always starting with a fixed date and time column. Each row's getTableRowData keeps and orders
 * its cells by the keys in that list. The title list is shared by every row, so getTitleItems has
 * to run before rows are rendered.
 */
package welratec.trakzee.models;

import android.content.Context;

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

import welratec.trakzee.extra.AppHelper;

//TODO Eco Report Detail Model

public final class EcoDrivingDetailItem  implements Serializable {

    /**
     * Final and starting empty, so a missing key still leaves an empty list.
     */
    @SerializedName(value = "eco_driving_detail")
    private final ArrayList<EcoDrivingDetail> ecoDrivingDetails = new ArrayList<>();

    public final ArrayList<EcoDrivingDetail> getEcoDrivingDetails() {
        return this.ecoDrivingDetails;
    }

    /**
     * One violation row; it has no explicit constructor, so its strings default to empty and its
     * numbers to zero when the JSON omits them.
     */
    public final static class EcoDrivingDetail implements TableRowProvider {

        public static final Companion Companion = new Companion();



        @SerializedName(value = "date_time")
        private String dateTime = "";

        @SerializedName(value = "location")
        private String location = "";

        @SerializedName(value = "violation")
        private String violation = "";

        @SerializedName(value = "type")
        private String type = "";

        @SerializedName(value = "duration")
        private String duration = "";

        @SerializedName(value = "lat")
        private double lat;

        @SerializedName(value = "lng")
        private double lng;

        /**
         * Read from the JSON key penalty_point, while its column key is PENALTY_POINTS.
         */
        @SerializedName(value = "penalty_point")
        private double penalty;

        @SerializedName(value = "violation_timemillis")
        private long timemillis;

        public final double getLat() {
            return this.lat;
        }

        public final double getLng() {
            return this.lng;
        }

        public final double getPenalty() {
            return this.penalty;
        }

        public final long getTimemillis() {
            return this.timemillis;
        }

        public final String getType() {
            return this.type;
        }

        public final String getViolation() {
            return this.violation;
        }

        public final void setLat(double lat) {
            this.lat = lat;
        }

        public final void setLng(double lng) {
            this.lng = lng;
        }

        public final void setTimemillis(long timemillis) {
            this.timemillis = timemillis;
        }

        public final void setType(String type) {
            this.type = type;
        }

        public final void setViolation(String violation) {
            this.violation = violation;
        }

        public final String getDateTime() {
            return this.dateTime;
        }

        public final String getDuration() {
            return this.duration;
        }

        public final String getLocation() {
            return this.location;
        }

        public final void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public final void setDuration(String duration) {
            this.duration = duration;
        }

        public final void setLocation(String location) {
            this.location = location;
        }

        public final void setPenalty(double penalty) {
            this.penalty = penalty;
        }

        /**
         * Keeps only the cells whose key appears in the shared title list, in title order.
         * Example: titles keyed data_time, penalty_points and location give the date cell, the
         * penalty cell and the location cell in that order, and leave out the violation, type and
         * duration cells. An empty title list gives an empty row.
         */
        public @Override
        ArrayList<TableCell> getTableRowData() {
            ArrayList<TableCell> rowData = new ArrayList<>();
            ArrayList<String> titleKeys = new ArrayList();
            for (TitleItem titleItem : alTitleItem) {
                titleKeys.add(titleItem.getKey());
            }
            ArrayList<TableCell> tableCells = createTableRowData();
            ArrayList cellKeys = new ArrayList();
            for (TableCell tableCell : tableCells) {
                cellKeys.add(tableCell.getKey());
            }
            // A key with no matching cell adds nothing; indexOf takes the first cell for a key.
            for (String key : titleKeys) {
                if (cellKeys.contains(key)) {
                    rowData.add(tableCells.get(cellKeys.indexOf(key)));
                }
            }
            return rowData;
        }

        /**
         * Builds all six possible cells with the same key constants that createTitleItem gives
         * their titles.
         */
        private ArrayList<TableCell> createTableRowData() {


            TableCell dateTimeCell = new TableCell(dateTime, null, DATE_TIME, 2, null);
            // The location cell uses a three-argument constructor; its second value comes from
            // AppHelper.formatLocation, given the location text and the boxed latitude and
            // longitude.
            TableCell locationCell = new TableCell(location, AppHelper.INSTANCE.formatLocation(location, Double.valueOf(lat), Double.valueOf(lng)), LOCATION);
            TableCell violationCell = new TableCell(violation, null, VIOLATION, 2, null);
            TableCell typeCell = new TableCell(type, null, TYPE, 2, null);
            TableCell durationCell = new TableCell(duration, null, DURATION, 2, null);
            // String.valueOf on a double always keeps a decimal part, so a penalty of 2 shows as
            // 2.0 and 0 as 0.0.
            TableCell penaltyCell =
                    new TableCell(String.valueOf(penalty), null, PENALTY_POINTS, 2, null);


            return CollectionsKt.arrayListOf(dateTimeCell, locationCell, violationCell, typeCell, durationCell, penaltyCell);
        }


        public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
        public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
        public final static class Companion {
            private Companion() {
            }


            /**
             * Returns the static list itself, not a copy, so changes made through it reach every
             * row.
             */
            public final ArrayList<TitleItem> getAlTitleItem() {
                return EcoDrivingDetail.alTitleItem;
            }

            /**
             * Replaces the shared list; rows read whichever list is current when getTableRowData
             * runs.
             */
            public final void setAlTitleItem(ArrayList<TitleItem> list) {
                EcoDrivingDetail.alTitleItem = list;
            }

            /**
             * Catalogue of every optional column, keyed by the constants below; getTitleItems
             * chooses from it by header name.
             */
            private final ArrayList<TitleItem> createTitleItem(Context context) {
                ArrayList<TitleItem> titleItems = new ArrayList<>();
                String dateTimeTitle = context.getString(R.string.master_date_time);
                titleItems.add(new TitleItem(dateTimeTitle, 160, false, 0, DATE_TIME, null, false, 108, null));
                String locationTitle = context.getString(R.string.master_location);
                titleItems.add(new TitleItem(locationTitle, 200, false, 0, LOCATION, null, false, 108, null));
                String violationTitle = context.getString(R.string.violation);
                titleItems.add(new TitleItem(violationTitle, 0, false, 0, VIOLATION, null, false, 110, null));
                String typeTitle = context.getString(R.string.master_type);
                titleItems.add(new TitleItem(typeTitle, 160, false, 0, TYPE, null, false, 108, null));
                String durationTitle = context.getString(R.string.master_duration);
                titleItems.add(new TitleItem(durationTitle, 0, false, 0, DURATION, null, false, 110, null));
                String penaltyTitle = context.getString(R.string.penalty_points);
                titleItems.add(new TitleItem(penaltyTitle, 0, false, 0, PENALTY_POINTS, null, false, 110, null));
                return titleItems;
            }

            /**
             * Rebuilds the shared list in place: a fixed date and time column first, then a title
             * for each header name that equals a catalogue key, in header order. Example: headers
             * location, data_time, violation yield date and time, location, violation. A name such
             * as date_time matches no key and is dropped.
             */
            public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
                getAlTitleItem().clear();
                // The fixed first column uses the DATE_TIME key, so the date cell lands under it.
                getAlTitleItem().add(new TitleItem(context.getString(R.string.master_date_time), 0, false, 0, DATE_TIME, null, true, 46, null));
                ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
                Iterator<Header> iterator = alCustomizedReportItem.iterator();
                while (iterator.hasNext()) {
                    names.add(iterator.next().getName());
                }
                ArrayList headerNames = names;
                // Drops the first data_time header because that column is already fixed at the
                // front; without this the column would show twice.
                headerNames.remove(DATE_TIME);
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
                    // Exact string match; the header list, not the catalogue, sets the order.
                    if (titleKeys.contains((String) next)) {
                        getAlTitleItem().add(allPossibleTitles.get(titleKeys.indexOf((String) next)));
                    }
                }
                return getAlTitleItem();
            }


        }

        /**
         * Column titles shared by all EcoDrivingDetail rows; getTitleItems clears and refills it.
         */
        private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();


        public static final String PENALTY_POINTS = "penalty_points";
        public
        static final String DURATION = "duration";

        public static final String TYPE = "type";

        public static final String VIOLATION = "violation";

        public static final String LOCATION = "location";

        /**
         * The key string is data_time, not the JSON name date_time; header names are matched
         * against this exact text.
         */
        public static final String DATE_TIME = "data_time";
    }
}
