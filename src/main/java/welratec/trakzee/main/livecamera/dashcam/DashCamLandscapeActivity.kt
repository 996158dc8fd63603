/*
 * Plays a dash-cam video stream full-screen through a single NodePlayer bound to the layout's
 * player view, with a back button, an audio checkbox and a play button for recovery. The intent
 * decides the source: a live launch uses the stream address as given and starts an
 * ElapsedTimerViewModel timer whose emissions trigger a server status check, while any other
 * launch prefixes the address with the saved base URL. The status check asks one of two servers,
 * chosen by the vehicle's streaming server name, and sends a start-stream request when it finds no
 * active stream for this device or channel. initPlayer is the only place a player is created, and
 * it releases the old one first; the lifecycle callbacks stop, start and release that same shared
 * nodePlayer field.
 */
package welratec.trakzee.main.livecamera.dashcam

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.network.ApiResponse
import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerDelegate
import cn.nodemedia.NodePlayerView
import com.google.gson.JsonObject
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.apilog.ApiLogUtility
import welratec.trakzee.extra.apilog.ElapsedTimerViewModel
import welratec.trakzee.models.ChannelStatusXML
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.config.Stream
import welratec.trakzee.widget.BaseActivity

class DashCamLandscapeActivity : BaseActivity() {
    /**
     * Address handed to the player; for a non-live launch it becomes the base URL followed
     * directly by the extra, so a base B and an extra P give BP with no separator added.
     */
    private var channelUrl = ""
    /**
     * Null before initPlayer runs and after releasePlayer, so every use goes through a safe call.
     */
    private var nodePlayer: NodePlayer? = null

    /**
     * This field and the four after it are filled only on the live path; checkStreamServer and
     * requestLiveVideo, which read the lateinit vehicleOption, are reached only from that path's
     * timer observer.
     */
    private var channelNumber = ""
    private var vehicleId = 0
    private var imeiNo = 0L
    private lateinit var vehicleOption: SingleVehicleOptionItem
    private  var channelStatusUrl = ""
    /**
     * Initialized only on the live path, where the observer that reads it is also attached.
     */
    private lateinit var mTimerViewModel: ElapsedTimerViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_cam_landscape)
        hideSystemUi()
        // All setup below, including creating the player, runs only when the intent carries
        // extras; with none, the view stays empty.
        intent.extras?.let { bundle ->
            channelUrl = intent.getStringExtra("channelUrl") ?: ""
            val isFromLiveVideo = intent.getBooleanExtra("isFromLive", false);
            if (isFromLiveVideo) {
                channelNumber = intent.getStringExtra("channelNumber") ?: ""
                channelStatusUrl = intent.getStringExtra("channelStatusUrl") ?: ""
                vehicleId = intent.getIntExtra("vehicleId", 0)
                imeiNo = intent.getLongExtra("imeiNo", 0)
                vehicleOption = intent.getSerializableExtra("toolTipModel") as SingleVehicleOptionItem
                mTimerViewModel = ViewModelProvider(this).get(ElapsedTimerViewModel::class.java)
                // On each emission, when isGpsEnabled is true, the server is checked and the
                // LiveData is reset to null; the null emission this causes is skipped by the let,
                // so it does not start a second check.
                mTimerViewModel.elapsedSeconds.observe(this, Observer { elapsedSeconds ->
                    elapsedSeconds?.let {
                        if(isGpsEnabled)
                        {
                            checkStreamServer()
                            mTimerViewModel.elapsedSeconds.value =null
                        }

                    }
                })

                // The timer starts only after the observer is attached, so no emission is missed.
                mTimerViewModel.startTimer(0, 10000)


            } else {
                // Non-live launches hold a relative path, which is made absolute here.
                channelUrl = "${userPrefs.baseUrl}$channelUrl"
            }

            // initPlayer reads channelUrl, so it must run after the branches above have finalized
            // it.
            initPlayer()
        }

        findViewById<AppCompatImageButton>(R.id.btnBack).apply {
            setOnClickListener {
                onBackPressed()
            }
        }

        // Only changes audio on the current player; a player built later reads isChecked inside
        // initPlayer, so the chosen state carries over.
        findViewById<CheckBox>(R.id.volumeControl).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                nodePlayer?.let {
                    it.setAudioEnable(true)
                }
            } else {
                nodePlayer?.let {
                    it.setAudioEnable(false)
                }
            }
        }

        // The button is shown only after a disconnect event; a tap rebuilds the player from
        // channelUrl and hides the button again.
        findViewById<AppCompatImageButton>(R.id.btnVideoPlay).setOnClickListener {
            if (it.visibility == View.VISIBLE) {
                initPlayer()
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Both lifecycle calls do nothing when no player exists.
     */
    override fun onPause() {
        super.onPause()
        nodePlayer?.stop()
    }

    override fun onResume() {
        super.onResume()
        nodePlayer?.start()
    }


    /**
     * Only the content mode changes, fit in portrait and fill in landscape; the unchanged layout
     * params are assigned back so the view lays itself out again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val surfaceView = findViewById<NodePlayerView>(R.id.nodePlayerView)
        val params = surfaceView.layoutParams as ConstraintLayout.LayoutParams

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<NodePlayerView>(R.id.nodePlayerView).setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleAspectFit)
        } else {
            findViewById<NodePlayerView>(R.id.nodePlayerView).setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill)
        }
        findViewById<NodePlayerView>(R.id.nodePlayerView).layoutParams = params
    }

    private fun initPlayer() {

        var surfaceView = findViewById<NodePlayerView>(R.id.nodePlayerView)

        val fullScreenCheckBox = findViewById<CheckBox>(R.id.volumeControl)
        // Each call releases the previous player before creating a new one. Audio starts in the
        // current state of the volume checkbox.
        releasePlayer()
        nodePlayer = AppHelper.utils.startStreamPlayer(
            this,
            surfaceView,
            channelUrl,
            fullScreenCheckBox.isChecked
        )
        // Every event is logged, but only the three codes below change the UI; view changes are
        // posted through surfaceView so they run on the UI thread.
        nodePlayer?.setNodePlayerDelegate(object : NodePlayerDelegate {
            override fun onEventCallback(player: NodePlayer?, event: Int, msg: String?) {
                Log.d("NodePlayer", "Event: $event Message: $msg")
                when (event) {
                    // buffering started
                    1101 -> {
                        surfaceView?.post {
                            findViewById<ProgressBar>(R.id.loadingNodePlayer).visibility = View.VISIBLE
                        }

                    }
                    // buffering ended
                    1102 -> {
                        surfaceView?.post {
                            findViewById<ProgressBar>(R.id.loadingNodePlayer).visibility = View.GONE
                        }
                    }
                    // stream disconnected
                    1103 -> {
                        // The play button appears only if the player still reports playing when
                        // the disconnect event arrives.
                        if (player!!.isPlaying) {
                            surfaceView?.post {
                                findViewById<ImageButton>(R.id.btnVideoPlay).visibility = View.VISIBLE
                            }
                        }
                    }
                    else -> {
                        //not handle
                    }
                }
            }
        })
    }

    /**
     * Setting the field to null makes a repeat call, and any later safe call, do nothing.
     */
    private fun releasePlayer() {
        nodePlayer?.let {
            it.release()
            nodePlayer = null
        }
    }

    override fun onBackPressed() {
        // The player is freed before the activity finishes.
        releasePlayer()
        super.onBackPressed()
    }

    /**
     * The endpoint is chosen by comparing the vehicle's streamingServer with one fixed host name.
     * Both requests run on the io scheduler and deliver on the main thread. Errors are only
     * printed, and the next timer emission is the only retry.
     */
    private fun checkStreamServer() {
        val vd = vehicleOption.videoData!!
        var apiName = ""
        if (vd.streamingServer == "streaming1.videohost.example")
        {
            Log.i("Server", vd.streamingServer)
            apiName =  "http://streaming1.videohost.example/api/streams"
            vtsService.fetchByUrl(apiName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<JsonObject> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onNext(response: JsonObject) {

                            // The stream counts as active only when live0 holds an entry keyed by
                            // the IMEI with a non-null publisher. A missing or null entry for this
                            // IMEI also makes a start request.
                            if (response.has("live0")) {
                                val live0 = response.get("live0")
                                if (!live0.isJsonNull) {
                                    val jsonObject = response.getAsJsonObject("live0")
                                    // For example, with imeiNo 123 the key "123" is read: live0 of
                                    // {"123":{"publisher":{...}}} returns without a request, while
                                    // {"123":{}} or {} sends one.
                                    if (jsonObject.has(imeiNo.toString())) {
                                        val gpsImeiObjNode = jsonObject.get(imeiNo.toString())
                                        if (!gpsImeiObjNode.isJsonNull) {
                                            val publisher = jsonObject.getAsJsonObject(imeiNo.toString()).get("publisher")
                                            if (publisher != null && !publisher.isJsonNull) {

                                                return
                                            }
                                        }
                                    }
                                    // publisher or IMEI entry not found , stream not active ,here call startstream api for live stream
                                    requestLiveVideo()
                                } else {
                                    // Stream object not found , stream not active ,here call startstream api for live stream
                                    requestLiveVideo()
                                }
                            } else {
                                // Live Object not found on server , stream not active ,here call startstream api for live stream
                                requestLiveVideo()
                            }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        }
        else {
            // Any other server is reached at the host from the mdvr.url system property, or a
            // fixed fallback, plus "/stat", and its channel status is parsed as XML.
            apiName = System.getProperty("mdvr.url", "http://203.0.113.10") + "/stat"
            vtsService.fetchChannelStatusXml(apiName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<ChannelStatusXML> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onNext(channelStatusXML: ChannelStatusXML) {
                        // Each application named "live", in any case, sets this flag on every path
                        // before it is tested, so one application's result does not carry over to
                        // the next, and each such application can send its own request.
                        var activeStreamFound = true
                        for (application in channelStatusXML.server?.applications!!) {
                            if (application.name.equals("live", ignoreCase = true)) {
                                val streams: List<Stream>? = application.live?.streams
                                // Map to store the channel names and their corresponding live video activity status
                                val allChannelsAndLiveVideoActivity: MutableMap<String, Stream> = LinkedHashMap()

                                // Iterate over the stream list and store channel names and live video activity status
                                streams?.forEach { stream ->
                                    val streamKey = stream.name!!
                                    allChannelsAndLiveVideoActivity[streamKey] = stream
                                }

                                if (allChannelsAndLiveVideoActivity.size > 0) {
                                    allChannelsAndLiveVideoActivity.containsKey(channelStatusUrl).let {
                                        // channelStatusUrl is used as the stream name. A stream
                                        // counts as active only when it is found and its active
                                        // field is non-null, so a stream with that name but no
                                        // active value still triggers a request.
                                        val stream = allChannelsAndLiveVideoActivity[channelStatusUrl]
                                        if (stream != null) {
                                            stream.active?.let {
                                                activeStreamFound = true

                                            } ?: run {
                                                activeStreamFound = false

                                            }
                                        } else {
                                            activeStreamFound = false
                                        }
                                    }
                                } else {
                                    activeStreamFound = false
                                }
                                if (!activeStreamFound) {
                                    // here call startstream api for live stream
                                    requestLiveVideo()
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        }
        // Logged as soon as the request is subscribed, before any response arrives.
        ApiLogUtility.addLogData(apiName)
    }

    /**
     * Asks the server to start the live stream for this vehicle, camera type, IMEI and channel. No
     * observeOn is applied, so the subscriber's callbacks do not touch views and only log.
     */
    private fun requestLiveVideo() {
        vtsService.getDashCamLiveVideo(vehicleId,"live",vehicleOption.videoData!!.cameraTypeName,imeiNo,channelNumber).subscribeOn(Schedulers.io())
            .subscribe(LiveVideoSubscriber())
    }

    /**
     * The response is only logged; nothing here restarts the player or updates the UI.
     */
    class LiveVideoSubscriber : io.reactivex.Observer<ApiResponse<JsonObject>> {
        override fun onComplete() {
            Log.d("liveVideo","onComplete")
        }

        override fun onNext(t: ApiResponse<JsonObject>) {
            Log.d("liveVideo",t.toString())
        }

        override fun onSubscribe(d: Disposable) {
            Log.d("liveVideo","onSubscribe")
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Sticky immersive mode hides both the navigation and status bars; a swipe shows them briefly
     * and they hide again. It is set once at the start of onCreate.
     */
    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                )
    }

}
