package welratec.trakzee.fragment

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.adapter.AutoCompleteLiveTrackingAdapter
import app.base.ApiResult
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import org.osmdroid.views.MapView
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.FilterLiveTrackingCheck
import welratec.trakzee.models.LiveTrackingModel
import welratec.trakzee.reports.ReportViewModel
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseMapFragment2
import welratec.trakzee.widget.filter.LiveTrackingFilterDialog
import java.util.Hashtable

/**
 * The live tracking tab (nav destination liveTracking): every vehicle of the user on the map,
 * grouped into clusters, from the same vehicle status data the object status screen lists. A tap
 * on a vehicle opens its popup, from which the single-vehicle screen opens. The filter narrows the
 * vehicles shown to those the user keeps checked; the search box offers them by number and a pick
 * centres the map on it.
 */
class LiveTrackingFragment : BaseMapFragment2(), LiveTrackingFilterDialog.FilterApplyListener {

    private lateinit var viewModel: ReportViewModel
    private val vehicles = ArrayList<LiveTrackingModel>()
    private var osmMapView: MapView? = null
    private var items = ArrayList<DashboardDetailItem>()
    // Each vehicle's check in the filter, by vehicle id; a vehicle not yet in the filter is shown.
    private val checks = Hashtable<Int, FilterLiveTrackingCheck>()
    private var filterDialog: LiveTrackingFilterDialog? = null
    private lateinit var searchAdapter: AutoCompleteLiveTrackingAdapter

    override fun getLayoutId(): Int = R.layout.fragment_live_tracking

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun getScreenName(): String = "live_tracking"

    override fun onViewReady(view: View, state: Bundle?) {
        viewModel = ViewModelProvider(this).get(ReportViewModel::class.java)
        viewModel.getDashboardDetail().observe(viewLifecycleOwner, Observer {
            when (it) {
                is ApiResult.Success -> showVehicles(it.data)
                is ApiResult.Failure -> showError(it.message ?: it.exception.message)
            }
        })
        searchAdapter = AutoCompleteLiveTrackingAdapter(requireContext())
        view.findViewById<AutoCompleteTextView>(R.id.actvLiveTrackingSearch).apply {
            setAdapter(searchAdapter)
            setOnItemClickListener { _, _, position, _ ->
                searchAdapter.getItemAt(position)?.let {
                    setText(it.vehicleNumber, false)
                    animateToLocation(LatLng(it.lat, it.lon))
                }
            }
        }
        view.findViewById<View>(R.id.btnLiveTrackingFilter).setOnClickListener {
            val dialog = filterDialog ?: LiveTrackingFilterDialog(requireActivity() as BaseActivity, this).also { filterDialog = it }
            dialog.setFilterData(checks, null)
            dialog.show()
        }
        initMapFragment()
    }

    override fun onFilterChanged(htFilterCheck: Hashtable<Int, FilterLiveTrackingCheck>, z: Boolean) {
        showVehicles(items)
    }

    override fun onMapViewAttached(mapView: MapView) {
        osmMapView = mapView
        super.onMapViewAttached(mapView)
    }

    override fun onMapInitialized() {
        setMarkerClickListener { item ->
            (item as? LiveTrackingModel)?.let {
                VTSApplication.getInstance().initHelper(requireActivity() as BaseActivity)
                VTSApplication.getInstance().helper?.show(it)
            }
        }
        // Every status ("TOTAL", as the object status list names it) and every vehicle of the
        // user; the first request of a screen goes out as "Open".
        viewModel.loadObjectStatusSummary("TOTAL", "", "Open")
    }

    /** Vehicles without a position ("NODATA") are left off the map. */
    fun showVehicles(items: ArrayList<DashboardDetailItem>) {
        this.items = items
        clearClusterItems()
        vehicles.clear()
        items.forEach { checks.getOrPut(it.vehicleId) { FilterLiveTrackingCheck(it.vehicleId.toString(), true, it.vehiclestatus) } }
        items.filter { it.vehiclestatus != "NODATA" && checks[it.vehicleId]?.isChecked != false }.forEach { item ->
            val model = LiveTrackingModel()
            model.vehicleNumber = item.vehicleNumber
            model.vehicleId = item.vehicleId
            model.lat = item.lat.toDoubleOrNull() ?: 0.0
            model.lon = item.lon.toDoubleOrNull() ?: 0.0
            model.insertedTime = item.dataReceivedTime
            model.setVehicletype(item.vehicletype)
            model.setVehiclestatus(item.vehiclestatus)
            vehicles.add(model)
            addItemIfInBounds(
                if (VTSApplication.instance.appSettings == MapProvider.MAP_PROVIDER_GOOGLE) getBounds() else null,
                model
            )
        }
        // clearClusterItems leaves a new, empty clusterer off the map; the filled one goes on here.
        getOsmClusterOverlay()?.let { clusterer ->
            osmMapView?.overlays?.add(clusterer)
            clusterer.invalidate()
            osmMapView?.invalidate()
        }
        getGoogleClusterManager()?.cluster()
        searchAdapter.setModels(ArrayList<LiveTrackingModel?>(vehicles))
        if (vehicles.isNotEmpty()) boundCamera(100, ArrayList(vehicles.map { LatLng(it.lat, it.lon) }), false)
    }

    fun getVehicles(): List<LiveTrackingModel> = vehicles
}
