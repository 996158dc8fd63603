/*
 * Passes each channel's stream-url response on unchanged as a one-item Observable, logging it
 * first when isSuccess is true. The portrait activity applies it with flatMap after
 * ErrorToEmptyMapper.
 */
package welratec.trakzee.main.livecamera.mdvr

import android.util.Log
import app.network.ApiResponse
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object ResponseLogMapper : Function<ApiResponse<JsonObject>, ObservableSource<out ApiResponse<JsonObject>>> {
    override fun apply(response: ApiResponse<JsonObject>): ObservableSource<out ApiResponse<JsonObject>> {
        if (response.isSuccess) {
            Log.d("liveVideo", response.toString())
        }
        return Observable.just(response)
    }

}
