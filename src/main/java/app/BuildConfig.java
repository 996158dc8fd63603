package app;

/**
 * Build constants. SERVER_URL_ARRAY lists the servers ServerConnectActivity tries in turn: the
 * app's default base URL and its fallback server.
 */
public final class BuildConfig {
    public static final String[] SERVER_URL_ARRAY = {"http://www.fleethub.example/", "http://www.tracking-server.example/"};
}
