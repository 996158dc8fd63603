package welratec.trakzee

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.main.BottomNavigationActivity
import welratec.trakzee.main.LoginActivity
import welratec.trakzee.main.ServerConnectActivity
import java.io.File

/**
 * The start (README): runs the app as a device would, from the manifest's launcher, against the
 * server stand-in of the settings standin.data and standin.port: connects with the server name
 * start.server, logs in as start.user / start.password, prints the home screen's texts and writes
 * its picture to target/start.png. The build leaves it out of the test run (pom.xml); name it to run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val run = AppRun(settings = true)

    private fun show(screen: Activity) {
        val root = screen.window.decorView
        println("== ${screen.javaClass.simpleName}")
        run.texts(root).forEach { println("  $it") }
        // createBitmap throws on a width or height of 0, so a screen not yet laid out still gives
        // a 1×1 picture.
        val picture = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // outputStream() fails if the folder is missing, so create it first.
        File("target").mkdirs()
        // The quality value of 100 is ignored for PNG, which is lossless.
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun start() {
        println("MQTT broker (live positions) at tcp://127.0.0.1:${run.mqttPort}")
        // a new device knows no server but the address its settings give for the first look-up
        run.prefs.baseUrl = run.server.baseUrl()
        // The first activity comes from the manifest's launcher entry. Its class is known only at
        // run time, hence the unchecked cast.
        val launcher = run.app.packageManager.getLaunchIntentForPackage(run.app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val first = run.launch(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
        val connect = run.next(first, ServerConnectActivity::class.java)
        // If a system property is not given, its value falls back to "demo".
        connect.findViewById<EditText>(R.id.edServerConnect).setText(System.getProperty("start.server", "demo"))
        connect.findViewById<View>(R.id.btnConnect).performClick()
        run.next(connect, LoginActivity::class.java)
        val login = run.logIn(System.getProperty("start.user", "demo"), System.getProperty("start.password", "demo"))
        val home = run.next(login, BottomNavigationActivity::class.java)
        // Gives the startup requests time to answer, so their data is in the texts and the
        // picture.
        run.settle(3)
        show(home)
    }
}
