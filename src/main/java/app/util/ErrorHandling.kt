/*
 * Gives a failed ApiResult two extension names, and both pass it with the activity to
 * ErrorHandler.handle.
 */
package app.util

import androidx.fragment.app.FragmentActivity
import app.base.ApiResult

// Extension forms of ErrorHandler.handle
fun ApiResult.Failure<*>.handle(activity: FragmentActivity) = ErrorHandler.handle(this, activity)

fun ApiResult.Failure<*>.handleError(activity: FragmentActivity) = ErrorHandler.handle(this, activity)
