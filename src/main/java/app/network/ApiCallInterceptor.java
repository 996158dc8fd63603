package app.network;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import m.f0;
import m.h0;
import m.y;
import m.z;

/**
 * The user and project ids are fixed when the client is built. Changing them means clearing and
 * rebuilding it.
 */
final class ApiCallInterceptor implements z {
    final int userId;
    final int projectId;

    ApiCallInterceptor(int userId, int projectId) {
        this.userId = userId;
        this.projectId = projectId;
    }

    // Adds call time, user, project and app identification headers to every request
    @Override
    public final h0 a(z.a chain) {
        Intrinsics.f(chain, "chain");
        f0 request = chain.d();
        y.a headers = request.j().k();
        // A new formatter per call keeps one SimpleDateFormat from being shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH);
        Calendar instance = Calendar.getInstance();
        Intrinsics.e(instance, "Calendar.getInstance()");
        // Example value: "05-03-2024 02:07:09", the device's local time.
        headers.b("ApiCallTime", format.format(instance.getTime()));
        headers.b("UserId", String.valueOf(userId));
        headers.b("ProjectId", String.valueOf(projectId));
        headers.b("PackageName", "com.example.fleetapp");
        headers.b("VersionInfo", "2.11.24");
        y newHeaders = headers.c();
        f0.a requestBuilder = request.h();
        // The whole header set is replaced, so the original request headers must already be in it.
        requestBuilder.g(newHeaders);
        return chain.a(requestBuilder.a());
    }
}
