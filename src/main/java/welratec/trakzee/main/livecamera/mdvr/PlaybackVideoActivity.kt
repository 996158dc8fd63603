/*
 * Requests the recorded video files of one vehicle channel for a time range, polls the server
 * until the file list arrives, and opens the landscape player for a chosen recording. onCreate
 * reads the vehicle, channel and time extras and calls requestHistoryList, whose reply gives the
 * requestId that fetchFileList polls with every ten seconds. fetchFileList fills playbackList, and
 * once files arrive or five polls have passed, setupRecyclerView shows the list or the
 * placeholder. A tap goes through onVideoClick to openPlayback, which reports the chosen range to
 * the server before starting LiveVideoLandscapeActivity.
 */
package welratec.trakzee.main.livecamera.mdvr

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.VideoListAdapter
import app.base.BasePresenter
import app.network.ApiResponse
import com.google.gson.JsonObject
import com.prosoftek.prosoftektrackingpro.R
import androidx.appcompat.widget.Toolbar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_playback_video.*
import welratec.trakzee.models.PlaybackVideoListItem
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.VideoData
import welratec.trakzee.widget.BaseActivity

class PlaybackVideoActivity : BaseActivity(), VideoListAdapter.OnVideoClickListener {

    private lateinit var singleVehicleOptionItem: SingleVehicleOptionItem
    private var vehicleId: Int = 0
    private var fromTime: Long = 0
    private var toTime: Long = 0
    private var imeiNo: Long = 0
    /**
     * This is the server-issued id set by requestHistoryList; fetchFileList sends it on every
     * poll, so polling must start only after it is set.
     */
    private var requestId: Int = 0

    /**
     * These four come from the intent and default to an empty string when absent. They are only
     * forwarded to the player in openPlayback, and channelNumber is also sent with the history
     * request.
     */
    private var channelName = ""
    private var channelNumber = ""
    private var channelReceiverUrl = ""
    private var channelCameraType = ""

    /**
     * retryCount counts fetchFileList calls and fileListReceived marks that files have arrived;
     * together they end the polling loop.
     */
    private var retryCount = 0
    private var fileListReceived = false

    private lateinit var playbackVideoAdapter: VideoListAdapter

    private val playbackList = ArrayList<PlaybackVideoListItem>()

    enum class StreamProtocol { HLS, RTMP }

    private fun buildStreamUrl(
        channelId: String,
        fromTime: Long,
        protocol: StreamProtocol
    ): Pair<String, String> {
        // Both protocols use the IMEI, the two-digit channel id and the start time. HLS adds a
        // "_hi" suffix and serves a .m3u8 playlist over http, while RTMP puts the name under
        // /live/. For example, IMEI 123, channel "02" and fromTime 1000 with RTMP give a URL
        // ending in /live/live_123_02_00_1000 and the base name live_123_02_00_1000.
        val baseName = if (protocol == StreamProtocol.HLS)
            "live_${imeiNo}_${channelId}_00_${fromTime}_hi"
        else
            "live_${imeiNo}_${channelId}_00_${fromTime}"

        val url = if (protocol == StreamProtocol.HLS)
            "http://${singleVehicleOptionItem.videoData!!.streamingServer}/$baseName.m3u8"
        else
            "rtmp://${singleVehicleOptionItem.videoData!!.streamingServer}/live/$baseName"

        // The base name is returned beside the full URL so the caller can keep both.
        return Pair(url, baseName)
    }

    private fun fetchFileList() {
        // Stop polling after five attempts or once files arrived, then show the list
        if (++retryCount > 5 || fileListReceived) {
            // Calls reach here from the io or timer threads, so the view work is posted to the
            // main thread.
            runOnUiThread {
                hideLoading()
                setupRecyclerView()
            }
            return
        }

        vtsService.getVideoHistoryFileList(requestId, userPrefs.activetripID)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { ApiResponse<JsonObject>() }
            .flatMap { response ->
                if (response.isSuccess) {
                    val data = response.data

                    if (data != null && data.has("FILE_LIST")) {
                        val array = data.getAsJsonArray("FILE_LIST")

                        // An empty FILE_LIST counts as not ready and leaves fileListReceived
                        // false, so polling continues.
                        if (array.size() > 0) {
                            fileListReceived = true

                            array.forEach {
                                val item = it.asJsonObject
                                val channelId =
                                    String.format(Locale.ENGLISH, "%02d", item.get("channel_id").asInt)
                                val (url, channelStatusUrlClean) = buildStreamUrl(
                                    channelId,
                                    item.get("from_time").asLong,
                                    StreamProtocol.RTMP
                                )

                                // Items are appended in FILE_LIST order and the list is not
                                // cleared. No further request is sent once fileListReceived is
                                // set, so entries are not added twice.
                                playbackList.add(
                                    PlaybackVideoListItem(
                                        item.get("duration").asString,
                                        item.get("from_date_time").asString,
                                        item.get("to_date_time").asString,
                                        item.get("filename").asString,
                                        item.get("from_time").asLong,
                                        item.get("to_time").asLong,
                                        url,
                                        String.format(
                                            Locale.ENGLISH,
                                            "%02d",
                                            item.get("channel_id").asInt
                                        ),
                                        channelStatusUrlClean
                                    )
                                )
                            }

                            // Files received: this call now shows the list
                            fetchFileList()
                        }
                    }
                }
                Observable.just(response)
            }
            // Poll again after ten seconds
            .doOnComplete {
                // Every completed request, whether it succeeded or not, schedules another call
                // after ten seconds. That call sends no new request once the list has been
                // received or the limit has passed, so the loop stops there.
                Observable.timer(10, TimeUnit.SECONDS)
                    .onErrorReturn { 0L }
                    .doOnComplete { fetchFileList() }
                    .subscribe()
            }
            .subscribe()
    }

    private fun setupRecyclerView() {
        rvPlaybackVideoList.layoutManager = LinearLayoutManager(this)

        playbackVideoAdapter = VideoListAdapter(this, this)
        rvPlaybackVideoList.adapter = playbackVideoAdapter

        // This runs after polling has ended, so the adapter gets the full playbackList; an empty
        // list turns on the placeholder instead.
        playbackVideoAdapter.setVideos(playbackList)

        no_data_view_white.visibility = View.GONE
        rvPlaybackVideoList.visibility = View.VISIBLE

        if (playbackList.isEmpty()) {
            no_data_view_white.visibility = View.VISIBLE
            rvPlaybackVideoList.visibility = View.GONE
        }
    }

    override fun onVideoClick(liveVideoItem: PlaybackVideoListItem) {
        // Playback opens only when GPS is enabled; otherwise clearSession from BaseActivity is
        // called and nothing is requested.
        if (isGpsEnabled())
            openPlayback(liveVideoItem)
        else clearSession()
    }

    private fun openPlayback(listItem: PlaybackVideoListItem) {
        hideProgress()

        // The chosen item's own range and channel are sent with the "history" trigger, and the
        // player starts only if the server reports success.
        vtsService.setStreamingStatusWithTimeRange(
            vehicleId = vehicleId,
            triggerFrom = "history",
            fromTime = listItem.fromTime,
            toTime = listItem.toTime,
            channelNumber = listItem.channelNumber,
            storageServer = singleVehicleOptionItem.videoData!!.storageServer,
            cameraTypeName = singleVehicleOptionItem.videoData!!.cameraTypeName,
            imeiNo = imeiNo,
            tripId = userPrefs.activetripID
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<JsonObject>>(this) {
                override fun onSuccess(response: ApiResponse<JsonObject>) {
                    hideLoading()
                    if (response.isSuccess) {
                        // channelUrl and channelStatusUrl come from the tapped item, while
                        // channelNumber, channelName, the receiver URL and the camera type are the
                        // values this screen received.
                        startActivity(
                            Intent(applicationContext, LiveVideoLandscapeActivity::class.java)
                                .putExtra("vehicle_id", vehicleId)
                                .putExtra("imeiNo", imeiNo)
                                .putExtra("channelReceiverUrl", channelReceiverUrl)
                                .putExtra("channelCameraType", channelCameraType)
                                .putExtra("channelUrl", listItem.videoUrl)
                                .putExtra("channelName", channelName)
                                .putExtra("channelNumber", channelNumber)
                                .putExtra("channelStatusUrl", listItem.channelStatusUrl)
                                .putExtra("isFromLive", false)
                        )

                    }
                }
            })
    }

    private fun requestHistoryList(data: VideoData) {
        // This sends the channel's whole from/to range with the "history_list" trigger, and the
        // reply's REQUEST_ID names the file list to poll for.
        vtsService.setStreamingStatusWithTimeRange(
            vehicleId = vehicleId,
            triggerFrom = "history_list",
            fromTime = fromTime,
            toTime = toTime,
            channelNumber = channelNumber,
            storageServer = data.storageServer,
            cameraTypeName = data.cameraTypeName,
            imeiNo = imeiNo,
            tripId = userPrefs.activetripID
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<JsonObject>>(this) {
                override fun onSuccess(response: ApiResponse<JsonObject>) {
                    if (response.isSuccess) {
                        // Without data, polling never starts and setupRecyclerView is not called,
                        // so neither the list nor the placeholder is switched on.
                        val result = response.data ?: return
                        requestId = result.get("REQUEST_ID").asInt

                        fetchFileList()
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback_video)

        initToolbar()
        enableHomeButton()
        getHelper().setStatusBarColor(this, R.color.colorLiveStreamBg)

        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_blue)

        if (intent.extras != null) {
            vehicleId = intent.getIntExtra("vehicle_id", 0)
            imeiNo = intent.getLongExtra("imeiNo", 0)
            fromTime = intent.getLongExtra("from", 0)
            toTime = intent.getLongExtra("to", 0)
            channelName = intent.getStringExtra("channelName") ?: ""

            singleVehicleOptionItem =
                intent.getSerializableExtra("toolTipModel") as SingleVehicleOptionItem

            channelNumber = intent.getStringExtra("channelNumber") ?: ""
            channelReceiverUrl = intent.getStringExtra("channelReceiverUrl") ?: ""
            channelCameraType = intent.getStringExtra("channelCameraType") ?: ""
        }

        setActionBarTitle(channelName)

        hideProgress()

        // The history request starts only when the model carries videoData; without it, no file
        // list is requested.
        singleVehicleOptionItem.videoData?.let {
            requestHistoryList(it)
        }
    }
}
