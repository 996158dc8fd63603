package welratec.trakzee.extra;

/**
 * Map provider types supported by the application.
 */
public enum MapProvider {
    /**
     * Order matters if ordinal values are stored or compared; append new providers at the end.
     */
    MAP_PROVIDER_GOOGLE,
    MAP_PROVIDER_OSM
}
