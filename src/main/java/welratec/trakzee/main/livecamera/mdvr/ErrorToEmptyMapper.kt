/*
 * Turns any error into a new empty ApiResponse, so a failed channel request still emits a value
 * and completes.
 */
package welratec.trakzee.main.livecamera.mdvr

import app.network.ApiResponse
import com.google.gson.JsonObject
import io.reactivex.functions.Function

object ErrorToEmptyMapper : Function<Throwable, ApiResponse<JsonObject>> {
    override fun apply(it: Throwable): ApiResponse<JsonObject> {
        return ApiResponse<JsonObject>()
    }

}
