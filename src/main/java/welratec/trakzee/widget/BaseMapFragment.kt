/*
 * Hosts a Google map inside a child SupportMapFragment and configures it from saved preferences
 * once the map is ready. onCreateView inflates the container layout and swaps the map fragment
 * into it, and getMapAsync routes the ready map back to onMapReady. That method applies traffic
 * and map type, hands the map to the registered MapReadyCallback, then wires load and camera-idle
 * listeners. prefs comes from onAttach, so attachment must happen before the map is ready.
 * Callbacks must be set before the map is ready to receive it.
 */
package welratec.trakzee.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ViewIds
import app.callbacks.MapReadyCallback
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.widget.mapscaleview.MapScaleView

class BaseGoogleMapFragment : Fragment(), OnMapReadyCallback {

    private var prefs: AppPreferences? = null

    private var mapCallback: MapReadyCallback? = null
    var readyCallback: (() -> Unit)? = null

    private var mapLoadedListener: (() -> Unit)? = null

    /**
     * Read only inside onMapReady, so a callback set after the map is ready is never called.
     */
    fun setMapCallback(callback: MapReadyCallback) {
        mapCallback = callback
    }

    fun setMapLoadedListener(listener: () -> Unit) {
        mapLoadedListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        prefs = AppPreferences(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val baseMapView: View =
            inflater.inflate(R.layout.lay_base_google_map, container, false)
        addMapFragment()
        return baseMapView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses requireView, so it works only between onCreateView and onDestroyView; the scale view
     * must sit in a ConstraintLayout for the cast to hold.
     */
    fun setMapScaleMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val layoutParams = requireView().findViewById<MapScaleView>(ViewIds.baseMapScaleView).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(left, top, right, bottom)
        requireView().findViewById<MapScaleView>(ViewIds.baseMapScaleView).layoutParams = layoutParams
    }

    /**
     * The child transaction replaces whatever is in baseMapContainer, and getMapAsync delivers the
     * map to onMapReady on this fragment.
     */
    private fun addMapFragment() {
        val supportMapFragment = SupportMapFragment.newInstance()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.baseMapContainer, supportMapFragment)
        transaction.commit()
        supportMapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.isTrafficEnabled = prefs?.isTrafficLayer!!
        googleMap.uiSettings.isMapToolbarEnabled = false
        try {
            // Positions 1 to 4 select normal, satellite, hybrid and terrain; any other value
            // leaves the map's current type unchanged.
            when (prefs!!.mapTypePosition) {
                1 -> googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                2 -> googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
                3 -> googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                4 -> googleMap.mapType = GoogleMap.MAP_TYPE_TERRAIN
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Called after traffic, toolbar and type are applied, so the callback receives an already
        // configured map.
        mapCallback?.onMapReady(googleMap)
        googleMap.setOnMapLoadedCallback { mapLoadedListener?.invoke() }
        googleMap.setOnCameraIdleListener {
            // view may be gone when the camera settles, hence the safe calls; latitude is passed
            // along with zoom because the scale depends on both.
            view?.findViewById<MapScaleView>(ViewIds.baseMapScaleView)?.setCameraZoom(googleMap.cameraPosition.zoom, googleMap.cameraPosition.target.latitude)
            readyCallback?.invoke()
        }
    }

}
