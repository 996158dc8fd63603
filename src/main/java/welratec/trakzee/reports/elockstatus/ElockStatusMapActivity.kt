/*
 * Shows one e-lock status record on a map, with a marker at its position and a panel of its
 * location, battery level, date, time and lock state. onCreate inflates the layout and starts the
 * toolbar and map fragment. initMap reads the record from the intent, then places the marker,
 * moves the camera and fills the panel through getCachedView.
 */
package welratec.trakzee.reports.elockstatus

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.base.MapBaseActivity
import app.util.CurrencyFormat
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.ElockStatusItem

class ElockStatusMapActivity : MapBaseActivity() {
    private lateinit var elockStatusItem: ElockStatusItem

    override fun getMapContainerId(): Int {
        return R.id.mapContainer
    }


    override fun initMap() {
        // Any failure here, such as a missing extra or a view of another type, is only printed,
        // leaving the map and panel filled as far as they got.
        try {
            elockStatusItem = intent.getSerializableExtra("elockStatusItem") as ElockStatusItem

            // Anchor and rotation keep their default values
            addBitmapMarker(
                LatLng(elockStatusItem.lat, elockStatusItem.lon),
                ImageHelper(this@ElockStatusMapActivity).getDrawableBitmap(R.drawable.marker_point), 0.5f, 1f, 0f
            )
            moveCameraToCoordinates(elockStatusItem.lat, elockStatusItem.lon)

            (getCachedView(ViewIds.tvDataLocation) as AppCompatTextView).text = elockStatusItem.location
            (getCachedView(ViewIds.tvDurationLabel) as CustomTextView).text = "${getString(R.string.battery_status)} - "
            (getCachedView(ViewIds.tvDataDuration) as AppCompatTextView).text = elockStatusItem.batteryStatusPercentage + " % "

            (getCachedView(ViewIds.tvDataTime) as AppCompatTextView).text = "${elockStatusItem.date} ${elockStatusItem.time}"

            CurrencyFormat.setVisible(getCachedView(ViewIds.ivStoppage) as ImageView, true)
            // lockStatus 0 shows the lock drawable, 1 the unlock drawable, and any other value
            // clears the image.
            when (elockStatusItem.lockStatus) {
                0 -> {
                    (getCachedView(ViewIds.ivStoppage) as ImageView).setImageResource(R.drawable.ic_lock)
                }

                1 -> {
                    (getCachedView(ViewIds.ivStoppage) as ImageView).setImageResource(R.drawable.ic_unlock_status)
                }
                else -> {
                    (getCachedView(ViewIds.ivStoppage) as ImageView).setImageBitmap(null)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stoppage_map)

        initToolbar()
        initMapFragment()
        setTitleText(getString(R.string.location))
    }

    /**
     * Created lazily on first call; getOrPut treats a stored null as absent, so an id not found in
     * the layout is searched again on each call.
     */
    fun getCachedView(id: Int): View? {
        val views = this.viewCache ?: HashMap<Int, View?>().let {
            this.viewCache = it
            it
        }
        return views.getOrPut(id) {
            this.findViewById(id)
        }
    }
}
