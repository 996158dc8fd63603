/*
 * Draws an editable radius circle on either a Google map or an osmdroid MapView. It keeps a circle
 * shape, a draggable center marker and a draggable radius marker, all typed as Any and cast
 * according to mapProvider. show() creates the three objects and zooms to fit them, and clear()
 * removes them. Dragging the center moves the circle, while dragging the radius marker measures
 * its distance from the cached center, clamps it to at least 1 km and resizes the circle through
 * setRadius. osmdroid drags arrive through the listener methods; the Google branch registers no
 * drag listener here, so moveCenter must be called from outside.
 */
package welratec.trakzee.widget.circle

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewTreeObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.MapProvider
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Acts as the osmdroid drag listener for every osmdroid marker built by addMarker, so both the
 * center and the radius marker route their drags into moveCenter.
 */
class RadiusCircleOverlay : org.osmdroid.views.overlay.Marker.OnMarkerDragListener {

    /**
     * These fields hold either Google or osmdroid objects, and every use casts them by
     * mapProvider, so they must match the provider given to the constructor.
     */
    private var map: Any? = null
    private var mapProvider: MapProvider? = null
    private var shape: Any? = null
    private var centerMarker: Any? = null
    private var radiusMarker: Any? = null
    private var centerIcon: Any? = null
    /**
     * Radius in meters; show() overwrites it with its kilometer argument times 1000.
     */
    private var radius = 5000.0
    /**
     * Colors are re-parsed with Color.parseColor on each use, so they must stay in #RRGGBB or
     * #AARRGGBB form or parsing throws.
     */
    private var fillColor = "#803388ff"
    private var strokeColor = "#3388ff"
    private var circleChangeListener: CircleChangeListener? = null
    /**
     * Cached circle center, written by show() and by the center branch of moveCenter, and read by
     * fitBounds, setRadius and the radius branch of moveCenter.
     */
    private var centerLat = 0.0
    private var centerLng = 0.0

    /**
     * Builds the circle with the current colors and a 10-pixel stroke, adds it to the map, and
     * returns the provider object that show() stores in shape.
     */
    private fun addCircle(radius: Double, lat: Double, lng: Double): Any {
        if (mapProvider === MapProvider.MAP_PROVIDER_GOOGLE) {
            val googleCircleOptions = CircleOptions()
            googleCircleOptions.center(LatLng(lat, lng))
            googleCircleOptions.radius(radius)
            googleCircleOptions.fillColor(Color.parseColor(fillColor))
            googleCircleOptions.strokeColor(Color.parseColor(strokeColor))
            googleCircleOptions.strokeWidth(10f)
            googleCircleOptions.clickable(true)
            return (map as GoogleMap).addCircle(googleCircleOptions)
        } else {
            // osmdroid has no circle overlay here, so the circle is a Polygon whose points are
            // generated around the center at the given radius in meters.
            val osmCircle = Polygon(map as MapView?)
            osmCircle.setPoints(
                Polygon.pointsAsCircle(
                    GeoPoint(
                        lat,
                        lng
                    ), radius
                )
            )
            osmCircle.setFillColor(Color.parseColor(fillColor))
            osmCircle.setStrokeColor(Color.parseColor(strokeColor))
            osmCircle.infoWindow = null
            osmCircle.setStrokeWidth(10f)
            (map as MapView).overlays.add(osmCircle)
            return osmCircle
        }
    }
    /**
     * Receives the new center after an osmdroid center drag; the Google branch of moveCenter does
     * not call it.
     */
    public interface CircleChangeListener {
        fun onCenterChanged(latlng: LatLng)
    }

    /**
     * Point [distance] meters away from [center] in the direction of [bearing] degrees.
     */
    private fun destinationPoint(center: LatLng, distance: Double, bearing: Double): org.osmdroid.util.GeoPoint {
        // Worked example: 5000 m at bearing 0 from latitude 0 gives angDist of about 0.000785 rad,
        // so the result is about 0.045 degrees further north with the same longitude.
        val earthRadius = 6371009.0 // Mean Earth radius in meters
        val angDist = distance / earthRadius
        val bearingRad = Math.toRadians(bearing)
        val latRad = Math.toRadians(center.latitude)
        val lonRad = Math.toRadians(center.longitude)

        // Great-circle destination formula on a sphere; bearing 0 points north and 90 points east.
        val newLatRad = asin(sin(latRad) * cos(angDist) +
                cos(latRad) * sin(angDist) * cos(bearingRad))

        val newLonRad = lonRad + atan2(
            sin(bearingRad) * sin(angDist) * cos(latRad),
            cos(angDist) - sin(latRad) * sin(newLatRad)
        )

        return org.osmdroid.util.GeoPoint(Math.toDegrees(newLatRad), Math.toDegrees(newLonRad))
    }

    /**
     * For osmdroid it empties the points of the shape field, not of the argument, before removing
     * the polygon from the overlays, so it assumes the caller passes shape.
     */
    private fun removeShape(overlay: Any?) {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE ->
                (overlay as Circle).remove()
            else ->
            {
                (shape as Polygon).setPoints(ArrayList())
                (map as MapView).overlays.remove(overlay as Polygon?)
            }
        }
    }

    /**
     * On osmdroid the marker is hidden as well as removed, so a later re-add must set it visible
     * again, as moveCenter and setRadius do.
     */
    private fun removeMarker(overlay: Any) {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> (overlay as Marker).remove()
            else -> {
                (overlay as org.osmdroid.views.overlay.Marker).setVisible(false)
                (map as MapView).overlays.remove((overlay as org.osmdroid.views.overlay.Marker))
            }
        }
    }

    /**
     * Nothing happens while dragging; the circle only updates at drag start and end.
     */
    override fun onMarkerDrag(marker: org.osmdroid.views.overlay.Marker) {}

    override fun onMarkerDragEnd(marker: org.osmdroid.views.overlay.Marker) {
        moveCenter(marker)
    }

    /**
     * After moving, it refits the view around the current radius with the animated flag set.
     */
    override fun onMarkerDragStart(marker: org.osmdroid.views.overlay.Marker) {
        moveCenter(marker)
        fitBounds(true, radius)
    }

    /**
     * Both markers use this same icon and are centered on their point by the 0.5 anchor; only the
     * osmdroid branch wires drag events back to this class.
     */
    private fun addMarker(lat: Double, lng: Double): Any {
        if (mapProvider === MapProvider.MAP_PROVIDER_GOOGLE) {
            val googleMarkerOptions = MarkerOptions()
            googleMarkerOptions.position(LatLng(lat, lng))
            googleMarkerOptions.visible(true)
            googleMarkerOptions.flat(true)
            googleMarkerOptions.anchor(.5f, .5f)
            googleMarkerOptions.icon(centerIcon as BitmapDescriptor?)
            googleMarkerOptions.draggable(true)
            // The non-null assertion throws if Google returns no marker.
            return (map as GoogleMap).addMarker(googleMarkerOptions)!!
        } else {
            val osmMarker = org.osmdroid.views.overlay.Marker((map as MapView?)!!)
            osmMarker.setPosition(org.osmdroid.util.GeoPoint(lat, lng))
            osmMarker.setFlat(true)
            osmMarker.infoWindow = null
            osmMarker.setDraggable(true)
            osmMarker.setIcon(centerIcon as Drawable?)
            osmMarker.setAnchor(.5f, .5f)
            osmMarker.setOnMarkerDragListener(this)
            (map as MapView).overlays.add(osmMarker)
            return osmMarker
        }
    }

    /**
     * Zooms the map so the whole circle is visible. On Google Maps [instant] moves the camera
     * without animation; on osmdroid it is passed on as the animated flag.
     */
    fun fitBounds(instant: Boolean, mRadius: Double) {
        // Padding in pixels handed to both providers' bounds calls.
        val desiredDiagonal = 150
        // Points lie radius times sqrt(2) away at 0, 90, 180 and 270 degrees; for the default 5000
        // m that is about 7071 m each way. Only the osmdroid branch uses them.
        val topCircleMarkerGeoPoint = destinationPoint(LatLng(centerLat,centerLng), mRadius * sqrt(2.0), 0.0)
        val rightCircleMarkerGeoPoint = destinationPoint(LatLng(centerLat,centerLng), mRadius * sqrt(2.0), 90.0)
        val bottomCircleMarkerGeoPoint = destinationPoint(LatLng(centerLat,centerLng), mRadius * sqrt(2.0), 180.0)
        val leftCircleMarkerGeoPoint = destinationPoint(LatLng(centerLat,centerLng), mRadius * sqrt(2.0), 270.0)
        val markerGeoPointList: MutableList<org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint> = ArrayList<org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint>()
        markerGeoPointList.add(org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint(topCircleMarkerGeoPoint.latitude, topCircleMarkerGeoPoint.longitude))
        markerGeoPointList.add(org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint(rightCircleMarkerGeoPoint.latitude, rightCircleMarkerGeoPoint.longitude))
        markerGeoPointList.add(org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint(bottomCircleMarkerGeoPoint.latitude, bottomCircleMarkerGeoPoint.longitude))
        markerGeoPointList.add(org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint(leftCircleMarkerGeoPoint.latitude, leftCircleMarkerGeoPoint.longitude))
        // The Google branch gets its bounds from this helper instead of the four points above.
        val bounds = AppHelper.utils.calculateBounds(LatLng(centerLat, centerLng), mRadius)
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> (map as GoogleMap).apply {
                // Waits for the map to finish loading before moving the camera; this replaces any
                // earlier loaded callback on the same map.
                setOnMapLoadedCallback {
                    if (!instant)
                        (map as GoogleMap).animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                bounds, desiredDiagonal
                            )
                        )
                    else
                        (map as GoogleMap).moveCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                bounds, desiredDiagonal
                            )
                        )
                }
            }
            else -> {
                // Box enclosing the four points built above.
                val boundingBox = BoundingBox.fromGeoPoints(markerGeoPointList)
                try {
                        (map as MapView)
                            .viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            // Runs after the next layout pass, when the view has a size, and then
                            // unregisters itself so the zoom happens only once.
                            override fun onGlobalLayout() {
                                (map as MapView).zoomToBoundingBox(
                                    boundingBox,
                                    instant,
                                    desiredDiagonal
                                )
                                (map as MapView).viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })
                } catch (e: Exception) {
                    Log.e("error", e.message ?: "")
                }
            }
        }
    }

    /**
     * The returned type depends on the provider: a Google LatLng or an osmdroid GeoPoint, and
     * LatLng(0, 0) before show() has created a center marker.
     */
    val center: Any
        get() {
            if (centerMarker != null)
                return when (mapProvider) {
                    MapProvider.MAP_PROVIDER_GOOGLE -> (centerMarker as Marker).position
                    else -> (centerMarker as org.osmdroid.views.overlay.Marker).position
                }
            return LatLng(0.0, 0.0)

        }

    fun getRadius(): Double {
        return radius
    }

    /**
     * Handles both markers: the center marker moves the circle, and any other marker is treated as
     * the radius marker and resizes it.
     */
    fun moveCenter(marker: Any) {
        var mRadius = 0.0
        if (marker == centerMarker) {
            when (mapProvider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    // Setting the fill to transparent also stores the transparent value in
                    // fillColor, because setColors saves its arguments.
                    applyFill(false)
                    val centerMarkerNew: Marker = centerMarker as Marker

                    mRadius = radius
                    val mLatLng = centerMarkerNew.position
                    (shape as Circle).center = mLatLng
                    this.centerLat = mLatLng.latitude
                    centerLng = mLatLng.longitude

                    // move the resize marker
                    val topRadiusMarkerGeoPoint = destinationPoint(mLatLng, mRadius, 135.0)
                    (radiusMarker as Marker).position = LatLng(
                        topRadiusMarkerGeoPoint.latitude,
                        topRadiusMarkerGeoPoint.longitude
                    )
                }
                else -> {
                    // remove old resize marker, circle, and main marker
                    removeShape(shape)
                    // Both markers are taken off the map here; the center marker object is reused
                    // below, while the old radius marker is replaced by a new one.
                    removeMarker(centerMarker!!)
                    removeMarker(radiusMarker!!)

                    // draw circle without changing the radius
                    (shape as Polygon).setPoints(
                        Polygon.pointsAsCircle(
                            (centerMarker as org.osmdroid.views.overlay.Marker).position, radius
                        )
                    )
                    (map as MapView).overlays.add((shape as Polygon?))
                    centerLat = (centerMarker as org.osmdroid.views.overlay.Marker).position.latitude
                    centerLng = (centerMarker as org.osmdroid.views.overlay.Marker).position.longitude

                    (centerMarker as org.osmdroid.views.overlay.Marker).setVisible(true)
                    (map as MapView).overlays.add((centerMarker as org.osmdroid.views.overlay.Marker?))

                    // move the resize marker
                    val topRadiusMarkerGeoPoint = destinationPoint(LatLng(centerLat, centerLng), radius, 135.0)
                    // addMarker adds a fresh draggable osmdroid marker, so the removed radius
                    // marker is not used again.
                    radiusMarker = addMarker(topRadiusMarkerGeoPoint.latitude, topRadiusMarkerGeoPoint.longitude)

                    circleChangeListener?.onCenterChanged(LatLng(centerLat, centerLng))
                }
            }
        } else {
            // Measures from the cached center, so the center must already be up to date before the
            // radius marker is dragged.
            val newPointA: LatLng = LatLng(centerLat, centerLng)
            val newPointB: LatLng =
                when (mapProvider) {
                    MapProvider.MAP_PROVIDER_GOOGLE -> (radiusMarker as Marker).position
                    else -> {
                        val temp = (radiusMarker as org.osmdroid.views.overlay.Marker).position
                        LatLng(temp.latitude, temp.longitude)
                    }

                }

            var newRadius = SphericalUtil.computeDistanceBetween(newPointA, newPointB)

            // Clamps the radius to 1 km: a marker dropped 600 m from the center gives a radius of
            // 1000 m, and the marker is snapped back out to 1000 m.
            if (newRadius < 1_000) {
                newRadius = 1_000.0
            }

            // The marker is repositioned on the same 135-degree bearing, so dragging it in another
            // direction still leaves it at the south-east point of the circle.
            val bottomMarkerGeoPoint = destinationPoint(LatLng(centerLat, centerLng), newRadius, 135.0)

            if (mapProvider === MapProvider.MAP_PROVIDER_GOOGLE) {
                (radiusMarker as Marker).position = LatLng(
                    bottomMarkerGeoPoint.latitude,
                    bottomMarkerGeoPoint.longitude
                )
            } else {
                (radiusMarker as org.osmdroid.views.overlay.Marker).setPosition(bottomMarkerGeoPoint)
            }

            // setRadius stores the value and redraws only if a shape exists.
            setRadius(newRadius)
        }
    }

    /**
     * Resetting each field to null lets show() draw a new circle, since show() does nothing while
     * shape is set.
     */
    fun clear() {
        if (shape != null) {
            removeShape(shape)
            shape = null
        }
        if (centerMarker != null) {
            removeMarker(centerMarker!!)
            centerMarker = null
        }
        if (radiusMarker != null) {
            removeMarker(radiusMarker!!)
            radiusMarker = null
        }
    }

    /**
     * mRadius is in kilometers: 5 becomes 5000 m. Calling this again while a circle exists has no
     * effect until clear() is called.
     */
    fun show(lat: Double, lng: Double, mRadius: Double, instant: Boolean) {
        if (shape == null) {
            centerLat = lat
            centerLng = lng
            radius = mRadius * 1000F
            shape = addCircle(radius, lat, lng)

            // calc the radius marker position from the center and the radius
            val topMarkerGeoPoint = destinationPoint(LatLng(lat,lng), radius, 135.0)
            // The radius marker is added before the center marker, so on osmdroid the center
            // marker is drawn above it.
            radiusMarker = addMarker(topMarkerGeoPoint.latitude, topMarkerGeoPoint.longitude)

            centerMarker = addMarker(lat, lng)
            // The negated flag is passed on, so instant = false moves the Google camera without
            // animation.
            fitBounds(!instant, radius)
        }
    }

    /**
     * Saves the colors for later shapes and recolors an existing one; osmdroid needs invalidate()
     * to repaint.
     */
    fun setColors(fillColor: String, strokeColor: String) {
        this.fillColor = fillColor
        this.strokeColor = strokeColor
        if (shape != null) {
            when (mapProvider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    (shape as Circle).fillColor = Color.parseColor(fillColor)
                    (shape as Circle).strokeColor = Color.parseColor(strokeColor)
                }
                else -> {
                    (shape as Polygon).setFillColor(Color.parseColor(fillColor))
                    (shape as Polygon).setStrokeColor(Color.parseColor(strokeColor))
                    (map as MapView).invalidate()
                }
            }
        }
    }

    fun setCircleChangeListener(onCircleChange: CircleChangeListener) {
        circleChangeListener = onCircleChange
    }

    /**
     * Before show() has set a shape, the value is ignored and radius keeps its previous value.
     */
    fun setRadius(mRadius: Double) {
        if (shape != null) {
            radius = mRadius
            when (mapProvider) {
                MapProvider.MAP_PROVIDER_GOOGLE ->
                    (shape as Circle).radius = mRadius
                else -> {
                    // remove old circle
                    removeShape(shape)
                    (map as MapView).overlays.remove((shape as Polygon?))

                    // draw circle with new radius
                    (shape as Polygon).setPoints(
                        Polygon.pointsAsCircle(
                            GeoPoint(centerLat, centerLng), mRadius
                        )
                    )
                    (map as MapView).overlays.add((shape as Polygon?))

                    // draw main marker on top
                    (centerMarker as org.osmdroid.views.overlay.Marker).setVisible(true)
                    (map as MapView).overlays.add((centerMarker as org.osmdroid.views.overlay.Marker?))
                }
            }
        }
    }

    /**
     * Switches between the saved fill and a fully transparent fill while keeping the stroke.
     */
    fun applyFill(apply: Boolean) {
        if (shape != null) {
            if (apply) {
                setColors(fillColor, strokeColor)
            } else {
                setColors("#00000000", strokeColor)
            }
        }
    }

    /**
     * Google Maps setup, used when mapProvider selects Google.
     */
    constructor(
        context: Context,
        googleMap: GoogleMap,
        mapProvider: MapProvider,
        centerMarkerDrawable: BitmapDescriptor,
        strokeColor: String,
        fillColor: String
    ) {
        this.strokeColor = strokeColor
        this.fillColor = fillColor
        this.map = googleMap
        this.mapProvider = mapProvider
        this.centerIcon =
            when (centerMarkerDrawable) {
                // A null descriptor falls back to Google's default marker icon.
                null -> BitmapDescriptorFactory.defaultMarker()
                else -> centerMarkerDrawable
            }
    }

    /**
     * osmdroid setup; the drawable is used unchanged as the icon for both markers.
     */
    constructor(
        context: Context,
        mapView: MapView,
        mapProvider: MapProvider,
        centerMarkerDrawable: Drawable,
        strokeColor: String,
        fillColor: String
    ) {
        this.strokeColor = strokeColor
        this.fillColor = fillColor
        this.map = mapView
        this.mapProvider = mapProvider
        this.centerIcon = centerMarkerDrawable
    }

}
