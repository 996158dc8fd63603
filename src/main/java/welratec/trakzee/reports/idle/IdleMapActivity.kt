/*
 * Shows one idle event on a map, with a marker at its coordinates and an info panel giving
 * location, duration, count and start time. onCreate sets the layout and toolbar and stores the
 * event from the intent. initMap then reads that stored event to place the marker, move the camera
 * and fill the panel. Any exception there is printed, and the remaining steps are skipped.
 */
package welratec.trakzee.reports.idle

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import app.ViewIds
import app.base.MapBaseActivity
import app.base.MapController
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.IdleDetailItem

class IdleMapActivity : MapBaseActivity() {
    override fun getMapContainerId(): Int = R.id.mapContainer

    private var idleItem: IdleDetailItem? = null

    override fun initMap() {
        try {
            // If idleItem was never set, this throws, and the catch below leaves the map and panel
            // empty.
            val item = idleItem!!
            val bitmap =
                ImageHelper(this).createIdleMarker(item.idleNo)

            addBitmapMarker(
                LatLng(item.lat, item.lon),
                bitmap, 0.5f, 1f, 0f
            )

            moveCameraToCoordinates(item.lat, item.lon)


            // Update UI info
            findViewById<TextView>(ViewIds.tvDataLocation).text = item.location
            findViewById<TextView>(ViewIds.tvDataDuration).text = item.duration
            findViewById<CustomTextView>(ViewIds.tvDurationLabel).text = getString(R.string.idle_playback)
            findViewById<TextView>(ViewIds.tvCount).text = item.idleNo

            // Background
            val bg = ContextCompat.getDrawable(this, R.drawable.bg_playback_stoppage)
            // MULTIPLY tints the shared playback background with the idle colour, which keeps its
            // shape.
            bg?.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.idle),
                    PorterDuff.Mode.MULTIPLY
                )
            )
            findViewById<ImageView>(ViewIds.ivCountBackground).setImageDrawable(bg)

            // Date & time
            findViewById<TextView>(ViewIds.tvDataTime).text =
                "${item.startDate} ${item.startTime}"

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stoppage_map)
        initToolbar()
        enableHomeButton()

        // The cast needs the extra to be present; IdleDetail puts it under this same key.
        idleItem = intent.getSerializableExtra("idleDetailItem") as IdleDetailItem
        setTitleText(getString(R.string.idle_preview))
    }
}
