package welratec.trakzee

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welratec.trakzee.main.BottomNavigationActivity
import welratec.trakzee.main.KYCVerificationActivity
import welratec.trakzee.main.LoginActivity
import welratec.trakzee.main.RegistrationActivity
import welratec.trakzee.main.ServerConnectActivity
import welratec.trakzee.main.SignUpActivity
import com.welratec.report.detail.componentes.ReportDetailEditText

/** Server connect, log-in and registration, from the launcher. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val run = AppRun()

    /**
     * LoginActivity is launched on freshly reset app state, and next() waits for the
     * ServerConnectActivity it starts, then launches it with the same intent.
     */
    private fun serverConnect(): ServerConnectActivity {
        // A new device reaches its first server at the address the settings hold
        run.prefs.baseUrl = run.server.baseUrl()
        return run.next(run.launch(LoginActivity::class.java), ServerConnectActivity::class.java)
    }

    @Test
    fun serverNameConnectsTheDeviceThenLogInOpens() {
        val connect = serverConnect()
        connect.findViewById<EditText>(R.id.edServerConnect).setText("demo")
        connect.findViewById<View>(R.id.btnConnect).performClick()
        val login = run.next(connect, LoginActivity::class.java)
        // single() also proves the server name was sent exactly once.
        assertEquals("demo", run.requests("getServerInfo").single()["server_name"].asString)
        assertTrue(run.prefs.hasActivationKey())
        assertEquals(run.server.baseUrl(), run.prefs.baseUrl)
        assertEquals("Stand-in server", login.findViewById<TextView>(R.id.tvServerName).text.toString())
    }

    @Test
    fun unknownServerNameFallsBackToAnHttpsServer() {
        // A FAIL answer with an empty DATA array makes the connect attempt fail.
        run.answer("getServerInfo", """{"RESULT":"FAIL","DATA":[]}""")
        val connect = serverConnect()
        connect.findViewById<EditText>(R.id.edServerConnect).setText("nosuch")
        connect.findViewById<View>(R.id.btnConnect).performClick()
        run.waitFor("the answer") { run.toast() != null }
        assertEquals(connect.getString(R.string.invalid_server_name), run.toast())
        // Only the scheme is checked: after the failure the base URL holds an https address.
        assertTrue(run.prefs.baseUrl.startsWith("https://"))
    }

    @Test
    fun emptyServerNameIsNotSent() {
        val connect = serverConnect()
        // No text was typed, so the check stops the request. The toast is read right after the
        // click, without waiting.
        connect.findViewById<View>(R.id.btnConnect).performClick()
        assertEquals(connect.getString(R.string.please_enter_server_name), run.toast())
        assertTrue(run.requests("getServerInfo").isEmpty())
    }

    @Test
    fun logInSavesTheSessionAndOpensHome() {
        run.home()
        val sent = run.requests("login").single()
        assertEquals("demo", sent["username"].asString)
        assertEquals("demo", sent["password"].asString)
        assertTrue(run.prefs.isLoggedIn)
        // 1 and 37 are the user and project that the sample login answer holds.
        assertEquals(1, run.prefs.userId)
        assertEquals(37, run.prefs.selectedProjectId)
        // Reaching home asks for the widget rights exactly once.
        assertEquals(1, run.requests("getUserDashboardWidgetRights").size)
        // a logged-in user who starts the app again goes straight home
        val again = run.launch(LoginActivity::class.java)
        run.next(again, BottomNavigationActivity::class.java)
    }

    @Test
    fun logInKeepsNoPasswordInTheSettings() {
        run.connect()
        run.next(run.logIn(password = "Secret-42"), BottomNavigationActivity::class.java)
        // "spTrack" is opened with mode 0. Every stored value is turned into a string and
        // searched, so the password is caught even inside a JSON value.
        assertFalse(run.app.getSharedPreferences("spTrack", 0).all.values.any { "Secret-42" in it.toString() })
    }

    @Test
    fun failedLogInShowsTheServersMessage() {
        // The MSG of a FAIL answer is expected in the toast word for word.
        run.answer("login", """{"RESULT":"FAIL","MSG":"Invalid user name or password"}""")
        run.connect()
        val login = run.logIn(password = "wrong")
        run.waitFor("the answer") { run.toast() != null }
        assertEquals("Invalid user name or password", run.toast())
        assertFalse(run.prefs.isLoggedIn)
        // The log-in screen stays open for another try.
        assertTrue(!login.isFinishing)
    }

    @Test
    fun logInAnsweredWithoutUserDataShowsAnError() {
        // A SUCCESS answer with an empty DATA array has no user to save, so the generic server
        // error is shown instead.
        run.answer("login", """{"RESULT":"SUCCESS","MSG":"","DATA":[]}""")
        run.connect()
        val login = run.logIn()
        run.waitFor("the answer") { run.toast() != null }
        assertEquals(login.getString(R.string.oops_something_wrong_server), run.toast())
        assertFalse(run.prefs.isLoggedIn)
    }

    @Test
    fun blockedUserSeesTheServersTextAndLeaves() {
        // A BLOCK answer carries its own title, message and exit button text.
        run.answer("login", """{"RESULT":"BLOCK","title":"Account blocked","MSG":"Contact your dealer","exittext":"Exit"}""")
        run.connect()
        val login = run.logIn()
        // the progress spinner is a plain dialog; the server's text comes in an AlertDialog after it
        run.waitFor("the dialog") { (run.dialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        val dialog = run.dialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Contact your dealer", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button is the exit, and clicking it closes the log-in screen without saving
        // a session.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        run.waitFor("the screen to close") { login.isFinishing }
        assertFalse(run.prefs.isLoggedIn)
    }

    /**
     * Goes from log-in to sign-up via the sign-up link, enters the IMEI, then fills the
     * registration form. Its fields are ReportDetailEditText, set with setValueText rather than
     * setText.
     */
    private fun registrationForm(): RegistrationActivity {
        run.connect()
        val login = run.launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.tvSignUp).performClick()
        val signUp = run.next(login, SignUpActivity::class.java)
        // This IMEI comes back as imei_no in the registerUser request.
        signUp.findViewById<EditText>(R.id.edtImeiNo).setText("358000000000001")
        signUp.findViewById<View>(R.id.btnNext).performClick()
        val form = run.next(signUp, RegistrationActivity::class.java)
        mapOf(R.id.edtObjectName to "Truck 7", R.id.edtName to "Asha", R.id.edtUserName to "asha@example.com",
            R.id.edtPassword to "secret1", R.id.edtRetypePassword to "secret1", R.id.edtMobileNumber to "9000000002")
            .forEach { (id, value) -> form.findViewById<ReportDetailEditText>(id).setValueText(value) }
        return form
    }

    @Test
    fun registrationSendsTheFormThenOffersKyc() {
        // admin_entity_id 5 from the sign-up answer is sent back as admin_id "5" in registerUser.
        // is_kyc_enable true leads on to KYC verification after registering.
        run.answer("getSignUpData", """{"RESULT":"SUCCESS","DATA":{"user_id":1,"admin_entity_id":5,"reseller_entity_id":6,
            "country":"India","state":"Gujarat","zone_name":"West","sim_card":"9000000001","gps_device_model_id":3,"is_kyc_enable":true}}""")
        val form = registrationForm()
        assertEquals(form.getString(R.string.registration), form.supportActionBar?.title)
        form.findViewById<View>(R.id.btnRegisterUser).performClick()
        val kyc = run.next(form, KYCVerificationActivity::class.java)
        val sent = run.requests("registerUser").single()
        assertEquals("358000000000001", sent["imei_no"].asString)
        assertEquals("5", sent["admin_id"].asString)
        assertEquals("Truck 7", sent["object_name"].asString)
        assertEquals("asha@example.com", sent["user_name"].asString)
        assertEquals(form.getString(R.string.registration_success), run.toast())
        // With KYC enabled, the Skip button is visible, and skipping returns to log-in.
        assertEquals(View.VISIBLE, kyc.findViewById<View>(R.id.btnSkip).visibility)
        kyc.findViewById<View>(R.id.btnSkip).performClick()
        run.next(kyc, LoginActivity::class.java)
    }

    @Test
    fun eachRegistrationErrorCodeShowsItsMessage() {
        val form = registrationForm()
        // Code 5 has no message of its own here, so the raw MSG "5" is expected.
        val expected = listOf("1" to form.getString(R.string.oops_something_wrong_server),
            "2" to form.getString(R.string.add_object_duplicate_imei), "3" to form.getString(R.string.add_object_duplicate_sim),
            "5" to "5", "6" to form.getString(R.string.duplicate_name), "7" to form.getString(R.string.duplicate_plat_number),
            "4" to form.getString(R.string.object_not_found_in_stystem))
        expected.forEachIndexed { i, (code, message) ->
            run.answer("registerUser", """{"RESULT":"FAIL","MSG":"$code"}""")
            // The toast is reset so that waitFor sees only this round's toast, not the one from
            // the round before.
            org.robolectric.shadows.ShadowToast.reset()
            form.findViewById<View>(R.id.btnRegisterUser).performClick()
            run.waitFor("the answer to code $code") { run.toast() != null }
            assertEquals(message, run.toast())
            // After round i there are i + 1 requests, which proves each click sent a new one even
            // after an error.
            assertEquals(i + 1, run.requests("registerUser").size)
        }
        // only "object not found" closes the form
        assertTrue(form.isFinishing)
    }
}
