/*
 * Shows a single alert detail row on a map. onCreate reads the AlertDetailCardItem passed as
 * "alertData" and sets up the toolbar. initMap, overridden from MapBaseActivity, places a bitmap
 * marker at the row's position, centres the map on it and fills the info panel with location,
 * date, time and comment. mAlertDetailItem is lateinit, so it has to be set in onCreate before
 * initMap reads it.
 */
package welratec.trakzee.reports.alert

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.base.MapBaseActivity
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.models.AlertDetailCardItem

class AlertDetailMapActivity: MapBaseActivity() {

    private lateinit var mAlertDetailItem: AlertDetailCardItem

    override fun initMap() {
        // Any exception, including an uninitialized mAlertDetailItem, is printed and swallowed, so
        // the remaining steps in the block are skipped.
        try {
            val latLng = mAlertDetailItem.position
            addBitmapMarker(latLng, createMarkerIcon(), 0.5f, 1f, 0f)
            centerOnLatLng(latLng)

            findViewById<AppCompatTextView>(R.id.tvDataLocation).text = mAlertDetailItem.location
            findViewById<AppCompatTextView>(R.id.tvDataTime).text = "${mAlertDetailItem.date} ${mAlertDetailItem.time}"
            // Count and duration are blanked, and the duration label shows the alert comment
            // instead.
            findViewById<AppCompatTextView>(R.id.tvCount).text = ""
            findViewById<AppCompatTextView>(R.id.tvDataDuration).text = ""
            findViewById<CustomTextView>(R.id.tvDurationLabel).text = mAlertDetailItem.comment
            findViewById<ImageView>(R.id.ivAlertIcon).setImageResource(R.drawable.ic_alert_detail_map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws ic_alert_playback into an ARGB_8888 bitmap at its intrinsic size; if the drawable
     * cannot be loaded, a blank 20x20 bitmap is returned, so the marker call always receives an
     * icon.
     */
    private fun createMarkerIcon(): Bitmap {
        var drawable = ContextCompat.getDrawable(
            this,
            R.drawable.ic_alert_playback
        )

        var bitmap: Bitmap? = null
        if (drawable != null) {
            // Below Lollipop the drawable is wrapped and mutated through DrawableCompat before
            // drawing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable).mutate()
            }

            bitmap = Bitmap.createBitmap(
                drawable!!.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Bounds match the canvas, so the drawable fills the whole bitmap.
            drawable!!.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
        return bitmap ?: Bitmap.createBitmap(20,20, Bitmap.Config.ARGB_8888)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_detail_map)

        initToolbar()
        enableHomeButton()

        // The cast throws if "alertData" is missing or is not an AlertDetailCardItem.
        mAlertDetailItem = intent.getSerializableExtra("alertData") as AlertDetailCardItem

        setTitleText(getString(R.string.alert_preview))

    }

    override fun getMapContainerId(): Int = R.id.mapContainer
}
