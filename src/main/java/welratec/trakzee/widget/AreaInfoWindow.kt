/*
 * Shows a map info window with area and perimeter text and runs an optional action when the
 * window's layout is tapped. setAreaAndPerimeter only stores the two strings, and onOpen copies
 * them into the text views, so values must be set before the window opens to appear in it.
 */
package welratec.trakzee.widget

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.infowindow.InfoWindow

class AreaInfoWindow(layoutId: Int, view: MapView): InfoWindow(layoutId, view) {

    private val areaTextView = mView.findViewById<CustomTextView>(R.id.tvInfoWindowArea)
    private val perimeterTextView = mView.findViewById<CustomTextView>(R.id.tvInfoWindowPerimeter)

    var clickAction: (() -> Unit)? = null

    /**
     * The click listener is attached again on each open, and it reads clickAction only when
     * tapped, so the action can be replaced while the window is open.
     */
    override fun onOpen(item: Any?) {
        mView.findViewById<ConstraintLayout>(R.id.layAreaMeasurementInfoWindow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickAction?.invoke()
            }
        })

        areaTextView.text = area
        perimeterTextView.text = perimeter
    }

    override fun onClose() {
    }

    private var area: String = ""
    private var perimeter: String = ""

    fun setAreaAndPerimeter(area: String, perimeter: String) {
        this.area = area
        this.perimeter = perimeter
    }

}
