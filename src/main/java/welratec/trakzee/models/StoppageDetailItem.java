/*
 * Models one stop of a vehicle's stoppage report and turns it into a row for the report overview
 * table. Gson fills it from JSON through the upper-case @SerializedName keys. The companion builds
 * the column titles and stores them in the static alTitleItem list. Every instance reads that list
 * in getTableRowData to pick and order its cells, so getTitleItems must run before rows are
 * requested; while the list is empty, each row comes back empty. Columns and cells are matched by
 * the five string key constants, not by position.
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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.AppHelper;

public final class StoppageDetailItem implements Serializable, TableRowProvider {
    @SerializedName("ARRIVAL")
    public String arrival;
    @SerializedName("ARRIVALDATE")
    public String arrivalDate;
    @SerializedName("ARRIVALTIME")
    public String arrivalTime;
    @SerializedName("DEPARTURE")
    public String departure;
    @SerializedName("DEPARTUREDATE")
    public String departureDate;
    @SerializedName("DEPARTURETIME")
    public String departureTime;
    /**
     * distance, lat, lon and millisecond are primitives, so a key missing from the JSON leaves
     * them at 0 and their getters never throw, unlike the String getters.
     */
    @SerializedName("DISTANCE")
    private double distance;
    @SerializedName("DURATION")
    public String duration;
    @SerializedName("duration_unit")
    public String durationUnit;
    private boolean isExpand;
    @SerializedName("LAT")
    private double lat;
    @SerializedName("LOCATION")
    public String location;
    @SerializedName("LON")
    private double lon;
    @SerializedName("MAXSPEED")
    public String maxspeed;
    @SerializedName("MILLISECOND")
    private long millisecond;
    @SerializedName("NOOFALERT")
    public String noOfAlert;
    @SerializedName("PARKING")
    public String parking;
    @SerializedName("STOPNO")
    public String stopNo;
    /**
     * Column keys shared by TitleItem and TableCell. They differ from the JSON names above, and a
     * column appears only when the server sends a header with the same name.
     */
    public static final String STOPNO = "stop_no";
    public static final String PARKING = "park_time";
    public static final String ARRIVAL = "arrival_time";
    public static final String DEPARTURE = "started_at2";
    public static final String LOCATION = "location";
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by all instances: getTitleItems clears and refills this one list and getTableRowData
     * reads it, so the last call to getTitleItems decides the columns of every row.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        // The first column is always added; stop_no is dropped from the server's list so it is not added twice.
        public ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            // Clearing keeps the same list object instead of making a new one, so a list returned
            // by an earlier call changes too.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.master_date);
            alTitleItem.add(new TitleItem(string, 0, false, 0, StoppageDetailItem.STOPNO, null, true, 46, null));
            // Collects the header names in the server's order; this order, not the order in
            // createTitleItem, sets the column order after the first column.
            ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator<Header> it = alCustomizedReportItem.iterator();
            while (it.hasNext()) {
                headerNames.add(it.next().getName());
            }
            ArrayList<String> listStringFromServer = headerNames;
            // remove(Object) drops only the first stop_no, so a second stop_no would still match
            // the stop_no entry of createTitleItem and add a second stop column.
            listStringFromServer.remove(StoppageDetailItem.STOPNO);
            ArrayList<TitleItem> listTitle = createTitleItem(context);
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(listTitle, 10));
            for (TitleItem it2 : listTitle) {
                titleKeys.add(it2.getKey());
            }
            ArrayList<String> listString = titleKeys;
            // Example: headers [location, stop_no, park_time, speed] become [location, park_time,
            // speed] after removal. The columns are then stop_no, location, park_time; speed is
            // skipped because no title has that key, and a repeated name adds its column twice.
            for (String it3 : listStringFromServer) {
                if (listString.contains(it3)) {
                    getAlTitleItem().add(listTitle.get(listString.indexOf(it3)));
                }
            }
            return getAlTitleItem();
        }

        public ArrayList<TitleItem> getAlTitleItem() {
            return StoppageDetailItem.alTitleItem;
        }

        /**
         * Builds a new list of the five possible columns on each call. getTitleItems looks entries
         * up by key, so each key here must equal the key of the matching cell built in
         * createTableRowData.
         */
        public ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> alTitle = new ArrayList<>();
            String string = context.getString(R.string.master_stop_no);
            alTitle.add(new TitleItem(string, 120, false, 0, StoppageDetailItem.STOPNO, null, false, 108, null));
            String string2 = context.getString(R.string.last_stop);
            alTitle.add(new TitleItem(string2, 0, false, 0, StoppageDetailItem.PARKING, null, false, 110, null));
            String string3 = context.getString(R.string.master_arrival);
            alTitle.add(new TitleItem(string3, 200, false, 8388613, StoppageDetailItem.ARRIVAL, null, false, 100, null));
            String string4 = context.getString(R.string.master_departure);
            alTitle.add(new TitleItem(string4, 200, false, 0, StoppageDetailItem.DEPARTURE, null, false, 108, null));
            String string5 = context.getString(R.string.master_location);
            alTitle.add(new TitleItem(string5, 200, false, 0, StoppageDetailItem.LOCATION, null, false, 108, null));
            return alTitle;
        }

        public void setAlTitleItem(ArrayList<TitleItem> list) {
            StoppageDetailItem.alTitleItem = list;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Each String getter throws UninitializedPropertyAccessException naming the field when Gson or
     * a setter left it null; the return after that call is never reached.
     */
    public final String getArrival() {
        String arrival = this.arrival;
        if (arrival != null) {
            return arrival;
        }
        Intrinsics.throwUninitializedPropertyAccessException("arrival");
        return null;
    }

    public final String getArrivalDate() {
        String arrivalDate = this.arrivalDate;
        if (arrivalDate != null) {
            return arrivalDate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("arrivalDate");
        return null;
    }

    public final String getArrivalTime() {
        String arrivalTime = this.arrivalTime;
        if (arrivalTime != null) {
            return arrivalTime;
        }
        Intrinsics.throwUninitializedPropertyAccessException("arrivalTime");
        return null;
    }

    public final String getDeparture() {
        String departure = this.departure;
        if (departure != null) {
            return departure;
        }
        Intrinsics.throwUninitializedPropertyAccessException("departure");
        return null;
    }

    public final String getDepartureDate() {
        String departureDate = this.departureDate;
        if (departureDate != null) {
            return departureDate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("departureDate");
        return null;
    }

    public final String getDepartureTime() {
        String departureTime = this.departureTime;
        if (departureTime != null) {
            return departureTime;
        }
        Intrinsics.throwUninitializedPropertyAccessException("departureTime");
        return null;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getDuration() {
        String duration = this.duration;
        if (duration != null) {
            return duration;
        }
        Intrinsics.throwUninitializedPropertyAccessException("duration");
        return null;
    }

    public final String getDurationUnit() {
        String durationUnit = this.durationUnit;
        if (durationUnit != null) {
            return durationUnit;
        }
        Intrinsics.throwUninitializedPropertyAccessException("durationUnit");
        return null;
    }

    public final double getLat() {
        return this.lat;
    }

    public final String getLocation() {
        String location = this.location;
        if (location != null) {
            return location;
        }
        Intrinsics.throwUninitializedPropertyAccessException("location");
        return null;
    }

    public final double getLon() {
        return this.lon;
    }

    public final String getMaxspeed() {
        String maxspeed = this.maxspeed;
        if (maxspeed != null) {
            return maxspeed;
        }
        Intrinsics.throwUninitializedPropertyAccessException("maxspeed");
        return null;
    }

    public final long getMillisecond() {
        return this.millisecond;
    }

    public final String getNoOfAlert() {
        String noOfAlert = this.noOfAlert;
        if (noOfAlert != null) {
            return noOfAlert;
        }
        Intrinsics.throwUninitializedPropertyAccessException("noOfAlert");
        return null;
    }

    public final String getParking() {
        String parking = this.parking;
        if (parking != null) {
            return parking;
        }
        Intrinsics.throwUninitializedPropertyAccessException("parking");
        return null;
    }

    public final String getStopNo() {
        String stopNo = this.stopNo;
        if (stopNo != null) {
            return stopNo;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stopNo");
        return null;
    }

    public final boolean isExpand() {
        return this.isExpand;
    }

    /**
     * Builds all five cells in key order stop_no, park_time, arrival_time, started_at2, location.
     * It throws UninitializedPropertyAccessException for the first null among stopNo, parking,
     * arrivalDate, arrivalTime, departureDate, departureTime and location, checked in that order;
     * the arrival, departure and duration fields are not used here.
     */
    private final ArrayList<TableCell> createTableRowData() {
        String stopNo = this.stopNo;
        if (stopNo != null) {
            String parking = this.parking;
            if (parking != null) {
                StringBuilder sb = new StringBuilder();
                String arrivalDate = this.arrivalDate;
                if (arrivalDate != null) {
                    // The arrival text joins date and time with one space; for example,
                    // arrivalDate "D" and arrivalTime "T" give "D T".
                    sb.append(arrivalDate);
                    sb.append(' ');
                    String arrivalTime = this.arrivalTime;
                    if (arrivalTime != null) {
                        sb.append(arrivalTime);
                        String arrival = sb.toString();
                        StringBuilder sb2 = new StringBuilder();
                        String departureDate = this.departureDate;
                        if (departureDate != null) {
                            // Departure text is joined the same way and goes into the cell keyed
                            // started_at2.
                            sb2.append(departureDate);
                            sb2.append(' ');
                            String departureTime = this.departureTime;
                            if (departureTime != null) {
                                sb2.append(departureTime);
                                String departure = sb2.toString();
                                String location = this.location;
                                if (location != null) {
                                    // Only the location cell gets a second argument, the result of
                                    // getLocationLink for the location text with lat and lon; the
                                    // other four cells pass null there.
                                    return CollectionsKt.arrayListOf(new TableCell(stopNo, null, STOPNO, 2, null), new TableCell(parking, null, PARKING, 2, null), new TableCell(arrival, null, ARRIVAL, 2, null), new TableCell(departure, null, DEPARTURE, 2, null), new TableCell(location, AppHelper.Companion.getLocationLink(location, this.lat, this.lon), LOCATION));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("location");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("departureTime");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("departureDate");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("arrivalTime");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("arrivalDate");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("parking");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("stopNo");
            throw null;
        }
    }

    /**
     * Setters only assign, with no check; passing null makes the matching getter throw later, and
     * getTableRowData too for the fields it uses.
     */
    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMaxspeed(String maxspeed) {
        this.maxspeed = maxspeed;
    }

    public void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    public void setNoOfAlert(String noOfAlert) {
        this.noOfAlert = noOfAlert;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public void setStopNo(String stopNo) {
        this.stopNo = stopNo;
    }

    // Returns only the cells whose key has a title column, in the order of the columns.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Builds two lists of keys, one from the shared title columns and one from the newly built
        // cells. For each title key it takes the cell at the same index in the cell list.
        ArrayList<TableCell> matchingTableRowData = new ArrayList<>();
        ArrayList<String> listStringFromServer = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        Iterator<TitleItem> it = alTitleItem.iterator();
        while (it.hasNext()) {
            listStringFromServer.add(it.next().getKey());
        }
        // createTableRowData runs before any matching, so a null required field throws even when
        // its column is not shown.
        ArrayList<TableCell> listTableRowData = createTableRowData();
        ArrayList<String> rowKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(listTableRowData, 10));
        Iterator<TableCell> it2 = listTableRowData.iterator();
        while (it2.hasNext()) {
            rowKeys.add(it2.next().getKey());
        }
        ArrayList<String> listTitle = rowKeys;
        // Example: title keys [stop_no, location, park_time] give the stop_no, location and
        // park_time cells in that order; a title key with no cell is skipped, and a repeated key
        // repeats its cell.
        for (String title : listStringFromServer) {
            if (listTitle.contains(title)) {
                matchingTableRowData.add(listTableRowData.get(listTitle.indexOf(title)));
            }
        }
        return matchingTableRowData;
    }
}
