/*
 * Displays one AC misuse event on a map, with a single marker at the event's coordinates and the
 * camera moved there. It also shows the event's location and duration text in a layout it shares
 * with the stoppage map. onCreate inflates the layout and reads the event from the intent into
 * acMisusedDetailItem, which initMap then depends on. The marker image comes from
 * createMarkerBitmap.
 */
package welratec.trakzee.reports.acmisused

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.ViewIds
import app.base.MapBaseActivity
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.models.AcMisusedDetailItem

/**
 * Shows the location and duration of a single AC misuse event on the map.
 */
class AcMisusedMapActivity : MapBaseActivity() {

    /**
     * Set in onCreate only when an intent exists; initMap reads it inside its try block.
     */
    private lateinit var acMisusedDetailItem: AcMisusedDetailItem

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stoppage_map)
        initToolbar()
        enableHomeButton()

        if (intent == null) return
        // A missing extra, or one of another type, fails this non-null cast and throws here.
        acMisusedDetailItem = intent.getSerializableExtra("AcMisusedDetailData") as AcMisusedDetailItem
        val vehicleNo = intent.getStringExtra("vehicleNo").orEmpty()
        setTitleText(vehicleNo)
    }

    override fun initMap() {
        // Any exception in the steps below is printed and the steps after it are skipped, so the
        // marker can appear without its texts.
        try {
addBitmapMarker(
                LatLng(acMisusedDetailItem.lat, acMisusedDetailItem.lng),
                createMarkerBitmap(), 0.5f, 1f, 0f
            )
            moveCameraToCoordinates(acMisusedDetailItem.lat, acMisusedDetailItem.lng)

            val tvLocation = findViewById<AppCompatTextView>(ViewIds.tvDataLocation)
            tvLocation.text = acMisusedDetailItem.location

            val tvDuration = findViewById<CustomTextView>(ViewIds.tvDurationLabel)
            tvDuration.text = "${getString(R.string.duration)} - "

            val tvTotalDuration = findViewById<AppCompatTextView>(ViewIds.tvDataDuration)
            tvTotalDuration.text = acMisusedDetailItem.duration

            // The stoppage layout has elements the AC report doesn't have — hide them.
            findViewById<ImageView>(ViewIds.ivStoppage).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.tvDataTime).visibility = View.GONE
            findViewById<Group>(ViewIds.groupDuration).visibility = View.GONE
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createMarkerBitmap(): Bitmap {
        // The blank 20x20 bitmap is returned only when the drawable can't be loaded; otherwise the
        // drawable is drawn at its intrinsic size, so a 48x48 drawable gives a 48x48 marker.
        var drawable = ContextCompat.getDrawable(this, R.drawable.marker_point)
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        if (drawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop the drawable is wrapped and mutated before drawing, so setting
                // its bounds doesn't touch a shared drawable state.
                drawable = DrawableCompat.wrap(drawable).mutate()
            }
            if (drawable != null) {
                val realBitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(realBitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return realBitmap
            }
        }
        return bitmap
    }
}
