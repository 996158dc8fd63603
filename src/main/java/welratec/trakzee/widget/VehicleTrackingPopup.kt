package welratec.trakzee.widget

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.main.SingleVehicleActivity
import welratec.trakzee.models.LiveTrackingModel

/**
 * The popup of a vehicle tapped on the live map: its number, status and last data time, and a
 * way on to the single-vehicle screen. The application keeps one for the home screen and resets
 * it when that screen goes away.
 */
class VehicleTrackingPopup(private val activity: BaseActivity) {

    private var dialog: AlertDialog? = null

    fun show(vehicle: LiveTrackingModel) {
        // Dismisses any earlier popup first, so at most one is open at a time.
        resetPopup()
        dialog = AlertDialog.Builder(activity)
            .setTitle(vehicle.vehicleNumber)
            .setMessage("${vehicle.vehicleStatus}\n${vehicle.insertedTime ?: ""}")
            .setPositiveButton(R.string.ok) { _, _ ->
                activity.startActivity(
                    Intent(activity, SingleVehicleActivity::class.java)
                        .putExtra("openTooltipModel", vehicle)
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun resetPopup() {
        // Does nothing when no popup exists; clearing the field makes isShowing false afterwards.
        dialog?.dismiss()
        dialog = null
    }
}
