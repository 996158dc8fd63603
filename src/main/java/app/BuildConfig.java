package app;

/**
 * Build constants. SERVER_URL_ARRAY lists the servers ServerConnectActivity tries in turn: the
 * app's default base URL and its fallback server.
 */
public final class BuildConfig {
    public static final String[] SERVER_URL_ARRAY = {"https://www.fleethub.example/", "https://www.tracking-server.example/"};
}
