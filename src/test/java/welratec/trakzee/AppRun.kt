package welratec.trakzee

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.network.ApiClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import lib.common.text.format.StringFormatter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prosoftek.prosoftektrackingpro.R
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import org.eclipse.paho.android.service.MqttService
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.ServerStandIn
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.main.BottomNavigationActivity
import welratec.trakzee.main.LoginActivity
import welratec.trakzee.roomdatabase.AppDatabase
import welratec.trakzee.extra.ExtraState
import java.io.File
import java.lang.reflect.Modifier
import java.nio.file.Files
import java.util.Hashtable
import java.util.Properties
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Test support: the server stand-in on 127.0.0.1 with a copy of the sample data and the test's own
 * answers, a device with a network and fresh app state, and the steps a user takes (connect, log
 * in, open the next screen), waiting for the app's background work on the way.
 */
/** ExtraState's first values, as the class starts with them. */
private val initial = HashMap<String, Any?>()

class AppRun(private val settings: Boolean = false) : ExternalResource() {
    lateinit var server: ServerStandIn
    lateinit var data: File
    /** The MQTT broker of the live positions, on 127.0.0.1 at a free port that the log-in's mqtt_info names. */
    lateinit var broker: Server
    var mqttPort = 0
    private lateinit var mqttService: org.robolectric.android.controller.ServiceController<MqttService>
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: AppPreferences get() = AppPreferences.getInstance(app)

    override fun before() {
        // The app keeps its settings, database and client in statics: each test starts without them
        ApiClient.clearAll()
        // and shared state in ExtraState's statics, as a fresh process has it
        ExtraState::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) }.forEach { field ->
            field.isAccessible = true
            when (val value = field.get(null)) {
                is MutableCollection<*> -> value.clear()
                is MutableMap<*, *> -> value.clear()
                else -> if (!Modifier.isFinal(field.modifiers)) {
                    if (field.name !in initial) initial[field.name] = value
                    field.set(null, initial[field.name])
                }
            }
        }
        listOf(AppPreferences::class.java, AppDatabase::class.java).forEach { type ->
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        if (settings) {
            // the start: the stand-in of the settings standin.data and standin.port, with their data
            server = ServerStandIn.start()
            data = File(System.getProperty("standin.data", "stubs/standin/data"))
        } else {
            data = Files.createTempDirectory("standin").toFile()
            File("stubs/standin/data").listFiles()!!.filter { it.isFile && it.name != ServerStandIn.LOG }
                .forEach { it.copyTo(File(data, it.name)) }
            server = ServerStandIn(data, 0).begin()
            answer("getServerInfo", """{"RESULT":"SUCCESS","DATA":[{"SERVERNAME":"Stand-in server",
                "IPADDRESS":"127.0.0.1","SENDERID":"0","SERVERURL":"${server.baseUrl()}"}]}""")
        }
        // a free port, taken here: the broker learns the port it bound only later, on its own thread
        mqttPort = java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        broker = Server().apply {
            startServer(MemoryConfig(Properties().apply {
                putAll(mapOf("host" to "127.0.0.1", "port" to "$mqttPort", "websocket_port" to "disabled",
                    "persistence_enabled" to "false", "telemetry_enabled" to "false", "allow_anonymous" to "true"))
            }))
        }
        System.setProperty("mqtt.port", "$mqttPort")
        // The host's part of the Paho service: a device binds the manifest's MqttService for the client
        val mqttIntent = Intent().setClassName(app, MqttService::class.java.name)
        mqttService = Robolectric.buildService(MqttService::class.java, mqttIntent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(mqttIntent,
            ComponentName(app, MqttService::class.java), mqttService.get().onBind(mqttIntent))
        // the addresses the code names go to the stand-in as well
        System.setProperty("apilog.url", server.baseUrl() + "mobileservice?method=insertMobileApiLog")
        System.setProperty("mdvr.url", server.baseUrl().trimEnd('/'))
        StringFormatter.setLabels(Hashtable())
        // A device with Play services (the in-app update asks them, and the stand-in has no update)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.gms"
            applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.gms" }
        })
        try {
            WorkManager.getInstance(app)
        } catch (e: IllegalStateException) {
            WorkManager.initialize(app, Configuration.Builder().build())
        }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    override fun after() {
        // the screens of this test end, so their observers and scopes don't run into the next test
        screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        mqttService.destroy()
        // the broker takes two seconds to wind down: the next test starts its own meanwhile
        broker.let { Thread { it.stopServer() }.start() }
        if (!settings) data.deleteRecursively()
        // WorkManager keeps its instance in statics too; the next test's app starts its own
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs [query] off the main thread, as Room wants. */
    fun <T> inBackground(query: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { query() }).get()

    val database: AppDatabase get() = AppDatabase.provider.getInstance(app)

    /** Picks the home screen's tab whose screen is [type] and waits for that screen. */
    fun <T : Fragment> openTab(home: BottomNavigationActivity, type: Class<T>): T {
        val host = home.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment
        val tab = host.navController.graph.first { (it as? FragmentNavigator.Destination)?.className == type.name }
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = tab.id
        var shown: T? = null
        waitFor(type.simpleName) {
            shown = host.childFragmentManager.fragments.filterIsInstance(type).firstOrNull()
            shown?.view != null
        }
        return shown!!
    }

    /** The rows [list] shows, laid out on a phone-sized screen. */
    fun rows(list: RecyclerView): List<View> {
        waitFor("the list's rows") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2400)
            list.childCount > 0
        }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps row [row] of [list] as a finger does (a down and an up at its middle), for lists that read touches. */
    fun tap(list: RecyclerView, row: Int) {
        val cell = rows(list)[row]
        val x = cell.left + cell.width / 2f
        val y = cell.top + cell.height / 2f
        val down = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Makes the stand-in answer [method] with [json]. */
    fun answer(method: String, json: String) = File(data, "$method.json").writeText(json)

    /** The parameters of each request for [method] that reached the stand-in, in order. */
    fun requests(method: String): List<JsonObject> {
        val log = File(data, ServerStandIn.LOG)
        if (!log.exists()) return emptyList()
        return log.readLines().map { JsonParser.parseString(it).asJsonObject }
            .filter { it["method"].asString == method }.map { it["params"].asJsonObject }
    }

    /** A device set up with the stand-in as its server, as server connect leaves it. */
    fun connect() {
        prefs.saveServerCredentials("demo", "Stand-in server", "127.0.0.1", "0", server.baseUrl())
        // a client that a thread of the last test built meanwhile still names its server
        ApiClient.clearAll()
    }

    /** Runs the main looper until [done] holds, as the app's background answers come back. */
    fun waitFor(what: String, seconds: Int = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        // what the app told the user meanwhile (an error it met) goes with the failure
        val asked = File(data, ServerStandIn.LOG).takeIf { it.exists() }?.readLines()?.map { JsonParser.parseString(it).asJsonObject["method"].asString }
        fail("timed out waiting for $what (toast: ${toast()}, dialogs: ${dialogTexts()}, last requests: ${asked?.takeLast(12)})")
    }

    /** Lets the app's background answers arrive for [seconds]. */
    fun settle(seconds: Int) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    /** Ends [screen] as leaving it does. */
    fun end(screen: Activity) {
        screens.first { it.get() === screen }.pause().stop().destroy()
    }

    /** [screen] made anew as turning the device makes it; the new screen takes its place in this run. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(screen: T): T = screens.first { it.get() === screen }.recreate().get() as T

    /** Opens the screen [screenId] as its Reports or Tools menu row does (the caller logs in or connects first). */
    fun report(screenId: String, tag: String): welratec.trakzee.reports.ReportActivity =
        launch(welratec.trakzee.reports.ReportActivity::class.java, Intent(app, welratec.trakzee.reports.ReportActivity::class.java)
            .putExtra("screenId", screenId).putExtra("screenTag", tag))

    /** Waits for [from] to start a [type] screen and starts it with the intent it was given. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor("${type.simpleName} to start") {
            intent = shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        return launch(type, intent)
    }

    /** The launcher's log-in form filled in and sent. */
    fun logIn(user: String = "demo", password: String = "demo"): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.edtUserName).text = user
        login.findViewById<TextView>(R.id.edtPassword).text = password
        login.findViewById<View>(R.id.btnLogin).performClick()
        return login
    }

    /** Connects, logs in and lands on the home screen. */
    fun home(): BottomNavigationActivity {
        connect()
        return next(logIn(), BottomNavigationActivity::class.java)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The latest dialog shown, past the progress indicator that screens show and hide as they load. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { shown ->
        (shown.findViewById<View>(android.R.id.content) as? ViewGroup)?.let { it.childCount == 1 && it.getChildAt(0) is android.widget.ProgressBar } != true
    }

    /** The messages of the dialogs shown so far. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    /** Every text shown in [view]'s tree, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
