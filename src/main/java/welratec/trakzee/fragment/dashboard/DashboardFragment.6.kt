package welratec.trakzee.fragment.dashboard

import android.content.Intent
import android.view.MenuItem
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import app.ViewIds
import app.callbacks.PositionCallback
import app.dashboard.DashboardViewModel
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.main.DashboardWidgetEditActivity
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.dashboard.feedback.DashboardFeedback
import welratec.trakzee.widget.filter.FilterDialog

class DashboardFragment : BaseScreenFragment(), FilterDialog.FilterApplyListener, PositionCallback {
    private var dateFilterDialog: FilterDialog? = null
    private lateinit var mDashboardViewModel: DashboardViewModel
    private val REQUEST_DASHBOARD_OPTIONS = 1000

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard_customize
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_edit -> {
                // The request code lets the result of the widget edit screen be told apart from
                // other results returned to this fragment.
                startActivityForResult(Intent(requireActivity(), DashboardWidgetEditActivity::class.java), REQUEST_DASHBOARD_OPTIONS)
            }
            R.id.menu_filter -> {
                AppHelper.utils.setupToolbar(requireActivity(), requireView().findViewById<CustomToolbar>(ViewIds.toolbar))
                dateFilterDialog?.show()
            }
            R.id.menu_feedback -> {
                startActivity(Intent(requireActivity(), DashboardFeedback::class.java))
            }
        }
	// Handled items still fall through to the superclass, so its handling of the same item also
	// runs.
	return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Swipe-to-refresh is turned off while paused and turned back on in onResume, so a pull
        // cannot start a refresh when the fragment is not in front.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // The dialog is rebuilt on every resume and seeded from the view model's current company,
        // branch and vehicle ids, so it reflects selections made while paused; mDashboardViewModel
        // must be initialised before the first resume or this throws.
        dateFilterDialog = FilterDialog(requireActivity() as BaseActivity, this)
        dateFilterDialog?.setSelectedIds(
            mDashboardViewModel.getCompanyId(),
            mDashboardViewModel.getBranchId(),
            mDashboardViewModel.getSelectedVehicleId()
        )
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = true
    }
}
