/*
 * Models an alert summary read through Gson: a top-level list of alert types and a list of
 * vehicles. Each alert type lists its vehicles and each vehicle lists its alerts, so the same data
 * can be walked by alert or by vehicle. Counts and ids are kept as strings, as received.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class AlertItem implements Serializable {

    @SerializedName("alerts")
    private List<Alerts> alerts;
    @SerializedName("vehicles")
    private List<Vehicles> vehicles;

    public final List<Alerts> getAlerts() {
        return this.alerts;
    }

    public final List<Vehicles> getVehicles() {
        return this.vehicles;
    }

    public final void setAlerts(List<Alerts> alerts) {
        this.alerts = alerts;
    }

    public final void setVehicles(List<Vehicles> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * Alerts and Vehicles hold lists of each other, so an alert's vehicles can in turn hold
     * alerts; the nesting ends wherever the JSON stops supplying a list.
     */
    public final class Alerts {

        @SerializedName("type")
        private String type;
        /**
         * total is held as text, so a caller needs to parse it before doing any arithmetic with
         * it.
         */
        @SerializedName("total")
        private String total;
        @SerializedName("alert_id")
        private String alert_id;
        @SerializedName("vehicles")
        private List<Vehicles> vehicles;
        private String vehicleNo;
        private String vehicleId;

        public final String getAlert_id() {
            return this.alert_id;
        }

        public final String getTotal() {
            return this.total;
        }

        public final String getType() {
            return this.type;
        }

        public final String getVehicleId() {
            return this.vehicleId;
        }

        public final String getVehicleNo() {
            return this.vehicleNo;
        }

        public final List<Vehicles> getVehicles() {
            return this.vehicles;
        }

        public final void setAlert_id(String alert_id) {
            this.alert_id = alert_id;
        }

        public final void setTotal(String total) {
            this.total = total;
        }

        public final void setType(String type) {
            this.type = type;
        }

        public final void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public final void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }

        public final void setVehicles(List<Vehicles> vehicles) {
            this.vehicles = vehicles;
        }
    }

    public final class Vehicles {

        @SerializedName("total")
        private String total;
        /**
         * The alternate name lets a key spelled alerts with a trailing space fill the same list as
         * the plain alerts key.
         */
        @SerializedName(alternate = "alerts ", value = "alerts")
        private List<Alerts> alerts;
        @SerializedName("v_no")
        private String v_no;
        @SerializedName("v_id")
        private String v_id;

        public final List<Alerts> getAlerts() {
            return this.alerts;
        }

        public final String getTotal() {
            return this.total;
        }

        public final String getV_id() {
            return this.v_id;
        }

        public final String getV_no() {
            return this.v_no;
        }

        public final void setAlerts(List<Alerts> alerts) {
            this.alerts = alerts;
        }

        public final void setTotal(String total) {
            this.total = total;
        }

        public final void setV_id(String v_id) {
            this.v_id = v_id;
        }

        public final void setV_no(String v_no) {
            this.v_no = v_no;
        }
    }
}
