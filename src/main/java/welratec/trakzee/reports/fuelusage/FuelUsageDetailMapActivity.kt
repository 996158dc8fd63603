/*
 * Shows one fuel-usage trip on a map. onCreate reads the trip item, vehicle id and vehicle number
 * from the launching intent, fills the start and end location rows, and copies the trip's start
 * and reach times into fromCalendar and toCalendar. When the initMap override runs with GPS
 * enabled, loadTripPath requests the path for that time window, parses the points into alPath and
 * the bounds builder, and then addRouteMarkers draws a blue polyline with start and end markers
 * and fits the camera to the route. The marker and polyline handles are kept in fields so that a
 * new load can remove the previous route before drawing again.
 */
package welratec.trakzee.reports.fuelusage

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.MapBaseActivity
import app.network.ListResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prosoftek.prosoftektrackingpro.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.FuelUsageDetailItem
import welratec.trakzee.models.PlayPathItem

class FuelUsageDetailMapActivity : MapBaseActivity() {

    private var markerIconHelper: ImageHelper? = null
    private lateinit var mContext: AppCompatActivity

    private var vehicleId = 0
    private var vehicleNo: String? = null
    private var panelHeight: Int = 0

    private lateinit var bsTrip: BottomSheetBehavior<*>
    private var boundsBuilder: LatLngBounds.Builder? = null

    /**
     * These hold the handles returned by the base class's add methods, so that loadTripPath can
     * remove the old route.
     */
    private var startMarker: Any? = null
    private var endMarker: Any? = null
    private var routePolyline: Any? = null

    private lateinit var fuelUsageDetail: FuelUsageDetailItem

    private lateinit var alPath: ArrayList<LatLng>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fuel_usage_detail_map)

        mContext = this
        initToolbar()
        enableHomeButton()

        // The peek height is set inside post because the header has no measured height until
        // layout has run.
        bsTrip = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.panelTripVehicleTooltip))
        findViewById<View>(R.id.header).post {
            bsTrip.setPeekHeight(findViewById<View>(R.id.header).height)
            bsTrip.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
        bsTrip.setSkipCollapsed(true)
        bsTrip.setBottomSheetCallback(null)

        alPath = ArrayList()

        markerIconHelper = ImageHelper(this@FuelUsageDetailMapActivity)

        intent?.let {
            // The cast throws if the "tripDetailData" extra is missing or has another type.
            fuelUsageDetail = it.getSerializableExtra("tripDetailData") as FuelUsageDetailItem
            vehicleId = it.getIntExtra("vehicleId", 0)
            vehicleNo = it.getStringExtra("vehicleNo")

            // The path request uses these calendars, so the map shows only the points between the
            // trip's start time and reach time.
            fromCalendar.timeInMillis = fuelUsageDetail.startMillis
            toCalendar.timeInMillis = fuelUsageDetail.reachMillis

            showLocationInfo()
        }

        // This throws if the intent has no "vehicleNo" extra.
        setTitleText(vehicleNo!!)

        // loadTripPath uses this builder with !!, so it must exist before any path load.
        boundsBuilder = LatLngBounds.Builder()
    }

    override fun getMapContainerId(): Int {
        return R.id.mapContainer
    }

    override fun initMap() {
        // The height is read after layout. Here it is only stored.
        findViewById<ConstraintLayout>(R.id.panelTripVehicleTooltip).post {
            val view = findViewById<View>(R.id.header)
            panelHeight = view.height
        }

        // If GPS is off, no path is requested and the map stays empty.
        if (isGpsEnabled()) loadTripPath()
    }

    private fun loadTripPath() {

        // Both ends of the range are sent as day-month-year dates with 24-hour time to the second.
        val format = "dd-MM-yyyy HH:mm:ss"
        val fromDate = DateRangeHelper.formatDate(format, fromCalendar.time)
        val toDate = DateRangeHelper.formatDate(format, toCalendar.time)
        Log.e("DATE", " Trip Detail Map fromDate :" + fromDate + "\n" + " toDate" + toDate)

        // Remove the route drawn by a previous load
        startMarker?.let { removeMarker(it) }
        endMarker?.let { removeMarker(it) }
        routePolyline?.let { removePolyline(it) }

        showProgress(true)

        vtsService.getTripPathList(
            userPrefs.getUserId(),
            vehicleId,
            fromDate,
            toDate
        )
            .enqueue(object : Callback<ListResponse> {
                override fun onResponse(call: Call<ListResponse>, response: Response<ListResponse>) {
                    try {
                        showProgress(false)
                        // A missing body, a response with isSuccess false, or null data all lead
                        // to showServerError instead of a toast.
                        response.body()?.takeIf { it.isSuccess }?.let {
                            alPath.clear()
                            it.data?.let {
                                if (it.size > 0) {
                                    // Only the "PATH" array of the first data element is read. If
                                    // that key is missing, the resulting exception is caught below
                                    // and shows the "error" toast.
                                    val pathArray = it[0].getAsJsonArray("PATH")

                                    // A line needs at least two points, so a path with one point
                                    // is reported as no data, the same as an empty one.
                                    if (pathArray.size() > 1) {
                                        for (i in 0 until pathArray.size()) {
                                            // Each array element is serialized back to a string
                                            // and parsed again as a PlayPathItem to get its
                                            // position.
                                            val item = com.google.gson.Gson().fromJson(pathArray.get(i).toString(), PlayPathItem::class.java)
                                            alPath.add(item.position)
                                            boundsBuilder!!.include(item.position)
                                        }

                                        addRouteMarkers()
                                    } else {
                                        showToast(getString(R.string.no_data))
                                    }
                                } else {
                                    showToast(getString(R.string.no_data))
                                }
                            } ?: showServerError()
                        } ?: showServerError()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("error")
                    }
                }

                override fun onFailure(call: Call<ListResponse>, t: Throwable) {
                    showProgress(false)
                    showToast(getString(R.string.oops_something_wrong_server) + "onFailure")
                }
            })
    }

    private fun showLocationInfo() {
        try {
            val tvTripStart =  findViewById<AppCompatTextView>(R.id.tvStartLocation)
            setLocationText(
                tvTripStart,
                fuelUsageDetail.startTime,
                fuelUsageDetail.startLocation
            )

            val tvTripEnd =  findViewById<AppCompatTextView>(R.id.tvEndLocation)
            setLocationText(
                tvTripEnd,
                fuelUsageDetail.reachTime,
                fuelUsageDetail.reachLocation
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If the path is empty, nothing is drawn and the camera does not move.
     */
    private fun addRouteMarkers() {
        if (alPath.size > 0) {
            routePolyline = addPolyLine(Color.BLUE, 6, alPath)

            try {
                // Start marker
                run {
                    val sLatLng = alPath[0]
                    val bmp = markerIconHelper?.createStoppageMarker("start")!!
                    startMarker = addBitmapMarker(sLatLng, bmp, 0f, 1f, 0f)
                }
                // End marker
                run {
                    // The end marker goes on the last recorded point. For a two-point path that is
                    // index 1.
                    val sLatLng = alPath[alPath.size - 1]
                    val bmp = markerIconHelper?.createStoppageMarker("end")!!
                    endMarker = addBitmapMarker(sLatLng, bmp, 0f, 1f, 0f)
                }

                // The camera is fitted only after both markers are placed. Any failure in building
                // the markers skips this fit, but the polyline stays.
                boundCamera(150, alPath, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The time is followed by a space and the location. Only the time characters get the dark
     * colour. For a timeStr of "10:15", the span covers characters 0 to 5, and the space and
     * location keep the view's default colour.
     */
    private fun setLocationText(minutsBattery: AppCompatTextView, timeStr: String, location: String) {
        val text = "$timeStr $location"
        val str = Spannable.Factory.getInstance().newSpannable(text)
        val colorTimePrimary = ContextCompat.getColor(mContext, R.color.color_dark)
        str.setSpan(
            ForegroundColorSpan(colorTimePrimary),
            0,
            timeStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        minutsBattery.setText(str, TextView.BufferType.SPANNABLE)
    }

}
