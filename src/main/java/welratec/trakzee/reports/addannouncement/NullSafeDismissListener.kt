package welratec.trakzee.reports.addannouncement

import android.content.DialogInterface

/**
 * Dismisses the dialog when it is not null.
 */
internal object NullSafeDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog parameter is nullable here, so the safe call skips the dismiss rather than
        // throwing when no dialog is passed.
        dialog?.dismiss()
    }
}
