/*
 * Shows on a map what lies within a chosen radius of a vehicle passed in through the fragment
 * arguments: other vehicles on tab 0, addresses on tab 1, or points of interest of a chosen
 * category on tab 2. Tab changes, the radius seek bar and the category dialog each reset the map
 * state, draw a radius circle and start a server search. The search results fill fetchedMarkers
 * and markers, and MarkerLoadTask then puts them into the cluster layer. Tapping a result requests
 * a Google or OSM route, which is drawn as a coloured polyline with a distance and time label and
 * tracked in routeMap by its destination. A currentLatLng latitude of 0.0 means no vehicle was
 * given, and most actions then skip searching.
 */
package welratec.trakzee.main.findnearby

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.base.BasePresenter
import app.base.ParkingRequestBuilder
import app.callbacks.StringPairCallback
import app.callbacks.VehicleMarker
import app.network.ApiResponse
import app.network.VtsService
import com.common.ui.tab.TabTextHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.prosoftek.prosoftektrackingpro.R
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import io.reactivex.Observer
import kotlinx.android.synthetic.main.fragment_find_near_by.*
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.FindNearByAddress
import welratec.trakzee.models.FindNearByVehicle
import welratec.trakzee.models.PoiFindNearByItem
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.models.WayPointItem
import welratec.trakzee.widget.BaseMapFragment2
import welratec.trakzee.widget.MultiSelectionDialog2
import java.net.CookieManager
import java.util.ArrayList
import java.util.Hashtable
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

class FindNearByFragment : BaseMapFragment2() {


    /**
     * Read from the "toolTipModel" argument in onMapInitialized. Its vehicleInfo supplies the
     * centre and vehicle id for every search, and each search does nothing while vehicleInfo is
     * missing.
     */
    private var selectedTooltip: TooltipBean? = null
    /**
     * Cleared by MarkerLoadTask when a load runs with no fetched results.
     */
    private var hasResults = false
    private var poiTypeDialog : MultiSelectionDialog2? = null
    /**
     * Search radius in whole kilometres, mirrored from sbRadius. Once the user moves the bar it is
     * held at 1 or more. A value of 0 makes performSearch clear the markers and stop.
     */
    private var radiusKm = 0
    /**
     * POI category sent as category_id. It is set from the id chosen in the dialog, or from the
     * first category returned by searchPoiCategories.
     */
    private var categoryId: Int =
        0
    /**
     * Centre of the circle and start of every route. It is set to (0.0, 0.0) when no vehicle is
     * passed in, and the latitude != 0.0 checks treat that as "no location".
     */
    private var currentLatLng: LatLng? = null
    /**
     * Vehicle id of the tapped result whose route is shown. MarkerLoadTask leaves that id out of
     * the cluster layer because addRouteOverlay draws it as a labelled marker instead. 0 means
     * nothing is selected.
     */
    private var selectedVehicleId = 0

    /**
     * Directions client built lazily by getRetrofit and reused afterwards.
     */
    private var retrofit: Retrofit? = null
    /**
     * markers is what MarkerLoadTask draws, while fetchedMarkers holds the last search response.
     * The show*Results methods copy each response into both, and resetSearchState empties both.
     */
    private val markers = ArrayList<VehicleMarker>()
    private val fetchedMarkers = ArrayList<VehicleMarker>()
    private lateinit var imageHelper: ImageHelper

    /**
     * Handles returned by the base class add* calls, typed Any. They are kept so the
     * clear*Overlays methods can later remove each one from the map.
     */
    private val routeOverlays = ArrayList<Any>()
    private val markerOverlays = ArrayList<Any>()
    private val circleOverlays = ArrayList<Any>()
    /**
     * Route polylines keyed by their destination as "lat,lng" text. This lets a new result list
     * keep the routes whose destination is still present and drop the rest.
     */
    private val routeMap = Hashtable<String, Any>()

    override fun getScreenName(): String = "find_near_by"

    /**
     * Sets up the toolbar, the map and the POI category dialog. The radius starts at whatever
     * progress the seek bar has in the layout. Picking a category resets everything, routes
     * included, then redraws the circle and runs the POI search with the new categoryId.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        setupToolbar(
            requireActivity().getString(R.string.find_near_by),
            toolbar
        )
        toolbar.setNavigationIcon(R.drawable.ic_close_new)
        initMapFragment()
        radiusKm = sbRadius.progress
        tvRadius.text = ": $radiusKm Km"
        imageHelper = ImageHelper.getInstance(requireActivity())
        updateMapPadding()
        poiTypeDialog =  MultiSelectionDialog2(requireActivity(), R.style.FullScreenDialogFilter)
        poiTypeDialog?.setToolbarTitle(getString(R.string.near_by_poi_type))
        poiTypeDialog?.setIntegration(object : StringPairCallback{
            override fun onValueChanged(checkId: String, checkName: String) {
                tvPoiType.setValueText(checkName)
                // The dialog hands over the id as text, so it is parsed into categoryId before
                // searchNearbyPois reads it.
                categoryId = checkId.toInt()
                resetSearchState(true)
                drawRadiusCircle()
                searchNearbyPois()

            }

        })
        // The dialog opens only once searchPoiCategories has given it items.
        tvPoiType
            .setOnValueTextViewClick {
            if((poiTypeDialog?.adapter?.items?.size)!! > 0)
                poiTypeDialog?.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun getLayoutId(): Int = R.layout.fragment_find_near_by


    /**
     * Rebuilds the cluster layer from markers on the main thread. doInBackground does no work, so
     * every step runs in onPreExecute and onPostExecute. On Google the map bounds are captured
     * before anything is cleared; on OSM bounds stays null. Each marker goes to addItemIfInBounds
     * except the one whose vehicleId equals selectedVehicleId. collectedPoints records the added
     * positions so a later pass can skip any marker already placed.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class MarkerLoadTask : AsyncTask<Void, Void, Void>() {
        private var bounds: LatLngBounds? = null
        private val collectedPoints = ArrayList<LatLng>()

        override fun onPreExecute() {
            super.onPreExecute()
            if (googleClusterManager != null) {
                bounds = getBounds()
            }
            clearMarkers()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            try {
                clearMarkers()
                markers.forEach { marker ->
                    if (selectedVehicleId != marker.vehicleId) {
                        addItemIfInBounds(bounds, marker)
                        collectedPoints.add(marker.position)
                    }
                }

                // On the POI tab with a vehicle passed in, only markers not already added above are
                // added; the one matching selectedVehicleId stays out.
                if (tabFindNearBy.selectedTabPosition == 2) {
                    if (selectedTooltip != null) {
                        markers.forEach { marker ->
                            if (selectedVehicleId != marker.vehicleId && !collectedPoints.contains(marker.position)) {
                                addItemIfInBounds(bounds, marker)
                                collectedPoints.add(marker.position)
                            }
                        }
                    }
                }


                if (googleClusterManager != null) {
                    // Clustering is switched off once the map is zoomed in far enough
                    if(getZoomLevel() > 14.6){
                        googleClusterRenderer?.setClusteringEnabled(false)
                    }else{
                        googleClusterRenderer?.setClusteringEnabled(true)
                    }
                    googleClusterManager?.cluster()
                } else {
                    // On OSM the cluster overlay is added to the map's overlay list on every load,
                    // clustering is switched on, and invalidate() forces a redraw with the new
                    // items.
                    osmMapView?.let { map ->
                        map.overlays.add(osmClusterOverlay)
                        setClusteringEnabled(true)
                        osmClusterOverlay?.clusterer(map)
                        map.invalidate()
                    }
                }


                // A load with an empty response marks the screen as having no results.
                if (fetchedMarkers.size == 0) {
                    hasResults = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Registers the marker tap and map-ready handlers, reads the vehicle from the arguments, then
     * builds the three tabs and the radius bar listeners. currentLatLng is assigned before this
     * method returns, and the later handlers dereference it with !!.
     */
    override fun onMapInitialized() {
        // A vehicle result becomes the selection only when a centre and a positive radius exist;
        // any other result type is selected at once. In both cases the old labelled markers are
        // removed and a route from currentLatLng to the tapped marker is requested.
        setMarkerClickListener { clicked ->
            val marker = clicked as VehicleMarker
            if (marker.markerType == "typeVehicle") {
                if (currentLatLng!!.latitude != 0.0 && radiusKm > 0) {
                    selectedVehicleId = marker.vehicleId
                }
            } else {
                selectedVehicleId = marker.vehicleId
            }
            clearMarkerOverlays()
            drawRoute(marker, currentLatLng!!)
        }

        // When the map becomes ready again while results are still held, the cluster layer is
        // rebuilt from them.
        setMapReadyAction {
            if (fetchedMarkers.size > 0 && currentLatLng!!.latitude != 0.0 && radiusKm > 0) {
                MarkerLoadTask().execute()
            }
        }

        var hasVehicleLocation = false
        arguments?.let { args ->
            selectedTooltip = args.getSerializable("toolTipModel") as TooltipBean
            selectedTooltip?.vehicleInfo?.let { vehicleInfo ->
                hasVehicleLocation = true
                currentLatLng = vehicleInfo.getPosition()

                var vehicleId = vehicleInfo.vehicleId
                // Posted so the vehicle marker, circle and first search run after layout. The
                // vehicle icon depends on the vehicle's type and status, and is drawn centred at
                // anchor (0.5, 0.5) and rotated by its angle. On the POI tab, performSearch(true)
                // fetches the categories first.
                layFindNearBy.post {
                    val vehicleImage = imageHelper.getVehicleMapIconResId(vehicleInfo.vehicleType, vehicleInfo.vehicleStatus)
                    addMarker(LatLng(vehicleInfo.lat, vehicleInfo.lng), vehicleImage, 0.5f, 0.5f, vehicleInfo.angle)
                    resetSearchState(true)
                    if (currentLatLng!!.latitude != 0.0 && radiusKm > 0) {
                        drawRadiusCircle()
                        performSearch(true)
                    }
                }
            }
        }

        // Without a vehicle, the zero centre keeps searches and circles from running.
        if (!hasVehicleLocation) {
            currentLatLng = LatLng(0.0, 0.0)
        }

        tabFindNearBy.addTab(
            tabFindNearBy.newTab().apply { setText(TabTextHelper.createTabText(getString(R.string.`object`))) }
        )
        tabFindNearBy.addTab(
            tabFindNearBy.newTab().apply { setText(TabTextHelper.createTabText(getString(R.string.address))) }
        )
        tabFindNearBy.addTab(
            tabFindNearBy.newTab().apply { setText(TabTextHelper.createTabText("POI")) }
        )
        // Switching tabs shows the POI category card only on tab 2 and resets the radius bar to 5,
        // which passes through onProgressChanged. It then clears all results and routes, and
        // searches again if a centre exists. On tab 2 the padding is recomputed because the card
        // changes the form's height.
        tabFindNearBy.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position != 2) {
                    cardPOIType.visibility = View.GONE
                } else {
                    cardPOIType.visibility = View.VISIBLE
                    updateMapPadding()
                }
                sbRadius.progress = 5
                resetSearchState(true)
                if (currentLatLng!!.latitude != 0.0) {
                    drawRadiusCircle()
                    performSearch(true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // While the feature is allowed, progress below 1 is raised to 1; dragging to 0, for
        // example, gives radiusKm 1 and the label ": 1 Km". Writing radiusKm back to the bar keeps
        // the two equal. When the feature is not allowed, the bar returns to the last accepted
        // radius.
        sbRadius.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (isFeatureAllowed()) {
                    radiusKm = if (progress < 1) 1 else progress
                    tvRadius.text = ": $radiusKm Km"
                }
                sbRadius.progress = radiusKm
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // The search runs only when the drag ends. Routes are kept (resetSearchState(false))
            // so the show*Results methods can keep those whose destination is still in range. On
            // the POI tab, performSearch(false) reuses the current category instead of reloading
            // the category list.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                resetSearchState(false)
                if (currentLatLng!!.latitude != 0.0 && radiusKm > 0) {
                    drawRadiusCircle()
                    performSearch(false)
                }
            }
        })
    }

    /**
     * Posted so the form's height is read after layout. That height becomes the map's top padding,
     * keeping map content out from under the form.
     */
    private fun updateMapPadding() {
        layFindNearBy.post {
            val formView = layFindNearBy
            val height = formView.height
            setMapPadding(0, height, 0, 0)
        }
    }

    /**
     * If any route exists, the selection is cleared so the previously hidden selected marker
     * returns to the cluster layer. Routes whose destination is missing from the new list are
     * removed before the markers are reloaded. An empty list only clears the markers. This method
     * serves both address and POI results.
     */
    private fun showAddressResults(addresses: ArrayList<FindNearByAddress>) {
        if (routeMap.size > 0) {
            selectedVehicleId = 0
        }
        removeStaleAddressRoutes(addresses)
        fetchedMarkers.clear()
        fetchedMarkers.addAll(addresses)
        if (fetchedMarkers.size > 0) {
            markers.clear()
            markers.addAll(fetchedMarkers)
            MarkerLoadTask().execute()
        } else {
            clearMarkers()
        }
    }

    /**
     * Follows the same flow as showAddressResults for vehicle results, using the vehicle-specific
     * stale-route pass.
     */
    private fun showVehicleResults(addresses: ArrayList<FindNearByVehicle>) {
        if (routeMap.size > 0) {
            selectedVehicleId = 0
        }
        removeStaleVehicleRoutes(addresses)
        fetchedMarkers.clear()
        fetchedMarkers.addAll(addresses)
        if (fetchedMarkers.size > 0) {
            markers.clear()
            markers.addAll(fetchedMarkers)
            MarkerLoadTask().execute()
        } else {
            clearMarkers()
        }
    }

    /**
     * Removes the labelled markers, the circle and all cluster items, and empties both marker
     * lists. Routes and their routeMap entries are removed only when clearRoutes is true.
     */
    private fun resetSearchState(clearRoutes: Boolean) {
        clearMarkerOverlays()
        clearCircleOverlays()
        if (clearRoutes) {
            routeMap.clear()
            clearRouteOverlays()
        }
        clearClusterItems()
        fetchedMarkers.clear()
        markers.clear()
    }

    /**
     * radius is in metres and is used for the camera. The corners at headings 225 (south-west) and
     * 45 (north-east) lie sqrt(2) × radius from the centre, roughly radius along each axis. For
     * radiusKm 5, each corner is about 7071 m away, about 5000 m north or south and 5000 m east or
     * west. The bounds therefore enclose a square around the circle, fitted with padding 150.
     * Failures are printed and ignored.
     */
    private fun drawRadiusCircle() {
        val radius = (radiusKm * 1000).toDouble()
        try {
            val circle = addCircle(
                currentLatLng,
                radiusKm.toDouble(),
                Color.RED,
                ContextCompat.getColor(requireActivity(), R.color.colorFindNearByGeofence)
            )
            circleOverlays.add(circle)

            val topLeft = SphericalUtil.computeOffset(currentLatLng, sqrt(2.0) * radius, (180 + 45).toDouble())
            val bottomRight = SphericalUtil.computeOffset(currentLatLng, sqrt(2.0) * radius, 45.0)
            boundCamera(150, arrayListOf(topLeft, bottomRight), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleNoResults() {
        clearMarkers()
    }

    /**
     * Runs only when the arguments hold a vehicle; when the feature is not allowed it calls
     * clearFeatureCache instead. It sends the vehicle's coordinates and the seek bar's progress as
     * range. The call runs on the io scheduler and the reply is handled on the main thread. A
     * non-empty list is shown, an empty one removes the route lines, and a null data field changes
     * nothing.
     */
    private fun searchNearbyAddresses() {
        selectedTooltip?.vehicleInfo?.let { vehicleInfo ->
            if (isFeatureAllowed()) {
                dismissProgress()

                vtsService.findNearByAddress(
                    ParkingRequestBuilder.toJsonParams(
                        "user_id" to prefs.userId,
                        "project_id" to prefs.projectId,
                        "latitude" to vehicleInfo.lat,
                        "longitude" to vehicleInfo.lng,
                        "range" to sbRadius.progress
                    )
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object :
                        BasePresenter<ApiResponse<ArrayList<FindNearByAddress>>>(this) {
                        override fun onSuccess(response: ApiResponse<ArrayList<FindNearByAddress>>) {
                            hideLoading()
                            response.data?.let {
                                if (it.size > 0) {
                                    showAddressResults(it)
                                } else {
                                    clearRouteOverlays()
                                }
                            }
                        }
                    })
            } else {
                clearFeatureCache()
            }
        }
    }

    /**
     * Works like searchNearbyAddresses and adds category_id. POI results use the FindNearByAddress
     * type and go through showAddressResults.
     */
    private fun searchNearbyPois() {
        selectedTooltip?.vehicleInfo?.let { vehicleInfo ->
            if (isFeatureAllowed()) {
                dismissProgress()
                vtsService.findNearByPoi(
                    ParkingRequestBuilder.toJsonParams(
                        "project_id" to prefs.projectId,
                        "user_id" to prefs.userId,
                        "range" to sbRadius.progress,
                        "latitude" to vehicleInfo.lat,
                        "longitude" to vehicleInfo.lng,
                        "category_id" to categoryId
                    )
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object :
                        BasePresenter<ApiResponse<ArrayList<FindNearByAddress>>>(this) {
                        override fun onSuccess(response: ApiResponse<ArrayList<FindNearByAddress>>) {
                            hideLoading()
                            response.data?.let {
                                if (it.size > 0) {
                                    showAddressResults(it)
                                } else {
                                    clearRouteOverlays()
                                }
                            }

                        }
                    })
            } else {
                clearFeatureCache()
            }
        }
    }

    /**
     * Sends vehicle_id and range, not coordinates. Markers are cleared before each reply is
     * handled. If the passed-in vehicle appears in the results, its angle is copied into
     * vehicleInfo.
     */
    private fun searchNearbyVehicles() {
        selectedTooltip?.vehicleInfo?.let { vehicleInfo ->
            if (isFeatureAllowed()) {
                dismissProgress()
                vtsService.findNearByVehicle(
                    ParkingRequestBuilder.toJsonParams(
                        "user_id" to prefs.userId,
                        "project_id" to prefs.projectId,
                        "vehicle_id" to vehicleInfo.vehicleId,
                        "range" to sbRadius.progress
                    )
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object :
                        BasePresenter<ApiResponse<ArrayList<FindNearByVehicle>>>(this) {
                        override fun onSuccess(response: ApiResponse<ArrayList<FindNearByVehicle>>) {
                            hideLoading()
                            handleNoResults()
                            response.data?.let {
                                if (it.size > 0) {
                                    showVehicleResults(it)
                                    if (selectedTooltip != null) {
                                        it.forEach { vehicle ->
                                            if (vehicle.vehicleId == vehicleInfo.vehicleId) {
                                                vehicleInfo.angle = vehicle.angle.toFloat()
                                            }
                                        }
                                    }
                                } else {
                                    clearRouteOverlays()
                                }
                            }
                        }
                    })
            } else {
                clearFeatureCache()
            }
        }
    }

    /**
     * The base URL follows the map provider setting: the Google directions API or the OSM routing
     * service. The instance built on the first call is returned on every later call, so its base
     * URL is the one chosen then. The client waits up to 60 s to connect and to read, keeps
     * cookies in a CookieManager, parses JSON leniently with Gson, and returns RxJava 2 streams.
     */
    private fun getRetrofit(): Retrofit {
        val mapProvider =
            VTSApplication.getInstance().appSettings
        val baseUrl = when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE ->
                "https://maps.googleapis.com/maps/api/directions/"
            MapProvider.MAP_PROVIDER_OSM ->
                "http://www.yournavigation.org/api/1.0/"
        }
        if (retrofit != null) {
            return retrofit!!
        }
        val client: OkHttpClient.Builder = OkHttpClient.Builder()
        val cookieManager = CookieManager()
        client.readTimeout(60, TimeUnit.SECONDS)
        client.connectTimeout(60, TimeUnit.SECONDS)
        client.cookieJar(JavaNetCookieJar(cookieManager))

        retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(
                retrofit2.converter.gson.GsonConverterFactory.create(
                    GsonBuilder()
                        .setLenient().create()
                )
            )
            .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
            .client(client.build())
            .build()
        return retrofit!!
    }

    /**
     * Dispatches on the selected tab: 0 for vehicles, 1 for addresses, 2 for POIs. On tab 2,
     * showProgress true reloads the category list first, which then searches with its first
     * category; false searches with the current categoryId. A zero radius clears the markers
     * without a request. A disallowed feature shows the no_internet message.
     */
    private fun performSearch(showProgress: Boolean) {
        if (radiusKm == 0) {
            clearMarkers()
            return
        }

        if (isFeatureAllowed()) {
            when (tabFindNearBy.selectedTabPosition) {
                0 -> searchNearbyVehicles()
                1 -> searchNearbyAddresses()
                2 -> if (showProgress) searchPoiCategories() else searchNearbyPois()
            }
        } else {
            showActivityMessage(requireActivity().getString(R.string.no_internet))
        }
    }

    /**
     * Turns each returned category into a SpinnerItem of id text and name, and selects the first
     * one in both the label and the dialog. Its id is parsed into categoryId, and the POI search
     * runs with it. A null or empty list leaves the dialog, label and categoryId unchanged.
     */
    private fun searchPoiCategories() {
        if (isFeatureAllowed()) {
            dismissProgress()
            vtsService.getPoiCategories(
                ParkingRequestBuilder.toJsonParams(
                    "user_id" to prefs.userId,
                    "project_id" to prefs.projectId
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object :
                    BasePresenter<ApiResponse<ArrayList<PoiFindNearByItem>>>(this) {
                    override fun onSuccess(response: ApiResponse<ArrayList<PoiFindNearByItem>>) {
                        hideLoading()
                        val spinnerItems = ArrayList<SpinnerItem>()
                        if (!response.data.isNullOrEmpty()) {
                            response.data?.forEach {
                                spinnerItems.add(SpinnerItem(it.poiCategoryId.toString(), it.poiName))
                            }

                            tvPoiType.setValueText(
                                spinnerItems[0].spinnerText
                            )
                            poiTypeDialog?.setItems(spinnerItems, spinnerItems[0].spinnerId)
                            categoryId = spinnerItems[0].spinnerId.toInt()
                            searchNearbyPois()
                        }
                    }
                })
        } else {
            clearFeatureCache()
        }

    }

    /**
     * Requests a driving route from mCurrentLatLng to the marker, from the provider chosen in the
     * app settings. The request runs on the io scheduler and the reply is handled on the main
     * thread. A successful route in either branch goes to addRouteOverlay. Request errors show
     * their message when one exists.
     */
    private fun drawRoute(marker: VehicleMarker, mCurrentLatLng: LatLng) {
        dismissProgress()
        val service = getRetrofit().create(VtsService::class.java)
        when (VTSApplication.getInstance().appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                // Google takes each end as "lat,lng" text, for example "12.5,77.25".
                val from =
                    mCurrentLatLng.latitude.toString() + "," + mCurrentLatLng.longitude
                val to =
                    marker.position.latitude.toString() + "," + marker.position.longitude
                service.getGoogleDirections(from, to, "true", "driving", "true", AppHelper(requireActivity()).googleMapKey())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<WayPointItem> {
                        override fun onComplete() {}
                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
                        override fun onNext(wayPointItem: WayPointItem) {
                            hideLoading()
                            // Takes the distance and duration text from the first leg of the first
                            // route. The encoded overview polyline is decoded and the marker
                            // position appended, so the line ends on the marker. A reply with no
                            // routes shows its error message instead.
                            if (wayPointItem.routes != null && wayPointItem.routes.size > 0) {
                                val distanceKm = wayPointItem.routes[0].legs[0].distance.text
                                val distanceMin = wayPointItem.routes[0].legs[0].duration.text
                                val polyLine = wayPointItem.routes[0].overviewPolyline
                                val decodedPathPoints: MutableList<LatLng> =
                                    PolyUtil.decode(polyLine.points)
                                decodedPathPoints.add(marker.position)
                                val latlngsList =
                                    ArrayList<LatLng>().apply {
                                        decodedPathPoints.forEach { point -> add(point) }
                                    }
                                addRouteOverlay(latlngsList, distanceKm, distanceMin, marker)
                            } else {
                                val errorMessage = wayPointItem.errorMessage
                                showActivityMessage(errorMessage)
                            }
                        }

                        override fun onError(e: Throwable) {
                            val localizedMessage = e.message
                            localizedMessage?.let { showActivityMessage(it) }
                        }
                    })
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                service.getOsmRoute(
                    "geojson",
                    mCurrentLatLng.latitude,
                    mCurrentLatLng.longitude,
                    marker.position.latitude,
                    marker.position.longitude,
                    "motorcar",
                    "mapnik"
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<JsonObject> {
                        override fun onComplete() {}
                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
                        override fun onNext(osmRouteResponse: JsonObject) {
                            hideLoading()
                            // Coordinates arrive as [longitude, latitude] pairs, as in GeoJSON, so
                            // index 1 is the latitude and index 0 the longitude. Without
                            // "coordinates" nothing is drawn.
                            if (osmRouteResponse.has("coordinates")) {
                                val coordinatesArray =
                                    osmRouteResponse.get("coordinates").asJsonArray
                                val latlngsList = ArrayList<LatLng>()
                                for (coOrpair in coordinatesArray) {
                                    val coOrpairArray = coOrpair as JsonArray
                                    val lat = coOrpairArray[1].asDouble
                                    val lon = coOrpairArray[0].asDouble
                                    latlngsList.add(LatLng(lat, lon))
                                }
                                var distanceKm = ""
                                var distanceMin = ""
                                // traveltime is in seconds and is truncated to whole minutes, so
                                // 150 s gives "2". distance is formatted to two decimals, so 3.456
                                // gives "3.46". Without "properties" both labels stay empty.
                                if (osmRouteResponse.has("properties")) {
                                    val propertiesObject =
                                        osmRouteResponse.get("properties").asJsonObject
                                    val timeSeconds =
                                        propertiesObject.get("traveltime").asLong
                                    distanceKm = String.format(
                                        "%.2f",
                                        propertiesObject.get("distance").asDouble
                                    )
                                    distanceMin =
                                        TimeUnit.SECONDS.toMinutes(timeSeconds).toString()
                                }
                                addRouteOverlay(latlngsList, distanceKm, distanceMin, marker)
                            }
                        }

                        override fun onError(e: Throwable) {
                            val localizedMessage = e.message
                            localizedMessage?.let { showActivityMessage(it) }
                        }
                    })
            }
        }
    }

    /**
     * Draws the route in an opaque random colour with each channel in 0..199, width 5. The
     * polyline is stored in routeOverlays and in routeMap under the destination's "lat,lng". The
     * label reads "<vehicleNumber> - <distance> Km / <minutes> " followed by the mins_away string;
     * distance "3.46" and minutes "7" give "... - 3.46 Km / 7 ...". MarkerLoadTask then reruns so
     * the selected vehicle shows only as this labelled marker. Finally the camera fits the route
     * with padding 150, and exceptions are logged.
     */
    fun addRouteOverlay(
        alLatLng: ArrayList<LatLng>,
        distance: String,
        minutes: String,
        model: VehicleMarker
    ) {
        try {
            val rnd = Random()
            val walkingPolyline = addPolyLine(Color.argb(255, rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)), 5, alLatLng)
            routeOverlays.add(walkingPolyline)
            val routeId = model.position.latitude.toString() + "," + model.position.longitude
            routeMap[routeId] = walkingPolyline
            var markerText = model.vehicleNumber + " - " + distance + " Km"
            markerText = "$markerText / "
            markerText = markerText + minutes + " " + getString(R.string.mins_away)
            val customMarker = addBitmapMarker(model.position, imageHelper.createVehicleMarker(markerText, model), 0.5f, 0.5f, 0f)
            // Kept in markerOverlays so the next tap or reset removes the label.
            markerOverlays.add(customMarker)
            MarkerLoadTask().execute()
            updateMapPadding()
            boundCamera(150, alLatLng, true)
        } catch (e: Exception) {
            Log.e("Json exception", e.message, e)
        }
    }


    /**
     * Each clear*Overlays method removes every stored handle from the map and then empties its
     * list, so the list holds only what is still drawn.
     */
    private fun clearCircleOverlays() {
        for (overlay in circleOverlays) {
            removeCircle(overlay)
        }
        circleOverlays.clear()
    }

    private fun clearMarkerOverlays() {
        for (overlay in markerOverlays) {
            removeMarker(overlay)
        }
        markerOverlays.clear()
    }

    private fun clearRouteOverlays() {
        for (overlay in routeOverlays) {
            removePolyline(overlay)
        }
        routeOverlays.clear()
    }

    /**
     * Walks routeMap with its iterator so entries can be removed during the loop. A route survives
     * only if some address's "lat,lon" text equals its key; 12.5 and 77.25, for example, give
     * "12.5,77.25". Both sides build the key with Double.toString, and the match depends on that.
     * Removed routes are also taken off the map.
     */
    private fun removeStaleAddressRoutes(addressList: ArrayList<FindNearByAddress>) {
        var iterator = routeMap.entries.iterator()
        while (iterator.hasNext()) {
            var existsInSearchResults = false
            val route = iterator.next()
            for (address in addressList) {
                if (address.lat.toString() + "," + address.lon == route.key) {
                    existsInSearchResults = true
                    break
                }
            }
            if (!existsInSearchResults) {
                removePolyline(route.value)
                iterator.remove()
            }
        }
    }

    /**
     * Runs the same pass as removeStaleAddressRoutes, for vehicle results.
     */
    private fun removeStaleVehicleRoutes(vehicleList: ArrayList<FindNearByVehicle>) {
        var iterator = routeMap.entries.iterator()
        while (iterator.hasNext()) {
            var existsInSearchResults = false
            val route = iterator.next()
            for (address in vehicleList) {
                if (address.lat.toString() + "," + address.lon == route.key) {
                    existsInSearchResults = true
                    break
                }
            }
            if (!existsInSearchResults) {
                removePolyline(route.value)
                iterator.remove()
            }
        }
    }
}
