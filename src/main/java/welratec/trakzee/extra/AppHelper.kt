/*
 * Instances hold helpers for one activity. App-wide helpers live in the nested Utils2 class, and
 * the companion object inherits them through Utils, so AppHelper.hideKeyboard(...) and similar
 * calls work without an instance. The instance owns the alert player: initAlert creates it,
 * initAlertSound makes it loop, playAlert and stopAlert drive it, and a lifecycle observer
 * releases it when the activity is destroyed. Map, language and time-format settings come from
 * AppPreferences. Some helpers put shared data into ExtraState or VTSApplication, where other
 * screens read it.
 */
package welratec.trakzee.extra

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.media.MediaPlayer
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.fragment.dashboard.DashboardTableActivity
import welratec.trakzee.main.MapTypeListTypeToken
import welratec.trakzee.models.MapTypeBean
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.Table
import welratec.trakzee.service.ObjectDocumentSyncService
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.util.DownloadService
import welratec.trakzee.widget.BaseActivity
import java.util.Calendar
import java.util.Date

/**
 * Screen helpers of one activity (status bar, alert sound, map provider, language), and through
 * its companion (also reached as utils, INSTANCE and AppUtilsHelper) the app-wide helpers.
 */
class AppHelper(private val activity: Activity) {
    /**
     * Null until initAlert runs, or when creation fails. Every use is null-safe, so play and stop
     * calls before that do nothing.
     */
    private var alertPlayer: MediaPlayer? = null

    /**
     * A getter, so each use fetches the preferences instance again instead of holding one.
     */
    private val preferences get() = AppPreferences.getInstance(activity)

    /**
     * Takes its own activity argument, which may differ from the one this helper holds. colorRes
     * is resolved to a colour int first.
     */
    fun setStatusBarColor(activity: Activity, colorRes: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    fun applyStatusBarColor(activity: Activity, colorRes: Int) = setStatusBarColor(activity, colorRes)

    fun setLightStatusBar() {
        // The assignment replaces every other systemUiVisibility flag with just the
        // light-status-bar flag, which gives dark status icons.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** The parking alert: R.raw.gat3, repeated until stopped. */
    fun initAlert() {
        // The observer is added only while no player exists, so repeated calls with a live player
        // don't stack observers. An activity that is not a LifecycleOwner gets no observer.
        if (alertPlayer == null) (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) { alertPlayer?.release(); alertPlayer = null }
        })
        // Releases any earlier player before replacing it, so two players never hold resources at
        // once.
        alertPlayer?.release()
        // MediaPlayer.create returns null when creation fails. The null-safe calls elsewhere then
        // do nothing.
        alertPlayer = MediaPlayer.create(activity, R.raw.gat3)
    }

    fun initAlertSound() {
        // Must follow initAlert. Before it the player is null and looping is never set.
        alertPlayer?.isLooping = true
    }

    fun playAlert() {
        alertPlayer?.start()
    }

    fun stopAlert() {
        // Pause plus seekTo(0) makes the next playAlert start from the beginning. A player that is
        // not playing is left alone.
        alertPlayer?.let { if (it.isPlaying) { it.pause(); it.seekTo(0) } }
    }

    /** Starts the upload of object documents kept for later. */
    fun init() {
        // Starts ObjectDocumentSyncService with an explicit intent from this activity.
        activity.startService(Intent(activity, ObjectDocumentSyncService::class.java))
    }

    /** Registers the activity with the application, which closes registered activities together. */
    fun start() {
        // The cast throws ClassCastException if the activity is not a BaseActivity.
        VTSApplication.getInstance().registerActivity(activity as BaseActivity)
    }

    /**
     * Gives the key loadMapProvider last stored, or the stored default when none has been stored.
     */
    fun googleMapKey(): String = preferences.mapKey

    /** [isValidity]: the validity choices, the first 16 hours; otherwise the first 61 entries. */
    fun buildHourList(hours: ArrayList<SpinnerItem>, isValidity: Boolean): ArrayList<SpinnerItem> =
        ArrayList(hours.take(if (isValidity) 16 else 61))

    /**
     * Thirty-one items with the same text and value, from "1" to "31".
     */
    fun getDayOfMonthList(): ArrayList<SpinnerItem> = ArrayList((1..31).map { SpinnerItem(it.toString(), it.toString()) })

    /**
     * Picks the user's map from the map list the login stored: the default one, else the first.
     * Ids 3, 4 and 7 are the OpenStreetMap tile sources; any other id is Google.
     */
    fun loadMapProvider() {
        // Bad JSON or missing data gives null here. The method then returns without changing any
        // preference.
        val maps: ArrayList<MapTypeBean>? = try {
            Gson().fromJson(preferences.mapProviderData, MapTypeListTypeToken().type)
        } catch (e: Exception) {
            null
        }
        // Takes the default map, else the first. For a list of ids 1 and 3 with 3 marked default,
        // map 3 is stored; with no default, map 1 is stored. An empty list returns.
        val map = maps?.firstOrNull { it.isDefaultMap } ?: maps?.firstOrNull() ?: return
        preferences.mapProvider = Gson().toJson(map)
        // Only a non-blank key overwrites the stored one, otherwise the earlier key stays.
        map.keys?.androidKey?.takeIf { it.isNotBlank() }?.let { preferences.mapKey = it }
        // For example, mapId 4 selects OSM and mapId 1 selects Google.
        preferences.selectedMapProvider =
            if (map.mapId in intArrayOf(3, 4, 7)) MapProvider.MAP_PROVIDER_OSM else MapProvider.MAP_PROVIDER_GOOGLE
    }

    fun applyLanguage() {
        // Each call makes a new LocaleHelper and applies the stored language to this activity.
        LocaleHelper().changeLanguage(activity, preferences.appLanguage)
    }

    /**
     * Open so that Utils, and through it the companion object, inherits these helpers.
     */
    open class Utils2 {
        /**
         * Uses the application instance, so these helpers need no activity.
         */
        private val prefs get() = AppPreferences.getInstance(VTSApplication.getInstance())

        fun hideKeyboard(context: Context?, view: View?) {
            // A null context, or a service that is not an InputMethodManager, leaves imm null, and
            // then nothing happens.
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (view != null) imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        // Called before a filter dialog opens, so the keyboard of the toolbar's search closes first.
        fun applyToolbarStyle(context: Context?, view: View?) = hideKeyboard(context, view)
        /**
         * Same as hideKeyboard, under the name other callers use.
         */
        fun setupToolbar(context: Context?, view: View?) = hideKeyboard(context, view)
        fun setupFilterToolbar(context: Context?, view: View?) = hideKeyboard(context, view)

        fun showToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        /**
         * Same short toast under another name.
         */
        fun showMessage(context: Context, message: String) = showToast(context, message)

        /**
         * Null or blank text is rejected before the pattern is tried.
         */
        fun isValidEmail(text: String?): Boolean = !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

        /**
         * Needs 10 to 15 characters, all digits. "9876543210" passes, and "+919876543210" fails on
         * the plus sign.
         */
        fun isValidMobileNumber(text: String?): Boolean = text != null && text.length in 10..15 && text.all { it.isDigit() }

        /** A label the user renamed for [screenId] (stored by the login), else [key] itself. */
        fun getLocalizedLabel(screenId: String, key: String?): String =
            VTSApplication.getInstance().nestedFilters[screenId]?.get(key) ?: key ?: ""

        /**
         * Alias of getLocalizedLabel.
         */
        fun getLabel(screenId: String, key: String?) = getLocalizedLabel(screenId, key)

        /**
         * A case-insensitive match against "24 hour". Any other stored value means 12-hour time.
         */
        fun is24HourFormat(): Boolean = prefs.serverTimeFormat.equals("24 hour", true)

        /**
         * The 12-hour pattern gives text such as "02:30 PM", and the 24-hour one gives "14:30".
         */
        fun getTimePattern(is24Hour: Boolean): String = if (is24Hour) "HH:mm" else "hh:mm a"

        fun getTimeFormatPattern() = getTimePattern(is24HourFormat())

        fun getCurrentCalendar(): Calendar = Calendar.getInstance()

        /**
         * A new Calendar in the default zone, set to the given instant.
         */
        fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

        /** The x-axis text of a graph point: its time of day in the user's time format. */
        fun applyMapType(millis: Long): String = DateRangeHelper.formatMillis(getTimeFormatPattern(), millis)

        /** Minutes of an "HH:mm" duration; text in another form counts as 0. */
        fun parseMinutes(duration: String?): Int = try {
            // "02:15" gives 2*60+15 = 135. Destructuring reads only the first two parts, so
            // "1:30:00" gives 90. "90" has no second part and throws, as null does, and both give
            // 0.
            val (hours, minutes) = duration!!.split(":")
            hours.trim().toInt() * 60 + minutes.trim().toInt()
        } catch (e: Exception) {
            0
        }

        fun getDateFilterLabel(context: Context, filterType: Int, calFrom: Calendar, calTo: Calendar): String {
            // A blank stored date format falls back to dd-MM-yyyy. The time part follows the
            // user's 12- or 24-hour setting.
            val pattern = prefs.userDateFormat.ifBlank { "dd-MM-yyyy" } + " " + getTimePattern(is24HourFormat())
            // Types 1 to 6 index the preset filter list and show its name. Any other type shows
            // the two calendars formatted as a from-to range.
            return if (filterType in 1..6) DateRangeHelper.createAllDateFilters(context)[filterType].dateName
            else DateRangeHelper.formatDate(pattern, calFrom.time) + " - " + DateRangeHelper.formatDate(pattern, calTo.time)
        }

        /** The map link a location cell of a report opens. */
        fun buildMapsUrl(location: String?, lat: Double, lng: Double): String = "https://maps.google.com/?q=$lat,$lng"

        /**
         * Alias of buildMapsUrl. The query is lat and lng joined by a comma, for example
         * 12.5,77.25.
         */
        fun formatLocation(location: String?, lat: Double, lng: Double) = buildMapsUrl(location, lat, lng)
        /**
         * Another alias of buildMapsUrl.
         */
        fun getLocationLink(location: String?, lat: Double, lng: Double) = buildMapsUrl(location, lat, lng)

        fun getBearing(from: LatLng?, to: LatLng): Float {
            // from must not be null, because a null throws here. bearingTo gives degrees east of
            // true north, from -180 to 180.
            val start = Location("").apply { latitude = from!!.latitude; longitude = from.longitude }
            val end = Location("").apply { latitude = to.latitude; longitude = to.longitude }
            return start.bearingTo(end)
        }

        fun calculateBounds(center: LatLng, radius: Double): LatLngBounds {
            // Uses about 111320 metres per degree of latitude. A radius of 1000 gives dLat of
            // about 0.00898. At latitude 60, cos is 0.5, so dLng doubles to about 0.01797, and it
            // grows without bound toward the poles.
            val dLat = radius / 111320.0
            val dLng = radius / (111320.0 * Math.cos(Math.toRadians(center.latitude)))
            return LatLngBounds(LatLng(center.latitude - dLat, center.longitude - dLng),
                LatLng(center.latitude + dLat, center.longitude + dLng))
        }

        /** Vehicles without a type have no directional map icon and are drawn unrotated. */
        fun isNonRotatingVehicle(vehicleType: String?): Boolean = vehicleType.isNullOrBlank()

        /**
         * Null when the drawable can't be loaded. toBitmap uses the drawable's intrinsic size.
         */
        fun getBitmapFromDrawable(context: Context, drawableRes: Int): Bitmap? =
            AppCompatResources.getDrawable(context, drawableRes)?.toBitmap()

        /**
         * Throws when getBitmapFromDrawable returns null.
         */
        fun createMarkerIcon(context: Context, drawableRes: Int): Bitmap = getBitmapFromDrawable(context, drawableRes)!!

        fun createBitmapFromView(view: View, context: Context): Bitmap {
            // createBitmap throws on a zero size, so a view that has not been laid out still gets
            // a 1x1 bitmap.
            val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }

        /** A softened copy: scaled down and back up. */
        fun blurBitmap(context: Context, bitmap: Bitmap): Bitmap {
            // Scales to one eighth and back to the original size. A 400x200 bitmap passes through
            // 50x25. The floor of 1 keeps images narrower than 8 px valid.
            val small = Bitmap.createScaledBitmap(bitmap, maxOf(bitmap.width / 8, 1), maxOf(bitmap.height / 8, 1), true)
            return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
        }

        /**
         * Returns the same colour resource for every widget id.
         */
        fun getAlertColor(context: Context, widgetId: Int): Int = ContextCompat.getColor(context, R.color.colorDashboardGraphSelectedLabel)

        fun getCategoryIcon(categoryId: Int, isSelected: Boolean = false): Int = ImageHelper.getTooltipIconResId(categoryId)

        /** Downloads into the folder named after the app, as the invoice downloads do. */
        fun downloadFile(context: Context, path: String?) {
            // A null or blank path starts nothing.
            if (path.isNullOrBlank()) return
            // The folder is the app name with a trailing slash appended.
            context.startService(DownloadService.startDownload(context, path, context.getString(R.string.app_name) + "/"))
        }

        /**
         * Appends the current milliseconds. Two calls within the same millisecond give the same
         * name.
         */
        fun makeUniqueName(prefix: String): String = prefix + "_" + System.currentTimeMillis()

        /** The table a dashboard widget opens; DashboardTableActivity reads it from ExtraState. */
        fun openDashboardTable(context: Context, table: Table?, value: Any?) {
            // The table is stored before the activity starts, so DashboardTableActivity finds it
            // when it reads ExtraState.
            ExtraState.instance.setTable(table)
            context.startActivity(Intent(context, DashboardTableActivity::class.java))
        }

        /**
         * Alias of openDashboardTable.
         */
        fun openTableDetails(context: Context, table: Table?, value: Any?) = openDashboardTable(context, table, value)

        fun startStreamPlayer(context: Context, view: NodePlayerView, url: String?, audio: Boolean): NodePlayer {
            // Each call makes a new player that is already started. The caller keeps the returned
            // player to stop it later.
            val player = NodePlayer(context)
            player.setPlayerView(view)
            player.setInputUrl(url)
            player.setAudioEnable(audio)
            player.start()
            return player
        }

        fun setXiaomiDevice(context: Context, isXiaomi: Boolean) {
            // Writes the flag through the preferences of the given context.
            AppPreferences.getInstance(context).setXiaomiDevice(isXiaomi)
        }

        /**
         * Checks the network using the application context.
         */
        fun isOnline(): Boolean = NetworkUtils.instance.isNetworkAvailable(VTSApplication.getInstance())

        /**
         * Recomputed on every read, because it calls isOnline each time.
         */
        val isConnected: Boolean get() = isOnline()

        /**
         * A case-insensitive match of the default role against "admin".
         */
        fun isAdminRole(): Boolean = ExtraState.instance.defaultRole.equals("admin", true)

        /**
         * The user's objects are a single vehicle: a report then loads at once, without asking
         * for a filter first.
         */
        fun isSingleVehicleList(): Boolean =
            VTSApplication.getInstance().filterItems.sumOf { it.vehicleData?.size ?: 0 } == 1

        /**
         * Sums the vehicles across all filter items, counting null vehicle data as 0. Groups
         * holding 1 and 0 vehicles give 1, which is true. Every alias below gives the same answer.
         */
        fun hasSavedFilter() = isSingleVehicleList()
        fun isFilterSet() = isSingleVehicleList()
        fun isFilterSelected() = isSingleVehicleList()
        fun isFilterSaved() = isSingleVehicleList()
        fun canLoadWithoutFilter() = isSingleVehicleList()
        fun isAutoLoadEnabled() = isSingleVehicleList()
        fun shouldAutoLoad() = isSingleVehicleList()
        fun shouldSkipFilter() = isSingleVehicleList()

        /**
         * The message puts together the vehicle, the expired text, the date and a request to
         * contact support. The dialog shows one OK button.
         */
        fun showObjectExpiryDialog(context: Context, title: String, vehicleNumber: String?, expireDate: String?) =
            DialogUtils.showSingleButtonDialog(context, title,
                "$vehicleNumber: ${context.getString(R.string.expired)} $expireDate. ${context.getString(R.string.please_contact_support)}",
                context.getString(R.string.ok), true, null)

        /**
         * The title also appears inside the message, after the vehicle number.
         */
        fun showObjectSuspendDialog(context: Context, title: String, vehicleNumber: String?) =
            DialogUtils.showSingleButtonDialog(context, title,
                "$vehicleNumber: $title. ${context.getString(R.string.please_contact_support)}",
                context.getString(R.string.ok), true, null)

        /** Asks for a store rating; either answer starts the open count again. */
        fun showRateAppDialog(activity: Activity) {
            // The preferences come from the activity passed in, not from the application.
            val prefs = AppPreferences.getInstance(activity)
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.rate_app_title),
                activity.getString(R.string.rate_app_message), activity.getString(R.string.rate_now),
                activity.getString(R.string.later), object : DialogUtils.ConfirmCallback {
                    // Rate now, the positive button, runs onNegative, as in the other confirm dialogs.
                    override fun onNegative() {
                        // Resets the count, then opens the store page for this package with the
                        // market scheme.
                        prefs.appReviewCount = 0
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                    }

                    override fun onPositive() {
                        // Later also resets the count, so the prompt waits for the same number of
                        // opens again.
                        prefs.appReviewCount = 0
                    }
                })
        }
    }

    /**
     * Adds nothing, but it lets the companion object extend a class named Utils.
     */
    open class Utils : Utils2()

    /**
     * The companion object is itself a Utils, so Kotlin can call every helper on AppHelper
     * directly.
     */
    companion object : Utils() {
        @JvmField
        val utils = this

        @JvmField
        val INSTANCE = this

        val AppUtilsHelper = this
    }
}
