/*
 * Keeps an editable axis-aligned four-corner area on either a Google map or an osmdroid MapView,
 * with one draggable marker per corner and one at the center. setShape builds the polygon and
 * markers, then onMarkerMoved reacts to drags: moving the center shifts every corner by the same
 * offset, and moving a corner drags its two neighbours so the sides stay parallel to latitude and
 * longitude lines. Polygon, markers, points and center are shared state that every handler
 * rewrites together, with points index-aligned to the markers list. Each map operation branches on
 * provider, so provider must match the map that was passed in.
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
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import kotlin.math.cos
import kotlin.math.sin
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker as OsmMarker
import org.osmdroid.views.overlay.Polygon as OsmPolygon
import welratec.trakzee.extra.MapProvider

/**
 * The class implements the osmdroid drag listener itself; Google drag events have to be forwarded
 * to onMarkerMoved by the caller.
 */
class GeofenceEditor : OsmMarker.OnMarkerDragListener {
    /**
     * Hex strings go through Color.parseColor at draw time; the eight-digit fill form carries
     * alpha first, so "#803388ff" is a half-transparent version of the stroke color.
     */
    private var strokeColor: String = "#3388ff"
    private var fillColor: String = "#803388ff"
    private var googleMap: GoogleMap? = null

    /**
     * Holds either a Google Polygon or an osmdroid Polygon depending on provider; null means no
     * shape exists yet, which is what setShape checks.
     */
    private var polygon: Any? = null
    /**
     * The four corner markers in the order they were created, first to fourth; the center marker
     * is not included, so indices here match indices in points.
     */
    private var markers: ArrayList<Any> = arrayListOf()
    /**
     * Each marker field is typed Any because it can hold either library's marker; every use casts
     * it according to provider.
     */
    private var centerMarker: Any? = null
    private var firstCornerMarker: Any? = null
    private var secondCornerMarker: Any? = null
    private var thirdCornerMarker: Any? = null
    private var fourthCornerMarker: Any? = null

    /**
     * Corner coordinates, kept in the same order as the first to fourth corner markers and
     * rewritten after every drag.
     */
    private var points: ArrayList<LatLng> = arrayListOf()
    private var pointsListener: OnPointsChangedListener? = null
    /**
     * Last known center, used as the origin when computing how far the center marker was dragged.
     */
    private var center: LatLng? = null

    private var centerIcon: BitmapDescriptor? = null
    private var edgeIcon: BitmapDescriptor? = null

    /**
     * Google variant: mapView stays null, so this instance only works while provider selects the
     * Google branches, where googleMap!! is used.
     */
    constructor(
        context: Context,
        googleMap: GoogleMap,
        mapProvider: MapProvider,
        centerMarkerDrawable: BitmapDescriptor,
        edgeMarkerDrawable: BitmapDescriptor,
        strokeColor: String,
        fillColor: String
    ) {
        this.strokeColor = strokeColor
        this.fillColor = fillColor
        this.googleMap = googleMap
        this.centerIcon = centerMarkerDrawable
        this.edgeIcon = edgeMarkerDrawable
        // provider is declared below the constructors but is still initialised here, since
        // property initialisers run before the constructor body.
        this.provider = mapProvider
        this.markers = arrayListOf()
        this.points = arrayListOf()
        this.centerIcon = centerMarkerDrawable
        this.edgeIcon = edgeMarkerDrawable
        this.strokeColor = strokeColor
        this.fillColor = fillColor
    }

    private var mapView: MapView? = null
    private var centerDrawable: Drawable? = null
    private var edgeDrawable: Drawable? = null

    /**
     * osmdroid variant: googleMap stays null, and the Drawable icons are used instead of
     * BitmapDescriptors.
     */
    constructor(
        context: Context,
        mapView: MapView,
        mapProvider: MapProvider,
        centerMarkerDrawable: Drawable,
        edgeMarkerDrawable: Drawable,
        strokeColor: String,
        fillColor: String
    ) {
        this.strokeColor = strokeColor
        this.fillColor = fillColor
        this.mapView = mapView
        this.centerDrawable = centerMarkerDrawable
        this.edgeDrawable = edgeMarkerDrawable
        this.provider = mapProvider
        this.markers = arrayListOf()
        this.points = arrayListOf()
        this.strokeColor = strokeColor
        this.fillColor = fillColor
    }

    private var provider: MapProvider? = null

    /**
     * Creates one draggable, centre-anchored, flat marker and returns it as Any; only the icon
     * argument matching provider is used, the other may be null.
     */
    private fun addMarker(
        latitude: Double,
        longitude: Double,
        angle: Float,
        icon: Drawable?,
        bitmapDescriptor: BitmapDescriptor?
    ): Any? {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val markerOptions = MarkerOptions()
                return googleMap!!.addMarker(
                    markerOptions
                        .position(LatLng(latitude, longitude))
                        .icon(bitmapDescriptor)
                        .anchor(0.5f, 0.5f).rotation(angle)
                        .draggable(true)
                        .flat(true)
                )
            }
            else -> {
                // The marker is added straight to the overlay list, so later overlays such as a
                // re-added polygon are drawn above it until it is re-added.
                val myLocationMarker = OsmMarker(mapView)
                myLocationMarker.position = GeoPoint(latitude, longitude)
                myLocationMarker.isDraggable = true
                myLocationMarker.setFlat(true)
                // The angle is mirrored for osmdroid, so 45 becomes 315; updateMarkerRotations
                // applies the same 360 minus heading rule.
                myLocationMarker.rotation = 360 - angle
                myLocationMarker.image = null
                myLocationMarker.icon = icon
                myLocationMarker.setVisible(true)
                myLocationMarker.setAnchor(0.5f, 0.5f)
                // Routes osmdroid drag start, drag and drag end to onMarkerDrag* below, which all
                // end in onMarkerMoved.
                myLocationMarker.setOnMarkerDragListener(this)
                mapView!!.overlays.add(myLocationMarker)
                return myLocationMarker
            }
        }
    }

    /**
     * Builds the polygon from the given corners with the current colors and a 10 px stroke;
     * Color.parseColor throws IllegalArgumentException on a malformed color string.
     */
    private fun addPolygon(latLngs: ArrayList<LatLng>): Any? {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                return googleMap!!.addPolygon(
                    PolygonOptions().strokeColor(Color.parseColor(strokeColor))
                        .fillColor(Color.parseColor(fillColor)).strokeWidth(10f).strokeJointType(0)
                        .addAll(latLngs)
                )
            }
            else -> {
                val polygon = OsmPolygon(mapView)
                polygon.fillColor = Color.parseColor(fillColor)
                polygon.strokeColor = Color.parseColor(strokeColor)
                polygon.strokeWidth = 10f
                // Removes the osmdroid info window from the polygon.
                polygon.setInfoWindow(null)
                polygon.points = latLngs.toOsmPoints()
                mapView!!.overlays.add(polygon)
                return polygon
            }
        }
    }

    /**
     * Dispatches by which stored marker was moved; a marker matching none of the five fields
     * changes nothing except the osmdroid overlay reordering at the end.
     */
    fun onMarkerMoved(marker: Any) {
        if (marker == centerMarker) {
            when (provider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    setShapeVisible(false)
                    // Google center drag: the shape is hidden first, which clears the fill and
                    // turns off corner dragging for the duration.
                    val centerNow = (marker as Marker).position
                    // Offset of the center since the last update, for example center (10.0, 20.0)
                    // dragged to (10.5, 20.25) gives dx 0.5 and dy 0.25, added to every corner.
                    val dx = centerNow.latitude - center!!.latitude
                    val dy = centerNow.longitude - center!!.longitude

                    // Move all points by the same delta
                    val newHull = ArrayList<LatLng>((polygon as Polygon?)!!.points.size)
                    // Walks the four corners and relies on markers and points sharing indices to
                    // write each shifted corner back to the same slot.
                    for ((index, m) in markers.withIndex()) {
                        val p = (m as Marker).position
                        val latLng = LatLng(p.latitude + dx, p.longitude + dy)
                        m.position = latLng
                        newHull.add(latLng)
                        points[index] = latLng
                        Log.e(
                            "points",
                            "$index\t${(firstCornerMarker as Marker).position}"
                        )
                    }
                    (polygon as Polygon?)!!.points = newHull

                    // Update internal state
                    center = LatLng((centerMarker as Marker).position.latitude, (centerMarker as Marker).position.longitude)
                }
                // osmdroid center drag: the polygon overlay is taken out, given the shifted points
                // and added back so it is redrawn.
                MapProvider.MAP_PROVIDER_OSM -> {
                    val centerNow = (marker as OsmMarker).position
                    val dLat = centerNow.latitude - center!!.latitude
                    val dLon = centerNow.longitude - center!!.longitude

                    // The capacity is read from the polygon before the null check below, so a null
                    // polygon throws here.
                    val newPoints = ArrayList<GeoPoint>((polygon as OsmPolygon?)!!.actualPoints.size)

                    if (polygon != null) {
                        newPoints.clear()
                        polygon?.let { removeShape(it) }
                    }
                    // Corner markers are moved by the same latitude and longitude offset as the
                    // center, keeping the shape's size in degrees.
                    for ((index, m) in markers.withIndex()) {
                        val p = (m as OsmMarker).position
                        val ll = GeoPoint(p.latitude + dLat, p.longitude + dLon)
                        m.position = ll
                        newPoints.add(ll)
                        points[index] = m.getMarkerLatLng()
                    }

                    (polygon as OsmPolygon?)!!.points = newPoints
                    // Re-adding the polygon puts it above the markers in overlay order; the
                    // reordering block at the end of this method fixes that.
                    mapView!!.overlays.add(polygon as OsmPolygon?)

                    // Update internal state
                    center = LatLng(
                        (centerMarker as OsmMarker).position.latitude,
                        (centerMarker as OsmMarker).position.longitude
                    )
                }
                else -> {}
            }
        } else if (marker == fourthCornerMarker) {
            // Each corner is passed with the corner sharing its longitude (updated to the dragged
            // longitude) and the corner sharing its latitude (updated to the dragged latitude);
            // with setShape's order first is SW, second NW, third NE, fourth SE.
            adjustNeighbourMarkers(fourthCornerMarker!!, thirdCornerMarker!!, firstCornerMarker!!)
        } else if (marker == firstCornerMarker) {
            adjustNeighbourMarkers(firstCornerMarker!!, secondCornerMarker!!, fourthCornerMarker!!)
        } else if (marker == secondCornerMarker) {
            adjustNeighbourMarkers(secondCornerMarker!!, firstCornerMarker!!, thirdCornerMarker!!)
        } else if (marker == thirdCornerMarker) {
            adjustNeighbourMarkers(thirdCornerMarker!!, fourthCornerMarker!!, secondCornerMarker!!)
        }

        // Ensure markers are drawn above the polygon
        if (provider == MapProvider.MAP_PROVIDER_OSM) {
            // Removing and re-adding all five markers moves them to the end of the overlay list so
            // they are drawn over the polygon.
            firstCornerMarker?.let { removeMarker(it) }
            secondCornerMarker?.let { removeMarker(it) }
            thirdCornerMarker?.let { removeMarker(it) }
            fourthCornerMarker?.let { removeMarker(it) }
            centerMarker?.let { removeMarker(it) }
            mapView!!.overlays.add(firstCornerMarker as OsmMarker?)
            mapView!!.overlays.add(secondCornerMarker as OsmMarker?)
            mapView!!.overlays.add(thirdCornerMarker as OsmMarker?)
            mapView!!.overlays.add(fourthCornerMarker as OsmMarker?)
            mapView!!.overlays.add(centerMarker as OsmMarker?)
            // Only the osmdroid path notifies the listener here, passing the editor's own points
            // list.
            pointsListener?.onVerticesChanged(points)
        }
    }

    /**
     * Keeps the rectangle axis-aligned: verticalMarker takes draggedMarker's latitude and
     * horizontalMarker takes its longitude, the opposite corner stays put, then points, centroid
     * marker and polygon are refreshed. For example dragging SW from (0,0) to (-1,-2) moves SE to
     * latitude -1 and NW to longitude -2.
     */
    private fun adjustNeighbourMarkers(draggedMarker: Any, horizontalMarker: Any, verticalMarker: Any) {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (verticalMarker as Marker).position =
                    LatLng((draggedMarker as Marker).position.latitude, verticalMarker.position.longitude)
                (horizontalMarker as Marker).position =
                    LatLng((horizontalMarker as Marker).position.latitude, draggedMarker.position.longitude)

                // points is rebuilt from the marker fields by fixed index, so it assumes exactly
                // four corners in the setShape order.
                points[0] = (firstCornerMarker as Marker).position
                points[1] = (secondCornerMarker as Marker).position
                points[2] = (thirdCornerMarker as Marker).position
                points[3] = (fourthCornerMarker as Marker).position

                (centerMarker as Marker).position = computeCentroid(points)
                (polygon as Polygon).points = points
                (polygon as Polygon).fillColor = Color.parseColor(fillColor)
            }
            // For osmdroid the polygon overlay is emptied, removed, refilled from the new corners
            // and added again.
            MapProvider.MAP_PROVIDER_OSM -> {
                (verticalMarker as OsmMarker).position = GeoPoint(
                    (draggedMarker as OsmMarker).position.latitude,
                    verticalMarker.position.longitude
                )
                (horizontalMarker as OsmMarker).position = GeoPoint(
                    (horizontalMarker as OsmMarker).position.latitude,
                    draggedMarker.position.longitude
                )

                // Remove old polygon
                polygon?.let {
                    (it as OsmPolygon).points = ArrayList()
                    // Removal happens before the points array is updated; the polygon object
                    // itself is reused and re-added at the end.
                    removeShape(it)
                }
                // Update points array
                points[0] = (firstCornerMarker as OsmMarker).getMarkerLatLng()
                points[1] = (secondCornerMarker as OsmMarker).getMarkerLatLng()
                points[2] = (thirdCornerMarker as OsmMarker).getMarkerLatLng()
                points[3] = (fourthCornerMarker as OsmMarker).getMarkerLatLng()

                (polygon as OsmPolygon).points = points.toOsmPoints()
                (polygon as OsmPolygon).fillColor = Color.parseColor(fillColor)

                (centerMarker as OsmMarker).position =
                    computeCentroid(points).let { GeoPoint(it.latitude, it.longitude) }
                // The polygon re-enters the overlay list above the markers; onMarkerMoved re-adds
                // the markers afterwards.
                mapView!!.overlays.add(polygon as OsmPolygon?)
            }
            else -> {}
        }

        // Rotations are redone after corners move so each corner icon keeps pointing at its
        // diagonal opposite.
        updateMarkerRotations()
        // The stored center becomes the corner average, so a later center drag measures its offset
        // from this point.
        center = computeCentroid(points)
    }

    /**
     * Plain average of latitudes and longitudes, not a spherical centroid: corners (0,0), (0,2),
     * (2,2), (2,0) give (1,1). An empty list divides 0.0 by 0.0 and yields NaN for both
     * coordinates.
     */
    private fun computeCentroid(points: List<LatLng>): LatLng {
        var centroidLat = 0.0
        var centroidLng = 0.0

        for (point in points) {
            centroidLat += point.latitude
            centroidLng += point.longitude
        }
        val size = points.size.toDouble()

        return LatLng(centroidLat / size, centroidLng / size)
    }

    /**
     * Copies each LatLng into a new GeoPoint list for osmdroid.
     */
    private fun ArrayList<LatLng>.toOsmPoints(): ArrayList<GeoPoint> {
        val points = arrayListOf<GeoPoint>()
        this.forEach { points.add(GeoPoint(it.latitude, it.longitude)) }
        return points
    }

    /**
     * Converts an osmdroid marker position to a Google LatLng so both providers can share points
     * and SphericalUtil.
     */
    private fun OsmMarker.getMarkerLatLng(): LatLng {
        return LatLng(this.position.latitude, this.position.longitude)
    }

    /**
     * Produces four points around center at 45, 135, 225 and 315 degrees, in that order, which
     * fall NE, NW, SW and SE because sin drives latitude and cos drives longitude.
     */
    private fun buildCirclePoints(center: GeoPoint): ArrayList<LatLng> {
        val list = arrayListOf<LatLng>()
        val halfTurn = 180
        // Offset of the corners from the center, in degrees of latitude
        val degLat = halfTurn / 3.14159 * 0.00031354351200087795
        // Degrees-to-radians factor using 3.14159, used for both the loop angle and the latitude
        // cosine.
        val latRad = 3.14159 / halfTurn
        // The longitude offset is divided by the cosine of the latitude, so at latitude 60 it is
        // twice the latitude offset and at the equator the two are equal.
        val degLng = degLat / cos(center.latitude * latRad)

        // All 361 angles are computed but only the four kept by the filter below reach the list.
        for (i in 0..360) {
            val theta = i * latRad
            val lat = center.latitude + degLat * sin(theta)
            val lng = center.longitude + degLng * cos(theta)
            val latLng = LatLng(lat, lng)
            // Keeps multiples of 45 that are not 0, 90, 180, 270 or 360, which leaves 45, 135, 225
            // and 315.
            if (i % 45 == 0 && i != 0 && i != 90 && i != 180 && i != 270 && i != 360) {
                list.add(latLng)
            }
        }
        return list
    }

    /**
     * Google markers remove themselves from the map; osmdroid markers are only dropped from the
     * overlay list, so the view shows the change on its next redraw.
     */
    private fun removeMarker(marker: Any) {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as Marker).remove()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView!!.overlays.remove(marker)
            }
            else -> {}
        }
    }

    /**
     * Same split as removeMarker, for the polygon; any other provider value leaves the shape in
     * place.
     */
    private fun removeShape(shape: Any) {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (shape as Polygon).remove()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                mapView!!.overlays.remove(shape)
            }
            else -> {}
        }
    }

    /**
     * Toggles whether a corner can be dragged on the active provider; other provider values do
     * nothing.
     */
    private fun setMarkerDraggable(marker: Any, isDraggable: Boolean) {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (marker as Marker).isDraggable = isDraggable
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                (marker as OsmMarker).isDraggable = isDraggable
            }
            else -> {}
        }
    }

    /**
     * Points each corner icon toward the diagonally opposite corner (first to third, second to
     * fourth and back), using SphericalUtil headings in degrees clockwise from north.
     */
    private fun updateMarkerRotations() {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (firstCornerMarker as Marker).rotation =
                    com.google.maps.android.SphericalUtil.computeHeading(
                        (firstCornerMarker as Marker).position,
                        (thirdCornerMarker as Marker).position
                    ).toFloat()
                (thirdCornerMarker as Marker).rotation =
                    com.google.maps.android.SphericalUtil.computeHeading(
                        (thirdCornerMarker as Marker).position,
                        (firstCornerMarker as Marker).position
                    ).toFloat()
                (secondCornerMarker as Marker).rotation =
                    com.google.maps.android.SphericalUtil.computeHeading(
                        (secondCornerMarker as Marker).position,
                        (fourthCornerMarker as Marker).position
                    ).toFloat()
                (fourthCornerMarker as Marker).rotation =
                    com.google.maps.android.SphericalUtil.computeHeading(
                        (fourthCornerMarker as Marker).position,
                        (secondCornerMarker as Marker).position
                    ).toFloat()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                // osmdroid rotation is applied as 360 minus the heading, matching how addMarker
                // mirrors angles; a heading of 45 becomes 315.
                val rotate = 360f
                (firstCornerMarker as OsmMarker).rotation =
                    rotate - com.google.maps.android.SphericalUtil.computeHeading(
                        (firstCornerMarker as OsmMarker).getMarkerLatLng(),
                        (thirdCornerMarker as OsmMarker).getMarkerLatLng()
                    ).toFloat()
                (thirdCornerMarker as OsmMarker).rotation =
                    rotate - com.google.maps.android.SphericalUtil.computeHeading(
                        (thirdCornerMarker as OsmMarker).getMarkerLatLng(),
                        (firstCornerMarker as OsmMarker).getMarkerLatLng()
                    ).toFloat()
                (secondCornerMarker as OsmMarker).rotation =
                    rotate - com.google.maps.android.SphericalUtil.computeHeading(
                        (secondCornerMarker as OsmMarker).getMarkerLatLng(),
                        (fourthCornerMarker as OsmMarker).getMarkerLatLng()
                    ).toFloat()
                (fourthCornerMarker as OsmMarker).rotation =
                    rotate - com.google.maps.android.SphericalUtil.computeHeading(
                        (fourthCornerMarker as OsmMarker).getMarkerLatLng(),
                        (secondCornerMarker as OsmMarker).getMarkerLatLng()
                    ).toFloat()
            }
            else -> {}
        }
    }

    /**
     * A null marker throws here through the !! operator.
     */
    override fun onMarkerDrag(marker: OsmMarker?) {
        onMarkerMoved(marker!!)
    }

    override fun onMarkerDragEnd(marker: OsmMarker?) {
        onMarkerMoved(marker!!)
    }

    /**
     * Drag start also runs the full update, so the shape is redrawn even before the marker has
     * moved.
     */
    override fun onMarkerDragStart(marker: OsmMarker?) {
        onMarkerMoved(marker!!)
    }

    /**
     * Returns the live internal list rather than a copy, so later drags change what callers hold.
     */
    fun getPoints() = points

    fun getCornerPoints() = points

    /**
     * Removes the polygon and corner markers and empties points; setting polygon to null is what
     * lets setShape build again.
     */
    fun clear() {
        polygon?.let {
            removeShape(it)
            polygon = null
        }
        // The center marker is removed only inside this check, so it is removed only when corner
        // markers existed.
        if (markers.size > 0) {
            markers.forEach { removeMarker(it) }

            markers.clear()

            centerMarker?.let { removeMarker(it) }
        }
        points.clear()
    }

    /**
     * Stores the fill and applies it to an existing polygon; a null color throws, and a malformed
     * one throws from Color.parseColor after the field has been set.
     */
    fun setFillColor(color: String?) {
        this.fillColor = color!!
        polygon?.let {
            when (provider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    (it as Polygon).fillColor = Color.parseColor(color)
                }
                MapProvider.MAP_PROVIDER_OSM -> {
                    (it as OsmPolygon).fillColor = Color.parseColor(color)
                    // osmdroid does not redraw on property changes, so the view is invalidated.
                    mapView!!.invalidate()
                }
                else -> {}
            }
        }
    }

    /**
     * Passing null removes the listener.
     */
    fun setPointsListener(listener: OnPointsChangedListener?) {
        this.pointsListener = listener
    }

    /**
     * Builds the shape only when none exists, so call clear first to replace it; given points are
     * used as the list itself and the center argument is then replaced by their centroid. Needs at
     * least four points or, without points, a non-null center.
     */
    fun setShape(center: LatLng?, points: ArrayList<LatLng>?, skipAnimation: Boolean) {
        if (polygon == null) {
            var center = center
            // Caller-supplied points are not reordered, so the corner-neighbour rules in
            // onMarkerMoved assume they follow the same SW, NW, NE, SE order.
            if (points != null) {
                this.points = points
                center = computeCentroid(points)
            } else {
                // Without points and without a center, points stays empty and reading the first
                // corner below throws.
                this.points = arrayListOf()
                if (center != null) {
                    val pts = buildCirclePoints(
                        GeoPoint(
                            center.latitude,
                            center.longitude
                        )
                    )
                    // Reorders the NE, NW, SW, SE output to SW, NW, NE, SE so first to fourth go
                    // clockwise from the south-west corner.
                    this.points.add(pts[2])
                    this.points.add(pts[1])
                    this.points.add(pts[0])
                    this.points.add(pts[3])
                }
            }
            // The polygon is created before the markers so the osmdroid markers land above it in
            // overlay order.
            polygon = addPolygon(this.points)
            if (center != null) {
                centerMarker =
                    addMarker(center.latitude, center.longitude, 0f, centerDrawable, centerIcon)
            }
            // These starting angles only apply until updateMarkerRotations below replaces them
            // with diagonal headings.
            firstCornerMarker =
                addMarker(
                    this.points[0].latitude,
                    this.points[0].longitude,
                    45f,
                    edgeDrawable,
                    edgeIcon
                )
            // Each corner is appended right after creation so markers keeps the same order as
            // points.
            markers.add(firstCornerMarker!!)
            secondCornerMarker =
                addMarker(
                    this.points[1].latitude,
                    this.points[1].longitude,
                    315f,
                    edgeDrawable,
                    edgeIcon
                )
            markers.add(secondCornerMarker!!)
            thirdCornerMarker =
                addMarker(
                    this.points[2].latitude,
                    this.points[2].longitude,
                    225f,
                    edgeDrawable,
                    edgeIcon
                )
            markers.add(thirdCornerMarker!!)
            fourthCornerMarker =
                addMarker(
                    this.points[3].latitude,
                    this.points[3].longitude,
                    135f,
                    edgeDrawable,
                    edgeIcon
                )
            markers.add(fourthCornerMarker!!)
            // Stores either the passed center or the computed centroid as the origin for later
            // center drags.
            this.center = center
            updateMarkerRotations()
            if (skipAnimation) fitCameraToPoints(this.points, false) else fitCameraToPoints(
                this.points,
                true
            )
        }
    }

    /**
     * Updates both stored colors and, if a polygon exists, repaints it; osmdroid needs the
     * explicit invalidate to show it.
     */
    fun setColors(fillColor: String, strokeColor: String) {
        this.fillColor = fillColor
        this.strokeColor = strokeColor
        polygon?.let {
            when (provider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    (it as Polygon).fillColor = Color.parseColor(fillColor)
                    (it as Polygon).strokeColor = Color.parseColor(strokeColor)
                }
                MapProvider.MAP_PROVIDER_OSM -> {
                    (it as OsmPolygon).fillColor = Color.parseColor(fillColor)
                    (it as OsmPolygon).strokeColor = Color.parseColor(strokeColor)
                    (mapView as MapView).invalidate()
                }
                else -> {}
            }
        }
    }

    /**
     * Same flow as setFillColor but for the outline; a null color throws on the !! operator.
     */
    fun setStrokeColor(color: String?) {
        this.strokeColor = color!!
        polygon?.let {
            when (provider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    (it as Polygon).strokeColor = Color.parseColor(color)
                }
                MapProvider.MAP_PROVIDER_OSM -> {
                    (it as OsmPolygon).strokeColor = Color.parseColor(color)
                    mapView!!.invalidate()
                }
                else -> {}
            }
        }
    }

    fun setShapeVisible(visible: Boolean) {
        if (polygon != null) {
            // Hiding makes the fill transparent by setting it to transparent black. The stored
            // fillColor is kept, so showing the shape again restores it.
            val shownFill = fillColor
            setFillColor(if (visible) fillColor else "#00000000")
            fillColor = shownFill
            // Corner dragging follows visibility; the center marker stays draggable either way.
            setMarkerDraggable(firstCornerMarker!!, visible)
            setMarkerDraggable(secondCornerMarker!!, visible)
            setMarkerDraggable(thirdCornerMarker!!, visible)
            setMarkerDraggable(fourthCornerMarker!!, visible)
        }
    }

    /**
     * Receives the editor's own points list, not a copy.
     */
    interface OnPointsChangedListener {
        fun onVerticesChanged(points: ArrayList<LatLng>)
    }

    /**
     * Frames all given points with 150 px padding; Google moves or animates at once, while
     * osmdroid waits for a layout pass of the MapView.
     */
    fun fitCameraToPoints(
        data: ArrayList<LatLng>,
        shouldAnimate: Boolean
    ) {
        // LatLngBounds.Builder.build throws when nothing was included, so an empty list fails on
        // the Google path.
        val builder = LatLngBounds.Builder()
        val geoPoints = arrayListOf<org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint>()
        data.forEach {
            builder.include(it)
            geoPoints.add(org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint(it.latitude, it.longitude))
        }
        // Both Google branches use the same bounds and padding and differ only in animation.
        if (provider == MapProvider.MAP_PROVIDER_GOOGLE) {
            if (shouldAnimate) {
                googleMap!!.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        150
                    )
                )
            } else {
                googleMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        150
                    )
                )
            }
        } else {
            // The zoom runs on the next global layout pass, after which the listener unregisters
            // itself so it fires once.
            try {
                // Zoom once the map view has been laid out
                mapView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mapView?.zoomToBoundingBox(
                            BoundingBox.fromGeoPoints(geoPoints),
                            shouldAnimate,
                            150
                        )
                        mapView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                            this
                        )
                    }
                })
            } catch (e: Exception) {
                // Exceptions while registering the listener are only logged, with an empty message
                // when none is present.
                Log.e("error", e.message ?: "")
            }
        }
    }

}
