/*
 * Handles the only button of DialogUtils.showSingleButtonDialog: it calls onButtonClick when a
 * callback exists, then dismisses the dialog.
 */
package welratec.trakzee.util

import android.content.DialogInterface

internal class SingleButtonListener(private val callback: DialogUtils.ActionCallback?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback?.onButtonClick()
        dialog.dismiss()
    }
}
