package welratec.trakzee.widget.mapscaleview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.cos
import kotlin.math.pow

/**
 * Scale bar over a map: shows the ground length of a 100 dp bar at the camera's zoom and latitude.
 */
class MapScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setCameraZoom(zoom: Float, latitude: Double) {
        // Web-mercator ground resolution at this zoom and latitude, for 256 px tiles.
        val metersPerPixel = 156543.03392 * cos(Math.toRadians(latitude)) / 2.0.pow(zoom.toDouble())
        // For example, zoom 15 at the equator gives 156543.03392 / 32768 ≈ 4.78 m per px. At
        // density 2 the 100 dp bar is 200 px, about 955 m, shown as "955 m". From 1000 m up it
        // shows km with one decimal.
        val meters = metersPerPixel * 100 * resources.displayMetrics.density
        text = if (meters >= 1000) String.format("%.1f km", meters / 1000) else String.format("%.0f m", meters)
    }
}
