package app.dashboard

import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng

/**
 * What the parking-mode screen keeps across its views: the vehicles picked (from a violation
 * alarm), the place the map was last moved to and the search text.
 */
class ParkingViewModel : ViewModel() {
    var selectedIds: ArrayList<Int>? = null
    var location: LatLng = LatLng(0.0, 0.0)
    var address: String = ""
}
