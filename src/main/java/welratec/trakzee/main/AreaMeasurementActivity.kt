/*
 * Lets the user tap vertices on a Google or osmdroid map, chosen through VTSApplication's map
 * provider, and shows the last point, path length and enclosed area of the polygon being drawn.
 * Each tap goes through onMapClick to the current PolygonDrawer. The finish button stores that
 * drawer in polygonsByIndex, creates a fresh one and switches the screen to a mode where tapping a
 * stored polygon shows its area and perimeter in a marker info window, and clicking that window
 * undoes the polygon. At most 10 polygons are stored. When ExtraState holds trip points, initMap
 * also draws them as a playback path whose segments are coloured by speed against a threshold.
 */
package welratec.trakzee.main

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toDrawable
import app.base.MapBaseActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.ui.IconGenerator
import com.prosoftek.prosoftektrackingpro.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Hashtable
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker as OsmMarker
import org.osmdroid.views.overlay.Polygon as OsmPolygon
import com.google.maps.android.SphericalUtil
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.AreaInfoWindow
import welratec.trakzee.widget.AreaInfoWindowAdapter
import welratec.trakzee.widget.circle.PolygonDrawer

/**
 * Map objects are held as Any and cast by provider. The Google branch expects GoogleMap, Marker
 * and Google polygon objects, and the osmdroid branch expects MapView, OsmMarker and OsmPolygon,
 * so mixing them fails at the casts.
 */
class AreaMeasurementActivity : MapBaseActivity(),
    GoogleMap.OnMarkerDragListener, PolygonDrawer.PointsListener {

    /**
     * Vertex icon for every drawer. initMap and the finish step dereference it with !!, so it must
     * be loaded in onCreate before either runs.
     */
    private var edgeDrawable: Drawable? = null
    /**
     * Drawer for the polygon being edited. It is replaced by a new instance each time a polygon is
     * finished, while the old one stays in polygonsByIndex.
     */
    private var polygonDrawer: PolygonDrawer? = null
    /**
     * Set in initMap only when the Google provider is active; otherwise it stays null.
     */
    private var googleMap2: GoogleMap? = null
    /**
     * Set in initMap only for osmdroid; with Google it stays null.
     */
    private var mapView2: MapView? = null
    private var hasPolygonDrawn: Boolean = false
    /**
     * Counts finished polygons, not vertices. It rises once per finish click and falls once per
     * undoLastPolygon, and at 10 both drawing and finishing stop.
     */
    private var pointCount: Int = 0
    /**
     * Marker placed at the centre of a clicked polygon. It is a Google Marker or an OsmMarker
     * depending on the provider, and null when none is shown.
     */
    private var selectedMarker: Any? = null
    private lateinit var googleInfoWindow2: AreaInfoWindowAdapter
    private lateinit var osmInfoWindow2: AreaInfoWindow
    /**
     * 0 draws the trip as one blue line; any other value turns on speed colouring in
     * buildPlaybackPath.
     */
    private var speedThreshold: Int = 0
    /**
     * Last trip point passed through addPathSegment; null means the next point starts a new run.
     */
    private var previousPoint: LatLng? = null
    /**
     * Trip positions used only to fit the camera. It is assigned only when trips exist, so the
     * posted block in initMap reads it under the same check.
     */
    private lateinit var alLatLng: ArrayList<LatLng>
    /**
     * Keys run from 0 to 9. Each value pairs a finished drawer with the map polygon it produced,
     * so a clicked polygon can be matched back to its key by equality.
     */
    private var polygonsByIndex = Hashtable<Int, Pair<PolygonDrawer, Any>>()
    /**
     * Same colour as the stroke with an alpha prefix, so the filled area stays see-through over
     * the map.
     */
    private var fillColor: String = "#803388ff"
    private var strokeColor: String = "#3388ff"
    /**
     * True while taps add vertices. It becomes false after finishing, when map taps are ignored
     * and polygon clicks show their info instead.
     */
    private var isFinished = true
    /**
     * Key of the last clicked polygon, which undoLastPolygon removes; -1 until a polygon is
     * clicked.
     */
    private var selectedIndex: Int = -1
    private var tripPaths = arrayListOf<TripWisePlaybackItem.Trip.Path>()
    /**
     * Every line object drawn for the trip, kept so initMap can pass them to removePolyline before
     * drawing again.
     */
    private var polylines = ArrayList<Any>()
    /**
     * Colour of the run being collected in currentSegmentPoints. A point that needs a different
     * colour causes addPathSegment to flush the run.
     */
    private var currentPathColor = Color.BLUE
    /**
     * True colours speeds at or above the threshold red; false colours speeds at or below it
     * green. All other points are blue.
     */
    private var isSpeedAbove: Boolean = true
    /**
     * Points of the current same-colour run, drawn as one polyline when the colour changes or the
     * trip ends.
     */
    private val currentSegmentPoints = ArrayList<LatLng>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_measurement)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        AppHelper(this)

        // The black MULTIPLY filter tints the edge drawable before it becomes the vertex icon.
        edgeDrawable = ContextCompat.getDrawable(this, R.drawable.bg_circle_edge)
        edgeDrawable?.colorFilter = (PorterDuffColorFilter(
            ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY
        ))

        val btnBack = findViewById<FloatingActionButton>(R.id.fabBack)
        btnBack.setOnClickListener {
            onBackPressed()
        }

        // Only the create button is wired here. Undo and finish get their listeners in onMapClick
        // once the first vertex exists.
        val tvClose = findViewById<AppCompatTextView>(R.id.tvCreateAreaMeasurement)
        tvClose.setOnClickListener {
            handleButtonClick(it)
        }
    }

    /**
     * Removes the polygon under selectedIndex, which is the one whose info window was clicked.
     * With no finished polygon left, the panel returns to the start layout. Otherwise it shows the
     * create layout with the create button re-enabled and the limit message hidden, since a slot
     * is free again.
     */
    private fun undoLastPolygon() {
        // Calls removeLastPoint once per vertex, so the stored drawer ends with no points before
        // its key is dropped.
        polygonsByIndex[selectedIndex]!!.first.getLatLngs().forEach { lat ->
            polygonsByIndex[selectedIndex]!!.first.removeLastPoint()
        }
        pointCount--
        polygonsByIndex.remove(selectedIndex)
        // hideMarker casts selectedMarker without a null check, so this path needs a shown marker,
        // which the info-window click that leads here provides.
        hideMarker()
        removeMarker(selectedMarker)


        if (pointCount == 0) {
            isFinished = true
            findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).visibility = View.GONE

            // Heights are known only after a layout pass, so the padding is set in a posted
            // runnable. The bottom padding is the panel height minus 10 pixels: a 310 pixel panel
            // gives 300.
            findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).post {
                val bottomPadding = findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).height - 10
                setMapPadding(0, 0, 0, bottomPadding)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).visibility = View.VISIBLE

            val tvClose = findViewById<AppCompatTextView>(R.id.tvCreateAreaMeasurement)
            tvClose.isEnabled = true

            val tvMax = findViewById<AppCompatTextView>(R.id.tvMaxMeasurementMessage)
            tvMax.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).post {
                val bottomPadding : Int = findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).height - 10
                setMapPadding(0, 0, 0, bottomPadding)
            }
        }
    }

    override fun getMapContainerId(): Int = R.id.areaMeasurementMapContainer

    /**
     * Dispatches the finish, create and undo buttons by view id. Any shown centre marker is closed
     * and removed first.
     */
    @SuppressLint("SetTextI18n")
    private fun handleButtonClick(it: View) {
        if (selectedMarker != null) {
            hideMarker()
            removeMarker(selectedMarker)
        }
        when (it.id) {
            // Finishing hides the detail panel and disables finish until a new polygon has three
            // vertices. While fewer than 10 polygons are stored, it saves the current drawer and
            // starts a new one.
            R.id.tvFinishMeasurement -> {
                isFinished = false
                findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).visibility = View.GONE
                findViewById<Group>(R.id.groupLastPoint).visibility = View.VISIBLE
                findViewById<Group>(R.id.groupPathDistance).visibility = View.GONE
                findViewById<Group>(R.id.groupArea).visibility = View.GONE
                findViewById<Group>(R.id.groupButton).visibility = View.VISIBLE
                val submit = findViewById<AppCompatTextView>(R.id.tvFinishMeasurement)
                submit.isEnabled = false
                val tvClose = findViewById<AppCompatTextView>(R.id.tvCreateAreaMeasurement)
                tvClose.isEnabled = true
                val tvMax = findViewById<AppCompatTextView>(R.id.tvMaxMeasurementMessage)
                tvMax.visibility = View.GONE
                if (pointCount < 10) {
                    // The finished drawer is stored under the lowest free key before a fresh drawer
                    // replaces it, so later clicks can map a polygon back to its key.
                    val newKey = (0 until 10).first { !polygonsByIndex.containsKey(it) }
                    // Both !! require the current drawer to exist and to have produced a polygon.
                    polygonsByIndex[newKey] = Pair(polygonDrawer!!, polygonDrawer!!.getPolygon()!!)
                    if (VTSApplication.instance.mapProvider == MapProvider.MAP_PROVIDER_GOOGLE) {
                        // The Google listener is map-wide and is set again on each finish,
                        // replacing the previous one. It finds the hit polygon by comparing
                        // against every stored value.
                        googleMap2?.setOnPolygonClickListener { polygon ->
                            if (!isFinished) {
                                if (selectedMarker != null) {
                                    removeMarker(selectedMarker)
                                }
                                // The bounds are built only to get a centre point for the info
                                // marker.
                                val polygonBounds = LatLngBounds.builder()
                                polygon.points.forEach {
                                    polygonBounds.include(it)
                                }
                                val polygonBound: LatLngBounds = polygonBounds.build()

                                val newPoints = polygon.points

                                boundCamera(150, newPoints as ArrayList<LatLng>, true)

                                // Find the key of the clicked polygon in polygonsByIndex
                                for (key in polygonsByIndex.keys) {
                                    val (_, clickedPolygon) = polygonsByIndex[key]!!
                                    if (clickedPolygon == polygon) {
                                        selectedIndex = key
                                        break
                                    }
                                }

                                val perimeter = computePerimeterText(polygon.points as ArrayList<LatLng>)

                                val area = computeAreaText(polygon.points as ArrayList<LatLng>)

                                // IconGenerator with a zero-colour background and no text gives a
                                // plain icon; the marker is there to anchor the info window.
                                val iconGenerator = IconGenerator(this)
                                iconGenerator.setBackground(0.toDrawable())
                                selectedMarker = addBitmapMarker(
                                    polygonBound.center,
                                    iconGenerator.makeIcon(),
                                    0.5f,
                                    1f,
                                    0f
                                )
                                showMarkerInfoWindow(selectedMarker!!, area, perimeter)
                            }
                        }
                        // Clicking the info window removes the polygon under selectedIndex.
                        googleMap2?.setOnInfoWindowClickListener {
                            undoLastPolygon()
                        }

                        // A fresh drawer for the next polygon. The one just stored keeps its shape
                        // on the map.
                        googleMap2?.let {
                            polygonDrawer =
                                PolygonDrawer(
                                    this,
                                    it,
                                    MapProvider.MAP_PROVIDER_GOOGLE,
                                    BitmapDescriptorFactory.fromBitmap(edgeDrawable!!.drawableToBitmap()),
                                    strokeColor,
                                    fillColor,
                                    true
                                )
                        }
                    } else {

                        // osmdroid takes click listeners per polygon, so one is attached to the
                        // polygon just stored under newKey.
                        val polygon = polygonsByIndex[newKey]!!.second as OsmPolygon

                        // Add a click listener
                        polygon.setOnClickListener { clickedPolygon, _, _ ->
                            if (!isFinished) {
                                if (selectedMarker != null) {
                                    removeMarker(selectedMarker)
                                }
                                // GeoPoints are converted to LatLng so the same SphericalUtil
                                // helpers and camera call serve both providers.
                                val points = ArrayList<LatLng>()

                                val polygonBounds = LatLngBounds.builder()
                                clickedPolygon.actualPoints.forEach {
                                    polygonBounds.include(LatLng(it.latitude, it.longitude))
                                    points.add(LatLng(it.latitude, it.longitude))
                                }
                                val polygonBound: LatLngBounds = polygonBounds.build()

                                boundCamera(150, points, true)

                                // Find the key of the clicked polygon in polygonsByIndex
                                for (key in polygonsByIndex.keys) {
                                    val (_, clickedPolygon2) = polygonsByIndex[key]!!
                                    if (clickedPolygon2 == clickedPolygon) {
                                        selectedIndex = key
                                        break
                                    }
                                }

                                val perimeter = computePerimeterText(points)

                                val area = computeAreaText(points)

                                val iconGenerator = IconGenerator(this)
                                iconGenerator.setBackground(0.toDrawable())
                                selectedMarker = addBitmapMarker(
                                    polygonBound.center,
                                    iconGenerator.makeIcon(),
                                    0.5f,
                                    1f,
                                    0f
                                )
                                showMarkerInfoWindow(selectedMarker!!, area, perimeter)
                            }
                            // Returning true tells osmdroid the tap was handled.
                            true
                        }

                        // The osmdroid drawer takes the Drawable itself instead of a
                        // BitmapDescriptor.
                        mapView2?.let {
                            polygonDrawer =
                                edgeDrawable?.let { it1 ->
                                    PolygonDrawer(
                                        this,
                                        it,
                                        MapProvider.MAP_PROVIDER_OSM,
                                        it1,
                                        strokeColor,
                                        fillColor,
                                        true
                                    )
                                }
                        }

                    }
                    findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).post {
                        val bottomPadding : Int = findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).height - 10
                        setMapPadding(0, 0, 0, bottomPadding)
                    }

                    // The count only increases after the new drawer exists.
                    pointCount++
                    polygonDrawer?.setPointsListener(this)
                    // With 10 stored polygons, no more can be started. The create button is
                    // disabled and the limit message shown, and onMapClick also refuses taps from
                    // then on.
                    if (pointCount == 10) {
                        val tvClose = findViewById<AppCompatTextView>(R.id.tvCreateAreaMeasurement)
                        tvClose.isEnabled = false
                        val tvMax = findViewById<AppCompatTextView>(R.id.tvMaxMeasurementMessage)
                        tvMax.visibility = View.VISIBLE
                    }
                }
            }

            // Back to drawing mode: isFinished true lets map taps add vertices to the fresh
            // drawer.
            R.id.tvCreateAreaMeasurement -> {
                isFinished = true
                findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility = View.VISIBLE
            }

            // Undo drops the newest vertex and rebuilds the panel with the same thresholds as
            // onMapClick. One vertex shows the last point, two add the path length, and three add
            // the area and enable finish.
            R.id.tvUndo -> {
                polygonDrawer?.removeLastPoint()

                // The !! means undo requires a drawer to exist.
                if (polygonDrawer?.getPoints()!!.size > 0) {
                    findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).visibility = View.VISIBLE
                    // The text is a DMS line, then decimals to six places. Latitude 12.5125 shows
                    // as 12° 30.0' 45.00" N, then 12.512500; minutes is a Double, hence the 30.0.
                    val point = polygonDrawer!!.getPoints()[polygonDrawer!!.getPoints().size - 1]
                    findViewById<AppCompatTextView>(R.id.tvLastPoint)
                        .text = "${
                        formatDms(point.latitude, true)
                    }/${
                        formatDms(point.longitude, false)
                    }\n${
                        String.format(
                            "%.6f",
                            point.latitude
                        )
                    }/${
                        String.format(
                            "%.6f",
                            point.longitude
                        )
                    }"
                } else {
                    findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).visibility = View.GONE
                }

                if (polygonDrawer?.getPoints()!!.size > 1) {
                    findViewById<Group>(R.id.groupPathDistance).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tvPathDistance)
                        .text = "${computePerimeterText(polygonDrawer!!.getPoints())}"
                } else {
                    findViewById<Group>(R.id.groupPathDistance).visibility = View.GONE
                }

                if (polygonDrawer?.getPoints()!!.size > 2) {
                    findViewById<Group>(R.id.groupArea).visibility = View.VISIBLE
                    val submit = findViewById<AppCompatTextView>(R.id.tvFinishMeasurement)
                    submit.isEnabled = true
                    findViewById<AppCompatTextView>(R.id.tvArea)
                        .text = "${computeAreaText(polygonDrawer?.getPoints()!!)}"
                } else {
                    val submit = findViewById<AppCompatTextView>(R.id.tvFinishMeasurement)
                    submit.isEnabled = false
                    findViewById<Group>(R.id.groupArea).visibility = View.GONE
                }

                // The map padding follows whichever panel is still visible after the update.
                if (findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility == View.VISIBLE)
                    findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).post {
                        val bottomPadding = findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).height - 10
                        setMapPadding(0, 0, 0, bottomPadding)
                    }
                else
                    findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).post {
                        val bottomPadding = findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).height - 10
                        setMapPadding(0, 0, 0, bottomPadding)
                    }
            }
        }
    }

    /**
     * Adds a tapped vertex to the current drawer only in drawing mode with fewer than 10 stored
     * polygons; otherwise it only clears the selected marker. The panel is first reset to its
     * start state and then raised step by step as the vertex count allows.
     */
    @SuppressLint("SetTextI18n")
    private fun onMapClick(latLng: LatLng) {
        if (selectedMarker != null) {
            hideMarker()
            removeMarker(selectedMarker)
        }
        if (pointCount < 10 && isFinished) {
            when (VTSApplication.instance.mapProvider) {
                MapProvider.MAP_PROVIDER_GOOGLE -> {
                    // Google drawers take LatLng and osmdroid drawers take GeoPoint, built from
                    // the same coordinates.
                    polygonDrawer?.handlePoint(LatLng(latLng.latitude, latLng.longitude), false)
                }

                else -> {
                    polygonDrawer?.handlePoint(GeoPoint(latLng.latitude, latLng.longitude), false)
                }
            }

            if (!hasPolygonDrawn) {
                hasPolygonDrawn = true
            }

            findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layCreateAreaMeasurement).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).visibility = View.GONE
            findViewById<Group>(R.id.groupLastPoint).visibility = View.VISIBLE
            findViewById<Group>(R.id.groupPathDistance).visibility = View.GONE
            findViewById<Group>(R.id.groupArea).visibility = View.GONE
            findViewById<Group>(R.id.groupButton).visibility = View.VISIBLE
            if (polygonDrawer?.getPoints()!!.size > 0) {
                findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).visibility = View.VISIBLE
                // The undo and finish listeners are set again on every accepted tap, each call
                // replacing the previous listener.
                findViewById<AppCompatTextView>(R.id.tvUndo).setOnClickListener {
                    handleButtonClick(it)
                }
                findViewById<AppCompatTextView>(R.id.tvFinishMeasurement).setOnClickListener {
                    handleButtonClick(it)
                }
                val point = polygonDrawer!!.getPoints()[polygonDrawer!!.getPoints().size - 1]
                findViewById<AppCompatTextView>(R.id.tvLastPoint)
                    .text = "${
                    formatDms(point.latitude, true)
                }/${
                    formatDms(point.longitude, false)
                }\n${
                    String.format(
                        "%.6f",
                        point.latitude
                    )
                }/${
                    String.format(
                        "%.6f",
                        point.longitude
                    )
                }"
            }

            if (polygonDrawer?.getPoints()!!.size > 1) {
                findViewById<Group>(R.id.groupPathDistance).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvPathDistance)
                    .text = "${computePerimeterText(polygonDrawer!!.getPoints())}"
            }
            // Three vertices are the fewest that enclose an area, so the area text and the finish
            // button appear only from then on.
            if (polygonDrawer?.getPoints()!!.size > 2) {
                findViewById<Group>(R.id.groupArea).visibility = View.VISIBLE
                val submit = findViewById<AppCompatTextView>(R.id.tvFinishMeasurement)
                submit.isEnabled = true
                findViewById<AppCompatTextView>(R.id.tvArea)
                    .text = "${computeAreaText(polygonDrawer?.getPoints()!!)}"
            }

            findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).post {
                val bottomPadding : Int = findViewById<ConstraintLayout>(R.id.layAreaMeasurementDetail).height - 10
                setMapPadding(0, 0, 0, bottomPadding)
            }
        }
    }

    /**
     * SphericalUtil.computeArea returns square metres, whatever the local name says. Multiplying
     * by 0.0001 gives hectares (25000 m² becomes 2.50), and dividing by 4046.85642 gives acres.
     * formattedHectares holds the acre figure and formattedAcres the hectare figure, so each
     * number still sits next to its own unit in the returned text.
     */
    private fun computeAreaText(polygon: ArrayList<LatLng>): String {
        val area = SphericalUtil.computeArea(polygon)

        val areaSqKm = BigDecimal(area)
        val areaHectares = areaSqKm.multiply(BigDecimal(0.0001.toString()))
        val hectores = areaHectares.toFloat()

        val areaAcres = areaSqKm.divide(BigDecimal(4046.85642.toString()), RoundingMode.HALF_EVEN)
        val acres = areaAcres.toFloat()

        val formattedHectares = String.format("%.2f", acres)

        val formattedAcres = String.format("%.2f", hectores)

        return "$formattedHectares Acres ($formattedAcres Hectares)"
    }

    /**
     * computeLength measures, in metres, the path through the points in list order. Multiplying by
     * 3.2808 gives feet and by 0.000621371 gives miles, so 1000 m becomes "3280.80 Feet (0.62
     * Miles) Perimeter". As in computeAreaText, formattedMiles holds feet and formattedFeet holds
     * miles, matching the labels in the output.
     */
    private fun computePerimeterText(polygon: ArrayList<LatLng>): String {
        val totalDistance = SphericalUtil.computeLength(polygon)

        val areaFeet = (totalDistance * 3.2808)

        val areaMiles = (totalDistance * 0.000621371)

        val formattedMiles = String.format("%.2f", areaFeet)

        val formattedFeet = String.format("%.2f", areaMiles)

        return "$formattedMiles Feet ($formattedFeet Miles) Perimeter"
    }

    /**
     * Flooring the minutes keeps the seconds remainder between 0 and just under 60. Minutes is a
     * Double, so it prints with one decimal, as in 30.0.
     */
    private fun formatDms(latOrLng: Double, isLatitude: Boolean): String {
        // Degrees use floor of the absolute value; the sign only picks the hemisphere letter. For
        // 12.5125: degrees 12, fraction 0.5125, minutes 30, seconds 1845 - 1800 = 45.00.
        val degrees = kotlin.math.floor(kotlin.math.abs(latOrLng)).toInt()
        val fraction = kotlin.math.abs(latOrLng) - degrees
        val minutes = kotlin.math.floor(fraction * 60.0)
        val seconds = fraction * 3600.0 - 60.0 * minutes

        // The hemisphere comes from the sign alone, so -33.9 as latitude gives degrees 33 and S.
        val direction = when {
            isLatitude -> if (latOrLng < 0) "S" else "N"
            else -> if (latOrLng < 0) "W" else "E"
        }

        return "$degrees° $minutes' ${String.format("%.2f", seconds)}\" $direction"
    }

    /**
     * Drag callbacks are left empty; Google drag events reach them and change nothing.
     */
    override fun onMarkerDragStart(p0: Marker) {
    }

    override fun onMarkerDrag(p0: Marker) {

    }

    /**
     * Only osmdroid updates hasPolygonDrawn from drawer callbacks; with Google, onMapClick sets
     * it.
     */
    override fun onPointsChanged(points: List<Any>) {
        if (points != null && VTSApplication.instance.mapProvider == MapProvider.MAP_PROVIDER_OSM)
            hasPolygonDrawn = points.isNotEmpty()
    }

    override fun onMarkerDragEnd(p0: Marker) {
    }

    /**
     * Casts mapProviderView by provider, so it needs the base class to have set that view. It
     * builds the provider's drawer and info window, draws any stored trip and installs the tap
     * handler.
     */
    override fun initMap() {
        // Top padding comes from a dimension resource; bottom padding is set later from the panel
        // height.
        setFragmentPadding(
            0,
            resources.getDimension(R.dimen.playback_map_scale_top_margin).toInt(), 0, 0
        )
        if (VTSApplication.instance.mapProvider == MapProvider.MAP_PROVIDER_GOOGLE) {
            googleMap2 = mapProviderView as GoogleMap
            googleInfoWindow2 = AreaInfoWindowAdapter(this)
            googleMap2?.let {
                polygonDrawer =
                    PolygonDrawer(
                        this,
                        it,
                        MapProvider.MAP_PROVIDER_GOOGLE,
                        BitmapDescriptorFactory.fromBitmap(edgeDrawable!!.drawableToBitmap()),
                        strokeColor,
                        fillColor,
                        true
                    )
            }
            // Drag events go to this activity's empty callbacks.
            googleMap2?.setOnMarkerDragListener(this)
        } else {
            mapView2 = mapProviderView as MapView
            // The osmdroid info window carries its own click action. On Google, the same undo is
            // set through setOnInfoWindowClickListener when a polygon is finished.
            osmInfoWindow2 = AreaInfoWindow(R.layout.lay_area_measurement_info_window, mapView2!!)
            osmInfoWindow2.clickAction = {
                undoLastPolygon()
            }
            mapView2?.let {
                polygonDrawer =
                    edgeDrawable?.let { it1 ->
                        PolygonDrawer(
                            this,
                            it,
                            MapProvider.MAP_PROVIDER_OSM,
                            it1,
                            strokeColor,
                            fillColor,
                            true
                        )
                    }
            }
        }

        if (ExtraState.instance.trips.isNotEmpty()) {
            // Trip lines from an earlier drawing are removed before the path is drawn again.
            if (polylines.isNotEmpty()) {
                removePolyline(polylines)
            }

            alLatLng = arrayListOf()

            tripPaths = ExtraState.instance.trips
            // counter is used as the speed threshold, and isEnabledFlag chooses above or below
            // colouring.
            speedThreshold = ExtraState.instance.counter
            isSpeedAbove = ExtraState.instance.isEnabledFlag


            buildPlaybackPath()


            tripPaths.forEach {
                alLatLng.add(it.position())
            }
        }

        // This gives the listener only to the first drawer; each later drawer gets it in the
        // finish step.
        polygonDrawer?.setPointsListener(this)

        setOnMapClickListener {
            onMapClick(it)
        }

        // Waits for layout so the start panel has a height, sets the bottom padding, then fits the
        // camera around the trip with a padding of 150.
        findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).post {
            val bottomPadding = findViewById<ConstraintLayout>(R.id.layStartAreaMeasurement).height - 10
            setMapPadding(0, 0, 0, bottomPadding)
            if (ExtraState.instance.trips.isNotEmpty()) {
                boundCamera(150, alLatLng, true)
            }
        }
    }

    /**
     * Closes the selected marker's info window if it is open. It casts by provider without a null
     * check, so selectedMarker must be set.
     */
    private fun hideMarker() {
        if (VTSApplication.instance.mapProvider == MapProvider.MAP_PROVIDER_GOOGLE) {
            if ((selectedMarker as Marker).isInfoWindowShown)
                (selectedMarker as Marker).hideInfoWindow()
        } else {
            if ((selectedMarker as OsmMarker).isInfoWindowOpen)
                (selectedMarker as OsmMarker).closeInfoWindow()
        }
    }

    /**
     * Sets the provider's info window, closes it if open, loads the area and perimeter text, calls
     * refreshMap and then shows it. Providers other than Google and osmdroid are ignored.
     */
    private fun showMarkerInfoWindow(marker: Any, area: String, perimeter: String) {
        when (VTSApplication.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                // On Google the adapter is map-wide and set on each call; on osmdroid the shared
                // info window is attached to the marker itself.
                googleMap2?.setInfoWindowAdapter(googleInfoWindow2)
                val googleMarker = marker as Marker
                if (googleMarker.isInfoWindowShown) {
                    googleMarker.hideInfoWindow()
                }
                googleMarker.setInfoWindowAnchor(0.5f, 1f)
                googleInfoWindow2.setAreaInfo(area, perimeter)
                refreshMap()
                googleMarker.showInfoWindow()
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                val osmMarker = marker as OsmMarker
                osmMarker.setInfoWindow(osmInfoWindow2)
                if (osmMarker.isInfoWindowOpen) {
                    osmMarker.closeInfoWindow()
                }
                osmMarker.setInfoWindowAnchor(0.5f, 1f)
                osmInfoWindow2.setAreaAndPerimeter(area, perimeter)
                refreshMap()
                osmMarker.showInfoWindow()
            }

            else -> {
            }
        }
    }

    // Draws the playback trip; with a speed threshold, segments are coloured by speed
    private fun buildPlaybackPath() {
        // With threshold 0, all positions form one blue line. Otherwise the first point's colour
        // follows the same rule as addPathSegment, and each point goes through addPathSegment. The
        // run still open at the last point is then drawn in its colour. An exception is logged and
        // stops the rest of the drawing.
        try {
            if (tripPaths.size > 0) {
                if (speedThreshold == 0) {
                    val points = ArrayList<LatLng>()
                    for (path in tripPaths) {
                        points.add(path.position())
                    }
                    val polyline = addPolyLine(Color.BLUE, 6, points)
                    polylines.add(polyline)
                    polylines.add(polyline)
                } else {
                    for (i in 0 until tripPaths.size) {
                        val path = tripPaths[i]
                        val currentLatLng = LatLng(path.lat, path.lon)
                        if (i == 0) {
                            currentPathColor = Color.BLUE
                            if (isSpeedAbove) {
                                if (path.speed.toInt() >= speedThreshold) {
                                    currentPathColor = Color.RED
                                }
                            } else if (path.speed.toInt() <= speedThreshold) {
                                currentPathColor = Color.GREEN
                            }
                        }
                        addPathSegment(path)
                        // previousPoint is set after addPathSegment, so inside that call it still
                        // holds the prior point.
                        previousPoint = currentLatLng
                        if (tripPaths.size - 1 == i) {
                            // Reset to null so a later drawing starts with a fresh first point.
                            previousPoint = null
                            val polyline = addPolyLine(currentPathColor, 6, currentSegmentPoints)
                            polylines.add(polyline)
                            polylines.add(polyline)
                            currentSegmentPoints.clear()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("error", "error", e)
        }
    }

    /**
     * Extends the current colour run or closes it. Example with threshold 60 in above mode and
     * speeds 40, 50, 70, 80, 30: p0 seeds a blue run and p1 joins it. At p2 a blue connector p1 to
     * p2 and the blue run [p0, p1] are drawn, and a red run starts at p2. p3 joins the red run. At
     * p4 a red connector and the run [p2, p3] are drawn, and [p4] starts blue.
     */
    private fun addPathSegment(path: TripWisePlaybackItem.Trip.Path) {
        try {
            val currentLatLng = LatLng(path.lat, path.lon)

            // Initialize the first point
            if (previousPoint == null) {
                // The first point only seeds the run. The returns below then skip the rest because
                // previousPoint is still null.
                currentSegmentPoints.add(currentLatLng)
            }

            if (isSpeedAbove) {
                when {
                    path.speed.toInt() >= speedThreshold -> {
                        previousPoint ?: return
                        // When the colour changes, a two-point connector from the previous point
                        // to this one is drawn in the old colour so the line stays joined, then
                        // the collected run is drawn and cleared. The new run starts at this
                        // point.
                        if (currentPathColor != Color.RED && currentSegmentPoints.size != 0) {
                            polylines.add(addPolylineSegment(previousPoint!!, currentLatLng, currentPathColor, 6))
                            polylines.add(addPolyLine(currentPathColor, 6, currentSegmentPoints))
                            currentSegmentPoints.clear()
                        }
                        currentPathColor = Color.RED
                        currentSegmentPoints.add(currentLatLng)
                    }

                    else -> {
                        previousPoint ?: return
                        if (currentPathColor != Color.BLUE && currentSegmentPoints.size != 0) {
                            polylines.add(addPolylineSegment(previousPoint!!, currentLatLng, currentPathColor, 6))
                            polylines.add(addPolyLine(currentPathColor, 6, currentSegmentPoints))
                            currentSegmentPoints.clear()
                        }
                        currentPathColor = Color.BLUE
                        currentSegmentPoints.add(currentLatLng)
                    }
                }
            } else {
                when {
                    // In below mode a speed equal to the threshold counts as green; only speeds
                    // above it are blue.
                    path.speed.toInt() <= speedThreshold -> {
                        previousPoint ?: return
                        if (currentPathColor != Color.GREEN && currentSegmentPoints.size != 0) {
                            polylines.add(addPolylineSegment(previousPoint!!, currentLatLng, currentPathColor, 6))
                            polylines.add(addPolyLine(currentPathColor, 6, currentSegmentPoints))
                            currentSegmentPoints.clear()
                        }
                        currentPathColor = Color.GREEN
                        currentSegmentPoints.add(currentLatLng)
                    }

                    else -> {
                        previousPoint ?: return
                        if (currentPathColor != Color.BLUE && currentSegmentPoints.size != 0) {
                            polylines.add(addPolylineSegment(previousPoint!!, currentLatLng, currentPathColor, 6))
                            polylines.add(addPolyLine(currentPathColor, 6, currentSegmentPoints))
                            currentSegmentPoints.clear()
                        }
                        currentPathColor = Color.BLUE
                        currentSegmentPoints.add(currentLatLng)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("error", "error in polyline", e)
        }
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn onto a new bitmap of
     * its intrinsic size, or 1 by 1 when it reports no positive size, as a plain ColorDrawable
     * does.
     */
    private fun Drawable.drawableToBitmap(): Bitmap {
        val bitmap = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            createBitmap(intrinsicWidth, intrinsicHeight)
        } else {
            // Create a 1x1 pixel as the default size (e.g., non-zero bitmap).
            createBitmap(1, 1)
        }

        if (this is BitmapDrawable) {
            this.bitmap?.let {
                return it
            }
        }

        val canvas = Canvas(bitmap)
        // The bounds match the canvas so the drawable fills the whole bitmap.
        this.setBounds(0, 0, canvas.width, canvas.height)
        this.draw(canvas)
        return bitmap
    }
}
