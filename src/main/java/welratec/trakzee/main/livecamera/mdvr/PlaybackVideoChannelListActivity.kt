/*
 * Lists the camera channels of one vehicle's video unit and opens PlaybackVideoActivity for the
 * channel the user taps. onCreate reads the vehicle id, IMEI, playback time window and the
 * serialized vehicle option item from the intent, then setupRecyclerView builds the channel
 * entries from that item's videoData and hands them to ChannelListAdapter2. Taps come back through
 * onChannelClick, which writes the chosen channel number into the shared vehicleOptionItem before
 * forwarding everything in a new intent.
 */
package welratec.trakzee.main.livecamera.mdvr

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ChannelListAdapter2
import com.prosoftek.prosoftektrackingpro.R
import androidx.appcompat.widget.Toolbar
import io.reactivex.disposables.Disposable
import java.util.Locale
import kotlinx.android.synthetic.main.activity_playback_video_channel_list.*
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.VideoData
import welratec.trakzee.widget.BaseActivity

class PlaybackVideoChannelListActivity : BaseActivity(), ChannelListAdapter2.OnChannelClickListener {
    private lateinit var channelListAdapter: ChannelListAdapter2
    private var disposable: Disposable? = null
    private var vehicleId: Int = 0
    private var imeiNo: Long = 0
    private var fromTime = 0L
    private var toTime = 0L
    private lateinit var vehicleOptionItem: SingleVehicleOptionItem
    private val channels = arrayListOf<VideoData>()
    /**
     * Looked up by channel number when a channel is opened; a number with no entry passes null as
     * "channelStatusUrl".
     */
    private val channelStatusUrls = linkedMapOf<String, String>()

    private var channelNumbers = arrayListOf<String>()

    // Builds one entry per camera channel, numbered "01", "02", ...
    private fun buildChannelList(): ArrayList<VideoData> {
        // Builds only on the first call, so later calls return the same list instead of appending
        // duplicate channels.
        if (channels.isEmpty()) {
            val videoData = vehicleOptionItem.videoData
            // With no videoData the list stays empty and the screen shows no channels.
            videoData?.let { item ->
                for (i in 0 until item.totalChannel) {
                    // Numbers are one-based and zero-padded, so totalChannel 3 gives "01", "02"
                    // and "03"; Locale.ENGLISH keeps the digits ASCII on any device locale, and a
                    // totalChannel of zero adds nothing.
                    val channelNum = String.format(Locale.ENGLISH, "%02d", (i + 1))
                    channelNumbers.add(channelNum)
                    val data = VideoData()
                    data.channelNumber = channelNum
                    data.channelTitle = getString(R.string.channel) + " " + channelNum
                    data.storageServer = item.storageServer
                    data.cameraTypeName = item.cameraTypeName
                    channels.add(data)
                }
            }
        }
        return channels
    }

    private fun setupRecyclerView() {
        rvPlaybackChannelList.layoutManager = LinearLayoutManager(this)
        channelListAdapter = ChannelListAdapter2(this, this)
        rvPlaybackChannelList.adapter = channelListAdapter
        // Must run after onCreate has assigned vehicleOptionItem, because buildChannelList reads
        // it.
        channelListAdapter.updateChannels(buildChannelList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback_video_channel_list)
        initToolbar()
        enableHomeButton()
        helper.setStatusBarColor(this, R.color.colorLiveStreamBg)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_blue)
        setActionBarTitle(getString(R.string.playback_video))

        // vehicleOptionItem is assigned only inside this block.
        if (intent.extras != null) {
            vehicleId = intent.getIntExtra("vehicle_id", 0)
            imeiNo = intent.getLongExtra("imeiNo", 0)
            vehicleOptionItem = intent.getSerializableExtra("toolTipModel") as SingleVehicleOptionItem
            fromTime = intent.getLongExtra("from", 0)
            toTime = intent.getLongExtra("to", 0)
        }
        setupRecyclerView()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases any subscription held in disposable when the screen is destroyed.
        disposable?.dispose()
    }

    override fun onChannelClick(liveVideoItem: VideoData, channelNum: String) {
        // Nothing happens on a tap when the vehicle has no videoData; otherwise the shared item is
        // changed, so the next screen receives the chosen channel inside "toolTipModel".
        vehicleOptionItem.videoData?.let {
            it.channelNumber = liveVideoItem.channelNumber
            // With GPS off, the session is cleared instead of opening playback.
            if (isGpsEnabled()) {
                val intent = Intent(this, PlaybackVideoActivity::class.java)
                    .putExtra("from", fromTime)
                    .putExtra("to", toTime)
                    .putExtra("vehicle_id", vehicleId)
                    .putExtra("imeiNo", imeiNo)
                    .putExtra("channelReceiverUrl", liveVideoItem.storageServer)
                    .putExtra("channelCameraType", liveVideoItem.cameraTypeName)
                    .putExtra("channelName", liveVideoItem.channelTitle)
                    .putExtra("channelNumber", channelNum)
                    .putExtra("channelStatusUrl", channelStatusUrls[channelNum])
                    .putExtra("toolTipModel", vehicleOptionItem)

                startActivity(intent)
            } else {
                clearSession()
            }
        }
    }

}
