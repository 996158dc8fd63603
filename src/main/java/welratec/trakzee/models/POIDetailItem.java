/*
 * Holds one arrival-and-departure record at a point of interest, read by Gson, and turns it into
 * the cells of a report table. getTableRowData builds four cells: poiNo, the formatted arrival and
 * departure dates joined with their time strings, and the duration. Companion.getTitleItem
 * supplies four titles in that same order, and rows and titles are paired by position only.
 * departureTime and duration have no starting value, so their getters and getTableRowData throw
 * UninitializedPropertyAccessException until JSON or a setter has filled them. Every other text
 * field starts as an empty string.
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import welratec.trakzee.extra.DateRangeHelper;

/**
 * One visit to a point of interest, shown as a four-column table row. poiNo, dateFormat and
 * isExpand have no serialized name: PoiDetailActivity sets the first two as the rows arrive.
 */
public final class POIDetailItem implements Serializable, TableRowProvider {
    public static final Companion Companion = new Companion(null);
    @Expose
    @SerializedName("arrival_time_millies")
    private long arrivalTimeMillies;
    /**
     * Public and without a default, so Gson or setDepartureTime must fill it before
     * getDepartureTime or getTableRowData is called.
     */
    @Expose
    @SerializedName("departure_time")
    public String departureTime;
    @Expose
    @SerializedName("departure_time_millies")
    private long departureTimeMillies;
    @Expose
    @SerializedName("duration")
    public String duration;
    private boolean isExpand;
    @SerializedName("LAT")
    private double lat;
    @SerializedName("LON")
    private double lon;
    private String poiNo = "";
    @Expose
    @SerializedName("arrival_time")
    private String arrivalTime = "";
    /**
     * Passed as the pattern to DateRangeHelper.formatMillis for both the arrival and the departure
     * date; it starts empty, and what formatMillis makes of an empty pattern is up to that helper.
     */
    private String dateFormat = "";
    @Expose
    @SerializedName("driver_name")
    private String driver = "";
    @Expose
    @SerializedName("location")
    private String location = "";
    @Expose
    @SerializedName("start_date")
    private String startDate = "";
    @Expose
    @SerializedName("end_date")
    private String endDate = "";

    public final String getArrivalTime() {
        return this.arrivalTime;
    }

    public final long getArrivalTimeMillies() {
        return this.arrivalTimeMillies;
    }

    public final String getDateFormat() {
        return this.dateFormat;
    }

    /**
     * Throws rather than returning null when the field was never filled, so an unset value shows
     * up as an exception, not as empty text.
     */
    public final String getDepartureTime() {
        String departureTime = this.departureTime;
        if (departureTime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("departureTime");
            throw null;
        }
        return departureTime;
    }

    public final long getDepartureTimeMillies() {
        return this.departureTimeMillies;
    }

    public final String getDriver() {
        return this.driver;
    }

    public final String getDuration() {
        String duration = this.duration;
        if (duration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("duration");
            throw null;
        }
        return duration;
    }

    public final String getEndDate() {
        return this.endDate;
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

    public final String getPoiNo() {
        return this.poiNo;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    /**
     * Cell order must match Companion.getTitleItem: poiNo, arrival, departure, duration. Arrival
     * and departure each join the formatted date of their millisecond value and the raw time
     * string with one space, so if formatMillis yields D for the arrival millis and arrivalTime is
     * T, the cell text is D, a space, then T.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        TableCell[] cells = new TableCell[4];
        cells[0] = new TableCell(this.poiNo);
        cells[1] = new TableCell(DateRangeHelper.INSTANCE.formatMillis(this.dateFormat, this.arrivalTimeMillies) + ' ' + this.arrivalTime);
        String departureDate = DateRangeHelper.INSTANCE.formatMillis(this.dateFormat, this.departureTimeMillies) + ' ';
        String departureTime = this.departureTime;
        // The departure check runs before the duration check and before the list is built, so an
        // unset departureTime throws and no partial row is returned.
        if (departureTime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("departureTime");
            throw null;
        }
        cells[2] = new TableCell(departureDate + departureTime);
        String duration = this.duration;
        if (duration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("duration");
            throw null;
        }
        cells[3] = new TableCell(duration);
        return CollectionsKt.arrayListOf(cells);
    }

    /**
     * isExpand has no JSON name and starts false; only setExpand changes it, and nothing in this
     * class reads it besides this getter.
     */
    public final boolean isExpand() {
        return this.isExpand;
    }

    public final void setArrivalTime(String arrivalTime) {
        Intrinsics.checkNotNullParameter(arrivalTime, "<set-?>");
        this.arrivalTime = arrivalTime;
    }

    public final void setArrivalTimeMillies(long arrivalTimeMillies) {
        this.arrivalTimeMillies = arrivalTimeMillies;
    }

    public final void setDateFormat(String dateFormat) {
        Intrinsics.checkNotNullParameter(dateFormat, "<set-?>");
        this.dateFormat = dateFormat;
    }

    public final void setDepartureTime(String departureTime) {
        Intrinsics.checkNotNullParameter(departureTime, "<set-?>");
        this.departureTime = departureTime;
    }

    public final void setDepartureTimeMillies(long departureTimeMillies) {
        this.departureTimeMillies = departureTimeMillies;
    }

    public final void setDriver(String driver) {
        Intrinsics.checkNotNullParameter(driver, "<set-?>");
        this.driver = driver;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setEndDate(String endDate) {
        Intrinsics.checkNotNullParameter(endDate, "<set-?>");
        this.endDate = endDate;
    }

    public final void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setLon(double lon) {
        this.lon = lon;
    }

    public final void setPoiNo(String poiNo) {
        Intrinsics.checkNotNullParameter(poiNo, "<set-?>");
        this.poiNo = poiNo;
    }

    public final void setStartDate(String startDate) {
        Intrinsics.checkNotNullParameter(startDate, "<set-?>");
        this.startDate = startDate;
    }

    /**
     * Static forwarder to the companion, so callers can ask for the titles without an instance.
     */
    public static ArrayList<TitleItem> getTitleItem(Context context) { return Companion.getTitleItem(context); }
    public static final class Companion {
                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

                /**
                 * Builds a new list on each call, so a caller may change it without affecting
                 * other tables; the four titles come in the same order as the cells from
                 * getTableRowData, and the null check reports the parameter under the name c.
                 */
                public final ArrayList<TitleItem> getTitleItem(Context context) {
            Intrinsics.checkNotNullParameter(context, "c");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String poiNoTitle = context.getString(R.string.master_poi_no);
            Intrinsics.checkNotNullExpressionValue(poiNoTitle, "c.getString(R.string.master_poi_no)");
            titleItems.add(new TitleItem(poiNoTitle, 80, false, 0, null, null, false, 124, null));
            String arrivalTimeTitle = context.getString(R.string.master_poi_arrival_time);
            Intrinsics.checkNotNullExpressionValue(arrivalTimeTitle, "c.getString(R.string.master_poi_arrival_time)");
            titleItems.add(new TitleItem(arrivalTimeTitle, 200, false, 0, null, null, false, 124, null));
            String departureTimeTitle = context.getString(R.string.master_poi_departure_time);
            Intrinsics.checkNotNullExpressionValue(departureTimeTitle, "c.getString(R.string.master_poi_departure_time)");
            titleItems.add(new TitleItem(departureTimeTitle, 200, false, 0, null, null, false, 124, null));
            String durationTitle = context.getString(R.string.master_poi_duration);
            Intrinsics.checkNotNullExpressionValue(durationTitle, "c.getString(R.string.master_poi_duration)");
            titleItems.add(new TitleItem(durationTitle, 0, false, 0, null, null, false, 126, null));
            return titleItems;
        }

        private Companion() {
        }
    }
}
