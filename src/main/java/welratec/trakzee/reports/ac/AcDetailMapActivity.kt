/*
 * Draws the route one vehicle drove during a single AC detail row on a map, with start and end
 * markers and a bottom sheet showing where the trip departed and arrived. onCreate reads the row
 * and the vehicle id and number from the intent, then sets the base activity's calendar range to
 * the row's start and reach times. When the map is ready, initMap loads the path if GPS is
 * enabled: it requests encoded path data for that range, decodes it and redraws. Marker and
 * polyline handles are kept in fields so that a reload can remove them before drawing again.
 */
package welratec.trakzee.reports.ac

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.PolyUtil
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.base.BasePresenter
import app.base.MapBaseActivity
import app.network.ApiResponse
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.AcDetailItem
import welratec.trakzee.models.PathDataModel

class AcDetailMapActivity : MapBaseActivity() {

    /**
     * This is a required extra. onCreate casts "acDetailData" directly, so a missing or wrongly
     * typed value fails there.
     */
    private lateinit var acDetailItem: AcDetailItem
    private var vehicleId: Int = 0
    private var vehicleNo: String? = null
    private lateinit var alPath: ArrayList<LatLng>
    /**
     * These hold the handles returned by addBitmapMarker and addPolyLine, kept only to pass back
     * to removeMarker and removePolyline.
     */
    private var startMarker: Any? = null
    private var endMarker: Any? = null
    private var pathPolyline: Any? = null

    override fun getMapContainerId(): Int = R.id.mapContainer
    private lateinit var bsTrip: BottomSheetBehavior<*>
    private var bottomSheetHeight = 0
    private var iconFactory: ImageHelper? = null
    /**
     * post delays the height read until after layout, when vBottomContainer has its measured
     * height instead of 0.
     */
    override fun initMap() {
        findViewById<ConstraintLayout>(R.id.panelTripVehicleTooltip).post {
            bottomSheetHeight = findViewById<View>(R.id.vBottomContainer)!!.height
        }
        if (isGpsEnabled()) loadTripPath()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fuel_usage_detail_map)

        initToolbar()
        enableHomeButton()
        // The sheet can be hidden entirely and has no state callback. Its peek height is set only
        // once path data arrives.
        bsTrip = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.panelTripVehicleTooltip))
        bsTrip.isHideable = true
        bsTrip.setBottomSheetCallback(null)

        alPath = arrayListOf()
        iconFactory = ImageHelper(this)

        intent?.let {
            acDetailItem = it.getSerializableExtra("acDetailData") as AcDetailItem
            vehicleId = it.getIntExtra("vehicleId", 0)
            vehicleNo = it.getStringExtra("vehicleNo")

            getFromCalendar().timeInMillis = acDetailItem.startMillis
            getToCalendar().timeInMillis = acDetailItem.reachMillis
        }

        // vehicleNo must be present in the intent, because the !! throws if getStringExtra returns
        // null.
        setTitleText(vehicleNo!!)
    }

    private fun loadTripPath() {
        // Both ends of the range go to the server as "yyyy-MM-dd HH:mm:ss" strings built from the
        // calendars set in onCreate.
        val from = DateRangeHelper.formatDate(
            "yyyy-MM-dd HH:mm:ss",
            getFromCalendar().time
        )
        val to = DateRangeHelper.formatDate(
            "yyyy-MM-dd HH:mm:ss",
            getToCalendar().time
        )
        Log.e("DATE", " Trip Detail Map fromDate :" + from + "\n toDate" + to)

        //removing previous things
        startMarker?.let { removeMarker(it) }
        endMarker?.let { removeMarker(it) }
        pathPolyline?.let { removePolyline(it) }
        showProgress(true)
        // The request runs on the io scheduler and delivers on the main thread, because onSuccess
        // updates views and the map.
        vtsService.getPathData(
            userPrefs.getUserId(),

            vehicleId,
            from,
            to
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<PathDataModel>>(this) {
                override fun onSuccess(response: ApiResponse<PathDataModel>) {
                    // A null pathData is decoded from an empty string into an empty list, which
                    // redrawRoute then skips.
                    alPath = PolyUtil.decode(response.data?.pathData ?: "") as ArrayList<LatLng>
                    // A missing time or location inside startInfo or endInfo shows up as the text
                    // "null" through the string template.
                    findViewById<AppCompatTextView>(R.id.tvStartLocation).text = "${response.data?.startInfo?.departTime} ${response.data?.startInfo?.location}"
                    findViewById<AppCompatTextView>(R.id.tvEndLocation).text = "${response.data?.endInfo?.reachedTime} ${response.data?.endInfo?.location}"
                    redrawRoute()
                    // This is posted so the container is laid out with the new texts before its
                    // height becomes the sheet's peek height and the sheet collapses to that
                    // height.
                    findViewById<View>(R.id.vBottomContainer).post {
                        bsTrip.peekHeight = findViewById<View>(R.id.vBottomContainer)!!.height
                        bsTrip.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            })
    }

    private fun redrawRoute() {
        // An empty path draws nothing. For a one-point path, the start and end markers land on the
        // same spot.
        if (alPath.size > 0) {
            pathPolyline = addPolyLine(Color.BLUE, 6, alPath)
            // A failure while creating the icons or moving the camera is caught and logged. The
            // polyline drawn just before stays on the map.
            try {
                startMarker = addBitmapMarker(
                    alPath[0], iconFactory?.createStoppageMarker("start")!!,
                    0f, 1f, 0f
                )
                endMarker = addBitmapMarker(
                    alPath[alPath.size - 1],
                    iconFactory?.createStoppageMarker("end")!!,
                    0f, 1f, 0f
                )
                boundCamera(150, alPath, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
