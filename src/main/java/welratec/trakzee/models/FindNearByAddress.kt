package welratec.trakzee.models

import app.callbacks.VehicleMarker
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Nearby place shown as a POI marker; missing coordinates default to 0.0, 0.0.
 */
data class FindNearByAddress(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("lon")
    val lon: Double = 0.0,
    @SerializedName("address_book_id")
    val poiId: Int = 0,
    @SerializedName("image_id")
    val imageId: Int = 0,
    @SerializedName("lat")
    val lat: Double = 0.0
) : VehicleMarker {

    override val position: LatLng
        get() = LatLng(lat, lon)

    override val vehicleNumber: String
        get() = name

    /**
     * The POI id doubles as the type string, so poiId 12 yields "12".
     */
    override val vehicleType: String
        get() = poiId.toString()

    override val vehicleId: Int
        get() = poiId

    /**
     * POI markers carry no status, title or snippet, so these stay null.
     */
    override val vehicleStatus: String?
        get() = null

    override val poiImageId: String?
        get() = imageId.toString()

    override val title: String?
        get() = null

    /**
     * Fixed tag that marks this marker as a POI rather than a vehicle.
     */
    override val markerType: String?
        get() = "typePOI"

    override val angle: Int
        get() = 0

    override val snippet: String?
        get() = null
}
