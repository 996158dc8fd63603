/*
 * Gson reads lat and lon, and position builds a new LatLng from them on each read.
 */
package welratec.trakzee.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/** One point of a drawn route. */
data class PlayPathItem(
    @SerializedName("lat")
    val lat: Double = 0.0,
    @SerializedName("lon")
    val lon: Double = 0.0
) {
    val position: LatLng
        get() = LatLng(lat, lon)
}
