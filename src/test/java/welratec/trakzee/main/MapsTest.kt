/*
 * Drives the map screens end to end through the AppRun rule: each test queues canned JSON answers
 * for named server methods, logs in with home(), switches the map provider to OSM, then launches
 * or opens a screen and waits for its views, map overlays or outgoing requests. Assertions read
 * the requests the app recorded, views found by walking the window with views(), and osmdroid
 * overlays gathered by overlays(). The order matters: answers go in before the screen asks, and
 * the provider is set only after the log-in. Playback tests share the trip fixtures and
 * playback(), which returns once the seek bar's maximum is the last point's index.
 */
package welratec.trakzee.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.prosoftek.prosoftektrackingpro.R
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptSubscribeMessage
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import org.junit.Assert.assertEquals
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
import welratec.trakzee.main.findnearby.FindNearByActivity
import welratec.trakzee.main.findnearby.FindNearByFragment
import welratec.trakzee.models.LiveTrackingModel
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.reports.ReportActivity
import welratec.trakzee.reports.addannouncement.AddAnnouncementActivity
import java.time.Duration

/**
 * Live map, sharing locations, single vehicle, playback, area measurement,
 * find nearby, announcements (parking mode is in ToolsTest). Under Robolectric the
 * Google map never becomes ready, so the OSM provider is chosen after the log-in (which sets the
 * provider from the user's maps), as the provider setting decides.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: the maps fit their points inside 150 px margins
class MapsTest {
    /**
     * Every helper call below goes through this rule; JUnit builds a new test instance for each
     * test, so queued answers and recorded requests are not shared between tests.
     */
    @get:Rule
    val run = AppRun()

    @Test
    fun liveMapPlacesEveryVehicleWithAPosition() {
        // Vehicle 3 has NODATA and a position of 0,0; the wait below expects two vehicles, so a
        // zero position must keep a vehicle off the map.
        run.answer("getDashboardData", """{"RESULT":"SUCCESS","MSG":"","DATA":[
            {"vehicle_id":1,"vehicle_number":"GJ01AB1234","vehiclestatus":"RUNNING","vehicletype":"Car","lat":"23.02","lon":"72.57"},
            {"vehicle_id":2,"vehicle_number":"GJ01CD5678","vehiclestatus":"STOP","vehicletype":"Car","lat":"23.03","lon":"72.58"},
            {"vehicle_id":3,"vehicle_number":"GJ01EF9012","vehiclestatus":"NODATA","vehicletype":"Car","lat":"0","lon":"0"}]}""")
        val home = run.home()
        // the log-in picks the provider from the user's maps; the setting is changed after it
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        val live = run.openTab(home, LiveTrackingFragment::class.java)
        // The answer is handled asynchronously, so the test polls until the map holds the two
        // positioned vehicles rather than reading it at once.
        run.waitFor("the vehicles on the map") { live.getVehicles().size == 2 }
        assertEquals(listOf("GJ01AB1234", "GJ01CD5678"), live.getVehicles().map { it.vehicleNumber })
        // Only the last dashboard request is checked, as the screen may send more than one; it
        // must carry the status TOTAL.
        assertEquals("TOTAL", run.requests("getDashboardData").last()["vehicle_status"].asString)
    }

    /** The search box centres the picked vehicle, and the filter leaves off the vehicle the user unchecks. */
    @Test
    fun liveMapSearchCentresAVehicleAndTheFilterNarrowsTheMap() {
        // The user's vehicle list is answered besides the dashboard, and the search and the filter
        // below are expected to offer these two vehicles.
        run.answer("getUserVehicle2", """{"RESULT":"SUCCESS","MSG":"","DATA":[
            {"vehicle_id":1,"vehicle_no":"GJ01AB1234","company_id":1,"branch_id":1,"vehicle_status":"RUNNING"},
            {"vehicle_id":2,"vehicle_no":"GJ01CD5678","company_id":1,"branch_id":1,"vehicle_status":"STOP"}]}""")
        // Vehicle 2 sits well away from vehicle 1, so centring on it moves the map centre by far
        // more than the 0.001 degree tolerance below.
        run.answer("getDashboardData", """{"RESULT":"SUCCESS","MSG":"","DATA":[
            {"vehicle_id":1,"vehicle_number":"GJ01AB1234","vehiclestatus":"RUNNING","vehicletype":"Car","lat":"23.02","lon":"72.57"},
            {"vehicle_id":2,"vehicle_number":"GJ01CD5678","vehiclestatus":"STOP","vehicletype":"Car","lat":"23.10","lon":"72.70"}]}""")
        val home = run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        val live = run.openTab(home, LiveTrackingFragment::class.java)
        run.waitFor("the vehicles on the map") { live.getVehicles().size == 2 }
        val search = live.requireView().findViewById<AutoCompleteTextView>(R.id.actvLiveTrackingSearch)
        // The query is lower case and from the middle of GJ01CD5678, so the match must ignore case
        // and accept any part of the number; only one vehicle matches.
        search.setText("cd56")
        run.waitFor("the offered vehicle") { search.adapter.count == 1 }
        // The listener is called directly with null views at position 0, the single offered row,
        // so it must work from the position alone.
        search.onItemClickListener.onItemClick(null, null, 0, 0)
        // Two seconds of main-looper time let the map's move to the vehicle finish before the
        // centre is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val center = views(live.requireView()).filterIsInstance<MapView>().single().mapCenter
        assertEquals(23.10, center.latitude, 0.001)
        assertEquals(72.70, center.longitude, 0.001)

        // The filter is a dialog; rbVehicle switches its list to one row per vehicle.
        live.requireView().findViewById<View>(R.id.btnLiveTrackingFilter).performClick()
        val filter = run.dialog()!!
        filter.findViewById<View>(R.id.rbVehicle).performClick()
        val row = run.rows(filter.findViewById(R.id.recyclerFilter)).single { "GJ01CD5678" in run.texts(it) }
        // Rows start checked, so this click unchecks GJ01CD5678 and leaves only GJ01AB1234.
        row.findViewById<View>(R.id.ch_main).performClick()
        // Applying is the toolbar's menu action, not a button, the same path applyFilter takes in
        // the report steps.
        filter.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_apply, 0)
        // Applying triggers a redraw asynchronously, so the test waits for the map to drop to one
        // vehicle.
        run.waitFor("the filtered map") { live.getVehicles().size == 1 }
        assertEquals("GJ01AB1234", live.getVehicles().single().vehicleNumber)
    }

    @Test
    fun singleVehicleAsksForTheTooltipOfItsVehicle() {
        // No answers are queued here; the test checks only the outgoing request, not how the
        // tooltip draws.
        run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        // The vehicle model is built by hand and handed in as the intent extra, the way the live
        // map opens this screen.
        val vehicle = LiveTrackingModel()
        vehicle.vehicleId = 7
        vehicle.vehicleNumber = "GJ01AB1234"
        vehicle.lat = 23.02
        vehicle.lon = 72.57
        run.launch(SingleVehicleActivity::class.java, Intent(run.app, SingleVehicleActivity::class.java)
            .putExtra("openTooltipModel", vehicle))
        run.waitFor("the tooltip request") { run.requests("getTrackingWidgets").isNotEmpty() }
        // The tooltip request must carry the id from the model, 7.
        assertEquals(7, run.requests("getTrackingWidgets").last()["vehicle_id"].asInt)
    }

    /** With MQTT on (the sample log-in), the vehicle follows the positions of its topic until the screen ends. */
    @Test
    fun singleVehicleFollowsItsLivePositions() {
        // the speed section first: its layout holds the driver's views (the location among them)
        run.answer("getTrackingWidgets", """{"RESULT":"SUCCESS","MSG":"","DATA":{"vehicle_info":{"angle":0,"vehicle_id":7,
            "lat":23.02,"lng":72.57,"speed":0,"vehicle_status":"STOP"},"widget_data":[{"category_id":64,"label":"Speed",
            "widgets":[]},{"category_id":60,"label":"Driver","widgets":[{"key_item":"location","label":"Location","value":"Old Road"}]}],"options":[]}}""")
        // A concurrent queue, since the broker calls the intercept handler from its own threads
        // while waitFor polls on the test thread.
        val subscribed = java.util.concurrent.ConcurrentLinkedQueue<String>()
        run.broker.addInterceptHandler(object : AbstractInterceptHandler() {
            override fun getID() = "test"
            // Session loop errors are ignored; the test only needs subscriptions.
            override fun onSessionLoopError(error: Throwable) {}
            // Records every topic filter subscribed, so the wait can tell when the screen listens
            // on v_7.
            override fun onSubscribe(message: InterceptSubscribeMessage) { subscribed += message.topicFilter }
        })
        run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        val vehicle = LiveTrackingModel().apply { vehicleId = 7; vehicleNumber = "GJ01AB1234"; lat = 23.02; lon = 72.57 }
        val single = run.launch(SingleVehicleActivity::class.java, Intent(run.app, SingleVehicleActivity::class.java)
            .putExtra("openTooltipModel", vehicle))
        val location = { single.findViewById<TextView>(R.id.tvVehicleLocation)?.text?.toString() }
        // The position is published only after both the tooltip has loaded and v_7 is subscribed;
        // published earlier, the message would reach no subscriber.
        run.waitFor("the tooltip and the vehicle's topic") { location() == "Old Road" && "v_7" in subscribed }
        // The message gives heading 90, position 23.05, 72.6 and location New Road, each checked
        // below against the marker and the location text.
        val live = """{"angle":90,"id":7,"latlng":{"lat":23.05,"lng":72.6},"loc":"New Road","speed":42,"status":"RUNNING",
            "status_since":"00:01","time_inMillis":1709600060000}"""
        // Published from inside the broker as client "server" at QoS 1, so every subscriber of v_7
        // receives it.
        run.broker.internalPublish(MqttMessageBuilders.publish().topicName("v_7").qos(MqttQoS.AT_LEAST_ONCE)
            .payload(Unpooled.copiedBuffer(live.toByteArray())).build(), "server")
        // single() requires the screen to move its one vehicle marker rather than add a second.
        val marker = { overlays(single).filterIsInstance<Marker>().single() }
        run.waitFor("the live position") { marker().position.latitude == 23.05 && location() == "New Road" }
        // Compared with zero tolerance: the longitude must come through from the message
        // unchanged.
        assertEquals(72.6, marker().position.longitude, 0.0)
        // heading 90, mirrored on OSM
        assertEquals(270f, marker().rotation, 0f)
        run.end(single)
        // Ending the screen must disconnect its MQTT client, shown by the broker listing no
        // connected clients.
        run.waitFor("the client to disconnect") { run.broker.listConnectedClients().isEmpty() }
    }

    @Test
    fun anAnnouncementWithoutAMessageIsNotSent() {
        run.home()
        val add = run.launch(AddAnnouncementActivity::class.java, Intent(run.app, AddAnnouncementActivity::class.java))
        // Saving with the message left empty must stop at a toast.
        add.findViewById<View>(R.id.btnSaveAnnouncement).performClick()
        assertEquals(run.app.getString(R.string.please_enter_message), run.toast())
        // No setAnnouncementData request may be sent for the empty form.
        assertTrue(run.requests("setAnnouncementData").isEmpty())
    }

    /** Playback's share form sends the vehicle's location, from the logged-in user, and says so. */
    @Test
    fun sharingTheLocationFromPlaybackSendsTheVehicleAndTellsTheUser() {
        // The answer carries a share link, but the test checks only the toast and the request's
        // fields.
        run.answer("sendLocationOfMultipleVehicle", """{"RESULT":"SUCCESS","MSG":"","DATA":{"url":"http://127.0.0.1/s/abc"}}""")
        val playback = playback()
        playback.findViewById<View>(R.id.btn_share).performClick()
        val form = run.dialog()!!
        form.findViewById<TextView>(R.id.etShareReceiver).text = "Driver"
        form.findViewById<TextView>(R.id.etShareMobile).text = "9999999999"
        form.findViewById<TextView>(R.id.etShareMinutes).text = "30"
        form.findViewById<TextView>(R.id.etShareValidity).text = "2"
        // button1 is the dialog's positive button, which sends the form.
        form.findViewById<View>(android.R.id.button1).performClick()
        run.waitFor("the message") { run.toast() == run.app.getString(R.string.location_shared) }
        val sent = run.requests("sendLocationOfMultipleVehicle").single()
        // The intent passed the id as the Int 7; the request carries it as the string "7".
        assertEquals("7", sent["vehicle_id"].asString)
        assertEquals("9999999999", sent["mobile_number"].asString)
        assertEquals(30, sent["minutes"].asInt)
        // The sender name is not typed into the form; it comes from the logged-in user, demo.
        assertEquals("demo", sent["sender_name"].asString)
    }

    /**
     * Three points forming an L on the equator; the km readings run 100.0 to 102.25, a difference
     * of 2.25 that matches total_distance and trip_info's distance.
     */
    private val trip = """{"RESULT":"SUCCESS","MSG":"","DATA":{"trips":[{"start_millis":1709600000000,"total_distance":2.25,"path":[
        {"millis":1709600000000,"lat":0.0,"lon":0.0,"speed":"40","status":"RUNNING","km":100.0},
        {"millis":1709600060000,"lat":0.0,"lon":0.01,"speed":"40","status":"RUNNING","km":101.5},
        {"millis":1709600120000,"lat":0.01,"lon":0.01,"speed":"40","status":"RUNNING","km":102.25}]}],
        "trip_info":{"distance":"2.25","alerts":0,"time":"00:02","running_duration":"00:02","stop_duration":"00:00","idle_duration":"00:00"}}}"""

    /** A second trip on the same day, 3.5 km from its own start, after a stop. */
    private val twoTrips = trip.replace("}]}],", """}]}, {"start_millis":1709610000000,"total_distance":3.5,"path":[
        {"millis":1709610000000,"lat":0.02,"lon":0.02,"speed":"50","status":"RUNNING","km":110.0},
        {"millis":1709610120000,"lat":0.03,"lon":0.03,"speed":"50","status":"RUNNING","km":113.5}]}],
        "stoppages":[{"arrival_millis":1709600120000,"halt":"02:44","lat":0.01,"lon":0.01}],""")

    /** Playback as the travel detail opens it for a day of one vehicle. */
    private fun playback(data: String = trip, lastPoint: Int = 2): PlaybackActivity {
        // The playback answer must be queued before the launch, as the screen asks for the trip
        // when it opens.
        run.answer("getTripWisePlayback", data)
        run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        // from and to span one day in milliseconds; fromTripDetail opens playback as the travel
        // detail does.
        val playback = run.launch(PlaybackActivity::class.java, Intent(run.app, PlaybackActivity::class.java)
            .putExtra("vehicleId", 7).putExtra("speedUnit", "km/h").putExtra("vehicleType", "Car")
            .putExtra("fromTripDetail", true).putExtra("from", 1709596800000L).putExtra("to", 1709683199999L))
        // The seek bar's maximum is the last point's index: three points give 2, so lastPoint
        // defaults to 2 for trip.
        run.waitFor("the trip") { playback.findViewById<SeekBar>(R.id.seekBar).max == lastPoint }
        return playback
    }

    @Test
    fun playbackDrawsTheTripAndPlaysItToTheEnd() {
        val playback = playback()
        // single() proves the screen asked for the trip once, for vehicle 7.
        assertEquals(7, run.requests("getTripWisePlayback").single()["vehicle_id"].asInt)
        val paths = overlays(playback).filterIsInstance<Polyline>()
        // The day's route is one polyline through all three points.
        assertTrue(paths.any { it.points.size == 3 })
        // the trip list under the tab row lists the trip, its distance in the speed unit's distance part
        val row = run.rows(playback.findViewById(R.id.rvPlaybackTrips)).first()
        // The distance unit comes from the speedUnit extra km/h, giving 2.25 km.
        assertEquals("2.25 km", row.findViewById<TextView>(R.id.tvTripDistance).text.toString())
        // TRIP PLAY shows the player and starts it in the same tap
        playback.findViewById<View>(R.id.btnTripPlay).performClick()
        // Five seconds of main-looper time let the player step through both moves to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Progress 2 is the last point's index, so the player reached the trip's end.
        assertEquals(2, playback.findViewById<SeekBar>(R.id.seekBar).progress)
        // The played distance shows two decimals: 102.25 minus 100.0 gives 2.25.
        assertEquals("2.25", playback.findViewById<TextView>(R.id.tvPlaybackDistance).text.toString())
        // Exit goes back to the day's route, with the settings button again
        playback.findViewById<View>(R.id.btnPlaybackExit).performClick()
        // Idling lets the exit's redraw run before the overlays are read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(overlays(playback).filterIsInstance<Polyline>().any { it.points.size == 3 })
        assertEquals(2, playback.findViewById<SeekBar>(R.id.seekBar).max)
        assertEquals(View.VISIBLE, playback.findViewById<View>(R.id.btnSetting).visibility)
        // the start and end flags are on it again, and one vehicle icon
        assertEquals(3, overlays(playback).filterIsInstance<Marker>().size)
    }

    /** A day whose trips took under a minute in all is drawn too (a zero total time ended the load). */
    @Test
    fun playbackOfADayOfUnderAMinuteDrawsItsTrip() {
        // Only trip_info's total time changes to 00:00; the path stays the same three points.
        val playback = playback(trip.replace("\"time\":\"00:02\"", "\"time\":\"00:00\""))
        assertTrue(overlays(playback).filterIsInstance<Polyline>().any { it.points.size == 3 })
    }

    /** The second trip's row plays that trip to its own end (the player ran the day's path from its start). */
    @Test
    fun playbackOfTheSecondTripPlaysThatTrip() {
        // twoTrips holds 3 plus 2 points, so the seek bar's last index is 4.
        val playback = playback(twoTrips, 4)
        // The list runs first trip, stop, second trip, so row 2 is the second trip.
        run.rows(playback.findViewById(R.id.rvPlaybackTrips))[2].findViewById<View>(R.id.ivTripAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Unlike TRIP PLAY, choosing a trip only shows the player; this tap starts it.
        playback.findViewById<View>(R.id.btnPlaybackPlay).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The player now covers the second trip's two points, indices 0 and 1.
        assertEquals(1, playback.findViewById<SeekBar>(R.id.seekBar).max)
        // 113.5 minus 110.0 gives 3.50, measured from the second trip's own start.
        assertEquals("3.50", playback.findViewById<TextView>(R.id.tvPlaybackDistance).text.toString())
        // Exit, and back from the trip chosen again, redraw the whole day (they redrew the trip alone):
        // its five points, the stop row between the trips, and TRIP PLAY to the day's end
        playback.findViewById<View>(R.id.btnPlaybackExit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After exit the seek bar spans all five points of the day again.
        assertEquals(4, playback.findViewById<SeekBar>(R.id.seekBar).max)
        run.rows(playback.findViewById(R.id.rvPlaybackTrips))[2].findViewById<View>(R.id.ivTripAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Back from the chosen trip must also restore the whole day.
        playback.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one row carries a stoppage time, the stop between the trips.
        assertEquals(1, run.rows(playback.findViewById(R.id.rvPlaybackTrips)).count { it.findViewById<View>(R.id.tvStoppageTime) != null })
        playback.findViewById<View>(R.id.btnTripPlay).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // 113.5 minus the day's first reading 100.0 gives 13.50: the played distance follows the
        // odometer over the whole day, not the sum of trip totals, 2.25 plus 3.5.
        assertEquals("13.50", playback.findViewById<TextView>(R.id.tvPlaybackDistance).text.toString())
    }

    @Test
    fun areaMeasurementFromPlaybackComputesTheAreaOfThePlacedPoints() {
        val playback = playback()
        playback.findViewById<View>(R.id.btnAreaMeasurement).performClick()
        val area = run.next(playback, AreaMeasurementActivity::class.java)
        // Taps are placed only after the map's click listener exists, meaning the map is ready.
        run.waitFor("the map") { area.getOnMapClickListener() != null }
        // a square of 0.01 degrees on the equator: about 1111.95 m a side
        listOf(GeoPoint(0.0, 0.0), GeoPoint(0.0, 0.01), GeoPoint(0.01, 0.01), GeoPoint(0.01, 0.0))
            .forEach { area.singleTapConfirmedHelper(it) }
        // A square of 1111.95 m sides is about 1,236,433 m², which is 123.64 hectares and, at
        // 4046.86 m² an acre, about 305.5 acres.
        val text = area.findViewById<TextView>(R.id.tvArea).text.toString()
        val (acres, hectares) = Regex("([0-9.]+) Acres \\(([0-9.]+) Hectares\\)").find(text)!!.destructured
        assertEquals(123.64, hectares.toDouble(), 0.1)
        assertEquals(305.5, acres.toDouble(), 0.3)
    }

    @Test
    fun findNearbyShowsTheVehiclesAroundTheVehicle() {
        // Two vehicles within a few hundred metres of vehicle 7's position, both expected on the
        // map.
        run.answer("findNearByVehicle", """{"RESULT":"SUCCESS","MSG":"","DATA":[
            {"vehicle_id":8,"vehicle_number":"GJ01XY0001","vehicle_status":"RUNNING","vehicle_type":"Car","lat":23.021,"lon":72.571,"distance":1,"distance_target":"1 km","angle":0},
            {"vehicle_id":9,"vehicle_number":"GJ01XY0002","vehicle_status":"STOP","vehicle_type":"Car","lat":23.025,"lon":72.575,"distance":2,"distance_target":"2 km","angle":0}]}""")
        run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        // The tooltip bean is parsed from JSON, giving the screen vehicle 7 and its position.
        val bean = Gson().fromJson("""{"vehicle_info":{"vehicle_id":7,"vehicle_name":"GJ01AB1234","lat":23.02,"lng":72.57,
            "angle":0,"vehicle_type":"Car","vehicle_status":"RUNNING"}}""", TooltipBean::class.java)
        val find = run.launch(FindNearByActivity::class.java, Intent(run.app, FindNearByActivity::class.java)
            .putExtra("toolTipModel", bean))
        // The map lives in a fragment inside the activity, which holds exactly one of them.
        val nearby = find.supportFragmentManager.fragments.filterIsInstance<FindNearByFragment>().single()
        // Nearby vehicles go into a cluster overlay, so the count is read from its items.
        run.waitFor("the nearby vehicles") { nearby.getOsmClusterOverlay()?.items?.size == 2 }
        val sent = run.requests("findNearByVehicle").last()
        assertEquals(7, sent["vehicle_id"].asInt)
        // The range sent is 5, as the test sets no other range.
        assertEquals(5, sent["range"].asInt)
    }

    /** What the screen's maps draw (routes, markers). */
    private fun overlays(screen: android.app.Activity) = views(screen.window.decorView).filterIsInstance<MapView>().flatMap { it.overlays }

    /**
     * Walks the tree depth first, the root before its children, and returns the root itself as
     * well.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
