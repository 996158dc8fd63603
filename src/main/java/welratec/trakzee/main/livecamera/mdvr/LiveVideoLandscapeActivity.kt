/*
 * Plays one MDVR camera channel full screen through a NodePlayer and, for live entries, keeps the
 * stream on the server side running. onCreate reads the stream URL and channel data from the
 * intent and starts the player. For live entries it also starts a timer, and each tick calls
 * fetchChannelStatus. That method reads the status XML and calls requestLiveStream when the
 * channel's stream is missing or has no active value; the reply only reaches
 * LiveVideoLogSubscriber. The nodePlayer field is shared by the player callbacks, the buttons and
 * the lifecycle methods, and most of them check it for null before using it.
 */
package welratec.trakzee.main.livecamera.mdvr

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerDelegate
import cn.nodemedia.NodePlayerView

import com.prosoftek.prosoftektrackingpro.R

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_landscape.*

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.apilog.ApiLogUtility
import welratec.trakzee.extra.apilog.ElapsedTimerViewModel
import welratec.trakzee.models.ChannelStatusXML
import welratec.trakzee.models.config.Stream
import welratec.trakzee.widget.BaseActivity

class LiveVideoLandscapeActivity : BaseActivity() {
    private var nodePlayer: NodePlayer? = null
    /**
     * Passed to startStreamPlayer as the address to play; it stays empty when the intent has no
     * channelUrl.
     */
    private var streamUrl: String = ""
    /**
     * Used in fetchChannelStatus as the stream name to look up in the status XML, not as an
     * address to fetch.
     */
    private var statusUrl: String = ""
    private var channelNumber: String = ""
    /**
     * vehicleId, imeiNo, receiverUrl and cameraType are filled only for live entries and passed
     * unchanged to getLiveStream; otherwise they keep these defaults.
     */
    private var vehicleId = 0
    private var imeiNo: Long = 0L
    /**
     * Created only in the live branch of onCreate, and nothing outside that branch reads it.
     */
    private lateinit var mTimerViewModel: ElapsedTimerViewModel
    private var receiverUrl: String = ""
    private var cameraType: String = ""

    /**
     * The sticky immersive flag lets a swipe show the bars for a moment before they hide again;
     * this is set once, in onCreate.
     */
    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
        );
    }

    private fun startPlayer() {
        nodePlayer = AppHelper.utils.startStreamPlayer(
            this,
            nodePlayerView,
            streamUrl,
            true
        )

        // Player events drive the loading indicator and bring back the play button.
        nodePlayer?.setNodePlayerDelegate(object : NodePlayerDelegate {
            override fun onEventCallback(player: NodePlayer, event: Int, msg: String) {
                Log.d("NodePlayer", "Event: $event Message: $msg")
                // 1101 and 1102 toggle the progress bar; on 1103 a playing player is stopped and the play button is shown
                when (event) {
                    1101 -> {
                        // post queues the view change on the UI thread, because views may only be
                        // changed there.
                        nodePlayerView.post(Runnable {
                            findViewById<ProgressBar>(R.id.progressBar).visibility =
                                ProgressBar.VISIBLE
                        })
                    }

                    1102 -> {
                        nodePlayerView.post(Runnable {
                            findViewById<ProgressBar>(R.id.progressBar).visibility =
                                ProgressBar.GONE
                        })
                    }

                    1103 -> {
                        if (nodePlayer?.isPlaying!!) {
                            nodePlayerView.post {
                                nodePlayer?.stop()
                                nodePlayer?.release()
                                // After this the field is null, so the audio checkbox and the
                                // lifecycle methods skip the released player until the play button
                                // creates a new one.
                                nodePlayer = null
                                findViewById<ImageButton>(R.id.btnVideoPlay).visibility =
                                    ImageButton.VISIBLE
                            }
                        }
                    }

                    else -> {}
                }
            }
        })
    }

    private fun releasePlayer() {
        if (nodePlayer != null) {
            nodePlayer?.release()
            nodePlayer = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The same params object is applied again after the content mode changes.
        val params = findViewById<NodePlayerView>(R.id.nodePlayerView).layoutParams as ConstraintLayout.LayoutParams
        // Portrait keeps the video's aspect ratio; landscape stretches the video to fill the view.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<NodePlayerView>(R.id.nodePlayerView).setUIViewContentMode(
                NodePlayerView.UIViewContentMode.ScaleAspectFit
            )
        } else {
            findViewById<NodePlayerView>(R.id.nodePlayerView).setUIViewContentMode(
                NodePlayerView.UIViewContentMode.ScaleToFill
            )
        }
        findViewById<NodePlayerView>(R.id.nodePlayerView).setLayoutParams(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landscape)
        hideSystemUi()

        // With no extras nothing plays and no status timer runs; only the listeners below are set.
        if (intent.extras != null) {
            streamUrl = intent.getStringExtra("channelUrl") ?: ""
            // Live entries carry a full URL plus the channel data used for status polling. Recorded
            // clips (PlaybackVideoActivity) carry the full rtmp URL of the stream the server starts.
            if (intent.getBooleanExtra("isFromLive", false)) {
                findViewById<TextView>(R.id.tvChannelTitle).text =
                    intent.getStringExtra("channelName")
                channelNumber = intent.getStringExtra("channelNumber") ?: ""
                vehicleId = intent.getIntExtra("vehicle_id", 0)
                statusUrl = intent.getStringExtra("channelStatusUrl") ?: ""
                imeiNo = intent.getLongExtra("imeiNo", 0L)
                receiverUrl = intent.getStringExtra("channelReceiverUrl") ?: ""
                cameraType = intent.getStringExtra("channelCameraType") ?: ""

                mTimerViewModel = ViewModelProvider(this)[ElapsedTimerViewModel::class.java]

                // Each non-null tick starts a status check while GPS is enabled. Setting the value
                // to null fires this observer again, and the let skips it. While GPS is off the
                // tick value is left as it is.
                mTimerViewModel.elapsedSeconds.observe(this) { seconds ->
                    seconds?.let {
                        if(isGpsEnabled()) {
                            fetchChannelStatus()
                            ApiLogUtility.addLogData("http://203.0.113.10/stat/stat")
                            // Clear the handled value
                            mTimerViewModel.elapsedSeconds.value = null
                        }
                    }
                }
                mTimerViewModel.startTimer(0L,10000L) // Start fetchChannelStatus timer
            }
            // Runs for both live and recorded entries.
            startPlayer()
        }
        // A change made while no player exists is dropped and is not stored for a later player.
        findViewById<CheckBox>(R.id.cbAudio).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (nodePlayer == null) return@setOnCheckedChangeListener
                nodePlayer?.setAudioEnable(true)
            } else {
                if (nodePlayer == null) return@setOnCheckedChangeListener
                nodePlayer?.setAudioEnable(false)
            }
        }

        findViewById<ImageButton>(R.id.back_btn).setOnClickListener {
            releasePlayer()
            finish()
        }

        // The 1103 handler shows this button after it releases the player; a click starts a new
        // player and hides the button.
        findViewById<AppCompatImageButton>(R.id.btnVideoPlay).setOnClickListener { btn ->
            if (btn.visibility == View.VISIBLE) {
                startPlayer()
                btn.visibility = View.GONE
            }
        }
    }

    /**
     * On the back-button path the field is already null, so release runs only once there.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nodePlayer != null) {
            if (nodePlayer != null) {
                nodePlayer?.release()
            }
        }
    }

    /**
     * Stops the stream while the activity is in the background; onResume starts the same player
     * instance again.
     */
    override fun onPause() {
        super.onPause()
        if (nodePlayer != null) {
            if (nodePlayer != null) {
                nodePlayer?.stop()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (nodePlayer != null) {
            if (nodePlayer != null) {
                nodePlayer?.start()
            }
        }
    }


    /**
     * Asks the server to start the channel's live stream. The call is subscribed on the io
     * scheduler with no observeOn, and the reply is only logged.
     */
    private fun requestLiveStream(channelId: String) {
        vtsService.getLiveStream(
            vehicleId,
            "live",
            channelId,
            receiverUrl,cameraType,imeiNo,
            userPrefs.getUserId()
        ).subscribeOn(Schedulers.io()).subscribe(LiveVideoLogSubscriber())
    }

    private fun fetchChannelStatus() {
        // The base comes from the mdvr.url system property, with a fixed fallback, and /stat is
        // added to it.
        val channelStatusUrl = System.getProperty("mdvr.url", "http://203.0.113.10") + "/stat"
        vtsService.getChannelStatus(channelStatusUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ChannelStatusXML> {
                override fun onComplete() {

                }

                // A failed fetch is dropped; the next timer tick tries again.
                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ChannelStatusXML) {
                    val applications = t.server!!.applications
                    // Each application named live, in any letter case, is checked, and each one
                    // can send its own request.
                    for (app in applications) {
                        if (app.name.equals("live", ignoreCase = true)) {
                            val streams = app.live?.streams

                            val streamMap = mutableMapOf<String, Stream>()

                            if (streams != null) {
                                for (stream in streams) {
                                    // A later stream with the same name replaces an earlier one in
                                    // the map.
                                    streamMap[stream.name!!] = stream
                                }
                            }
                            // Example: with streams named 1 and 2, statusUrl 2 and a non-null
                            // active on stream 2, no request is sent. With statusUrl 3, or with
                            // active null on stream 2, requestLiveStream(channelNumber) runs.
                            if (streamMap.size > 0 && streamMap.containsKey(statusUrl)) {
                                val stream = streamMap[statusUrl]
                                if (stream?.active != null) {
                                    // Moves on to the next application without sending a request
                                    // for this one.
                                    continue
                                }
                            }
                            requestLiveStream(channelNumber)
                        }
                    }
                }
            })
    }
}
