/*
 * Parses the map service's directions answer with Gson: each route holds legs with distance and
 * duration text, plus one encoded line for the whole route.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The map service's directions answer: the routes found, or an error message. */
data class WayPointItem(
    @SerializedName("routes")
    val routes: List<Route>? = null,
    @SerializedName("error_message")
    val errorMessage: String? = null
) {
    /**
     * Every field of the nested types has an empty default, so a missing key gives a blank text or
     * an empty list; only routes and errorMessage can be null.
     */
    data class Route(
        @SerializedName("legs")
        val legs: List<Leg> = emptyList(),
        @SerializedName("overview_polyline")
        val overviewPolyline: Polyline = Polyline()
    )

    data class Leg(
        @SerializedName("distance")
        val distance: TextValue = TextValue(),
        @SerializedName("duration")
        val duration: TextValue = TextValue()
    )

    data class TextValue(
        @SerializedName("text")
        val text: String = ""
    )

    data class Polyline(
        @SerializedName("points")
        val points: String = ""
    )
}
