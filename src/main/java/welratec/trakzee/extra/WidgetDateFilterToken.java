/*
 * Subclassing TypeToken keeps the nested WidgetDateFilter list type after erasure, letting Gson
 * build that list from JSON.
 */
package welratec.trakzee.extra;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import welratec.trakzee.models.WidgetRightsItem;

public final class WidgetDateFilterToken extends TypeToken<ArrayList<WidgetRightsItem.WidgetDateFilter>> {
    WidgetDateFilterToken() {
    }
}
