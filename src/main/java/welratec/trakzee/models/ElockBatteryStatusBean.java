/*
 * Models a battery-status chart widget read from JSON by Gson: a header and type string, plus
 * nested chart data. The chart data holds a count for each of four battery-percentage bands, a
 * charging count, a total, and two labels. Callers read it through getters.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

public final class ElockBatteryStatusBean {
    @SerializedName("chart_data")
    private ChartDataElockBatteryStatus chartData;
    @SerializedName("widget_header")
    private final String widgetHeader;
    @SerializedName("widget_type")
    private final String widgetType;

    /**
     * CHART_DATA
     */
    public final class ChartDataElockBatteryStatus {
        @SerializedName("battery_percent_label")
        private final String batteryPercentLabel;
        @SerializedName("charging")
        private int charging;
        @SerializedName("charging_label")
        private final String chargingLabel;
        /**
         * Counts for the four bands named by the JSON keys per_0_to_25 through per_75_to_100; each
         * is 0 when its key is missing.
         */
        @SerializedName("per_0_to_25")
        private int percentage0To25;
        @SerializedName("per_25_to_50")
        private int percentage25To50;
        @SerializedName("per_50_to_75")
        private int percentage50To75;
        @SerializedName("per_75_to_100")
        private int percentage75To100;
        @SerializedName("total")
        private int total;

        /**
         * The labels start empty so they are not null when the JSON leaves them out.
         */
        public ChartDataElockBatteryStatus() {
            this.chargingLabel = "";
            this.batteryPercentLabel = "";
        }

        public final String getBatteryPercentLabel() {
            return this.batteryPercentLabel;
        }

        public final int getCharging() {
            return this.charging;
        }

        public final String getChargingLabel() {
            return this.chargingLabel;
        }

        public final int getPercentage0To25() {
            return this.percentage0To25;
        }

        public final int getPercentage25To50() {
            return this.percentage25To50;
        }

        public final int getPercentage50To75() {
            return this.percentage50To75;
        }

        public final int getPercentage75To100() {
            return this.percentage75To100;
        }

        public final int getTotal() {
            return this.total;
        }

        /**
         * Only the 25 to 50 count, the 75 to 100 count and the total have setters; the other
         * counts keep their parsed values.
         */
        public final void setPercentage25To50(int percentage25To50) {
            this.percentage25To50 = percentage25To50;
        }

        public final void setPercentage75To100(int percentage75To100) {
            this.percentage75To100 = percentage75To100;
        }

        public final void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * The header and type start empty so their getters do not return null when the JSON omits
     * them.
     */
    public ElockBatteryStatusBean() {
        this.widgetHeader = "";
        this.widgetType = "";
    }

    public final ChartDataElockBatteryStatus getChartData() {
        return this.chartData;
    }

    public final String getWidgetHeader() {
        return this.widgetHeader;
    }

    public final String getWidgetType() {
        return this.widgetType;
    }
}
