/*
 * Holds two lookup tables that map each MapProvider ordinal to a case number, with Google as 1 and
 * OSM as 2, so that switch code can branch on a provider by array index. The static initializer
 * fills both tables once.
 */
package welratec.trakzee.main.findnearby;

import welratec.trakzee.extra.MapProvider;

/**
 * Ordinal lookup tables used when switching over {@link MapProvider}.
 */
public final class MapProviderSwitchMap {
    public static final int[] $SwitchMap$welratec$trakzee$extra$MapProvider = new int[MapProvider.values().length];
    public static final int[] $SwitchMap$welratec$trakzee$extra$MapProvider$;

    static {
        MapProvider google = MapProvider.MAP_PROVIDER_GOOGLE;
        $SwitchMap$welratec$trakzee$extra$MapProvider[google.ordinal()] = 1;
        MapProvider osm = MapProvider.MAP_PROVIDER_OSM;
        $SwitchMap$welratec$trakzee$extra$MapProvider[osm.ordinal()] = 2;
        // The second table gets the same values as the first. Any other provider ordinal keeps the
        // int array default of 0.
        $SwitchMap$welratec$trakzee$extra$MapProvider$ = new int[MapProvider.values().length];
        $SwitchMap$welratec$trakzee$extra$MapProvider$[google.ordinal()] = 1;
        $SwitchMap$welratec$trakzee$extra$MapProvider$[osm.ordinal()] = 2;
    }
}
