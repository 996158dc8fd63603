/*
 * Gson fills these mutable fields from the server's keys, and any key missing from the answer
 * leaves its zero or empty default.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A geofence to draw on the maps: its shape type, radius, colours and vertices. */
class GeofenceDataBean {
    @SerializedName("geofence_id")
    var geofenceId: Int = 0
    @SerializedName("geoname")
    var geoname: String = ""
    @SerializedName("geotype")
    var geotype: Int = 0
    @SerializedName("region")
    var region: Double = 0.0
    @SerializedName("fill_color")
    var fillColor: String = ""
    @SerializedName("stroke_color")
    var strokeColor: String = ""
    @SerializedName("geopoint")
    var geopoint: ArrayList<GEOPOINT> = ArrayList()

    /**
     * Unlike GeofenceBean.GeofencePoint, this class holds lat and lon as plain fields with no
     * LatLng getter, so callers build positions themselves.
     */
    class GEOPOINT {
        @SerializedName("lat")
        var lat: Double = 0.0
        @SerializedName("lon")
        var lon: Double = 0.0
    }
}
