/*
 * Shows a single inactive period on a map, with an info panel about it. onCreate inflates the
 * layout and reads the InactiveDetailItem that InactiveDetail passes in. initMap then places a
 * numbered marker at the item's coordinates, centres the camera there and fills the panel's text
 * and icon. initMap relies on detailItem having been set in onCreate; if it ran earlier, the
 * lateinit access would throw and the catch in initMap would swallow it.
 */
package welratec.trakzee.reports.inactive

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import app.base.MapBaseActivity
import app.ViewIds
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.InactiveDetailItem

class InactiveMapActivity : MapBaseActivity() {

    override fun getMapContainerId(): Int = R.id.mapContainer

    // Views already looked up, by id
    private var viewCache: HashMap<Int, View?>? = null

    fun getCachedView(id: Int): View? {
        // Same caching as in InactiveDetail: a lookup that returns null is cached as null.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById(id) }
    }

    private lateinit var detailItem: InactiveDetailItem

    override fun initMap() {
        try {
            // The marker bitmap carries the item's inactiveNo, which also appears in tvCount
            // below.
            val bitmap = ImageHelper(this).createInactiveMarker(detailItem.inactiveNo)
            addBitmapMarker(LatLng(detailItem.lat, detailItem.lng), bitmap, 0.5f, 1f, 0f)
            moveCameraToCoordinates(detailItem.lat, detailItem.lng)


            (getCachedView(ViewIds.tvDataDuration) as AppCompatTextView).text = detailItem.incativeDuration
            (getCachedView(ViewIds.tvDataLocation) as AppCompatTextView).text = detailItem.location

            (getCachedView(ViewIds.tvDurationLabel) as CustomTextView).text = getString(R.string.inactive_playback)

            (getCachedView(ViewIds.tvCount) as AppCompatTextView).text = detailItem.inactiveNo

            // getDrawable can return null; in that case the tint is skipped and
            // setImageDrawable(null) leaves the icon empty.
            val drawable = ContextCompat.getDrawable(this, R.drawable.bg_playback_stoppage)

            drawable?.let {
                val color = ContextCompat.getColor(this, R.color.inactive)
                // MULTIPLY scales each pixel of the background by the inactive color, tinting it
                // while keeping its shape and shading.
                it.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
            }
            (getCachedView(ViewIds.ivIcon) as ImageView).setImageDrawable(drawable)

            (getCachedView(ViewIds.tvDataTime) as AppCompatTextView).text =
                "${detailItem.startDate} ${detailItem.startTime}"

        } catch (e: Exception) {
            // Any failure, such as a missing view, a wrong cast or an unset detailItem, stops
            // filling the panel at that step, but the activity stays open.
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stoppage_map)
        initToolbar()
        enableHomeButton()
        // Throws if the extra is missing or is not an InactiveDetailItem, so this screen must be
        // started with that extra.
        detailItem = intent.getSerializableExtra("inactiveDetailItem") as InactiveDetailItem
        setTitleText(getString(R.string.inactive_preview))
    }
}
