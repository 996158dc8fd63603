/*
 * Plays one live stream per selected VideoData, laid out as a grid or a list. Each bind creates a
 * NodePlayer through AppHelper, keeps it on the holder, and adds it to players so the screen can
 * stop, start or release them all at once. PlayerEventDelegate shows or hides the row's loading
 * spinner from player events. The full-screen tap stops all players before passing the position
 * and item to FullScreenClickListener.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerDelegate
import cn.nodemedia.NodePlayerView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.VideoData

class VideoChannelAdapter(private val context: Context, private val fullScreenListener: FullScreenClickListener) : RecyclerView.Adapter<VideoChannelAdapter.VideoViewHolder>() {

    private var videoItems = arrayListOf<VideoData>()
    private var gridMode = false
    /**
     * Tracks every player created in bindPlayer, for the bulk stop, start and release calls.
     */
    private val players = ArrayList<NodePlayer>()

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playerView: NodePlayerView = itemView.findViewById(R.id.playerView)
        val loadingView: ProgressBar = itemView.findViewById(R.id.loadingNodePlayer)
        val fullScreenView: View = itemView.findViewById(R.id.viewFullScreen)
        // Kept so that rebinding this holder can stop and release the player it already had.
        var player: NodePlayer? = null
    }

    /**
     * Removes unselected entries from the caller's list itself, then uses that list as videoItems.
     */
    fun setVideoItems(arrayList: ArrayList<VideoData>) {
        videoItems.clear()
        players.clear()
        // The loop runs backwards so a removal does not shift entries not yet visited. [A
        // selected, B not, C selected] keeps C at i=2, removes B at i=1, keeps A, and leaves [A,
        // C].
        for (i in arrayList.size-1 downTo 0) {
            if(!arrayList[i].isSelected) arrayList.removeAt(i)
        }
        videoItems = arrayList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.lay_player_item, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: VideoViewHolder, position: Int) {
        viewHolder.playerView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill)
        val params: ViewGroup.MarginLayoutParams
        val margin: Int
        // Grid mode puts the grid margin on all four sides. List mode puts a top margin only on
        // row 0. With margin m, row 1 gets top 0, since row 0's bottom m already gives the gap.
        if(gridMode){
            params = viewHolder.playerView.layoutParams as ConstraintLayout.LayoutParams
            margin = context.resources.getDimension(R.dimen.player_grid_margin).toInt()
            params.setMargins(margin, margin, margin, margin)
        } else {
            params = viewHolder.playerView.layoutParams as ConstraintLayout.LayoutParams
            margin = context.resources.getDimension(R.dimen.player_list_margin).toInt()
            if(position != 0){
                params.setMargins(margin, 0, margin,margin)
            } else params.setMargins(margin, margin, margin, margin)
        }
        viewHolder.playerView.layoutParams = params
        // Captures the position at bind time for the full-screen callback.
        viewHolder.fullScreenView.setOnClickListener {
            stopPlayers()
            fullScreenListener.onFullScreenClick(position, videoItems[position])
        }
        // Every bind creates a player for the bound position; a recycled row's previous player
        // is stopped and released first.
        bindPlayer(viewHolder)
    }

    override fun getItemCount(): Int {
        return videoItems.size
    }

    private fun bindPlayer(holder: VideoViewHolder) {
        // A holder with no adapter position (-1) gets no player.
        if (holder.adapterPosition >= 0) {
            holder.player?.let {
                it.stop()
                it.release()
                players.remove(it)
            }
            val player = AppHelper.AppUtilsHelper.startStreamPlayer(
                context,
                holder.playerView,
                videoItems[holder.adapterPosition].videoUrl,
                false
            )
            // One player per bound holder is tracked, and those are reached by stopPlayers,
            // startPlayers and releasePlayers.
            players.add(player)
            holder.player = player
            player.setNodePlayerDelegate(PlayerEventDelegate(holder))
        }
    }

    /**
     * Visibility changes are posted to the player view, so they run on the UI thread.
     */
    private class PlayerEventDelegate(private val holder: VideoViewHolder) : NodePlayerDelegate {
        override fun onEventCallback(player: NodePlayer, event: Int, message: String?) {
            Log.d("NodePlayer", "Event: $event Message: $message")
            when (event) {
                1101 -> {
                    // Start buffering
                    holder.playerView.post {
                        holder.loadingView.visibility = View.VISIBLE
                    }
                }

                1102 -> {
                    // Stop buffering, playback resumed
                    holder.playerView.post {
                        holder.loadingView.visibility = View.GONE
                    }
                    holder.playerView.setUIViewContentMode(
                        NodePlayerView.UIViewContentMode.ScaleToFill
                    )
                }

                1103 -> {
                    // Hide the loading indicator, then stop and release the player
                    holder.playerView.post {
                        holder.loadingView.visibility = View.GONE
                        // This player is stopped and released here but stays in players, where the
                        // bulk methods can still reach it.
                        player.stop()
                        player.release()
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Releases each tracked player. stopPlayers and startPlayers pause and resume without
     * releasing.
     */
    fun releasePlayers(){
        players.forEach {
            it.release()
        }
    }

    /**
     * Only stores the flag. Margins change on the next bind, since no refresh is requested here.
     */
    fun setGridMode(gridMode: Boolean) {
        this.gridMode = gridMode
    }

    fun stopPlayers(){
        players.forEach {
            it.stop()
        }
    }

    fun startPlayers(){
        players.forEach {
            it.start()
        }
    }

    interface FullScreenClickListener {
        fun onFullScreenClick(position: Int, videoData: VideoData)
    }
}
