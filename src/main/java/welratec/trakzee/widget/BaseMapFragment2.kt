/*
 * Hosts a map that draws through either Google Maps or osmdroid, and picks the branch on every
 * call from VTSApplication.instance.appSettings. initMapFragment puts a Google or OSM child
 * fragment into the subclass's container. That child then calls back onMapReady or
 * onMapViewAttached, which store googleMap or mapView, set up the cluster objects and hand control
 * to the subclass through onMapInitialized. After that the subclass adds markers, polylines,
 * circles and shapes, moves the camera and clears layers. Circles and shapes are recorded in
 * per-provider lists so that clearAllOverlays can remove them later. Location support runs
 * separately: setLocationEnabled connects a GoogleApiClient, and its onConnected callback reads
 * the last fix and checks the device location settings.
 */
package welratec.trakzee.widget

import android.annotation.SuppressLint
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.prosoftek.prosoftektrackingpro.R
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.util.StorageUtils
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.infowindow.BasicInfoWindow
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.extra.MapTileSources
import welratec.trakzee.extra.VTSApplication
import app.base.MapController
import app.callbacks.MapReadyCallback
import app.callbacks.VehicleMarker
import app.map.cluster.BaseOsmFragment
import app.map.cluster.ClusterRenderer
import app.map.cluster.MapViewCallback
import app.map.cluster2.VehicleClusterRenderer
import welratec.trakzee.models.MapTypeBean

/**
 * Serves as the target of several callback sources: the child map fragment (MapViewCallback,
 * MapReadyCallback), the Google ClusterManager click listeners, and the GoogleApiClient connection
 * callbacks. Subclasses supply the container id and react in onMapInitialized.
 */
abstract class BaseMapFragment2: BaseScreenFragment(), MapViewCallback, MapReadyCallback, MapController, ClusterManager.OnClusterItemClickListener<VehicleMarker>, ClusterManager.OnClusterClickListener<VehicleMarker>, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Assigned only in initMapFragment. onMapReady casts it to BaseGoogleMapFragment, so the
     * Google path expects initMapFragment to have run with the Google provider.
     */
    private lateinit var mapFragment: Fragment
    /**
     * Stays null until onMapReady runs, and stays null for the whole OSM path. Each Google branch
     * below therefore uses safe calls or !! on it.
     */
    private var googleMap: GoogleMap? = null
    protected var googleClusterManager: ClusterManager<VehicleMarker>? = null
    /**
     * Created in onMapViewAttached and replaced by a fresh instance in clearClusterItems. Callers
     * that keep the old reference from getOsmClusterOverlay are left holding a detached renderer.
     */
    protected var osmClusterOverlay: ClusterRenderer? = null
    protected var googleClusterRenderer: VehicleClusterRenderer? = null
    /**
     * Within this class it is run only from the Google map-loaded listener registered in
     * onMapReady. The listener reads it at load time, so setting it any time before the map
     * finishes loading still takes effect.
     */
    private var mapReadyAction: (() -> Unit)? = null
    /**
     * On both providers it receives the VehicleMarker item itself: from onClusterItemClick on
     * Google, and from the per-marker click listener built in addItemIfInBounds on OSM.
     */
    private var markerClickListener: ((Any) -> Unit)? = null
    /**
     * Written by the OSM branch of saveZoom and read back by restoreZoom. A switch of the OSM tile
     * layer runs between those two calls.
     */
    private var savedZoomLevel = 0.0 // Lưu cấp độ zoom trước đó
    /**
     * Assigned in onConnected. Reading it before the location client has connected throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locationRequest: LocationRequest
    /**
     * Set in onMapViewAttached and null until then, and null for the whole Google path.
     */
    private var mapView: MapView? = null

    /**
     * Built lazily by connectLocationApi. setLocationEnabled decides whether to reconnect it or
     * build a new one.
     */
    private var googleApiClient: GoogleApiClient? = null

    /**
     * Created and started in onMapViewAttached but drawn only after enableOsmLocation adds it to
     * the overlay manager.
     */
    private var myLocationOverlay: MyLocationNewOverlay? = null

    /**
     * Set by setLocationEnabled. onConnected and enableOsmLocation read it to decide whether the
     * camera should jump to the user's fix.
     */
    private var followLocation: Boolean = false

    /**
     * These lists hold the Google shapes from addCircle and addShape, so clearAllOverlays can
     * remove them. googlePolylines holds Polygon objects because shape type 3 is drawn with
     * addPolygon.
     */
    private var googleCircles: ArrayList<Circle> = ArrayList()
    private var googlePolygons: ArrayList<Polygon> = ArrayList()
    private var googlePolylines: ArrayList<Polygon> = ArrayList()

    /**
     * These are the OSM counterparts of the Google lists. All three hold osmdroid Polygon
     * overlays; circles are polygons whose points come from pointsAsCircle.
     */
    private var osmCircles: ArrayList<org.osmdroid.views.overlay.Polygon> = ArrayList()
    private var osmPolylines: ArrayList<org.osmdroid.views.overlay.Polygon> = ArrayList()
    private var osmPolygons: ArrayList<org.osmdroid.views.overlay.Polygon> = ArrayList()

    /**
     * Builds a marker from a drawable resource for the cluster path. On Google the marker goes
     * onto the map at once. If googleMap is null, or addMarker yields nothing, a bare Any() is
     * returned so the return type stays non-null. On OSM the marker is only bound to mapView and
     * is not added to its overlays; addItemIfInBounds hands it to the cluster overlay.
     */
    private fun addMarkerResource(
        position: LatLng,
        drawableId: Int,
        anchorU: Float,
        anchorV: Float,
        rotation: Float
    ): Any {
        return when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val marker = googleMap?.let {
                    val markerOptions = MarkerOptions()
                        .position(position)
                        .flat(true)
                        .rotation(rotation)
                        .zIndex(2F)
                        .icon(BitmapDescriptorFactory.fromResource(drawableId))
                        .anchor(anchorU, anchorV)
                    it.addMarker(markerOptions)
                }
                marker ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                org.osmdroid.views.overlay.Marker(mapView).apply {
                    setPosition(GeoPoint(position.latitude, position.longitude))
                    // Decodes the resource into a new Bitmap on every call.
                    setIcon(
                        BitmapDrawable(
                            resources,
                            BitmapFactory.decodeResource(resources, drawableId)
                        ),
                    )
                    setFlat(true)
                    setRotation(rotation)
                    // A null info window means tapping the marker opens no bubble. Clicks are
                    // handled only by the listener attached in addItemIfInBounds.
                    setInfoWindow(null)
                    setAnchor(anchorU, anchorV)
                }
            }
        }

    }

    /**
     * Works the same as addMarkerResource but takes a ready Bitmap. The Google branch sets no
     * zIndex here.
     */
    private fun addMarkerBitmap(
        position: LatLng,
        bitmap: Bitmap,
        anchorU: Float,
        anchorV: Float,
        rotation: Float
    ): Any {
        return when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val marker = googleMap?.let {
                    val markerOptions = MarkerOptions()
                        .position(position)
                        .flat(true)
                        .rotation(rotation)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .anchor(anchorU, anchorV)
                    it.addMarker(markerOptions)
                }
                marker ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                org.osmdroid.views.overlay.Marker(mapView).apply {
                    setPosition(GeoPoint(position.latitude, position.longitude))
                    setIcon(
                        (BitmapDrawable(
                            resources,
                            bitmap
                        )),
                    )
                    setFlat(true)
                    // The OSM rotation is mirrored. Examples: 90 becomes 270, and the 360f passed
                    // by addItemIfInBounds becomes 0, so a bitmap that already has its angle drawn
                    // into it is shown unturned.
                    setRotation(360 - rotation)
                    setInfoWindow(null)
                    setAnchor(anchorU, anchorV)

                }


            }
        }
    }

    /**
     * The Google child fragment calls this once its map exists. It stores the map, applies the
     * saved map type and wires clustering, then defers mapReadyAction until the tiles have loaded.
     * onMapInitialized runs right away, possibly before that load finishes.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setMapType(getPreferenceHelper().getMapTypePosition())

        googleClusterManager = ClusterManager(requireActivity(), googleMap)
        // The renderer needs the manager, so the manager is built first. It is attached with
        // setRenderer only after the click listeners are set.
        googleClusterRenderer = VehicleClusterRenderer(requireActivity(), googleMap, googleClusterManager!!)
        // With camera-idle events routed to the manager, it reclusters each time panning or
        // zooming stops.
        this.googleMap?.setOnCameraIdleListener(googleClusterManager)
        // Marker taps go to the manager first, which dispatches them to onClusterItemClick or
        // onClusterClick below.
        this.googleMap?.setOnMarkerClickListener(googleClusterManager)
        this.googleMap?.uiSettings?.setMapToolbarEnabled(false)
        googleClusterManager?.setOnClusterItemClickListener(this)
        googleClusterManager?.setOnClusterClickListener(this)

        googleClusterManager?.setRenderer(googleClusterRenderer)

        (mapFragment as BaseGoogleMapFragment).setMapLoadedListener {
            getMapReadyAction()?.invoke()
        }

        // This is the same subclass hook that onMapViewAttached calls, so it runs once per map
        // attach on either provider.
        onMapInitialized()
    }

    /**
     * The id argument is used as the line colour on both providers. On Google the polyline is
     * added at zIndex 2 and returned; the !! needs onMapReady to have run. On OSM the returned
     * Polyline is the object removePolyline expects, and it is kept in no tracking list, so
     * clearAllOverlays does not remove it.
     */
    override fun addPolyLine(
        id: Int,
        borderWidth: Int,
        data: ArrayList<LatLng>
    ): Any {

        return when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val polyline =
                    googleMap?.addPolyline(
                        PolylineOptions()
                            .addAll(data)
                            .width(borderWidth.toFloat())
                            .color(id)
                            .zIndex(2F)
                    )
                polyline!!
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                // osmdroid takes GeoPoint, so each LatLng is copied across in order.
                val geoData = ArrayList<GeoPoint>()
                for (item in data) {
                    geoData.add(GeoPoint(item.latitude, item.longitude))
                }
                val polyline = org.osmdroid.views.overlay.Polyline().apply {
                    outlinePaint.color = id
                    outlinePaint.strokeWidth = borderWidth.toFloat()
                    setPoints(geoData)
                }

                // The polyline is inserted just below the last overlay, so whatever was added last
                // stays on top of it. With an empty overlay list it goes in at index 0.
                mapView?.let { it.overlayManager.add((it.overlays.size - 1).coerceAtLeast(0), polyline) }
                polyline
            }
        }


    }

    /**
     * Returning true marks the tap as consumed, so the Google map does not run its default
     * marker-click handling after the listener.
     */
    override fun onClusterItemClick(markerItem: VehicleMarker): Boolean {
        markerClickListener?.invoke(markerItem)
        return true
    }

    /**
     * This is the public MapController version. Unlike addMarkerResource, its OSM branch adds the
     * marker straight onto mapView rather than into the cluster overlay. Either result can later
     * be passed to removeMarker.
     */
    override fun addMarker(latLng: LatLng, mDrawableResource: Int, anchorU: Float, anchorV: Float, rotation: Float): Any {
        return when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val marker = googleMap?.let {
                    val markerOptions = MarkerOptions()
                        .position(latLng)
                        .flat(true)
                        .rotation(rotation)
                        .zIndex(2F)
                        .icon(BitmapDescriptorFactory.fromResource(mDrawableResource))
                        .anchor(anchorU, anchorV)
                    it.addMarker(markerOptions)
                }
                marker ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val osmMarker = org.osmdroid.views.overlay.Marker(this.mapView).apply {
                    setPosition(GeoPoint(latLng.latitude, latLng.longitude))
                    setIcon(
                        BitmapDrawable(
                            resources,
                            BitmapFactory.decodeResource(resources, mDrawableResource)
                        ),
                    )
                    setFlat(true)
                    setRotation(rotation)
                    setInfoWindow(null)
                    setAnchor(anchorU, anchorV)
                }
                // Appended at the end of the overlay list, so it draws above everything already
                // there. It is in no tracking list, so only removeMarker takes it off.
                mapView?.overlays?.add(osmMarker)

                osmMarker
            }
        }
    }

    /**
     * Unlike addMarkerBitmap, the Google branch sets zIndex 2 and the OSM branch passes the
     * rotation through unmirrored.
     */
    override fun addBitmapMarker(
        latLng: LatLng,
        image: Bitmap,
        anchorU: Float,
        anchorV: Float,
        rotation: Float
    ): Any {
        return when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val marker = googleMap?.let {
                    val markerOptions = MarkerOptions()
                        .position(latLng)
                        .flat(true)
                        .rotation(rotation)
                        .zIndex(2F)
                        .icon(BitmapDescriptorFactory.fromBitmap(image))
                        .anchor(anchorU, anchorV)
                    it.addMarker(markerOptions)
                }
                marker ?: Any()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val roundMarker = org.osmdroid.views.overlay.Marker(this.mapView).apply {
                    setPosition(GeoPoint(latLng.latitude, latLng.longitude))
                    setIcon(
                        BitmapDrawable(
                            resources,
                            image
                        ),
                    )
                    setFlat(true)
                    setRotation(rotation)
                    setInfoWindow(null)
                    setAnchor(anchorU, anchorV)
                }
                mapView?.overlays?.add(roundMarker)

                roundMarker
            }
        }
    }


    /**
     * The OSM child fragment calls this once its MapView exists. It fixes the base tile source,
     * gestures and a zoom range of 3 to 18, and hides the zoom buttons. It then prepares the
     * cluster renderer and the my-location overlay; neither is added to the overlays here.
     */
    override fun onMapViewAttached(mapView: MapView) {
        this.mapView = mapView
        mapView.setTileSource(TileSourceFactory.MAPNIK)
        mapView.setMultiTouchControls(true)
        mapView.setMinZoomLevel(3.0)
        mapView.setMinZoomLevel(3.0)
        mapView.setMaxZoomLevel(18.0)
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)


        osmClusterOverlay = ClusterRenderer(requireActivity())
        val serviceProvider = GpsMyLocationProvider(requireActivity())
        myLocationOverlay = MyLocationNewOverlay(serviceProvider, mapView)
        // The location provider starts listening now, even though the overlay is drawn only once
        // enableOsmLocation adds it.
        myLocationOverlay?.enableMyLocation()

        val bitmap = AppHelper.getBitmapFromDrawable(requireActivity(), R.drawable.ic_current_location)

        // The same bitmap serves as both the person icon and the direction arrow, so the icon
        // looks the same whether or not a bearing is known.
        myLocationOverlay?.setDirectionArrow(bitmap,bitmap)
        myLocationOverlay?.setPersonHotspot(.1f,.1f)

        onMapInitialized()

    }

    /**
     * Fits the camera, animated with padding 100, around every item position in the tapped
     * cluster, then returns true to consume the tap. It expects a non-null cluster.
     */
    override fun onClusterClick(cluster: Cluster<VehicleMarker>?): Boolean {
        val builder = ArrayList<LatLng>()

        cluster?.items!!.forEach {
            builder.add(it.position)
        }

        boundCamera(100, builder,true)
        return true
    }

    /**
     * Runs each time the GoogleApiClient connects or reconnects. It builds a 1000 ms location
     * request, reads the cached last location to centre or enable the map location, and then asks
     * the settings client whether the device settings satisfy the request.
     */
    @SuppressLint("MissingPermission")
    override fun onConnected(p0: Bundle?) {
        locationRequest = LocationRequest()
        locationRequest.setInterval(1000)
        locationRequest.setFastestInterval(1000)
        locationRequest.setPriority(102)

        // Thiết lập các tùy chọn của LocationSettingsRequest, bao gồm yêu cầu vị trí
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        // setAlwaysShow asks the settings check to show its dialog without the usual "never"
        // option.
        builder.setAlwaysShow(true)

        val client = LocationServices.getFusedLocationProviderClient(requireActivity())
        client.lastLocation.addOnSuccessListener {
            // lastLocation is null when no fix is cached. In that case nothing is moved and the
            // OSM overlay is not enabled from here.
            if (it != null) {
                val currentLatLng = LatLng(it.latitude, it.longitude)
                // On Google the camera jumps only while following is on. On OSM the overlay is
                // added whether or not following is on, and enableOsmLocation handles following
                // itself.
                if (VTSApplication.instance.appSettings == MapProvider.MAP_PROVIDER_GOOGLE) {
                    if (followLocation) {
                        moveToLocation(currentLatLng)
                    }
                }else if (VTSApplication.instance.appSettings == MapProvider.MAP_PROVIDER_OSM) {
                    enableOsmLocation()
                }

                client.removeLocationUpdates(object : LocationCallback() {})
            }
        }



        val client2 = LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(builder.build())
        client2.addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
            override fun onComplete(task: Task<LocationSettingsResponse>) {
                // getResult rethrows a failed check as ApiException. A normal return means the
                // settings already meet the request and nothing more happens.
                try {
                    task.getResult(ApiException::class.java)
                } catch (error: ApiException) {
                    when (error.statusCode) {
                        6 -> try {
                            val exception =
                                error as ResolvableApiException
                            // The settings dialog result comes back to the activity under request
                            // code 2001, not to this fragment. Other status codes and a failed
                            // intent send are ignored.
                            exception.startResolutionForResult(
                                requireActivity(),
                                2001
                            )
                        } catch (ignored: IntentSender.SendIntentException) {
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds a new client with the location API and this class as both listeners. connect is
     * asynchronous, so onConnected or onConnectionFailed arrives later.
     */
    private fun connectLocationApi() {
        val googleApiClientBuilder = GoogleApiClient.Builder(requireActivity())
        googleApiClientBuilder.addApi(LocationServices.API)
        googleApiClientBuilder.addConnectionCallbacks(this)
        googleApiClientBuilder.addOnConnectionFailedListener(this)
        googleApiClient = googleApiClientBuilder.build()
        googleApiClient?.connect()
    }

    /**
     * Does nothing on suspension. A later setLocationEnabled call reconnects the existing client.
     */
    override fun onConnectionSuspended(p0: Int) {
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    /**
     * Fits the camera around data. A single loop fills both a Google LatLngBounds builder and an
     * osmdroid point list, and only the branch for the active provider uses its result. An empty
     * list leaves the camera untouched.
     */
    override fun boundCamera(padding: Int, data: ArrayList<LatLng>, isAnimate: Boolean) {
        val builder = LatLngBounds.Builder()

        val geoData = ArrayList<LabelledGeoPoint>()

        for (latLng in data) {
            builder.include(latLng)
            val geoPoint = LabelledGeoPoint(latLng.latitude, latLng.longitude)
            geoData.add(geoPoint)
        }

        // This guard also keeps LatLngBounds.Builder.build from running on an empty builder, which
        // the Maps API rejects.
        if (geoData.size > 0) {
            when (VTSApplication.instance.appSettings) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    if (isAnimate) {
                        googleMap?.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                builder.build(),
                                padding
                            )
                        )
                    } else {
                        googleMap?.moveCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                builder.build(),
                                padding
                            )
                        )
                    }
                }

                MapProvider.MAP_PROVIDER_OSM -> {
                    // For a single point the box has zero width and height.
                    val boundingBox = BoundingBox.fromGeoPoints(geoData)

                    try {
                        val viewTreeObserver = mapView?.viewTreeObserver
                        // The zoom is deferred to the next global layout of mapView, so it runs
                        // against a measured view. It happens only once such a layout pass occurs.
                        viewTreeObserver?.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                mapView?.zoomToBoundingBox(boundingBox, isAnimate, padding)
                                // The listener removes itself after one run, so each boundCamera
                                // call zooms at most once.
                                mapView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                        })
                    } catch (ex: Exception) {
                        Log.e("error", ex.message.toString())
                    }

                }
            }


        }

    }

    /**
     * Google branch: clears the cluster items, and cluster() redraws the now-empty set. OSM
     * branch: takes the cluster overlay's markers off mapView, clears them and repaints, but keeps
     * the same osmClusterOverlay object, unlike clearClusterItems. The OSM branch needs
     * onMapViewAttached to have run.
     */
    fun clearMarkers() {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleClusterManager?.clearItems()
                googleClusterManager?.cluster()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.overlays?.removeAll(osmClusterOverlay!!.items)
                osmClusterOverlay?.items?.clear()
                osmClusterOverlay?.invalidate()
                mapView?.invalidate()
            }
        }
    }

    /**
     * Removes only the shapes recorded by addCircle and addShape, then empties the lists. Markers
     * and addPolyLine lines stay on the map.
     */
    fun clearAllOverlays(){
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                for (circle in googleCircles) {
                    circle.remove()
                }
                for (polygon in googlePolygons) {
                    polygon.remove()
                }
                for (polyline in googlePolylines) {
                    polyline.remove()
                }
                googleCircles.clear()
                googlePolygons.clear()
                googlePolylines.clear()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                for (circle in osmCircles) {
                    mapView?.overlayManager?.remove(circle)
                }
                for (polyline in osmPolylines) {
                    mapView?.overlayManager?.remove(polyline)
                }
                for (polygon in osmPolygons) {
                    mapView?.overlayManager?.remove(polygon)
                }
                osmCircles.clear()
                osmPolylines.clear()
                osmPolygons.clear()
            }
        }
    }

    /**
     * On Google the parameters are ignored and panning and zooming are simply switched off. On OSM
     * panning is fenced to the box around listLatLng when isMultipleBound is set, otherwise to the
     * box around moveLatLng alone. A single point gives a box of zero size.
     */
    fun setScrollLimit(listLatLng: ArrayList<LatLng>?, moveLatLng: LatLng?, isMultipleBound: Boolean) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.uiSettings?.setScrollGesturesEnabled(false)
                googleMap?.uiSettings?.setZoomGesturesEnabled(false)
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val geoData = ArrayList<LabelledGeoPoint>()

                val boundingBox: BoundingBox
                if (isMultipleBound) {
                    val builder = LatLngBounds.Builder()

                    if (listLatLng != null) {
                        for (latLng in listLatLng) {
                            builder.include(latLng)
                            geoData.add(LabelledGeoPoint(latLng.latitude, latLng.longitude))
                        }
                    }
                    boundingBox = BoundingBox.fromGeoPoints(geoData)
                    mapView?.setScrollableAreaLimitDouble(boundingBox)
                } else {
                    if (moveLatLng != null) {
                        geoData.add(LabelledGeoPoint(moveLatLng.latitude, moveLatLng.longitude))
                    }
                    boundingBox = BoundingBox.fromGeoPoints(geoData)
                    mapView?.setScrollableAreaLimitDouble(boundingBox)
                }
                mapView?.isFocusable = true
                mapView?.invalidate()
            }
        }
    }



    /**
     * The radius is read as kilometres and multiplied by 1000 for the metre-based APIs; for
     * example 2.5 becomes a 2500 m circle. Both latLng and shapeRadius must be non-null. The
     * circle is recorded for clearAllOverlays and returned for removeCircle.
     */
    fun addCircle(latLng: LatLng?, shapeRadius: Double?, strokeColor: Int, fillColor: Int): Any {

        return when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val circle = googleMap?.addCircle(
                    CircleOptions()
                        .center(latLng!!)
                        .radius(shapeRadius!! * 1000)
                        .fillColor(fillColor)
                        .clickable(true)
                        .strokeColor(strokeColor)
                        .strokeWidth(5F)
                )

                googleCircles.add(circle!!)
                circle
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val shapeRadius = shapeRadius!! * 1000
                val circle = org.osmdroid.views.overlay.Polygon().apply {
                    setPoints(
                        org.osmdroid.views.overlay.Polygon.pointsAsCircle(
                            GeoPoint(
                                latLng!!.latitude,
                                latLng.longitude
                            ), shapeRadius
                        )
                    )
                    outlinePaint.strokeWidth = 5F
                    outlinePaint.color = strokeColor
                    fillPaint.color = fillColor
                    // Tapping the OSM circle opens the default bubble built from the
                    // bonuspack_bubble layout.
                    setInfoWindow(
                        BasicInfoWindow(
                            R.layout.bonuspack_bubble,
                            mapView
                        )
                    )
                }

                // The circle goes in at index 1, just above the tile layer that switchToOsmMap
                // keeps at slot 0 and below every later overlay. For example [tiles, marker]
                // becomes [tiles, circle, marker]. With an empty list it goes in at index 0.
                mapView?.let { it.overlayManager.add(minOf(1, it.overlays.size), circle) }

                osmCircles.add(circle)
                circle
            }

        }

    }

    /**
     * Draws one shape from string colours according to shapeType. Type 1 is a circle around
     * points[0] with a radius in kilometres. Type 2 is a polygon drawn only when there are more
     * than 3 points. Type 3 is drawn as a polygon too and stored in the polyline list. A bad
     * colour string or a missing argument throws inside the try, gets printed, and the shape is
     * skipped.
     */
    fun addShape(points: ArrayList<LatLng>?, radius: Double?, shapeType: Int, fillColor: String, strokeColor: String) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                try {
                    when (shapeType) {
                        1 -> {
                            val option = CircleOptions()
                                .center(points!![0])
                                .radius(radius!! * 1000)
                                .fillColor(Color.parseColor(fillColor))
                                .strokeColor(Color.parseColor(strokeColor))
                                .strokeWidth(5F)

                            // When googleMap is null, this return leaves addShape entirely, so
                            // nothing is drawn or recorded.
                            val circle = googleMap?.addCircle(option) ?: return
                            googleCircles.add(circle)
                        }

                        2 -> {
                            // Three points, for example, fail this test and no polygon is drawn.
                            if (points != null && points.size > 3) {
                                val option = PolygonOptions()
                                    .fillColor(Color.parseColor(fillColor))
                                    .strokeColor(Color.parseColor(strokeColor))
                                    .strokeWidth(5F)
                                    .addAll(points)

                                val polygon = googleMap?.addPolygon(option) ?: return
                                googlePolygons.add(polygon)
                            }
                        }

                        3 -> {
                            val option = PolygonOptions()
                                .fillColor(Color.parseColor(fillColor))
                                .strokeColor(Color.parseColor(strokeColor))
                                .strokeWidth(5F)
                                .addAll(points!!)

                            val polyline = googleMap?.addPolygon(option) ?: return
                            googlePolylines.add(polyline)
                        }
                    }

                }catch (e: Exception){
                    e.printStackTrace()
                }

            }

            MapProvider.MAP_PROVIDER_OSM -> {
                try {
                    when (shapeType) {
                        1 -> {
                            val circle = org.osmdroid.views.overlay.Polygon().apply {
                                setPoints(
                                    org.osmdroid.views.overlay.Polygon.pointsAsCircle(
                                        GeoPoint(
                                            points!![0].latitude,
                                            points[0].longitude
                                        ), radius!! * 1000
                                    )
                                )
                                outlinePaint.strokeWidth = 5F
                                outlinePaint.color = Color.parseColor(strokeColor)
                                fillPaint.color = Color.parseColor(fillColor)
                            }
                            // This uses the same index-1 insertion as addCircle, so shapes sit
                            // above the tiles and below markers added later. OSM polygons use
                            // stroke width 3 while circles use 5.
                            mapView?.let { it.overlayManager.add(minOf(1, it.overlays.size), circle) }
                            osmCircles.add(circle)
                        }

                        2 -> {
                            if (points != null && points.size > 3) {
                                val geoPoints = ArrayList<GeoPoint>()
                                for (latLng in points) {
                                    geoPoints.add(GeoPoint(latLng.latitude, latLng.longitude))
                                }

                                val polygon = org.osmdroid.views.overlay.Polygon().apply {
                                    setPoints(geoPoints)
                                    outlinePaint.color = Color.parseColor(strokeColor)
                                    outlinePaint.strokeWidth = 3F
                                    fillPaint.color = Color.parseColor(fillColor)
                                }
                                mapView?.let { it.overlayManager.add(minOf(1, it.overlays.size), polygon) }
                                osmPolygons.add(polygon)
                            }
                        }

                        3 -> {
                            val geoPoints = ArrayList<GeoPoint>()
                            for (latLng in points!!) {
                                geoPoints.add(GeoPoint(latLng.latitude, latLng.longitude))
                            }

                            val polygon = org.osmdroid.views.overlay.Polygon().apply {
                                setPoints(geoPoints)
                                outlinePaint.color = Color.parseColor(strokeColor)
                                outlinePaint.strokeWidth = 3F
                                fillPaint.color = Color.parseColor(fillColor)
                            }
                            mapView?.let { it.overlayManager.add(minOf(1, it.overlays.size), polygon) }
                            osmPolylines.add(polygon)
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }

            else -> {}
        }


    }

    @JvmName("googleClusterManagerOf") fun getGoogleClusterManager(): ClusterManager<VehicleMarker>? {
        return googleClusterManager
    }

    fun getVehicleClusterRenderer(): VehicleClusterRenderer? {
        return googleClusterRenderer
    }

    /**
     * Animates to zoom 15.6 on both providers; on OSM the animation takes 1000 ms. moveToLocation
     * is the instant variant.
     */
    open fun animateToLocation(latLng: LatLng) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng, 15.6f
                    )
                )
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(
                    GeoPoint(latLng.latitude, latLng.longitude),
                    15.6, 1000L
                )
                mapView?.invalidate()
            }

            else -> {}
        }

    }

    /**
     * On Google this does the same as clearMarkers. On OSM it also removes the cluster overlay
     * from the map and builds a new ClusterRenderer. That new renderer is not added to the
     * overlays here, and earlier references become stale.
     */
    fun clearClusterItems() {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleClusterManager?.clearItems()
                googleClusterManager?.cluster()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.overlays?.removeAll(osmClusterOverlay!!.items)
                osmClusterOverlay?.items?.clear()
                mapView?.overlays?.remove(osmClusterOverlay!!)
                osmClusterOverlay = ClusterRenderer(requireActivity())
            }
        }

    }

    /**
     * Google branch: item must be a VehicleMarker and bounds non-null. Only items inside bounds
     * are added, and no recluster is run, so the caller must call cluster() afterwards for them to
     * appear. OSM branch: bounds is ignored and every item becomes an osmdroid marker in the
     * cluster overlay.
     */
    fun addItemIfInBounds(bounds: LatLngBounds?, item: Any) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                if (bounds!!.contains((item as VehicleMarker).position)) {
                    googleClusterManager?.addItem(item)
                }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val markerItem = (item as VehicleMarker)
                var angle = markerItem.angle.toFloat()
                // Vehicles of a non-rotating type get angle 0. With labels on, the angle is drawn
                // into the bitmap and 360f is passed, which addMarkerBitmap turns into rotation 0.
                // With labels off, the plain icon is rotated by 360 - angle; angle 30, for
                // example, gives 330. Both helpers return an osmdroid Marker on this branch, so
                // the cast holds.
                val osmMarker = if (markerItem.markerType == "typeVehicle") {
                    if (AppHelper.isNonRotatingVehicle(markerItem.vehicleType))
                        angle = 0f

                    val osmMarker = (if (getPreferenceHelper().isShowMarkerLabel()) addMarkerBitmap(
                        markerItem.position,
                        ImageHelper(requireActivity()).createRotatedMarker(
                            markerItem.vehicleType,
                            markerItem.vehicleStatus,
                            markerItem.vehicleNumber,
                            angle,
                        ),
                        anchorU = 0.5f,
                        anchorV = 0.5f, 360f
                    ) else addMarkerResource(
                        markerItem.position,
                        ImageHelper(requireActivity()).getVehicleMapIconResId(
                            markerItem.vehicleType,
                            markerItem.vehicleStatus
                        ),
                        anchorU = 0.5f,
                        anchorV = 0.5f,
                        360 - angle,
                    )) as org.osmdroid.views.overlay.Marker

                    osmMarker
                } else {
                    // Any marker type other than "typeVehicle" is shown as a point-of-interest
                    // icon with rotation 360.
                    addMarkerResource(
                        markerItem.position,
                        ImageHelper(requireActivity()).getPoiIconResId(
                            markerItem.poiImageId
                        ),
                        anchorU = 0.5f,
                        anchorV = 0.5f,
                        360f,
                    ) as org.osmdroid.views.overlay.Marker
                }

                // The listener passes the original VehicleMarker, not the osmdroid marker, so
                // subscribers get the same type as on Google.
                osmMarker.setOnMarkerClickListener(object : org.osmdroid.views.overlay.Marker.OnMarkerClickListener {
                    override fun onMarkerClick(
                        marker: org.osmdroid.views.overlay.Marker?,
                        mapView: MapView?
                    ): Boolean {
                        // Handle marker click here
                        markerClickListener?.invoke(item)
                        return true // Return true to indicate that you've consumed the click event
                    }
                })

                // The marker is handed to the cluster overlay rather than to mapView.
                osmClusterOverlay?.add(osmMarker)

                return
            }
        }

    }

    /**
     * The view id whose contents initMapFragment replaces with the child map fragment.
     */
    protected abstract fun getMapContainerId(): Int

    /**
     * Starts the map for the active provider. It replaces that provider's tracking lists with
     * empty ones, builds the matching child fragment with this class as its callback, and swaps it
     * into the container. On OSM the osmdroid Configuration gets its user agent and storage paths
     * before the fragment exists. commit is asynchronous, so the ready callbacks arrive later.
     */
    open fun initMapFragment() {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleCircles = ArrayList()
                googlePolylines = ArrayList()
                googlePolygons = ArrayList()

                mapFragment =
                    BaseGoogleMapFragment().apply {
                        this.setMapCallback(this@BaseMapFragment2)
                    }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                osmCircles = ArrayList()
                osmPolygons = ArrayList()
                osmPolylines = ArrayList()

                val userAgent = "com.example.fleetapp"
                val provider = Configuration.getInstance()
                provider.setUserAgentValue(userAgent)
                // The osmdroid base path and the tile cache both point at the storage location
                // chosen by StorageUtils.getStorage.
                provider.setOsmdroidBasePath(StorageUtils.getStorage())
                provider.setOsmdroidTileCache(StorageUtils.getStorage())

                mapFragment = BaseOsmFragment().apply {
                    this.setMapCallback(this@BaseMapFragment2)
                }
            }
        }

        childFragmentManager.beginTransaction().apply {
            replace(getMapContainerId(), mapFragment)
            commit()
        }
    }

    /**
     * Does nothing, so marker positions are not changed through this method.
     */
    override fun changeMarkerPosition(marker: Any, position: LatLng, bitmap: Bitmap, rotation: Float) {
    }

    /**
     * Called from both onMapReady and onMapViewAttached once the map object is stored, so
     * subclasses can start drawing from here.
     */
    abstract fun onMapInitialized()

    /**
     * Returns the Google map's visible region. The !! throws when googleMap is null, which
     * includes the whole OSM path.
     */
    fun getBounds(): LatLngBounds{
        val builder = googleMap?.projection?.visibleRegion?.latLngBounds
        return builder!!
    }

    /**
     * Returns 0 while no map is stored. The OSM zoom is a double and is narrowed to Float.
     */
    fun getZoomLevel(): Float {
        return when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.cameraPosition?.zoom ?: 0F
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.zoomLevelDouble?.toFloat() ?: 0F
            }
        }
    }

    /**
     * Google jumps at once to zoom 15.6. OSM uses a 0 ms animation to zoom 16.
     */
    open fun moveToLocation(latLng: LatLng) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.6F))
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.controller?.animateTo(GeoPoint(latLng.latitude, latLng.longitude), 16.0, 0L)
            }
        }
    }

    /**
     * On Google the padding insets the map controls and camera target. On OSM this is the plain
     * View padding of mapView.
     */
    open fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {

        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.setPadding(left, top, right, bottom)
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.setPadding(
                    left, top, right, bottom
                )
            }
        }
    }

    fun setMarkerClickListener(listener: ((Any) -> Unit)?) {
        markerClickListener = listener
    }

    /**
     * On OSM the cluster radius is 100 when on and 0 when off. This needs osmClusterOverlay from
     * onMapViewAttached.
     */
    fun setClusteringEnabled(isShouldCluster: Boolean) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleClusterRenderer?.setClusteringEnabled(isShouldCluster)
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                osmClusterOverlay!!.setRadius(if (isShouldCluster) 100 else 0)
            }

            else -> {}
        }
    }

    /**
     * On OSM the minimum zoom is the 3.0 set in onMapViewAttached.
     */
    fun zoomToMinLevel() {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.moveCamera(CameraUpdateFactory.zoomTo(googleMap?.minZoomLevel ?: 0F))
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.controller?.setZoom(mapView?.minZoomLevel ?: 0.0)
                mapView?.invalidate()
            }
        }
    }

    fun setMapReadyAction(action: (() -> Unit)?) {
        mapReadyAction = action
    }

    @JvmName("osmClusterOverlayOf") fun getOsmClusterOverlay(): ClusterRenderer? {
        return osmClusterOverlay
    }

    fun getMapReadyAction(): (() -> Unit)? {
        return mapReadyAction
    }

    fun getMarkerClickListener(): ((Any) -> Unit)? {
        return markerClickListener
    }

    /**
     * On Google this only reapplies the map type saved in preferences. On OSM it raises the zoom
     * to the maximum, rebuilds the tile overlay from the saved MapTypeBean, swaps it into slot 0
     * and then restores the earlier zoom.
     */
    fun switchToOsmMap() {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.mapType = getPreferenceHelper().getMapTypePosition()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                saveZoom()
                mapView?.tileProvider?.clearTileCache()
                val tileProvider = MapTileProviderBasic(context)

                // A null result from Gson, or a mapId not matched below, leaves the default normal
                // tile source.
                val mapTypeBean = Gson().fromJson(
                    getPreferenceHelper().getMapProvider(),
                    MapTypeBean::class.java
                )

                var mapType = MapTileSources.createNormalTileSource()
                if (mapTypeBean != null) {
                    when (mapTypeBean.mapId) {
                        3 -> {
                            mapType = MapTileSources.createNormalTileSource()
                        }

                        4 -> {
                            mapType = MapTileSources.createMapId4TileSource(context)
                        }

                        7 -> {
                            mapType = MapTileSources.createMapId7TileSource(context)
                        }
                    }
                }

                tileProvider.setTileSource(mapType)

                // Each switch creates a new tile provider and overlay.
                val tilesOverlay = TilesOverlay(tileProvider, context)


                // Slot 0 of the overlay list is treated as the tile layer, so the old tile overlay
                // is dropped before the new one goes in at index 0. If something else sits at
                // index 0, nothing is removed.
                if (mapView?.overlays?.firstOrNull() is TilesOverlay) {
                    mapView?.overlays?.removeAt(0)
                }
                mapView?.overlays?.add(0, tilesOverlay)
                restoreZoom() // Khôi phục zoom sau khi thay đổi lớp bản đồ
            }
        }

    }

    /**
     * Removes the circle from the map only. It stays in googleCircles or osmCircles, so a later
     * clearAllOverlays removes it again. The Google branch expects a Circle.
     */
    open fun removeCircle(circle: Any?) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (circle as Circle).remove()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.overlays?.remove(circle)
            }
        }
    }

    /**
     * The Google branch expects a Marker. The OSM branch removes the object from mapView's
     * overlays, which suits markers from addMarker or addBitmapMarker; clustered markers live in
     * the cluster overlay instead.
     */
    open fun removeMarker(marker: Any?) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as Marker).remove()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.overlays?.remove(marker)
            }
        }
    }

    /**
     * The Google branch expects the Polyline returned by addPolyLine. The OSM branch expects an
     * osmdroid Polyline.
     */
    open fun removePolyline(polyline: Any?) {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (polyline as Polyline).remove()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                mapView?.overlayManager?.remove(polyline as org.osmdroid.views.overlay.Polyline)
            }
        }
    }

    /**
     * Draws the my-location overlay on OSM. While following is on, the camera moves to the first
     * fix. runOnFirstFix calls back off the UI thread, so the move is posted to the UI thread.
     * followLocation is checked again there because it may have been turned off before the fix
     * arrived, and by then myLocation holds that fix.
     */
    fun enableOsmLocation(){
        mapView?.overlayManager?.add(myLocationOverlay)
        if (followLocation) {
            myLocationOverlay?.runOnFirstFix {
                requireActivity().runOnUiThread {
                    if (followLocation)
                        moveToLocation(LatLng(
                            myLocationOverlay?.myLocation!!.latitude,
                            myLocationOverlay?.myLocation!!.longitude
                        ))
                }
            }
        }
    }

    /**
     * Resets the zoom only when it is still above 17. For example, saveZoom at 12 jumps to the
     * maximum 18; here 18 is above 17, so the zoom goes back to 12. If the zoom dropped to 17 or
     * below in between, it is left alone.
     */
    fun restoreZoom() {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_OSM -> {
                if ((mapView?.zoomLevelDouble ?: 0.0) > 17) {
                    mapView?.controller?.setZoom(savedZoomLevel)
                }
            }

            else -> {}
        }
    }

    /**
     * Records the current OSM zoom, then jumps to the maximum zoom. restoreZoom relies on that
     * high level to know it should undo the jump.
     */
    fun saveZoom() {
        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_OSM -> {
                savedZoomLevel = mapView?.zoomLevelDouble ?: 0.0
                mapView?.controller?.setZoom(mapView?.maxZoomLevel ?: 0.0)
            }

            else -> {}
        }
    }

    /**
     * Stores the follow flag. On Google it turns on the location dot with its built-in button
     * hidden. On either provider it then starts or restarts the location client, so every call
     * ends in a fresh onConnected that reads the last location again.
     */
    @SuppressLint("MissingPermission")
    fun setLocationEnabled(followLocationEnabled: Boolean) {
        this.followLocation = followLocationEnabled

        when (VTSApplication.instance.appSettings) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.setMyLocationEnabled(true)
                googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
            }

            else -> {}
        }
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                googleApiClient?.reconnect()
            } else {
                connectLocationApi()
            }
        } else {
            connectLocationApi()
        }
    }

    /**
     * Builds a new AppPreferences on each call, so every read sees the current stored values.
     */
    private fun getPreferenceHelper() = AppPreferences(requireContext())

    override fun onPause() {
        super.onPause()
        Log.i("onPause", "onPause")
    }

    /**
     * Reapplies the Google map type when the fragment returns, so a type chosen elsewhere shows
     * up. On OSM googleMap is null and nothing happens.
     */
    override fun onResume() {
        super.onResume()
        googleMap?.setMapType(getPreferenceHelper().getMapTypePosition())
    }

}
