package welratec.trakzee.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * One geofence as the server returns it for editing. geofenceType is 1 for a circle (region is
 * its radius), 2 for a rectangle and 3 for a polygon.
 */
data class GeofenceBean(
    @SerializedName("company_id")
    val companyId: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("geofence_name")
    val geofenceName: String = "",
    @SerializedName("geofence_type")
    val geofenceType: Int = 0,
    @SerializedName("geofence_category_id")
    val geofenceCategoryId: Int = 0,
    @SerializedName("tolerance")
    val tolerance: Double = 0.0,
    @SerializedName("region")
    val region: Double = 0.0,
    @SerializedName("fill_color")
    val fillColor: String = "",
    @SerializedName("stroke_color")
    val strokeColor: String = "",
    @SerializedName("geofence_point")
    val geofencePoint: ArrayList<GeofencePoint> = ArrayList()
) {
    /** One vertex (or the centre of a circle); built with longitude first. */
    data class GeofencePoint(
        @SerializedName("lon")
        val lon: Double,
        @SerializedName("lat")
        val lat: Double
    ) {
        /**
         * LatLng takes latitude first, while this class is built with longitude first. Swapping
         * the arguments here would put every vertex in the wrong place.
         */
        val points: LatLng
            get() = LatLng(lat, lon)
    }
}
