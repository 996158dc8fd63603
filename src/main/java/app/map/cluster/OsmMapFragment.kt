/*
 * Hosts an osmdroid map inside a fragment and hands the configured MapView to a registered
 * callback. onCreateView inflates the layout. onActivityCreated then links the scale bar to zoom
 * changes and, if a callback is set, sets the zoom limits and tile source and adds the tile
 * overlay. The later lifecycle methods pass pause, resume and detach on to the MapView.
 */
package app.map.cluster

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import com.google.gson.Gson
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.MapTileProviderBase
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.TilesOverlay
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.MapTileSources
import welratec.trakzee.models.MapTypeBean
import welratec.trakzee.widget.mapscaleview.MapScaleView

class BaseOsmFragment:Fragment() {
    /**
     * Read only in onActivityCreated. If setMapCallback has not been called by then, the whole map
     * setup, including the tile overlay, is skipped.
     */
    private var mapReadyCallback: MapViewCallback? = null


    fun setMapCallback(onMapReadyCallback: MapViewCallback) {
        mapReadyCallback = onMapReadyCallback
    }

    fun setScaleViewMargins(left: Int, top: Int, right: Int, bottom: Int) {
        // This must be called while the fragment's view exists, and the scale view's parent must
        // be a ConstraintLayout, or the cast or the non-null assertion throws.
        val params = view?.findViewById<MapScaleView>(ViewIds.mapScaleView)!!.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(left, top, right, bottom)
        view?.findViewById<MapScaleView>(ViewIds.mapScaleView)!!.layoutParams = params
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d("osmBaseFrag", "onActivityCreated")
        // keep the scale bar in step with the zoom level
        view?.findViewById<MapView>(ViewIds.mapView)!!.addMapListener(object : MapListener {
            override fun onZoom(event: ZoomEvent?): Boolean {
                if (event != null) {
                    // The map centre's latitude is passed along with the zoom level.
                    view?.findViewById<MapScaleView>(ViewIds.mapScaleView)!!.setCameraZoom(
                            event.zoomLevel.toFloat(),
                            event.source.mapCenter.latitude
                    )
                }
                return false
            }

            override fun onScroll(event: ScrollEvent?): Boolean {
                return false
            }
        })
        val mapView = view?.findViewById<MapView>(ViewIds.mapView)
        mapView?.let {
            mapReadyCallback?.let { callback ->
                // set now, not posted: a camera move made as the screen starts would be undone
                mapView.controller.setZoom(mapView.minZoomLevel) //set initial zoom-level
                mapView.tileProvider.clearTileCache()//clear cached tiles
                // These limits are set after the initial zoom is applied, so that zoom uses the
                // MapView's previous minimum.
                mapView.minZoomLevel=3.0
                mapView.maxZoomLevel=18.0
                val provider: MapTileProviderBase = MapTileProviderBasic(context)
                val prefs = AppPreferences(requireContext())
                // Gson returns null for a null or empty preference string, so mapTypeBean may be
                // null.
                val mapTypeBean = Gson().fromJson(prefs.mapProvider, MapTypeBean::class.java)

                // Starts as the normal source, so a missing preference still gives a usable
                // source.
                var tileSource: org.osmdroid.tileprovider.tilesource.ITileSource = MapTileSources.createNormalTileSource()
                if (mapTypeBean != null) {
                    // Any id other than 4 or 7 falls back to the normal source. For example, mapId
                    // 5 gives the same result as mapId 3.
                    tileSource = when (mapTypeBean.mapId) {
                        3 -> MapTileSources.createNormalTileSource()
                        4 -> MapTileSources.createMapId4TileSource(context)
                        7 -> MapTileSources.createMapId7TileSource(context)
                        else -> MapTileSources.createNormalTileSource()
                    }
                }
                provider.setTileSource(tileSource)

                // The tiles come from a separate provider drawn as an overlay, not from the
                // MapView's own tile provider.
                val mgr = TilesOverlay(provider, context)
                mapView.overlays.add(mgr)
                mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
                // Called last, so the callback receives a map that is already fully configured.
                callback.onMapViewAttached(mapView)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        Log.d("osmBaseFrag", "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.lay_osm_map_view, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.d("osmBaseFrag", "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Log.d("osmBaseFrag", "onDetach")
        // The fragment's view is still available at this point, so the MapView can still be found
        // and detached.
        val mapView = view?.findViewById<MapView>(ViewIds.mapView)
        mapView?.onDetach()
    }

    override fun onPause() {
        // The map is paused before the fragment's own pause, and on resume it is resumed after the
        // fragment's.
        view?.findViewById<MapView>(ViewIds.mapView)?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(ViewIds.mapView)?.onResume()

    }
}
