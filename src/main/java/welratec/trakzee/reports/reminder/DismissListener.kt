/*
 * Supplies a stateless click listener that dismisses the dialog it is attached to.
 */
package welratec.trakzee.reports.reminder

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
