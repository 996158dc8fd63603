/*
 * Converts an ApiResponse into an ApiResult: a successful response with non-null data becomes
 * Success, and anything else becomes Failure.
 */
package app.base;

import app.network.ApiResponse;

public final class ApiResultKt {
    public static final <T> ApiResult<T> toAPIResult(ApiResponse<T> $this$toAPIResult) {
        ApiResult<T> result;
        if ($this$toAPIResult.isSuccess()) {
            T data = $this$toAPIResult.getData();
            if (data != null) {
                result = new ApiResult.Success<>(data);
            } else {
                // A success flag with null data still counts as a failure. A null response message
                // makes the default-message path throw NullPointerException.
                result = new ApiResult.Failure(new IllegalStateException($this$toAPIResult.getMessage()), null, 2, null);
            }
        } else {
            result = new ApiResult.Failure(new Exception($this$toAPIResult.getMessage()), null, 2, null);
        }

        return result;
    }
}
