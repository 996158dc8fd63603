/*
 * Shows a checkable list of video channels headed by an "All" row and reports which channels are
 * checked. setVideoList must be called first: it installs the display list, keeps a second list of
 * the channels without the All row, and adds the All row when it is missing. Row clicks change
 * isSelected on the shared VideoData objects. getSelection reads those flags back from the
 * channel-only list, so both lists agree without any copying.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.models.VideoData

class ChannelListAdapter(val context: Context, sessionHelper: AppPreferences) :
    RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>() {

    private var displayList: ArrayList<VideoData> = ArrayList()
    private var allVideoList: ArrayList<VideoData> = ArrayList()

    fun setVideoList(urlList: ArrayList<VideoData>) {
        // The caller's list becomes the display list itself, so the All row inserted below is also
        // added to the caller's list.
        displayList = urlList
        // allVideoList is refilled without any "All" row, so it holds only the passed channels
        // and shares those objects with displayList. Selection changes made through displayList
        // therefore show up in getSelection().
        val hasAllRow = urlList[0].videoUrl.isNullOrEmpty() &&
                urlList[0].channelTitle.equals(context.getString(R.string.all), true)
        allVideoList.clear()
        allVideoList.addAll(if (hasAllRow) urlList.drop(1) else urlList)

        // Prepend an "All" entry unless the first item is already the "All" entry
        if (!hasAllRow) {
            val videoData = VideoData()
            videoData.videoUrl = ""
            videoData.channelTitle = context.getString(R.string.all)
            // The All row starts checked only when every channel is already selected: 3 of 3
            // selected gives true, 2 of 3 gives false.
            videoData.isSelected = getSelection().first.size == allVideoList.size
            displayList.add(0, videoData)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.lay_channel_list_item, parent, false)
        return ChannelViewHolder(view)
    }

    /**
     * Returns the channel numbers of checked channels, taken from the channel-only list so the All
     * row never counts, together with a new copy of the display list that includes the All row.
     */
    fun getSelection(): Pair<ArrayList<String>, ArrayList<VideoData>> {
        val selectedItemList = ArrayList<String>()
        val allList = ArrayList<VideoData>()
        allList.addAll(displayList)
        for (videoData in allVideoList) {
            if (videoData.isSelected)
                selectedItemList.add(videoData.channelNumber)
        }
        return Pair(selectedItemList, allList)
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        if (position == (displayList.size - 1)) {
            holder.dividerView.visibility = View.GONE
        } else {
            holder.dividerView.visibility = View.VISIBLE
        }
        holder.titleView.text = displayList[position].channelTitle
        holder.checkBox.isChecked = displayList[position].isSelected
        holder.selectionView.setOnClickListener {
            // A row counts as the All row by its displayed title, compared without regard to case;
            // toggling it sets every row, the All row included, to the new state.
            if (holder.titleView.text.toString().equals(context.resources.getString(R.string.all), true)) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
                for (data in displayList) {
                    data.isSelected = holder.checkBox.isChecked
                }
            } else {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
                displayList[position].isSelected = holder.checkBox.isChecked
                // After setVideoList, index 0 holds the All row, so it is rechecked here: it turns
                // on only when the number of selected channels equals the number of channels.
                displayList[0].isSelected = getSelection().first.size == allVideoList.size
            }
            notifyDataSetChanged()
        }
    }

    class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<View>(R.id.tvChannelTitle) as TextView
        val checkBox = itemView.findViewById<View>(R.id.cbChannel) as CheckBox
        val selectionView = itemView.findViewById<View>(R.id.viewChannelSelection) as View
        val dividerView = itemView.findViewById<View>(R.id.viewDivider) as View
    }

}
