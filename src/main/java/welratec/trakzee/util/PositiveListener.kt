/*
 * Handles the positive button of DialogUtils.showConfirmDialog: it passes the click to an optional
 * ConfirmCallback, then dismisses.
 */
package welratec.trakzee.util

import android.content.DialogInterface

internal class PositiveListener(private val callback: DialogUtils.ConfirmCallback?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback?.onNegative()
        dialog.dismiss()
    }
}
