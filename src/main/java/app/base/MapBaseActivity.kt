/*
 * Wraps two map engines, Google Maps and osmdroid, behind one set of camera, marker, polyline and
 * geofence-shape calls for the activities that subclass it. Each public operation reads the
 * application's current map provider and runs the matching branch. Markers and lines are therefore
 * handed back as Any and must be passed back into the same provider's methods. onCreate installs
 * the provider's map fragment and connects a Google API client. The fragment later calls
 * onMapReady or onMapViewAttached, which configures the engine and then calls the subclass's
 * initMap, while fused location fixes, paused and resumed with the activity, feed the camera and
 * the location listener.
 */
package app.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle as GoogleCircle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Marker as GoogleMarker
import com.google.android.gms.maps.model.Polygon as GooglePolygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline as GooglePolyline
import com.google.android.gms.maps.model.PolylineOptions
import com.prosoftek.prosoftektrackingpro.R
import app.callbacks.MapReadyCallback
import app.map.cluster.BaseOsmFragment
import app.map.cluster.MapViewCallback
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker as OsmMarker
import org.osmdroid.views.overlay.Polygon as OsmPolygon
import org.osmdroid.views.overlay.Polyline as OsmPolyline
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.main.SingleVehicleActivity
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseGoogleMapFragment
import welratec.trakzee.widget.DistanceInfoWindow
import welratec.trakzee.widget.DistanceInfoWindowAdapter

/**
 * Subclasses supply the container id and initMap and draw through the provider-neutral methods
 * below. googleMap and mapView stay null until the fragment reports the map, and most calls guard
 * them with safe calls, so a call made before initMap mostly has no effect on the map.
 */
abstract class MapBaseActivity : BaseActivity(), MapController, MapViewCallback,
    MapReadyCallback,
    GoogleMap.OnMarkerClickListener, MapListener, MapEventsReceiver
    , GoogleApiClient.ConnectionCallbacks {
    // Recreated on every connect; stopLocationUpdates and startLocationUpdates act on whichever
    // instance is current at the time they run.
    private lateinit var mLocationCallback: LocationCallback
    // Either a BaseGoogleMapFragment or a BaseOsmFragment, chosen in initMapFragment. Later casts
    // assume the type that matches the current provider.
    private lateinit var mapFragment: Fragment
    // Set in onMapViewAttached; stays null in Google mode.
    private var mapView: MapView? = null
    // Set in onMapReady; stays null in OSM mode.
    private var googleMap: GoogleMap? = null
    // Shape lists are created only for the active provider in initMapFragment. drawGeoShape fills
    // them by shape type, and the OSM lists are what clearOsmOverlays removes from the map.
    private lateinit var alGeoCircle: ArrayList<GoogleCircle>
    private lateinit var alGeoPolyGon: ArrayList<GooglePolygon>
    private lateinit var alGeoCircleOsm: ArrayList<OsmPolygon>
    private lateinit var alGeoSquareOsm: ArrayList<OsmPolygon>
    private lateinit var alGeoPolyGonOsm: ArrayList<OsmPolygon>
    private lateinit var alGeoSquare: ArrayList<GooglePolygon>
    // Listener lambdas are nullable. A null value means the matching engine event is ignored.
    private var onLocationChangeListener: ((LatLng) -> Unit)? = null
    private var onMarkerDragListener: ((LatLng) -> Unit)? = null
    private var playBackCallback: ((marker: Any, markerDetail: PlayBackMarkerDetail<*>) -> Unit)? =
        null
    private var markerClickAction: (() -> Unit)? = null
    private var onMapClickListener: ((LatLng) -> Unit)? = null
    private var onZoomChangeListener: ((Double) -> Unit)? = null
    private var onCameraIdleListener: (() -> Unit)? = null
    // Rising counter used as the z-index of clicked Google markers, so each click lifts the marker
    // above every earlier one. For example, the third click gives zIndex 3, which is above the 2.0
    // given to markers made by addMarker.
    private var markerCounter = 0
    // OSM zoom remembered by saveZoomLevel and read back by restoreZoomLevel.
    private var savedZoom = 0.0
    // Read by addMarker when a marker is created. Changing it later does not alter markers that
    // already exist.
    private var showInfoWindow = false
    private lateinit var googleInfoWindow: DistanceInfoWindowAdapter
    private lateinit var osmInfoWindow: DistanceInfoWindow
    private lateinit var mLocationRequest: LocationRequest
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var myLocationOverlay: MyLocationNewOverlay? = null

    // Holds the GoogleMap or the osmdroid MapView, whichever was reported ready. Callers must cast
    // it by provider.
    lateinit var mapProviderView: Any
    // Cleared by animateToLocation while its camera animation runs and set back afterwards.
    var autoCenter = true
    // When true, each location fix moves the camera to that fix at zoom 15.6.
    var isMyLocationEnabled = false
    var isFollowing = false

    // Id of the container view that initMapFragment replaces with the map fragment.
    protected abstract fun getMapContainerId(): Int

    // Runs when the Google API client connects, whether from buildGoogleApiClient or from a
    // reconnect in onCreate, onResume or setLocationEnabled. It builds a one-second,
    // balanced-power request and a fresh callback, then registers them.
    override fun onConnected(bundle: Bundle?) {
        // Get location updates here when the Google API client is connected
        mLocationRequest = LocationRequest()
        mLocationRequest.fastestInterval = 1000
        mLocationRequest.interval = 1000
        mLocationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

        // A reconnect re-enters here. Unregistering the old callback first keeps two callbacks
        // from both handling each fix.
        if (::mLocationCallback.isInitialized) {
            stopLocationUpdates()
        }
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(location: LocationResult) {
                super.onLocationResult(location)
                val latLng =
                    LatLng(location.lastLocation!!.latitude, location.lastLocation!!.longitude)

                // In Google mode the fused fix is used directly. In OSM mode the fix itself is
                // ignored, and the osmdroid my-location overlay, with its own GPS provider,
                // supplies the position instead.
                when (VTSApplication.getInstance().getMapProvider()) {
                    MapProvider.MAP_PROVIDER_GOOGLE -> {
                        if (isMyLocationEnabled) {
                            moveCameraToLocation(latLng)
                        }

                        onLocationChangeListener?.invoke(latLng)
                    }
                    MapProvider.MAP_PROVIDER_OSM -> {
                        updateOsmLocation()
                    }
                }
            }
        }
        startLocationUpdates()
    }

    // Created by buildGoogleApiClient. Its connection drives onConnected.
    private var googleApiClient: GoogleApiClient? = null
    override fun onConnectionSuspended(cause: Int) {
    }

    private fun buildGoogleApiClient() {
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .build()
        googleApiClient?.connect()
    }

    // Removing the overlay before adding it keeps one copy in the overlay list however often this
    // runs. It runs on every fused fix in OSM mode and after onActivityResult.
    private fun updateOsmLocation() {
        myLocationOverlay?.let {
            mapView?.overlayManager?.remove(it)
        }
        mapView?.overlayManager?.add(myLocationOverlay)
        // The runOnFirstFix runnable is not promised to run on the main thread, so the camera move
        // and the listener call are posted to the UI thread.
        myLocationOverlay?.runOnFirstFix {
            runOnUiThread {
                val loc = LatLng(
                    myLocationOverlay?.myLocation!!.latitude,
                    myLocationOverlay?.myLocation!!.longitude
                )
                if (isMyLocationEnabled) {
                    moveCameraToLocation(loc)
                }
                onLocationChangeListener?.invoke(loc)
            }
        }
    }

    // Builds a new client on each call. If neither fine nor coarse location is granted, it returns
    // without registering anything, and no fixes arrive until a later call finds a permission
    // granted.
    private fun startLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Needs mLocationRequest and mLocationCallback from onConnected. A null Looper makes the
        // client deliver results on the calling thread's looper.
        fusedLocationClient?.requestLocationUpdates(
            mLocationRequest,
            mLocationCallback,
            /* Looper */ null
        )

    }

    // Unregisters the current callback. Called from onPause and before a reconnect replaces the
    // callback.
    private fun stopLocationUpdates() {
        fusedLocationClient?.removeLocationUpdates(mLocationCallback)
    }

    // Returns false, so osmdroid scroll events are not consumed.
    override fun onScroll(event: ScrollEvent?): Boolean {
        return false
    }

    // Forwards osmdroid zoom changes. In Google mode, zoom reaches the same listener through the
    // fragment readyCallback set in onMapReady.
    override fun onZoom(event: ZoomEvent?): Boolean {
        if (event != null)
            onZoomChangeListener?.invoke(event.zoomLevel)
        return true
    }

    // The fragment is installed first, then the API client is built, or reconnected if one already
    // exists and is connected.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMapFragment()
        if (googleApiClient == null || !googleApiClient!!.isConnected) {
            buildGoogleApiClient();
        } else {
            googleApiClient!!.reconnect();
        }
    }

    // Stops fixes while the activity is not in the foreground, so the camera is not moved in the
    // background.
    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
    }

    // Restarts fixes directly when already connected. Otherwise it connects, and onConnected
    // registers them.
    override fun onResume() {
        super.onResume()
        if (googleApiClient != null && googleApiClient!!.isConnected) {
            startLocationUpdates()
        } else {
            googleApiClient?.connect()
        }
    }

    // Disconnecting here means onResume will reconnect and pass through onConnected again.
    override fun onStop() {
        super.onStop()
        googleApiClient?.disconnect()
    }

    // Adds a flat, rotated marker from a bitmap. The anchor values are fractions of the icon size,
    // so 0.5, 0.5 is its center. The OSM rotation is 360 - heading because osmdroid turns markers
    // counter-clockwise while Google uses a clockwise bearing; for example, heading 90 becomes
    // 270.
    override fun addBitmapMarker(
        latLng: LatLng, image: Bitmap, pX: Float,
        pY: Float, heading: Float
    ): Any {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                return googleMap?.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .flat(true)
                        .rotation(heading)
                        .icon(BitmapDescriptorFactory.fromBitmap(image))
                        .anchor(pX, pY)
                ) ?: Any()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val marker = OsmMarker(mapView)
                marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                marker.icon = BitmapDrawable(resources, image)
                marker.isFlat = true
                marker.rotation = (360 - heading)
                // These markers get no info window, so a tap shows nothing extra.
                marker.infoWindow = null
                marker.setAnchor(pX, pY)

                // Drag events from this OSM marker go to the same onMarkerDragListener that Google
                // drags reach through onMapReady. They arrive only after setMarkerDraggable has
                // turned dragging on.
                marker.setOnMarkerDragListener(object : OsmMarker.OnMarkerDragListener {
                    override fun onMarkerDragEnd(m1: OsmMarker?) {
                        onMarkerDragListener?.invoke(
                            LatLng(
                                m1?.position?.latitude!!,
                                m1.position?.longitude!!
                            )
                        )

                    }

                    override fun onMarkerDrag(m1: OsmMarker?) {
                        onMarkerDragListener?.invoke(
                            LatLng(
                                m1?.position?.latitude!!,
                                m1.position?.longitude!!
                            )
                        )
                    }

                    override fun onMarkerDragStart(m1: OsmMarker?) {
                        onMarkerDragListener?.invoke(
                            LatLng(
                                m1?.position?.latitude!!,
                                m1.position?.longitude!!
                            )
                        )
                    }

                })

                // Appended to the overlay list, so it draws above overlays added before it.
                mapView?.overlays?.add(marker)
                return marker
            }
            else -> {
                // Only the Google and OSM providers are handled; any other provider throws.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    // The marker must be an object returned by this class's add methods for the current provider,
    // or the cast throws.
    fun setMarkerDraggable(marker: Any, values: Boolean) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as GoogleMarker).isDraggable = values
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as OsmMarker).isDraggable = values
            }
        }
    }

    // Playback markers carry their detail in the tag set by addPlayBackMarker; markers without a
    // tag skip the playback callback. Returning false keeps Google Maps' default click behaviour
    // of centering the marker and opening its info window.
    override fun onMarkerClick(marker: GoogleMarker): Boolean {
        val markerDetail = (marker?.tag as PlayBackMarkerDetail<*>?)
        if (markerDetail != null)
            playBackCallback?.invoke(marker!!, markerDetail)
        // Bring the clicked marker to the front
        markerCounter++
        marker?.zIndex = markerCounter.toFloat()
        markerClickAction?.invoke()
        return false
    }

    // Pairs with saveZoomLevel and returns to savedZoom only when the current OSM zoom is above
    // 16. For example, at zoom 12 saveZoomLevel stores 12 and jumps to 18; restoreZoomLevel then
    // sees 18 > 16 and goes back to 12.
    fun restoreZoomLevel() {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_OSM -> {
                if ((mapView?.zoomLevelDouble ?: 0.0) > 16) {
                    mapView?.controller?.setZoom(savedZoom)
                }
            }
            else -> {}
        }
    }

    // Long presses are not consumed and do nothing here.
    override fun longPressHelper(p: GeoPoint?): Boolean {
        return false
    }

    // An OSM tap goes to onMapClickListener, the same listener Google map clicks reach. Returning
    // true consumes the tap.
    override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean {
        onMapClickListener?.invoke(LatLng(p?.latitude!!, p.longitude))
        return true
    }

    // These getters let listeners installed on markers read the current lambda when the event
    // fires, so replacing a listener later still reaches existing markers.
    fun getOnMarkerDragListener() = onMarkerDragListener
    fun getMarkerClickListener() = markerClickAction
    fun getOnZoomChangeListener() = onZoomChangeListener
    fun getOnMapClickListener() = onMapClickListener
    fun getOnCameraIdleListener() = onCameraIdleListener
    fun getLocationChangedListener() = onLocationChangeListener
    fun getPlayBackCallback() = playBackCallback

    // Passing null turns the callback off.
    fun setOnMarkerDragListener(listener: ((LatLng) -> Unit)?) {
        onMarkerDragListener = listener
    }

    fun setMarkerClickListener(listener: (() -> Unit)?) {
        markerClickAction = listener
    }

    fun setOnZoomChangeListener(listener: ((Double) -> Unit)?) {
        onZoomChangeListener = listener
    }

    fun setOnMapClickListener(listener: ((LatLng) -> Unit)?) {
        onMapClickListener = listener
    }

    fun setLocationChangeListener(listener: ((LatLng) -> Unit)?) {
        onLocationChangeListener = listener
    }

    fun setPlayBackCallback(listener: ((marker: Any, markerDetail: PlayBackMarkerDetail<*>) -> Unit)?) {
        playBackCallback = listener
    }

    // Creates only the active provider's shape lists and fragment, and registers this activity as
    // the fragment's map callback. replace swaps out any fragment already in the container. The
    // commit is asynchronous, so onMapReady or onMapViewAttached arrives later.
    open fun initMapFragment() {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                alGeoCircle = ArrayList()
                alGeoSquare = ArrayList()
                alGeoPolyGon = ArrayList()
                mapFragment = BaseGoogleMapFragment()
                (mapFragment as BaseGoogleMapFragment).setMapCallback(this)
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                alGeoCircleOsm = ArrayList()
                alGeoSquareOsm = ArrayList()
                alGeoPolyGonOsm = ArrayList()
                // osmdroid's global configuration is set before the OSM fragment is created, so
                // its map view uses this user agent and storage location for tiles.
                val config = Configuration.getInstance()
                config.userAgentValue = "com.example.vehiclemaps"
                config.osmdroidBasePath = org.osmdroid.tileprovider.util.StorageUtils.getStorage()
                config.osmdroidTileCache = org.osmdroid.tileprovider.util.StorageUtils.getStorage()
                mapFragment = BaseOsmFragment()
                (mapFragment as BaseOsmFragment).setMapCallback(this)
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(getMapContainerId(), mapFragment)
        transaction.commit()

    }

    // A negative result code includes Activity.RESULT_OK (-1). In that case the activity, which
    // this branch casts to SingleVehicleActivity, is marked GPS-enabled. My-location is then
    // applied again: in Google mode through setLocationEnabled with the current flag, in OSM mode
    // by re-adding the overlay.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 2001 && resultCode < 0) {
            (this as SingleVehicleActivity).setGpsEnabled(true)
            when (VTSApplication.getInstance().getMapProvider()) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    setLocationEnabled(isMyLocationEnabled)
                }
                MapProvider.MAP_PROVIDER_OSM -> {
                    updateOsmLocation()
                }
            }
        }
    }

    // Recenters while keeping the current zoom. The OSM animation has zero duration, so it jumps
    // at once.
    open fun centerOnLatLng(latLng: LatLng) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.let {
                    val zoom = it.cameraPosition?.zoom ?: 0.0f
                    it.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
                }
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(
                    GeoPoint(latLng.latitude, latLng.longitude),
                    mapView?.zoomLevelDouble, 0L
                )
            }
        }
    }

    // In OSM mode the minimum is 3.0, set in onMapViewAttached.
    fun zoomToMinLevel() {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.let {
                    it.moveCamera(CameraUpdateFactory.zoomTo(googleMap?.minZoomLevel ?: 0.0f))
                }
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.let {
                    it.controller?.setZoom(mapView?.minZoomLevel ?: 0.0)
                }
            }
        }
    }

    // OSM only. Stores the current zoom, then jumps to the maximum of 18.0 set in
    // onMapViewAttached.
    fun saveZoomLevel() {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_OSM -> {
                savedZoom = mapView?.zoomLevelDouble ?: 0.0
                mapView?.let {
                    it.controller?.setZoom(mapView?.maxZoomLevel ?: 0.0)
                }
            }
            else -> {}
        }
    }

    // Frames all given points. An empty list does nothing. A single point goes to zoomToLocation
    // at zoom 15.6, since its bounds have no extent. Two or more points are fitted with padding
    // pixels: in Google mode through LatLngBounds, animated or not, and in OSM mode through a
    // BoundingBox.
    override fun boundCamera(padding: Int, data: ArrayList<LatLng>, animate: Boolean) {
        val builder = LatLngBounds.Builder()

        val boundingBoxPoints = ArrayList<LabelledGeoPoint>()
        for (value in data) {
            builder.include(value)
            boundingBoxPoints.add(LabelledGeoPoint(value.latitude, value.longitude))
        }

        if (boundingBoxPoints.size > 0) {
            if (data.size == 1) {
                zoomToLocation(data[0])
            } else {
                when (VTSApplication.getInstance().getMapProvider()) {
                    MapProvider.MAP_PROVIDER_GOOGLE -> {
                        if (animate)
                            googleMap?.animateCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    builder.build(),
                                    padding
                                )
                            )
                        else {
                            googleMap?.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    builder.build(),
                                    padding
                                )
                            )
                        }
                    }
                    MapProvider.MAP_PROVIDER_OSM -> {
                        val boundingBox = BoundingBox.fromGeoPoints(boundingBoxPoints)
                        // zoomToBoundingBox needs the view's measured size, so the zoom waits for
                        // the next global layout. The listener removes itself, so it runs only
                        // once.
                        try {
                            // Zoom once the map view has been laid out
                            mapView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    mapView?.zoomToBoundingBox(boundingBox, animate, padding)
                                    mapView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                }
                            })
                        } catch (e: Exception) {
                            Log.e("error", e.message.toString())
                        }


                    }
                }
            }
        }
    }

    // Returns false when no map is ready yet.
    fun isLatLngInBounds(latLng: LatLng): Boolean {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                return googleMap?.projection?.visibleRegion?.latLngBounds?.contains(latLng) ?: false
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                return mapView?.boundingBox?.contains(GeoPoint(latLng.latitude, latLng.longitude))
                    ?: false
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }


    }

    // Returns 0 when no map is ready. The OSM zoom is a Double narrowed to Float.
    fun getCurrentZoom(): Float {
        return when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.cameraPosition?.zoom ?: 0.0f
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.zoomLevelDouble?.toFloat() ?: 0.0f
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    // Sets padding on the map itself, so it affects the area the engine treats as visible.
    open fun setMapPadding(pLeft: Int, pTop: Int, px: Int, pY: Int) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.setPadding(pLeft, pTop, px, pY)
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.setPadding(pLeft, pTop, px, pY)
            }
        }
    }

    // Moves the fragment's scale bar rather than padding the map. The safe cast skips the call
    // when the fragment is of the other type.
    fun setFragmentPadding(pLeft: Int, pTop: Int, px: Int, pY: Int) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (mapFragment as? BaseGoogleMapFragment)?.let {
                    it.setMapScaleMargins(pLeft, pTop, px, pY)
                }
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                (mapFragment as? BaseOsmFragment)?.let {
                    it.setScaleViewMargins(pLeft, pTop, px, pY)
                }
            }
        }
    }


    // Hook called by showInfoWindowFor after the distance is set and just before the window opens.
    // The default does nothing.
    open fun onBeforeShowInfoWindow() {
    }

    // Redraws the OSM map view after overlay changes. In Google mode mapView is null, so nothing
    // happens.
    fun refreshMap() {
        mapView?.invalidate()
    }

    // The Google adapter is installed again on every call because the map-click handler in
    // onMapReady clears it. An open window is closed first so it reopens with the new distance.
    // The 0.5, 0.5 anchor centers the window on the icon.
    fun showInfoWindowFor(marker: Any, distanceTravelled: Double, speedUnit: String) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.setInfoWindowAdapter(googleInfoWindow)
                if ((marker as GoogleMarker).isInfoWindowShown) {
                    marker.hideInfoWindow()
                }
                marker.setInfoWindowAnchor(0.5f, 0.5f)
                googleInfoWindow.setDistance(distanceTravelled, speedUnit)
                onBeforeShowInfoWindow()
                marker.showInfoWindow()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                if ((marker as OsmMarker).isInfoWindowShown) {
                    marker.closeInfoWindow()
                }
                marker.setInfoWindowAnchor(0.5f, 0.5f)
                osmInfoWindow.setDistance(distanceTravelled, speedUnit)
                onBeforeShowInfoWindow()
                marker.showInfoWindow()
            }
        }
    }

    // Uses the same heading conversion as addBitmapMarker, so in OSM mode a heading of 45 becomes
    // a rotation of 315.
    override fun changeMarkerPosition(
        marker: Any,
        position: LatLng,
        bitmap: Bitmap,
        garageHeading: Float
    ) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as GoogleMarker).setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                marker.position = position
                marker.rotation = garageHeading
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as OsmMarker).icon = BitmapDrawable(resources, bitmap)
                marker.position = GeoPoint(position.latitude, position.longitude)
                marker.rotation = 360 - garageHeading
            }
        }
    }


    // Behaves the same as setMapPadding.
    open fun setMapPaddingFromOffset(left: Int, top: Int, right: Int, bottom: Int) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.setPadding(left, top, right, bottom)
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.setPadding(left, top, right, bottom)
            }
        }
    }

    // A null object is ignored. Otherwise all points of the line are replaced; the OSM branch
    // converts each LatLng to a GeoPoint first.
    fun updatePolyline(alData: ArrayList<LatLng>, mObj: Any?) {
        if (mObj != null) {
            when (VTSApplication.getInstance().getMapProvider()) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    (mObj as GooglePolyline).points = alData
                }
                MapProvider.MAP_PROVIDER_OSM -> {
                    val listPoint = ArrayList<GeoPoint>()
                    for (value in alData) {
                        listPoint.add(GeoPoint(value.latitude, value.longitude))
                    }
                    (mObj as OsmPolyline).setPoints(listPoint)
                }
            }
        }
    }

    fun setShowInfoWindow(values: Boolean) {
        showInfoWindow = values
    }

    // Google jumps in a single step. OSM first sets the zoom to the requested value if it is above
    // 16, or to 16 otherwise, then animates over 1000 ms to the point at the requested zoom. For
    // example, zoom 12 snaps to 16 and then animates to 12.
    fun moveCameraWithZoom(zoom: Double, latLng: LatLng) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom.toFloat()))
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                if (zoom > 16.0)
                    mapView?.controller?.setZoom(zoom)
                else
                    mapView?.controller?.setZoom(16.0)

                mapView?.controller?.animateTo(
                    GeoPoint(
                        latLng.latitude, latLng.longitude
                    ), zoom, 1000L
                )
            }
        }
    }

    // Fixed zoom 15.6. Google moves at once, and OSM animates with zero duration. The location
    // callbacks call this when isMyLocationEnabled is true.
    open fun moveCameraToLocation(latLng: LatLng) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.6f))
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(
                    GeoPoint(
                        latLng.latitude, latLng.longitude
                    ), 15.6, 0L
                )
            }
        }
    }

    // Same as moveCameraToLocation, but takes raw coordinates.
    open fun moveCameraToCoordinates(latitude: Double, longitude: Double) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 15.6f)
                )
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(GeoPoint(latitude, longitude), 15.6, 0L)
            }
        }
    }

    // Google animates to zoom 15.6, while OSM jumps with zero duration. boundCamera calls this for
    // a single point.
    open fun zoomToLocation(latLng: LatLng) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.6f))
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(
                    GeoPoint(latLng.latitude, latLng.longitude), 15.6, 0L
                )
            }
        }
    }

    // autoCenter stays false while the camera moves. Google sets it back in onFinish or onCancel.
    // OSM sets it back right after starting the 1000 ms animation, not when the animation ends.
    open fun animateToLocation(latLng: LatLng) {
        autoCenter = false
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.let {
                    val zoom = it.cameraPosition?.zoom ?: 0.0f
                    it.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(latLng, zoom),
                        object : GoogleMap.CancelableCallback {
                            override fun onFinish() {
                                autoCenter = true
                            }

                            override fun onCancel() {
                                autoCenter = true
                            }
                        })

                }
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(
                    GeoPoint(
                        latLng.latitude, latLng.longitude
                    ), mapView?.zoomLevelDouble, 1000L
                )
                autoCenter = true
            }
        }
    }

    // Google markers get zIndex 2.0. In OSM mode the resource is decoded into a bitmap each time,
    // and the marker's image is set to null.
    override fun addMarker(
        latLng: LatLng, resourceId: Int, px: Float,
        pY: Float, rotate: Float
    ): Any {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                return googleMap?.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .flat(true)
                        .rotation(rotate)
                        .zIndex(2.0f)
                        .icon(BitmapDescriptorFactory.fromResource(resourceId))
                        .anchor(px, pY)
                ) ?: Any()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val marker = OsmMarker(mapView)
                marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                marker.icon = BitmapDrawable(
                    resources, BitmapFactory
                        .decodeResource(resources, resourceId)
                )
                marker.isFlat = true
                marker.rotation = (360 - rotate)
                marker.image = null
                marker.setAnchor(px, pY)

                // An info window is attached only if showInfoWindow was true. The click listener
                // replaces osmdroid's default click handling and returns true, so the window opens
                // only through showInfoWindowFor, usually from the marker click action.
                marker.infoWindow = null
                if (showInfoWindow) {
                    marker.infoWindow = osmInfoWindow
                    marker.setOnMarkerClickListener { _, _ ->
                        getMarkerClickListener()?.invoke()
                        true
                    }
                }
                mapView?.overlays?.add(marker)
                return marker
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    // Google stores markerDetail in the marker tag, which onMarkerClick reads. OSM captures it in
    // the click lambda. Both paths reach playBackCallback, which is read when the click happens.
    fun addPlayBackMarker(
        markerDetail: PlayBackMarkerDetail<*>, latLng: LatLng, bitmap: Bitmap, pX: Float,
        pY: Float, rotate: Float
    ): Any {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                var marker: GoogleMarker? = null
                googleMap?.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .flat(true)
                        .rotation(rotate)
                        .zIndex(2.0f)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .anchor(pX, pY)
                )?.also {
                    marker = it
                }
                marker?.tag = markerDetail
                return marker ?: Any()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val marker = OsmMarker(mapView)
                marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                marker.icon = BitmapDrawable(resources, bitmap)
                marker.isFlat = true
                marker.rotation = (360 - rotate)
                marker.image = null
                marker.setAnchor(pX, pY)
                marker.setOnMarkerClickListener { marker1, _ ->
                    getPlayBackCallback()?.invoke(marker1, markerDetail)
                    true
                }
                mapView?.overlays?.add(marker)
                return marker
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    // Google builds the line from PolylineOptions. OSM inserts it at position 2 of the overlay
    // list, so it draws beneath overlays appended later, such as markers.
    override fun addPolyLine(color: Int, width: Int, data: ArrayList<LatLng>): Any {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val polyline = PolylineOptions()
                polyline.addAll(data)
                polyline.width(width.toFloat())
                polyline.color(color)
                return googleMap?.addPolyline(polyline) ?: Any()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val line = OsmPolyline()
                line.outlinePaint.color = color
                line.outlinePaint.strokeWidth = width.toFloat()
                val listPoint = ArrayList<GeoPoint>()
                for (value in data) {
                    listPoint.add(GeoPoint(value.latitude, value.longitude))
                }
                line.setPoints(listPoint)
                mapView?.overlayManager?.add(2, line)

                return line
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    // Draws a two-point line. In OSM mode it is inserted at position 1, so it draws below overlays
    // inserted at position 2.
    open fun addPolylineSegment(
        prevLatLag: LatLng, nextLatLag: LatLng,
        color: Int, width: Int
    ): Any {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val polyline = PolylineOptions()
                polyline.add(prevLatLag, nextLatLag)
                polyline.width(width.toFloat())
                polyline.color(color)
                return googleMap?.addPolyline(polyline) ?: Any()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val line = OsmPolyline()
                line.outlinePaint.color = color
                line.outlinePaint.strokeWidth = width.toFloat()
                line.addPoint(GeoPoint(prevLatLag.latitude, prevLatLag.longitude))
                line.addPoint(GeoPoint(nextLatLag.latitude, nextLatLag.longitude))
                mapView?.overlayManager?.add(1, line)
                return line
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    // The object must come from addPolyLine or addPolylineSegment under the same provider.
    open fun setPolylineVisible(polyline: Any?, values: Boolean) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (polyline as GooglePolyline).isVisible = values
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                (polyline as OsmPolyline).setVisible(values)
            }
        }
    }

    // OSM markers live in mapView.overlays, where the add methods put them, so they are removed
    // from there.
    open fun removeMarker(marker: Any?) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as GoogleMarker).remove()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.overlays?.remove(marker)
            }
        }
    }

    // Removes a polyline made by addPolyLine or addPolylineSegment under the same provider.
    open fun removePolyline(polyline: Any?) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (polyline as GooglePolyline).remove()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.overlayManager?.remove(polyline as OsmPolyline)
            }
        }
    }

    // Same as changeMarkerPosition but takes a drawable resource. OSM invalidates the view so the
    // new icon is drawn.
    open fun updateMarkerIcon(marker: Any, position: LatLng, resourceId: Int, garageHeading: Float) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as GoogleMarker).setIcon(BitmapDescriptorFactory.fromResource(resourceId))
                marker.position = position
                marker.rotation = garageHeading
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as OsmMarker).icon = BitmapDrawable(
                    resources, BitmapFactory
                        .decodeResource(resources, resourceId)
                )
                marker.position = GeoPoint(position.latitude, position.longitude)
                marker.rotation = 360 - garageHeading
                mapView?.invalidate()

            }
        }
    }

    // The marker must come from one of this class's add methods under the same provider.
    open fun setMarkerVisible(marker: Any, values: Boolean) {
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as GoogleMarker).isVisible = values
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as OsmMarker).setVisible(values)
            }
        }
    }

    // OSM only. Takes every recorded geofence shape off the map. Any exception is printed and
    // swallowed.
    fun clearOsmOverlays() {
        try {
            when (VTSApplication.getInstance().getMapProvider()) {
                MapProvider.MAP_PROVIDER_OSM -> {
                    mapView?.overlayManager?.removeAll(alGeoCircleOsm)
                    mapView?.overlayManager?.removeAll(alGeoSquareOsm)
                    mapView?.overlayManager?.removeAll(alGeoPolyGonOsm)
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // mType: 1 = circle, 2 and 3 = polygon shapes (type 2 needs more than three points)
    fun drawGeoShape(
        points: ArrayList<LatLng>,
        circleRadius: Double,
        mType: Int,
        fillColor: String,
        strokeColor: String
    ) {
        // Color.parseColor throws on strings it does not recognise, and points[0] throws on an
        // empty list. Both are caught below, so nothing more is drawn or recorded.
        try {
            when (VTSApplication.getInstance().getMapProvider()) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    if (mType == 1) {
                        val circleOptions = CircleOptions()
                        circleOptions.center(points[0])
                        // The radius argument is multiplied by 1000 and used as metres, so 0.5
                        // gives 500 m.
                        circleOptions.radius(circleRadius * 1000)
                        circleOptions.fillColor(Color.parseColor(fillColor))
                        circleOptions.strokeColor(Color.parseColor(strokeColor))
                        circleOptions.strokeWidth(5f)

                        // The ?: return stops without recording anything when no Google map is
                        // ready.
                        alGeoCircle.add(googleMap?.addCircle(circleOptions) ?: return)
                    } else if (mType == 2 || mType == 3) {

                        if (mType == 2 && points.size <= 3)
                            return

                        val polygonOptions = PolygonOptions()
                        polygonOptions.addAll(points)
                        polygonOptions.fillColor(Color.parseColor(fillColor))
                        polygonOptions.strokeColor(Color.parseColor(strokeColor))
                        polygonOptions.strokeWidth(5f)

                        when (mType) {
                            3 -> {
                                // Type 3 shapes go to alGeoPolyGon and type 2 shapes to
                                // alGeoSquare.
                                alGeoPolyGon.add(googleMap?.addPolygon(polygonOptions) ?: return)
                            }
                            2 -> {
                                alGeoSquare.add(googleMap?.addPolygon(polygonOptions) ?: return)
                            }
                        }
                    }
                }
                MapProvider.MAP_PROVIDER_OSM -> {
                    if (mType == 1) {

                        val circle = OsmPolygon()
                        // pointsAsCircle approximates the circle as polygon points around the
                        // center, using the same metre radius as the Google branch.
                        circle.points= OsmPolygon.pointsAsCircle(
                            GeoPoint(
                                points[0].latitude,
                                points[0].longitude
                            ), circleRadius * 1000
                        )
                        circle.outlinePaint?.run {
                            strokeWidth = 5f
                            color = Color.parseColor(strokeColor)
                        }
                        circle.fillPaint.color = Color.parseColor(fillColor)
                        // Inserted at position 2 of the overlay list, like full polylines, and
                        // recorded so clearOsmOverlays can remove it.
                        mapView?.overlayManager?.add(2,circle)
                        alGeoCircleOsm.add(circle)
                    } else if (mType == 2 || mType == 3) {

                        if (mType == 2 && points.size <= 3)
                            return

                        val listPoint = ArrayList<GeoPoint>()
                        for (value in points) {
                            listPoint.add(
                                GeoPoint(
                                    value.latitude,
                                    value.longitude
                                )
                            )
                        }
                        val polygon = OsmPolygon()
                        polygon.points=listPoint
                        polygon.outlinePaint?.run {
                            color = Color.parseColor(strokeColor)
                            // OSM polygon outlines are 3 px wide, while circles and all Google
                            // shapes use 5.
                            strokeWidth = 3f
                        }
                        polygon.fillPaint?.run {
                            color = Color.parseColor(fillColor)
                        }
                        mapView?.overlayManager?.add(2,polygon)
                        when (mType) {
                            2 -> {
                                alGeoSquareOsm.add(polygon)
                            }
                            3 -> {
                                alGeoPolyGonOsm.add(polygon)
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    // Runs once the Google fragment has its map. It stores the map, applies the traffic-layer
    // preference, installs click, marker and drag forwarding, and finally hands over to initMap.
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        mapProviderView = googleMap
        googleMap.isTrafficEnabled = getUserPrefs().isTrafficLayer()
        googleInfoWindow = DistanceInfoWindowAdapter(this)
        googleMap.setOnMapClickListener {
            // Clearing the adapter here means a later showInfoWindowFor must install it again,
            // which it does.
            googleMap.setInfoWindowAdapter(null)
            onMapClickListener?.invoke(it)
        }

        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDrag(marker: GoogleMarker) {
                // Google drag start, move and end all report the current position to the same
                // listener as OSM drags.
                onMarkerDragListener?.invoke(marker?.position!!)
            }

            override fun onMarkerDragEnd(marker: GoogleMarker) {
                onMarkerDragListener?.invoke(marker?.position!!)

            }

            override fun onMarkerDragStart(marker: GoogleMarker) {
                onMarkerDragListener?.invoke(marker?.position!!)
            }
        })
        (mapFragment as BaseGoogleMapFragment).readyCallback = {
            onCameraIdleListener?.invoke()
            this.googleMap?.let {
                // Each time the fragment invokes readyCallback, the camera-idle listener and the
                // zoom listener are notified, the latter with the current zoom.
                onZoomChangeListener?.invoke(it.cameraPosition.zoom.toDouble())
            }
        }
        googleMap.setOnCameraIdleListener {
        }
        // initMap runs last, so the subclass sees a configured map with its listeners in place.
        initMap()
    }

    // OSM counterpart of onMapReady. Sets zoom limits of 3 to 18, enables multi-touch, hides the
    // zoom buttons and routes map events to this class before calling initMap.
    override fun onMapViewAttached(mapView: MapView) {
        this.mapView = mapView
        mapProviderView = mapView
        osmInfoWindow = DistanceInfoWindow(this, R.layout.lay_vehilce_distance_info_window, mapView)
        this.mapView?.setMinZoomLevel(3.0)
        this.mapView?.setMaxZoomLevel(18.0)
        this.mapView?.setMultiTouchControls(true)
        this.mapView?.zoomController?.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        // MapEventsOverlay routes taps to singleTapConfirmedHelper and longPressHelper.
        // addMapListener routes zoom and scroll to onZoom and onScroll.
        this.mapView?.overlayManager?.add(MapEventsOverlay(this))
        this.mapView?.addMapListener(this)
        // The my-location overlay is created and enabled here, but it is only added to the map by
        // updateOsmLocation.
        myLocationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(this), this.mapView)
        myLocationOverlay?.enableMyLocation()
        val curLoc: Bitmap? = AppHelper.AppUtilsHelper.getBitmapFromDrawable(this, R.drawable.ic_current_location)
        myLocationOverlay?.setDirectionArrow(curLoc, curLoc)
        // Puts the icon's hotspot at 10% of its width and height from the top-left corner.
        myLocationOverlay?.setPersonHotspot(0.1f, 0.1f)
        initMap()

    }

    // Records the flag that decides whether fixes move the camera. In Google mode, if neither
    // location permission is granted, it returns before touching the map or the API client.
    fun setLocationEnabled(values: Boolean) {
        isMyLocationEnabled = values
        when (VTSApplication.getInstance().getMapProvider()) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                googleMap?.isMyLocationEnabled = true
                googleMap?.uiSettings?.isMyLocationButtonEnabled = false
            }
            else -> {}
        }
        // A new or reconnected client passes through onConnected, which registers fresh location
        // updates.
        if(googleApiClient==null||!googleApiClient!!.isConnected){
            buildGoogleApiClient()
        }else{
            googleApiClient?.reconnect()
        }
    }

    // Called once per ready map, from onMapReady or onMapViewAttached, after the engine is
    // configured.
    abstract fun initMap()

}
