/*
 * Receives the reply to the live-stream request and only writes its lifecycle and the response's
 * toString to the debug log; errors are dropped without being logged.
 */
package welratec.trakzee.main.livecamera.mdvr

import android.util.Log

import app.network.ApiResponse

import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LiveVideoLogSubscriber : Observer<ApiResponse<JsonObject>> {
    override fun onComplete() {
        Log.d("liveVideo", "onComplete")
    }

    override fun onNext(t: ApiResponse<JsonObject>) {
        Log.d("liveVideo", t.toString())
    }

    override fun onSubscribe(d: Disposable) {
        Log.d("liveVideo", "onSubscribe")

    }

    override fun onError(e: Throwable) {
    }
}
