/*
 * Builds and caches one Retrofit instance for the whole process, kept in static fields together
 * with a cookie jar. The first provideRetrofit call fixes the base URL and the user and project
 * ids sent by ApiCallInterceptor; later calls get the same instance until clearRetrofit or
 * clearAll drops it. clearRetrofit keeps the cookie jar, so a rebuilt client keeps the server's
 * cookies, while clearAll drops both. Responses for classes marked @Root are parsed as XML and all
 * other bodies as JSON.
 */
package app.network;

import com.google.gson.GsonBuilder;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;

public final class ApiClient {
    /**
     * Both static fields are read and written by the plain getters and setters without locking;
     * only provideRetrofit's build step holds the class lock.
     */
    private static Retrofit retrofit;
    private static JavaNetCookieJar cookieJar;
    public static final Companion Companion = new Companion(null);

    public static final JavaNetCookieJar getCookieJar() {
        return cookieJar;
    }

    public static final Retrofit getRetrofit() {
        return retrofit;
    }

    public static final void setCookieJar(JavaNetCookieJar cookieJar) {
        ApiClient.cookieJar = cookieJar;
    }

    public static final void setRetrofit(Retrofit retrofit) {
        ApiClient.retrofit = retrofit;
    }

    // Kotlin reaches the companion's functions through these, as @JvmStatic would give them
    public static final Retrofit provideRetrofit(String baseUrl, int userId, int projectId) {
        return Companion.provideRetrofit(baseUrl, userId, projectId);
    }

    public static final void clearAll() {
        Companion.clearAll();
    }

    public static final void clearRetrofit() {
        Companion.clearRetrofit();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final Interceptor createInterceptor(int userId, int projectId) {
            return new ApiCallInterceptor(userId, projectId);
        }

        private final OkHttpClient createHttpClient(int userId, int projectId) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Reads may wait up to 60 minutes and connecting up to 30 seconds; failed connections
            // are not retried and there is no response cache.
            builder.readTimeout(60, TimeUnit.MINUTES);
            builder.connectTimeout(30, TimeUnit.SECONDS);
            // The cookie store is shared across client rebuilds until clearAll()
            if (getCookieJar() == null) {
                setCookieJar(new JavaNetCookieJar(new CookieManager()));
            }
            JavaNetCookieJar cookieJar = getCookieJar();
            Intrinsics.checkNotNull(cookieJar);
            builder.cookieJar(cookieJar);
            builder.addInterceptor(createInterceptor(userId, projectId));
            builder.retryOnConnectionFailure(false);
            builder.cache(null);
            return builder.build();
        }

        // Lazily builds the shared instance; later calls reuse it whatever their arguments
        public final Retrofit provideRetrofit(String baseUrl, int userId, int projectId) {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            // Locking on ApiClient.class makes two threads that both find no instance build only
            // one.
            synchronized (ApiClient.class) {
                if (getRetrofit() == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(baseUrl);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Lenient Gson accepts JSON that strict parsing would reject, such as unquoted
                    // names.
                    gsonBuilder.setLenient();
                    // Gson takes every type it is asked for, so the XML models (@Root, such as the
                    // recorder's status) are handed to the XML converter before it.
                    builder.addConverterFactory(new XmlModelConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy()))));
                    builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonBuilder.create()));
                    // Lets service methods return RxJava 2 types instead of Call.
                    builder.addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
                    builder.client(createHttpClient(userId, projectId));
                    setRetrofit(builder.build());
                }
                Unit unit = Unit.INSTANCE;
            }
            Retrofit retrofit = getRetrofit();
            Intrinsics.checkNotNull(retrofit);
            return retrofit;
        }

        /**
         * Also drops the cookie jar, so the next client starts with an empty cookie store.
         */
        public final void clearAll() {
            setRetrofit(null);
            setCookieJar(null);
        }

        public final void clearRetrofit() {
            setRetrofit(null);
        }
    }

    /** Converts only the classes marked with Simple XML's @Root, through [xml]; the rest go on. */
    static final class XmlModelConverterFactory extends retrofit2.Converter.Factory {
        /**
         * Only response bodies are redirected; request bodies are never converted here and go on
         * to Gson.
         */
        private final retrofit2.Converter.Factory xml;

        XmlModelConverterFactory(retrofit2.Converter.Factory xml) {
            this.xml = xml;
        }

        @Override
        public retrofit2.Converter<okhttp3.ResponseBody, ?> responseBodyConverter(java.lang.reflect.Type type, java.lang.annotation.Annotation[] annotations, Retrofit retrofit) {
            // Only plain classes are checked, so a parameterized type such as a List of @Root
            // items is not a Class and falls through to Gson; returning null is how Retrofit is
            // told to try the next factory.
            return type instanceof Class && ((Class<?>) type).isAnnotationPresent(org.simpleframework.xml.Root.class)
                    ? xml.responseBodyConverter(type, annotations, retrofit) : null;
        }
    }
}
