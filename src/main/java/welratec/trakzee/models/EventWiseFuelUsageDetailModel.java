/*
 * Holds one event row of a fuel usage detail report, read from JSON by Gson, and renders it as
 * nine table cells. Most values are kept as strings. The getters for the six fuel and distance
 * figures turn an empty value or "--" into "0.00", and getTableRowData uses those getters while
 * showing the event, event time and location as stored. getTitleItems builds the nine headers in
 * the same order as the cells and gives them no keys, so headers and cells match only by position.
 * The location cell also carries a formatted form that AppHelper builds from the location text and
 * the lat and lng coordinates.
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import welratec.trakzee.extra.AppHelper;

public final class EventWiseFuelUsageDetailModel implements TableRowProvider {
    public static final Companion Companion = new Companion(null);

    @SerializedName("distance_covered")
    @Expose
    private String distanceCovered;
    @SerializedName("ending_fuel")
    @Expose
    private String endingFuel;
    @SerializedName("event")
    @Expose
    private String event;
    @SerializedName("event_time")
    @Expose
    private String eventTime;
    @SerializedName("fuel_usage")
    @Expose
    private String fuelUsage;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("pilfrage_volume")
    @Expose
    private String pilfrageVolume;
    @SerializedName("refill_volume")
    @Expose
    private String refillVolume;
    @SerializedName("start_fuel")
    @Expose
    private String startFuel;

    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String eventTitle = context.getString(R.string.event);
            Intrinsics.checkNotNullExpressionValue(eventTitle, "context.getString(R.string.event)");
            // The nine headers must stay in the order of the cells in getTableRowData: event,
            // event time, location, start fuel, refill, pilferage, ending, usage and distance
            // covered.
            titleItems.add(new TitleItem(eventTitle, 0, false, 0, null, null, false, 126, null));
            String eventTimeTitle = context.getString(R.string.event_time);
            Intrinsics.checkNotNullExpressionValue(eventTimeTitle, "context.getString(R.string.event_time)");
            titleItems.add(new TitleItem(eventTimeTitle, 200, false, 0, null, null, false, 124, null));
            String locationTitle = context.getString(R.string.location);
            Intrinsics.checkNotNullExpressionValue(locationTitle, "context.getString(R.string.location)");
            titleItems.add(new TitleItem(locationTitle, 200, false, 8388611, null, null, false, 116, null));
            String startFuelTitle = context.getString(R.string.start_fuel);
            Intrinsics.checkNotNullExpressionValue(startFuelTitle, "context.getString(R.string.start_fuel)");
            titleItems.add(new TitleItem(startFuelTitle, 80, false, 8388613, null, null, false, 116, null));
            String refillVolumeTitle = context.getString(R.string.refill_volume);
            Intrinsics.checkNotNullExpressionValue(refillVolumeTitle, "context.getString(R.string.refill_volume)");
            titleItems.add(new TitleItem(refillVolumeTitle, 80, false, 8388613, null, null, false, 116, null));
            String pilferageVolumeTitle = context.getString(R.string.pilferage_volume);
            Intrinsics.checkNotNullExpressionValue(pilferageVolumeTitle, "context.getString(R.string.pilferage_volume)");
            titleItems.add(new TitleItem(pilferageVolumeTitle, 120, false, 8388613, null, null, false, 116, null));
            String endingVolumeTitle = context.getString(R.string.ending_volume);
            Intrinsics.checkNotNullExpressionValue(endingVolumeTitle, "context.getString(R.string.ending_volume)");
            titleItems.add(new TitleItem(endingVolumeTitle, 120, false, 8388613, null, null, false, 116, null));
            String fuelUsageTitle = context.getString(R.string.fuel_usage);
            Intrinsics.checkNotNullExpressionValue(fuelUsageTitle, "context.getString(R.string.fuel_usage)");
            titleItems.add(new TitleItem(fuelUsageTitle, 120, false, 8388613, null, null, false, 116, null));
            String distanceCoveredTitle = context.getString(R.string.distance_covered);
            Intrinsics.checkNotNullExpressionValue(distanceCoveredTitle, "context.getString(R.string.distance_covered)");
            titleItems.add(new TitleItem(distanceCoveredTitle, 120, false, 8388613, null, null, false, 116, null));
            return titleItems;
        }
    }

    /**
     * Numeric fields start as "", which their getters show as "0.00"; text fields start as "--"
     * and are shown as they are.
     */
    public EventWiseFuelUsageDetailModel() {
        this.distanceCovered = "";
        this.fuelUsage = "";
        this.endingFuel = "";
        this.pilfrageVolume = "";
        this.refillVolume = "";
        this.startFuel = "";
        this.location = "--";
        this.eventTime = "--";
        this.event = "--";
    }

    public final String getDistanceCovered() {
        // Example: "" or "--" gives "0.00", and "12.5" comes back unchanged, not reformatted to
        // two decimals; the ignore-case compare makes no difference for "--". The field must not
        // be null, since length() is called on it.
        return this.distanceCovered.length() == 0 || StringsKt.equals(this.distanceCovered, "--", true) ? "0.00" : this.distanceCovered;
    }

    public final String getEndingFuel() {
        // Same rule as getDistanceCovered: an empty or "--" ending fuel reads as "0.00".
        return this.endingFuel.length() == 0 || StringsKt.equals(this.endingFuel, "--", true) ? "0.00" : this.endingFuel;
    }

    public final String getEvent() {
        return this.event;
    }

    public final String getEventTime() {
        return this.eventTime;
    }

    public final String getFuelUsage() {
        // Same fallback: an empty or "--" fuel usage becomes "0.00", and any other text is
        // returned untouched.
        return this.fuelUsage.length() == 0 || StringsKt.equals(this.fuelUsage, "--", true) ? "0.00" : this.fuelUsage;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getLocation() {
        // Returns the stored text; the formatted location is built only inside getTableRowData.
        return this.location;
    }

    public final String getPilfrageVolume() {
        // An empty or "--" pilferage volume reads as "0.00", as with the other fuel getters.
        return this.pilfrageVolume.length() == 0 || StringsKt.equals(this.pilfrageVolume, "--", true) ? "0.00" : this.pilfrageVolume;
    }

    public final String getRefillVolume() {
        return this.refillVolume.length() == 0 || StringsKt.equals(this.refillVolume, "--", true) ? "0.00" : this.refillVolume;
    }

    public final String getStartFuel() {
        return this.startFuel.length() == 0 || StringsKt.equals(this.startFuel, "--", true) ? "0.00" : this.startFuel;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // The location cell gets the raw location plus the result of AppHelper.formatLocation on
        // that location and the boxed lat and lng; coordinates left at 0.0 are passed in like any
        // other value.
        return CollectionsKt.arrayListOf(new TableCell(this.event), new TableCell(this.eventTime), new TableCell(this.location, AppHelper.Companion.formatLocation(this.location, Double.valueOf(this.lat), Double.valueOf(this.lng))), new TableCell(getStartFuel()), new TableCell(getRefillVolume()), new TableCell(getPilfrageVolume()), new TableCell(getEndingFuel()), new TableCell(getFuelUsage()), new TableCell(getDistanceCovered()));
    }

    public final void setDistanceCovered(String distanceCovered) {
        // The setters throw NullPointerException on null, so a value set through them cannot break
        // the length() checks in the getters.
        Intrinsics.checkNotNullParameter(distanceCovered, "<set-?>");
        this.distanceCovered = distanceCovered;
    }

    public final void setEndingFuel(String endingFuel) {
        Intrinsics.checkNotNullParameter(endingFuel, "<set-?>");
        this.endingFuel = endingFuel;
    }

    public final void setEvent(String event) {
        Intrinsics.checkNotNullParameter(event, "<set-?>");
        this.event = event;
    }

    public final void setEventTime(String eventTime) {
        Intrinsics.checkNotNullParameter(eventTime, "<set-?>");
        this.eventTime = eventTime;
    }

    public final void setFuelUsage(String fuelUsage) {
        Intrinsics.checkNotNullParameter(fuelUsage, "<set-?>");
        this.fuelUsage = fuelUsage;
    }

    /**
     * There is no range check: any double is stored and later handed to formatLocation.
     */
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

    public final void setPilfrageVolume(String pilfrageVolume) {
        Intrinsics.checkNotNullParameter(pilfrageVolume, "<set-?>");
        this.pilfrageVolume = pilfrageVolume;
    }

    public final void setRefillVolume(String refillVolume) {
        Intrinsics.checkNotNullParameter(refillVolume, "<set-?>");
        this.refillVolume = refillVolume;
    }

    public final void setStartFuel(String startFuel) {
        Intrinsics.checkNotNullParameter(startFuel, "<set-?>");
        this.startFuel = startFuel;
    }
}
