/*
 * Maps one day of trip records from JSON through Gson's field names and turns each trip into a
 * table row for the overview report. TripListItem holds the day's timestamp, date text, total
 * distance and its trips. Each TripData carries one trip's times, places, speeds, driver details
 * and route points. Column setup and row building share one static list: TripData.getTitleItems
 * clears and refills it from the chosen headers, and getTableRowData then reads it to order each
 * trip's cells. So getTitleItems must run before rows are built, or rows come out empty or in a
 * stale order.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import welratec.trakzee.extra.AppHelper;

/**
 * Gson fills each annotated field from the JSON key named in its annotation. Fields with no
 * initializer stay zero or null when their key is missing.
 */
public final class TripListItem {
    @SerializedName("m_date")
    private long milliSecond;

    @SerializedName("total_travel_distance")
    private double totalTravelDistance;

    @SerializedName("date")
    public String date;

    @SerializedName("trip_data")
    public ArrayList<TripData> tripData;

    public final long getMilliSecond() {
        return milliSecond;
    }

    public final void setMilliSecond(long milliSecond) {
        this.milliSecond = milliSecond;
    }

    public final double getTotalTravelDistance() {
        return totalTravelDistance;
    }

    public final void setTotalTravelDistance(double totalTravelDistance) {
        this.totalTravelDistance = totalTravelDistance;
    }

    /**
     * Rounds half up to the nearest whole number before turning it into text, so 12.5 gives "13"
     * and 12.49 gives "12". The stored double is not changed.
     */
    public final String getTotalRoundTravelDistance() {
        return String.valueOf(Math.round(totalTravelDistance));
    }

    /**
     * Returns the list itself, so a caller that adds or removes trips changes this item. It is
     * null when "trip_data" was never set, since the field has no initializer.
     */
    public final ArrayList<TripData> getTripData() {
        return tripData;
    }

    public final void setTripData(ArrayList<TripData> tripData) {
        this.tripData = tripData;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    /**
     * Both driver numbers start as the text "0" and the name starts as null until Gson or a setter
     * assigns them.
     */
    public static final class DriverInfo implements Serializable {
        @SerializedName("no_1")
        private String no1 = "0";

        @SerializedName("no_2")
        private String no2 = "0";

        @SerializedName("name")
        public String name;

        public final String getNo1() {
            return no1;
        }

        public final void setNo1(@NotNull String no1) {
            this.no1 = no1;
        }

        public final String getNo2() {
            return no2;
        }

        public final void setNo2(@NotNull String no2) {
            this.no2 = no2;
        }

        public final String getName() {
            return name;
        }

        public final void setName(@NotNull String name) {
            this.name = name;
        }

    }

    /**
     * One route point. It has no setters, so its coordinates never change after it is built.
     */
    public static final class Path implements Serializable {
        @SerializedName("lat")
        private final double lat;

        @SerializedName("lon")
        private final double lon;

        public final double getLat() {
            return lat;
        }

        public final double getLon() {
            return lon;
        }

        /**
         * Builds a new LatLng on every call from the stored latitude and longitude, in that order.
         */
        public final LatLng getPosition() {
            return new LatLng(lat, lon);
        }

        public Path(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

    }

    /**
     * Besides the JSON fields, isExpand, tripNo and tripDate have no explicit JSON key. Of these,
     * only tripNo and tripDate feed the report row.
     */
    public static final class TripData implements Serializable, TableRowProvider {
        @SerializedName("travel_distance")
        private double travelDistance;

        @SerializedName("start_mtime")
        private long startMillis;

        /**
         * startDate, endDate, both driver numbers and both unit fields start as empty strings,
         * while the public String fields start as null.
         */
        @SerializedName("start_date")
        private String startDate = "";

        @SerializedName("start_time")
        public String startTime;

        @SerializedName("end_mtime")
        private long endMillis;

        @SerializedName("end_date")
        private String endDate = "";

        @SerializedName("end_time")
        public String endTime;

        @SerializedName("travel_duration")
        public String travelDuration;

        @SerializedName("driver_number1")
        private String driverNumber1 = "";

        @SerializedName("driver_number2")
        private String driverNumber2 = "";


        @SerializedName("driver_name")
        public String driverName;

        /**
         * driverInfo and path start as empty lists, so reading them before Gson or a setter fills
         * them gives an empty list rather than null.
         */
        @SerializedName("driver_info")
        private ArrayList<DriverInfo> driverInfo = new ArrayList<DriverInfo>();

        @SerializedName("start_lat")
        private double startLat;

        @SerializedName("start_lng")
        private double startLng;

        @SerializedName("start_location")
        public String startLocation;

        @SerializedName("end_lat")
        private double endLat;

        @SerializedName("end_lng")
        private double endLng;

        @SerializedName("end_location")
        public String endLocation;

        @SerializedName("avrage_speed")
        public String avrageSpeed;

        @SerializedName("max_speed")
        public String maxSpeed;

        @SerializedName("distance_unit")
        private String distanceUnit = "";

        @SerializedName("duration_unit")
        private String durationUnit = "";

        /**
         * Expand state that none of the table-building code here reads.
         */
        private boolean isExpand;

        @SerializedName("idle_time")
        public String idleTime;

        @SerializedName("running_time")
        public String runningTime;

        @SerializedName("path")
        private ArrayList<Path> path = new ArrayList<Path>();

        @SerializedName("alerts")
        public String alerts;

        /**
         * Shown in the TRIP_NO cell. It stays 0 unless setTripNo is called.
         */
        private int tripNo;

        /**
         * Put in front of both the start-time and reach-time cells.
         */
        public String tripDate;

        public final double getTravelDistance() {
            return travelDistance;
        }

        public final void setTravelDistance(double travelDistance) {
            this.travelDistance = travelDistance;
        }

        public final long getStartMillis() {
            return startMillis;
        }

        public final void setStartMillis(long startMillis) {
            this.startMillis = startMillis;
        }


        public final String getStartDate() {
            return startDate;
        }

        public final void setStartDate(@NotNull String startDate) {
            this.startDate = startDate;
        }

        public final String getStartTime() {
            return startTime;
        }

        public final void setStartTime(@NotNull String startTime) {
            this.startTime = startTime;
        }


        public final long getEndMillis() {
            return endMillis;
        }

        public final void setEndMillis(long endMillis) {
            this.endMillis = endMillis;
        }


        public final String getEndDate() {
            return endDate;
        }

        public final void setEndDate(@NotNull String endDate) {
            this.endDate = endDate;
        }

        public final String getEndTime() {
            return endTime;
        }

        public final void setEndTime(@NotNull String endTime) {
            this.endTime = endTime;
        }


        public final String getTravelDuration() {
            return travelDuration;
        }

        public final void setTravelDuration(@NotNull String travelDuration) {
            this.travelDuration = travelDuration;
        }

        public final String getDriverNumber1() {
            return driverNumber1;
        }

        public final void setDriverNumber1(@NotNull String driverNumber1) {
            this.driverNumber1 = driverNumber1;
        }

        public final String getDriverNumber2() {
            return driverNumber2;
        }

        public final void setDriverNumber2(@NotNull String driverNumber2) {
            this.driverNumber2 = driverNumber2;
        }

        public final String getDriverName() {
            return driverName;
        }

        public final void setDriverName(@NotNull String driverName) {
            this.driverName = driverName;
        }

        public final ArrayList<DriverInfo> getDriverInfo() {
            return driverInfo;
        }

        public final void setDriverInfo(@NotNull ArrayList<DriverInfo> driverInfo) {
            this.driverInfo = driverInfo;
        }

        public final double getStartLat() {
            return startLat;
        }

        public final void setStartLat(double startLat) {
            this.startLat = startLat;
        }

        public final double getStartLng() {
            return startLng;
        }

        public final void setStartLng(double startLng) {
            this.startLng = startLng;
        }

        public final String getStartLocation() {
            return startLocation;
        }

        public final void setStartLocation(@NotNull String startLocation) {
            this.startLocation = startLocation;
        }

        public final double getEndLat() {
            return endLat;
        }

        public final void setEndLat(double endLat) {
            this.endLat = endLat;
        }

        public final double getEndLng() {
            return endLng;
        }

        public final void setEndLng(double endLng) {
            this.endLng = endLng;
        }

        public final String getEndLocation() {
            return endLocation;
        }

        public final void setEndLocation(@NotNull String endLocation) {
            this.endLocation = endLocation;
        }

        public final String getAvrageSpeed() {
            return avrageSpeed;
        }

        public final void setAvrageSpeed(@NotNull String avrageSpeed) {
            this.avrageSpeed = avrageSpeed;
        }

        public final String getMaxSpeed() {
            return maxSpeed;
        }

        public final void setMaxSpeed(@NotNull String maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public final String getDistanceUnit() {
            return distanceUnit;
        }

        public final void setDistanceUnit(String distanceUnit) {
            this.distanceUnit = distanceUnit;
        }

        public final String getDurationUnit() {
            return durationUnit;
        }

        public final void setDurationUnit(String durationUnit) {
            this.durationUnit = durationUnit;
        }

        public final boolean isExpand() {
            return isExpand;
        }

        public final void setExpand(boolean isExpand) {
            this.isExpand = isExpand;
        }

        public final String getIdleTime() {
            return idleTime;
        }

        public final void setIdleTime(@NotNull String idleTime) {
            this.idleTime = idleTime;
        }

        public final String getRunningTime() {
            return runningTime;
        }

        public final void setRunningTime(@NotNull String runningTime) {
            this.runningTime = runningTime;
        }

        public final ArrayList<Path> getPath() {
            return path;
        }

        public final void setPath(@NotNull ArrayList<Path> path) {
            this.path = path;
        }

        public final String getAlerts() {
            return alerts;
        }

        public final void setAlerts(@NotNull String alerts) {
            this.alerts = alerts;
        }

        public final int getTripNo() {
            return tripNo;
        }

        public final void setTripNo(int tripNo) {
            this.tripNo = tripNo;
        }

        public final String getTripDate() {
            return tripDate;
        }

        public final void setTripDate(@NotNull String tripDate) {
            this.tripDate = tripDate;
        }

        /**
         * The only instance of the holder for the shared column helpers. The two static methods
         * below forward to it.
         */
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

        public static ArrayList<TitleItem> getTitleItems(@NotNull Context context, @NotNull List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
        public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
        public static final class Companion {
            public final ArrayList<TitleItem> getAlTitleItem() {
                return TripData.alTitleItem;
            }

            /**
             * Replaces the shared list object. Later calls to getTitleItems clear and fill the new
             * list rather than the old one.
             */
            public final void setAlTitleItem(@NotNull ArrayList<TitleItem> list) {
                alTitleItem = list;
            }

            /**
             * Builds a fresh list of the nine columns this report can show, in a fixed default
             * order. Each column is keyed by one of the constants below, so cells from
             * createTableRowData can be matched to it. Headings come from string resources, so
             * they follow the Context's locale. The distance and alert columns use END gravity,
             * locations use START, the driver uses CENTER and the rest use 0, which is no gravity.
             */
            public final ArrayList<TitleItem> createTitleItem(@NotNull Context context) {
                ArrayList titleItem = new ArrayList();
                String masterNo = context.getString(R.string.master_no);
                titleItem.add(new TitleItem(masterNo, 80, false, 0, TRIP_NO, null, false, 108, null));
                String masterDistance = context.getString(R.string.master_distance);
                titleItem.add(new TitleItem(masterDistance, 80, false, Gravity.END, TRIP_DISTANCE, null, false, 100, null));
                String running = context.getString(R.string.running);
                titleItem.add(new TitleItem(running, 80, false, 0, DURATION, null, false, 108, null));
                String masterStartTime = context.getString(R.string.master_start_time);
                titleItem.add(new TitleItem(masterStartTime, 200, false, 0, START_TIME, null, false, 108, null));
                String masterStartLocation = context.getString(R.string.master_start_location);
                titleItem.add(new TitleItem(masterStartLocation, 200, false, Gravity.START, START_LOCATION, null, false, 100, null));
                String masterReachTime = context.getString(R.string.master_reach_time);
                titleItem.add(new TitleItem(masterReachTime, 200, false, 0, REACH_TIME, null, false, 108, null));
                String masterReachLocation = context.getString(R.string.master_reach_location);
                titleItem.add(new TitleItem(masterReachLocation, 200, false, Gravity.START, REACH_LOCATION, null, false, 100, null));
                String masterAlert = context.getString(R.string.master_alert);
                titleItem.add(new TitleItem(masterAlert, 80, false, Gravity.END, ALERT, null, false, 100, null));
                String driver = context.getString(R.string.driver);
                titleItem.add(new TitleItem(driver, 200, false, Gravity.CENTER, DRIVER, null, false, 100, null));
                return titleItem;
            }

            /**
             * Rebuilds the shared column list in place and returns that same list, not a copy. A
             * date column keyed TRIP_NO always comes first. After it, each header name that
             * matches a default column key adds that column, in header order. Example: headers
             * driver_name, trip_no, travel_km, foo give the columns date, driver, distance. Here
             * trip_no is dropped because the date column already uses that key, and foo matches
             * nothing.
             */
            public final ArrayList<TitleItem> getTitleItems(@NotNull Context context, @NotNull List<Header> alCustomizedReportItem) {
                // Clearing first makes each call replace the columns. Without it, repeated calls
                // would append the same columns again.
                getAlTitleItem().clear();
                // The date heading reuses the TRIP_NO key, so in each row it shows the cell built
                // from tripNo.
                getAlTitleItem().add(new TitleItem(context.getString(R.string.master_date), 0, false, 0, TRIP_NO, null, false, 110, null));
                // Starts as a list of nulls sized to the headers and fills each slot by position.
                // A header whose name is null leaves null in its slot, which matches no default
                // key and is skipped.
                ArrayList<String> customizedName = CollectionsKt.arrayListOf(new String[alCustomizedReportItem.size()]);
                int index = 0;
                for (Header header : alCustomizedReportItem) {
                    customizedName.set(index++, header.getName());
                }
                // remove(Object) drops only the first trip_no entry. A second trip_no in the
                // headers would still add the number column after the date column.
                customizedName.remove(TRIP_NO);
                ArrayList<TitleItem> titleItem = createTitleItem(context);
                ArrayList defaultName = new ArrayList();
                // Collects the default keys in the same order as titleItem, so an index found in
                // defaultName picks the matching TitleItem.
                Iterator iterator = titleItem.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    defaultName.add(((TitleItem) item).getKey());
                }

                // Walks the customized names, not the defaults, so the header order decides the
                // column order.
                iterator = ((Iterable) customizedName).iterator();

                // keep the customized column order, only for columns this report knows
                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    if (defaultName.contains(name)) {
                        // A header repeated in the list adds the same TitleItem object again,
                        // which gives a duplicate column.
                        getAlTitleItem().add(titleItem.get(defaultName.indexOf(name)));
                    }
                }

                return getAlTitleItem();
            }

            /**
             * Private, so the static Companion field is the only instance. The public marker
             * constructor simply calls this one.
             */
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        @Override
        public ArrayList<TableCell> getTableRowData() {
            // Orders this trip's cells by the shared column list. For each column key, the first
            // cell with that key is added, and keys with no cell are skipped. With the example
            // columns date, driver, distance, the row is tripNo, driverName, travelDistance. An
            // empty column list, as before getTitleItems has run, gives an empty row.
            ArrayList result = new ArrayList();
            ArrayList<String> titleListValue = new ArrayList<>();
            for (TitleItem titleItem : alTitleItem) {
                titleListValue.add(titleItem.getKey());
            }

            ArrayList<TableCell> rowData = this.createTableRowData();
            ArrayList<String> rowKeys = new ArrayList<>();
            for (TableCell cell : rowData) {
                rowKeys.add(cell.getKey());
            }

            // A key that appears in two columns pulls the same cell twice, so cells stay lined up
            // with columns.
            for (String key : titleListValue) {
                if (rowKeys.contains(key)) {
                    result.add(rowData.get(rowKeys.indexOf(key)));
                }
            }

            return result;
        }

        /**
         * Builds one cell per column key, in default order, with each value as text. Distance uses
         * String.valueOf on the raw double, so 12.0 shows as "12.0", unlike the rounded day total.
         * Start and reach times join tripDate, a space and the time, and a null part becomes the
         * text "null". Only the two location cells get a second value, built by
         * AppHelper.utils.buildMapsUrl from the place text and its coordinates. The other cells
         * pass null there.
         */
        public final ArrayList<TableCell> createTableRowData() {
            return CollectionsKt.arrayListOf(new TableCell(String.valueOf(this.tripNo), (String) null, TRIP_NO, 2, (DefaultConstructorMarker) null), new TableCell(String.valueOf(this.travelDistance), (String) null, TRIP_DISTANCE, 2, (DefaultConstructorMarker) null), new TableCell(this.travelDuration, (String) null, DURATION, 2, (DefaultConstructorMarker) null), new TableCell(this.tripDate + ' ' + this.startTime, (String) null, START_TIME, 2, (DefaultConstructorMarker) null), new TableCell(this.startLocation, AppHelper.utils.buildMapsUrl(this.startLocation, this.startLat, this.startLng), START_LOCATION), new TableCell(this.tripDate + ' ' + this.endTime, (String) null, REACH_TIME, 2, (DefaultConstructorMarker) null), new TableCell(this.endLocation, AppHelper.utils.buildMapsUrl(this.endLocation, this.endLat, this.endLng), REACH_LOCATION), new TableCell(this.alerts, (String) null, ALERT, 2, (DefaultConstructorMarker) null), new TableCell(this.driverName, (String) null, DRIVER, 2, (DefaultConstructorMarker) null));
        }

        /**
         * Keys that tie a TitleItem column to its TableCell. They must match across
         * createTitleItem, createTableRowData and the header names passed to getTitleItems, or a
         * column loses its cells.
         */
        public static final String TRIP_NO = "trip_no";

        public static final String TRIP_DISTANCE = "travel_km";

        public static final String DURATION = "travel_time";

        public static final String START_TIME = "start_time";

        public static final String START_LOCATION = "start_location";

        public static final String REACH_TIME = "reach_time";

        public static final String REACH_LOCATION = "reach_location";

        public static final String ALERT = "alert";

        public static final String DRIVER = "driver_name";

        /**
         * Shared by every TripData. getTitleItems and setAlTitleItem write it, and getTableRowData
         * and getAlTitleItem read it. Changing the columns therefore changes how every trip's row
         * is built.
         */
        private static ArrayList<TitleItem> alTitleItem = new ArrayList();
    }
}
