/*
 * Lists playback videos with their duration and a from-to time range, passing a tapped entry to
 * the OnVideoClickListener given at construction.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.PlaybackVideoListItem

class VideoListAdapter(
    private val context: Context,
    private val onVideoClickListener: OnVideoClickListener
) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    private var videos = ArrayList<PlaybackVideoListItem>()

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    fun setVideos(urlList: ArrayList<PlaybackVideoListItem>) {
        videos = urlList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: VideoViewHolder, position: Int) {
        // Hides the divider on the last row, which has nothing below it.
        if (position == videos.size - 1) {
            viewHolder.divider.visibility = View.GONE
        }
        viewHolder.durationView.text = videos[position].duration
        // Example: from 10:00 and to 10:05 show as "10:00 - 10:05".
        viewHolder.rangeView.text = videos[position].fromDateTime + " - " + videos[position].toDateTime

        // The handler uses the position given at bind time to pick the item.
        viewHolder.container.setOnClickListener {
            onVideoClickListener.onVideoClick(videos[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.lay_playback_video_item, parent, false)
        return VideoViewHolder(view)
    }

    override fun getItemCount() = videos.size

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val durationView: AppCompatTextView = itemView.findViewById<View>(R.id.tvDuration) as AppCompatTextView
        val rangeView: AppCompatTextView = itemView.findViewById<View>(R.id.tvFromTo) as AppCompatTextView
        val divider: View = itemView.findViewById<View>(R.id.viewDivider) as View
        /**
         * Container of the whole entry; it, not itemView, receives the click listener.
         */
        val container: ViewGroup = itemView.findViewById<View>(R.id.layPlaybackVideo) as ViewGroup
    }

    /**
     * Receives the PlaybackVideoListItem whose container was tapped.
     */
    interface OnVideoClickListener {
        fun onVideoClick(item: PlaybackVideoListItem)
    }
}
