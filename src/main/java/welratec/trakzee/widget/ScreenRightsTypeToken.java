/*
 * Gson type token carrying ArrayList<ScreenRightsItem>, which getScreenRights uses to parse the
 * stored rights JSON into items.
 */
package welratec.trakzee.widget;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import welratec.trakzee.models.ScreenRightsItem;

public final class ScreenRightsTypeToken extends TypeToken<ArrayList<ScreenRightsItem>> {
    ScreenRightsTypeToken() {
        super();
    }
}
