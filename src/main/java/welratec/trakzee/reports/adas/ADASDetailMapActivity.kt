/*
 * Shows a single ADAS event on a map: a marker at its coordinates plus its location and start–end
 * time. In onCreate the layout is set first, then init reads the event from the intent and hides
 * the stoppage panel. initMap uses that event to place the marker, move the camera and fill the
 * text. If the event has an image or video, tapping the marker opens the media screen.
 */
package welratec.trakzee.reports.adas

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import app.base.MapBaseActivity
import welratec.trakzee.models.ADASDetailModel

class ADASDetailMapActivity : MapBaseActivity() {
    /**
     * Set in init; any read before that throws, and inside initMap the catch only prints that
     * error.
     */
    private lateinit var eventDetail: ADASDetailModel.AdasEventDetail

    private fun init() {
        initToolbar()
        enableHomeButton()
        if (intent != null) {
            intent.getSerializableExtra("adasDetailData").let {
                eventDetail = it as ADASDetailModel.AdasEventDetail
                setTitleText(getString(R.string.adas_preview))
            }
        }

        // This layout's stoppage panel has no use for an event, so it is hidden.
        findViewById<ConstraintLayout>(R.id.layStoppageDetail).visibility = View.GONE
    }

    /**
     * MapBaseActivity places the map inside this view.
     */
    override fun getMapContainerId(): Int {
        return R.id.mapContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adasdetail_map)
        init()
    }

    override fun initMap() {
        try {
            addBitmapMarker(
                LatLng(eventDetail.lat, eventDetail.lng),
                createMarkerBitmap(), 0.5f, 1f, 0f
            )
            // The marker opens the event's image, or its video; the driver name is passed on as
            // that screen's subtitle.
            if (eventDetail.isImage || eventDetail.isVideo) setMarkerClickListener {
                // When both isImage and isVideo are set, imageVideoType is "image", because
                // isImage is checked first.
                startActivity(
                    Intent(this, ADASImageVideoActivity::class.java)
                        .putExtra("adasDetailData", eventDetail)
                        .putExtra("driverName", intent.getStringExtra("driverName"))
                        .putExtra("imageVideoType", if (eventDetail.isImage) "image" else "video")
                )
            }
            moveCameraToCoordinates(eventDetail.lat, eventDetail.lng)
            findViewById<AppCompatTextView>(R.id.tvDataLocation).text =
                eventDetail.location
            // Shows, for example, "<start> -- <end>" using the event's own time strings.
            findViewById<AppCompatTextView>(R.id.tvDataTime).text =
                eventDetail.eventStartTime + " -- " + eventDetail.eventEndTime
        } catch (e: Exception) {
            // A failure part way through can leave the marker or texts partly set, and it is only
            // printed.
            e.printStackTrace()
        }

    }

    private fun createMarkerBitmap(): Bitmap {
        // Size of the blank, transparent fallback bitmap used when no drawable can be drawn.
        val markerWidth = 20
        val markerHeight = 20
        val drawable = ContextCompat.getDrawable(this, R.drawable.marker_point)
        return when {
            drawable != null -> {
                // Below Lollipop the drawable is wrapped and mutated, so setting its bounds does
                // not change the shared drawable state.
                val mutatedDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    DrawableCompat.wrap(drawable).mutate()
                } else {
                    drawable
                }
                mutatedDrawable?.let {
                    // The bitmap takes the drawable's intrinsic size rather than the 20×20
                    // fallback.
                    val bitmap = Bitmap.createBitmap(
                        it.intrinsicWidth,
                        it.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    // Bounds cover the whole canvas, so the drawable fills the bitmap.
                    it.setBounds(0, 0, canvas.width, canvas.height)
                    it.draw(canvas)
                    bitmap
                } ?: Bitmap.createBitmap(
                    markerWidth,
                    markerHeight,
                    Bitmap.Config.ARGB_8888
                )
            }
            else -> {
                // A missing marker_point resource gives a fully transparent 20×20 marker.
                Bitmap.createBitmap(markerWidth, markerHeight, Bitmap.Config.ARGB_8888)
            }
        }
    }
}
