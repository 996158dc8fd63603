/*
 * Holds the generic type ArrayList of DefaultItem at runtime, so Gson can read a JSON array into
 * that list.
 */
package welratec.trakzee.extra;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import welratec.trakzee.models.DefaultItem;

public final class DocumentTypeToken extends TypeToken<ArrayList<DefaultItem>> {
    DocumentTypeToken() {
    }
}
