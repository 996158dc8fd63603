/*
 * Dialog click listener that ignores every click, whatever button was pressed.
 */
package welratec.trakzee.reports.addgeofence

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
