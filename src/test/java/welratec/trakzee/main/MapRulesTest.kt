package welratec.trakzee.main

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import welratec.trakzee.AppRun
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.fragment.LiveTrackingFragment
import java.time.Duration

/**
 * The rules the map jobs rest on: playback's speed filter and stoppage filter, cluster
 * grouping of the live map's vehicles, area measurement's distance and area.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapRulesTest {
    @get:Rule
    val run = AppRun()

    // four points eastwards along the equator, fast in the middle, and two stops of 5 and 20 minutes
    private val trip = """{"RESULT":"SUCCESS","MSG":"","DATA":{"trips":[{"start_millis":1709600000000,"path":[
        {"millis":1709600000000,"lat":0.0,"lon":0.0,"speed":"40","status":"RUNNING","km":100.0},
        {"millis":1709600060000,"lat":0.0,"lon":0.01,"speed":"80","status":"RUNNING","km":101.1},
        {"millis":1709600120000,"lat":0.0,"lon":0.02,"speed":"80","status":"RUNNING","km":102.2},
        {"millis":1709600180000,"lat":0.0,"lon":0.03,"speed":"40","status":"RUNNING","km":103.3}]}],
        "stoppages":[{"arrival_millis":1709600050000,"halt":"00:05","lat":0.001,"lon":0.011},
        {"arrival_millis":1709600110000,"halt":"00:20","lat":0.001,"lon":0.021}],
        "trip_info":{"distance":"3.3","alerts":0,"time":"00:03","running_duration":"00:03","stop_duration":"00:25","idle_duration":"00:00"}}}"""

    /** Playback of the trip as the travel detail opens it, with the user's saved playback [settings]. */
    private fun playback(settings: String, data: String = trip): PlaybackActivity {
        run.answer("getTripWisePlayback", data)
        run.answer("getUserCustomization", """{"RESULT":"SUCCESS","MSG":"","DATA":$settings}""")
        run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        val playback = run.launch(PlaybackActivity::class.java, Intent(run.app, PlaybackActivity::class.java)
            .putExtra("vehicleId", 7).putExtra("speedUnit", "km/h").putExtra("vehicleType", "Car")
            .putExtra("fromTripDetail", true).putExtra("from", 1709596800000L).putExtra("to", 1709683199999L))
        // the saved settings load the trip again once they are applied
        run.waitFor("the trip with the settings") {
            run.requests("getTripWisePlayback").size == 2 && playback.findViewById<SeekBar>(R.id.seekBar).max == 3
        }
        return playback
    }

    /** With the saved filter "speed at least 60", the fast part of the path is red and the slow start is not. */
    @Test
    fun speedFilterColoursThePathAtOrAboveTheLimitRed() {
        val playback = playback("""{"apply_speed":true,"speed":60,"speed_type":1}""")
        fun red() = maps(playback).flatMap { it.overlays }.filterIsInstance<Polyline>()
            .filter { it.outlinePaint.color == Color.RED }.flatMap { it.actualPoints }
        run.waitFor("the red part of the path") { red().any { it.longitude == 0.01 } }
        assertTrue(red().any { it.longitude == 0.02 })
        assertFalse(red().any { it.longitude == 0.0 })
    }

    /** Choosing "stoppage >= 15" in the settings shows the 20-minute stop and not the 5-minute one. */
    @Test
    fun stoppageFilterShowsOnlyStopsOfAtLeastTheChosenMinutes() {
        val playback = playback("""{"show_stoppage":true,"stoppage":0}""")
        playback.findViewById<View>(R.id.btnSetting).performClick()
        run.dialog()!!.findViewById<View>(R.id.viewStoppage).performClick()
        val minutes = run.rows(run.dialog()!!.findViewById(R.id.rvStoppage))
        assertEquals("15", minutes[3].findViewById<TextView>(R.id.tvSpeedTitle).text.toString())
        minutes[3].performClick()
        // the markers are drawn at once, before any later answer is handled
        val at = maps(playback).flatMap { it.overlays }.filterIsInstance<Marker>().map { it.position }
        assertTrue(at.any { it.latitude == 0.001 && it.longitude == 0.021 })
        assertFalse(at.any { it.latitude == 0.001 && it.longitude == 0.011 })
    }

    /** Turning tolls off in the settings leaves the idle shown when a trip is opened (the toll choice hid it). */
    @Test
    fun tollSettingLeavesTheIdlesShown() {
        val playback = playback("{}", trip.replace("\"path\":[", "\"idle\":[{\"duration\":\"00:02\",\"lat\":0.002,\"lon\":0.015}],\"path\":["))
        run.answer("saveUserCustomization", """{"RESULT":"SUCCESS","MSG":""}""")
        fun idleShown() = maps(playback).flatMap { it.overlays }.filterIsInstance<Marker>().any { it.position.latitude == 0.002 }
        playback.findViewById<View>(R.id.btnSetting).performClick()
        val settings = run.dialog()!!
        settings.findViewById<View>(R.id.swShowTollInfo).performClick()
        settings.onBackPressed()
        run.waitFor("the idle shown as the settings close") { !settings.isShowing && idleShown() }
        run.rows(playback.findViewById(R.id.rvPlaybackTrips)).firstNotNullOf { it.findViewById<View>(R.id.ivTripAction) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(idleShown())
    }

    /** On the live map, three vehicles metres apart form one cluster and a far one stays alone. */
    @Test
    fun vehiclesCloseTogetherGroupIntoOneCluster() {
        run.answer("getDashboardData", """{"RESULT":"SUCCESS","MSG":"","DATA":[
            {"vehicle_id":1,"vehicle_number":"GJ01AA0001","vehiclestatus":"STOP","vehicletype":"Car","lat":"23.0200","lon":"72.5700"},
            {"vehicle_id":2,"vehicle_number":"GJ01AA0002","vehiclestatus":"STOP","vehicletype":"Car","lat":"23.0201","lon":"72.5701"},
            {"vehicle_id":3,"vehicle_number":"GJ01AA0003","vehiclestatus":"STOP","vehicletype":"Car","lat":"23.0202","lon":"72.5700"},
            {"vehicle_id":4,"vehicle_number":"GJ01AA0004","vehiclestatus":"STOP","vehicletype":"Car","lat":"23.1000","lon":"72.6500"}]}""")
        val home = run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        val live = run.openTab(home, LiveTrackingFragment::class.java)
        run.waitFor("the vehicles on the map") { live.getOsmClusterOverlay()?.items?.size == 4 }
        val map = views(live.requireView()).filterIsInstance<MapView>().single()
        // at a town's zoom the three are within the cluster radius of each other and the fourth is not
        map.controller.setZoom(12.0)
        val groups = live.getOsmClusterOverlay()!!.clusterer(map).map { it.size }.sorted()
        assertEquals(listOf(1, 3), groups)
    }

    /** Two placed points give the path distance and no area yet; a third closes a triangle and gives its area. */
    @Test
    fun areaMeasurementNeedsThreePointsAndMeasuresTheTriangle() {
        val playback = playback("{}")
        playback.findViewById<View>(R.id.btnAreaMeasurement).performClick()
        val area = run.next(playback, AreaMeasurementActivity::class.java)
        run.waitFor("the map") { area.getOnMapClickListener() != null }
        area.singleTapConfirmedHelper(GeoPoint(0.0, 0.0))
        area.singleTapConfirmedHelper(GeoPoint(0.0, 0.01))
        assertEquals(View.GONE, area.findViewById<View>(R.id.groupArea).visibility)
        // 0.01 degrees of the equator is about 1111.95 m: 3648.1 feet
        val path = area.findViewById<TextView>(R.id.tvPathDistance).text.toString()
        val (feet, miles) = Regex("([0-9.]+) Feet \\(([0-9.]+) Miles\\) Perimeter").find(path)!!.destructured
        assertEquals(3648.1, feet.toDouble(), 0.5)
        assertEquals(0.69, miles.toDouble(), 0.005)
        area.singleTapConfirmedHelper(GeoPoint(0.01, 0.01))
        // half of the 0.01 degree square: about 61.82 hectares
        val text = area.findViewById<TextView>(R.id.tvArea).text.toString()
        val (acres, hectares) = Regex("([0-9.]+) Acres \\(([0-9.]+) Hectares\\)").find(text)!!.destructured
        assertEquals(61.82, hectares.toDouble(), 0.1)
        assertEquals(152.76, acres.toDouble(), 0.3)
    }

    private fun maps(screen: android.app.Activity): List<MapView> = views(screen.window.decorView).filterIsInstance<MapView>()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
