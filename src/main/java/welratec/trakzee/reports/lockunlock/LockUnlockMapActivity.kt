/*
 * Displays a single lock/unlock event on a map with a marker, a camera move to its coordinates,
 * and a bottom card showing location and duration. The event arrives as a serializable extra from
 * the detail screen. onCreate sets the layout and toolbar, and initMap reads the extra and fills
 * both the map and the card.
 */
package welratec.trakzee.reports.lockunlock

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import app.base.MapBaseActivity
import app.ViewIds
import welratec.trakzee.models.LockUnlockDetailItem

class LockUnlockMapActivity : MapBaseActivity() {

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Creates the cache on the first call; each id is found once and then served from the map.
     */
    fun getCachedView21(id: Int): View? {
        // Ensure cache is initialized
        val cache = viewCache ?: hashMapOf<Int, View>().also { viewCache = it }

        // Retrieve or store in cache
        return cache.getOrPut(id) {
            findViewById(id)
        }
    }

    private lateinit var lockUnlockDetailItem: LockUnlockDetailItem

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun initMap() {
        // Any exception here, such as a missing extra failing the cast or a view of another type,
        // is printed and the remaining steps are skipped, which can leave the card partly filled.
        try {
            lockUnlockDetailItem = intent.getSerializableExtra("lockUnlockDetailItem") as LockUnlockDetailItem

            addBitmapMarker(
                LatLng(lockUnlockDetailItem.lat, lockUnlockDetailItem.lon),
                createMarkerBitmap(), 0.5f, 1f, 0f
            )

            moveCameraToCoordinates(lockUnlockDetailItem.lat, lockUnlockDetailItem.lon)

            // Bottom card info updates
            (getCachedView21(ViewIds.tvDataLocation) as AppCompatTextView).text = lockUnlockDetailItem.location
            (getCachedView21(ViewIds.tvDataDuration) as AppCompatTextView).text = lockUnlockDetailItem.duration
            (getCachedView21(ViewIds.tvDurationLabel) as CustomTextView).text = "${getString(R.string.duraion)} : "

            // The stoppage background is tinted with the idle colour using multiply mode, then set
            // as the status icon.
            val drawable = ContextCompat.getDrawable(this, R.drawable.bg_playback_stoppage)
            drawable?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(this, R.color.idle),
                PorterDuff.Mode.MULTIPLY
            )
            (getCachedView21(ViewIds.ivStatusIcon) as ImageView).setImageDrawable(drawable)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createMarkerBitmap(): Bitmap {
        var drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.marker_point)
        // A blank 20 by 20 bitmap is returned when the marker drawable cannot be loaded.
        var bm = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        if (drawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable).mutate()
            }
            // Sizes the bitmap to the drawable's intrinsic size and stretches the drawable over
            // the whole canvas; for example, a 24 by 36 drawable gives a 24 by 36 marker bitmap.
            bm = Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable!!.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bm)
            drawable!!.setBounds(0, 0, canvas.width, canvas.height)
            drawable!!.draw(canvas)
        }
        return bm
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stoppage_map)
        initToolbar()
        enableHomeButton()
        setTitleText(getString(R.string.map))
    }

}
