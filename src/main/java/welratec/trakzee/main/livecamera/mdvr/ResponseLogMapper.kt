package welratec.trakzee.main.livecamera.mdvr

import android.util.Log
import app.network.ApiResponse
import g.c.c.o_2
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Logs successful responses and passes every response on unchanged as a one-item stream.
 */
object ResponseLogMapper : Function<ApiResponse<o_2>, ObservableSource<out ApiResponse<o_2>>> {
    override fun apply(response: ApiResponse<o_2>): ObservableSource<out ApiResponse<o_2>> {
        if (response.isSuccess) {
            Log.d("liveVideo", response.toString())
        }
        return Observable.just(response)
    }

}
