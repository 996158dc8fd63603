package lib.common.text.format

import java.util.Hashtable

/**
 * Shows a text with the labels the user renamed (the login loads them from the server) in place
 * of their default names.
 */
object StringFormatter {
    private var labels: Map<String, String> = Hashtable()

    @JvmStatic
    fun setLabels(renamedLabels: Hashtable<String, String>) {
        // The map itself is kept, so later changes to it show in format.
        labels = renamedLabels
    }

    /**
     * Each label is replaced as a whole word, ignoring case. With "Vehicle" → "Truck", "vehicle
     * list" becomes "Truck list", but "Vehicles" stays.
     */
    @JvmStatic
    fun format(text: String): String = labels.entries.fold(text) { result, (name, value) ->
        if (name.isBlank()) result else result.replace(Regex("\\b" + Regex.escape(name) + "\\b", RegexOption.IGNORE_CASE), value)
    }
}
