/*
 * Drives the camera, video, OBD, job and e-lock screens through Robolectric. Each test starts from
 * a launched screen and follows taps, using run.next to reach the activity each tap starts. The
 * AppRun rule holds all shared state: run.answer sets the reply for a named request, and
 * run.requests later gives the bodies each screen sent. So every test registers its answers first,
 * then launches, then waits and asserts. singleVehicle builds the tooltip answer from a feature id
 * and widget sections. The private helpers walk the view tree and read private fields by
 * reflection.
 */
package welratec.trakzee.main.livecamera

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerDelegate
import com.google.gson.Gson
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import welratec.trakzee.AppRun
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.main.OBDParameterActivity
import welratec.trakzee.main.PlaybackActivity
import welratec.trakzee.main.SingleVehicleActivity
import welratec.trakzee.main.healthissue.ErrorCodeDetailActivity
import welratec.trakzee.main.healthissue.ErrorCodeListActivity
import welratec.trakzee.main.livecamera.dashcam.DashCamLandscapeActivity
import welratec.trakzee.main.livecamera.dashcam.DashCamVideoActivity
import welratec.trakzee.main.livecamera.mdvr.LiveImageActivity
import welratec.trakzee.main.livecamera.mdvr.LiveVideoChannelListActivity
import welratec.trakzee.main.livecamera.mdvr.LiveVideoLandscapeActivity
import welratec.trakzee.main.livecamera.mdvr.LiveVideoPortraitActivity
import welratec.trakzee.main.livecamera.mdvr.LiveVideoSnapshotActivity
import welratec.trakzee.main.livecamera.mdvr.PlaybackVideoActivity
import welratec.trakzee.main.livecamera.mdvr.PlaybackVideoChannelListActivity
import welratec.trakzee.main.livecamera.twog_fourg.Live2g4gFullScreenImageActivity
import welratec.trakzee.main.livecamera.twog_fourg.Live2g4gImagesActivity
import welratec.trakzee.models.LiveTrackingModel
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.VideoData

/**
 * Recorder live video and its channel choice, recorder snapshots, recorded video, dash-cam
 * video, 2G/4G camera images, OBD parameters and health. Each starts where a user does: the
 * single vehicle tooltip's camera panels and options, or playback's video panel.
 */
@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule, and
     * answers and recorded requests never carry over from one test to the next.
     */
    @get:Rule
    val run = AppRun()

    /**
     * Holds exactly one image, so any screen listing this answer should show one row. The snapshot
     * and 2G/4G tests wait for that count.
     */
    private val images = """{"RESULT":"SUCCESS","MSG":"","DATA":{"images":[
        {"image_url":"http://127.0.0.1:1/a.jpg","channel_name":"Channel 01","image_caption":"10:00"}]}}"""

    /**
     * Parses the same JSON shape as the tooltip answer with Gson, using [channels] channels and no
     * options. The recorded-video test passes it as the toolTipModel extra, and its streaming
     * server v1 is the host of the rtmp address that test expects.
     */
    private fun recorder(channels: Int): SingleVehicleOptionItem = Gson().fromJson(
        """{"options":[],"video_data":{"total_chanel":$channels,"storage_server_ip":"s1","streaming_server_ip":"v1","camera_type_name":"mdvr"}}""",
        SingleVehicleOptionItem::class.java)

    /**
     * The single vehicle screen as the object status list opens it, for a recorder of two channels
     * with the camera [feature] (and the tooltip options [option]); waits for [panel] of its tooltip.
     */
    private fun singleVehicle(feature: Int, panel: Int, option: String = "",
        widgets: String = """{"category_id":78,"label":"Camera","widgets":[]}"""): SingleVehicleActivity {
        // The answer always reports two channels, which is why the snapshot list has two rows and
        // live video asks for channels 01 and 02. [feature] is the only camera feature, and
        // [option], when given, is placed alone in the options array.
        run.answer("getTooltipOptions", """{"RESULT":"SUCCESS","MSG":"","DATA":{"options":[$option],"video_data":{"total_chanel":2,
            "storage_server_ip":"s1","streaming_server_ip":"v1","camera_type_name":"mdvr","camera_feature":[{"feature_id":$feature,"feature_name":"Camera"}]}}}""")
        // imei_no 8600 is the number later found in the stream names and in the e-lock command.
        // The one option, id 5, is the single row the OBD test expects in rvLocationOptions.
        run.answer("getTrackingWidgets", """{"RESULT":"SUCCESS","MSG":"","DATA":{"vehicle_info":{"angle":0,"vehicle_id":101,"imei_no":8600,
            "lat":23.02,"lng":72.57,"speed":0},"widget_data":[$widgets],
            "options":[{"id":5,"name":"OBD Parameter","image":""}]}}""")
        // Both answers are registered before anything launches, so the first tooltip requests
        // already find their replies.
        run.home()
        // OSM is chosen before the single vehicle screen launches, so that screen builds its map
        // with this provider.
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        // Only id, number and position are set. The tooltip's content comes from the two answers
        // above, and vehicle id 101 is what later tests read back from the request bodies.
        val vehicle = LiveTrackingModel().apply { vehicleId = 101; vehicleNumber = "GJ01AB1234"; lat = 23.02; lon = 72.57 }
        val single = run.launch(SingleVehicleActivity::class.java, Intent(run.app, SingleVehicleActivity::class.java)
            .putExtra("openTooltipModel", vehicle))
        // The panel turns visible only once the tooltip answer is bound. Returning earlier would
        // let callers click a view that is still hidden.
        run.waitFor("the tooltip's camera panel") { single.findViewById<View>(panel)?.visibility == View.VISIBLE }
        return single
    }

    /**
     * Two channels are given, and the list shows an All row in front of them, so three titles
     * appear. After Apply, the returned list also has three entries, the same count as the rows.
     */
    @Test
    fun channelListShowsTheRecordersChannelsAndReturnsTheChoice() {
        run.home()
        // Both channels start selected, so the All row's title stands beside two chosen channels.
        val channels = arrayListOf(VideoData().apply { channelNumber = "01"; channelTitle = "Channel 01"; isSelected = true },
            VideoData().apply { channelNumber = "02"; channelTitle = "Channel 02"; isSelected = true })
        val list = run.launch(LiveVideoChannelListActivity::class.java,
            Intent(run.app, LiveVideoChannelListActivity::class.java).putExtra("liveVideoList", channels))
        val root = list.findViewById<View>(android.R.id.content)
        // The list is looked up by type as the first RecyclerView in the content tree, not by id.
        val rows = run.rows(views(root).first { it is RecyclerView } as RecyclerView)
        assertEquals(listOf("All", "Channel 01", "Channel 02"),
            rows.map { it.findViewById<TextView>(R.id.tvChannelTitle).text.toString() })
        // The Apply button is found by its visible text through the findViewWithText helper below.
        root.findViewWithText("Apply").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        @Suppress("UNCHECKED_CAST")
        val chosen = shadowOf(list).resultIntent.getSerializableExtra("channelList") as ArrayList<VideoData>
        assertEquals(3, chosen.size)
    }

    @Test
    fun snapshotsOfAChannelListAndOpenFullScreen() {
        run.answer("getCameraImages", images)
        // Feature 4110 is the one whose tooltip shows panelSnapshot, the panel this test taps.
        val single = singleVehicle(4110, R.id.panelSnapshot)
        single.findViewById<View>(R.id.panelSnapshot).performClick()
        val snapshot = run.next(single, LiveVideoSnapshotActivity::class.java)
        val rows = run.rows(snapshot.findViewById(R.id.rvSnapshotChannelList))
        assertEquals(2, rows.size)
        // The second row is channel 02, the channel_number asserted in the image request below.
        rows[1].findViewById<View>(R.id.tvChannelTitle).performClick()
        val images = run.next(snapshot, LiveImageActivity::class.java)
        run.waitFor("the snapshots") { run.requests("getCameraImages").isNotEmpty() }
        assertEquals("02", run.requests("getCameraImages").single()["channel_number"].asString)
        // The image list is found as the first RecyclerView in the screen's content.
        val list = images.findViewById<View>(android.R.id.content).let { r -> views(r).first { it is RecyclerView } as RecyclerView }
        // Waits for one item, the one image in the images answer.
        run.waitFor("the image rows") { list.adapter!!.itemCount == 1 }
        run.rows(list).first().performClick()
        run.next(images, Live2g4gFullScreenImageActivity::class.java)
    }

    @Test
    fun cameraImagesOfA2g4gDeviceAreListed() {
        run.answer("getCameraImages", images)
        // option 18 is the 2G/4G camera of the tooltip
        val single = singleVehicle(0, R.id.panelCameraImageInfo, """{"id":18,"name":"Camera"}""")
        single.findViewById<View>(R.id.cardCameraImage).performClick()
        val screen = run.next(single, Live2g4gImagesActivity::class.java)
        run.waitFor("the images") { run.rows(screen.findViewById(R.id.rvLiveImages)).size == 1 }
        // last() reads the newest request body. vehicle_id 101 comes from the tooltip model
        // launched in singleVehicle.
        assertEquals(101, run.requests("getCameraImages").last()["vehicle_id"].asInt)
    }

    @Test
    fun obdParametersAndHealthIssuesOpenTheirDetail() {
        // One health issue with one symptom and one OBD parameter, so the error list has one row
        // and the detail shows one symptom.
        run.answer("getEngineParameter", """{"RESULT":"SUCCESS","MSG":"","DATA":{"health_issue":{"total":1,"errors":[
            {"title":"P0101","subtitle":"Air flow","symptoms":["Rough idle"],"possible_causes":["Dirty sensor"]}]},
            "obd_data":[{"name":"Coolant","value":"90 C","percentage":50.0}]}}""")
        val single = singleVehicle(4109, R.id.panelLive)
        // The only row is the option with id 5 from the tracking widgets answer.
        run.rows(single.findViewById(R.id.rvLocationOptions)).single().performClick()
        val obd = run.next(single, OBDParameterActivity::class.java)
        run.waitFor("the parameters") { "Coolant" in run.texts(obd.findViewById(android.R.id.content)) }
        assertEquals(101, run.requests("getEngineParameter").single()["vehicle_id"].asInt)
        assertEquals("OBD Parameter", obd.supportActionBar!!.title)
        // A height above zero shows the health issue row was laid out, which this answer allows
        // with total 1.
        assertTrue(obd.findViewById<View>(R.id.layHealthIssue).height > 0)
        obd.findViewById<View>(R.id.layHealthIssue).performClick()
        val errors = run.next(obd, ErrorCodeListActivity::class.java)
        assertEquals(run.app.getString(R.string.error_code), errors.supportActionBar!!.title)
        run.rows(errors.findViewById(R.id.rvErrorCodeList)).first().performClick()
        val detail = run.next(errors, ErrorCodeDetailActivity::class.java)
        // Every text in the symptom rows is collected, and only the one symptom is expected.
        assertEquals(listOf("Rough idle"), run.rows(detail.findViewById(R.id.rvSymptoms)).flatMap { run.texts(it) })
    }

    /** A driver section first still lets the camera panels and the e-lock section bind; unlock sends the command. */
    @Test
    fun theTooltipWithTheDriverFirstShowsTheCameraAndUnlocksTheElock() {
        // The MSG here is the text the toast must show at the end of the test.
        run.answer("sendElockCommand", """{"RESULT":"SUCCESS","MSG":"Command sent","DATA":{}}""")
        // The Driver section comes before Camera and E-lock. The test checks that the driver name,
        // the camera panel and the unlock action all still bind in that order.
        val single = singleVehicle(4109, R.id.panelLive, widgets = """{"category_id":60,"label":"Driver","widgets":[
            {"key_item":"driver_name","value":"Ram Lal"}]},{"category_id":78,"label":"Camera","widgets":[]},
            {"category_id":80,"label":"E-lock","widgets":[{"key_item":"elock_since","value":"10:00","value_id":4993,"label":"Locked"}]}""")
        assertEquals("Ram Lal", single.findViewById<TextView>(R.id.tvDriverName).text.toString())
        // The unlock request must carry both the vehicle id and the imei from the tracking widgets
        // answer.
        single.findViewById<View>(R.id.tvElockUnLock).performClick()
        run.waitFor("the unlock command") { run.requests("sendElockCommand").isNotEmpty() }
        val sent = run.requests("sendElockCommand").single()
        assertEquals(101, sent["vehicle_id"].asInt)
        assertEquals(8600L, sent["imei_no"].asLong)
        run.waitFor("the answer") { run.toast() == "Command sent" }
    }

    /** The job row of the tooltip shows the job's counts; the visited and upcoming counts list their check points. */
    @Test
    fun theJobRowListsTheVisitedAndUpcomingCheckPoints() {
        // Two check points, one Visited and one Upcoming, so each count's list should hold exactly
        // one row.
        run.answer("getJobTabData", """{"RESULT":"SUCCESS","MSG":"","DATA":{"job_data":{"job_actual_task_id":1,"job_name":"Route 1",
            "job_point_eta_required":false,"job_schedule_id":1,"job_start_date_time":"","job_total_point":2,"job_visited_point":1,
            "job_upcoming_point":1,"job_check_point_data":[
            {"point_actual_arrivale_date_time":"10:00","point_estimated_arrivale_date_time":"10:00","point_estimated_halt_duration":"5",
             "point_id":1,"point_location":"Depot","point_status":"Visited","point_status_id":1},
            {"point_actual_arrivale_date_time":"","point_estimated_arrivale_date_time":"12:00","point_estimated_halt_duration":"5",
             "point_id":2,"point_location":"Market","point_status":"Upcoming","point_status_id":2}]}}}""")
        // Only the Job section is sent, so rvMultiInfoWidgetData holds a single row, and tapping
        // it loads the job data.
        val single = singleVehicle(4109, R.id.rvMultiInfoWidgetData, widgets = """{"category_id":69,"label":"Job","widgets":[]}""")
        run.rows(single.findViewById(R.id.rvMultiInfoWidgetData)).single().performClick()
        run.waitFor("the job's counts") { single.findViewById<View>(R.id.tvVisitedJobValue).isShown }
        single.findViewById<View>(R.id.tvVisitedJobValue).performClick()
        // A count of one means only the visited point, Depot, is listed.
        run.waitFor("the check points") { single.findViewById<RecyclerView>(R.id.rvCheckPoints)?.adapter?.itemCount == 1 }
        assertEquals(101, run.requests("getJobTabData").single()["vehicle_id"].asInt)
        assertTrue("Depot" in run.rows(single.findViewById(R.id.rvCheckPoints)).flatMap { run.texts(it) })
        // popBackStack is asynchronous. The looper idle below lets both the pop and the upcoming
        // list settle before the rows are read.
        single.supportFragmentManager.popBackStack()
        single.findViewById<View>(R.id.tvUpComingJobValue).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Market"), run.rows(single.findViewById(R.id.rvCheckPoints)).map { it.findViewById<TextView>(R.id.tvCheckPointLocation).text.toString() })
    }

    /** The history panel opens playback over the vehicle's day so far. */
    @Test
    fun theHistoryPanelPlaysBackTheDaySoFar() {
        // An empty trip list is enough, since the test checks only the request that playback
        // sends.
        run.answer("getTripWisePlayback", """{"RESULT":"SUCCESS","MSG":"","DATA":{"trips":[]}}""")
        val single = singleVehicle(4111, R.id.panelHistoryPlayback)
        single.findViewById<View>(R.id.panelHistoryPlayback).performClick()
        run.next(single, PlaybackActivity::class.java)
        run.waitFor("the playback request") { run.requests("getTripWisePlayback").isNotEmpty() }
        val asked = run.requests("getTripWisePlayback").single()
        // from_date_time must equal the start of today, and to_date_time must be later than it, so
        // the range covers the day so far.
        assertEquals(DateRangeHelper.startOfToday().timeInMillis, asked["from_date_time"].asLong)
        assertTrue(asked["to_date_time"].asLong > asked["from_date_time"].asLong)
    }

    @Test
    fun liveVideoPlaysTheChosenChannelFullScreen() {
        run.answer("getLiveStreamUrl", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        // the recorder's status: channel 01 streams, 02 does not
        File(run.data, "stat.xml").writeText("""<rtmp><server><application><name>live</name><live>
            <stream><name>live_8600_01_00</name><active/></stream></live></application></server></rtmp>""")
        // Feature 4109 makes panelLive open LiveVideoPortraitActivity for the two-channel
        // recorder.
        val single = singleVehicle(4109, R.id.panelLive)
        single.findViewById<View>(R.id.panelLive).performClick()
        val live = run.next(single, LiveVideoPortraitActivity::class.java)
        // a stream request per channel, and one more for the channel the status shows idle
        run.waitFor("the stream requests") { run.requests("getLiveStreamUrl").size == 3 }
        // Sorting makes the check independent of the order the per-channel requests were sent in.
        assertEquals(listOf("01", "02", "02"), run.requests("getLiveStreamUrl").map { it["channel_number"].asString }.sorted())
        val rows = run.rows(live.findViewById(R.id.rvPlayer))
        rows[1].findViewById<View>(R.id.viewFullScreen).performClick()
        val player = run.next(live, LiveVideoLandscapeActivity::class.java)
        assertEquals("rtmp://v1/live/live_8600_02_00", player.intent.getStringExtra("channelUrl"))
    }

    @Test
    fun recordedVideoOfAChannelListsItsFilesAndPlaysOne() {
        // REQUEST_ID 5 is the request_id the file list request is expected to carry.
        run.answer("setStreamingStatusWithTimeRange", """{"RESULT":"SUCCESS","MSG":"","DATA":{"REQUEST_ID":5}}""")
        // One five-minute file on channel 2. Its from_time 1709632800 is the suffix of the played
        // address asserted below.
        run.answer("getVideoHistoryFileList", """{"RESULT":"SUCCESS","MSG":"","DATA":{"FILE_LIST":[{"channel_id":2,
            "duration":"00:05","from_date_time":"05-03-2024 10:00","to_date_time":"05-03-2024 10:05","filename":"a.mp4",
            "from_time":1709632800,"to_time":1709633100}]}}""")
        // An empty trip list lets playback open without drawing a trip.
        run.answer("getTripWisePlayback", """{"RESULT":"SUCCESS","MSG":"","DATA":{"trips":[]}}""")
        run.home()
        run.prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
        // the playback of a recorder's vehicle (as the single vehicle screen opens it) and its video panel
        val playback = run.launch(PlaybackActivity::class.java, Intent(run.app, PlaybackActivity::class.java)
            .putExtra("vehicleId", 101).putExtra("imeiNo", 8600L).putExtra("toolTipModel", recorder(2))
            .putExtra("from", 1709632800000L).putExtra("to", 1709636400000L))
        // The video panel is shown because the toolTipModel extra describes a recorder.
        playback.findViewById<View>(R.id.panelVideo).performClick()
        val channels = run.next(playback, PlaybackVideoChannelListActivity::class.java)
        assertEquals(run.app.getString(R.string.playback_video), channels.supportActionBar!!.title)
        // The second row picks channel 02, the channel_number asserted for the first streaming
        // status call.
        run.rows(channels.findViewById(R.id.rvPlaybackChannelList))[1].findViewById<View>(R.id.tvChannelTitle).performClick()
        val files = run.next(channels, PlaybackVideoActivity::class.java)
        val list = run.rows(files.findViewById(R.id.rvPlaybackVideoList))
        // The file list request carries the REQUEST_ID from the streaming status answer, so the
        // status call has to come first.
        assertEquals(5, run.requests("getVideoHistoryFileList").first()["request_id"].asInt)
        assertEquals("00:05", list.single().findViewById<TextView>(R.id.tvDuration).text.toString())
        list.single().findViewById<View>(R.id.layPlaybackVideo).performClick()
        val player = run.next(files, LiveVideoLandscapeActivity::class.java)
        // the player plays the stream the server starts for the clip, as built from the answer
        assertEquals("rtmp://v1/live/live_8600_02_00_1709632800", played(player))
        // Two streaming status calls are expected: history_list when the file list opens and
        // history when a file is played.
        val asked = run.requests("setStreamingStatusWithTimeRange")
        assertEquals(listOf("history_list", "history"), asked.map { it["trigger_from"].asString })
        assertEquals(listOf(101, 101), asked.map { it["vehicle_id"].asInt })
        assertEquals("02", asked.first()["channel_number"].asString)
    }

    @Test
    fun dashCamPlaysItsFirstChannelAndGoesFullScreen() {
        // With feature 4112, the same panelLive opens DashCamVideoActivity instead of the
        // recorder's portrait screen.
        val single = singleVehicle(4112, R.id.panelLive)
        single.findViewById<View>(R.id.panelLive).performClick()
        val cam = run.next(single, DashCamVideoActivity::class.java)
        assertEquals(run.app.getString(R.string.live_video), cam.supportActionBar!!.title)
        cam.findViewById<View>(R.id.btnFullScreen).performClick()
        val full = run.next(cam, DashCamLandscapeActivity::class.java)
        // The dash-cam address has no channel suffix: server v1 and imei 8600. The first channel,
        // 01, is passed separately.
        assertEquals("rtmp://v1/live/8600", full.intent.getStringExtra("channelUrl"))
        assertEquals("01", full.intent.getStringExtra("channelNumber"))
        // a disconnect while playing shows the play button; a tap releases that player and plays a new one
        val first = field(full, "nodePlayer") as NodePlayer
        (field(first, "delegate") as NodePlayerDelegate).onEventCallback(first, 1103, "")
        // Idling the main looper lets any UI change posted by the event callback take effect, so
        // the play button is ready to click.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        full.findViewById<View>(R.id.btnVideoPlay).performClick()
        // The field is read again because the tap puts a new player in it. The check expects the
        // old player to be stopped and its delegate cleared.
        val second = field(full, "nodePlayer") as NodePlayer
        assertTrue(second !== first && second.isPlaying && !first.isPlaying && field(first, "delegate") == null)
    }

    /** The address the screen's player was given (the player library is a stand-in that keeps it). */
    private fun played(screen: Activity): String? = field(field(screen, "nodePlayer")!!, "inputUrl") as String?

    private fun field(of: Any, name: String): Any? = of.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(of)

    /**
     * Lists the view and all its descendants depth first, the root first, so first { } finds the
     * topmost match in tree order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * first throws NoSuchElementException if no TextView has exactly this text, so a missing
     * button fails the test at the lookup.
     */
    private fun View.findViewWithText(text: String): View = views(this).first { it is TextView && it.text.toString() == text }
}
