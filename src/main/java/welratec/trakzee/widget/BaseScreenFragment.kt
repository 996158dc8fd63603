/*
 * Base for screen fragments that inflate a subclass layout, call onViewReady once the view exists
 * and log a screen view on every resume. It keeps one CompositeDisposable for subscriptions,
 * created in onAttach and disposed in onDestroy, plus a shared from/to date range that defaults to
 * today. Preference-driven helpers show or hide add, delete, schedule and download menu items.
 * Toasts, progress, empty and loading states are forwarded to the host only when it is a
 * BaseActivity, otherwise they do nothing. Preferences and the network service are looked up fresh
 * on each access, so they need an attached fragment.
 */
package welratec.trakzee.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.base.MapView2
import app.network.ApiClient
import app.network.VtsService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kaopiz.kprogresshud.KProgressHUD
import com.prosoftek.prosoftektrackingpro.R
import lib.common.text.format.StringFormatter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import welratec.trakzee.extra.AnalyticsHelper
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.NetworkUtils
import welratec.trakzee.models.ScreenRightsItem
import welratec.trakzee.reports.schedule.ScheduleReportDetailActivity
import welratec.trakzee.roomdatabase.AppDatabase
import welratec.trakzee.util.DialogUtils
import java.util.ArrayList
import java.util.Calendar

abstract class BaseScreenFragment : Fragment(), MapView2 {

    // Subscriptions
    private var disposables: CompositeDisposable? = null

    // Helper classes
    private var utilityHelper: AppHelper? = null

    //Toast
    private var toast: Toast? = null

    //Dates
    @get:JvmName("fromCalendarValue") var fromCalendar: Calendar = DateRangeHelper.startOfToday()
    /**
     * Default range runs from the start to the end of the current day; both ends are mutable and
     * shared by the aliases below.
     */
    @get:JvmName("toCalendarValue") var toCalendar: Calendar = DateRangeHelper.getEndOfToday()

    // The report screens read the same two dates as calFrom/calTo and getFromCalendar()/getToCalendar().
    var calFrom: Calendar
        get() = fromCalendar
        set(value) { fromCalendar = value }
    var calTo: Calendar
        get() = toCalendar
        set(value) { toCalendar = value }
    fun getFromCalendar(): Calendar = fromCalendar
    fun getToCalendar(): Calendar = toCalendar

    /**
     * Subscriptions are tracked only once onAttach has created the container, and all are disposed
     * together in onDestroy.
     */
    override fun addDisposable(disposable: Disposable) {
        disposables?.add(disposable)
    }

    override fun onAttach(context: Context) {
        // Retaining the instance keeps fields such as the dates and subscriptions across
        // configuration changes, which is why onAttach can run again on the same object.
        retainInstance = true
        setHasOptionsMenu(true)

        // True when the container is null or already disposed, so a fresh one is made on first
        // attach or after onDestroy; a live one from a retained instance is kept.
        if (disposables?.isDisposed != false) {
            disposables = CompositeDisposable()
        }
        utilityHelper = AppHelper(requireActivity())

        KProgressHUD.create(requireActivity())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0f)
        super.onAttach(context)
    }

    // get the container view
    protected abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Disposing here rather than in onDestroyView lets subscriptions outlive a view rebuild on the
     * retained instance.
     */
    override fun onDestroy() {
        disposables?.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the toolbar that setupToolbar installed, since that toolbar belongs to the view
        // being destroyed.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).setSupportActionBar(null)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView(requireActivity(), getScreenName())
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        onViewReady(view, state)
    }

    // View is ready to be used
    protected abstract fun onViewReady(view: View, state: Bundle?)

    protected abstract fun getScreenName(): String

    // --------------------------------------------
    // Helpers -----------------------------

    private fun blockIfLiteVersion(): Boolean {
        // A selected project id of 48 shows the lite-version dialog with an empty title and
        // returns true so the caller stops.
        return if (AppPreferences.getInstance(requireContext()).selectedProjectId == 48) {
            val msg = requireActivity().getString(R.string.this_feature_is_not_available_in_lite_version)
            val ok = requireActivity().getString(R.string.ok)
            DialogUtils.showSingleButtonDialog(requireActivity(), "", msg, ok, true, null)
            true
        } else {
            false
        }
    }

    val database: AppDatabase
        get() = AppDatabase.provider.getInstance(requireActivity())


    // --------------------------------------------
    // Extra methods -----------------------------

    fun updateAddDeleteMenu(menu: Menu, screenId: String, isAdd: Boolean = true) {
        // isAdd picks which of the add or delete items is controlled by the rights list.
        val item = if (isAdd)
            menu.findItem(R.id.menu_add)
        else
            menu.findItem(R.id.menu_delete)
        // The anonymous TypeToken subclass keeps the generic element type so Gson builds a list of
        // ScreenRightsItem.
        val type = object : TypeToken<ArrayList<ScreenRightsItem>>() {

        }.getType()
        val getScreenRights = prefs.restrictScreenRights
        val rightsList: ArrayList<ScreenRightsItem> =
            Gson().fromJson(getScreenRights, type)
        if (rightsList.size > 0) {
            for (data in rightsList) {
                // screenId is compared as text, so an entry with id 12 matches "12"; with several
                // matches the last one decides, and with none the menu is left as it was.
                if (screenId == data.screenId.toString()) {
                    item.isVisible = data.isAddDelete
                    // When add or delete is hidden, download is promoted to always show as an
                    // action.
                    if (!item.isVisible) {
                        menu.findItem(R.id.menu_download).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }
                }
            }
        }
    }

    fun updateScheduleMenu(
        menu: Menu,
        screenId: String
    ) {
        val scheduleItem = menu.findItem(R.id.menu_schedule)
        val downloadItem = menu.findItem(R.id.menu_download)

        // Menus without both items are left unchanged.
        if (scheduleItem != null && downloadItem != null) {

            // Screen not in schedule list → download menu always shown as an action
            if (!prefs.scheduleScreen.contains(screenId))
                downloadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            // Project_ID 48 (lite version) hides both items; schedule also needs the screen in the schedule list
            scheduleItem.isVisible = prefs.selectedProjectId != 48 && prefs.scheduleScreen.contains(screenId)
            downloadItem.isVisible = prefs.selectedProjectId != 48
        }
    }


    /**
     * Stops early for the lite project; otherwise opens the schedule detail screen, passing "0" as
     * the detail id unless another is given.
     */
    fun openScheduleReportDetail(summaryScreenId: String, detailScreeId: String? = "0", isHideReportType: Boolean = false) {
        if (blockIfLiteVersion()) return
        startActivity(
            Intent(requireActivity(), ScheduleReportDetailActivity::class.java)
                .putExtra("screenId", summaryScreenId)
                .putExtra("detailScreenId", detailScreeId)
                .putExtra("isHideReportType", isHideReportType)
        )
    }

    /**
     * Returns only whether a network is available.
     */
    fun isFeatureAllowed(): Boolean {
        return NetworkUtils.INSTANCE.isNetworkAvailable(requireActivity())
    }

    fun saveFeature(featureName: String, featureValue: String) {
        AnalyticsHelper.logSelectContent(requireActivity(), featureName, featureValue)
    }

    /**
     * Shows the no-internet dialog on the host activity.
     */
    fun clearFeatureCache() {
        NetworkUtils.INSTANCE.showNoInternetDialog(requireActivity())
    }

    /**
     * Messages are dropped when the host is not a BaseActivity.
     */
    fun showActivityMessage(message: String?) {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showToast(message)
        }
    }

    fun setActionBarTitle(title: String) {
        if (requireActivity() is BaseActivity) {
            val actionBar = (requireActivity() as BaseActivity).supportActionBar
            if (actionBar != null) {
                // Subtitle is cleared so one left by another screen does not remain under the new
                // title.
                actionBar.title = title
                actionBar.subtitle = null
            }
        }
    }

    fun setupToolbar(title: String, toolbar: Toolbar) {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).setSupportActionBar(toolbar)
            val actionBar = (requireActivity() as BaseActivity).supportActionBar
            if (actionBar != null) {
                actionBar.title = title
                actionBar.subtitle = null
            }
        }
    }

    fun showToast(message: String) {
        // The previous toast is cancelled first so repeated calls replace the visible message
        // instead of queueing behind it.
        val msg = StringFormatter.format(message)
        toast?.let {
            toast!!.cancel()
        }
        toast = Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG)
        toast?.show()
    }

    fun showServerError() {
        showActivityMessage(requireActivity().getString(R.string.oops_something_wrong_server))
    }

    val prefs: AppPreferences
        get () {
            // Fetched on every access via requireContext, so reading it outside attachment throws.
            return AppPreferences.getInstance(requireContext())
        }

    // Kotlin callers also read prefs under its Java getter name.
    @JvmName("prefsOf") fun getPrefs() = prefs

    fun removeSearchPlateBackground(searchView: SearchView?) {
        // Clearing the plate background removes the underline drawn behind the query text; a null
        // view is ignored.
        val searchPlate = searchView?.findViewById<View?>(androidx.appcompat.R.id.search_plate)
        searchPlate?.background = null
    }

    open fun dismissProgress() {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).hideProgress()
        }
    }

    override fun showEmpty() {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showEmpty()
        }
    }

    override fun showError(message: String?) {
        // Hides loading first, then always shows the generic server-error string, whatever message
        // is passed.
        hideLoading()
        showActivityMessage(requireActivity().getString(R.string.oops_something_wrong_server))
    }

    fun setProgressVisible(isVisible: Boolean) {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showProgress(isVisible)
        }
    }

    override fun hideLoading() {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).hideLoading()
        }
    }

    val vtsService: VtsService
        get () {
            // A new service is built on every access from the current base URL, user id and
            // project id, so preference changes take effect on the next call.
            return ApiClient.provideRetrofit(
                prefs.baseUrl,
                prefs.userId, prefs.selectedProjectId
            ).create(VtsService::class.java)
        }

    val utility: AppHelper
        get () {
            // Re-created on demand if onAttach has not yet set it.
            if (utilityHelper == null) {
                utilityHelper = AppHelper(requireActivity())
            }
            return utilityHelper!!
        }

    fun formatDateRange(filterType: Int, calFrom: Calendar, calTo: Calendar): String {
        // The label comes from AppHelper using the filter type and both dates, with the activity
        // as context.
        return AppHelper.getDateFilterLabel(requireActivity(), filterType, calFrom, calTo)
    }

}
