package app.dashboard

import androidx.lifecycle.ViewModel

/**
 * The POI form's state, kept across configuration changes: the POI number being edited (null
 * when adding), the chosen company and POI type, name and description, the picked position as
 * text, and the map zoom.
 */
class PoiViewModel : ViewModel() {
    /** The POI number of the POI being edited; null when a new POI is added. */
    var note: String? = null
    /** Company id. */
    var driverName: String = ""
    /** POI type id. */
    var dateFrom: String = ""
    /** POI name. */
    var dateTo: String = ""
    /** Description. */
    var timeFrom: String = ""
    /** Latitude, as text. */
    var timeTo: String = ""
    /** Longitude, as text. */
    var status: String = ""
    var zoomLevel: Double = 15.6
}
