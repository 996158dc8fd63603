/*
 * Handles the positive button of DialogUtils.showListDialog: it reports the list row checked when
 * the button is pressed, then dismisses.
 */
package welratec.trakzee.util

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

internal class ListSelectListener(private val callback: DialogUtils.ListChoiceCallback?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The cast works because showListDialog builds an androidx AlertDialog. When no row was
        // chosen, checkedItemPosition is ListView.INVALID_POSITION (-1), and that value is passed
        // on unchanged.
        val position = (dialog as AlertDialog).listView.checkedItemPosition
        callback?.onItemSelected(position)
        dialog.dismiss()
    }
}
