/*
 * Draws the route of a single ignition period on a map, with start and end markers and a bottom
 * sheet of start and end details. onCreate sets up the collapsed sheet and an empty point list,
 * then reads the item and sets the calendars to the item's start and reach times. When initMap
 * runs, it may call loadTripPath. That method removes any earlier overlays, fetches the encoded
 * path on an io thread and handles the response on the main thread. The response is decoded into
 * pathPoints, the location texts are filled in, drawTripPath draws everything, and the sheet's
 * peek height is sized after layout.
 */
package welratec.trakzee.reports.ignition

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ViewIds
import app.base.BasePresenter
import app.base.MapBaseActivity
import app.network.ApiResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prosoftek.prosoftektrackingpro.R
import com.google.maps.android.PolyUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.PathDataModel

class IgnitionDetailMapActivity : MapBaseActivity() {
    private var vehicleNo: String? = null
    private var vehicleId: Int = 0
    private var panelHeight: Int = 0
    private lateinit var bottomSheet: BottomSheetBehavior<*>
    /**
     * These fields hold the handles returned by addBitmapMarker and addPolyLine, so that a later
     * loadTripPath can remove them.
     */
    private var startMarker: Any? = null
    private var endMarker: Any? = null
    private var pathLine: Any? = null
    private lateinit var pathPoints: ArrayList<LatLng>
    private lateinit var ignitionDetail: IgnitionDetailItem
    private var mapHelper: ImageHelper? = null

    private fun drawTripPath() {
        // An empty path draws nothing and leaves the camera where it is.
        if (pathPoints.size > 0) {
            pathLine = addPolyLine(
                Color.BLUE,
                6, pathPoints
            )

            // If mapHelper is null, the !! throws here and the exception is caught. The line stays
            // drawn, but there are no markers and no camera fit.
            try {
                startMarker = addBitmapMarker(
                    pathPoints[0],
                    mapHelper?.createStoppageMarker("start")!!,
                    0f, 1f, 0f
                )

                endMarker = addBitmapMarker(
                    pathPoints[pathPoints.size - 1],
                    mapHelper?.createStoppageMarker("end")!!,
                    0f, 1f, 0f
                )

                // Fits the camera to every point of the path, not just to the two markers.
                boundCamera(150, pathPoints, true)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadTripPath() {
        // Both ends are sent as "yyyy-MM-dd HH:mm:ss" strings built from the calendars set in
        // onCreate.
        val fromDate = DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", fromCalendar.time)
        val toDate = DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", toCalendar.time)

        Log.e("DATE", " Trip Detail Map fromDate :" + fromDate + "\n toDate" + toDate)

        // Old overlays are cleared before the request, so a repeated load does not stack markers
        // or lines.
        startMarker?.let { removeMarker(it) }
        endMarker?.let { removeMarker(it) }
        pathLine?.let { removePolyline(it) }

        showProgress(true)
        // The request runs on Schedulers.io, and its result is observed on the main thread because
        // the callback touches views and the map.
        vtsService.getTripPath(userPrefs.getUserId(), vehicleId, fromDate, toDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<PathDataModel>>(this) {
                override fun onSuccess(response: ApiResponse<PathDataModel>) {
                    // When pathData is missing, the empty string decodes to an empty list, which
                    // drawTripPath skips.
                    pathPoints = PolyUtil.decode(response.data?.pathData ?: "") as ArrayList<LatLng>

                    findViewById<AppCompatTextView>(ViewIds.tvStartLocation).text =
                        response.data?.startInfo?.departTime + " " + response.data?.startInfo?.location
                    findViewById<AppCompatTextView>(ViewIds.tvEndLocation).text =
                        response.data?.endInfo?.reachedTime + " " + response.data?.endInfo?.location

                    drawTripPath()

                    // The post defers the sizing until after layout, so panel_main has a measured
                    // height. Setting the peek to that height lets the collapsed sheet show
                    // exactly the main panel.
                    findViewById<View>(ViewIds.tripInfoPanel).post {
                        bottomSheet.peekHeight = findViewById<ConstraintLayout>(ViewIds.panel_main).height
                        bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            })
    }

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun initMap() {
        // The height is read inside post because a view reports 0 before it is laid out.
        findViewById<ConstraintLayout>(ViewIds.panelTripVehicleTooltip).post {
            panelHeight = findViewById<View>(ViewIds.tripInfoPanel).height
        }
        // The path is only requested with a network (isGpsEnabled is the network check); otherwise the map stays empty.
        if (isGpsEnabled()) {
            loadTripPath()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fuel_usage_detail_map)

        initToolbar()
        enableHomeButton()

        // The sheet starts collapsed and can also be hidden. No callback is attached.
        bottomSheet = BottomSheetBehavior.from(findViewById<ConstraintLayout>(ViewIds.panelTripVehicleTooltip))
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
        bottomSheet.isHideable = true
        bottomSheet.setBottomSheetCallback(null)

        // pathPoints is lateinit, so it is set here before any request or draw can read it.
        pathPoints = arrayListOf<LatLng>()
        mapHelper = ImageHelper(this)


        if (intent != null) {
            ignitionDetail = intent.getSerializableExtra("ignitionDetailData") as IgnitionDetailItem
            vehicleId = intent.getIntExtra("vehicleId", 0)
            vehicleNo = intent.getStringExtra("vehicleNo")
            // The range comes from the item itself, not from the "from" and "to" extras. Both
            // carry the same startMillis and reachMillis.
            fromCalendar.timeInMillis = ignitionDetail.startMillis
            toCalendar.timeInMillis = ignitionDetail.reachMillis
        }

        setTitleText(vehicleNo!!)

    }
}
