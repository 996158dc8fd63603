/*
 * Hosts the reminder screen and seeds the activity-scoped ReminderViewModel from the launching
 * intent: the reminder overview, the edit-mode flag and a copy of the application's filter items.
 * It also starts the admin-data and consideration-type fetches, showing progress for each.
 */
package welratec.trakzee.reports.reminder

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.dashboard.ReminderViewModel
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.models.ReminderOverviewItem
import welratec.trakzee.widget.BaseActivity

class ReminderActivity : BaseActivity() {

    private lateinit var mReminderViewModel: ReminderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder)

        mReminderViewModel = ViewModelProvider(this).get(ReminderViewModel::class.java)
        // The reminderData extra must be present, because a null value fails the cast to the
        // non-null type.
        mReminderViewModel.reminderOverview.value = intent.getSerializableExtra("reminderData") as ReminderOverviewItem
        mReminderViewModel.getFiltered = intent.getBooleanExtra("isEditMode", false)

        mReminderViewModel.fetchAdminData()
        showProgress(true)
        mReminderViewModel.fetchConsiderationTypes()
        showProgress(true)

        // A new ArrayList, so adding or removing items through the view model does not change the
        // application's list, although the items themselves are shared.
        mReminderViewModel.filterItems = ArrayList(VTSApplication.instance.filterItems)
    }
}
