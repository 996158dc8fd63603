/*
 * Nearby point of interest read from JSON, exposed through VehicleMarker so marker code can place
 * it on a map like other markers.
 */
package welratec.trakzee.models

import app.callbacks.VehicleMarker
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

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

    override fun getPosition(): LatLng = LatLng(lat, lon)

    override fun getVehicleNumber(): String = name

    /**
     * Type and id both come from poiId, so poiId 42 gives type "42" and id 42.
     */
    override fun getVehicleType(): String = poiId.toString()

    override fun getVehicleId(): Int = poiId

    override fun getVehicleStatus(): String? = null

    override fun getPoiImageId(): String? = imageId.toString()

    override fun getTitle(): String? = null

    /**
     * Constant tag for these points; status, title, snippet and angle carry nothing here.
     */
    override fun getMarkerType(): String? = "typePOI"

    override fun getAngle(): Int = 0

    override fun getSnippet(): String? = null
}
