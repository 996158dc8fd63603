/*
 * Shows one ADAS event's image or video full screen, picked by the "imageVideoType" intent extra,
 * with the vehicle number and driver name in the toolbar. onCreate sets the layout and calls init,
 * which reads the serialized event, shows either the image pane or the video pane, and wires taps
 * on the play button and the player view. Images load through ImageLoader with a listener that
 * hides their spinner; video runs in a NodePlayer kept in player, whose event callback drives the
 * spinner and can release the player and set it to null. The play button, onPause and onResume all
 * branch on whether player is null, and a cleared player is rebuilt only by calling playVideo
 * again.
 */
package welratec.trakzee.reports.adas

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerDelegate
import cn.nodemedia.NodePlayerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import app.ViewIds
import app.util.ImageLoader
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.ADASDetailModel
import welratec.trakzee.widget.BaseActivity

class ADASImageVideoActivity : BaseActivity() {
    /**
     * Assigned only inside init's intent block; the play button's click handler reads
     * item.videoPath when player is null, so it relies on that assignment having run.
     */
    private lateinit var item: ADASDetailModel.AdasEventDetail
    /**
     * Null before playback starts, when isGpsEnabled returned false, and after the 1103 branch
     * releases it; otherwise it holds the player built by playVideo.
     */
    private var player: NodePlayer? = null
    private var driverName: String = ""
    /**
     * How long the play button stays visible after a tap on the video or a resume before a posted
     * task hides it again.
     */
    private val hideDelayMillis = 3000L
    /**
     * Created lazily by the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun init() {
        initToolbar()
        enableHomeButton()

        intent?.let {
            item = it.getSerializableExtra("adasDetailData") as ADASDetailModel.AdasEventDetail
            driverName = intent?.getStringExtra("driverName") ?: ""
            // Any other value, including a missing extra, takes the video branch.
            if (intent?.getStringExtra("imageVideoType") == "image") {
                findCachedView<View>(ViewIds.layImage).visibility = View.VISIBLE
                findCachedView<View>(ViewIds.layVideo).visibility = View.GONE
                loadImage(item.imagePath)
            } else {
                findCachedView<View>(ViewIds.layImage).visibility = View.GONE
                findCachedView<View>(ViewIds.layVideo).visibility = View.VISIBLE
                playVideo(item.videoPath)

            }
            setTitleText(item.vehicleNumber)
            setSubtitle(driverName)
            getHelper().applyStatusBarColor(this, R.color.colorLiveStreamBg)

            findCachedView<CustomToolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_back_blue)
            findCachedView<CustomToolbar>(ViewIds.toolbar).setSubtitleTextColor(Color.parseColor("#4986F7"))
        }
        // With a live player this toggles pause and start; the pause path returns early so the
        // icon stays on play and the button stays visible. With no player (never started, or
        // released by the 1103 branch) it shows the spinner and builds a new player, then sets the
        // pause icon.
        findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).setOnClickListener {
            if(player!=null) {
                if (player?.isPlaying!!) {
                    setPlayButtonIcon(false)
                    player?.pause()
                    findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.VISIBLE
                    return@setOnClickListener
                } else {
                    player?.start()
                }
            }else{
                findCachedView<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                playVideo(item.videoPath)
            }
            setPlayButtonIcon(true)
        }

        // Taps only toggle the play button while the spinner is hidden; revealing it also posts a
        // hide after hideDelayMillis, e.g. 3000 ms.
        findCachedView<NodePlayerView>(ViewIds.nodePlayerView).setOnClickListener {
            if (findCachedView<ProgressBar>(ViewIds.progressBar).visibility == View.GONE) {
                if (findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility == View.VISIBLE) {
                    findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.GONE
                } else {
                    findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.VISIBLE
                    Handler().postDelayed({ findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.GONE }, hideDelayMillis)
                }
            }
        }
    }

    private fun loadImage(url: String) {
        // When isGpsEnabled returns false, nothing is loaded and clearSession is called instead;
        // playVideo applies the same check.
        if (isGpsEnabled()) {
            findCachedView<ProgressBar>(ViewIds.fullScreeImageProgress).visibility = View.VISIBLE
            ImageLoader.loadImageUrl(
                findCachedView<AppCompatImageView>(ViewIds.ivAdasImage),
                url,
                object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        findCachedView<ProgressBar>(ViewIds.fullScreeImageProgress).visibility = View.GONE
                        showToast(getString(R.string.fail_to_load_image))
                        // Returning false from both callbacks leaves Glide's default handling in
                        // place, so the image view still receives the bitmap or the error result.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        findCachedView<ProgressBar>(ViewIds.fullScreeImageProgress).visibility = View.GONE
                        return false
                    }
                }
            )
        } else {
            clearSession()
        }
    }

    private fun playVideo(url: String) {
        if (isGpsEnabled()) {
            // The button is hidden while the stream starts; the event callback below decides when
            // it reappears.
            findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.GONE
            player = AppHelper.utils.startStreamPlayer(
                this,
                findCachedView<NodePlayerView>(ViewIds.nodePlayerView),
                url,
                true
            )
            player?.setNodePlayerDelegate(object : NodePlayerDelegate {
                // Every UI change here is posted to nodePlayerView so it runs on the main thread.
                override fun onEventCallback(nodePlayer: NodePlayer?, i: Int, s: String?) {
                    // NodePlayer event codes
                    when (i) {
                        1101 -> {
                            findCachedView<NodePlayerView>(ViewIds.nodePlayerView).post {
                                findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.GONE
                                findCachedView<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                            }
                        }
                        1102 -> {
                            findCachedView<NodePlayerView>(ViewIds.nodePlayerView).post {
                                findCachedView<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                            }
                        }
                        // Only acts if the player still reports playing; it then stops, releases
                        // and clears player and shows the play button with the play icon, so the
                        // next tap goes through the null branch and starts a fresh player.
                        1103 -> {
                            if (player?.isPlaying!!) {
                                findCachedView<NodePlayerView>(ViewIds.nodePlayerView).post {
                                    player?.stop()
                                    player?.release()
                                    player = null
                                    findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.VISIBLE
                                    setPlayButtonIcon(false)
                                }
                            }
                        }
                    }
                }

            })
        } else {
            clearSession()
        }
    }

    /**
     * Pause icon while playing, play icon otherwise.
     */
    private fun setPlayButtonIcon(playing:Boolean) {
        findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).setImageResource(if(playing)R.drawable.ic_adas_video_pause_blue else R.drawable.ic_adas_video_play_blue)
    }

    // caches views by id so repeated lookups skip findViewById
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // Entries that are null are looked up again, so an id absent from the layout costs a
        // findViewById on every call; the cast to T is unchecked, so the caller must ask for the
        // right view type.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById<View>(id)
            cache[id] = view
        }
        return view as T
    }

    //region ACTIVITY_LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adasimage_video)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released but player is not set to null here.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing shows the play icon and, unless the spinner is showing, leaves the play button
        // visible so the user can resume by tapping.
        player?.let{
            setPlayButtonIcon(false)
            it.pause()
            if(findCachedView<ProgressBar>(ViewIds.progressBar).visibility != View.VISIBLE){
                findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.VISIBLE }
        }
    }

    override fun onResume() {
        super.onResume()
        player?.let {
            // Restarts only a player that is not already playing, then reveals the button with the
            // same delayed hide used for taps on the video.
            if(!it.isPlaying) {
                setPlayButtonIcon(true)
                it.start()
                if(findCachedView<ProgressBar>(ViewIds.progressBar).visibility != View.VISIBLE){
                    findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.VISIBLE
                    Handler().postDelayed({ findCachedView<AppCompatImageButton>(ViewIds.btnVideoPlay).visibility = View.GONE }, hideDelayMillis)
                }
            }
        }
    }
    //endregion
}
