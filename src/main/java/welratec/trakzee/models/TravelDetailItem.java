/*
 * Holds one day's travel summary for a vehicle, read from JSON, and turns it into a table row
 * whose columns the user chooses. getTitleItems builds the column list into the shared static
 * alTitleItem. The date column always comes first, followed by the requested columns in the
 * requested order. getTableRowData later reads that same list to pick and order the cells that
 * createTableRowData produces. Headers and cells are matched only through the string keys declared
 * at the top, so getTitleItems must run before rows are built, or every row comes back empty.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class TravelDetailItem implements TableRowProvider {

    /**
     * Column keys shared by the header items and the row cells; a header and a cell line up only
     * when their keys are equal. getTitleItems also compares these strings against Header names,
     * so changing one changes which requested columns are found.
     */
    public final static String TRAVEL_DATE="travel_date";
    public final static String FIRST_IGNITION_ON="first_ignition_on";
    public final static String DISTANCE="running_km";
    public final static String RUNNING="running_duration";
    public final static String IDLE="idle_duration";
    public final static String STOP="stop_duration";
    public final static String LAST_IGNITION_OFF="last_ignition_off";
    public final static String INACTIVE="inactive_duration";
    public final static String AVG="avg_speed";
    public final static String MAX="max_spped";

    /**
     * Current column list, shared by every instance and rebuilt in place by getTitleItems. It
     * starts empty, and getTableRowData reads it, so it decides the cells of every row built
     * afterwards.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    /**
     * Public fields like this one hold null when the JSON lacks them or sets them to null, even
     * though the matching setter rejects null.
     */
    @SerializedName("DATE")
    public String date;

    @SerializedName("RUNNINGTIME")
    public String runningtime;

    @SerializedName("IDLETIME")
    public String ideltime;

    @SerializedName("STOPTIME")
    public String stoptime;

    @SerializedName("INACTIVETIME")
    public String inactivetime;

    @SerializedName("AVGSPEED")
    private String AVGSPEED;

    @SerializedName("MAXSPEED")
    private String MAXSPEED;

    /**
     * Read as a number; a missing key leaves 0, which the row then shows as "0.0".
     */
    @SerializedName("RUNNINGDISTANCE")
    private float RUNNINGDISTANCE;

    @SerializedName("MILLISECOND")
    private long millisecond;

    @SerializedName("ALERT")
    public String alert;

    @SerializedName("COMPANY")
    public String company;

    /**
     * These empty-string defaults, and the ones below, survive when the JSON has no such key,
     * because Gson builds the object through its no-argument constructor. An explicit JSON null
     * still replaces them.
     */
    @SerializedName("VEHICLE_TYPE")
    private String vehicleType = "";

    @SerializedName("ignition_on_time")
    private String ignitionOn = "";

    @SerializedName("ignition_off_time")
    private String ignitionOff = "";

    @SerializedName("start_location")
    private String startLocation = "";

    @SerializedName("end_location")
    private String endLocation = "";

    @SerializedName("start_odometer")
    private float startOdometer = 0f;

    @SerializedName("end_odometer")
    private float endOdometer = 0f;

    @SerializedName("VEHICLE_ID")
    public String vehicleId;

    @SerializedName("VEHICLE_NUMBER")
    public String vehicleNumber;

    @SerializedName("driver")
    private String driver = "";

    @SerializedName("SPEEDUNIT")
    private String speedUnit = "";

    @SerializedName("distance_unit")
    private String distanceUnit = "";

    /**
     * Gives an empty string when AVGSPEED is missing or not numeric; "42.6" becomes "43".
     */
    public final String getAvgspeed() {
        return roundSpeed(AVGSPEED);
    }

    /**
     * Same rounding as getAvgspeed, so "79.4" becomes "79"; gives an empty string the same way on
     * a missing or non-numeric value.
     */
    public final String getMaxspeed() {
        return roundSpeed(MAXSPEED);
    }

    /**
     * Parses with Float.parseFloat and rounds with roundToInt, so "42.5" gives "43" and "-3.2"
     * gives "-3". A null value throws NullPointerException, and text like "n/a" throws
     * NumberFormatException, which is an IllegalArgumentException. "NaN" parses, but roundToInt
     * rejects it with IllegalArgumentException. All three cases end in the empty string.
     */
    private static String roundSpeed(String value) {
        try {
            return String.valueOf(MathKt.roundToInt(Float.parseFloat(value)));
        } catch (NullPointerException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Returns the raw value with no rounding, unlike the speed getters.
     */
    public final float getRunningdistance() {
        return RUNNINGDISTANCE;
    }

    /**
     * Static holder for the column-building helpers; the two static methods just above its class
     * only forward to it.
     */
    public static final Companion Companion = new Companion();
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {}

        /**
         * Builds all ten possible columns, each with a localized header text and its key, in the
         * same order that createTableRowData lays out its cells. Each call makes new TitleItem
         * objects, so nothing is shared with lists built earlier.
         */
        public final ArrayList<TitleItem> createTitleItem(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> list = new ArrayList();
            String string = context.getString(R.string.master_date);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_date)");
            list.add(new TitleItem(string,0,false,0, TRAVEL_DATE,null,false ,110, null));
            String string1 = context.getString(R.string.ignition_on);
            Intrinsics.checkNotNullExpressionValue(string1, "context.getString(R.string.ignition_on)");
            list.add(new TitleItem(string1,200,false,0, FIRST_IGNITION_ON,null,false,108, null));
            String string2 = context.getString(R.string.master_distance);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.master_distance)");
            list.add(new TitleItem(string2,80,false,8388613, DISTANCE, ColumnType.DOUBLE,false,68, null));
            String string3 = context.getString(R.string.running);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.running)");
            list.add(new TitleItem(string3,80,false,0, RUNNING,null,false,108, null));
            String string4 = context.getString(R.string.master_idle);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.master_idle)");
            list.add(new TitleItem(string4,80,false,0, IDLE,null,false,108, null));
            String string5 = context.getString(R.string.master_stop);
            Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.string.master_stop)");
            list.add(new TitleItem(string5,80,false,0, STOP,null,false,108, null));
            String string6 = context.getString(R.string.master_inactive);
            Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.string.master_inactive)");
            list.add(new TitleItem(string6,80,false,0, INACTIVE,null,false,108, null));
            String string7 = context.getString(R.string.master_avg);
            Intrinsics.checkNotNullExpressionValue(string7, "context.getString(R.string.master_avg)");
            list.add(new TitleItem(string7,80,false,8388613, AVG, ColumnType.INT,false,68, null));
            String string8 = context.getString(R.string.master_max);
            Intrinsics.checkNotNullExpressionValue(string8, "context.getString(R.string.master_max)");
            list.add(new TitleItem(string8,80,false,8388613, MAX, ColumnType.INT,false,68, null));
            String string9 = context.getString(R.string.ignition_off);
            Intrinsics.checkNotNullExpressionValue(string9, "context.getString(R.string.ignition_off)");
            list.add(new TitleItem(string9,200,false,0, LAST_IGNITION_OFF,null,false,108, null));
            return list;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Replaces the shared list object itself, so lists handed out earlier by getAlTitleItem or
         * getTitleItems no longer follow it.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            alTitleItem = arrayList;
        }

        /**
         * Rebuilds the shared column list and returns that same list object, so a caller keeping
         * the result sees later rebuilds. Example: names [avg_speed, travel_date,
         * running_duration, unknown] give date, average speed, running. The date is forced first,
         * its requested entry is dropped, and the unknown name is skipped because no column has
         * that key. An empty header list gives just the date column.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clearing, rather than replacing, keeps the same list object, so references taken
            // earlier see the new columns.
            getAlTitleItem().clear();
            getAlTitleItem().add(new TitleItem(context.getString(R.string.master_date),0,false,0, TRAVEL_DATE,null,false,110, null));
            ArrayList<String> alCustomizedReportItemString = new ArrayList(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator iterator = alCustomizedReportItem.iterator();
            while (iterator.hasNext())  alCustomizedReportItemString.add(((Header) iterator.next()).getName());
            // remove(Object) drops only the first "travel_date", so a second copy in the input
            // would add the date column again below.
            alCustomizedReportItemString.remove(TRAVEL_DATE);
            // This local list shadows the static field of the same name. From here on, alTitleItem
            // means the ten candidate columns, and the shared list is reached only through
            // getAlTitleItem.
            ArrayList<TitleItem> alTitleItem = createTitleItem(context);
            ArrayList<String> alString = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
            Iterator iterator2 = alTitleItem.iterator();
            while (iterator2.hasNext())  alString.add(((TitleItem) iterator2.next()).getKey());
            // Order follows the caller's list, not the fixed candidate order, and a name given
            // twice adds the same column twice.
            for (String key : alCustomizedReportItemString) {
                if (alString.contains(key)) getAlTitleItem().add(alTitleItem.get(alString.indexOf(key)));
            }
            return getAlTitleItem();
        }
    }


    /**
     * Builds all ten cells in fixed order from the current field values, and null fields pass
     * through as null text. Distance goes through String.valueOf(float), so 12.5 shows as "12.5"
     * and 40 as "40.0". The speeds go through the rounding getters.
     */
    public final ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(
            new TableCell(this.date, null, TRAVEL_DATE, 2, null),
            new TableCell(this.ignitionOn, null, FIRST_IGNITION_ON, 2, null),
            new TableCell(String.valueOf(this.getRunningdistance()), null, DISTANCE, 2, null),
            new TableCell(this.runningtime, null, RUNNING, 2, null),
            new TableCell(this.ideltime, null, IDLE, 2, null),
            new TableCell(this.stoptime, null, STOP, 2, null),
            new TableCell(this.inactivetime, null, INACTIVE, 2, null),
            new TableCell(getAvgspeed(), null, AVG, 2, null),
            new TableCell(getMaxspeed(), null, MAX, 2, null),
            new TableCell(this.ignitionOff, null, LAST_IGNITION_OFF, 2, null)
        );
    }

    /**
     * For each column in the shared list, in its order, picks the cell with the same key. Example:
     * columns date, max_spped, running_km give the cells date, max speed, distance. Keys with no
     * matching cell are skipped. If the shared list is empty, as it is before any getTitleItems
     * call, the row is empty.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> al = new ArrayList<>();
        ArrayList<String> alCustomizedReportItem = new ArrayList(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        Iterator iterator = alTitleItem.iterator();
        while (iterator.hasNext())  alCustomizedReportItem.add(((TitleItem) iterator.next()).getKey());
        ArrayList<TableCell> tableRowData = this.createTableRowData();
        ArrayList<String> alString = new ArrayList(CollectionsKt.collectionSizeOrDefault(tableRowData, 10));
        Iterator iterator2 = tableRowData.iterator();
        while (iterator2.hasNext())  alString.add(((TableCell) iterator2.next()).getKey());
        Iterator iterator3 = alCustomizedReportItem.iterator();
        // The nested loops walk the column keys only once; the sole exit is the return when the
        // iterator runs out.
        while (true) {
            while (true) {
                if (!iterator3.hasNext()) return al;
                String ss = (String) iterator3.next();
                // indexOf finds the first cell with that key; the keys in createTableRowData are
                // distinct, so each column gets its own cell.
                if (alString.contains(ss))  al.add(tableRowData.get(alString.indexOf(ss)));
            }
        }

    }

    public final String getAlert() {
        return this.alert;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDistanceUnit() {
        return this.distanceUnit;
    }

    public final String getDriver() {
        return this.driver;
    }

    public final String getEndLocation() {
        return this.endLocation;
    }

    public final float getEndOdometer() {
        return this.endOdometer;
    }

    public final String getIdeltime() {
        return this.ideltime;
    }

    public final String getIgnitionOff() {
        return this.ignitionOff;
    }

    public final String getIgnitionOn() {
        return this.ignitionOn;
    }

    public final String getInactivetime() {
        return this.inactivetime;
    }

    public final long getMillisecond() {
        return this.millisecond;
    }

    public final String getRunningtime() {
        return this.runningtime;
    }

    public final String getSpeedUnit() {
        return this.speedUnit;
    }

    public final String getStartLocation() {
        return this.startLocation;
    }

    public final float getStartOdometer() {
        return this.startOdometer;
    }

    public final String getStoptime() {
        return this.stoptime;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public final String getVehicleType() {
        return this.vehicleType;
    }

    public final void setAlert(String str) {
        // Rejects null with an exception, though the public field can still be set to null
        // directly or by deserialization; the other String setters behave the same way.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.alert = str;
    }

    public final void setCompany(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.company = str;
    }

    public final void setDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.date = str;
    }

    public final void setDistanceUnit(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.distanceUnit = str;
    }

    public final void setDriver(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.driver = str;
    }

    public final void setEndLocation(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.endLocation = str;
    }

    public final void setEndOdometer(float f2) {
        this.endOdometer = f2;
    }

    public final void setIdeltime(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.ideltime = str;
    }

    public final void setIgnitionOff(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.ignitionOff = str;
    }

    public final void setIgnitionOn(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.ignitionOn = str;
    }

    public final void setInactivetime(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.inactivetime = str;
    }

    public final void setMillisecond(long j2) {
        this.millisecond = j2;
    }

    public final void setRunningtime(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.runningtime = str;
    }

    public final void setSpeedUnit(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.speedUnit = str;
    }

    public final void setStartLocation(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.startLocation = str;
    }

    public final void setStartOdometer(float f2) {
        this.startOdometer = f2;
    }

    public final void setStoptime(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.stoptime = str;
    }

    public final void setVehicleId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.vehicleId = str;
    }

    public final void setVehicleNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.vehicleNumber = str;
    }

    public final void setVehicleType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.vehicleType = str;
    }
}
