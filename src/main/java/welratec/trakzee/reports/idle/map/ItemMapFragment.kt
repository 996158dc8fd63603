/*
 * Shows one report item on a map, drawn according to the item's runtime type. onViewReady starts
 * map setup through the base class and then reads the item from the fragment arguments. When the
 * base class calls onMapInitialized, the map switches to OSM. Single-point items then get one pin,
 * a camera move and a scroll limit around that point. Trip, inactive and ignition items instead
 * get a start marker, a polyline, an end marker and a camera fitted to the route. The item field
 * must be set before onMapInitialized reads it.
 */
package welratec.trakzee.reports.idle.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.AcMisusedDetailItem
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.models.IdleDetailItem
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.LockUnlockDetailItem
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.TripListItem
import welratec.trakzee.models.ViolationDetailItem
import welratec.trakzee.widget.BaseMapFragment2

class ItemMapFragment<T: Any> : BaseMapFragment2() {

    /**
     * Draws the drawable resource into a new ARGB_8888 bitmap at the drawable's intrinsic size, so
     * markers keep their designed pixel dimensions. If the resource cannot be loaded, a blank
     * 20x20 bitmap is returned instead.
     */
    private fun createMarkerBitmap(@DrawableRes markerResId: Int): Bitmap {
        // First get the drawable
        val markerDrawable = ContextCompat.getDrawable(requireActivity(), markerResId)

        // Fallback bitmap returned when the drawable cannot be loaded
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)

        return markerDrawable?.let { drawable ->
            val wrappedDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.wrap(drawable).mutate()
            } else {
                drawable
            }

            // Create bitmap based on actual drawable dimensions
            val bmp = Bitmap.createBitmap(
                wrappedDrawable.intrinsicWidth,
                wrappedDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bmp)
            // The bounds cover the whole bitmap, so the drawable is drawn at 1:1 and fills the
            // bitmap exactly.
            wrappedDrawable.setBounds(0, 0, canvas.width, canvas.height)
            wrappedDrawable.draw(canvas)
            bmp
        } ?: bitmap
    }

    /**
     * The layout must contain the view whose id getMapContainerId returns, because the base class
     * places the map in that view.
     */
    override fun getLayoutId(): Int =  R.layout.fragment_map_card

    override fun getMapContainerId(): Int = R.id.map_container

    override fun getScreenName(): String = ""

    /**
     * Set in onViewReady from the "Item" argument. Reading it before then throws
     * UninitializedPropertyAccessException, so onMapInitialized depends on that assignment
     * happening first.
     */
    lateinit var item: T

    /**
     * Only starts the base map setup; drawing waits until the base class calls onMapInitialized.
     */
    fun setupMap2() {
        initMapFragment()
    }

    override fun onMapInitialized() {
        switchToOsmMap()
        // T is erased at runtime, so the branch is chosen with is-checks. A type that matches no
        // branch leaves the map empty. Each branch casts explicitly because item is a mutable
        // property, which Kotlin will not smart-cast.
        when (item) {
            is LockUnlockDetailItem -> {
                (item as LockUnlockDetailItem).let {
                    addBitmapMarker(
                        it.position,
                        createMarkerBitmap(R.drawable.marker_point),
                        1f, 1f, 0.5f
                    )
                    moveToLocation(it.position)
                    // Point items pass a null list, a single point and false to setScrollLimit,
                    // whereas the route branches pass the whole list, null and true.
                    setScrollLimit(null, it.position, false)
                }
            }

            is AcMisusedDetailItem -> {
                (item as AcMisusedDetailItem).let {
                    addBitmapMarker(
                        it.position,
                        createMarkerBitmap(R.drawable.ic_trip_report_end),
                        1f, 1f, 0.5f
                    )
                    moveToLocation(it.position)
                    setScrollLimit(null, it.position, false)
                }
            }

            is IdleDetailItem -> {
                (item as IdleDetailItem).let {
                    addBitmapMarker(
                        it.position,
                        createMarkerBitmap(R.drawable.ic_report_idle_map_pin),
                        1f, 1f, 0.5f
                    )
                    moveToLocation(it.position)
                    setScrollLimit(null, it.position, false)
                }
            }

            is TripListItem.TripData -> {
                (item as TripListItem.TripData).let {
                    // The cast succeeds only if map returns an ArrayList; any other list type
                    // throws ClassCastException here, before anything is drawn.
                    val locations = it.path.map { it.position } as ArrayList<LatLng>
                    // An empty path draws nothing and leaves the camera alone. A one-point path
                    // puts the start and end markers at the same spot.
                    if (locations.isNotEmpty()) {
                        val startLocation = locations[0]
                        val endLocation = locations[locations.size - 1]

                        // Add markers
                        addBitmapMarker(
                            startLocation,
                            createMarkerBitmap(R.drawable.report_circle_map_start),
                            0.5f, 0.5f, 0f
                        )
                        // The colour resource is resolved against the activity. The polyline below
                        // uses width 5 and passes through every path point in order.
                        val color = ContextCompat.getColor(requireActivity(), R.color.report_path_color)
                        addPolyLine(color, 5, locations)
                        // The end marker is added after the polyline.
                        addBitmapMarker(
                            endLocation,
                            createMarkerBitmap(R.drawable.ic_trip_report_end),
                            0.5f, 0.5f, 0f
                        )
                        setScrollLimit(locations, null, true)

                        // Bound camera
                        try {
                            // Fits the camera to all route points with 150 as the padding
                            // argument. If this throws, the trace is printed and the markers and
                            // line stay on the map at the current camera position.
                            boundCamera(150, locations, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }

            is StoppageDetailItem -> {
                (item as StoppageDetailItem).let {
                    // Stoppage, POI, violation and e-lock items all use this same pin drawable.
                    // Each builds its position from separate lat and lon fields.
                    addBitmapMarker(
                        LatLng(it.lat, it.lon),
                        createMarkerBitmap(R.drawable.ic_report_stoppage_map_pin),
                        1f, 1f, 0.5f
                    )

                    moveToLocation(LatLng(it.lat, it.lon))
                    setScrollLimit(null, LatLng(it.lat, it.lon), false)
                }
            }

            is InactiveDetailItem -> {
                (item as InactiveDetailItem).let {
                    val locations = arrayListOf<LatLng>()
                    // Each of the four coordinates is non-null-asserted. If any one is null, a
                    // NullPointerException stops drawing before any marker is added.
                    locations.add(LatLng(it.fromLat!!.toDouble(), it.fromLon!!.toDouble()))
                    locations.add(LatLng(it.toLat!!.toDouble(), it.toLon!!.toDouble()))
                    // The list always holds exactly the two points added above, so this branch is
                    // always taken. The polyline is then a straight segment from the from-point to
                    // the to-point.
                    if (locations.isNotEmpty()) {
                        val startLocation = locations[0]
                        val endLocation = locations[locations.size - 1]

                        // Add markers
                        addBitmapMarker(
                            startLocation,
                            createMarkerBitmap(R.drawable.ic_inactive_report_start_location),
                            0.5f, 0.5f, 0f
                        )
                        // Uses the inactive path colour, which the ignition branch below reuses.
                        val color = ContextCompat.getColor(requireActivity(), R.color.report_inactive_path_color)
                        addPolyLine(color, 5, locations)
                        addBitmapMarker(
                            endLocation,
                            createMarkerBitmap(R.drawable.ic_inactive_report_end_location),
                            0.5f, 0.5f, 0f
                        )
                        setScrollLimit(locations, null, true)
                        try {
                            boundCamera(150, locations, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }

            is POIDetailItem -> {
                (item as POIDetailItem).let {
                    addBitmapMarker(
                        LatLng(it.lat, it.lon),
                        createMarkerBitmap(R.drawable.ic_report_stoppage_map_pin),
                        1f, 1f, 0.5f
                    )

                    moveToLocation(LatLng(it.lat, it.lon))
                    setScrollLimit(null, LatLng(it.lat, it.lon), false)
                }
            }

            is ViolationDetailItem -> {
                (item as ViolationDetailItem).let {
                    addBitmapMarker(
                        LatLng(it.lat, it.lon),
                        createMarkerBitmap(R.drawable.ic_report_stoppage_map_pin),
                        1f, 1f, 0.5f
                    )

                    moveToLocation(LatLng(it.lat, it.lon))
                    setScrollLimit(null, LatLng(it.lat, it.lon), false)
                }
            }

            is ElockStatusItem -> {
                (item as ElockStatusItem).let {
                    addBitmapMarker(
                        LatLng(it.lat, it.lon),
                        createMarkerBitmap(R.drawable.ic_report_stoppage_map_pin),
                        1f, 1f, 0.5f
                    )

                    moveToLocation(LatLng(it.lat, it.lon))
                    setScrollLimit(null, LatLng(it.lat, it.lon), false)
                }
            }

            is IgnitionDetailItem -> {
                (item as IgnitionDetailItem).let {
                    val locations = arrayListOf<LatLng>()
                    // The ignition route runs straight from the start coordinates to the end
                    // coordinates, with no points in between.
                    locations.add(LatLng(it.startLat, it.startLng))
                    locations.add(LatLng(it.endLat, it.endLng))
                    if (locations.isNotEmpty()) {
                        val startLocation = locations[0]
                        val endLocation = locations[locations.size - 1]

                        // Add markers
                        addBitmapMarker(
                            startLocation,
                            createMarkerBitmap(R.drawable.ic_ignition_start),
                            0.5f, 0.5f, 0f
                        )
                        val color = ContextCompat.getColor(requireActivity(), R.color.report_inactive_path_color)
                        addPolyLine(color, 5, locations)
                        addBitmapMarker(
                            endLocation,
                            createMarkerBitmap(R.drawable.ic_analog_report_ignition),
                            0.5f, 0.5f, 0f
                        )
                        setScrollLimit(locations, null, true)
                        try {
                            boundCamera(150, locations, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }
        }
    }

    /**
     * Map setup is requested before item is assigned, so drawing relies on onMapInitialized
     * running after this method returns.
     */
    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupMap2()

        // The unchecked cast to the erased type T is not verified at this point. The actual type
        // only decides which when branch runs later.
        item = requireArguments().getSerializable("Item") as T
    }

    /**
     * The safe call makes this a no-op while cachedViews2 is null.
     */
    fun clearCachedViews() {
        cachedViews2?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after the base class has torn down its view, so the cache does not outlive the
        // fragment's view.
        clearCachedViews()
    }

    override fun onPause() {
        super.onPause()
        Log.i("onPause", "onPause")
    }

    private var cachedViews2: HashMap<Any, Any>? = null

}
