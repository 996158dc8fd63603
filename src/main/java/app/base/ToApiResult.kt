package app.base

import app.network.ApiResponse

fun <T> ApiResponse<T>.toApiResult(): ApiResult<T> = ApiResultKt.toAPIResult(this)
