/*
 * Supplies a DialogUtils.ActionCallback whose button click does nothing.
 */
package welratec.trakzee.reports.schedulecommand

import welratec.trakzee.util.DialogUtils

class EmptyCallback: DialogUtils.ActionCallback {
    override fun onButtonClick() {
    }
}
