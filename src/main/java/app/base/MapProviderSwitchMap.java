/*
 * Builds lookup tables, indexed by a MapProvider constant's ordinal, that give 1 for the Google
 * constant and 2 for the OSM constant. Every table is sized to MapProvider.values().length and
 * filled once at class initialization, so the numbers stay correct even if the enum's constants
 * are reordered. A slot for any other constant is never assigned and reads 0, which matches none
 * of the cases 1 or 2. All thirty-one tables hold identical contents.
 */
package app.base;

import welratec.trakzee.extra.MapProvider;

// Ordinal lookup tables used by switches over MapProvider.
public final class MapProviderSwitchMap {
    /**
     * Allocated at declaration, before the static block runs, which is why the block can fill it
     * first. Every later table is allocated inside the block instead.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MapProvider.values().length];
    /**
     * Declared final without a value, so Java requires the static block to assign each of these
     * fields exactly once.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;
    public static final int[] $EnumSwitchMapping$8;
    public static final int[] $EnumSwitchMapping$9;
    public static final int[] $EnumSwitchMapping$10;
    public static final int[] $EnumSwitchMapping$11;
    public static final int[] $EnumSwitchMapping$12;
    public static final int[] $EnumSwitchMapping$13;
    public static final int[] $EnumSwitchMapping$14;
    public static final int[] $EnumSwitchMapping$15;
    public static final int[] $EnumSwitchMapping$16;
    public static final int[] $EnumSwitchMapping$17;
    public static final int[] $EnumSwitchMapping$18;
    public static final int[] $EnumSwitchMapping$19;
    public static final int[] $EnumSwitchMapping$20;
    public static final int[] $EnumSwitchMapping$21;
    public static final int[] $EnumSwitchMapping$22;
    public static final int[] $EnumSwitchMapping$23;
    public static final int[] $EnumSwitchMapping$24;
    public static final int[] $EnumSwitchMapping$25;
    public static final int[] $EnumSwitchMapping$26;
    public static final int[] $EnumSwitchMapping$27;
    public static final int[] $EnumSwitchMapping$28;
    public static final int[] $EnumSwitchMapping$29;
    public static final int[] $EnumSwitchMapping$30;

    static {
        // Ordinals are read at run time rather than written as numbers, so the table index and the
        // enum position always agree.
        MapProvider google = MapProvider.MAP_PROVIDER_GOOGLE;
        // If MAP_PROVIDER_GOOGLE were declared first, index 0 would hold 1 and index 1 would hold
        // 2 for OSM declared second.
        $EnumSwitchMapping$0[google.ordinal()] = 1;
        // OSM gets 2 no matter where it sits relative to Google in the enum.
        MapProvider osm = MapProvider.MAP_PROVIDER_OSM;
        $EnumSwitchMapping$0[osm.ordinal()] = 2;
        // Each further table repeats the same two assignments on its own fresh array, so changing
        // one mapping here leaves the other tables unchanged.
        $EnumSwitchMapping$1 = new int[MapProvider.values().length];
        $EnumSwitchMapping$1[google.ordinal()] = 1;
        $EnumSwitchMapping$1[osm.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[MapProvider.values().length];
        $EnumSwitchMapping$2[google.ordinal()] = 1;
        $EnumSwitchMapping$2[osm.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[MapProvider.values().length];
        $EnumSwitchMapping$3[google.ordinal()] = 1;
        $EnumSwitchMapping$3[osm.ordinal()] = 2;
        $EnumSwitchMapping$4 = new int[MapProvider.values().length];
        $EnumSwitchMapping$4[google.ordinal()] = 1;
        $EnumSwitchMapping$4[osm.ordinal()] = 2;
        $EnumSwitchMapping$5 = new int[MapProvider.values().length];
        $EnumSwitchMapping$5[google.ordinal()] = 1;
        $EnumSwitchMapping$5[osm.ordinal()] = 2;
        $EnumSwitchMapping$6 = new int[MapProvider.values().length];
        $EnumSwitchMapping$6[google.ordinal()] = 1;
        $EnumSwitchMapping$6[osm.ordinal()] = 2;
        $EnumSwitchMapping$7 = new int[MapProvider.values().length];
        $EnumSwitchMapping$7[google.ordinal()] = 1;
        $EnumSwitchMapping$7[osm.ordinal()] = 2;
        $EnumSwitchMapping$8 = new int[MapProvider.values().length];
        $EnumSwitchMapping$8[google.ordinal()] = 1;
        $EnumSwitchMapping$8[osm.ordinal()] = 2;
        $EnumSwitchMapping$9 = new int[MapProvider.values().length];
        $EnumSwitchMapping$9[google.ordinal()] = 1;
        $EnumSwitchMapping$9[osm.ordinal()] = 2;
        $EnumSwitchMapping$10 = new int[MapProvider.values().length];
        $EnumSwitchMapping$10[google.ordinal()] = 1;
        $EnumSwitchMapping$10[osm.ordinal()] = 2;
        $EnumSwitchMapping$11 = new int[MapProvider.values().length];
        $EnumSwitchMapping$11[google.ordinal()] = 1;
        $EnumSwitchMapping$11[osm.ordinal()] = 2;
        $EnumSwitchMapping$12 = new int[MapProvider.values().length];
        $EnumSwitchMapping$12[google.ordinal()] = 1;
        $EnumSwitchMapping$12[osm.ordinal()] = 2;
        $EnumSwitchMapping$13 = new int[MapProvider.values().length];
        $EnumSwitchMapping$13[google.ordinal()] = 1;
        $EnumSwitchMapping$13[osm.ordinal()] = 2;
        $EnumSwitchMapping$14 = new int[MapProvider.values().length];
        $EnumSwitchMapping$14[google.ordinal()] = 1;
        $EnumSwitchMapping$14[osm.ordinal()] = 2;
        $EnumSwitchMapping$15 = new int[MapProvider.values().length];
        $EnumSwitchMapping$15[google.ordinal()] = 1;
        $EnumSwitchMapping$15[osm.ordinal()] = 2;
        $EnumSwitchMapping$16 = new int[MapProvider.values().length];
        $EnumSwitchMapping$16[google.ordinal()] = 1;
        $EnumSwitchMapping$16[osm.ordinal()] = 2;
        $EnumSwitchMapping$17 = new int[MapProvider.values().length];
        $EnumSwitchMapping$17[google.ordinal()] = 1;
        $EnumSwitchMapping$17[osm.ordinal()] = 2;
        $EnumSwitchMapping$18 = new int[MapProvider.values().length];
        $EnumSwitchMapping$18[google.ordinal()] = 1;
        $EnumSwitchMapping$18[osm.ordinal()] = 2;
        $EnumSwitchMapping$19 = new int[MapProvider.values().length];
        $EnumSwitchMapping$19[google.ordinal()] = 1;
        $EnumSwitchMapping$19[osm.ordinal()] = 2;
        $EnumSwitchMapping$20 = new int[MapProvider.values().length];
        $EnumSwitchMapping$20[google.ordinal()] = 1;
        $EnumSwitchMapping$20[osm.ordinal()] = 2;
        $EnumSwitchMapping$21 = new int[MapProvider.values().length];
        $EnumSwitchMapping$21[google.ordinal()] = 1;
        $EnumSwitchMapping$21[osm.ordinal()] = 2;
        $EnumSwitchMapping$22 = new int[MapProvider.values().length];
        $EnumSwitchMapping$22[google.ordinal()] = 1;
        $EnumSwitchMapping$22[osm.ordinal()] = 2;
        $EnumSwitchMapping$23 = new int[MapProvider.values().length];
        $EnumSwitchMapping$23[google.ordinal()] = 1;
        $EnumSwitchMapping$23[osm.ordinal()] = 2;
        $EnumSwitchMapping$24 = new int[MapProvider.values().length];
        $EnumSwitchMapping$24[google.ordinal()] = 1;
        $EnumSwitchMapping$24[osm.ordinal()] = 2;
        $EnumSwitchMapping$25 = new int[MapProvider.values().length];
        $EnumSwitchMapping$25[google.ordinal()] = 1;
        $EnumSwitchMapping$25[osm.ordinal()] = 2;
        $EnumSwitchMapping$26 = new int[MapProvider.values().length];
        $EnumSwitchMapping$26[google.ordinal()] = 1;
        $EnumSwitchMapping$26[osm.ordinal()] = 2;
        $EnumSwitchMapping$27 = new int[MapProvider.values().length];
        $EnumSwitchMapping$27[google.ordinal()] = 1;
        $EnumSwitchMapping$27[osm.ordinal()] = 2;
        $EnumSwitchMapping$28 = new int[MapProvider.values().length];
        $EnumSwitchMapping$28[google.ordinal()] = 1;
        $EnumSwitchMapping$28[osm.ordinal()] = 2;
        $EnumSwitchMapping$29 = new int[MapProvider.values().length];
        $EnumSwitchMapping$29[google.ordinal()] = 1;
        $EnumSwitchMapping$29[osm.ordinal()] = 2;
        // Adding a MapProvider constant grows every array automatically but leaves the new slot at
        // 0 in each table until an assignment is added.
        $EnumSwitchMapping$30 = new int[MapProvider.values().length];
        $EnumSwitchMapping$30[google.ordinal()] = 1;
        $EnumSwitchMapping$30[osm.ordinal()] = 2;
    }
}
