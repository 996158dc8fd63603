/*
 * Shows a single stop on a map with its marker, location, parked duration, label and arrival time.
 * onCreate reads the stop from the intent and binds the five views. initMap, the map base class
 * hook, then places a marker drawn from the stop number, centres the camera on the stop's
 * coordinates and fills those views.
 */
package welratec.trakzee.reports.stoppage

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.base.MapBaseActivity
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.StoppageDetailItem
import java.util.Locale

class StoppageMapActivity : MapBaseActivity() {
    /**
     * This is set in onCreate only after super.onCreate returns. Reading it before then throws,
     * and inside initMap that exception is caught.
     */
    private lateinit var stoppageItem: StoppageDetailItem
    override fun getMapContainerId(): Int = R.id.mapContainer
    override fun initMap() {
        try {
            val imageHelper = ImageHelper(this)
            val stopMarkerIcon = imageHelper.createStoppageMarker(stoppageItem.stopNo)
            addBitmapMarker(
                LatLng(stoppageItem.lat, stoppageItem.lon),
                stopMarkerIcon, 0.5f, 1f, 0f
            )
            moveCameraToCoordinates(stoppageItem.lat, stoppageItem.lon)
            tvDataLocation!!.text = stoppageItem.location
            tvDataDuration!!.text = stoppageItem.parking
            // The label check ignores case, so a stopNo of "Start" or "End" leaves the count text
            // empty, while "3" is shown as 3.
            val s =
                stoppageItem.stopNo.lowercase(Locale.getDefault()).contains("start", true) ||
                        stoppageItem.stopNo.lowercase(Locale.getDefault()).contains("end", true) ||
                        stoppageItem.stopNo.lowercase(Locale.getDefault()).contains("continue", true)
            tvCount!!.text = if (s) "" else stoppageItem.stopNo
            ivIcon!!.setImageDrawable(imageHelper.getStoppageDrawable(stoppageItem.stopNo))

            // Date and time are joined with one space, in the form the item provides them.
            tvDataTime!!.text = stoppageItem.arrivalDate + " " + stoppageItem.arrivalTime
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var tvDataDuration: AppCompatTextView? = null
    private var tvDataLocation: AppCompatTextView? = null
    private var tvCount: AppCompatTextView? = null
    private var ivIcon: ImageView? = null
    private var tvDataTime: AppCompatTextView? = null
    /**
     * The views and stoppageItem must be assigned here before initMap can fill them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stoppage_map)
        initToolbar()
        enableHomeButton()
        stoppageItem =
            intent.getSerializableExtra("stoppageDetailData") as StoppageDetailItem
        setTitleText(getString(R.string.stoppage_preview))
        tvDataDuration = findViewById(ViewIds.tvDataDuration)
        tvDataLocation = findViewById(ViewIds.tvDataLocation)
        tvCount = findViewById(ViewIds.tvCount)
        ivIcon = findViewById(ViewIds.ivIcon)
        tvDataTime = findViewById(ViewIds.tvDataTime)
    }
}
