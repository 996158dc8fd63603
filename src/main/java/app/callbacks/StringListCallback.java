/*
 * Callback that delivers a list of strings together with a query string.
 */
package app.callbacks;

import java.util.ArrayList;

public interface StringListCallback {
    void onSelection(ArrayList<String> selection, String query);
}
