/*
 * Shows a single rent-status item as one marker on a map. onCreate reads the serialized item from
 * the "dataItem" extra, hides the stoppage detail panel and sets the title to the item's location.
 * initMap reads the item stored by onCreate, places a marker built by createMarkerBitmap at the
 * item's current coordinates, and centres the map there.
 */
package welratec.trakzee.vor.reports.rentstatus

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import app.ViewIds
import app.base.MapBaseActivity
import app.report.model.RentStatusItem

class RentStatusDetailMapActivity : MapBaseActivity() {
    private var rentStatusItem: RentStatusItem? = null
    override fun getMapContainerId() = R.id.mapContainer
    override fun initMap() {
        // If a coordinate is missing, !! throws. The error is caught and printed, and the map is
        // left without a marker.
        try {
            val latLng = LatLng(
                rentStatusItem?.currentLatitude!!,
                rentStatusItem?.currentLongitude!!
            )
            addBitmapMarker(latLng, createMarkerBitmap(), 0f, 0f, 0f)
            centerOnLatLng(latLng)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws marker_point into a bitmap of its intrinsic size. If the drawable is not found, it
     * returns a blank 20 by 20 bitmap. Before Lollipop it wraps and mutates the drawable through
     * DrawableCompat.
     */
    private fun createMarkerBitmap(): Bitmap {
        var drawable = ContextCompat.getDrawable(
            this,
            R.drawable.marker_point
        )
        val size = 20
        var bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        if (drawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable)
                    .mutate()
            }
            if (drawable != null) {
                bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        }
        return bitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_detail_map)
        initToolbar()
        enableHomeButton()
        findViewById<View>(ViewIds.layStoppageDetail).setVisibility(View.GONE)
        // The cast throws if the extra is absent or of another type.
        rentStatusItem = intent.getSerializableExtra("dataItem") as RentStatusItem
        setTitleText(rentStatusItem?.location!!)
    }
}
