/*
 * Models one geofence visit in a report: Gson-bound entry and exit times, positions, duration and
 * travelled distance, shown as one table row. `getTitleItems` rebuilds a static, shared list of
 * title columns from the user's chosen headers. `getTableRowData` then builds all seven cells and
 * keeps only those whose key is in that list, in the list's order. `getTitleItems` must therefore
 * run before rows are rendered, or every row comes back empty. The list is static, so a later
 * rebuild changes the columns for every instance at once.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.collections.CollectionsKt;

import welratec.trakzee.extra.AppHelper;

public final class GeofenceReportDetailItem implements TableRowProvider {
    /**
     * These keys link a title column to its row cell. `createTitleItem` repeats the same strings
     * as literals, so renaming one means changing both places.
     */
    public static final String ENTRY_POSITION = "entry_position";
    public static final String EXIT_POSITION = "exit_position";
    public static final String ENTRY_TIME = "fence_entry_time";
    public static final String EXIT_TIME = "fence_exit_time";
    public static final String DISTANCE = "total_running_km";
    public static final String DURATION = "duration_in_fence";
    public static final String NO = "geofence_no";
    public static final Companion Companion = new Companion(null);

    /**
     * The millisecond timestamps, like the unit and ids, are never put into cells; only the
     * accessors expose them.
     */
    @Expose
    @SerializedName("arrival_time_millies")
    private long arrivalTimeMillies;

    /**
     * The empty default is used when the JSON omits the key, so the entry position cell never
     * needs a lateinit check.
     */
    @Expose
    @SerializedName("arrival_location")
    private String arrivalLocation = "";

    /**
     * This field has no initializer. If the JSON omits it, `createTableRowData` and
     * `getArrivalTime` throw `UninitializedPropertyAccessException`. `duration` and
     * `departureTime` behave the same way.
     */
    @Expose
    @SerializedName("arrival_time")
    public String arrivalTime;

    @Expose
    @SerializedName("duration")
    public String duration;

    @Expose
    @SerializedName("departure_time_millies")
    private long departureTimeMillies;

    @Expose
    @SerializedName("depart_location")
    private String departLocation = "";

    @Expose
    @SerializedName("departure_time")
    public String departureTime;

    @Expose
    @SerializedName("end_lat")
    private double endLat;

    @Expose
    @SerializedName("end_lng")
    private double endLng;

    public String geofenceNo;

    @Expose
    @SerializedName("start_lat")
    private double startLat;

    @Expose
    @SerializedName("start_lng")
    private double startLng;

    /**
     * Shown only through `getTravelDistance`, which rounds it to two decimals.
     */
    @Expose
    @SerializedName("travelled_dist")
    private double travelDist;

    /**
     * The unit is never joined to the distance cell text.
     */
    @Expose
    @SerializedName("distance_unit")
    private String distanceUnit = "";

    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds a fresh catalogue of the seven possible columns on each call, one per key
         * constant. The order here is not the display order, because `getTitleItems` picks items
         * in header order. The first item shares the key `NO` with the object column, so it is
         * reached only when that key is left in the header names after the removal in
         * `getTitleItems`.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_no);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_no)");
            arrayList.add(new TitleItem(string, 0, false, 0, "geofence_no", null, false, 110, null));
            String string2 = context.getString(R.string.fence_entry_time);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.fence_entry_time)");
            arrayList.add(new TitleItem(string2, 200, false, 0, "fence_entry_time", null, false, 108, null));
            String string3 = context.getString(R.string.entry_position);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.entry_position)");
            arrayList.add(new TitleItem(string3, 200, false, 0, "entry_position", null, false, 108, null));
            String string4 = context.getString(R.string.master_duration_in_fence);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.stri\u2026master_duration_in_fence)");
            arrayList.add(new TitleItem(string4, 0, false, 0, "duration_in_fence", null, false, 110, null));
            String string5 = context.getString(R.string.travelled_distance);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.travelled_distance)");
            arrayList.add(new TitleItem(string5, 120, false, 0, "total_running_km", null, false, 108, null));
            String string6 = context.getString(R.string.fence_exit_time);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.fence_exit_time)");
            arrayList.add(new TitleItem(string6, 200, false, 0, "fence_exit_time", null, false, 108, null));
            String string7 = context.getString(R.string.exit_position);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.exit_position)");
            arrayList.add(new TitleItem(string7, 200, false, 0, "exit_position", null, false, 108, null));
            return arrayList;
        }

        // Rebuilds the shared title list from the customized report columns, object column first.
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clears in place rather than replacing the list, so holders of the old reference see
            // the new columns, and a second call does not append duplicates.
            getAlTitleItem().clear();
            // The object column always comes first, whatever the headers say.
            getAlTitleItem().add(new TitleItem(context.getString(R.string.master_object), 0, false, 0, GeofenceReportDetailItem.NO, null, true, 46, null));
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator<Header> it = alCustomizedReportItem.iterator();
            while (it.hasNext()) {
                arrayList.add(it.next().getName());
            }
            // `remove(Object)` drops only the first `NO` name. A second occurrence would still add
            // the catalogue's numbered column after the object column.
            arrayList.remove(GeofenceReportDetailItem.NO);
            ArrayList<TitleItem> createTitleItem = createTitleItem(context);
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(createTitleItem, 10));
            for (TitleItem titleItem : createTitleItem) {
                arrayList2.add(titleItem.getKey());
            }
            // Walks the header names in their own order and appends the catalogue item with that
            // key. Unknown names are skipped, and a repeated name adds the item twice. For
            // example, headers [exit_position, geofence_no, fence_entry_time, foo] give titles
            // [object, exit position, entry time].
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                String str = (String) it2.next();
                if (arrayList2.contains(str)) {
                    getAlTitleItem().add(createTitleItem.get(arrayList2.indexOf(str)));
                }
            }
            return getAlTitleItem();
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return GeofenceReportDetailItem.alTitleItem;
        }

        /**
         * Replaces the static list itself, and `getTableRowData` reads that field directly, so
         * rows follow whatever list was set last.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            GeofenceReportDetailItem.alTitleItem = list;
        }
    }

    /**
     * Builds the seven cells in a fixed order, each tagged with its key so `getTableRowData` can
     * reorder them. Only the two position cells get a second argument: a maps URL built from the
     * location text and that end's coordinates. Throws if any of the four lateinit strings is
     * still unset.
     */
    private final ArrayList<TableCell> createTableRowData() {
        TableCell[] tableCellArr = new TableCell[7];
        String str = this.geofenceNo;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("geofenceNo");
            throw null;
        }
        tableCellArr[0] = new TableCell(str, null, NO, 2, null);
        String str2 = this.arrivalTime;
        if (str2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("arrivalTime");
            throw null;
        }
        tableCellArr[1] = new TableCell(str2, null, ENTRY_TIME, 2, null);
        String str3 = this.arrivalLocation;
        AppHelper.Utils2 utils2 = AppHelper.utils;
        tableCellArr[2] = new TableCell(str3, utils2.buildMapsUrl(str3, this.startLat, this.startLng), ENTRY_POSITION);
        String str4 = this.duration;
        if (str4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("duration");
            throw null;
        }
        tableCellArr[3] = new TableCell(str4, null, DURATION, 2, null);
        // Uses the formatted distance text, so the cell holds, say, "7.00" and not the raw double.
        tableCellArr[4] = new TableCell(getTravelDistance(), null, DISTANCE, 2, null);
        String str5 = this.departureTime;
        if (str5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("departureTime");
            throw null;
        }
        tableCellArr[5] = new TableCell(str5, null, EXIT_TIME, 2, null);
        String str6 = this.departLocation;
        tableCellArr[6] = new TableCell(str6, utils2.buildMapsUrl(str6, this.endLat, this.endLng), EXIT_POSITION);
        return CollectionsKt.arrayListOf(tableCellArr);
    }

    public final String getArrivalLocation() {
        return this.arrivalLocation;
    }

    public final String getArrivalTime() {
        String str = this.arrivalTime;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("arrivalTime");
        throw null;
    }

    public final long getArrivalTimeMillies() {
        return this.arrivalTimeMillies;
    }

    public final String getDepartLocation() {
        return this.departLocation;
    }

    public final String getDepartureTime() {
        String str = this.departureTime;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("departureTime");
        throw null;
    }

    public final long getDepartureTimeMillies() {
        return this.departureTimeMillies;
    }

    public final String getDistanceUnit() {
        return this.distanceUnit;
    }

    public final String getDuration() {
        String str = this.duration;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("duration");
        throw null;
    }

    public final double getEndLat() {
        return this.endLat;
    }

    public final double getEndLng() {
        return this.endLng;
    }

    public final String getGeofenceNo() {
        String str = this.geofenceNo;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("geofenceNo");
        throw null;
    }

    public final double getStartLat() {
        return this.startLat;
    }

    public final double getStartLng() {
        return this.startLng;
    }

    // Orders the row cells to match the keys of the current title columns.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> tableRowData = createTableRowData();
        // Reads the shared title list, which is empty until `getTitleItems` runs. With an empty
        // list the row has no cells.
        ArrayList<TitleItem> arrayList = alTitleItem;
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (TitleItem titleItem : arrayList) {
            arrayList2.add(titleItem.getKey());
        }
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        Iterator<TableCell> it = tableRowData.iterator();
        while (it.hasNext()) {
            arrayList3.add(((TableCell) it.next()).getKey());
        }
        ArrayList arrayList4 = new ArrayList();
        // For each title key in order, the cell with that key is appended. Cells without a title
        // are dropped, and a repeated title key yields the same cell twice. For example, titles
        // [geofence_no, exit_position, fence_entry_time] give cells 0, 6 and 1 of the built array.
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            String str = (String) it2.next();
            if (arrayList3.contains(str)) {
                arrayList4.add(tableRowData.get(arrayList3.indexOf(str)));
            }
        }
        return arrayList4;
    }

    public final double getTravelDist() {
        return this.travelDist;
    }

    /**
     * `Locale.ENGLISH` keeps a dot as the decimal separator on any device locale. `%.2f` always
     * shows two decimals: 7.0 becomes "7.00" and 3.14159 becomes "3.14".
     */
    public final String getTravelDistance() {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String str = String.format(Locale.ENGLISH, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(this.travelDist)}, 1));
        Intrinsics.checkNotNullExpressionValue(str, "java.lang.String.format(locale, format, *args)");
        return str;
    }

    /**
     * Each String setter rejects null through `checkNotNullParameter`, so the lateinit fields can
     * only become set with a non-null value.
     */
    public final void setArrivalLocation(String arrivalLocation) {
        Intrinsics.checkNotNullParameter(arrivalLocation, "<set-?>");
        this.arrivalLocation = arrivalLocation;
    }

    public final void setArrivalTime(String arrivalTime) {
        Intrinsics.checkNotNullParameter(arrivalTime, "<set-?>");
        this.arrivalTime = arrivalTime;
    }

    public final void setArrivalTimeMillies(long arrivalTimeMillies) {
        this.arrivalTimeMillies = arrivalTimeMillies;
    }

    public final void setDepartLocation(String departLocation) {
        Intrinsics.checkNotNullParameter(departLocation, "<set-?>");
        this.departLocation = departLocation;
    }

    public final void setDepartureTime(String departureTime) {
        Intrinsics.checkNotNullParameter(departureTime, "<set-?>");
        this.departureTime = departureTime;
    }

    public final void setDepartureTimeMillies(long departureTimeMillies) {
        this.departureTimeMillies = departureTimeMillies;
    }

    public final void setDistanceUnit(String distanceUnit) {
        Intrinsics.checkNotNullParameter(distanceUnit, "<set-?>");
        this.distanceUnit = distanceUnit;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public final void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public final void setGeofenceNo(String geofenceNo) {
        Intrinsics.checkNotNullParameter(geofenceNo, "<set-?>");
        this.geofenceNo = geofenceNo;
    }

    public final void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public final void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public final void setTravelDist(double travelDist) {
        this.travelDist = travelDist;
    }

    /**
     * Shared across every instance and held for the life of the class. It is filled by
     * `getTitleItems` or `setAlTitleItem`.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
}
