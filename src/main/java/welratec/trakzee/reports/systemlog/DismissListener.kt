/*
 * Button handler that simply dismisses the dialog whose button was clicked.
 */
package welratec.trakzee.reports.systemlog

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        dialog.dismiss()
    }
}
