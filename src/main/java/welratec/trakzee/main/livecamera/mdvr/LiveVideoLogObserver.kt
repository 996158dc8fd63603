package welratec.trakzee.main.livecamera.mdvr

import android.util.Log
import app.network.ApiResponse
import g.c.c.o_2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Logs the stream-url responses; errors are ignored.
 */
class LiveVideoLogObserver : Observer<ApiResponse<o_2>> {
    override fun onSubscribe(d: Disposable) {
        Log.d("liveVideo", "onSubscribe")
    }

    override fun onComplete() {
        Log.d("liveVideo", "onComplete")
    }

    /**
     * Errors are dropped on purpose, so a failed request only ends that request.
     */
    override fun onError(e: Throwable) {

    }

    override fun onNext(t: ApiResponse<o_2>) {
        Log.d("liveVideo", t.toString())
    }
}
