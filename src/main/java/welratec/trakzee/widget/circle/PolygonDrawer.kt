/*
 * Builds a polygon one vertex at a time on either a Google map or an osmdroid MapView, depending
 * on the MapProvider passed to the constructor. Points are LatLng in Google mode and GeoPoint
 * otherwise. They are held as Any and cast at each use, so mixing the two types throws
 * ClassCastException. Each added point is stored in two parallel lists and gets a draggable
 * marker. It also triggers a redraw, which notifies the PointsListener, removes the old shape and
 * draws a new one from the full list. A point that arrives with onTap false is first tested
 * against the existing edges in screen pixels, and it is dropped if its new edge would cross one
 * of them.
 */
package welratec.trakzee.widget.circle

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Handler
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import welratec.trakzee.extra.MapProvider
import com.google.android.gms.maps.model.Marker as GoogleMarker
import org.osmdroid.views.overlay.Marker as OsmMarker
import org.osmdroid.views.overlay.Polygon as OsmPolygon

class PolygonDrawer {
    private var pointsListener: PointsListener? = null
    private var fillColor: String = "#803388ff"
    private var strokeColor: String = "#3388ff"
    /**
     * Holds the same vertices as latLngs, in the same order, because both lists are appended and
     * trimmed together; this is the list that the listener and redraw receive.
     */
    private var points = ArrayList<Any>()
    private var mapProvider: MapProvider? = null
    /**
     * Holds a GoogleMap or a MapView. toScreenPoint, addMarker and toLatLng treat any provider
     * other than MAP_PROVIDER_GOOGLE as osmdroid.
     */
    private var map: Any? = null
    /**
     * Keeps one marker per vertex, index-aligned with points, so that removeLastPoint can pop the
     * last marker together with the last vertex.
     */
    private var markers = ArrayList<Any>()
    private var edgeDrawable: Any? = null
    /**
     * Holds either a Google Polygon that is replaced on each redraw, or the single OsmPolygon
     * created in the osmdroid constructor and refilled on each redraw.
     */
    private var polygon: Any? = null
    private var latLngs = ArrayList<Any>()
    private var closed = false

    /**
     * Google mode leaves polygon null until the first drawPolygon, so the first redraw has nothing
     * to remove; closed makes each drawn polygon clickable.
     */
    constructor(
        context: Context,
        googleMap: GoogleMap,
        mapProvider: MapProvider,
        edgeMarkerDrawable: BitmapDescriptor,
        strokeColor: String,
        fillColor: String,
        closed: Boolean = false
    ) {
        this.strokeColor = strokeColor
        this.fillColor = fillColor
        this.map = googleMap
        this.mapProvider = mapProvider
        this.edgeDrawable = edgeMarkerDrawable
        if (edgeMarkerDrawable == null) {
            edgeDrawable = BitmapDescriptorFactory.defaultMarker(
                120f
            )
        }
        this.strokeColor = strokeColor
        this.fillColor = fillColor
        this.closed = closed
    }

    /**
     * osmdroid mode creates one OsmPolygon up front and reuses it, emptying and refilling it on
     * every redraw instead of replacing it.
     */
    constructor(
        context: Context,
        mapView: MapView,
        mapProvider: MapProvider,
        markerDrawable: Drawable,
        strokeColor: String,
        fillColor: String,
        closed: Boolean = false
    ) {
        this.strokeColor = strokeColor
        this.fillColor = fillColor
        this.map = mapView
        this.mapProvider = mapProvider
        this.edgeDrawable = markerDrawable
        this.strokeColor = strokeColor
        this.fillColor = fillColor
        this.closed = closed
        polygon = OsmPolygon()
    }

    /**
     * Builds a fresh list on every call, converting through toLatLng, so editing the result does
     * not change the drawer.
     */
    fun getLatLngs(): ArrayList<LatLng> {
        val latlngs = ArrayList<LatLng>()
        latLngs.forEach { latlngs.add(toLatLng(it)) }
        return latlngs
    }

    fun getPoints(): ArrayList<LatLng> {
        return getLatLngs()
    }

    fun getPolygon(): Any? {
        return polygon
    }

    /**
     * With onTap true the point is added without any check. Otherwise, once three or more vertices
     * exist, the edge from the last vertex to the new point is tested against earlier edges. On a
     * crossing, the current colours are applied again at once and again 2000 ms later, and the
     * point is not added.
     */
    fun handlePoint(latLng: Any, onTap: Boolean) {
        if (onTap) {
            addPoint(latLng)
        } else {
            if (latLngs.size > 2) {
                if (intersectsExistingEdge(latLng, latLngs)) {
                    setColors(fillColor, strokeColor)
                    // Handler() binds to the calling thread's Looper, so this path must run on a
                    // thread that has one.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            setColors(fillColor, strokeColor)
                        }
                    }, 2000)
                    return
                }
            }
            addPoint(latLng)
        }
    }

    // True if the edge from the last vertex to the new point crosses one of the existing edges.
    private fun intersectsExistingEdge(latLng: Any, trajectory: ArrayList<Any>): Boolean {
        // Edge i runs from vertex i to vertex i+1. The last edge is skipped because it ends at the
        // vertex where the new edge starts, and the inclusive test would always report that shared
        // endpoint. With vertices A, B, C, D and a new point E, edges AB and BC are checked
        // against DE, but CD is not.
        for (i in 0 until trajectory.size - 2) {
            val p1: Point = toScreenPoint(trajectory[i])
            val p2: Point = toScreenPoint(trajectory[i + 1])
            val p3: Point = toScreenPoint(trajectory[trajectory.size - 1])
            val p4: Point = toScreenPoint(latLng)
            if (segmentsIntersect(
                    p1.x.toDouble(),
                    p1.y.toDouble(),
                    p2.x.toDouble(),
                    p2.y.toDouble(),
                    p3.x.toDouble(),
                    p3.y.toDouble(),
                    p4.x.toDouble(),
                    p4.y.toDouble()
                )
            ) {
                if (mapProvider == MapProvider.MAP_PROVIDER_OSM) {
                    (map as MapView).controller.setZoom(
                        (map as MapView).zoomLevelDouble
                    )
                }
                return true
            }
        }
        return false;
    }


    /**
     * Projects a coordinate into pixels of the current view, so the crossing test depends on the
     * visible camera; osmdroid's toPixels fills the supplied Point and returns it.
     */
    private fun toScreenPoint(o: Any): Point {
        val point = Point()
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val p = (map as GoogleMap).projection
                return p.toScreenLocation(o as LatLng)
            }
            else -> {}
        }
        val p = (map as MapView).projection
        return p.toPixels(o as GeoPoint, point)
    }

    // Checks whether segment p0-p1 intersects segment p2-p3, including collinear overlap.
    private fun segmentsIntersect(
        p0_x: Double,
        p0_y: Double,
        p1_x: Double,
        p1_y: Double,
        p2_x: Double,
        p2_y: Double,
        p3_x: Double,
        p3_y: Double
    ): Boolean {
        // A zero-length segment never counts as intersecting.
        if (p0_x == p1_x && p0_y == p1_y || p2_x == p3_x && p2_y == p3_y) {
            return false;
        }
        var s1_x: Double
        var s1_y: Double
        var s2_x: Double
        var s2_y: Double
        s1_x = p1_x - p0_x
        s1_y = p1_y - p0_y
        s2_x = p2_x - p3_x
        s2_y = p2_y - p3_y
        val d_x = p0_x - p2_x
        val d_y = p0_y - p2_y
        // t/denom is the position along p0-p1 and s/denom the position along p2-p3 where the two
        // lines meet. The sign-aware comparisons keep both values in [0, 1] without dividing, so
        // touching endpoints count. Example: p0=(0,0), p1=(2,2), p2=(0,2), p3=(2,0) gives
        // denom=-8, t=-4 and s=-4, so both ratios are 0.5 and the result is true.
        val t: Double = s2_y * d_x - s2_x * d_y
        val denom: Double = s2_x * s1_y - s2_y * s1_x

        if (denom > 0) {
            if (t < 0 || t > denom) {
                return false
            }
        } else if (denom < 0) {
            if (t > 0 || t < denom) {
                return false
            }
        }
        val s: Double = s1_x * d_y - s1_y * d_x
        if (denom > 0) {
            if (s < 0 || s > denom) {
                return false
            }
        } else if (denom < 0) {
            if (s > 0 || s < denom) {
                return false
            }
        }
        // This branch handles parallel segments. detL1 is twice the signed area of the triangle
        // p0, p1, p2, and it is zero only when those three points are collinear. An overlap then
        // also needs the x ranges and the y ranges to overlap, each judged by an endpoint falling
        // inside the other segment's range.
        if (denom == 0.0) {
            val detL1 = (p1_y - p2_y) * p0_x + (p2_y - p0_y) * p1_x + (p0_y - p1_y) * p2_x
            return detL1 == 0.0 && (p0_x >= p2_x && p0_x <= p3_x
                    || p0_x <= p2_x && p0_x >= p3_x
                    || p1_x >= p2_x && p1_x <= p3_x
                    || p1_x <= p2_x && p1_x >= p3_x
                    || p2_x >= p0_x && p2_x <= p1_x
                    || p2_x <= p0_x && p2_x >= p1_x)
                    && (p0_y >= p2_y && p0_y <= p3_y || p0_y <= p2_y && p0_y >= p3_y
                    || p1_y >= p2_y && p1_y <= p3_y || p1_y <= p2_y && p1_y >= p3_y
                    || p2_y >= p0_y && p2_y <= p1_y || p2_y <= p0_y && p2_y >= p1_y)

        }
        return true
    }

    /**
     * Both lists are extended before redraw, so the listener and the new shape include the point;
     * the marker is added after drawing.
     */
    private fun addPoint(latLng: Any) {
        latLngs.add(latLng)
        points.add(latLng)
        redraw(points)
        markers.add(addMarker(latLng))
    }

    /**
     * The listener is told first, then the previous shape is removed and a new one is drawn from
     * the argument list.
     */
    private fun redraw(points: ArrayList<Any>) {
        pointsListener?.onPointsChanged(this.points)
        polygon?.let { removePolygon(it) }
        drawPolygon(points)
    }


    /**
     * Google builds a new Polygon from all points each time. osmdroid appends every point to the
     * shared OsmPolygon, which relies on removePolygon having emptied it first so that vertices
     * are not duplicated. Color.parseColor throws IllegalArgumentException for strings it cannot
     * parse. Other providers draw nothing.
     */
    private fun drawPolygon(points: ArrayList<Any>) {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val latLngs = ArrayList<LatLng>()
                points.forEach { latLngs.add(it as LatLng) }
                val polygonOptions = PolygonOptions()
                polygonOptions.fillColor(Color.parseColor(fillColor))
                    .strokeColor(Color.parseColor(this.strokeColor))
                    .addAll(latLngs)
                this.polygon = (map as GoogleMap).addPolygon(polygonOptions)
                if (closed) {
                    (this.polygon as Polygon).setClickable(true)
                }

            }

            MapProvider.MAP_PROVIDER_OSM -> {
                points.forEach { (polygon as OsmPolygon).addPoint(it as GeoPoint) }
                (polygon as OsmPolygon).setFillColor(Color.parseColor(fillColor))
                (polygon as OsmPolygon).setStrokeColor(Color.parseColor(strokeColor))
                (map as MapView).overlayManager.add(polygon as OsmPolygon)
            }
            else -> {}
        }
    }


    private fun removePolygon(polygon: Any) {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (polygon as Polygon).remove()
            }

            // Emptying the points lets drawPolygon refill the same object from scratch.
            MapProvider.MAP_PROVIDER_OSM -> {
                (polygon as OsmPolygon).setPoints(ArrayList())
                (map as MapView).overlayManager.remove(polygon)
            }
            else -> {}
        }
    }

    /**
     * Does nothing when there are no points. Otherwise it drops the last marker and the last
     * vertex from all three lists. The shape is redrawn only while vertices remain, and the
     * listener is called again afterwards, so it is notified twice in that case and once when the
     * last vertex goes.
     */
    fun removeLastPoint() {
        if (points.size > 0) {
            val marker = markers.get(markers.size - 1)
            removeMarker(marker)
            markers.remove(marker)
            points.removeAt(points.size - 1)
            latLngs.removeAt(latLngs.size - 1)
            if (points.size > 0) {
                redraw(points)
            }
            pointsListener?.onPointsChanged(this.points)
        }
    }

    private fun removeMarker(marker: Any) {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val mrkr = marker as GoogleMarker
                mrkr.remove()
            }

            // The current zoom is applied again after removing the overlay, as addMarker does
            // after adding one.
            MapProvider.MAP_PROVIDER_OSM -> {
                (map as MapView).overlayManager.remove(marker as OsmMarker)
                (map as MapView).controller.setZoom((map as MapView).zoomLevelDouble)
            }
            else -> {}
        }
    }


    /**
     * Removes the shape and every marker, empties both vertex lists and notifies the listener with
     * the now empty list.
     */
    fun clear() {
        if (points.size > 0) {
            points.clear()
        }
        polygon?.let { removePolygon(it) }
        latLngs.clear()
        if (markers.size > 0) {
            markers.forEach { removeMarker(it) }
            markers.clear()
        }
        pointsListener?.onPointsChanged(this.points)
    }


    /**
     * Markers are draggable and centred on the vertex with the stored edge icon. Google's
     * addMarker result is forced non-null with !!, which throws if the map returns null. osmdroid
     * markers get no info window, so tapping one shows no bubble.
     */
    private fun addMarker(point: Any): Any {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val googleMap = map as GoogleMap
                val markerOptions = MarkerOptions()
                markerOptions.position(point as LatLng)
                    .flat(false)
                    .draggable(true)
                    .anchor(0.5f, 0.5f)
                    .icon(edgeDrawable as BitmapDescriptor?)
                return googleMap.addMarker(markerOptions)!!
            }
            else -> {}
        }
        val marker = OsmMarker((map as MapView?)!!)
        marker.setPosition(point as GeoPoint)
        marker.setFlat(true)
        marker.setDraggable(true)
        marker.setInfoWindow(null)
        marker.setAnchor(0.5f, 0.5f)
        marker.setIcon(edgeDrawable as Drawable?)
        (map as MapView).overlayManager.add(marker)
        (map as MapView).controller.setZoom((map as MapView).zoomLevelDouble)
        return marker
    }

    fun setPointsListener(IDrawPoints: PointsListener) {
        this.pointsListener = IDrawPoints
    }

    /**
     * Receives the full points list after additions, removals and clear.
     */
    interface PointsListener {
        fun onPointsChanged(points: List<Any>)
    }

    /**
     * Stores the colours for later drawPolygon calls and applies them to the current shape if one
     * exists; osmdroid also invalidates the MapView so the change is shown.
     */
    fun setColors(fillColor: String, strokeColor: String) {
        this.fillColor = fillColor
        this.strokeColor = strokeColor
        polygon?.let {
            setPolygonFillColor(it, fillColor)
            setPolygonStrokeColor(polygon!!, strokeColor)
        }

    }

    private fun setPolygonFillColor(polygon: Any, fillColor: String) {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (polygon as Polygon).setFillColor(Color.parseColor(fillColor))
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (polygon as OsmPolygon).setFillColor(Color.parseColor(fillColor))
                (map as MapView).invalidate()
            }
            else -> {}
        }
    }

    private fun setPolygonStrokeColor(polygon: Any, strokeColor: String) {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                (polygon as Polygon).setStrokeColor(Color.parseColor(strokeColor))
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                (polygon as OsmPolygon).setStrokeColor(Color.parseColor(strokeColor))
                (map as MapView).invalidate()
            }
            else -> {}
        }
    }

    /**
     * Google mode passes the LatLng through unchanged; otherwise a GeoPoint's latitude and
     * longitude are copied into a new LatLng.
     */
    private fun toLatLng(o: Any): LatLng {
        when (mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                return o as LatLng
            }
            else -> {}
        }

        return LatLng((o as GeoPoint).latitude, o.longitude)
    }
}
