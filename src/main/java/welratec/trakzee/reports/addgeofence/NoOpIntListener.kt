/*
 * Color selection listener that ignores every selected color value.
 */
package welratec.trakzee.reports.addgeofence

import com.flask.colorpicker.OnColorSelectedListener

internal object NoOpIntListener : OnColorSelectedListener {
    override fun onColorSelected(value: Int) = Unit
}
