/*
 * Collects the remaining account fields for a device sign-up, validates them and submits the
 * registration. The SignUpItem and IMEI arrive as extras from the previous screen. The button
 * handler checks the form in a fixed order and shows the message for the first failure. It calls
 * submitRegistration only when GPS is enabled. The response handler maps server codes to messages;
 * on success it closes this screen and the sign-up screen, then opens KYC verification or login.
 */
package welratec.trakzee.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ViewIds
import app.base.BasePresenter
import app.network.ApiResponse
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.RegistrationItem
import welratec.trakzee.models.SignUpItem
import welratec.trakzee.widget.BaseActivity

class RegistrationActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        initToolbar()
        setTitleText(getString(R.string.registration))
        findViewById<AppCompatButton>(ViewIds.btnRegisterUser).setOnClickListener(this)

    }

    private fun submitRegistration() {
        // signUpData must be present and must be a SignUpItem, or the cast throws; a missing
        // imeiNo extra becomes 0.
        val item = intent.getSerializableExtra("signUpData") as SignUpItem
        val imeiNo: Long = intent.getLongExtra("imeiNo", 0)

        val mobileNo = findViewById<ReportDetailEditText>(ViewIds.edtMobileNumber).getValueText()!!
        // Field values are read again here, after onClick has checked them; !! throws if any field
        // returns null text.
        getVtsService().registerUser(
            item.userId,
            imeiNo,
            item.adminEntityId,
            item.resellerEntityId,
            findViewById<ReportDetailEditText>(ViewIds.edtObjectName).getValueText()!!,
            findViewById<ReportDetailEditText>(ViewIds.edtName).getValueText()!!,
            findViewById<ReportDetailEditText>(ViewIds.edtUserName).getValueText()!!,
            findViewById<ReportDetailEditText>(ViewIds.edtPassword).getValueText()!!,
            findViewById<ReportDetailEditText>(ViewIds.edtMobileNumber).getValueText()!!,
            item.country,
            item.state,
            item.zoneName,
            item.simCard,
            item.gpsDeviceModelId
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BasePresenter<ApiResponse<RegistrationItem>>(this@RegistrationActivity) {
                // Overrides onNext, so success and every failure code are routed from here. The
                // loading indicator is hidden first, then a success response goes to onSuccess.
                override fun onNext(response: ApiResponse<RegistrationItem>) {
                    hideLoading()
                    if (response.isSuccess()) {
                        onSuccess(response)
                    } else {
                        try {
                            // Known codes map to fixed messages, and code 4 also closes this
                            // screen. Any other code, 5 included, is shown as the raw message
                            // text. Any exception while handling falls back to the server-error
                            // message.
                            when (response.getMessage()) {
                                "1" -> showServerError()
                                "2" -> showToast(getString(R.string.add_object_duplicate_imei))
                                "3" -> showToast(getString(R.string.add_object_duplicate_sim))
                                "4" -> {
                                    showToast(getString(R.string.object_not_found_in_stystem))
                                    finish()
                                }
                                "6" -> showToast(getString(R.string.duplicate_name))
                                "7" -> showToast(getString(R.string.duplicate_plat_number))
                                else -> showToast(response.getMessage())
                            }
                        } catch (e: Exception) {
                            showServerError()
                        }
                    }

                }

                override fun onSuccess(response: ApiResponse<RegistrationItem>) {
                    showToast(getString(R.string.registration_success))
                    // The sign-up screen is closed through its static instance when one exists.
                    // This screen finishes before the next one starts, so back navigation returns
                    // to neither.
                    SignUpActivity.getInstance()?.finish()
                    finish()
                    // With KYC enabled, the new vehicle and user ids are passed along with kycSkip
                    // set to true; either id is null when the response has no data.
                    if (item.isKycEnable) {
                        startActivity(
                            Intent(
                                this@RegistrationActivity,
                                KYCVerificationActivity::class.java
                            )
                                .putExtra("vehicle_id", response.getData()?.vehicleId)
                                .putExtra("userId", response.getData()?.userId)
                                .putExtra("kycSkip", true)
                        )
                    } else {
                        startActivity(Intent(this@RegistrationActivity, LoginActivity::class.java))
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnRegisterUser -> {

                // Checks run in this order and stop at the first failure: object name, name, user
                // name non-empty, user name a valid email, password, retype, then matching
                // passwords.
                if (findViewById<ReportDetailEditText>(ViewIds.edtObjectName).getValueText()!!.isEmpty()) {
                    showToast(getString(R.string.object_name_validation_message))

                    return
                }

                if (findViewById<ReportDetailEditText>(ViewIds.edtName).getValueText()!!.isEmpty()) {
                    showToast(getString(R.string.name_validation_message))

                    return
                }
                if (findViewById<ReportDetailEditText>(ViewIds.edtUserName).getValueText()!!.isEmpty()) {
                    showToast(getString(R.string.user_name_email_validation_message))
                    return
                }
                if (!AppHelper.utils.isValidEmail(findViewById<ReportDetailEditText>(ViewIds.edtUserName).getValueText()!!)) {
                    showToast(getString(R.string.please_enter_valid_user_name_email_validation_message))
                    return
                }

                if (findViewById<ReportDetailEditText>(ViewIds.edtPassword).getValueText()!!.isEmpty()) {
                    showToast(getString(R.string.password_validation_message))
                    return
                }
                if (findViewById<ReportDetailEditText>(ViewIds.edtRetypePassword).getValueText()!!.isEmpty()) {
                    showToast(getString(R.string.retype_password_validation_message))
                    return
                }

                // Kotlin != compares the two strings by content, so the passwords must match
                // exactly, including case and spaces.
                if (findViewById<ReportDetailEditText>(ViewIds.edtPassword).getValueText() != findViewById<ReportDetailEditText>(
                        ViewIds.edtRetypePassword
                    ).getValueText()
                ) {
                    showToast(getString(R.string.password_retype_password_validation_message))
                    return
                }


                // Without GPS nothing is sent and the session is cleared instead.
                if (isGpsEnabled()) {
                    submitRegistration()
                } else {
                    clearSession()
                }
            }
        }
    }
}
