/*
 * Models one fuel event in a report: its action, time and place, start and end percentages and
 * values, and their differences, read from JSON through the annotated keys. The companion builds
 * ten column titles and getTableRowData returns ten cells in the same order. The cells carry no
 * key set here, so nothing in this class reorders them to follow the titles, and any column added
 * or moved must change both lists in step.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.AppHelper;

public final class FuelEventDetailItem implements Serializable, TableRowProvider {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * String fields start as "--", so a missing JSON key shows a dash in its cell instead of an
     * empty one.
     */
    @SerializedName("action")
    private String action = "--";
    @SerializedName("date_time")
    private String dateTime = "--";
    /**
     * Percentages are ints and raw values are doubles; both are shown through String.valueOf, so
     * 40 reads "40" and 12.5 reads "12.5".
     */
    @SerializedName("diff_percentage")
    private int diffPercentage;
    @SerializedName("difference")
    private double difference;
    @SerializedName("end_percentage")
    private int endPercentage;
    @SerializedName("end_val")
    private double endVal;
    @SerializedName("lat")
    private double lat;
    /**
     * The coordinates are not columns of their own; they only feed the map link on the location
     * cell.
     */
    @SerializedName("lng")
    private double lng;
    @SerializedName("location")
    private String location = "--";
    @SerializedName("start_percentage")
    private int startPercentage;
    @SerializedName("start_val")
    private double startVal;

    /**
     * Static forward to the companion's title builder.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a new list on every call, so it depends on no earlier call. In each mask before
         * the marker, bit 2^i lets argument i (counting from 0) take the title item's default.
         * Mask 126 (2+4+8+16+32+64) defaults everything after the title.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String actionTitle = context.getString(R.string.action);
            Intrinsics.checkNotNullExpressionValue(actionTitle, "context.getString(R.string.action)");
            titleItems.add(new TitleItem(actionTitle, 0, false, 0, (String) null, (ColumnType) null, false, 126, (DefaultConstructorMarker) null));
            String dateTimeTitle = context.getString(R.string.master_date_time);
            Intrinsics.checkNotNullExpressionValue(dateTimeTitle, "context.getString(R.string.master_date_time)");
            titleItems.add(new TitleItem(dateTimeTitle, 0, false, 0, (String) null, (ColumnType) null, false, 126, (DefaultConstructorMarker) null));
            String locationTitle = context.getString(R.string.location);
            Intrinsics.checkNotNullExpressionValue(locationTitle, "context.getString(R.string.location)");
            titleItems.add(new TitleItem(locationTitle, 0, false, 0, (String) null, (ColumnType) null, false, 126, (DefaultConstructorMarker) null));
            String startValuesTitle = context.getString(R.string.start_values);
            Intrinsics.checkNotNullExpressionValue(startValuesTitle, "context.getString(R.string.start_values)");
            // From here on the columns use mask 118, which leaves out bit 8, so their fourth
            // argument, 8388613, is kept.
            titleItems.add(new TitleItem(startValuesTitle, 0, false, 8388613, (String) null, (ColumnType) null, false, 118, (DefaultConstructorMarker) null));
            String endValuesTitle = context.getString(R.string.end_values);
            Intrinsics.checkNotNullExpressionValue(endValuesTitle, "context.getString(R.string.end_values)");
            TitleItem titleItem = new TitleItem(endValuesTitle, 0, false, 8388613, (String) null, (ColumnType) null, false, 118, (DefaultConstructorMarker) null);
            titleItems.add(titleItem);
            String differencePercentageTitle = context.getString(R.string.difference_percentage);
            Intrinsics.checkNotNullExpressionValue(differencePercentageTitle, "context.getString(R.string.difference_percentage)");
            titleItems.add(new TitleItem(differencePercentageTitle, 0, false, 8388613, (String) null, (ColumnType) null, false, 118, (DefaultConstructorMarker) null));
            String startValueTitle = context.getString(R.string.start_value);
            Intrinsics.checkNotNullExpressionValue(startValueTitle, "context.getString(R.string.start_value)");
            titleItems.add(new TitleItem(startValueTitle, 0, false, 8388613, (String) null, (ColumnType) null, false, 118, (DefaultConstructorMarker) null));
            String endValueTitle = context.getString(R.string.end_value);
            Intrinsics.checkNotNullExpressionValue(endValueTitle, "context.getString(R.string.end_value)");
            TitleItem endValueItem = new TitleItem(endValueTitle, 0, false, 8388613, (String) null, (ColumnType) null, false, 118, (DefaultConstructorMarker) null);
            titleItems.add(endValueItem);
            String differenceTitle = context.getString(R.string.difference);
            Intrinsics.checkNotNullExpressionValue(differenceTitle, "context.getString(R.string.difference)");
            titleItems.add(new TitleItem(differenceTitle, 0, false, 8388613, (String) null, (ColumnType) null, false, 118, (DefaultConstructorMarker) null));
            String mapTitle = context.getString(R.string.map);
            Intrinsics.checkNotNullExpressionValue(mapTitle, "context.getString(R.string.map)");
            // The map column has no value of its own; its cell is empty text.
            titleItems.add(new TitleItem(mapTitle, 0, false, 0, (String) null, (ColumnType) null, false, 126, (DefaultConstructorMarker) null));
            return titleItems;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final String getAction() {
        return this.action;
    }

    public final String getDateTime() {
        return this.dateTime;
    }

    public final int getDiffPercentage() {
        return this.diffPercentage;
    }

    public final double getDifference() {
        return this.difference;
    }

    public final int getEndPercentage() {
        return this.endPercentage;
    }

    public final double getEndVal() {
        return this.endVal;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getLocation() {
        return this.location;
    }

    public final int getStartPercentage() {
        return this.startPercentage;
    }

    public final double getStartVal() {
        return this.startVal;
    }

    /**
     * Reads only this instance's fields, so it can be called before or after getTitleItems.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Cells follow the title order exactly: "start values" shows startPercentage, "end values"
        // shows endPercentage, and "difference percentage" shows diffPercentage, followed by the
        // raw values, the difference and an empty map cell. Only the location cell gets a second
        // value, built by AppHelper.utils.buildMapsUrl from the location text and the coordinates
        // boxed as Double.
        return CollectionsKt.arrayListOf(new TableCell(this.action), new TableCell(this.dateTime), new TableCell(this.location, AppHelper.utils.buildMapsUrl(this.location, Double.valueOf(this.lat), Double.valueOf(this.lng))), new TableCell(String.valueOf(this.startPercentage)), new TableCell(String.valueOf(this.endPercentage)), new TableCell(String.valueOf(this.diffPercentage)), new TableCell(String.valueOf(this.startVal)), new TableCell(String.valueOf(this.endVal)), new TableCell(String.valueOf(this.difference)), new TableCell(""));
    }

    /**
     * Each String setter rejects null through the Kotlin intrinsic, so these fields stay non-null.
     * The numeric setters accept any value, including negatives.
     */
    public final void setAction(String action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.action = action;
    }

    public final void setDateTime(String dateTime) {
        Intrinsics.checkNotNullParameter(dateTime, "<set-?>");
        this.dateTime = dateTime;
    }

    public final void setDiffPercentage(int diffPercentage) {
        this.diffPercentage = diffPercentage;
    }

    public final void setDifference(double difference) {
        this.difference = difference;
    }

    public final void setEndPercentage(int endPercentage) {
        this.endPercentage = endPercentage;
    }

    public final void setEndVal(double endVal) {
        this.endVal = endVal;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setStartPercentage(int startPercentage) {
        this.startPercentage = startPercentage;
    }

    public final void setStartVal(double startVal) {
        this.startVal = startVal;
    }
}
