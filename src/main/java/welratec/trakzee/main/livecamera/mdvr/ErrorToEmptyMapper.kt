package welratec.trakzee.main.livecamera.mdvr

import app.network.ApiResponse
import g.c.c.o_2
import io.reactivex.functions.Function

/**
 * Turns any stream request error into an empty response so merged requests keep going.
 */
object ErrorToEmptyMapper : Function<Throwable, ApiResponse<o_2>> {
    override fun apply(it: Throwable): ApiResponse<o_2> {
        return ApiResponse.empty()
    }

}
