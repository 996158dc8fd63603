/*
 * Shows one live camera player per recorder channel of a vehicle and keeps those streams
 * requested. onCreate builds videoDataMap from the vehicle's channel count, sends one stream-url
 * request per channel in parallel, and attaches the adapter once all of them finish. After that,
 * an elapsed-time observer polls the recorder's status and requests again any channel whose stream
 * is missing or has no active value. videoDataMap and channelStatusUrls share the same
 * channel-number keys in insertion order, and the adapter list, the full-screen launch and the
 * filter result all depend on that order. Players start, stop and are released with the activity
 * lifecycle.
 */
package welratec.trakzee.main.livecamera.mdvr

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.VideoChannelAdapter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.widget.BaseRecyclerView
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.apilog.ApiLogUtility
import welratec.trakzee.extra.apilog.ElapsedTimerViewModel
import welratec.trakzee.models.ChannelStatusXML
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.VideoData
import welratec.trakzee.models.config.Stream
import welratec.trakzee.widget.BaseActivity
import java.util.Locale

class LiveVideoPortraitActivity : BaseActivity() {

    private lateinit var menuListGrid: MenuItem
    private lateinit var adapter: VideoChannelAdapter
    private var selectedVehicle: SingleVehicleOptionItem? = null
    private var vehicleId: Int = 0
    private var imeiNo: Long = 0L
    /**
     * Filled by buildStreamRequests and merged once in onCreate.
     */
    private val streamObservables = ArrayList<Observable<ApiResponse<JsonObject>>>()
    private lateinit var gridLayoutManager: GridLayoutManager
    private var viewMode: ViewMode = ViewMode.GRID
    /**
     * Keyed by two-digit channel number ("01", "02", ...). LinkedHashMap keeps that order, so its
     * values line up by index with the adapter list and with the filter screen's result.
     */
    private val videoDataMap = LinkedHashMap<String, VideoData>()
    /**
     * Uses the same keys as videoDataMap. Each value is the stream filename from buildStreamUrl;
     * fetchChannelStatus matches it against stream names, and it is passed on to the landscape
     * screen.
     */
    private val channelStatusUrls = LinkedHashMap<String, String>()
    private lateinit var timerViewModel: ElapsedTimerViewModel

    enum class ViewMode { LIST, GRID }

    enum class StreamProtocol { HLS, RTMP }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_live_streaming_portrait)

        vehicleId = intent.getIntExtra("vehicleId", 0)
        imeiNo = intent.getLongExtra("imeiNo", 0)

        initToolbar()
        enableHomeButton()
        helper.setStatusBarColor(this, R.color.colorLiveStreamBg)
        findViewById<CustomToolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_back_blue)
            title = getString(R.string.live_video)
        }

        timerViewModel = ViewModelProvider(this)[ElapsedTimerViewModel::class.java]
        // Only a non-null value triggers a poll, and only when isGpsEnabled(). Posting null
        // afterwards means the same tick is not handled twice, because ?.let skips the null.
        timerViewModel.elapsedSeconds.observe(this) {
            it?.let {
                if (isGpsEnabled()) {
                    fetchChannelStatus()
                    ApiLogUtility.addLogData("http://203.0.113.10/stat/stat")
                    timerViewModel.elapsedSeconds.postValue(null)
                }
            }
        }
        timerViewModel.startTimer(0, 10000L)
        // Starts with a span of 1; updateLayoutMode sets the real span (2 in the default GRID
        // mode) when refreshAdapter runs.
        gridLayoutManager = GridLayoutManager(applicationContext, 1)
        findViewById<BaseRecyclerView>(R.id.rvPlayer).layoutManager = gridLayoutManager

        adapter = VideoChannelAdapter(this, object : VideoChannelAdapter.FullScreenClickListener {
            override fun onFullScreenClick(position: Int, data: VideoData) {
                // Opens the landscape player for this channel only when isGpsEnabled(); otherwise
                // the session is cleared.
                if (isGpsEnabled()) {
                    val intent = Intent(this@LiveVideoPortraitActivity, LiveVideoLandscapeActivity::class.java)
                    intent.putExtra("vehicle_id", vehicleId)
                    intent.putExtra("imeiNo", imeiNo)
                    intent.putExtra("channelReceiverUrl", data.storageServer)
                    intent.putExtra("channelCameraType", data.cameraTypeName)
                    intent.putExtra("channelUrl", data.videoUrl)
                    intent.putExtra("channelName", data.channelTitle)
                    intent.putExtra("channelNumber", data.channelNumber)
                    intent.putExtra("channelStatusUrl", channelStatusUrls[data.channelNumber])
                    intent.putExtra("isFromLive", true)
                    startActivity(intent)
                } else {
                    clearSession()
                }
            }
        })

        // Runs only when the launching intent carries extras, and the cast expects toolTipModel to
        // be a SingleVehicleOptionItem.
        intent.extras?.let {
            selectedVehicle = intent.getSerializableExtra("toolTipModel") as SingleVehicleOptionItem
            populateChannels()
            hideProgress()
            // populateChannels must run first because buildStreamRequests iterates videoDataMap.
            // Errors in each inner request become empty responses, so merge completes only after
            // every channel's request has finished. doOnComplete then runs on the main thread to
            // hide loading and attach the adapter.
            Observable.merge(buildStreamRequests())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(object : Action {
                    override fun run() {
                        hideLoading()
                        refreshAdapter()
                    }
                }).subscribe()
        }
    }

    private fun populateChannels() {
        findViewById<RelativeLayout>(R.id.no_data_view_white).visibility = View.GONE
        findViewById<BaseRecyclerView>(R.id.rvPlayer).visibility = View.VISIBLE
        // Fills the map only once, so a second call keeps the existing entries. If the vehicle has
        // no videoData, nothing is added and the list stays visible but empty.
        if (videoDataMap.isEmpty()) {
            selectedVehicle?.videoData?.let { videoData ->
                if (videoData.totalChannel > 0) {
                    for (i in 0 until videoData.totalChannel) {
                        // Locale.ENGLISH keeps the digits ASCII. With totalChannel 3 this yields
                        // "01", "02", "03".
                        val channelNumber = String.format(Locale.ENGLISH, "%02d", i + 1)
                        val newData = VideoData()
                        val streamUrl = buildStreamUrl(channelNumber, StreamProtocol.RTMP)
                        newData.videoUrl = streamUrl.first
                        newData.channelNumber = channelNumber
                        newData.channelTitle = "${getString(R.string.channel)} $channelNumber"
                        newData.storageServer = videoData.storageServer
                        newData.cameraTypeName = videoData.cameraTypeName
                        videoDataMap[channelNumber] = newData
                        channelStatusUrls[channelNumber] = streamUrl.second
                    }
                } else {
                    // A channel count of zero or less replaces the list with the no-data view.
                    findViewById<RelativeLayout>(R.id.no_data_view_white).visibility = View.VISIBLE
                    findViewById<BaseRecyclerView>(R.id.rvPlayer).visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_live_streaming, menu)
        menuListGrid = menu.findItem(R.id.menu_list_grid)
        // Uses the same mapping as onOptionsItemSelected: LIST mode shows the grid icon and title,
        // and GRID mode shows the list ones.
        if (viewMode == ViewMode.LIST) {
            menuListGrid.setIcon(R.drawable.ic_grid)
            menuListGrid.title = resources.getString(R.string.grid_list)
        } else {
            menuListGrid.setIcon(R.drawable.ic_list)
            menuListGrid.title = resources.getString(R.string.list_grid)
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun fetchChannelStatus() {
        // the recorder's address is a setting (runs and tests point it at this machine)
        vtsService.getChannelStatusXml(System.getProperty("mdvr.url", "http://203.0.113.10") + "/stat/stat")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ChannelStatusXML> {
                override fun onComplete() {
                }

                override fun onNext(response: ChannelStatusXML) {
                    // If the response has no server or applications, that poll does nothing.
                    response.server?.applications?.let { applications ->
                        for (application in applications) {
                            // Only the application named live is checked, ignoring case. Its
                            // streams are indexed by name so each channel's filename can be looked
                            // up.
                            if (application.name.equals("live", true)) {
                                application.live?.streams.let { streams ->
                                    val streamsMap = LinkedHashMap<String, Stream>()
                                    streams?.forEach { stream ->
                                        streamsMap[stream.name!!] = stream
                                    }
                                    // Example: channel "01" maps to filename live_123_01_00. If
                                    // the status lists that stream with a non-null active value,
                                    // nothing is done; otherwise that channel's url is requested
                                    // again.
                                    if (streamsMap.size > 0) {
                                        channelStatusUrls.keys.forEach { key ->
                                            val stream = streamsMap[channelStatusUrls[key]]
                                            if (streamsMap.containsKey(channelStatusUrls[key]) && stream?.active != null) {

                                            } else {
                                                requestStreamUrl(key)
                                            }
                                        }
                                    } else {
                                        // When live reports no streams, every channel is requested
                                        // again.
                                        channelStatusUrls.keys.forEach { key ->
                                            requestStreamUrl(key)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {}
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_list_grid -> {
                // Toggles the mode and lays the list out again before updating the item, so the
                // icon always shows the other mode.
                viewMode = if (viewMode == ViewMode.LIST) ViewMode.GRID else ViewMode.LIST
                updateLayoutMode()
                if (viewMode == ViewMode.LIST) {
                    item.setIcon(R.drawable.ic_grid)
                    item.title = resources.getString(R.string.grid_list)
                } else {
                    item.setIcon(R.drawable.ic_list)
                    item.title = resources.getString(R.string.list_grid)
                }
            }
            R.id.menu_live_streaming_filter -> {
                // Sends the current channels in map order; the reply comes back in
                // onActivityResult under request code 1001.
                startActivityForResult(
                    Intent(this, LiveVideoChannelListActivity::class.java)
                        .putExtra("liveVideoList", ArrayList(videoDataMap.values)),
                    1001
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Requests a live stream url from the backend service for each channel
     */
    private fun buildStreamRequests(): ArrayList<Observable<ApiResponse<JsonObject>>> {
        // Builds one cold request per channel without subscribing, so nothing is sent until
        // onCreate merges the returned list and subscribes. The returned list is the
        // streamObservables field itself, which each call appends to.
        videoDataMap.keys.forEach { key ->
            val streamObservable =
                vtsService.getLiveStreamUrl(
                    vehicleId,
                    "live",
                    videoDataMap[key]?.channelNumber,
                    videoDataMap[key]?.storageServer,
                    videoDataMap[key]?.cameraTypeName,
                    imeiNo,
                    userPrefs.dlValue
                )
                    .onErrorReturn(ErrorToEmptyMapper)
                    .flatMap(ResponseLogMapper)
            streamObservables.add(streamObservable)
        }
        return streamObservables
    }

    /**
     * Requests one channel's stream url again. key is the channel number, used both as the
     * request's channel and to look up that channel's server and camera type. The result is only
     * logged, on the io thread, by LiveVideoLogObserver.
     */
    private fun requestStreamUrl(key: String?) {
        vtsService.getLiveStreamUrl(
            vehicleId,
            "live",
            key,
            videoDataMap[key]?.storageServer,
            videoDataMap[key]?.cameraTypeName,
            imeiNo,
            userPrefs.dlValue
        )
            .subscribeOn(Schedulers.io())
            .subscribe(LiveVideoLogObserver())
    }

    private fun buildStreamUrl(channelNumber: String?, protocol: StreamProtocol): Pair<String, String> {
        val filename: String
        val url: String
        if (protocol == StreamProtocol.HLS) {
            filename = "live_${imeiNo}_${channelNumber}_00_hi"
            url = "http://${selectedVehicle?.videoData!!.streamingServer}/$filename.m3u8"
        } else {
            filename = "live_${imeiNo}_${channelNumber}_00"
            url = "rtmp://${selectedVehicle?.videoData!!.streamingServer}/live/$filename"
        }
        return Pair(url, filename)
    }

    private fun refreshAdapter() {
        // Applies the span and grid mode before the adapter receives its items.
        updateLayoutMode()
        findViewById<BaseRecyclerView>(R.id.rvPlayer).adapter = adapter
        adapter.setVideoItems(ArrayList(videoDataMap.values))
    }

    private fun updateLayoutMode() {
        var margin = 0
        // LIST gives one column with no padding. GRID gives two columns padded by
        // player_grid_margin on every side. notifyDataSetChanged makes existing items rebind in
        // the new mode.
        if (viewMode == ViewMode.LIST) {
            gridLayoutManager.setSpanCount(1)
            adapter.setGridMode(false)
        } else {
            gridLayoutManager.setSpanCount(2)
            adapter.setGridMode(true)
            margin = resources.getDimension(R.dimen.player_grid_margin).toInt()
        }
        findViewById<BaseRecyclerView>(R.id.rvPlayer).setPadding(margin, margin, margin, margin)
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the filter screen's request code with non-null data is handled; the result code is
        // not checked.
        if (requestCode == 1001 && intent != null) {
            val result = intent.getSerializableExtra("channelList")
            applyChannelList(result as ArrayList<VideoData>)
        }
    }

    private fun applyChannelList(result: ArrayList<VideoData>) {
        // Releases the current players before new items are set.
        adapter.releasePlayers()
        // Drops the first returned entry, then copies selections by index onto the current
        // channels, so result entry i+1 sets channel i. The returned list needs at least one entry
        // and no more than one more entry than there are channels.
        result.removeAt(0)
        val list = ArrayList(videoDataMap.values)
        for (i in result.indices) {
            list[i].isSelected = result[i].isSelected
        }
        adapter.setVideoItems(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePlayers()
    }

    override fun onResume() {
        super.onResume()
        // Players restart only when isGpsEnabled() holds.
        if (isGpsEnabled()) {
            adapter.startPlayers()
        }
    }

    override fun onPause() {
        // Players stop before super.onPause runs.
        adapter.stopPlayers()
        super.onPause()
    }

}
