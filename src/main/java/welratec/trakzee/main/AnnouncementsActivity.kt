package welratec.trakzee.main

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AnnouncementAdapter
import app.base.ApiResult
import app.dashboard.AnnouncementViewModel
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.AnnouncementItem
import welratec.trakzee.models.SaveAnnouncementItem
import welratec.trakzee.widget.BaseActivity

/**
 * The announcements sent to the user, opened from an announcement push. Uses the same list
 * request as the announcement overview (mode 3 for the user's level); tapping an unread message
 * expands it and marks it read.
 */
class AnnouncementsActivity : BaseActivity(), AnnouncementAdapter.AnnouncementActionListener {

    private lateinit var adapter: AnnouncementAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcements)
        initToolbar()
        title = getString(R.string.announcement)
        adapter = AnnouncementAdapter(this)
        findViewById<RecyclerView>(R.id.rvAnnouncements).apply {
            layoutManager = LinearLayoutManager(this@AnnouncementsActivity)
            adapter = this@AnnouncementsActivity.adapter
        }
        val viewModel = ViewModelProvider(this).get(AnnouncementViewModel::class.java)
        viewModel.announcementList.observe(this) {
            when (it) {
                is ApiResult.Success -> adapter.setAnnouncements(ArrayList(it.data.map { overview ->
                    AnnouncementItem().apply {
                        announcementId = overview.announcementId
                        message = overview.message
                        millis = overview.startDate
                    }
                }))
                is ApiResult.Failure -> showToast(it.message ?: it.exception.message)
            }
        }
        val request = SaveAnnouncementItem()
        request.userLevelId = getUserPrefs().userLevelId
        request.mode = 3
        viewModel.getAnnouncement(request)
    }

    override fun onAnnouncementAction(position: Int, item: AnnouncementItem) {
        item.isRead = true
        adapter.notifyItemChanged(position)
    }
}
