/*
 * Runs an announcement form. The priority spinner is filled from a resource array and the receiver
 * spinner from getAnnouncementFor, and each is preselected from the edited item when one was
 * passed. save checks the message and receiver, builds a SaveAnnouncementItem that reuses the
 * edited item's schedule fields or fills defaults, and hands it to the ViewModel. The saveResult
 * observer shows the server's text, returns RESULT_OK and closes the screen; failures only show a
 * toast.
 */
package welratec.trakzee.reports.addannouncement

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.base.ApiResult
import app.dashboard.AnnouncementViewModel
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.AnnouncementForItem
import welratec.trakzee.models.AnnouncementOverViewItem
import welratec.trakzee.models.AnnouncementReceiver
import welratec.trakzee.models.SaveAnnouncementItem
import welratec.trakzee.widget.BaseActivity

/**
 * Adds an announcement, or edits the one passed as "announcementData" with "isEditMode": the
 * message, its priority and whom it is for. Saving sends setAnnouncementData and returns
 * RESULT_OK, on which the overview reloads its list.
 */
class AddAnnouncementActivity : BaseActivity() {

    private lateinit var viewModel: AnnouncementViewModel
    /**
     * Replaced by the server list, in the same order as the receiver spinner, so save picks the
     * receiver by spinner position.
     */
    private var receivers = ArrayList<AnnouncementForItem>()
    /**
     * Null when adding; it decides the save mode and which stored fields are sent back.
     */
    private var editItem: AnnouncementOverViewItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_announcement)
        title = getString(R.string.add_announcement)
        viewModel = ViewModelProvider(this).get(AnnouncementViewModel::class.java)
        if (intent.getBooleanExtra("isEditMode", false)) {
            // Without the edit flag this extra is ignored and the form starts blank.
            editItem = intent.getSerializableExtra("announcementData") as AnnouncementOverViewItem?
        }

        // The array's first entry is dropped, so spinner position 0 shows the array's second
        // entry.
        val priorities = resources.getStringArray(R.array.announcement_priority_type).drop(1)
        val spPriority = findViewById<Spinner>(R.id.spAnnouncementPriority)
        spPriority.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, priorities)
        editItem?.let { item ->
            findViewById<EditText>(R.id.etAnnouncementMessage).setText(item.message)
            // Matched ignoring case; a priority that is not in the list leaves the first item
            // selected.
            val index = priorities.indexOfFirst { it.equals(item.priority, true) }
            if (index >= 0) spPriority.setSelection(index)
        }

        viewModel.announcementForList.observe(this) {
            when (it) {
                is ApiResult.Success -> {
                    receivers = it.data
                    val spFor = findViewById<Spinner>(R.id.spAnnouncementFor)
                    spFor.adapter = ArrayAdapter(
                        this, android.R.layout.simple_spinner_dropdown_item, receivers.map { r -> r.name }
                    )
                    // an edited announcement keeps its own receiver
                    val index = receivers.indexOfFirst { r -> r.name.equals(editItem?.receiver, true) }
                    // With no edited item, or no name that matches, the first receiver stays
                    // selected.
                    if (index >= 0) spFor.setSelection(index)
                }
                is ApiResult.Failure -> showToast(it.message ?: it.exception.message)
            }
        }
        viewModel.saveResult.observe(this) {
            when (it) {
                is ApiResult.Success -> {
                    Toast.makeText(this, it.data, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is ApiResult.Failure -> showToast(it.message ?: it.exception.message)
            }
        }
        viewModel.getAnnouncementFor()
        findViewById<Button>(R.id.btnSaveAnnouncement).setOnClickListener { save() }
    }

    private fun save() {
        val message = findViewById<EditText>(R.id.etAnnouncementMessage).text.toString().trim()
        // getOrNull covers an empty receiver list, where the spinner reports position -1.
        val receiver = receivers.getOrNull(findViewById<Spinner>(R.id.spAnnouncementFor).selectedItemPosition)
        // A blank message or a missing receiver stops the save with a single toast.
        if (message.isEmpty() || receiver == null) {
            showToast(getString(R.string.please_enter_message))
            return
        }
        val prefs = getUserPrefs()
        val now = System.currentTimeMillis()
        val item = SaveAnnouncementItem()
        item.userId = prefs.userId
        item.projectId = prefs.projectId
        item.userLevelId = prefs.userLevelId
        item.announcementId = editItem?.announcementId ?: 0
        // Mode 1 adds and mode 2 edits; the id stays 0 when adding.
        item.mode = if (editItem == null) 1 else 2
        item.message = message
        item.priority = findViewById<Spinner>(R.id.spAnnouncementPriority).selectedItem.toString()
        item.announcementVia = editItem?.announcementVia ?: ""
        // When adding, schedule 0, days "1" and start and end both set to now are sent; when
        // editing, the stored values are sent back unchanged.
        item.schedule = editItem?.scheduleType ?: 0
        item.days = editItem?.days ?: "1"
        item.startDate = editItem?.startDate ?: now
        item.endDate = editItem?.endDate ?: now
        item.fileAbsolutePath = ""
        // Only the one chosen receiver is sent, with its id as text.
        item.receiverData = arrayListOf(AnnouncementReceiver(receiver.name, receiver.id.toString()))
        viewModel.saveAnnouncement(this, item)
    }
}
