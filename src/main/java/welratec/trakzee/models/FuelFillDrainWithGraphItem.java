/*
 * Holds a fill and drain detail response: the event rows under "report_data" and the chart points
 * under "graph_data". It also carries a list of date groups that starts empty and has no setter,
 * so callers fill it through its getter. Each group pairs a date with its own list of detail
 * items, and each chart point has an event type, a fuel amount and a date string.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FuelFillDrainWithGraphItem  {

    @SerializedName("report_data")
    private ArrayList<FuelFillDrainDetailItem> reportData = new ArrayList<>();

    @SerializedName("graph_data")
    private ArrayList<FuelDetailGraphData> graphData = new ArrayList<>();

    /**
     * Final with no setter: getDateWiseData returns this same list, so callers add groups to it
     * directly.
     */
    private final ArrayList<FuelFillDrainDateWiseItem> dateWiseData = new ArrayList<>();

    public final ArrayList<FuelFillDrainDateWiseItem> getDateWiseData() {
        return this.dateWiseData;
    }

    public final ArrayList<FuelDetailGraphData> getGraphData() {
        return this.graphData;
    }

    public final ArrayList<FuelFillDrainDetailItem> getReportData() {
        return this.reportData;
    }

    public final void setGraphData(ArrayList<FuelDetailGraphData> graphData) {
        Intrinsics.checkNotNullParameter(graphData, "<set-?>");
        this.graphData = graphData;
    }

    public final void setReportData(ArrayList<FuelFillDrainDetailItem> reportData) {
        Intrinsics.checkNotNullParameter(reportData, "<set-?>");
        this.reportData = reportData;
    }

    public static final class FuelFillDrainDateWiseItem {

        @SerializedName("date")
        private String date;

        @SerializedName("list")
        private ArrayList<FuelFillDrainDetailItem> reportData;

        /**
         * reportData must be non-null or the check throws; date may be null.
         */
        public FuelFillDrainDateWiseItem(String date, ArrayList<FuelFillDrainDetailItem> reportData) {
            Intrinsics.checkNotNullParameter(reportData, "reportData");
            this.date = date;
            this.reportData = reportData;
        }

        public final String getDate() {
            return this.date;
        }

        public final ArrayList<FuelFillDrainDetailItem> getReportData() {
            return this.reportData;
        }

        public final void setDate(String date) {
            this.date = date;
        }

        public final void setReportData(ArrayList<FuelFillDrainDetailItem> reportData) {
            Intrinsics.checkNotNullParameter(reportData, "<set-?>");
            this.reportData = reportData;
        }
    }

    public static final class FuelDetailGraphData {

        /**
         * Defaults to an empty string, and its setter rejects null.
         */
        @SerializedName("event_type")
        private String eventType = "";

        @SerializedName("fuel_ltr")
        private float fuelLtr;

        /**
         * Public with no initial value, so it stays null when the JSON lacks "date", and getRdate
         * then throws.
         */
        @SerializedName("date")
        public String rdate;

        public final String getEventType() {
            return this.eventType;
        }

        public final float getFuelLtr() {
            return this.fuelLtr;
        }

        public final String getRdate() {
            // Reads the field into a local once, so the check and the return see the same value; a
            // null rdate raises UninitializedPropertyAccessException instead of returning null.
            String rdate = this.rdate;
            if (rdate != null) {
                return rdate;
            }
            Intrinsics.throwUninitializedPropertyAccessException("rdate");
            // Not reached, as the call above always throws; it lets the method end without a
            // return value.
            throw null;
        }

        public final void setEventType(String eventType) {
            Intrinsics.checkNotNullParameter(eventType, "<set-?>");
            this.eventType = eventType;
        }

        public final void setFuelLtr(float fuelLtr) {
            this.fuelLtr = fuelLtr;
        }

        public final void setRdate(String rdate) {
            Intrinsics.checkNotNullParameter(rdate, "<set-?>");
            this.rdate = rdate;
        }
    }
}
