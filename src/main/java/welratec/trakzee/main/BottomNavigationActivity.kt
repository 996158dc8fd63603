/*
 * The main screen: it hosts a bottom navigation bar over a NavHostFragment whose start destination
 * comes from a saved preference. onCreate calls init, which starts the view-model fetches, sends
 * launch-intent extras to other screens, mirrors Room parking objects into user prefs and checks
 * Google Play for an in-app update. The update path runs checkForAppUpdate, then showUpdateDialog,
 * then a flexible update flow with request code 1001, with this activity registered as the install
 * listener. onStateUpdate and onResume show a snackbar once the download finishes. The expiry
 * observer fills the shared ExtraState.deviceMap and may post a notification unless launch flags
 * suppress it.
 */
package welratec.trakzee.main

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.base.ApiResult
import app.dashboard.MainViewModel
import app.dashboard.ProgressViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.extra.ForegroundBackgroundListener
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.extra.apilog.ApiLogWorker
import welratec.trakzee.main.parkingmode.ParkingViolationActivity
import welratec.trakzee.notification.ExpiredVehicleNotifier
import welratec.trakzee.reports.ReportActivity
import welratec.trakzee.roomdatabase.entity.ObjectEntity
import welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryItem
import welratec.trakzee.service.ObjectDocumentSyncService
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity
import java.util.concurrent.TimeUnit

/**
 * Implements InstallStateUpdatedListener so that appUpdateManager can report flexible-update
 * download progress to onStateUpdate.
 */
class BottomNavigationActivity : BaseActivity(), InstallStateUpdatedListener {
    /**
     * Read from the "isFromNotification" extra in handleLaunchIntent and set back to false after
     * the alert report is opened.
     */
    private var fromNotification: Boolean = false
    /**
     * Set from the launch intent; while true, observeObjectExpiry posts no notification. It is
     * reset to false after each successful expiry result.
     */
    private var fromObjectExpiry: Boolean = false
    /**
     * Also suppresses the expiry notification, but unlike fromObjectExpiry it is only reassigned
     * when a new intent is handled.
     */
    private var fromDashboardTableForm: Boolean = false
    /**
     * Stays null until checkForAppUpdate finds Play services, so the update code in onResume and
     * onDestroy does nothing before then.
     */
    private var appUpdateManager: AppUpdateManager? = null
    private val viewModel: MainViewModel by viewModels()
    /**
     * Assigned in onCreate before init runs; onActivityResult writes its progress value for
     * request code 2001.
     */
    private var dialogViewModel: ProgressViewModel? = null

    /**
     * Called from init on first launch and from onNewIntent when the activity is reused. Only the
     * first matching branch runs, in this order: alert report, local expiry notification, parking
     * violation, announcement, violation screen, then expiry report.
     */
    private fun handleLaunchIntent(intent: Intent) {
        fromNotification = intent.getBooleanExtra("isFromNotification", false)
        val isFromViolation = intent.getBooleanExtra("isFromViolation", false)
        val isAnnouncementFromNotification = intent.getBooleanExtra("isAnnouncementFromNotification", false)
        val isFromNotification = intent.getBooleanExtra("isFromNotification", false)
        val isFromObjectExpiryLocal = intent.getBooleanExtra("isFromObjectExpiryLocalNotification", false)
        fromObjectExpiry = intent.getBooleanExtra("isFromObjectExpiry", false)
        fromDashboardTableForm = intent.getBooleanExtra("isFromDashboardTableForm", false)

        if (fromNotification) {
            startActivity(
                Intent(this@BottomNavigationActivity, ReportActivity::class.java)
                    .putExtra("screenId", "2326")
                    .putExtra("screenTag", "ALertTag")
                    .putExtra("isFromNotification", fromNotification)
            )
            fromNotification = false
        } else if (isFromObjectExpiryLocal) {
            // Empties the shared map that observeObjectExpiry fills, so the expiry report starts
            // without the previous entries.
            ExtraState.instance.deviceMap.clear()
            startActivity(
                Intent(this@BottomNavigationActivity, ReportActivity::class.java)
                    .putExtra("screenId", "0000")
                    .putExtra("isFromNotification", fromNotification)
                    .putExtra("screenTag", "expiryObjectTag")
            )
            fromNotification = false
        } else if (isFromViolation) {
            // May be null when the extra is absent; it is passed on to the report as it is.
            val violationObjectId = intent.getIntArrayExtra("violationObjectId")
            startActivity(
                Intent(this@BottomNavigationActivity, ReportActivity::class.java)
                    .putExtra("isFromViolation", true)
                    .putExtra("violationObjectId", violationObjectId)
                    .putExtra("screenId", "008800")
                    .putExtra("screenTag", "parkingTag")
            )
        } else if (isAnnouncementFromNotification) {
            startActivity(
                Intent(this, AnnouncementsActivity::class.java)
            )
        } else if(isFromNotification) {
            startActivity(Intent(this, ParkingViolationActivity::class.java))
            // Removes this activity from the back stack once the violation screen is started.
            finish()
        } else if (fromObjectExpiry) {
            ExtraState.instance.deviceMap.clear()
            startActivity(
                Intent(this@BottomNavigationActivity, ReportActivity::class.java)
                    .putExtra("screenId", "0000")
                    .putExtra("isFromNotification", fromNotification)
                    .putExtra("screenTag", "expiryObjectTag")
            )
            fromNotification = false
        }
    }

    /**
     * Mirrors the Room parking-object list into user prefs as a list of IDs plus a JSON array
     * string. For example, objectId 5 at lat 12.3 and lon 45.6 becomes
     * {"object_id":"5","lat":"12.3","lon":"45.6","imei_no":…}; every value except imei_no is
     * stored as a string.
     */
    private fun observeObjectList() {
        database.parkingObjectDetailDao.getAllObjects().observe(this) { locationPojoList: List<ObjectEntity>? ->
            if (locationPojoList != null) {
                // An empty list returns here and keeps the previously saved prefs, while a null
                // list clears them in the else branch.
                if (locationPojoList.isEmpty()) {
                    return@observe
                }
                val finalobjectID: MutableList<String> = ArrayList<String>()
                val objectLocations: JSONArray = JSONArray()
                try {
                    for (objectEntity: ObjectEntity in locationPojoList) {
                        finalobjectID.add(objectEntity.objectId.toString())
                        val location: JSONObject = JSONObject()
                        location.put("object_id", objectEntity.objectId.toString())
                        location.put("lat", objectEntity.lat.toString())
                        location.put("lon", objectEntity.lon.toString())
                        location.put("imei_no", objectEntity.imeiNo)
                        objectLocations.put(location)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                userPrefs.setParkingObjectIds(finalobjectID)

                userPrefs.setParkingObjectData(objectLocations.toString())
            } else {
                userPrefs.getParkingObjectIds().clear()
                userPrefs.setParkingObjectData("")
            }
        }
    }

    /**
     * Only ApiResult.Success is handled; every other result is ignored and leaves the map and the
     * flags unchanged.
     */
    private fun observeObjectExpiry() {
        viewModel.expiredObjectsLiveData.observe(this) {
            when (it) {
                is ApiResult.Success -> {
                    ExtraState.instance.deviceMap.clear()
                    it.data.forEach { item: ObjectExpiryItem ->
                        // Map the expiry status to its sorting order
                        when (item.expiryStatus) {
                            0 -> item.sortingStatusCode = 1
                            1 -> item.sortingStatusCode = 3
                            2 -> item.sortingStatusCode = 2
                        }
                        // The map is keyed by vehicleId, so when two items share a vehicle the
                        // later one replaces the earlier one.
                        ExtraState.instance.deviceMap[item.vehicleId] = item
                    }

                    // Persists the list after sortingStatusCode has been set: status 0 gets 1,
                    // status 2 gets 2, status 1 gets 3, and any other status keeps its code.
                    viewModel.insertExpiredObjects(it.data)

                    // False as soon as one item is both not suspended and has expiryStatus 0. For
                    // example, a single unsuspended item with status 0 gives false, which lets the
                    // notification branch run.
                    val hasNoExpiredOrNonTrackableObject: Boolean = it.data.none { item -> !item.isVehicleSuspended && item.expiryStatus == 0 }
                    if (!fromObjectExpiry && !hasNoExpiredOrNonTrackableObject && !fromDashboardTableForm) {
                        var expiryMsg = ""
                        var hasExpired = false
                        var hasExpiring = false
                        // hasExpiring and hasExpired become true only when object expiry is
                        // enabled and the matching saved message is longer than one character.
                        if (userPrefs.isObjectExpiryEnabled()) {
                            if (userPrefs.getExpiringMessage().length > 1) {
                                expiryMsg = userPrefs.getExpiringMessage()
                                hasExpiring = true
                            }
                            if (userPrefs.getExpiredMessage().length > 1) {
                                expiryMsg += " or " + userPrefs.getExpiredMessage()
                                hasExpired = true
                            }
                        }

                        val notifier = ExpiredVehicleNotifier()
                        notifier.showExpiredVehicleNotification(
                            this@BottomNavigationActivity,
                            getString(R.string.OBJECT_EXPIRY_SUMMARY),
                            getString(R.string.object_expired_dialog_message) + " " + getString(R.string.please_contact_support),
                            hasExpired,
                            hasExpiring,
                            userPrefs.getExpiredMessage(),
                            userPrefs.getExpiringMessage()
                        )
                    }
                    // Cleared after every success, so a later emission can notify even when the
                    // activity was launched from an expiry notice.
                    fromObjectExpiry = false
                }

                else -> {}
            }
        }
    }

    /**
     * The snackbar stays until it is acted on; its Install action calls completeUpdate, which
     * installs the flexible update that has already been downloaded.
     */
    private fun showUpdateSnackbar() {
        val snackbar = Snackbar.make(
            findViewCached(R.id.c_main) as ConstraintLayout,
            getString(R.string.update_app_download),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(getString(R.string.install)) { appUpdateManager?.completeUpdate() }
        snackbar.show()
    }

    /**
     * Runs ApiLogWorker every 3 hours, within a 10-minute flex window, and only with a network
     * connection. Because the unique name is used with REPLACE, each onCreate replaces the earlier
     * schedule instead of adding another one.
     */
    private fun scheduleApiLogWorker() {
        val workManager = WorkManager.getInstance(this)
        val request = PeriodicWorkRequest.Builder(ApiLogWorker::class.java, 3, TimeUnit.HOURS, 10, TimeUnit.MINUTES)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        workManager.enqueueUniquePeriodicWork(
            "apiLogWorker",
            ExistingPeriodicWorkPolicy.REPLACE,
            request
        )
    }

    private fun selectStartDestination() {
        // The saved code "2032" opens live tracking, "2347" opens object status, and any other
        // value, empty included, opens the dashboard.
        when (userPrefs.getStartUpPosition()) {
            "2032" -> {
                navigateToDestination(R.id.liveTracking)
            }

            "2347" -> {
                navigateToDestination(R.id.objectStatus)
            }

            else -> {
                navigateToDestination(R.id.dashboardFragment)
            }
        }
    }
    /**
     * Inflates a fresh graph, sets its start destination and assigns it, which resets the
     * controller to that destination. The mainNavHost fragment must be a NavHostFragment, because
     * the plain cast throws otherwise.
     */
    private fun navigateToDestination(destinationId: Int) {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.xml.main_navigation)
        navGraph.setStartDestination(destinationId)
        navController.graph = navGraph
    }

    private fun showLicenceWarning(string: String) {
        DialogUtils.showSingleButtonDialog(this@BottomNavigationActivity, getString(R.string.licence_warning), string, getString(R.string.ok), false, null)
    }

    /**
     * Reached from checkForAppUpdate when the Play services package is not installed.
     */
    private fun showNoInternetDialog() {
        DialogUtils.showCheckboxDialog(this@BottomNavigationActivity, getString(R.string.network_connection),
            getString(R.string.internet_connection_not_available), getString(R.string.SETTINGS), getString(R.string.re_try), false, object : DialogUtils.ConfirmCallback {
                // Settings, the positive button, runs onNegative and Retry runs onPositive, as in
                // the other confirm dialogs.
                override fun onPositive() {
                    // Retry shows the loading view for 2 seconds, hides it and then runs the
                    // update check again.
                    showLoading()
                    Handler().postDelayed(
                        {
                            hideLoading()
                            checkForAppUpdate()
                        },
                        2000
                    )
                }

                override fun onNegative() {
                    val i = Intent(Settings.ACTION_SETTINGS)
                    // Opens the system settings screen in a new task.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(i)
                }
            }
        )
    }

    /**
     * The positive button starts the flexible flow with request code 1001, which onActivityResult
     * matches, and then registers this activity for install-state updates. If starting the flow
     * throws, it unregisters instead.
     */
    private fun showUpdateDialog(n: AppUpdateInfo?) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogStyle)
        builder.setTitle(getString(R.string.new_version_title))
        builder.setMessage(getString(R.string.new_version_message))
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(R.string.edit)
        ) { di, i ->
            if (n != null) {
                try {
                    appUpdateManager?.startUpdateFlowForResult(n, AppUpdateType.FLEXIBLE, this@BottomNavigationActivity, 1001)
                    appUpdateManager?.registerListener(this@BottomNavigationActivity)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                    appUpdateManager?.unregisterListener(this@BottomNavigationActivity)
                }
                di.dismiss()
            }
        }
        // Cancel only dismisses the dialog, so nothing is downloaded.
        builder.setNegativeButton(getString(R.string.cancel), DialogDismissListener)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Queries pending attachments on the IO dispatcher and switches to the main thread to start
     * the sync service. On API 26 and above it starts the service as a foreground service.
     */
    private fun syncUnSyncObjectDocuments() {
        CoroutineScope(Dispatchers.IO).launch {
            val unSyncObjectDocumentList = database.attachmentDao.getPendingAttachments()
            if (unSyncObjectDocumentList.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    val intent = Intent(this@BottomNavigationActivity, ObjectDocumentSyncService::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent)
                    } else {
                        startService(intent)
                    }
                }
            }
        }
    }

    private var viewIdCache: HashMap<Int, View>? = null

    /**
     * Creates the cache on first use and stores each lookup. A null result from findViewById is
     * cached as null, so the next call looks the view up again.
     */
    private fun findViewCached(resId: Int): View? {
        if (viewIdCache == null) {
            viewIdCache = HashMap()
        }
        var view = viewIdCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewIdCache!![resId] = view
        }
        return view
    }
    /**
     * Play services count as present when the com.google.android.gms package resolves;
     * NameNotFoundException means it is missing.
     */
    private fun hasGooglePlayServices(): Boolean = try {
        packageManager.getPackageInfo("com.google.android.gms", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Creates a new manager on every call. The dialog is shown only when availability is
     * UPDATE_AVAILABLE or DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS and the FLEXIBLE type is allowed,
     * so updates that allow only the immediate type show nothing.
     */
    private fun checkForAppUpdate() {
        if (hasGooglePlayServices()) {
            appUpdateManager = AppUpdateManagerFactory.create(this)
            val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
            appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
                try {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        Log.e("InAppUpdate", "check updated")
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            showUpdateDialog(appUpdateInfo)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    appUpdateManager?.unregisterListener(this@BottomNavigationActivity)
                }
            }
            appUpdateInfoTask?.addOnFailureListener {
                appUpdateManager?.unregisterListener(this@BottomNavigationActivity)
            }
        } else {
            showNoInternetDialog()
        }
    }
    /**
     * Request 1001 is the update flow: OK and cancel results are only logged, and result code 1
     * shows the server-error toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    Log.e("InAppUpdate", "activityResult call back for in App update")
                }
                Activity.RESULT_CANCELED ->{
                    Log.e("InAppUpdate", "activityResult call back for in App update")
                }
                1 -> {
                    showToast(getString(R.string.oops_something_wrong_server))
                }
            }
        } else if (requestCode == 2001) {
            // The progress value is true only for negative result codes. For example, RESULT_OK
            // (-1) gives true and RESULT_CANCELED (0) gives false.
            dialogViewModel?.progress!!.value = resultCode < 0
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    /**
     * dialogViewModel is assigned before init so that results arriving later can use it. The
     * licence warning and the worker schedule run after init.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_bottom_navigation)

        getHelper().setStatusBarColor(this@BottomNavigationActivity, R.color.colorPrimary)
        getHelper().setLightStatusBar()
        lifecycle.addObserver(ForegroundBackgroundListener(this))
        dialogViewModel = ViewModelProvider(this).get(ProgressViewModel::class.java)
        init()

        // The rate-app dialog appears on every create once the stored review count reaches 10.
        if (userPrefs.getAppReviewCount() >= 10) AppHelper.showRateAppDialog(this@BottomNavigationActivity)
        val intent = intent
        if (intent != null) {
            // A non-empty "warningMessage" extra is shown in the licence warning dialog.
            if (!intent.getStringExtra("warningMessage").isNullOrEmpty()) {
                showLicenceWarning(intent.getStringExtra("warningMessage") ?: "")
            }
        }
        scheduleApiLogWorker()
    }

    /**
     * Resets the application helper's popup and detaches the install listener before the activity
     * is destroyed.
     */
    override fun onDestroy() {
        if (VTSApplication.getInstance().helper != null) {
            VTSApplication.getInstance().helper?.resetPopup()
        }
        appUpdateManager?.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * Only routes the new intent's extras; init and the start-destination choice are not run
     * again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleLaunchIntent(intent)
    }

    /**
     * The time zone and helper are set up first. The launch intent is handled before the start
     * destination is chosen, and the expiry observer is attached after the update check.
     */
    fun init() {
        VTSApplication.getInstance().applyTimeZone()
        VTSApplication.getInstance().initHelper(this)
        val finalobjectID: MutableList<String> = ArrayList<String>()
        val objectLocations: MutableList<String> = ArrayList<String>()
        viewModel.fetchScreenLabels()
        val intent = intent
        handleLaunchIntent(intent)
        selectStartDestination()
        viewModel.fetchMaintenanceTypes()
        viewModel.fetchGeofenceData()
        observeObjectList()
        viewModel.fetchFilterData()
        viewModel.refreshAll()
        viewModel.fetchExpiredObjects()
        syncUnSyncObjectDocuments()
        viewModel.fetchUserTooltipLabel()
        viewModel.fetchTireBrandFilterTypes()
        // Uses a safe cast, so the bar is linked to the controller only when the nav host exists.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.mainNavHost) as? NavHostFragment
        if (navHostFragment != null) {
            val bottomNav = findViewCached(R.id.bottomNavigationView) as BottomNavigationView
            NavigationUI.setupWithNavController(bottomNav, navHostFragment.navController)
        }
        (findViewCached(R.id.bottomNavigationView) as BottomNavigationView)
            .setOnNavigationItemReselectedListener(NavigationReselectListener)
        checkForAppUpdate()
        observeObjectExpiry()
    }

    /**
     * A shared listener with no state, used by the update dialog's Cancel button.
     */
    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Setting this no-op listener means reselecting the current tab does nothing instead of
     * navigating again.
     */
    private object NavigationReselectListener : BottomNavigationView.OnNavigationItemReselectedListener {
        override fun onNavigationItemReselected(it: MenuItem) {}
    }

    /**
     * DOWNLOADED shows the install snackbar and returns without logging; every other status is
     * only logged.
     */
    override fun onStateUpdate(state: InstallState) {
        val s4 = when (state.installStatus()) {
            InstallStatus.DOWNLOADING -> "app Downloading"
            InstallStatus.DOWNLOADED -> {
                Log.e("InAppUpdate", "app downloaded")
                showUpdateSnackbar()
                return
            }
            else -> "call else"
        }
        Log.e("InAppUpdate", s4)
    }

    /**
     * Checks the update state again on resume, so a download that finished while the app was in
     * the background still shows the install snackbar.
     */
    override fun onResume() {
        super.onResume()
        appUpdateManager?.let {
            val appUpdateInfoTask = it.appUpdateInfo

            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    Log.e("InAppUpdate", "onResume Update")
                    showUpdateSnackbar()
                }
            }
        }
    }
}
