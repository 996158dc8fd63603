/*
 * Holds one live tracking update read from JSON keys: angle, id, coordinates, location text,
 * speed, status, status_since and a millisecond time.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This is not a data class, so instances compare by identity, and none of the eight parameters has
 * a default.
 */
class MqttLiveData(
    @SerializedName("angle") var angle: Float,
    @SerializedName("id") var id: Int,
    @SerializedName("latlng") var latlng: LatLng,
    @SerializedName("loc") var loc: String,
    @SerializedName("speed") var speed: Int,
    @SerializedName("status") var status: String,
    @SerializedName("status_since") var statusSince: String,
    @SerializedName("time_inMillis") var timeInMillis: Long
) : Serializable {
    /**
     * Nested point with its own keys "lat" and "lng"; it is itself Serializable.
     */
    data class LatLng(
        @SerializedName("lat") var lat: Double,
        @SerializedName("lng") var lng: Double
    ) : Serializable
}
