/*
 * OkHttp interceptor that rebuilds each outgoing request with extra headers: the current device
 * time, the user and project ids fixed at construction, and fixed app name and version strings.
 * Headers already on the request are kept.
 */
package app.network;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;

final class ApiCallInterceptor implements Interceptor {
    final int userId;
    final int projectId;

    ApiCallInterceptor(int userId, int projectId) {
        this.userId = userId;
        this.projectId = projectId;
    }

    // Adds call time, user, project and app identification headers to every request
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Headers.Builder headers = request.headers().newBuilder();
        // A new formatter per call, because SimpleDateFormat is not thread-safe and requests may
        // run on several threads; Locale.ENGLISH keeps the digits ASCII whatever the device
        // language, giving day-month-year and 24-hour time in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance()");
        // add appends rather than replaces, so a request already carrying one of these names sends
        // both values.
        headers.add("ApiCallTime", format.format(instance.getTime()));
        headers.add("UserId", String.valueOf(userId));
        headers.add("ProjectId", String.valueOf(projectId));
        headers.add("PackageName", "com.example.fleetapp");
        headers.add("VersionInfo", "2.11.24");
        Headers newHeaders = headers.build();
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.headers(newHeaders);
        return chain.proceed(requestBuilder.build());
    }
}
