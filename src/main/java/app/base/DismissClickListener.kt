/*
 * Supplies one shared dialog button listener that closes the dialog it is attached to.
 */
package app.base

import android.content.DialogInterface

internal class DismissClickListener private constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    companion object {
        val instance = DismissClickListener()
    }
}
