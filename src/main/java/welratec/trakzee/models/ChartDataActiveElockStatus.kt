package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** Pie data of the active e-lock widget: the three counts with their labels, chartData in the order unlocked, locked, motor fault. */
data class ChartDataActiveElockStatus(
    @SerializedName("chart_data")
    val chartData: ArrayList<Double> = ArrayList(),
    @SerializedName("total_vehicle")
    val totalVehicle: Int = 0,
    @SerializedName("total_label")
    val totalLabel: String = "",
    @SerializedName("unlocked_vehicle")
    val unlockedVehicleCount: Int = 0,
    @SerializedName("unlocked_label")
    val unlockedLabel: String = "",
    @SerializedName("locked_vehicle")
    val lockedVehicleCount: Int = 0,
    @SerializedName("locked_label")
    val lockedLabel: String = "",
    @SerializedName("motor_fault_vehicle")
    val motorFaultVehicleCount: Int = 0,
    @SerializedName("motor_fault_label")
    val motorFaultLabel: String = ""
)
