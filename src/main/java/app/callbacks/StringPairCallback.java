/*
 * Callback that delivers a name and value pair of strings.
 */
package app.callbacks;

public interface StringPairCallback {
    void onValueChanged(String name, String value);
}
