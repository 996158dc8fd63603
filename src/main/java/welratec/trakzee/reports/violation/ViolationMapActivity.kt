/*
 * Shows one violation event as a marker on a map, centres the camera on it, and fills the panel
 * below with its location, event type and date and time. onCreate sets the layout and toolbar.
 * initMap reads the event from the intent and draws it.
 */
package welratec.trakzee.reports.violation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import app.ViewIds
import app.base.MapBaseActivity
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.ViolationDetailItem

class ViolationMapActivity : MapBaseActivity() {

    private lateinit var violationDetailItem: ViolationDetailItem

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun initMap() {
        try {
            // The cast is non-null. If the extra is missing or of another type, it throws, the
            // catch below logs it, and the map stays without a marker or text.
            violationDetailItem = intent.getSerializableExtra("violationDetailData") as ViolationDetailItem

            // Show event location marker
            addBitmapMarker(
                LatLng(
                    violationDetailItem.lat,
                    violationDetailItem.lon
                ),
                ImageHelper(this).getDrawableBitmap(R.drawable.marker_point), 0.5f, 1f, 0f
            )

            // Center map on event
            moveCameraToCoordinates(violationDetailItem.lat, violationDetailItem.lon)

            with(violationDetailItem) {
                (findViewById<View>(ViewIds.tvDataLocation) as TextView).text = location

                (findViewById<View>(ViewIds.tvDataDuration) as TextView).text = duration

                // The duration field is reused for the event type: its label is renamed here, and
                // the next line replaces the duration written just above.
                findViewById<TextView>(ViewIds.tvDurationLabel).text = "${getString(R.string.event_type)} - "

                findViewById<TextView>(ViewIds.tvDataDuration).text = eventType

                (findViewById<View>(ViewIds.tvDataTime) as TextView).text = "$date $time"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stoppage_map)

        initToolbar()
        enableHomeButton()
        setTitleText(getString(R.string.location))
    }
}
