package welratec.trakzee.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import app.base.ApiResult
import app.dashboard.LoginViewModel
import app.network.LocalizedTextResponse
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.WidgetRightsSync
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity

/**
 * The launcher. A device without a server goes to ServerConnectActivity and a logged-in user to
 * BottomNavigationActivity; anyone else logs in here through LoginViewModel.
 */
class LoginActivity : BaseActivity() {
    private val viewModel: LoginViewModel by viewModels()

    // The message of a SUCCESS answer is the licence warning the home screen shows.
    private var warningMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!userPrefs.hasActivationKey()) {
            openNewActivity(ServerConnectActivity::class.java, false)
            finish()
            return
        }
        if (userPrefs.isLoggedIn) {
            openNewActivity(BottomNavigationActivity::class.java, false)
            finish()
            return
        }
        setContentView(R.layout.activity_login)
        findViewById<TextView>(R.id.tvServerName).text = userPrefs.serverName
        findViewById<View>(R.id.btnLogin).setOnClickListener { login() }
        findViewById<View>(R.id.tvSignUp).setOnClickListener {
            openNewActivity(SignUpActivity::class.java, false)
        }
        viewModel.loginResult.observe(this) {
            when (it) {
                is ApiResult.Success -> onLoginAnswer(it.data.first, it.data.second)
                is ApiResult.Failure -> showError(it.message)
            }
        }
        // Widget rights are the last request of a successful log-in; home opens after them.
        viewModel.widgetRights.observe(this) {
            if (it is ApiResult.Success) {
                WidgetRightsSync.initWidgets(this, it.data)
            }
            hideProgress()
            startActivity(
                Intent(this, BottomNavigationActivity::class.java)
                    .putExtra("warningMessage", warningMessage)
            )
            finish()
        }
    }

    private fun login() {
        val userName = findViewById<EditText>(R.id.edtUserName).text.toString().trim()
        val password = findViewById<EditText>(R.id.edtPassword).text.toString()
        if (userName.isEmpty()) {
            showToast(getString(R.string.user_name_email_validation_message))
            return
        }
        if (password.isEmpty()) {
            showToast(getString(R.string.password_validation_message))
            return
        }
        if (isGpsEnabled()) {
            showProgress(true)
            viewModel.doLogin(userName, password, findViewById<CheckBox>(R.id.cbRememberMe).isChecked, helper)
        } else {
            clearSession()
        }
    }

    private fun onLoginAnswer(response: LocalizedTextResponse<*>, result: String) {
        when (result) {
            "SUCCESS" -> warningMessage = response.message
            "UPDATE" -> {
                hideProgress()
                DialogUtils.showCheckboxDialog(this, response.title ?: "", response.message ?: "",
                    response.updateText ?: getString(R.string.ok), response.exitText ?: getString(R.string.cancel),
                    false, object : DialogUtils.ConfirmCallback {
                        // Update, the positive button, runs onNegative, as in the other confirm dialogs.
                        override fun onNegative() {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                            finish()
                        }

                        override fun onPositive() {
                            finish()
                        }
                    })
            }
            "BLOCK" -> {
                hideProgress()
                DialogUtils.showSingleButtonDialog(this, response.title ?: "", response.message ?: "",
                    response.exitText ?: getString(R.string.ok), false, object : DialogUtils.ActionCallback {
                        override fun onButtonClick() {
                            finish()
                        }
                    })
            }
        }
    }
}
