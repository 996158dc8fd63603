/*
 * Builds twenty-six integer tables, each indexed by a MapProvider constant's ordinal, that turn a
 * provider into a small case number: MAP_PROVIDER_GOOGLE gives 1, MAP_PROVIDER_OSM gives 2, and
 * every other constant gives 0 because a new int array starts zeroed. A switch over MapProvider
 * can read a table with the value's ordinal and branch on the resulting number instead of on the
 * enum itself. All tables are filled once, in the static initializer, when the class is first
 * initialized, so they are complete before any field can be read. Each table is a separate array
 * with identical contents, so no two readers share one object.
 */
package welratec.trakzee.widget;

import welratec.trakzee.extra.MapProvider;

// Ordinal lookup tables used by switch statements over MapProvider.
public final class MapProviderSwitchMaps {
    /**
     * Each field below holds one such table; the number in the name only tells the tables apart,
     * and every one maps GOOGLE to 1 and OSM to 2.
     */
    public static final int[] mapProviderMap16;
    public static final int[] mapProviderMap17;
    public static final int[] mapProviderMap18;
    public static final int[] mapProviderMap19;
    public static final int[] mapProviderMap2;
    public static final int[] mapProviderMap20;
    public static final int[] mapProviderMap21;
    public static final int[] mapProviderMap22;
    public static final int[] mapProviderMap23;
    public static final int[] mapProviderMap24;
    public static final int[] mapProviderMap25;
    public static final int[] mapProviderMap26;
    public static final int[] mapProviderMap3;
    public static final int[] mapProviderMap4;
    public static final int[] mapProviderMap5;
    public static final int[] mapProviderMap6;
    public static final int[] mapProviderMap7;
    public static final int[] mapProviderMap8;
    public static final int[] mapProviderMap9;
    public static final int[] mapProviderMap10;
    public static final int[] mapProviderMap11;
    public static final int[] mapProviderMap12;
    public static final int[] mapProviderMap13;
    public static final int[] mapProviderMap14;
    public static final int[] mapProviderMap15;
    /**
     * The references are final but the elements are not, so a write into any slot changes the case
     * number that every reader of that table gets from then on.
     */
    public static final int[] mapProviderMap;

    static {
        // Sizing by values().length gives one slot per constant, so any ordinal is a valid index,
        // and slots for constants not assigned below stay 0; for example, in a three-constant enum
        // with GOOGLE at ordinal 0 and OSM at ordinal 2, the table is {1, 0, 2}.
        int[] map = new int[MapProvider.values().length];
        // Positions come from ordinal() on the enum as loaded rather than from fixed indexes, so
        // reordering constants or adding new ones still puts 1 and 2 under the right providers.
        map[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        // The values 1 and 2 are case numbers, not ordinals; a switch reading this table must use
        // the same numbers for its branches.
        map[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        // The field is assigned only after both slots are written, so the static initializer never
        // exposes a half-filled array.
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
        int[] map12 = new int[MapProvider.values().length];
        map12[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map12[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap12 = map12;
        int[] map13 = new int[MapProvider.values().length];
        map13[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map13[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap13 = map13;
        int[] map14 = new int[MapProvider.values().length];
        map14[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map14[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap14 = map14;
        int[] map15 = new int[MapProvider.values().length];
        map15[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map15[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap15 = map15;
        int[] map16 = new int[MapProvider.values().length];
        map16[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map16[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap16 = map16;
        int[] map17 = new int[MapProvider.values().length];
        map17[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map17[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap17 = map17;
        int[] map18 = new int[MapProvider.values().length];
        map18[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map18[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap18 = map18;
        int[] map19 = new int[MapProvider.values().length];
        map19[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map19[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap19 = map19;
        int[] map20 = new int[MapProvider.values().length];
        map20[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map20[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap20 = map20;
        int[] map21 = new int[MapProvider.values().length];
        map21[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map21[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap21 = map21;
        int[] map22 = new int[MapProvider.values().length];
        map22[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map22[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap22 = map22;
        int[] map23 = new int[MapProvider.values().length];
        map23[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map23[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap23 = map23;
        int[] map24 = new int[MapProvider.values().length];
        map24[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map24[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap24 = map24;
        int[] map25 = new int[MapProvider.values().length];
        map25[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map25[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap25 = map25;
        // The last table follows the same three steps; another table would be added the same way,
        // with its own fresh array rather than a reference to an existing one.
        int[] map26 = new int[MapProvider.values().length];
        map26[MapProvider.MAP_PROVIDER_GOOGLE.ordinal()] = 1;
        map26[MapProvider.MAP_PROVIDER_OSM.ordinal()] = 2;
        mapProviderMap26 = map26;
    }
}
