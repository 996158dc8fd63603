/*
 * Lists the vehicle's video channels and, on a tap, opens LiveImageActivity for the chosen
 * channel. onCreate reads the vehicle model, id and IMEI from the intent and only then calls
 * setupRecyclerView. setupRecyclerView fills channelList through buildChannelList from the model's
 * videoData, then shows either the list or the empty placeholder. The list is held in a field, so
 * its entries are built once and reused by later calls.
 */
package welratec.trakzee.main.livecamera.mdvr

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ChannelListAdapter2
import com.prosoftek.prosoftektrackingpro.R
import androidx.appcompat.widget.Toolbar
import kotlinx.android.synthetic.main.activity_live_video_snapshot.*
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.VideoData
import welratec.trakzee.widget.BaseActivity
import java.util.Locale

class LiveVideoSnapshotActivity : BaseActivity(), ChannelListAdapter2.OnChannelClickListener {

    private var vehicleId: Int = 0
    private var imeiNo: Long = 0
    private lateinit var adapter: ChannelListAdapter2
    private var singleVehicleOptionItem: SingleVehicleOptionItem? = null
    private val channelList = ArrayList<VideoData>()

    // Build one entry per video channel of the vehicle
    private fun buildChannelList(): ArrayList<VideoData> {
        // Entries are added only while the list is empty, so a second call returns the same
        // entries instead of appending duplicates.
        if (channelList.isEmpty()) {
            // The range 1..totalChannel gives one entry per channel: a totalChannel of 4 yields
            // "01" to "04", while 0 or a negative count gives an empty range and no entries;
            // missing videoData also leaves the list empty.
            singleVehicleOptionItem?.videoData?.let { data ->
                for (i in 1..data.totalChannel) {
                    // Format channel number with two digits (e.g., "01")
                    val formatted = String.format(Locale.ENGLISH, "%02d", i)

                    channelList.add(
                        VideoData().also {
                            it.channelNumber = formatted
                            it.channelTitle = getString(R.string.channel) + " " + formatted
                            // Storage server and camera type are copied onto every entry, so the
                            // VideoData handed to onChannelClick carries them to the next screen.
                            it.storageServer = data.storageServer
                            it.cameraTypeName = data.cameraTypeName
                        }
                    )
                }
            }
        }
        return channelList
    }

    // Setup RecyclerView with adapter
    private fun setupRecyclerView() {
        rvSnapshotChannelList.layoutManager = LinearLayoutManager(this)
        adapter = ChannelListAdapter2(this, this)
        rvSnapshotChannelList.adapter = adapter
        adapter.updateChannels(buildChannelList())

        // Show placeholder when there are no items
        no_data_view_white.visibility = View.GONE
        rvSnapshotChannelList.visibility = View.VISIBLE

        // This reads the field that buildChannelList filled above, so an empty channel set swaps
        // the list for the placeholder.
        if (channelList.isEmpty()) {
            no_data_view_white.visibility = View.VISIBLE
            rvSnapshotChannelList.visibility = View.GONE
        }
    }

    // Called when user clicks on a channel
    override fun onChannelClick(liveVideoItem: VideoData, channelNum: String) {
        startActivity(
            Intent(this, LiveImageActivity::class.java)
                .putExtra("toolTipModel", singleVehicleOptionItem)
                .putExtra("vehicleId", vehicleId)
                .putExtra("imeiNo", imeiNo)
                .putExtra("videoData", liveVideoItem)
                .putExtra("channelNumber", channelNum)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_video_snapshot)

        initToolbar()
        enableHomeButton()
        getHelper().setStatusBarColor(this, R.color.colorLiveStreamBg)

        // Update toolbar title and icon
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_back_blue)
            setTitle(getString(R.string.snapshot))
        }

        // Extract passed intent extras
        if (intent.extras != null) {
            vehicleId = intent.getIntExtra("vehicleId", 0)
            imeiNo = intent.getLongExtra("imeiNo", 0)
            // This is a non-null cast, so whenever extras are present, toolTipModel must hold a
            // SingleVehicleOptionItem or this line throws.
            singleVehicleOptionItem =
                intent.getSerializableExtra("toolTipModel") as SingleVehicleOptionItem

            setupRecyclerView()
        }
    }
}
