/*
 * Holds a second, independent set of twelve ordinal-indexed tables with the same contents as the
 * other set: MAP_PROVIDER_GOOGLE maps to 1, MAP_PROVIDER_OSM to 2, and all remaining constants to
 * 0. The static initializer fills each table once, when the class is initialized and before any
 * field is readable. Each table is its own array, so a change to one here does not affect any
 * other table.
 */
package welratec.trakzee.widget;

import welratec.trakzee.extra.MapProvider;

// Ordinal lookup tables used by switch statements over MapProvider.
public final class MapProviderSwitchMapsAlt {
    /**
     * As in the other set, the name suffix only distinguishes tables; every table maps the two
     * providers identically.
     */
    public static final int[] mapProviderMap10;
    public static final int[] mapProviderMap11;
    public static final int[] mapProviderMap12;
    public static final int[] mapProviderMap2;
    public static final int[] mapProviderMap3;
    public static final int[] mapProviderMap4;
    public static final int[] mapProviderMap5;
    public static final int[] mapProviderMap6;
    public static final int[] mapProviderMap7;
    public static final int[] mapProviderMap8;
    public static final int[] mapProviderMap9;
    public static final int[] mapProviderMap;

    static {
        // There is one slot per MapProvider constant; a constant without an assignment below reads
        // as 0, which a switch branching on 1 and 2 treats as matching neither.
        int[] map = new int[MapProvider.values().length];
        map[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap = map;
        int[] map2 = new int[MapProvider.values().length];
        map2[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map2[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap2 = map2;
        int[] map3 = new int[MapProvider.values().length];
        map3[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map3[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap3 = map3;
        int[] map4 = new int[MapProvider.values().length];
        map4[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map4[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap4 = map4;
        int[] map5 = new int[MapProvider.values().length];
        map5[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map5[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap5 = map5;
        int[] map6 = new int[MapProvider.values().length];
        map6[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map6[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap6 = map6;
        int[] map7 = new int[MapProvider.values().length];
        map7[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map7[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap7 = map7;
        int[] map8 = new int[MapProvider.values().length];
        map8[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map8[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap8 = map8;
        int[] map9 = new int[MapProvider.values().length];
        map9[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map9[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap9 = map9;
        int[] map10 = new int[MapProvider.values().length];
        map10[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map10[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap10 = map10;
        int[] map11 = new int[MapProvider.values().length];
        map11[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map11[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap11 = map11;
        // The final table repeats the pattern; with GOOGLE and OSM as the only constants, at
        // ordinals 0 and 1, it would be {1, 2}.
        int[] map12 = new int[MapProvider.values().length];
        map12[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map12[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap12 = map12;
    }
}
