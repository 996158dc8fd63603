/*
 * Maps each MapProvider constant's ordinal to a switch case number: only the Google provider gets
 * case 1, and every other provider stays at 0.
 */
package welratec.trakzee.reports.addgeofence;

import welratec.trakzee.extra.MapProvider;

public final class MapProviderSwitchMap {
    public static final int[] $SwitchMap$welratec$trakzee$extra$MapProvider = new int[MapProvider.values().length];
    public static final int[] $SwitchMap$welratec$trakzee$extra$MapProvider$;

    static {
        MapProvider mapProvider = MapProvider.MAP_PROVIDER_GOOGLE;
        $SwitchMap$welratec$trakzee$extra$MapProvider[mapProvider.ordinal()] = 1;
        // Both arrays hold the same mapping.
        $SwitchMap$welratec$trakzee$extra$MapProvider$ = new int[MapProvider.values().length];
        $SwitchMap$welratec$trakzee$extra$MapProvider$[mapProvider.ordinal()] = 1;
    }
}
