/*
 * Lets the user enter a server name, looks it up with vtsService.getServerInfo, and on success
 * stores the returned server details in userPrefs and opens LoginActivity. The lookup runs on the
 * io scheduler and delivers results on the main thread. ErrorResponseMapper turns upstream errors
 * into a failure response, so most outcomes arrive in onNext. When a response is flagged isError,
 * serverUrlIndex steps through BuildConfig.SERVER_URL_ARRAY, setting each entry as
 * userPrefs.baseUrl and calling requestServerInfo again. Once every entry has been tried, the
 * index and baseUrl are reset and the unreachable dialog is shown.
 */
package welratec.trakzee.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.BuildConfig
import app.network.ApiClient
import app.network.ListResponse
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_server_connect.*
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity

class ServerConnectActivity  : BaseActivity() {

    /**
     * Index of the next SERVER_URL_ARRAY entry to try as the base URL. It is reset to 0 when the
     * array is used up or onError runs, so a later attempt starts again from the first entry.
     */
    private var serverUrlIndex = 0

    private fun init() {
        btnConnect.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A request is only made when isGpsEnabled() returns true. Otherwise
                    // clearSession() runs and nothing is sent.
                    if (isGpsEnabled()) {
                        if (edServerConnect.text.isNullOrEmpty())
                            showToast(getString(R.string.please_enter_server_name))
                        else
                            requestServerInfo()
                    } else {
                        clearSession()
                    }
                }
            })

        // The button starts disabled because the field starts empty. The TextWatcher below enables
        // it as soon as any text is present.
        btnConnect.setEnabled(false)

        edServerConnect.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                cs: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Any non-empty text enables the button, including text that is only whitespace.
                // The Done-key handler below trims the text before it clicks.
                btnConnect.setEnabled(!cs.isNullOrEmpty())
            }
        })

        edServerConnect.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Returns true, consuming the action, only when the trimmed text is non-empty and
                // a click was fired. Otherwise it returns false and the keyboard handles the
                // action its usual way.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (edServerConnect.getText().trim().length > 0) {
                        btnConnect.performClick()
                        return true
                    }
                }
                return false
            }


        })
    }

    private fun requestServerInfo() {
        // This method is called again by the retry branch and by the dialog. Each call reads the
        // current field text and sends a new request.
        showProgress(true)
        vtsService.getServerInfo(
            edServerConnect.text.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(ErrorResponseMapper.instance)
            .subscribe(object : Observer<ListResponse> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: ListResponse) {
                    if (response.isSuccess) {
                        showProgress(false)

                        response.data?.let {
                            // Only the first element of the returned list is read.
                            val data = it[0]
                            var serverName = ""
                            var ipAddress = ""
                            var serverUrl = ""
                            // senderId keeps this default unless the record has a SENDERID key.
                            // The other three fields are read without checking that the key is
                            // present.
                            var senderId = "YOUR_SENDER_ID"
                            data["SERVERNAME"].let { json ->
                                serverName = json.asString
                            }
                            data["IPADDRESS"].let { json ->
                                ipAddress = json.asString
                            }
                            data.let { element ->
                                if(element.has("SENDERID"))
                                    senderId = element["SENDERID"].asString
                            }
                            data["SERVERURL"].let { json ->
                                serverUrl = json.asString
                            }

                            ApiClient.clearRetrofit()
                            // Saves the trimmed entered name together with the four values read
                            // above. The finish() call that follows removes this screen, so going
                            // back from the login screen does not return here.
                            userPrefs.saveServerCredentials(
                                edServerConnect.text.toString().trim(),
                                serverName,
                                ipAddress,
                                senderId,
                                serverUrl
                            )
                            openNewActivity(LoginActivity::class.java, false)
                            finish()
                        }
                    } else {
                        ApiClient.clearRetrofit()
                        if (response.isError){
                            // try the next configured server URL before giving up
                            if(serverUrlIndex < BuildConfig.SERVER_URL_ARRAY.size){
                                userPrefs.baseUrl = BuildConfig.SERVER_URL_ARRAY[serverUrlIndex]
                                serverUrlIndex++
                                requestServerInfo()
                            }else{
                                showProgress(false)
                                // Reset so that a retry from the dialog starts again at the first
                                // array entry.
                                serverUrlIndex = 0
                                userPrefs.baseUrl = "https://www.tracking-server.example/"
                                showUnreachableDialog()
                                showServerError()
                            }
                        }else{
                            // An unsuccessful response without the isError flag is treated as an
                            // unknown server name. The base URL is restored and a toast is shown,
                            // and no other URLs are tried.
                            userPrefs.baseUrl = "https://www.tracking-server.example/"
                            showProgress(false)
                            showToast(getString(R.string.invalid_server_name))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    showProgress(false)
                    // Same recovery as the branch where the array is used up: the index is reset,
                    // the base URL restored, and the dialog and server error are shown.
                    serverUrlIndex = 0
                    userPrefs.baseUrl = "https://www.tracking-server.example/"
                    showUnreachableDialog()
                    showServerError()
                }

                override fun onComplete() {}
            })
    }

    private fun showUnreachableDialog() {
        try{
            // The dialog is built with applicationContext. Any exception thrown while showing it
            // is caught and printed, so this failure path cannot crash the activity.
            DialogUtils.showCheckboxDialog(applicationContext,
                getString(R.string.server_unreachable),
                getString(R.string.server_is_out_of_reach_please_try_again_later),
                getString(R.string.re_try),
                getString(R.string.close),
                false,
                object : DialogUtils.ConfirmCallback {
                    // onPositive closes the screen. onNegative retries the request when
                    // isGpsEnabled() is true, and otherwise closes the screen and shows a toast.
                    override fun onPositive() {
                        finish()
                    }

                    override fun onNegative() {
                        if (isGpsEnabled()) {
                            requestServerInfo()
                        } else{
                            finish()
                            showToast(getString(R.string.internet_connection_not_available))
                        }
                    }
                })
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_connect)
        // init() must run after setContentView, because the synthetic properties btnConnect and
        // edServerConnect look up views in the inflated layout.
        init()
    }

    /**
     * The mapper holds no state, so the one shared instance in the companion object is reused for
     * every request.
     */
    private class ErrorResponseMapper : Function<Throwable, ListResponse> {

        companion object {
            val instance = ErrorResponseMapper()
        }

        override fun apply(throwable: Throwable): ListResponse {
            return ListResponse.failure()
        }
    }
}
