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
import o.d.d.b
import o.d.d.c
import o.d.d.d
import o.d.f.g_2
import o.d.f.i_2
import org.osmdroid.views.MapView
import org.osmdroid.views.g.m_2
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.MapTileSources
import welratec.trakzee.models.MapTypeBean
import welratec.trakzee.widget.mapscaleview.MapScaleView

class OsmMapFragment:Fragment() {
    private var mapReadyCallback: MapViewCallback? = null


    fun setOnMapReadyCallback(onMapReadyCallback: MapViewCallback) {
        mapReadyCallback = onMapReadyCallback
    }

    fun setScaleViewMargins(left: Int, top: Int, right: Int, bottom: Int) {
        // Both view lookups use !!, so this may only be called while the fragment's view exists;
        // before onCreateView or after onDestroyView it throws.
        val params = view?.findViewById<MapScaleView>(ViewIds.mapScaleView)!!.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(left, top, right, bottom)
        view?.findViewById<MapScaleView>(ViewIds.mapScaleView)!!.layoutParams = params
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d("osmBaseFrag", "onActivityCreated")
        // keep the scale bar in step with the zoom level
        view?.findViewById<MapView>(ViewIds.mapView)!!.m(object : b {
            override fun F(event: d?): Boolean {
                if (event != null) {
                    // Both view lookups use !!, so a zoom event arriving after the view is gone
                    // would throw.
                    view?.findViewById<MapScaleView>(ViewIds.mapScaleView)!!.d(
                            event.b().toFloat(),
                            event.a().latitudeSpanDouble
                    )
                }
                // Returning false does not mark the event as consumed.
                return false
            }

            override fun i0(event: c?): Boolean {
                return false
            }
        })
        val mapView = view?.findViewById<MapView>(ViewIds.mapView)
        mapView?.let {
            // Setup happens only when a callback was registered before onActivityCreated; a
            // callback set later is never notified and the map stays unconfigured.
            mapReadyCallback?.let { callback ->
                mapView.post {
                    val minZoom: Double = mapView.minZoomLevel
                    mapView.controller.h(minZoom) //set initial zoom-level
                }
                mapView.tileProvider.g()//clear cached tiles
                mapView.minZoomLevel=3.0
                mapView.maxZoomLevel=18.0
                val provider: g_2 = i_2(context)
                val prefs = AppPreferences(requireContext())
                // prefs.mapProvider holds a serialized MapTypeBean; when it parses to null, the
                // default tile source stays in place.
                val mapTypeBean = Gson().fromJson(prefs.mapProvider, MapTypeBean::class.java)

                var tileSource: o.d.f.n.d = MapTileSources.createNormalTileSource()
                if (mapTypeBean != null) {
                    tileSource = when (mapTypeBean.mapId) {
                        3 -> MapTileSources.createNormalTileSource()
                        4 -> MapTileSources.createMapId4TileSource(context)
                        7 -> MapTileSources.createMapId7TileSource(context)
                        else -> MapTileSources.createNormalTileSource()
                    }
                }
                // The tile source falls back to the normal one when the saved provider is absent
                // or its mapId is not 4 or 7; id 3 also maps to normal.
                provider.u(tileSource)

                val mgr = m_2(provider, context)
                mapView.overlays.add(mgr)
                mapView.zoomController.q(org.osmdroid.views.a.f_2.NEVER)
                // The callback fires last, so it receives a map with its overlay, zoom limits and
                // tile source already applied.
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
        return inflater.inflate(R.layout.lay_osm_map_view, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.d("osmBaseFrag", "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Log.d("osmBaseFrag", "onDetach")
        val mapView = view?.findViewById<MapView>(ViewIds.mapView)
        mapView?.B()
    }

    override fun onPause() {
        // The map is paused before the fragment's own pause and resumed after super.onResume, the
        // reverse order of each other.
        view?.findViewById<MapView>(ViewIds.mapView)?.C()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(ViewIds.mapView)?.D()

    }
}
