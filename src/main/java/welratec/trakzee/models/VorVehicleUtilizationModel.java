/*
 * Holds one JSON record that pairs a "Vehicle Model" name with a double "Utilization" value. Gson
 * reads and writes these under their @SerializedName keys. vehicleModel has no default, so it is
 * null when its key is absent, while utilization falls back to 0.0.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VorVehicleUtilizationModel {

    @SerializedName(value = "Vehicle Model")
    @Expose
    private String vehicleModel;

    @SerializedName(value = "Utilization")
    @Expose
    private double utilization;

    public final double getUtilization() {
        return utilization;
    }

    public final void setUtilization(double utilization) {
        this.utilization = utilization;
    }

    public final String getVehicleModel() {
        return vehicleModel;
    }

    public final void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }
}
