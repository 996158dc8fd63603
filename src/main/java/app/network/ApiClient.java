package app.network;

import com.google.gson.GsonBuilder;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import m.a0;
import m.d0;
import m.z;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import p.u;

/**
 * Holds one shared client and cookie store for the whole process.
 */
public final class ApiClient {
    private static u retrofit;
    private static a0 cookieJar;
    public static final Companion Companion = new Companion(null);

    public static final a0 getCookieJar() {
        return cookieJar;
    }

    public static final u getRetrofit() {
        return retrofit;
    }

    public static final void setCookieJar(a0 cookieJar) {
        ApiClient.cookieJar = cookieJar;
    }

    public static final void setRetrofit(u retrofit) {
        ApiClient.retrofit = retrofit;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final z createInterceptor(int userId, int projectId) {
            return new ApiCallInterceptor(userId, projectId);
        }

        /**
         * Each rebuild of the client gets a new interceptor carrying the current user and project
         * ids.
         */
        private final d0 createHttpClient(int userId, int projectId) {
            d0.a builder = new d0.a();
            builder.J(60, TimeUnit.MINUTES);
            builder.d(30, TimeUnit.SECONDS);
            // The cookie store is shared across client rebuilds until clearAll()
            if (getCookieJar() == null) {
                // The store is created only when absent, so cookies outlive clearRetrofit().
                setCookieJar(new a0(new CookieManager()));
            }
            a0 cookieJar = getCookieJar();
            // The store cannot be null here, because it was just created if missing.
            Intrinsics.d(cookieJar);
            builder.e(cookieJar);
            builder.a(createInterceptor(userId, projectId));
            builder.K(false);
            builder.c(null);
            return builder.b();
        }

        // Lazily builds the shared instance; later calls reuse it whatever their arguments
        public final u provideRetrofit(String baseUrl, int userId, int projectId) {
            Intrinsics.f(baseUrl, "baseUrl");
            // Locking on the class stops two threads from building two instances at once.
            synchronized (ApiClient.class) {
                if (getRetrofit() == null) {
                    u.b builder = new u.b();
                    builder.c(baseUrl);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.d();
                    builder.b(p.z.a.a.f(gsonBuilder.b()));
                    builder.b(p.z.b.a.f(new Persister(new AnnotationStrategy())));
                    builder.a(g.e.a.a.a.g_2.d());
                    builder.g(createHttpClient(userId, projectId));
                    setRetrofit(builder.e());
                }
                Unit unit = Unit.INSTANCE;
            }
            u retrofit = getRetrofit();
            Intrinsics.d(retrofit);
            return retrofit;
        }

        /**
         * Clears both the client and its cookies, so the next build starts with an empty store.
         */
        public final void clearAll() {
            setRetrofit(null);
            setCookieJar(null);
        }

        /**
         * Keeps the cookie store, so a rebuilt client still sends the earlier cookies.
         */
        public final void clearRetrofit() {
            setRetrofit(null);
        }
    }
}
