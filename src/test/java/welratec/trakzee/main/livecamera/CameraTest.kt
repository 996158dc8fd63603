package welratec.trakzee.main.livecamera

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.main.OBDParameterActivity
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
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.models.VideoData

/**
 * J22 recorder live video and its channel choice, J23 recorder snapshots, J24 recorded video, J25 dash-cam
 * video, J26 2G/4G camera images, J27 OBD parameters and health.
 */
@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @get:Rule
    val run = AppRun()

    private val images = """{"RESULT":"SUCCESS","MSG":"","DATA":{"images":[
        {"image_url":"http://127.0.0.1:1/a.jpg","channel_name":"Channel 01","image_caption":"10:00"}]}}"""

    private fun recorder(channels: Int): SingleVehicleOptionItem = Gson().fromJson(
        """{"options":[],"video_data":{"total_chanel":$channels,"storage_server_ip":"s1","streaming_server_ip":"v1","camera_type_name":"mdvr"}}""",
        SingleVehicleOptionItem::class.java)

    @Test
    fun channelListShowsTheRecordersChannelsAndReturnsTheChoice() {
        run.home()
        val channels = arrayListOf(VideoData().apply { channelNumber = "01"; channelTitle = "Channel 01"; isSelected = true },
            VideoData().apply { channelNumber = "02"; channelTitle = "Channel 02"; isSelected = true })
        val list = run.launch(LiveVideoChannelListActivity::class.java,
            Intent(run.app, LiveVideoChannelListActivity::class.java).putExtra("liveVideoList", channels))
        val root = list.findViewById<View>(android.R.id.content)
        val rows = run.rows(views(root).first { it is RecyclerView } as RecyclerView)
        assertEquals(listOf("All", "Channel 01", "Channel 02"),
            rows.map { it.findViewById<TextView>(R.id.tvChannelTitle).text.toString() })
        root.findViewWithText("Apply").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        @Suppress("UNCHECKED_CAST")
        val chosen = shadowOf(list).resultIntent.getSerializableExtra("channelList") as ArrayList<VideoData>
        assertEquals(3, chosen.size)
    }

    @Test
    fun snapshotsOfAChannelListAndOpenFullScreen() {
        run.answer("getCameraImages", images)
        run.home()
        val snapshot = run.launch(LiveVideoSnapshotActivity::class.java, Intent(run.app, LiveVideoSnapshotActivity::class.java)
            .putExtra("vehicleId", 101).putExtra("imeiNo", 8600L).putExtra("toolTipModel", recorder(2)))
        val rows = run.rows(snapshot.findViewById(R.id.rvSnapshotChannelList))
        assertEquals(2, rows.size)
        rows[1].findViewById<View>(R.id.tvChannelTitle).performClick()
        val images = run.next(snapshot, LiveImageActivity::class.java)
        run.waitFor("the snapshots") { run.requests("getCameraImages").isNotEmpty() }
        assertEquals("02", run.requests("getCameraImages").single()["channel_number"].asString)
        val list = images.findViewById<View>(android.R.id.content).let { r -> views(r).first { it is RecyclerView } as RecyclerView }
        run.waitFor("the image rows") { list.adapter!!.itemCount == 1 }
        run.rows(list).first().performClick()
        run.next(images, Live2g4gFullScreenImageActivity::class.java)
    }

    @Test
    fun cameraImagesOfA2g4gDeviceAreListed() {
        run.answer("getCameraImages", images)
        run.home()
        val screen = run.launch(Live2g4gImagesActivity::class.java, Intent(run.app, Live2g4gImagesActivity::class.java)
            .putExtra("vehicleId", 101).putExtra("imeiNo", 8600L))
        run.waitFor("the images") { run.rows(screen.findViewById(R.id.rvLiveImages)).size == 1 }
        assertEquals(101, run.requests("getCameraImages").single()["vehicle_id"].asInt)
    }

    @Test
    fun obdParametersAndHealthIssuesOpenTheirDetail() {
        run.answer("getEngineParameter", """{"RESULT":"SUCCESS","MSG":"","DATA":{"health_issue":{"total":1,"errors":[
            {"title":"P0101","subtitle":"Air flow","symptoms":["Rough idle"],"possible_causes":["Dirty sensor"]}]},
            "obd_data":[{"name":"Coolant","value":"90 C","percentage":50.0}]}}""")
        run.home()
        val bean: TooltipBean = Gson().fromJson("""{"vehicle_info":{"angle":0,"vehicle_id":101,"imei_no":8600}}""", TooltipBean::class.java)
        val obd = run.launch(OBDParameterActivity::class.java, Intent(run.app, OBDParameterActivity::class.java)
            .putExtra("ObdParameterItem", bean).putExtra("ObdParameterTitle", "OBD"))
        run.waitFor("the parameters") { "Coolant" in run.texts(obd.findViewById(android.R.id.content)) }
        assertEquals(101, run.requests("getEngineParameter").single()["vehicle_id"].asInt)
        obd.findViewById<View>(R.id.layHealthIssue).performClick()
        val errors = run.next(obd, ErrorCodeListActivity::class.java)
        run.rows(errors.findViewById(R.id.rvErrorCodeList)).first().performClick()
        val detail = run.next(errors, ErrorCodeDetailActivity::class.java)
        assertEquals(listOf("Rough idle"), run.rows(detail.findViewById(R.id.rvSymptoms)).flatMap { run.texts(it) })
    }

    @Test
    fun liveVideoPlaysTheChosenChannelFullScreen() {
        run.answer("getLiveStreamUrl", """{"RESULT":"SUCCESS","MSG":"","DATA":{}}""")
        run.home()
        val live = run.launch(LiveVideoPortraitActivity::class.java, Intent(run.app, LiveVideoPortraitActivity::class.java)
            .putExtra("vehicleId", 101).putExtra("imeiNo", 8600L).putExtra("toolTipModel", recorder(2)))
        run.waitFor("a stream request per channel") { run.requests("getLiveStreamUrl").size == 2 }
        assertEquals(listOf("01", "02"), run.requests("getLiveStreamUrl").map { it["channel_number"].asString }.sorted())
        val rows = run.rows(live.findViewById(R.id.rvPlayer))
        rows[1].findViewById<View>(R.id.viewFullScreen).performClick()
        val player = run.next(live, LiveVideoLandscapeActivity::class.java)
        assertEquals("rtmp://v1/live/live_8600_02_00", player.intent.getStringExtra("channelUrl"))
    }

    @Test
    fun recordedVideoOfAChannelListsItsFilesAndPlaysOne() {
        run.answer("setStreamingStatusWithTimeRange", """{"RESULT":"SUCCESS","MSG":"","DATA":{"REQUEST_ID":5}}""")
        run.answer("getVideoHistoryFileList", """{"RESULT":"SUCCESS","MSG":"","DATA":{"FILE_LIST":[{"channel_id":2,
            "duration":"00:05","from_date_time":"05-03-2024 10:00","to_date_time":"05-03-2024 10:05","filename":"a.mp4",
            "from_time":1709632800,"to_time":1709633100}]}}""")
        run.home()
        // as playback's video panel opens it
        val channels = run.launch(PlaybackVideoChannelListActivity::class.java,
            Intent(run.app, PlaybackVideoChannelListActivity::class.java).putExtra("toolTipModel", recorder(2))
                .putExtra("vehicle_id", 101).putExtra("imeiNo", 8600L)
                .putExtra("from", 1709632800000L).putExtra("to", 1709636400000L))
        run.rows(channels.findViewById(R.id.rvPlaybackChannelList))[1].findViewById<View>(R.id.tvChannelTitle).performClick()
        val files = run.next(channels, PlaybackVideoActivity::class.java)
        val list = run.rows(files.findViewById(R.id.rvPlaybackVideoList))
        assertEquals(5, run.requests("getVideoHistoryFileList").first()["request_id"].asInt)
        assertEquals("00:05", list.single().findViewById<TextView>(R.id.tvDuration).text.toString())
        list.single().findViewById<View>(R.id.layPlaybackVideo).performClick()
        val player = run.next(files, LiveVideoLandscapeActivity::class.java)
        assertEquals("rtmp://v1/live/live_8600_02_00_1709632800", player.intent.getStringExtra("channelUrl"))
        val asked = run.requests("setStreamingStatusWithTimeRange")
        assertEquals(listOf("history_list", "history"), asked.map { it["trigger_from"].asString })
        assertEquals(listOf(101, 101), asked.map { it["vehicle_id"].asInt })
        assertEquals("02", asked.first()["channel_number"].asString)
    }

    @Test
    fun dashCamPlaysItsFirstChannelAndGoesFullScreen() {
        run.home()
        val cam = run.launch(DashCamVideoActivity::class.java, Intent(run.app, DashCamVideoActivity::class.java)
            .putExtra("vehicleId", 101).putExtra("imeiNo", 8600L).putExtra("toolTipModel", recorder(2)))
        cam.findViewById<View>(R.id.btnFullScreen).performClick()
        val full = run.next(cam, DashCamLandscapeActivity::class.java)
        assertEquals("rtmp://v1/live/8600", full.intent.getStringExtra("channelUrl"))
        assertEquals("01", full.intent.getStringExtra("channelNumber"))
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun View.findViewWithText(text: String): View = views(this).first { it is TextView && it.text.toString() == text }
}
