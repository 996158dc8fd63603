/*
 * Observer for one-off stream-url requests that logs subscription, each response and completion
 * under the liveVideo tag, and keeps no reference to the Disposable it is given.
 */
package welratec.trakzee.main.livecamera.mdvr

import android.util.Log
import app.network.ApiResponse
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LiveVideoLogObserver : Observer<ApiResponse<JsonObject>> {
    override fun onSubscribe(d: Disposable) {
        Log.d("liveVideo", "onSubscribe")
    }

    override fun onComplete() {
        Log.d("liveVideo", "onComplete")
    }

    override fun onError(e: Throwable) {

    }

    override fun onNext(t: ApiResponse<JsonObject>) {
        Log.d("liveVideo", t.toString())
    }
}
