package welratec.trakzee.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.base.BasePresenter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.models.SignUpItem
import welratec.trakzee.widget.BaseActivity

/**
 * First step of self-registration: the server looks up the device by its IMEI and answers the
 * sign-up data that RegistrationActivity registers against.
 */
class SignUpActivity : BaseActivity() {

    companion object {
        private var instance: SignUpActivity? = null

        // RegistrationActivity finishes this screen once the user is registered.
        fun getInstance(): SignUpActivity? = instance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        instance = this
        initToolbar()
        setTitleText(getString(R.string.sign_up))
        findViewById<View>(R.id.btnNext).setOnClickListener {
            val imeiNo = findViewById<EditText>(R.id.edtImeiNo).text.toString().trim().toLongOrNull()
            if (imeiNo == null) {
                showToast(getString(R.string.please_enter_imei_number))
            } else if (isGpsEnabled()) {
                requestSignUpData(imeiNo)
            } else {
                clearSession()
            }
        }
    }

    private fun requestSignUpData(imeiNo: Long) {
        showProgress(true)
        vtsService.getSignUpData(imeiNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<SignUpItem>>(this) {
                override fun onSuccess(response: ApiResponse<SignUpItem>) {
                    startActivity(
                        Intent(this@SignUpActivity, RegistrationActivity::class.java)
                            .putExtra("signUpData", response.data)
                            .putExtra("imeiNo", imeiNo)
                    )
                }
            })
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }
}
