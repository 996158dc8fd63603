/*
 * Handles the negative button of DialogUtils.showListDialog: it calls onCancel when a callback
 * exists, then dismisses.
 */
package welratec.trakzee.util

import android.content.DialogInterface

internal class ListCancelListener(private val callback: DialogUtils.ListChoiceCallback?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback?.onCancel()
        dialog.dismiss()
    }
}
