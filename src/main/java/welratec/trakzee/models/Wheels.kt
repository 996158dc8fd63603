/*
 * Holds one wheel's tire-sensor reading as mapped from JSON by Gson. Pressure, temperature and
 * battery arrive as strings, each paired with a separate unit string, and the low-pressure,
 * high-temperature, high-pressure and low-battery conditions arrive as ready-made boolean flags.
 * Serializable lets an instance be passed whole.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Wheels(
    @SerializedName("wheel_tire_id") @Expose val wheelTireId: String = "",
    @SerializedName("pressure_unit") @Expose val pressureUnit: String = "",
    @SerializedName("temperture") @Expose val temperature: String = "",
    @SerializedName("sensor_attached") @Expose var sensorAttached: Boolean = false,
    @SerializedName("is_low_pressure") @Expose var isLowPressure: Boolean = false,
    @SerializedName("is_high_temperture") @Expose var isHighTemperature: Boolean = false,
    @SerializedName("temperture_unit") @Expose val temperatureUnit: String = "",
    @SerializedName("wheel_position_in_axle") @Expose var wheelPositionInAxle: Int = 0,
    @SerializedName("is_low_battery") @Expose var isLowBattery: Boolean = false,
    @SerializedName("is_high_pressure") @Expose var isHighPressure: Boolean = false,
    @SerializedName("pressure") @Expose val pressure: String = "",
    @SerializedName("battery") @Expose val battery: String = "",
    @SerializedName("battery_unit") @Expose val batteryUnit: String = "",
    var isSelect: Boolean = false
) : Serializable
