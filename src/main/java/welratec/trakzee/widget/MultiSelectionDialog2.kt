/*
 * Shows a non-cancelable dialog with a searchable single-selection list of SpinnerItems. The
 * adapter reports a pick, and the pick is rejected with a toast when `indexMap` already assigns
 * that value to a sensor index other than `sensorIndex`. Otherwise the adapter's selection is
 * copied into `selectedCheckId` and passed to the integration callback, and the dialog closes.
 * `selectedCheckId` holds the committed id, and `idToText` lets getters check that id against the
 * items passed to setItems. Rows can also play a raw sound resource named after their value, and a
 * QR button forwards clicks to an optional listener.
 */
package welratec.trakzee.widget

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.widget.BaseRecyclerView
import app.adapter.SingleSelectionAdapter
import app.callbacks.StringPairCallback
import app.ViewIds
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.SpinnerItem
import java.util.Hashtable
import java.util.Locale

class MultiSelectionDialog2(private val appContext: Context, themeResId: Int) :
    androidx.appcompat.app.AppCompatDialog(appContext, themeResId) {

    /**
     * Filled by setItems and never cleared, so ids from earlier item lists remain valid for the
     * getters.
     */
    private val idToText: Hashtable<String, String> = Hashtable()
    private var integration: StringPairCallback? = null
    var sensorIndex: String? = null
    /**
     * Starts as an empty string, which the getters treat as no selection.
     */
    private var selectedCheckId: String? = ""
    private var mediaPlayer: MediaPlayer? = null
    private var listener: QrCodeScanListener? = null
    /**
     * Keys are sensor indexes and values are the item values already chosen for them, parsed as
     * integers; onSelected checks it to block duplicates.
     */
    var indexMap: Hashtable<Int, Int> = Hashtable()
    var adapter: SingleSelectionAdapter? = null
        private set

    interface QrCodeScanListener {
        fun onQrCodeScanClick()
    }

    constructor(context: Context, themeResId: Int, qrCodeScanButtonClickListener: QrCodeScanListener) : this(context, themeResId) {
        listener = qrCodeScanButtonClickListener
    }

    init {
        // Because the dialog is not cancelable, closing happens only through the explicit dismiss
        // calls below.
        setCancelable(false)
        val view = LayoutInflater.from(appContext).inflate(R.layout.lay_dialog_multi_selection, null)
        indexMap = Hashtable()
        setContentView(view)

        // Navigating back re-selects the last committed id in the adapter before closing, so an
        // uncommitted pick is not kept.
        findViewById<CustomToolbar>(ViewIds.toolbar)!!.setNavigationOnClickListener {
            val id = selectedCheckId
            if (id != null) {
                adapter?.selectItem(id)
            }
            dismiss()
        }

        adapter = SingleSelectionAdapter(appContext)
        findViewById<BaseRecyclerView>(ViewIds.rvData)!!.setAdapter(adapter)
        findViewById<BaseRecyclerView>(ViewIds.rvData)!!.setLayoutManager(LinearLayoutManager(appContext))

        findViewById<MySearchViewWhite>(ViewIds.searchDataDialog)!!.setOnQueryTextListener(SearchQueryListener())

        // Search text matches against each item's spinnerText.
        adapter?.addFilters(SpinnerItemTextExtractor())

        adapter?.setSelectionListener(object : SingleSelectionAdapter.OnSelectionListener {
            override fun onSelected(selectedValue: String) {
                // selectedValue must parse as an Int here. Example: with indexMap {2=15},
                // sensorIndex "1" and a pick of "15", the owning key 2 differs from 1, so a toast
                // shows and the dialog stays open. With sensorIndex "2", or a value not in the
                // map, the pick is committed.
                if (indexMap.entries.size > 0 && indexMap.containsValue(selectedValue.toInt())) {
                    var preSelectedIndex = 0
                    val entries = indexMap.entries
                    for (entry in entries) {
                        val key = entry.key
                        val value = entry.value
                        if (selectedValue == value.toString()) {
                            preSelectedIndex = key
                            break
                        }
                    }
                    // sensorIndex must be set whenever the map holds the picked value, or the !!
                    // throws.
                    if (preSelectedIndex != sensorIndex!!.toInt()) {
                        AppHelper.showToast(
                            appContext, appContext.getString(R.string.duplicate_sensor)
                        )
                        return
                    }
                }
                commitSelection()
            }
        })

        findViewById<AppCompatImageButton>(ViewIds.ivQrCode)!!.setOnClickListener {
            listener?.onQrCodeScanClick()
        }
    }

    /**
     * The adapter gets the list and the checked id first; the list then scrolls to the first item
     * whose id matches checkId, ignoring case.
     */
    fun setItems(items: ArrayList<SpinnerItem>, checkId: String) {
        selectedCheckId = checkId
        adapter?.let {
            it.setItems(items, checkId)
        }
        for (i in items.indices) {
            if (items[i].spinnerId.equals(checkId, ignoreCase = true)) {
                findViewById<BaseRecyclerView>(ViewIds.rvData)!!.smoothScrollToPosition(i)
                break
            }
        }
        for (item in items) {
            idToText[item.spinnerId] = item.spinnerText
        }
    }

    fun hideSearch() {
        findViewById<MySearchViewWhite>(ViewIds.searchDataDialog)!!.visibility = View.GONE
    }

    /**
     * Returns the committed id only when it is non-empty and present among the known ids, and
     * otherwise returns an empty string; getSelectedText applies the same test.
     */
    fun getSelectedIdIfValid(): String {
        return if (idToText.size > 0 && selectedCheckId != null && !selectedCheckId.equals(
                "",
                ignoreCase = true
            ) && idToText.containsKey(selectedCheckId)
        ) {
            selectedCheckId.toString()
        } else ""
    }

    fun getSelectedText(): String {
        return if (idToText.size > 0 && selectedCheckId != null && !selectedCheckId.equals(
                "",
                ignoreCase = true
            ) && idToText.containsKey(selectedCheckId)
        ) {
            idToText[selectedCheckId].toString()
        } else ""
    }

    fun setIntegration(integration: StringPairCallback) {
        this.integration = integration
    }

    fun setSelectedId(checkId: String) {
        selectedCheckId = checkId
        adapter?.selectItem(checkId)
    }

    fun setToolbarTitle(title: String) {
        findViewById<CustomToolbar>(ViewIds.toolbar)!!.setTitle(title)
    }

    fun setQrButtonVisible(visible: Boolean) {
        findViewById<AppCompatImageButton>(ViewIds.ivQrCode)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun configureSounds(canPlay: Boolean) {
        adapter?.setShowPlayPause(canPlay)

        adapter?.setPlayPauseListener(object : SingleSelectionAdapter.OnPlayPauseClickListener {
            override fun onPlayPause(selectedId: String, selectedValue: String, isPlaying: Boolean) {
                // The resource name is the lowercased row value, so a value of "Beep" resolves to
                // raw/beep in this app's package.
                val soundUri: Uri = Uri.parse(
                    "android.resource://" + appContext.packageName + "/raw/" + selectedValue.lowercase(
                        Locale.getDefault()
                    )
                )
                if (isPlaying) {
                    // Any current player is stopped and released before a new one starts, so only
                    // one sound plays at a time.
                    stopSound()
                    playSound(soundUri)
                } else {
                    stopSound()
                }
            }
        })
    }

    override fun dismiss() {
        // Emptying the query also fires the text-change listener, which re-filters to the full
        // list for the next time the dialog opens.
        findViewById<MySearchViewWhite>(ViewIds.searchDataDialog)!!.setQuery("", false)
        findViewById<MySearchViewWhite>(ViewIds.searchDataDialog)!!.clearFocus()
        AppHelper.hideKeyboard(context, findViewById<BaseRecyclerView>(ViewIds.rvData))
        super.dismiss()
    }

    override fun onBackPressed() {
        // The dialog is not cancelable, so the super call does not close it; the selection restore
        // and dismiss below do.
        super.onBackPressed()
        selectedCheckId?.let { adapter?.selectItem(it) }
        dismiss()
    }

    fun resetSelection() {
        // Stops playback and refreshes every row so that no row still shows as playing.
        stopSound()
        adapter?.setPlayingId("-1")
        adapter?.notifyDataSetChanged()
    }

    private fun commitSelection() {
        // Without an integration nothing is copied or reported, and `selectedCheckId` keeps its
        // previous value; the dialog closes either way.
        if (integration != null) {
            selectedCheckId = adapter?.selectedId
            adapter?.selectItem(selectedCheckId!!)
            integration?.onValueChanged(selectedCheckId!!, adapter!!.selectedText)
        }
        dismiss()
    }

    private fun playSound(uri: Uri?) {
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // plays.
        mediaPlayer = MediaPlayer.create(appContext, uri)
        mediaPlayer?.let {
            it.start()
            mediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    // Completion only resets the adapter's play state; the finished player is
                    // released by the next stopSound.
                    adapter?.clearPlaying()
                }
            })
        }
    }

    private fun stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            // Nulling the player makes repeated stop calls do nothing.
            mediaPlayer = null
        }
    }

    private inner class SearchQueryListener() :
        SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            adapter!!.filter.filter(query)
            val searchView = findViewById<MySearchViewWhite>(ViewIds.searchDataDialog)!!
            // Dropping focus after submit hides the cursor while the filtered list stays shown.
            searchView.clearFocus()
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Failures during filtering are printed instead of crashing the typing flow.
            try {
                adapter!!.filter.filter(newText)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }
}
