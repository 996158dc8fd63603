package welratec.trakzee.reports.fueltripsummary

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.base.BasePresenter
import app.base.MapBaseActivity
import app.network.ApiResponse
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.PathDataModel

/**
 * Map of one fuel trip from the fuel trip detail: the route the vehicle drove between the trip's
 * start and end times, with start and end markers and the two places written below the map.
 */
class FuelTripDetailMapActivity : MapBaseActivity() {

    private lateinit var trip: FuelTripListItem.TripData
    private var vehicleId = 0
    private var alPath = ArrayList<LatLng>()

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fuel_usage_detail_map)
        initToolbar()
        enableHomeButton()
        // FuelTripDetailActivity opens this screen only for a trip with a start and an end time.
        trip = intent.getSerializableExtra("fuelTripDetailData") as FuelTripListItem.TripData
        vehicleId = intent.getIntExtra("vehicleId", 0)
        // The map's time window is exactly the trip's start and end.
        fromCalendar.timeInMillis = trip.startMillis
        toCalendar.timeInMillis = trip.endMillis
        findViewById<AppCompatTextView>(R.id.tvStartLocation).text = "${trip.startDate} ${trip.startTime} ${trip.startLocation}"
        findViewById<AppCompatTextView>(R.id.tvEndLocation).text = "${trip.endDate} ${trip.endTime} ${trip.endLocation}"
        setTitleText(intent.getStringExtra("vehicleNo") ?: "")
    }

    override fun initMap() {
        // The path is requested only with GPS enabled; otherwise clearSession runs and nothing is
        // drawn.
        if (isGpsEnabled()) loadTripPath() else clearSession()
    }

    /** Asks for the path of the trip's time window and draws it once it arrives. */
    private fun loadTripPath() {
        showProgress(true)
        vtsService.getPathData(
            userPrefs.getUserId(),
            vehicleId,
            DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", fromCalendar.time),
            DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", toCalendar.time)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<PathDataModel>>(this) {
                override fun onSuccess(response: ApiResponse<PathDataModel>) {
                    // pathData is an encoded polyline. A null path decodes from an empty string to
                    // no points, so drawRoute returns without drawing.
                    alPath = ArrayList(PolyUtil.decode(response.data?.pathData ?: ""))
                    drawRoute()
                }
            })
    }

    /** An empty path draws nothing; otherwise a line with a start and an end marker, all in view. */
    private fun drawRoute() {
        if (alPath.isEmpty()) return
        addPolyLine(Color.BLUE, 6, alPath)
        val icons = ImageHelper(this)
        // An anchor of 0.5 and 1 puts the bottom centre of the marker bitmap on the point.
        addBitmapMarker(alPath[0], icons.createStoppageMarker("start"), 0.5f, 1f, 0f)
        // The first and last decoded points mark the start and end. A one-point path puts both
        // markers on the same spot.
        addBitmapMarker(alPath[alPath.size - 1], icons.createStoppageMarker("end"), 0.5f, 1f, 0f)
        boundCamera(150, alPath, true)
    }
}
