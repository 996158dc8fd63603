/*
 * Shows one fuel event on a map as a single marker with its location text. onCreate reads the
 * event row and vehicle number from the intent sent by the detail list. initMap then places a
 * marker built by createMarkerBitmap at the row's coordinates, centres the camera there and hides
 * the layout's duration and stoppage views. It reads fuelEventDetailItem, so it relies on onCreate
 * having set it.
 */
package welratec.trakzee.reports.fuelevent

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
import app.base.MapBaseActivity
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.models.FuelEventDetailItem

class FuelEventMapActivity : MapBaseActivity() {

    private lateinit var fuelEventDetailItem: FuelEventDetailItem

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stoppage_map)
        initToolbar()
        enableHomeButton()

        if (intent != null) {
            // Without a FuelEventDetailItem under this key the cast throws here.
            fuelEventDetailItem = intent.getSerializableExtra("fuelEventDetailData") as FuelEventDetailItem
            setTitleText(intent.getStringExtra("vehicleNo").orEmpty())
        }
    }

    override fun initMap() {
        // Any exception in this block, including reading fuelEventDetailItem before it is set, is
        // printed and leaves the map without its marker or text.
        try {
            addBitmapMarker(
                LatLng(fuelEventDetailItem.lat, fuelEventDetailItem.lng),
                createMarkerBitmap(), 0.5f, 1f, 0f
            )

            moveCameraToCoordinates(
                fuelEventDetailItem.lat,
                fuelEventDetailItem.lng
            )

            val tvAddress = findViewById<AppCompatTextView>(R.id.tvDataLocation)
            tvAddress.text = fuelEventDetailItem.location

            val tvDuration = findViewById<CustomTextView>(R.id.tvDurationLabel)
            tvDuration.text = "${getString(R.string.duration)} - "

            // This layout's stoppage icon, time and duration views have no fuel event data to
            // show, so they are hidden.
            val imgStoppage = findViewById<ImageView>(R.id.ivStoppage)
            imgStoppage.visibility = View.GONE

            val tvStoppage = findViewById<AppCompatTextView>(R.id.tvDataTime)
            tvStoppage.visibility = View.GONE

            val group = findViewById<Group>(R.id.groupDuration)
            group.visibility = View.GONE

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Renders the marker drawable into a bitmap; an empty 20x20 bitmap if the drawable is missing
    private fun createMarkerBitmap(): Bitmap {
        // This fallback is returned only when the drawable cannot be loaded. Nothing is drawn into
        // it, so it stays fully transparent.
        val markerBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        ContextCompat.getDrawable(this, R.drawable.marker_point)?.let { drawable ->
            val vectorDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.wrap(drawable).mutate()
            } else {
                drawable
            }
            vectorDrawable?.let { vector ->
                val bitmap = Bitmap.createBitmap(
                    vector.intrinsicWidth,
                    vector.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // The bounds must cover the whole canvas, otherwise the drawable draws at whatever
                // bounds it had before.
                vector.setBounds(0, 0, canvas.width, canvas.height)
                vector.draw(canvas)
                return bitmap
            }
        }
        return markerBitmap
    }
}
