/*
 * Handles the negative button of the dialog built by DialogUtils.showCheckboxDialog: it passes the
 * click to an optional ConfirmCallback, then closes the dialog.
 */
package welratec.trakzee.util

import android.content.DialogInterface

internal class CheckboxNegativeListener internal constructor(private val callback: DialogUtils.ConfirmCallback?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (callback != null) callback.onPositive()
        dialog.dismiss()
    }

}
