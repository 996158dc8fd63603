/*
 * Plays a vehicle's live dash-camera stream through a NodePlayer and keeps the server-side stream
 * running. On creation it builds two channel entries, "01" and "02", from the vehicle's video
 * data, selects "01" and starts the player on that channel's RTMP URL. A timer view model drives
 * checkStreamStatus, which polls a stream-status endpoint and calls sendLiveToggle whenever this
 * IMEI's stream looks unpublished. Switching channels also goes through sendLiveToggle, with
 * isLivePending set so that a successful reply rebuilds the player on the new URL. Back navigation
 * sends a "stop" action before finishing.
 */
package welratec.trakzee.main.livecamera.dashcam

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.network.ApiResponse
import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerDelegate
import cn.nodemedia.NodePlayerView
import com.google.gson.JsonObject
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.apilog.ApiLogUtility
import welratec.trakzee.extra.apilog.ElapsedTimerViewModel
import welratec.trakzee.models.ChannelStatusXML
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.VideoData
import welratec.trakzee.models.config.Stream
import welratec.trakzee.widget.BaseActivity

class DashCamVideoActivity : BaseActivity() {

    private var vehicleId = 0
    private var imeiNo = 0L
    private lateinit var mTimerViewModel: ElapsedTimerViewModel
    /**
     * Set only by the channel switch; while true, the next successful toggle reply rebuilds the
     * player, and the reply then clears it.
     */
    private var isLivePending = false
    private var vehicleOption : SingleVehicleOptionItem? = null
    private var nodePlayer: NodePlayer? = null
    private var channelUrl = ""
    /**
     * Holds the stream name, not a full URL; checkStreamStatus looks it up as a key in the status
     * response's stream list.
     */
    private var channelStatusUrl = ""
    private var channelNumber : String = ""
    /**
     * Both maps are keyed by the two-digit channel id ("01", "02") and filled together by
     * loadChannels.
     */
    private val videoDataByChannel = linkedMapOf<String, VideoData>()
    private val statusUrlByChannel = linkedMapOf<String, String>()

    override fun onBackPressed() {
        super.onBackPressed()
        // Tells the server to stop the stream, using the "stop" action and the "close" event type
        // instead of the toggle defaults.
        sendLiveToggle(channelNumber, action = "stop", eventType = "close")
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_cam_video)
        initToolbar()
        enableHomeButton()
        mTimerViewModel = ViewModelProvider(this)[ElapsedTimerViewModel::class.java]
        helper.applyStatusBarColor(this, R.color.colorLiveStreamBg)
        findViewById<CustomToolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_back_blue)
        setActionBarTitle(getString(R.string.live_video))
        // Without extras nothing is loaded, channelUrl stays empty and no player is created.
        if(getIntent().extras != null){
            vehicleId = getIntent().getIntExtra("vehicleId",0)
            imeiNo = getIntent().getLongExtra("imeiNo",0L)
            vehicleOption = getIntent().getSerializableExtra("toolTipModel") as SingleVehicleOptionItem
            // Must run before the two lookups below, because they use !! on map entries that only
            // loadChannels creates.
            loadChannels()
            channelNumber = "01"
            channelUrl = videoDataByChannel[channelNumber]?.videoUrl!!
            channelStatusUrl = statusUrlByChannel[channelNumber]!!
            setupNodePlayer()
        }

        // Every non-null tick triggers a status check when isGpsEnabled() is true, and the value
        // is then reset to null; the let block skips null, so each value is handled at most once.
        mTimerViewModel.elapsedSeconds.observe(this, androidx.lifecycle.Observer<Long> { elapsed ->
            elapsed?.let {
                if(isGpsEnabled()){
                    checkStreamStatus()
                    mTimerViewModel.elapsedSeconds.value = null
                }
            }
        })

        // Starts the timer whose elapsedSeconds values drive the polling above; the second
        // argument is 10 * 1000 ms.
        mTimerViewModel.startTimer(0L, 10 * 1000L)
        findViewById<ImageButton>(ViewIds.btnSwitchChannel).setOnClickListener {
            val playing = nodePlayer?.isPlaying!!
            // A switch is only acted on while the player is playing; it flips between "01" and
            // "02". The player itself is rebuilt later, in sendLiveToggle's reply handler, once
            // isLivePending is seen.
            if (playing) {
                channelNumber = if (channelNumber == "01") "02" else "01"
                channelUrl = videoDataByChannel[channelNumber]?.videoUrl!!
                isLivePending = true;
                sendLiveToggle(channelNumber)
            }
        }

        findViewById<ImageButton>(ViewIds.btnFullScreen).setOnClickListener {
            // Hands the current channel and both URLs to the landscape screen, so that it can
            // continue the same stream.
            startActivity(Intent(this, DashCamLandscapeActivity::class.java)
                .putExtra("isFromLive", true)
                .putExtra("vehicleId",vehicleId)
                .putExtra("imeiNo",imeiNo)
                .putExtra("toolTipModel",vehicleOption)
                .putExtra("channelNumber",channelNumber)
                .putExtra("channelUrl",channelUrl)
                .putExtra("channelStatusUrl",channelStatusUrl)
            )
        }
    }
    enum class StreamProtocol{ HLS, RTMP }

    private fun buildStreamUrl(protocol: StreamProtocol): Pair<String, String> {
        return if (protocol == StreamProtocol.HLS) {
            val streamName = "${imeiNo}_hi"
            val hlsUrl = "http://${vehicleOption!!.videoData!!.streamingServer}/$streamName.m3u8"
            hlsUrl to streamName
        } else {
            val streamName = "${imeiNo}"
            val serverPath = if (vehicleOption!!.videoData!!.streamingServer == "stream-server.example") "live0" else "live"
            val rtmpUrl = "rtmp://${vehicleOption!!.videoData!!.streamingServer}/${serverPath}/${streamName}"
            rtmpUrl to streamName
        }
    }

    /**
     * Creates one VideoData for each of channels 1 and 2, using the RTMP variant. Locale.ENGLISH
     * keeps the zero-padded id in ASCII digits, so 1 becomes "01". This requires vehicleOption and
     * its videoData to be non-null.
     */
    private fun loadChannels(){
        for (i in 1..2) {
            val id = String.format(Locale.ENGLISH, "%02d", i)
            val data = VideoData()
            val urls = buildStreamUrl(StreamProtocol.RTMP)
            data.videoUrl = urls.first
            data.channelNumber =id
            data.channelTitle = getString(R.string.channel) +" "+ id
            data.storageServer = vehicleOption!!.videoData!!.storageServer
            data.cameraTypeName = vehicleOption!!.videoData!!.cameraTypeName
            videoDataByChannel[id] = data
            statusUrlByChannel[id] = urls.second
        }
    }

    // Asks the server to start the live stream again when it is not being published
    @SuppressLint("CheckResult")
    private fun checkStreamStatus() {
        val url: String
        // The host decides which endpoint is polled. That one host is checked through a JSON API,
        // and every other host through an XML stat page.
        if (vehicleOption!!.videoData!!.streamingServer == "stream-server.example") {
            Log.i("Server", vehicleOption!!.videoData!!.streamingServer.toString())
            url = "http://stream-server.example/api/streams"
            vtsService.fetchByUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JsonObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(response: JsonObject) {
                        // A missing or JSON-null "live0" section means no stream is published at
                        // all, so a restart is requested immediately.
                        val live0 = response.get("live0")
                        if (live0 == null || live0.isJsonNull) {
                            sendLiveToggle(channelNumber)
                            return
                        }
                        val root = response.getAsJsonObject("live0") ?: return
                        // Restarts when the entry for this IMEI is missing or JSON null, or its
                        // publisher is missing or JSON null.
                        if (root.has(imeiNo.toString()) && !root.get(imeiNo.toString()).isJsonNull) {
                            val publisher = root.getAsJsonObject(imeiNo.toString()).get("publisher")
                            if (publisher == null || publisher.isJsonNull) {
                                sendLiveToggle(channelNumber)
                            }
                        } else {
                            sendLiveToggle(channelNumber)
                        }
                    }

                    // Failures are only printed, so no restart is sent until the next timer tick
                    // polls again.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
        } else {
            // The base URL comes from the "mdvr.url" system property, falling back to the built-in
            // default, and "/stat" is appended.
            url = System.getProperty("mdvr.url", "http://203.0.113.10") + "/stat"
            vtsService.getChannelStatusXml(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ChannelStatusXML> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(response: ChannelStatusXML) {
                        val applications = response.server?.applications!!
                        // Only applications named "live", compared case-insensitively, are
                        // inspected. A restart can be sent once for each matching application.
                        for (app in applications) {
                            if (!app.name.equals("live", true)) continue
                            val streams = app.live?.streams
                            val streamMap = mutableMapOf<String, Stream>()
                            // Indexes the streams by name, so that channelStatusUrl (the IMEI
                            // stream name) can be looked up directly.
                            streams?.forEach { s -> streamMap[s.name!!] = s }
                            if (streamMap.isNullOrEmpty()) {
                                sendLiveToggle(channelNumber)
                            } else {
                                if (streamMap.containsKey(channelStatusUrl)) {
                                    val data = streamMap[channelStatusUrl]
                                    // The stream is treated as not publishing when its active
                                    // field is null.
                                    if (data?.active == null) {
                                        sendLiveToggle(channelNumber)
                                    }
                                } else {
                                    sendLiveToggle(channelNumber)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
        }
        // Records the URL right after subscribing, not after the response arrives.
        ApiLogUtility.addLogData(url)
    }

    private fun setupNodePlayer() {
        val playerView = findViewById<NodePlayerView>(ViewIds.nodePlayerView)
        // Stops and releases any previous player first, so a channel switch does not leave two
        // players holding the view.
        nodePlayer?.stop()
        nodePlayer?.release()
        nodePlayer = AppHelper.utils.startStreamPlayer(this, playerView, channelUrl, false)
        nodePlayer?.setNodePlayerDelegate(object : NodePlayerDelegate {
            override fun onEventCallback(nodePlayer: NodePlayer, event: Int, msg: String) {
                Log.d("NodePlayer", "Event: $event Message: $msg")
                // Events 1101 and 1103 show the loading spinner and 1102 hides it. Posting to the
                // view runs the visibility change on the UI thread.
                when (event) {
                    1101 -> findViewById<NodePlayerView>(ViewIds.nodePlayerView).post {
                        findViewById<ProgressBar>(ViewIds.loadingNodePlayer).visibility = View.VISIBLE
                    }
                    1102 -> findViewById<NodePlayerView>(ViewIds.nodePlayerView).post {
                        findViewById<ProgressBar>(ViewIds.loadingNodePlayer).visibility = View.GONE
                    }
                    1103 -> findViewById<NodePlayerView>(ViewIds.nodePlayerView).post {
                        findViewById<ProgressBar>(ViewIds.loadingNodePlayer).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun sendLiveToggle(channelNumber: String, action: String = "dashcamp_live_toggle", eventType : String = "") {
        // The storage server comes from the given channel's entry and is null when that channel is
        // not in the map.
        val data = videoDataByChannel[channelNumber]
        vtsService.setStreamingStatus(
            vehicleId = vehicleId,
            action = action,
            storageServer = data?.storageServer,
            imeiNo = imeiNo,
            channelNumber = this.channelNumber,
            eventType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ApiResponse<JsonObject?>> {
                override fun onSubscribe(d: Disposable) {
                    Log.d("liveVideo", "onSubscribe")
                }

                override fun onNext(t: ApiResponse<JsonObject?>) {
                    Log.d("liveVideo", t.isSuccess.toString())
                    // The player is rebuilt only after a switch. Restarts sent by
                    // checkStreamStatus leave isLivePending false, so they keep the current
                    // player.
                    if (t.isSuccess && isLivePending) {
                        this@DashCamVideoActivity.isLivePending = false
                        this@DashCamVideoActivity.setupNodePlayer()
                    }
                }

                // Errors are ignored, so a failed switch leaves isLivePending true until a later
                // successful reply.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    Log.d("liveVideo", "onComplete")
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routes the toolbar home button through onBackPressed, so the stop request is sent
            // here too.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The player is stopped here and restarted in onResume, but released only in onDestroy.
        nodePlayer?.stop()
    }

    override fun onResume() {
        super.onResume()
        nodePlayer?.start()
    }
    override fun onDestroy() {
        super.onDestroy()
        nodePlayer?.release()
    }
}
