/*
 * Holds one timestamped reading mapped by Gson from JSON through the snake_case keys in each
 * @SerializedName; FuelInfo keeps a list of these per port.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/**
 * event and eventValue are the only nullable fields; speed is a Double while maxspeed is an Int,
 * and militime is a Long.
 */
data class FuelData(
    @SerializedName("algorithm")
    val algorithm: String,
    @SerializedName("datetime")
    val datetime: String,
    @SerializedName("event")
    val event: String? = null,
    @SerializedName("event_value")
    val eventValue: String? = null,
    @SerializedName("ignition")
    val ignition: String,
    @SerializedName("index")
    val index: Int,
    @SerializedName("maxspeed")
    val maxspeed: Int,
    @SerializedName("militime")
    val militime: Long,
    @SerializedName("rawdata")
    val rawdata: String,
    @SerializedName("speed")
    val speed: Double,
    @SerializedName("unit")
    val unit: String,
    @SerializedName("userdatetime")
    val userdatetime: String
)
