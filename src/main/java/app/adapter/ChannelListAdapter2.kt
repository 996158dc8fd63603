/*
 * A RecyclerView adapter that lists VideoData channel titles and reports a tapped channel to the
 * listener given at construction. updateChannels swaps the backing list and redraws every row, and
 * onBindViewHolder sets each row's title, divider and click handler.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import java.util.Locale
import welratec.trakzee.models.VideoData

class ChannelListAdapter2(private val context: Context, private val onChannelClickListener: OnChannelClickListener) : RecyclerView.Adapter<ChannelListAdapter2.ChannelViewHolder>() {
    private var channels = ArrayList<VideoData>()
    /**
     * The caller's list reference is kept as is, not copied, and notifyDataSetChanged rebinds
     * every visible row.
     */
    fun updateChannels(urlList: ArrayList<VideoData>) {
        channels = urlList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.lay_playback_channel_list_item, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ChannelViewHolder, position: Int) {
        // The divider is hidden only on the final row, so no line is drawn under the last channel.
        if (position == channels.size - 1) {
            viewHolder.view.visibility = View.GONE
        } else {
            viewHolder.view.visibility = View.VISIBLE
        }
        viewHolder.title.text = channels[position].channelTitle
        viewHolder.title.setOnClickListener {
            // The channel number is sent zero-padded to at least two digits: a number converting
            // to 3 gives "03", while 12 stays "12".
            onChannelClickListener.onChannelClick(channels[position], String.format(Locale.ENGLISH, "%02d", channels[position].channelNumber.toInt()))
        }
    }

    override fun getItemCount(): Int = channels.size

    class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: AppCompatTextView = itemView.findViewById(R.id.tvChannelTitle)
        val view: View = itemView.findViewById(R.id.viewDivider)
    }

    interface OnChannelClickListener {
        fun onChannelClick(data: VideoData, channelNumber: String)
    }

}
